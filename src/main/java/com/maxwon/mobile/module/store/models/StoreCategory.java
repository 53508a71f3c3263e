package com.maxwon.mobile.module.store.models;

/**
 * A store category as the backend sends it; Gson fills the fields by name.
 */
public class StoreCategory {

    private String objectId;
    private String name;

    public String getId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
