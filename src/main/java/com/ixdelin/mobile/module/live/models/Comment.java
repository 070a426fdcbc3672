package com.ixdelin.mobile.module.live.models;

import com.google.gson.annotations.SerializedName;

/**
 * A comment in a live room. A gift is sent as a comment whose content is the ':'-joined gift id,
 * gift icon and sender's avatar URL.
 */
public class Comment {

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("content")
    private String content;

    public Comment(String nickname, String content) {
        this.nickname = nickname;
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
