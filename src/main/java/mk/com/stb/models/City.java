/*
 * Holds one city's name in two forms, its contact details, description and image, and the list of
 * points of interest in it, all filled through setters. Of these fields only name, nameEn and pois
 * can be read back.
 */
package mk.com.stb.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city group of locations with its points of interest. Lists of these are cached per location
 * type, so serialVersionUID stays fixed.
 */
public class City implements Serializable {

    /**
     * Cached lists are read back through Java serialization, and a different value here would make
     * that fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7745028814325627490L;
    private String name;
    private String nameEn;
    private String image;
    private String person;
    private String address;
    private String phone;
    private String email;
    private String fax;
    private String description;
    /**
     * Null until setPois runs. getPois hands back this same list, not a copy, so changes made
     * through it change this City, and serializing a City also writes every Poi in it.
     */
    private ArrayList<Poi> pois;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Poi> getPois() {
        return pois;
    }

    public void setPois(ArrayList<Poi> pois) {
        this.pois = pois;
    }
}
