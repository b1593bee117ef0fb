/*
 * Lists a product's details and opens web pages from two kinds of row. firstTimeNavigatedTo takes
 * the Product from params[0] and inserts it into the adapter, which supplies the rows. A row of
 * type 4 opens the product's link and a row of type 5 opens the application form, each logging a
 * screen through Api.sendGoogleAnalyticsScreen first or alongside.
 */
package mk.com.stb.modules.products;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.models.BlueListItem;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.ProductDetailsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.models.Product;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;

public class ProductDetailsFragment extends BlueMasterContentFragment implements ModulesConstants,
        ServiceTaskConstants, AdapterConstants {

    private ListView lvDetails;
    private ProductDetailsAdapter adapter;
    private Product product;

    @Override
    protected int getViewLayout() {
        return com.dalvitix.R.layout.blue_fragment_common_non_refreshable_listview;
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextDetails());

        lvDetails = v.findViewById(R.id.lvCommon);
        adapter = new ProductDetailsAdapter();
        adapter.setView(lvDetails);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem rowItem, View view, IBlueAdapter adapter) {
                if (rowItem.type == 4) {
                    Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextWeb());

                    // Links containing "/kamatni-stapki/" go to KamatniStapkiActivity, which
                    // handles document downloads; every other link opens in CommonWebActivity.
                    if (product.getFormattedLink().contains("/kamatni-stapki/")) {
                        KamatniStapkiActivity.startActivity(getActivity(), product.getName(), product.getFormattedLink());
                    } else {
                        CommonWebActivity.startActivity(getActivity(), product.getName(), true, product.getFormattedLink());
                    }
                } else if (rowItem.type == 5) {
                    // The form URL ends with the product's apply value; query parameters are added
                    // only for a logged-in user.
                    String urlApply = "https://www.bank.example/appform/" + product.getApply();
                    if (MyApp.getInstance() != null && MyApp.getInstance().isLoggedIn()) {
                        UserInfoData userInfo = MyApp.getInstance().getUserInfo();
                        // Example: a full name of "Ana Petrova Ilieva" gives firstName "Ana" and
                        // lastName "Petrova", and a one-word name gives an empty lastName.
                        // Uri.encode escapes spaces and reserved characters in every value.
                        String[] names = userInfo.getFullName().split(" ");
                        String firstname = names[0];
                        String lastname = names.length > 1 ? names[1] : "";
                        urlApply += "?firstName=" + Uri.encode(firstname) +
                                "&embg=" + Uri.encode(userInfo.getIdNo()) +
                                "&phone=" + Uri.encode(userInfo.getMobileNumber()) +
                                "&email=" + Uri.encode(userInfo.getEmail()) +
                                "&lastName=" + Uri.encode(lastname);
                    }
                    CommonWebActivity.startActivity(getActivity(), getString(R.string.apliciraj), true, urlApply);
                }
            }
        });
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);
        header.setTitle(product.getName());
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        // params[0] must be the Product; setHeader and the row click handler both read this field.
        product = (Product) params[0];
        adapter.insertItem(product, 3);
        adapter.notifyDataSetChanged();
    }
}
