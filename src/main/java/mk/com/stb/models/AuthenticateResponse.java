/*
 * Holds the fields of an authentication reply, filled through its setters and read back through
 * its getters. Two fields pack two values each into one pipe-separated string. The helper methods
 * at the end split those strings on demand instead of storing the parts. The helpers return a
 * String or Boolean that is null when the packed field is null, empty or too short, so callers
 * must check for null before using or unboxing the result.
 */
package mk.com.stb.models;

public class AuthenticateResponse {

    private String sessionToken;
    private String customerCode;
    private String username;
    private String message;
    private Boolean isAuthenticated;
    private String messageTypeId;
    /**
     * Packed as tokenId|regCode and read through getTokenIdData and getRegistrationCode, so
     * callers never split it themselves.
     */
    private String SoftwareTokenProvisionInfo;
    private Boolean isFirstLogin;
    /**
     * Has a setter but no plain getter, so it is read only through isIdCloudAvailable and
     * shouldMigrateToIdCloud.
     */
    private String IdCloudMigration;      //value has format: isIdCloudAvailable|shouldMigrate

    private String lastScaLogin;
    private Integer scaPeriodInDays;

    private Integer sessionTimeoutInMinutes;
    private FeaturesData featuresData;

    public String getLastScaLogin() {
        return lastScaLogin;
    }

    public void setLastScaLogin(String lastScaLogin) {
        this.lastScaLogin = lastScaLogin;
    }

    public Integer getScaPeriodInDays() {
        return scaPeriodInDays;
    }

    public void setScaPeriodInDays(Integer scaPeriodInDays) {
        this.scaPeriodInDays = scaPeriodInDays;
    }

    /**
     * Returns the wrapped Boolean as it was set, so it is null when the reply carried no value.
     */
    public Boolean getAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(Boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public String getSoftwareTokenProvisionInfo() {
        return SoftwareTokenProvisionInfo;
    }

    public void setSoftwareTokenProvisionInfo(String softwareTokenProvisionInfo) {
        SoftwareTokenProvisionInfo = softwareTokenProvisionInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(String messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public Integer getSessionTimeoutInMinutes() {
        return sessionTimeoutInMinutes;
    }

    public void setSessionTimeoutInMinutes(Integer sessionTimeoutInMinutes) {
        this.sessionTimeoutInMinutes = sessionTimeoutInMinutes;
    }

    public FeaturesData getFeaturesData() {
        return featuresData;
    }

    public void setFeaturesData(FeaturesData featuresData) {
        this.featuresData = featuresData;
    }

    /* HELPER METHODS */
    //tokenId|regCode
    public String getTokenIdData() {
        // Splits on an escaped pipe because split takes a regular expression, in which a bare |
        // means alternation. For "T1|R9" the result is "T1", and for "T1" with no pipe it is also
        // "T1".
        try {
            if(SoftwareTokenProvisionInfo != null && !SoftwareTokenProvisionInfo.equals("")) {
                return SoftwareTokenProvisionInfo.split("\\|")[0];
            }

            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    //tokenId|regCode
    public String getRegistrationCode() {
        // Takes the second part, so "T1|R9" gives "R9". With no pipe, or with a trailing one as in
        // "T1|", split leaves one element because it drops trailing empty parts. The index error
        // is then caught and null is returned, without the stack trace that getTokenIdData prints.
        try {
            if(SoftwareTokenProvisionInfo != null && !SoftwareTokenProvisionInfo.equals("")) {
                return SoftwareTokenProvisionInfo.split("\\|")[1];
            }

            return null;
        } catch (Exception e){
            return null;
        }
    }

    public void setIdCloudMigration(String idCloudMigration) {
        IdCloudMigration = idCloudMigration;
    }

    public Boolean isIdCloudAvailable(){
        // Boolean.parseBoolean yields true only for "true" in any letter case, so "yes|true" gives
        // false. Null comes back when the field is null or empty, or when splitting leaves no
        // parts at all, as for "|".
        try {
            if(IdCloudMigration != null && !IdCloudMigration.equals("")) {
                return Boolean.parseBoolean(IdCloudMigration.split("\\|")[0]);
            }

            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public Boolean shouldMigrateToIdCloud() {
        // Reads the second flag: "true|true" gives true and "true|false" gives false. A lone
        // "true" has no second part, so the caught index error makes the result null.
        try{
            if(IdCloudMigration != null && !IdCloudMigration.equals("")) {
                return Boolean.parseBoolean(IdCloudMigration.split("\\|")[1]);
            }

            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
