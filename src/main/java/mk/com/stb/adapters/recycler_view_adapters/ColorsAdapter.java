/*
 * Binds a grid of color swatches. Each cell inflates the brush color layout and fills the shape
 * background of its layoutColor view with the item's color resource. The first bind posts a single
 * sizing task. That task sets the RecyclerView's height to the cell height times rowSpan, unless
 * that would exceed the parent's height, and then shows the list.
 */
package mk.com.stb.adapters.recycler_view_adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalvitix.adapters.recycler_view_adapters.BlueMasterRecyclerViewAdapter;
import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.ViewHolderPair;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.recycler_view_adapters.view_holders.ColorsViewHolder;
import mk.com.stb.api.Api;
import mk.com.stb.models.ColorsButton;

public class ColorsAdapter extends BlueMasterRecyclerViewAdapter {

    public List<BlueListItem> dataSource;
    /**
     * Rows to show. It must be set before the first bind, because the height estimate is the cell
     * height times this value and defaults to 0.
     */
    public int rowSpan;
    /**
     * Limits the sizing task to the first bind of this adapter instance.
     */
    private boolean parentResized = false;

    @Override
    public ViewHolderPair onCreateViewHolderPair(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brush_color, parent, false);

        RelativeLayout layoutColor = (RelativeLayout) view.findViewById(R.id.layoutColor);
        ColorsViewHolder vh = new ColorsViewHolder(view, layoutColor);
        return new ViewHolderPair(vh, view, view.findViewById(R.id.target));
    }

    @Override
    public void onBindCellViewHolder(BlueMasterViewHolder holder, int position) {
        ColorsViewHolder vh = (ColorsViewHolder) holder;
        ColorsButton item = (ColorsButton) getItem(position).value;

        vh.getTarget().setBackgroundColor(Api.getColor(com.dalvitix.R.color.transparent));

        ((GradientDrawable) vh.colorLayout.getBackground()).setColor(Api.getColor(item.getColor()));

        resizeParent(holder);
    }

    private void resizeParent(final BlueMasterViewHolder holder) {
        if (!parentResized) {
            parentResized = true;
            if ((holder != null) && (holder.root != null)) {
                holder.root.post(new Runnable() {
                    @Override
                    public void run() {
                        int aproximateH;
                        try {
                            // The estimate assumes every row matches the first bound cell. For
                            // example, 96px with rowSpan 4 gives 384px.
                            aproximateH = holder.root.getMeasuredHeight() * rowSpan;

                            // If the estimate is too tall for the parent, the existing height is
                            // kept.
                            if (aproximateH > ((View) recyclerView.getParent()).getMeasuredHeight()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                return;
                            }
                        } catch (Exception e) {
                            recyclerView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            return;
                        }

                        try {
                            // Layout params are tried as RelativeLayout first, then as
                            // FrameLayout. If neither cast fits, the height is left unchanged.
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

                            // The list is shown even when resizing failed.
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
