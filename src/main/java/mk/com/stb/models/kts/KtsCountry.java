package mk.com.stb.models.kts;

/**
 * A destination country of international payments. country is the ISO code the payment compares
 * with; countryName is what the list shows.
 */
public class KtsCountry {

    private String country;
    private String countryCode;
    private String countryName;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
