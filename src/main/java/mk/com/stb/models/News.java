/*
 * Holds one news item's title, description, link and publication date as plain strings filled by
 * setters. The publication date can be set but not read back.
 */
package mk.com.stb.models;

import java.io.Serializable;

/**
 * One RSS news item. Lists are cached per language, so serialVersionUID stays fixed.
 */
public class News implements Serializable {

    /**
     * A different value would make reading stored lists back throw InvalidClassException.
     */
    private static final long serialVersionUID = -4193316206402873305L;
    private String title;
    private String description;
    private String link;
    /**
     * Kept as the raw text given to the setter; nothing here parses it or checks its format.
     */
    private String pubDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
