/*
 * Binds home screen buttons, each a HomeButton with text, info text and an optional image
 * resource. The layout depends on the view type: types 3 and 5 share the standard button layout,
 * type 4 uses a second variant, and types 6 and 7 use the empty-button layout. Binding writes to
 * lblText, lblInfo and img for every type, so each layout needs those ids. The first bind also
 * posts a one-time task that sizes the RecyclerView to rowSpan rows and then makes it visible.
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
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.ViewHolderPair;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.recycler_view_adapters.view_holders.HomeButtonViewHolder;
import mk.com.stb.api.Api;
import mk.com.stb.models.HomeButton;

public class HomeButtonsAdapter extends BlueMasterRecyclerViewAdapter {

    public List<BlueListItem> dataSource;
    /**
     * Row count used by the sizing task. It defaults to 0, which would give a height of 0, so it
     * must be set before items are bound.
     */
    public int rowSpan;
    /**
     * Set on the first bind so the sizing task is posted once per adapter instance.
     */
    private boolean parentResized = false;

    @Override
    public ViewHolderPair onCreateViewHolderPair(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_button, parent, false);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_button2, parent, false);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_button, parent, false);
        } else if ((viewType == 6) || (viewType == 7)) {
            // both empty button types share one layout
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_button_empty, parent, false);
        }

        // The views are looked up by the same ids whatever layout was inflated above.
        TextView lblText = (TextView) view.findViewById(R.id.lblText);
        TextView lblInfo = (TextView) view.findViewById(R.id.lblInfo);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        HomeButtonViewHolder vh = new HomeButtonViewHolder(view, lblText, lblInfo, img);
        return new ViewHolderPair(vh, view, view.findViewById(R.id.target));
    }

    @Override
    public void onBindCellViewHolder(BlueMasterViewHolder holder, int position) {
        HomeButtonViewHolder vh = (HomeButtonViewHolder) holder;
        HomeButton item = (HomeButton) getItem(position).value;

        // Text and info are set on every bind because a recycled holder still shows the previous
        // button's values.
        vh.lblText.setText(item.getText());
        vh.lblInfo.setText(item.getInfo());
        // An image of -1 marks a button without an icon. The image view is then cleared.
        if (item.getImage() != -1) {
            vh.img.setImageDrawable(Api.getDrawable(item.getImage()));
        } else {
            vh.img.setImageDrawable(null);
        }

        resizeParent(holder);
    }

    private void resizeParent(final BlueMasterViewHolder holder) {
        if (!parentResized) {
            // The flag is set before the null checks, so a null first holder means no resize ever
            // happens for this adapter.
            parentResized = true;
            if ((holder != null) && (holder.root != null)) {
                // The task runs after the pending layout pass, once the cell's measured height is
                // available.
                holder.root.post(new Runnable() {
                    @Override
                    public void run() {
                        int aproximateH;
                        try {
                            // Example: a 150px button with rowSpan 2 gives 300px.
                            aproximateH = holder.root.getMeasuredHeight() * rowSpan;

                            // If the rows do not fit in the parent, the list keeps its height and
                            // is only made visible.
                            if (aproximateH > ((View) recyclerView.getParent()).getMeasuredHeight()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                return;
                            }
                        } catch (Exception e) {
                            // Measurement failures are logged, and the list is still revealed.
                            recyclerView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            return;
                        }

                        try {
                            // Only RelativeLayout and FrameLayout parents get the new height. With
                            // any other params type, both casts fail and the height stays as it
                            // was.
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

                            // The list is revealed whether or not the FrameLayout attempt
                            // succeeded.
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
