/*
 * List item holding a title and id that always reports itself as a section.
 */
package com.renralor.technocode.models;

public class GroupTitleModel implements ItemInterface {

    public String title,id;

    public GroupTitleModel(String title, String id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
