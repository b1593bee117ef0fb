package mk.com.stb.models.sp;

import java.io.Serializable;

/**
 * A phone book contact, keyed by its normalised number. Maps of these are stored per customer, so
 * serialVersionUID stays fixed.
 */
public class ContactUser implements Serializable {

    private static final long serialVersionUID = 8822351096400765713L;
    private String id;
    private String name;
    private String image;
    private String phone;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
