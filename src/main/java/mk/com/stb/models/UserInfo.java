/*
 * Mutable bean filled field by field through setters; only the full name, the user id and the
 * first-login flag can be read back. The first-login flag is stored boxed, so a reply that leaves
 * it out stays distinguishable from false. The getter then folds that null into false. Unlike
 * UserInfoData, nothing here splits softwareTokenProvisionInfo into parts.
 */
package mk.com.stb.models;

/**
 * A user's details as the user-info lookup returns them.
 */
public class UserInfo {

    private String username;
    private String fullName;
    private String dateCreated;
    private String idNo;
    /**
     * Boxed so an absent value can stay null; isFirstLogin below is its only reader and never
     * unboxes a null.
     */
    private Boolean isFirstLogin;
    private String customerCode;
    private String contactAddress;
    private String contactCity;
    private String contactZip;
    private String dtBirth;
    private String telMob;
    private String telHome;
    private String email;
    private String userId;
    private String activatedServices;
    private String softwareTokenProvisionInfo;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIsFirstLogin(Boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactCity(String contactCity) {
        this.contactCity = contactCity;
    }

    public void setContactZip(String contactZip) {
        this.contactZip = contactZip;
    }

    public void setDtBirth(String dtBirth) {
        this.dtBirth = dtBirth;
    }

    public void setTelMob(String telMob) {
        this.telMob = telMob;
    }

    public void setTelHome(String telHome) {
        this.telHome = telHome;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActivatedServices(String activatedServices) {
        this.activatedServices = activatedServices;
    }

    public void setSoftwareTokenProvisionInfo(String softwareTokenProvisionInfo) {
        this.softwareTokenProvisionInfo = softwareTokenProvisionInfo;
    }

    /**
     * A missing IsFirstLogin counts as false.
     */
    public boolean isFirstLogin() {
        // The null test must come first, because unboxing a null Boolean throws
        // NullPointerException and && stops before that happens; e.g. null gives false, FALSE
        // gives false, TRUE gives true.
        return isFirstLogin != null && isFirstLogin;
    }
}
