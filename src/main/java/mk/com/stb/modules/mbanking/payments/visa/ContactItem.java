package mk.com.stb.modules.mbanking.payments.visa;

import java.io.Serializable;
import java.util.Objects;

/**
 * ContactItem represents a single contact entry in the Visa Direct list.
 * Serializable so it can be saved to storage.
 */
public class ContactItem implements Comparable<ContactItem>, Serializable {
    private String name;
    private String phone;
    private boolean registered;  // true if contact is a registered Visa Direct user
    private boolean favorite;    // true if contact is marked as a favorite

    /**
     * Constructor for ContactItem.
     */
    public ContactItem(String name, String phone, boolean favorite, boolean registered) {
        // Note the argument order: favorite comes before registered.
        this.name = name;
        this.phone = phone;
        this.registered = registered;
        this.favorite = favorite;
    }

    /** Returns the name of the contact. */
    public String getName() {
        return name;
    }

    /** Returns the phone number of the contact. */
    public String getPhone() {
        return phone;
    }

    /** Returns true if this contact is marked as a favorite. */
    public boolean isFavorite() {
        return favorite;
    }

    /** Returns true if this contact is registered for Visa Direct. */
    public boolean isRegistered() {
        return registered;
    }

    /** Sets the favorite status of this contact. */
    public void setFavorite(boolean favorite) {
        // This is the only mutable field. Because equals and hashCode include it, changing it
        // while the item sits in a hash-based set or map breaks lookups there.
        this.favorite = favorite;
    }

    /**
     * Two ContactItems are equal when all fields (name, phone, favorite, registered) match,
     * so DiffUtil also sees changes of the 'favorite' status.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactItem)) return false;
        
        ContactItem that = (ContactItem) o;
        return favorite == that.favorite
                && registered == that.registered
                && Objects.equals(phone, that.phone)
                && Objects.equals(name, that.name);
    }

    /**
     * Generates a hash code based on the content of all fields,
     * matching the fields used in equals().
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, phone, favorite, registered);
    }

    /**
     * Sorts contacts alphabetically by name (ignoring case).
     * If names are identical, sorts by phone number.
     * Null values are treated as empty strings.
     */
    @Override
    public int compareTo(ContactItem other) {
        // The ordering ignores favorite and registered, so two items that equals calls different
        // can still compare as 0. For example, "anna" and "Anna" tie on name, and then "+38970"
        // sorts before "+38971" because phones are compared case-sensitively.
        String thisName = (this.name != null) ? this.name : "";
        String otherName = (other != null && other.name != null) ? other.name : "";
        
        int nameCompare = thisName.compareToIgnoreCase(otherName);
        if (nameCompare != 0) {
            return nameCompare;
        }

        String thisPhone = (this.phone != null) ? this.phone : "";
        String otherPhone = (other != null && other.phone != null) ? other.phone : "";
        
        return thisPhone.compareTo(otherPhone);
    }
}
