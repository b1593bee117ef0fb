/*
 * Keeps feature switches as the raw strings received and turns each into a boolean on demand.
 */
package mk.com.stb.models;

public class FeaturesData {
    private String visaDirect;
    private String googlePay;

    public void setVisaDirect(String visaDirect) {
        this.visaDirect = visaDirect;
    }

    public void setGooglePay(String googlePay) {
        this.googlePay = googlePay;
    }

    /**
     * Matches case-insensitively, so "ENABLED" counts as on, while null, "" or "Disabled" count as
     * off.
     */
    public boolean isVisaDirectEnabled(){
        return visaDirect != null && visaDirect.equalsIgnoreCase("Enabled");
    }

    public boolean isGooglePayEnabled(){
        return googlePay != null && googlePay.equalsIgnoreCase("Enabled");
    }
}
