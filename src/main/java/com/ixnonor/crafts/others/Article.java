/*
 * Holds one favorite article: its code, title and channel, each null until its setter is called.
 */
package com.ixnonor.crafts.others;

/**
 * A video/article entry: its code (the part of a /video/ link), title and channel. Favorites are
 * stored as Articles by AssistantHelper.
 */
public class Article {

    private String code;
    private String title;
    private String channel;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
