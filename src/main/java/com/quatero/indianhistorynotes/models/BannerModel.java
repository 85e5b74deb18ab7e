/*
 * Holds one banner's image and url strings, filled through setters. Both stay null until they are
 * set.
 */
package com.quatero.indianhistorynotes.models;

public class BannerModel {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
