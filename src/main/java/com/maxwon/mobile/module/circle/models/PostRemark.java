package com.maxwon.mobile.module.circle.models;

/**
 * Body of the remark update: the numeric id of the user the remark is for and the remark name.
 */
public class PostRemark {
    private Integer modelId;
    private String remark;

    public PostRemark(Integer modelId, String remark) {
        this.modelId = modelId;
        this.remark = remark;
    }
}
