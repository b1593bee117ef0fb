/*
 * Mutable bean for the logged-in client's profile: identity and contact data, employment, and the
 * answers of the KYC screen, each set and mostly read through plain accessors. Three methods
 * derive values from pipe-separated strings. getTokenIdData and getRegistrationCode cut
 * softwareTokenProvisionInfo at the pipe, and isIdCloudMigrationAvailable reads two flags from
 * idCloudMigration. Those two source fields have setters but no getters, so these methods are the
 * only readers of them. All boolean fields are primitives, so any flag never set reads as false.
 */
package mk.com.stb.models;

/**
 * The logged-in client's data from initialization and the KYC screen. PolitickaIzloz is kept as
 * the text the server or the KYC screen wrote ("1", "true", ...), so its getter returns a String.
 */
public class UserInfoData {

    private String userId;
    private String userName;
    private String fullName;
    private String dateCreated;
    private String idNo;
    private String regNo;
    private String lkExpiryDate;
    private String lastChange;
    private String address;
    private String lkCity;
    /**
     * Primitive, unlike the boxed flag in UserInfo, so an unset value simply reads as false.
     */
    private boolean firstLogin;
    private String customerCode;
    private String contactAddress;
    private String contactCity;
    private String contactCountryCode;
    private String contactZip;
    private String dateBirth;
    private String workNumber;
    private String mobileNumber;
    private String homeNumber;
    private String employer;
    private String occupation;
    private String deliveryMethod;
    private String email;
    private String konPromCeli;
    private String publicFunction;
    private String publicFunctionTemp;
    private boolean ihaveReadPEP;
    /**
     * Null until set. Nothing here turns "1" and "true" into one form, so a caller comparing it
     * must accept each spelling it expects.
     */
    private String politickaIzloz;
    private String personRelated;
    /**
     * Expected as "tokenId|registrationCode"; getTokenIdData and getRegistrationCode are its only
     * readers.
     */
    private String softwareTokenProvisionInfo;
    /**
     * These three flags default to false until their setters run, and none of them has a getter in
     * this class.
     */
    private boolean updateContactExpired;
    private boolean personalDocumentExpired;
    private boolean coreAvailable;
    /**
     * Has no getter; isIdCloudMigrationAvailable is its only reader.
     */
    private String idCloudMigration;
    /**
     * Separate from getTokenIdData: this is whatever setTokenId stored, while that method cuts its
     * value from softwareTokenProvisionInfo, and nothing here keeps the two equal.
     */
    private String tokenId;
    private String url;
    private String activatedServices;
    private String message;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getLkExpiryDate() {
        return lkExpiryDate;
    }

    public void setLkExpiryDate(String lkExpiryDate) {
        this.lkExpiryDate = lkExpiryDate;
    }

    public String getLastChange() {
        return lastChange;
    }

    public void setLastChange(String lastChange) {
        this.lastChange = lastChange;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLkCity() {
        return lkCity;
    }

    public void setLkCity(String lkCity) {
        this.lkCity = lkCity;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getContactCity() {
        return contactCity;
    }

    public void setContactCity(String contactCity) {
        this.contactCity = contactCity;
    }

    public String getContactCountryCode() {
        return contactCountryCode;
    }

    public void setContactCountryCode(String contactCountryCode) {
        this.contactCountryCode = contactCountryCode;
    }

    public void setContactZip(String contactZip) {
        this.contactZip = contactZip;
    }

    public void setDateBirth(String dateBirth) {
        this.dateBirth = dateBirth;
    }

    public String getWorkNumber() {
        return workNumber;
    }

    public void setWorkNumber(String workNumber) {
        this.workNumber = workNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKonPromCeli() {
        return konPromCeli;
    }

    public void setKonPromCeli(String konPromCeli) {
        this.konPromCeli = konPromCeli;
    }

    public String getPublicFunction() {
        return publicFunction;
    }

    public void setPublicFunction(String publicFunction) {
        this.publicFunction = publicFunction;
    }

    public String getPublicFunctionTemp() {
        return publicFunctionTemp;
    }

    public void setPublicFunctionTemp(String publicFunctionTemp) {
        this.publicFunctionTemp = publicFunctionTemp;
    }

    public void setIhaveReadPEP(boolean ihaveReadPEP) {
        this.ihaveReadPEP = ihaveReadPEP;
    }

    public String isPolitickaIzloz() {
        return politickaIzloz;
    }

    public void setPolitickaIzloz(String politickaIzloz) {
        this.politickaIzloz = politickaIzloz;
    }

    public String getPersonRelated() {
        return personRelated;
    }

    public void setPersonRelated(String personRelated) {
        this.personRelated = personRelated;
    }

    public void setSoftwareTokenProvisionInfo(String softwareTokenProvisionInfo) {
        this.softwareTokenProvisionInfo = softwareTokenProvisionInfo;
    }

    public void setUpdateContactExpired(boolean updateContactExpired) {
        this.updateContactExpired = updateContactExpired;
    }

    public void setPersonalDocumentExpired(boolean personalDocumentExpired) {
        this.personalDocumentExpired = personalDocumentExpired;
    }

    public void setCoreAvailable(boolean coreAvailable) {
        this.coreAvailable = coreAvailable;
    }

    public void setIdCloudMigration(String idCloudMigration) {
        this.idCloudMigration = idCloudMigration;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivatedServices() {
        return activatedServices;
    }

    public void setActivatedServices(String activatedServices) {
        this.activatedServices = activatedServices;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The token id, the part of SoftwareTokenProvisionInfo ("tokenId|registrationCode") before the
     * pipe; null when there is nothing to provision.
     */
    public String getTokenIdData() {
        // Null and empty both return null before any split. The pipe is escaped because split
        // takes a regular expression, in which a bare | would match the empty string.
        if (softwareTokenProvisionInfo == null || softwareTokenProvisionInfo.equals("")) return null;
        // With no pipe the whole value comes back; e.g. "T123|R456" gives "T123", "T123" gives
        // "T123", and "|R456" gives an empty string.
        return softwareTokenProvisionInfo.split("\\|")[0];
    }

    /**
     * The part of SoftwareTokenProvisionInfo after the pipe; null when there is none.
     */
    public String getRegistrationCode() {
        // Unlike getTokenIdData, an empty string needs no separate test: it splits into one empty
        // part, so the length check below returns null.
        if (softwareTokenProvisionInfo == null) return null;
        String[] parts = softwareTokenProvisionInfo.split("\\|");
        // String.split drops trailing empty parts, so "T123|" also yields one part and returns
        // null. "T123|R456|X" returns "R456" and ignores the rest.
        return parts.length > 1 ? parts[1] : null;
    }

    /**
     * IdCloudMigration reads "isIdCloudAvailable|shouldMigrate"; migration is offered only when
     * both are true.
     */
    public boolean isIdCloudMigrationAvailable() {
        // No migration info at all means the answer is false.
        if (idCloudMigration == null) return false;
        String[] parts = idCloudMigration.split("\\|");
        // Both of the first two parts must parse as true. Boolean.parseBoolean ignores case and
        // treats any other text as false. E.g. "true|TRUE" gives true, while "true|false" or a
        // lone "true" gives false, and parts after the second are ignored.
        return parts.length > 1 && Boolean.parseBoolean(parts[0]) && Boolean.parseBoolean(parts[1]);
    }
}
