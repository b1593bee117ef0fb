/*
 * Binds a grid of BrushesButton items. Each cell shows the item's drawable in one of two layouts,
 * chosen by a flag fixed at construction, and the same flag decides whether the drawable is tinted
 * black. After the first cell is bound, resizeParent posts a one-time task. That task sets the
 * RecyclerView's height to the first cell's measured height times rowSpan and then makes the list
 * visible.
 */
package mk.com.stb.adapters.recycler_view_adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvitix.adapters.recycler_view_adapters.BlueMasterRecyclerViewAdapter;
import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.ViewHolderPair;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.recycler_view_adapters.view_holders.BrushesViewHolder;
import mk.com.stb.api.Api;
import mk.com.stb.models.BrushesButton;

public class BrushesAdapter extends BlueMasterRecyclerViewAdapter {

    public List<BlueListItem> dataSource;
    /**
     * Number of rows the list should show. resizeParent multiplies the cell height by it, so it
     * must be set before the first bind or the computed height is 0.
     */
    public int rowSpan;
    /**
     * Makes resizeParent post its sizing task only once per adapter instance, from the first bound
     * cell.
     */
    private boolean parentResized = false;
    /**
     * Picks the cell layout and whether icons get the black tint.
     */
    private boolean isBrush;

    public BrushesAdapter(boolean isBrush) {
        this.isBrush = isBrush;
    }

    @Override
    public ViewHolderPair onCreateViewHolderPair(ViewGroup parent, int viewType) {
        View view = null;
        if (isBrush) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_imageview, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_imageview2, parent, false);
        }

        ImageView img = (ImageView) view.findViewById(R.id.imgCommon);
        BrushesViewHolder vh = new BrushesViewHolder(view, img);
        // The pair carries the cell root and its target child, whose background is reset on each
        // bind.
        return new ViewHolderPair(vh, view, view.findViewById(R.id.target));
    }

    @Override
    public void onBindCellViewHolder(BlueMasterViewHolder holder, int position) {
        BrushesViewHolder vh = (BrushesViewHolder) holder;
        BrushesButton item = (BrushesButton) getItem(position).value;

        // The target is reset on every bind so that a recycled cell starts with a transparent
        // background.
        vh.getTarget().setBackgroundColor(Api.getColor(com.dalvitix.R.color.transparent));

        vh.img.setImageDrawable(Api.getDrawable(item.getImage()));

        if (isBrush) {
            // SRC_ATOP paints black only over the drawable's opaque pixels, which keeps its shape
            // and transparent areas.
            vh.img.setColorFilter(Api.getColor(com.galtador.d1.core.R.color.black), PorterDuff.Mode.SRC_ATOP);
        }

        resizeParent(holder);
    }

    private void resizeParent(final BlueMasterViewHolder holder) {
        if (!parentResized) {
            // The flag is set before posting, so later binds skip this method even if the posted
            // task fails.
            parentResized = true;
            if ((holder != null) && (holder.root != null)) {
                // Posting defers the work until after layout, when the cell has a measured height.
                holder.root.post(new Runnable() {
                    @Override
                    public void run() {
                        int aproximateH;
                        try {
                            // Example: a 120px cell with rowSpan 3 gives 360px.
                            aproximateH = holder.root.getMeasuredHeight() * rowSpan;

                            // If the rows would be taller than the RecyclerView's parent, the
                            // current height is kept and only visibility changes.
                            if (aproximateH > ((View) recyclerView.getParent()).getMeasuredHeight()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                return;
                            }
                        } catch (Exception e) {
                            // Any failure while measuring, such as a null parent, still reveals
                            // the list.
                            recyclerView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            return;
                        }

                        try {
                            // This cast works only when the RecyclerView sits in a RelativeLayout.
                            // Otherwise the ClassCastException moves on to the FrameLayout
                            // attempt.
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
                            // Every path through run ends by showing the list.
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
