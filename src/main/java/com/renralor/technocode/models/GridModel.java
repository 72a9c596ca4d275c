package com.renralor.technocode.models;

/**
 * One tile of the admin home grid: an id the click handler switches on, a label and a drawable
 * resource id.
 */
public class GridModel {
    private String id;
    private String name;
    private int image;

    public GridModel(String id, String name, int image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
