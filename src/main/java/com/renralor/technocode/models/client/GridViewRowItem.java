package com.renralor.technocode.models.client;

/**
 * One tile of the client dashboard grid: a title and a drawable resource id.
 */
public class GridViewRowItem {
    private String title;
    private int image;

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
