package com.renralor.technocode.models;

/**
 * One slide of the guest home slider, filled by Gson from the image slider reply. image is the
 * picture's URL.
 */
public class ImageSlider {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
