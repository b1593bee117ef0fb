/*
 * Lists the products a user can apply for and routes each tap to the matching flow. setupLayout
 * binds the adapter to the list, setupEvents attaches the click handler to that same adapter, and
 * the list is filled on first navigation. The term deposit entry always appears, while the Visa
 * Plus entry depends on the feature flags and the app-wide Visa Direct alias result. Tapping term
 * deposit opens the product apply screen, and Visa Plus opens a non-cancelable info dialog
 * offering activation, a details page or dismissal.
 */
package mk.com.stb.modules.mbanking.apply;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.ProductsApplyAdapter;
import mk.com.stb.api.Constants;
import mk.com.stb.models.FeaturesData;
import mk.com.stb.modules.DynamicContentWhiteActivity;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.MbankingMasterFragment;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectLinkMobileFragment;

public class ProductsApplyFragment extends MbankingMasterFragment implements Constants {

    private ListView lvAccounts;
    private ProductsApplyAdapter adapter;

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        lvAccounts = v.findViewById(R.id.lvCommon);
        // The adapter is created here and used by setupEvents and populateListView, so this method
        // must run before either of them.
        adapter = new ProductsApplyAdapter();
        adapter.setView(lvAccounts);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        populateListView();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int i, BlueListItem blueListItem, View view, IBlueAdapter iBlueAdapter) {
                // The cast holds because populateListView inserts only NameValuePair values; any
                // other value code falls to the default case and is ignored.
                NameValuePair nameValuePair = (NameValuePair) blueListItem.value;
                switch (nameValuePair.getValue()) {
                    case "TermDeposit":
                        // The tapped value is passed on as PRODUCT_TYPE, so a term deposit tap
                        // hands "TermDeposit" to ProductApplyFragment.
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new NameValuePair("PRODUCT_TYPE", nameValuePair.getValue()));
                        DynamicContentWhiteActivity.startActivity(getActivity(), ProductApplyFragment.class, params);
                        break;
                    case "VisaPlus":
                        showVisaPlusInfoDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showVisaPlusInfoDialog() {
        View dv = LayoutInflater.from(requireContext()).inflate(R.layout.visa_plus_info_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dv)
                .setCancelable(false)
                .create();
        dialog.show();
        BlueButton btnActivate = dv.findViewById(R.id.button_activate);
        BlueButton btnLater = dv.findViewById(R.id.button_maybe_later);
        TextView descriptionVisaDirect = dv.findViewById(R.id.desc_4);


        // This text opens the details page without dismissing the dialog, so the dialog is still
        // open when the user comes back.
        descriptionVisaDirect.setOnClickListener(v -> {
            openVisaDirectLink();
        });

        btnActivate.setOnClickListener(v -> {
            dialog.dismiss();
            DynamicContentWhiteActivity.startActivity(getActivity(), VisaDirectLinkMobileFragment.class);
        });

        btnLater.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    private void openVisaDirectLink() {
        CommonWebActivity.startActivity(getActivity(), "Visa Direct", true, "https://www.bank.example/visa-direct/");
    }

    private void populateListView() {
        // Clearing first keeps a repeated call from adding the entries twice.
        adapter.clear();
        adapter.insertItem(new NameValuePair(getString(R.string.term_deposit), "TermDeposit"), 3);
        FeaturesData features = MyApp.getInstance().getFeaturesData();
        // Missing feature data is treated as Visa Direct being disabled.
        boolean isVisaDirectEnabled = features != null && features.isVisaDirectEnabled();
        VisaDirectAliasResult aliasResult = MyApp.getInstance().getVisaDirectAliasResult();
        // For example, with Visa Direct enabled and an alias status of "ActiveAliasInCurrentBank",
        // no Visa Plus entry is added, and a null alias result also hides it.
        if (isVisaDirectEnabled && aliasResult != null && !"ActiveAliasInCurrentBank".equals(aliasResult.getVisaDirectAliasStatus())) {
            adapter.insertItem(new NameValuePair(getString(R.string.visa_plus_profile), "VisaPlus"), 3);
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();
    }


}
