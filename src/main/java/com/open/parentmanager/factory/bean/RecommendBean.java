/*
 * Carries one recommended picture's image address, read only through its getter.
 */
package com.open.parentmanager.factory.bean;

/**
 * One recommended picture.
 */
public class RecommendBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
