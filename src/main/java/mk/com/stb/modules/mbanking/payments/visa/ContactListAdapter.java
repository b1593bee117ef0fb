package mk.com.stb.modules.mbanking.payments.visa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.api.controls.BlueTextView;

import mk.com.stb.R;

/**
 * ContactListAdapter is a DiffUtil-based adapter for displaying contact items.
 * Each row can mark a contact as favorite or indicate it's a Visa Direct user.
 */
public class ContactListAdapter extends ListAdapter<ContactItem, ContactListAdapter.ContactVH> {
    /**
     * The listener may be null. Every call to it is guarded.
     */
    private final OnContactClickListener listener;

    /** Interface for handling contact item and favorite toggle events */
    public interface OnContactClickListener {
        void onContactItemClick(ContactItem contact);
        void onFavoriteToggled(ContactItem contact, boolean isNowFavorite);
    }

    public ContactListAdapter(OnContactClickListener listener) {
        super(DIFF);
        this.listener = listener;
        // Row ids come from getItemId, so the phones within one submitted list must give distinct
        // ids.
        setHasStableIds(true);
    }

    /**
     * DiffUtil callback for efficiently updating contact items.
     * areItemsTheSame verifies unique identity (phone number).
     * areContentsTheSame verifies if UI-visible fields have changed, including the favorite status.
     */
    private static final DiffUtil.ItemCallback<ContactItem> DIFF =
            new DiffUtil.ItemCallback<ContactItem>() {

                @Override
                public boolean areItemsTheSame(@NonNull ContactItem o, @NonNull ContactItem n) {
                    // Identity is based on the unique phone number
                    return o.getPhone().equals(n.getPhone());
                }

                @Override
                public boolean areContentsTheSame(@NonNull ContactItem o, @NonNull ContactItem n) {
                    // areContentsTheSame uses ContactItem.equals() to detect changes in "favorite" status.
                    return o.equals(n);
                }
            };

    @NonNull
    @Override
    public ContactVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visa_direct_contact_item,
                        parent, false);
        return new ContactVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactVH holder, int position) {
        ContactItem contact = getItem(position);

        // Bind contact name and phone to text views
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());

        // Clear the favorite CheckBox listener before setting state
        holder.favoriteCheck.setOnCheckedChangeListener(null);
        // Set the CheckBox to reflect current favorite state
        holder.favoriteCheck.setChecked(contact.isFavorite());
        
        // The listener is attached only after setChecked, and was cleared before it. This way,
        // setting the state of a recycled row never fires the previous row's callback or a toggle
        // the user did not make.
        holder.favoriteCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Update local item state
            contact.setFavorite(isChecked);
            // Notify observer that favorite status changed
            if (listener != null) listener.onFavoriteToggled(contact, isChecked);
        });

        // Show Visa logo if contact is recognized as a Visa Direct user
        holder.visaLogo.setVisibility(contact.isRegistered() ? View.VISIBLE : View.GONE);

        // The image alternates by adapter position: 0 is white, 1 is gray, 2 is white, and so on.
        loadImage(holder.logo, position);

        // Forward click to observer (whole row)
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onContactItemClick(contact);
        });
    }

    /**
     * Returns stable ID for each contact using its phone number's hashcode.
     */
    @Override
    public long getItemId(int position) {
        // The phone's String hashCode, widened to long. getPhone must not be null.
        return getItem(position).getPhone().hashCode();
    }

    /**
     * Load an alternating row image for each contact row.
     */
    private void loadImage(ImageView imageView, int position) {
        final int attIcRes = (position % 2 == 0) ? R.drawable.list_img_white : R.drawable.list_img_gray;
        imageView.setImageResource(attIcRes);
    }

    /**
     * ContactVH caches references to row views for quick access without repeated findViewById.
     */
    static class ContactVH extends RecyclerView.ViewHolder {
        BlueTextView name, phone;
        CheckBox favoriteCheck;
        ImageView logo, visaLogo, arrowIcon;

        ContactVH(@NonNull View v) {
            super(v);
            name = v.findViewById(R.id.lblRow1);
            phone = v.findViewById(R.id.lblRow2);
            favoriteCheck = v.findViewById(R.id.favorite_check);
            visaLogo = v.findViewById(R.id.visa_logo);
            arrowIcon = v.findViewById(R.id.arr);
            logo = v.findViewById(R.id.logo);
        }
    }
}
