/*
 * A plain serializable record of a friend's identity and contact data, plus two fields of
 * bill-split state; every field has a getter and setter.
 */
package mk.com.stb.models.sp;

import java.io.Serializable;

/**
 * A Social Pay friend. Maps of these are stored per customer ("STB_sp_all_saved_users_file_"), so
 * serialVersionUID stays fixed. amount and checked hold the friend's share while a bill is split.
 */
public class SPUser implements Serializable {

    /**
     * Java serialization checks this value when reading the saved maps back, so changing it makes
     * earlier files fail to deserialize, while adding or removing fields under the same value is
     * tolerated.
     */
    private static final long serialVersionUID = -3148950027768542217L;
    private String clientId;
    private String name;
    private String phone;
    private String facebookId;
    private String imgContact;
    /**
     * The accessors for this field are named isNew and setNew.
     */
    private boolean isNew;
    private boolean shouldHide;
    /**
     * amount and checked are not transient, so a split in progress is written to storage together
     * with the friend; amount stays a string and checked starts false.
     */
    private String amount;
    private boolean checked;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getImgContact() {
        return imgContact;
    }

    public void setImgContact(String imgContact) {
        this.imgContact = imgContact;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isShouldHide() {
        return shouldHide;
    }

    public void setShouldHide(boolean shouldHide) {
        this.shouldHide = shouldHide;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
