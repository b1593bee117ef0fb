/*
 * Plain mutable holder of a country's id, code and full name, each set and read through matching
 * accessors.
 */
package mk.com.stb.models;

/**
 * A country as the KYC and Visa Direct country lists send it.
 */
public class Country {

    /**
     * The three strings are independent: nothing here checks that they agree with each other or
     * that any of them is non-null.
     */
    private String countryId;
    private String countryCode;
    private String countryFullName;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryFullName() {
        return countryFullName;
    }

    public void setCountryFullName(String countryFullName) {
        this.countryFullName = countryFullName;
    }
}
