/*
 * Binds a list of SPUser contacts in one of two layouts. View type 3 inflates the contact button
 * layout and type 4 the list-row layout, and both are read into the same seven-view holder. Each
 * bind draws the contact's picture or initials through Api.setSPPicture and shows the name. It
 * shows the phone only when Api.phoneAddNull returns one and marks new contacts with an icon. The
 * first bind also posts a one-time task that sizes the RecyclerView to rowSpan rows of the first
 * cell's height and then reveals it.
 */
package mk.com.stb.adapters.recycler_view_adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitix.adapters.recycler_view_adapters.BlueMasterRecyclerViewAdapter;
import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.ViewHolderPair;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.recycler_view_adapters.view_holders.SPContactsViewHolder;
import mk.com.stb.api.Api;
import mk.com.stb.models.sp.SPUser;

public class SPContactsAdapter extends BlueMasterRecyclerViewAdapter {

    public List<BlueListItem> dataSource;
    /**
     * Rows to fit. The sizing task multiplies the first cell's height by this value, so it must be
     * set before binding starts.
     */
    public int rowSpan;
    /**
     * Ensures the sizing task is posted from the first bound contact only.
     */
    private boolean parentResized = false;

    @Override
    public ViewHolderPair onCreateViewHolderPair(ViewGroup parent, int viewType) {
        // Both branches look up the same ids, so the two contact layouts must define all of them.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sp_contact_button, parent, false);

            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView imgMask = (ImageView) view.findViewById(R.id.imgMask);
            BlueTextView lblInitials = (BlueTextView) view.findViewById(R.id.lblInitials);
            ImageView imgNewContact = (ImageView) view.findViewById(R.id.imgNewContact);

            TextView lblText = (TextView) view.findViewById(R.id.lblText);
            TextView lblInfo = (TextView) view.findViewById(R.id.lblInfo);
            SPContactsViewHolder vh = new SPContactsViewHolder(view, img, imgMask, lblInitials, imgNewContact, lblText, lblInfo);
            // The target view is the child whose background each bind resets to transparent.
            return new ViewHolderPair(vh, view, view.findViewById(R.id.target));
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sp_contact_button_list, parent, false);

            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView imgMask = (ImageView) view.findViewById(R.id.imgMask);
            BlueTextView lblInitials = (BlueTextView) view.findViewById(R.id.lblInitials);
            ImageView imgNewContact = (ImageView) view.findViewById(R.id.imgNewContact);

            TextView lblText = (TextView) view.findViewById(R.id.lblText);
            TextView lblInfo = (TextView) view.findViewById(R.id.lblInfo);
            SPContactsViewHolder vh = new SPContactsViewHolder(view, img, imgMask, lblInitials, imgNewContact, lblText, lblInfo);
            return new ViewHolderPair(vh, view, view.findViewById(R.id.target));
        }

        return onCreateViewHolderPair(parent, viewType);
    }

    @Override
    public void onBindCellViewHolder(BlueMasterViewHolder holder, int position) {
        SPContactsViewHolder vh = (SPContactsViewHolder) holder;
        SPUser item = (SPUser) getItem(position).value;

        // The reset runs on every bind so that a recycled row starts with a transparent target.
        vh.getTarget().setBackgroundColor(Api.getColor(com.dalvitix.R.color.transparent));

        // Picture failures are swallowed, so a contact whose picture cannot be drawn still gets
        // its name, phone and badge bound.
        try {
            Api.setSPPicture(vh.imgMask, vh.img, vh.lblInitials, item, null);
        } catch (Exception ex) {
        }

        vh.lblText.setText(item.getName());

        // When phoneAddNull returns null, the info line is hidden with GONE, which removes it from
        // layout rather than leaving an empty gap. Otherwise the returned text is shown.
        String phone = Api.phoneAddNull(item.getPhone());
        if (phone != null) {
            vh.lblInfo.setText(phone);
            vh.lblInfo.setVisibility(View.VISIBLE);
        } else {
            vh.lblInfo.setVisibility(View.GONE);
        }

        // Visibility is set in both branches so a recycled row does not keep the badge of an
        // earlier new contact.
        if (item.isNew()) {
            vh.imgNewContact.setVisibility(View.VISIBLE);
        } else {
            vh.imgNewContact.setVisibility(View.GONE);
        }

        resizeParent(holder);
    }

    private void resizeParent(final BlueMasterViewHolder holder) {
        if (!parentResized) {
            // The flag is set before posting, so only the first bound holder triggers a resize
            // attempt.
            parentResized = true;
            if ((holder != null) && (holder.root != null)) {
                // Posting waits for layout to finish so getMeasuredHeight returns the real cell
                // height instead of 0.
                holder.root.post(new Runnable() {
                    @Override
                    public void run() {
                        int aproximateH;
                        try {
                            // Example: a 72px row with rowSpan 5 gives 360px.
                            aproximateH = holder.root.getMeasuredHeight() * rowSpan;

                            // If the estimate exceeds the parent's measured height, the
                            // RecyclerView is not resized.
                            if (aproximateH > ((View) recyclerView.getParent()).getMeasuredHeight()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                return;
                            }
                        } catch (Exception e) {
                            // A missing parent or any other measuring error logs the stack trace
                            // and still shows the list.
                            recyclerView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            return;
                        }

                        try {
                            // RelativeLayout params are tried first. A ClassCastException switches
                            // to FrameLayout params, and failure there is ignored.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                            lp.height = aproximateH;
                            recyclerView.setLayoutParams(lp);

                            recyclerView.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            try {
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                                lp.height = aproximateH;
                                recyclerView.setLayoutParams(lp);
                            } catch (Exception ex2) {
                            }

                            // The list becomes visible on this path as well, even if no height
                            // could be applied.
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
