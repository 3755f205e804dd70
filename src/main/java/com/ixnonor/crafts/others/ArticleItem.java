/*
 * Holds one article for the pager, filled through setters. Every field except date stays null
 * until set. Both lists are kept by reference, so callers share and may change them. hashtags can
 * be set but has no getter, and date has no setter, so getDate always returns "".
 */
package com.ixnonor.crafts.others;

import java.util.ArrayList;

/**
 * One article of the swipeable article pager. The description holds one paragraph per entry and
 * images holds the paragraph images (the header image is kept apart in image). Either list may be
 * null when the feed lacks it.
 */
public class ArticleItem {

    private String id;
    private String title;
    private String author;
    private String image;
    private String hashtags;
    /**
     * One paragraph per entry; may be null.
     */
    private ArrayList<String> description;
    /**
     * Paragraph images only; the header image is kept in image.
     */
    private ArrayList<String> images;
    /**
     * Returned as stored, null if never set.
     */
    private String shareLink;
    // The feed carries no date; empty, it adds nothing to the shared text.
    private String date = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public ArrayList<String> getDescription() {
        return description;
    }

    public void setDescription(ArrayList<String> description) {
        this.description = description;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getDate() {
        return date;
    }
}
