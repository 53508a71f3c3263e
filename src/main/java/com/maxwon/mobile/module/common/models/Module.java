package com.maxwon.mobile.module.common.models;

/**
 * A configured module of the app; its order below 1001 means the module is native in this app.
 */
public class Module {

    private int order;

    public Module(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
