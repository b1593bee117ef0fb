/*
 * Serializable record of one product entry with name, description, image URL, apply value,
 * drawable id and screen width. Each string getter except getApply replaces a null field with an
 * empty string and stores it back. setLink also derives formattedLink, the link variant that
 * getFormattedLink returns.
 */
package mk.com.stb.models;

import java.io.Serializable;

import mk.com.stb.api.Api;

public class Product implements  Serializable{

    private static final long serialVersionUID = 5538586610678552842L;
    /**
     * formattedLink has no setter of its own and is filled only by setLink, so it stays null (read
     * as "") until a link is set.
     */
    private String name, description, link, slikaUrl, apply, formattedLink;
    private int drawable;
    private double screenWidth = 0;

    public String getName() {
        // Writing "" back into the field means later reads and serialization see an empty string
        // rather than null.
        if (name == null) name = "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        if (description == null) description = "";
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        if (link == null) link = "";
        return link;
    }

    public String getFormattedLink() {
        if (formattedLink == null) formattedLink = "";
        return formattedLink;
    }

    public void setLink(String link) {
        this.link = link;
        // A PDF link is kept as is; any other link gets "?mobile=1" appended, e.g. ".../cards"
        // becomes ".../cards?mobile=1".
        if (Api.urlIsPdf(link)) {
            this.formattedLink = link;
        } else {
            this.formattedLink = link + "?mobile=1";
        }
    }

    public String getSlikaUrl() {
        if (slikaUrl == null) slikaUrl = "";
        return slikaUrl;
    }

    public void setSlikaUrl(String slikaUrl) {
        this.slikaUrl = slikaUrl;
    }

    /**
     * Unlike the other string getters this can return null.
     */
    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public double getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(double screenWidth) {
        this.screenWidth = screenWidth;
    }

}
