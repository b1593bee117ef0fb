/*
 * Feeds a ViewPager with pages built from a list of BlueListItem entries, each a value tagged with
 * a type. Callers fill the list through insertItem or insertItems and empty it with clear.
 * getCount reports the list size. For type 3 entries, instantiateItem inflates a card layout,
 * loads the card's image with Universal Image Loader and forwards image taps to the listener given
 * to the constructor. Each page is the inflated view itself, so isViewFromObject and destroyItem
 * work on the same object that instantiateItem returned.
 */
package mk.com.stb.adapters.pager_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dalvitix.models.BlueListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.leads.MbankLeads;

public class MbankLeadsAdapter extends PagerAdapter implements AdapterConstants {
    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<BlueListItem> dataSource;
    private OnMbankLeadsListener onMbankLeadsListener;

    public MbankLeadsAdapter(Context context, OnMbankLeadsListener onMbankLeadsListener) {
        this.onMbankLeadsListener = onMbankLeadsListener;
        mContext = context;
        // The inflater is fetched once from the context and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataSource = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    public List<?> getDataSource() {
        return dataSource;
    }

    /**
     * Wraps the value with its type tag and appends it at the end. The pager only picks up new
     * pages after notifyDataSetChanged is called on this adapter.
     */
    public void insertItem(Object value, int type) {
        dataSource.add(new BlueListItem(value, type));
    }

    /**
     * Every value in the list gets the same type tag and is appended in list order.
     */
    public void insertItems(List<?> values, int type) {
        for (Object value : values) {
            insertItem(value, type);
        }
    }

    public void clear() {
        dataSource.clear();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity check is enough to
        // match a page with its key.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;

        // item type 3 is an mbank lead card
        if (dataSource.get(position).type == 3) {
            itemView = mLayoutInflater.inflate(R.layout.layout_mbank_leads, container, false);

            final MbankLeads card = (MbankLeads) dataSource.get(position).value;
            // Images are stretched to fill the view exactly, rotated according to their EXIF data
            // and kept in the disk cache.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true).cacheOnDisk(true).build();

            ImageView imgCard = (ImageView) itemView.findViewById(R.id.imgCard);
            // getImage() is turned into a string URI for the loader, which fills imgCard
            // asynchronously.
            ImageLoader.getInstance().displayImage(card.getImage().toString(), imgCard, options);

            imgCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap hands back the same card object that was bound to this page.
                    onMbankLeadsListener.OnLeadClick(card);
                }
            });
        }

        // ViewPager expects instantiateItem to attach the view it returns, so the page is added to
        // the container here.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    public void destroyAllItems(ViewGroup container) {
        // Children are walked from last to first so that removing one does not shift the indices
        // still to visit. Only children that contain an imgCard view, which means lead pages, are
        // removed.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child.findViewById(R.id.imgCard) != null) {
                destroyItem(container, i, child);
            }
        }
    }
}
