/*
 * Lists products grouped under headers. insertItems flattens a list of ProductGroup into headers,
 * products and group entries. getCellType marks products that have an image URL as type 4, and
 * getCellView renders those with a centred image loaded by Universal Image Loader. Every other row
 * is left to the CommonListAdaper base class.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.models.Product;
import mk.com.stb.models.ProductGroup;

public class ProductAdapter extends CommonListAdaper {
    /**
     * boundProperty is handed to CommonListAdaper; the no-argument constructor passes "getName"
     * instead.
     */
    public ProductAdapter(String boundProperty) {
        super(boundProperty);
    }

    public ProductAdapter() {
        super("getName");
    }

    @Override
    public int getCellType(int pos) {
        // A product with an empty image URL falls through to the base class type and its plain
        // rendering. getSlikaUrl must not return null, because equals is called on its result.
        if (dataSource.get(pos).value instanceof Product && !((Product) dataSource.get(pos).value).getSlikaUrl().equals("")) {
            return 4;
        } else {
            return super.getCellType(pos);
        }
    }

    @Override
    public void insertItems(List<?> dataSource, int position) {
        // This is an unchecked cast: the argument has to be a list of ProductGroup, or iterating
        // it throws a ClassCastException.
        for (ProductGroup pg : (List<ProductGroup>) dataSource) {
            // A group with products adds a header followed by its products. A group with only
            // subgroups is inserted as a single item. A group with neither is skipped.
            if (pg.getProducts().size() > 0) {
                insertHeader(pg.getName());
                super.insertItems(pg.getProducts(), position);
            } else if (pg.getSubGroups().size() > 0) {
                super.insertItem(pg, position);
            }
        }
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 4) {
            View v = convertView;
            try {
                if (v == null) {
                    v = inflater.inflate(R.layout.list_item_common_center_image, parent, false);
                }

                // The base class binding fills the row's standard views before the product image
                // is attached.
                bindToView(v, position);

                // image
                ImageView img = (ImageView) v.findViewById(R.id.img);
                Product item = (Product) dataSource.get(position).value;
                // Universal Image Loader fetches the image asynchronously and caches it both in
                // memory and on disk, so scrolling back to a row does not download it again.
                ImageLoader.getInstance().displayImage(item.getSlikaUrl(), img, new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build());
                return v;
            } catch (Exception ex) {
                // Any failure is only printed, and whatever view exists at that point is still
                // returned.
                ex.printStackTrace();
            }
            return v;
        }

        // Every type other than 4 is rendered by the base class.
        return super.getCellView(position, convertView, parent);

    }

    @Override
    public int getCellTypeCount() {
        return 3;
    }
}
