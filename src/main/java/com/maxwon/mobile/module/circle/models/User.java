package com.maxwon.mobile.module.circle.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A circle user. Serializable (not Parcelable) so it travels in Intent extras and Bundles.
 * getNickname shows the remark name when one is set; getTrueNickName is always the user's own name.
 */
public class User implements Serializable {
    private String id;
    private String nickname;
    private String icon;
    private String background;
    private String signature;
    private String remarkname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return TextUtils.isEmpty(remarkname) ? nickname : remarkname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTrueNickName() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }
}
