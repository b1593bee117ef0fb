/*
 * Carries the card holder's name, a two-line address with locality, administrative area, country
 * and postal code, and a phone number, all as strings.
 */
package com.galtador.tpcsdk.model;

/**
 * The card holder's details sent with a card.
 */
public class UserDetails {

    /**
     * No method here assigns any field, so each getter returns null unless the fields are filled
     * from outside these methods.
     */
    private String name;
    private String address1;
    private String address2;
    private String locality;
    private String administrativeArea;
    private String countryCode;
    private String postalCode;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getLocality() {
        return locality;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

}
