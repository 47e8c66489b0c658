package com.sollano.mm;

import java.io.Serializable;

/**
 * One category card: its image, name and the url of its posts feed. Serializable so it can travel
 * to CategoryActivity as an Intent extra.
 */
public class CategoriesList implements Serializable {

    private String category_image;
    private String category_name;
    private String category_url;

    public CategoriesList(String category_image, String category_name, String category_url) {
        this.category_image = category_image;
        this.category_name = category_name;
        this.category_url = category_url;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_url() {
        return category_url;
    }
}
