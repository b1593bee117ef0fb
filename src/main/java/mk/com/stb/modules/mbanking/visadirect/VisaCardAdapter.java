/*
 * Shows a list of cards as RecyclerView rows, each with an image, a title, a number and a
 * checkbox, and allows at most one card to be selected. The selection lives in selectedPosition,
 * which the constructor, the checkbox clicks and getSelectedCard share. Each change is reported to
 * the listener, which gets the chosen card, or null when the selection is cleared. Card images are
 * fetched with Glide from the app's core base URL, sending the app's mbanking auth header.
 */
package mk.com.stb.modules.mbanking.visadirect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.api.controls.BlueTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;

public class VisaCardAdapter extends RecyclerView.Adapter<VisaCardAdapter.CardViewHolder> {

    public interface OnCardSelectedListener {
        void onCardSelected(AvailableCard card);
    }

    private final List<AvailableCard> cards;
    /**
     * -1 means no card is selected, and getSelectedCard then returns null.
     */
    private int selectedPosition = -1;
    private final OnCardSelectedListener listener;

    /**
     * A preselection is matched by cardId, not by reference, so an equal-id copy from elsewhere
     * still selects the list's own element. The listener is called right away, during
     * construction, with that list element. If no id matches, nothing is selected and the listener
     * is not called.
     */
    public VisaCardAdapter(List<AvailableCard> cards, AvailableCard preSelectedCard, @NonNull OnCardSelectedListener listener) {
        this.cards = cards;
        this.listener = listener;

        if (preSelectedCard != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getCardId().equals(preSelectedCard.getCardId())) {
                    selectedPosition = i;
                    listener.onCardSelected(cards.get(i));
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_selectable_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        AvailableCard card = cards.get(position);

        holder.title.setText(card.getProductDescription());
        holder.subtitle.setText(card.getPanDisplay());
        int visibility = (card.getCardStatusDescription() != null && !card.getCardStatusDescription().isEmpty()) ? View.VISIBLE : View.GONE;
        holder.cardStatusDescription.setVisibility(visibility);
        // Removes any checked-change listener left on a recycled checkbox, so setting the checked
        // state from selectedPosition triggers no callback; selection is driven only by the click
        // listener below.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(position == selectedPosition);

        // Tapping the selected row clears the selection and reports null. Tapping another row
        // moves the selection and redraws both rows. Example: with row 2 selected, tapping row 5
        // sets selectedPosition to 5, refreshes rows 2 and 5, and reports card 5.
        holder.checkBox.setOnClickListener(v -> {
            if (selectedPosition == position) {
                int old = selectedPosition;
                selectedPosition = -1;
                notifyItemChanged(old);
                listener.onCardSelected(null);
            } else {
                int old = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(old);
                notifyItemChanged(position);
                listener.onCardSelected(card);
            }
        });

        // The auth header is sent as the Authorization header of the image request, so the image
        // endpoint receives the same credentials as the app's other mbanking calls.
        String token = MyApp.getInstance().getMbankingAuthHeader();

        String baseUrl = MyApp.getInstance().getBaseUrlCore();
        // Example: with product "123", the URL is the base URL followed by "CardImage_VL_123.jpg".
        String imageUrl = baseUrl + "CardImage_VL_" + card.getProduct() + ".jpg";

        GlideUrl glideUrl = new GlideUrl(
                imageUrl,
                new LazyHeaders.Builder()
                        .addHeader("Authorization", token)
                        .build()
        );

        // The visa drawable is shown in the icon while the image loads.
        Glide.with(holder.itemView.getContext())
                .load(glideUrl)
                .placeholder(R.drawable.visa)
                .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public AvailableCard getSelectedCard() {
        // Looks the card up in the list by the stored position, so it reflects the list's current
        // contents at that index.
        return selectedPosition >= 0 ? cards.get(selectedPosition) : null;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        BlueTextView title;
        BlueTextView subtitle;
        BlueTextView cardStatusDescription;
        CheckBox checkBox;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.card_icon);
            title = itemView.findViewById(R.id.lblRow1);
            subtitle = itemView.findViewById(R.id.lblRow2);
            cardStatusDescription = itemView.findViewById(R.id.card_status_description);
            checkBox = itemView.findViewById(R.id.card_check);
        }
    }
}
