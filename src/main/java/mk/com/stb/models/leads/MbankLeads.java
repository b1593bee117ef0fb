/*
 * Maps one lead entry to and from JSON through Gson, with seven fields whose JSON keys are the
 * capitalized names given in SerializedName. The setters take lowercase parameters and write into
 * the capitalized fields, so the Java code and the JSON agree through the annotations rather than
 * through field naming.
 */
package mk.com.stb.models.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MbankLeads {

    /**
     * Expose matters only when the Gson instance is built to exclude unannotated fields; every
     * field here carries it, so all seven are mapped either way.
     */
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("BannerUrl")
    @Expose
    private String BannerUrl;
    @SerializedName("Image")
    @Expose
    private String Image;
    @SerializedName("DateFrom")
    @Expose
    private String DateFrom;
    @SerializedName("DateTo")
    @Expose
    private String DateTo;
    @SerializedName("SendUserData")
    @Expose
    private boolean SendUserData;
    @SerializedName("Group")
    @Expose
    private String Group;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.BannerUrl = bannerUrl;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.DateFrom = dateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String dateTo) {
        this.DateTo = dateTo;
    }

    public boolean isSendUserData() {
        return SendUserData;
    }

    public void setSendUserData(boolean sendUserData) {
        this.SendUserData = sendUserData;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        this.Group = group;
    }
}
