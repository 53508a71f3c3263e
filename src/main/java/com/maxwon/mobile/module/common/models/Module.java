package com.maxwon.mobile.module.common.models;

/**
 * A configured module of the app; its order below 1001 means the module is native in this app.
 */
public class Module {

    private String name;
    private int order;

    public Module() {
    }

    public Module(String name, int order) {
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
