package com.maxwon.mobile.module.common.models;

import java.util.List;

/**
 * A list reply of the server: {"results": [...]}.
 */
public class MaxResponse<T> {

    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
