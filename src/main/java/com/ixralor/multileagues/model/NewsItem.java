/*
 * Holds one RSS item as RssParser.parseItems builds it: title, description, image URL, link and
 * publish date, all strings. There are no setters, so the constructor fixes the values, and the
 * empty one leaves them all null.
 */
package com.ixralor.multileagues.model;

public class NewsItem {
    private String title, description, link, pubDate, imageUrl;

    /**
     * imageUrl comes third, between description and link, unlike the field order.
     */
    public NewsItem(String title, String description, String imageUrl, String link, String pubDate) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.link = link;
        this.description = description;
        this.pubDate = pubDate;
    }

    public NewsItem() {
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
