/*
 * Shows a product catalogue for one product type as a list of groups and products, and opens
 * itself again for each subgroup. The top-level instance reads a cached group list from storage,
 * keyed by type and language, and shows it at once. It then requests fresh data with request code
 * 3000, and the result replaces both the list and the cache. Nested instances get their subgroups
 * through the navigation params and never load or refresh. A tap on a product opens a web page,
 * KamatniStapkiActivity or a details fragment.
 */
package mk.com.stb.modules.products;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.ProductAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Product;
import mk.com.stb.models.ProductGroup;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.parsers.ProductParser;

public class ProductListFragment extends BlueSwipeRefreshFragment implements Constants, AdapterConstants, ServiceTaskConstants, ModulesConstants {
    
    private ListView lvProducts;
    private ProductAdapter adapter;
    private List<ProductGroup> groups;
    private String productType;
    private double screenWidth;
    private String header;
    private String groups_storage_file = "";
    private boolean firstLevel = false;
    
    @Override
    protected boolean canRefresh() {
        return firstLevel;
    }
    
    @Override
    protected void setupLayout(View parent) {
        try {
            // A nested instance is opened with id_2 plus "_1", so only an instance whose id_2
            // equals the class name counts as first level.
            firstLevel = id_2.equals(this.getClass().toString());
        } catch (Exception ex) {
            // If the comparison throws, for example when id_2 is null, the instance is treated as
            // first level and id_2 takes the class name, which subgroup navigation then extends.
            firstLevel = true;
            id_2 = this.getClass().toString();
        }
        super.setupLayout(parent);
        lvProducts = (ListView) parent.findViewById(R.id.lvCommon);
        adapter = new ProductAdapter();
        adapter.setView(lvProducts);
        screenWidth = Api.getScreenSize(getActivity())[0];
        InstructionsActivity.startActivity(getActivity(), "inst_pull_refresh_public");
    }
    
    @Override
    protected void setupEvents() {
        super.setupEvents();
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                if (item.value instanceof Product) {
                    Product p = (Product) item.value;
                    // A product with no description (empty or "0") but with a link opens its
                    // formatted link; a product with neither does nothing on tap.
                    if ((p.getDescription().equals("") || p.getDescription().equals("0")) && !p.getLink().equals("")) {
                        Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextWeb());
                        if (p.getFormattedLink().contains("/kamatni-stapki/")) {
                            KamatniStapkiActivity.startActivity(getActivity(), p.getName(), p.getFormattedLink());
                        } else {
                            CommonWebActivity.startActivity(getActivity(), p.getName(), true, p.getFormattedLink());
                        }
                    } else if (!p.getDescription().equals("") && !p.getDescription().equals("0")) {
                        navigateTo(ProductDetailsFragment.class, new Object[]{p});
                    }
                } else if (item.value instanceof ProductGroup) {
                    ProductGroup pg = (ProductGroup) item.value;
                    // Appending "_1" to id_2 makes the child fail the first-level check, so it
                    // shows pg's subgroups without loading or refreshing.
                    navigateTo(id_2 + "_1", ProductListFragment.class, new Object[]{header, productType, pg.getSubGroups()});
                }
            }
        });
    }

    @Override
    public void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(header);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        header = params[0].toString();
        productType = params[1].toString();
        if (firstLevel) {
            // For type "5" and locale "en" the file is "STB_product_5_en", which keeps caches
            // apart per type and language.
            groups_storage_file = "STB_product_{ID}_{LANG}".replace("{LANG}", getString(R.string.lang_locale)).replace("{ID}", productType);
            Object o = Api.getObjectFromStorage(groups_storage_file);
            if (o != null) {
                groups = (List<ProductGroup>) o;
                populateListView();
            }
            // The request runs even when cached groups were already shown; the last flag is true
            // only when nothing was cached.
            connect(3000, ServiceTaskMethods.getProduct(productType), new BlueResponseTypeXMLModel(new ProductParser(screenWidth)), true, true, false, o == null);
        } else {
            groups = (List<ProductGroup>) params[2];
            populateListView();
        }
    }
    
    private void populateListView() {
        // Clearing first lets the cached list and then the network result each fill the list
        // without duplicating items.
        adapter.clear();
        adapter.insertItems(groups, 3);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void refresh() {
        super.refresh();
        // Reusing request code 3000 makes serviceTastkFinished handle a refresh the same way as
        // the first load.
        connect(3000, ServiceTaskMethods.getProduct(productType), new BlueResponseTypeXMLModel(new ProductParser(screenWidth)), true, true, true, false);
    }
    
    @Override
    public void serviceTastkFinished(int requestCode, List<?> result, Object[] params, boolean cancelled, boolean connectionProblem, HttpURLConnection connection) {
        super.serviceTastkFinished(requestCode, result, params, cancelled, connectionProblem, connection);
        // An empty result leaves the current list and its cache as they are.
        if (firstLevel && requestCode == 3000 && result.size() > 0) {
            groups = (List<ProductGroup>) result;
            Api.saveObjectToStorage(result, groups_storage_file);
            populateListView();
        }
    }
    
    @Override
    protected int getViewLayout() { return com.dalvitix.R.layout.blue_fragment_common_listview; }
    
}
