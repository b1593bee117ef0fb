/*
 * Shows the home screen as a grid of tiles, each carrying an action code that onItemClick maps to
 * a destination screen. setupLayout configures the grid, creates the adapter and calls rebind,
 * which fills the tiles. rebind also asks for notification permission on Android 13 and later and
 * starts push services. Several paths set the shared MyApp social-pay, Topsi and software-token
 * flags and then open LoginActivity: a notification flag in setupLayout, an intent extra in
 * onCreate, an auto flag in onNavigatedTo and tiles 4, 11 and 12. onUpdate handles observer
 * messages from the hosting activity for payments, logout, popups and a permission result.
 */
package mk.com.stb.modules.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.R;
import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.models.BlueListItem;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.MyPushServiceManager;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.recycler_view_adapters.HomeButtonsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.HomeButton;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.modules.DynamicContentActivity;
import mk.com.stb.modules.DynamicContentPopupActivity;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.calculators.CalculatorActivity;
import mk.com.stb.modules.fx_rates.FxRatesActivity;
import mk.com.stb.modules.locations.groups.LocationGroupsActivity;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.mbanking.payments.epayment_handler.EpaymentHandlerActivity;
import mk.com.stb.modules.mbanking.personalize.PersonalizeListFragment;
import mk.com.stb.modules.pcelka.PcelkaActivity;
import mk.com.stb.modules.products.ProductsActivity;

public class HomeFragment extends BaseFragment implements ModulesConstants, AdapterConstants, Constants, PaymentConstants {

    private RecyclerView rvButtons;
    private HomeButtonsAdapter adapter;

    @Override
    protected int getViewLayout() {
        return R.layout.blue_fragment_default_non_refreshable_recyclerview;
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        Api.sendGoogleAnalyticsScreen("Poceten ekran");

        // A one-shot flag, cleared before login opens so the next setupLayout does not open it
        // again.
        if (MyApp.getInstance().isNavigateToMBankingFromNotification()) {
            MyApp.getInstance().setNavigateToMBankingFromNotification(false);
            
            MyApp.getInstance().setIsFromSocialPay(false);
            MyApp.getInstance().setIsFromTopsi(false);
            MyApp.getInstance().setIsFromSoftwareToken(false);
            // navigate to login/registration
            LoginActivity.startActivity(getActivity());
        }

        rvButtons = (RecyclerView) v.findViewById(R.id.rvCommon);
        // INVISIBLE rather than GONE, so the grid keeps its place in the layout while hidden.
        rvButtons.setVisibility(View.INVISIBLE);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), getGridColSpan(), GridLayoutManager.VERTICAL, false);
        // Reads the item type at each position: types 3 and 4 span 3 columns, 5 and 7 span 5,
        // everything else spans 1. GridLayoutManager rejects an item spanning more columns than it
        // has, so the column-count resource must cover the widest span used. The lookup runs
        // during layout, after adapter is assigned below.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (((BlueListItem) adapter.getDataSource().get(position)).type == 3) {
                    // TODO: proveri dali treba da bide getColSpan()
                    return 3;
                }
                if (((BlueListItem) adapter.getDataSource().get(position)).type == 4) {
                    // TODO: proveri dali treba da bide getColSpan()
                    return 3;
                }

                if (((BlueListItem) adapter.getDataSource().get(position)).type == 5 || ((BlueListItem) adapter.getDataSource().get(position)).type == 7) {
                    return 5;
                }

                return 1;
            }
        });

        rvButtons.setLayoutManager(mLayoutManager);

        adapter = new HomeButtonsAdapter();
        // The row span comes from resources, with 3 as the fallback.
        adapter.rowSpan = getGridRowSpan();
        adapter.setView(rvButtons);
        // Must come after the adapter is created, because rebind clears and fills it.
        rebind();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View v, IBlueAdapter adapter) {
                // item.value holds the HomeButton inserted in rebind, and its action code selects
                // the branch.
                HomeButton homeButton = (HomeButton) item.value;

                // Branches that set intent reach startActivity at the end; the others start their
                // own screen. Spacer tiles (action -1) and any unmatched code leave intent null,
                // so the click does nothing.
                Intent intent = null;
                if (homeButton.getAction() == 0) {
                    Api.sendGoogleAnalyticsScreen("Lokacii");
                    intent = new Intent(getActivity(), LocationGroupsActivity.class);
                } else if (homeButton.getAction() == 1) {
                    Api.sendGoogleAnalyticsScreen("Kursna lista");
                    intent = new Intent(getActivity(), FxRatesActivity.class);
                } else if (homeButton.getAction() == 2) {
                    Api.sendGoogleAnalyticsScreen("Kamatni stapki");
                    intent = new Intent(getActivity(), ProductsActivity.class);
                    // ProductsActivity receives a header title and a product id string; actions 3,
                    // 6 and 7 follow the same pattern.
                    intent.putExtra("params_header", getString(mk.com.stb.R.string.kamatni_stapki));
                    intent.putExtra("param_product_id", getString(mk.com.stb.R.string.id_kamatni_stapki));
                } else if (homeButton.getAction() == 3) {
                    Api.sendGoogleAnalyticsScreen("Karticki");
                    intent = new Intent(getActivity(), ProductsActivity.class);
                    intent.putExtra("params_header", getString(mk.com.stb.R.string.karticki));
                    intent.putExtra("param_product_id", getString(mk.com.stb.R.string.id_karticki));
                } else if (homeButton.getAction() == 4) {
                    // All three flags are cleared before the mobile-banking tile opens login.
                    MyApp.getInstance().setIsFromSocialPay(false);
                    MyApp.getInstance().setIsFromTopsi(false);
                    MyApp.getInstance().setIsFromSoftwareToken(false);
                    LoginActivity.startActivity(getActivity());
                    return;
                } else if (homeButton.getAction() == 6) {
                    Api.sendGoogleAnalyticsScreen("Krediti");
                    intent = new Intent(getActivity(), ProductsActivity.class);
                    intent.putExtra("params_header", getString(mk.com.stb.R.string.krediti));
                    intent.putExtra("param_product_id", getString(mk.com.stb.R.string.id_krediti));
                } else if (homeButton.getAction() == 7) {
                    Api.sendGoogleAnalyticsScreen("Depoziti");
                    intent = new Intent(getActivity(), ProductsActivity.class);
                    intent.putExtra("params_header", getString(mk.com.stb.R.string.depoziti));
                    intent.putExtra("param_product_id", getString(mk.com.stb.R.string.id_depoziti));
                } else if (homeButton.getAction() == 8) {
                    Api.sendGoogleAnalyticsScreen("Kalkulatori");
                    intent = new Intent(getActivity(), CalculatorActivity.class);
                } else if (homeButton.getAction() == 9) {
                    Api.sendGoogleAnalyticsScreen("Pcelka");
                    intent = new Intent(getActivity(), PcelkaActivity.class);
                } else if (homeButton.getAction() == 10) {
                    DynamicContentActivity.startActivity(getActivity(), PersonalizeListFragment.class);
                } else if (homeButton.getAction() == 11) {
                    // Asks for READ_CONTACTS with request code 3. When loadPermission returns 1,
                    // login opens at once with the social-pay flag. Otherwise a later result for
                    // code 3 arrives in onUpdate as message 1700.
                    if (((BlueMasterActivity) getActivity()).loadPermission(new String[]{android.Manifest.permission.READ_CONTACTS}, 3) == 1) {
                        MyApp.getInstance().setIsFromSocialPay(true);
                        MyApp.getInstance().setIsFromSoftwareToken(false);
                        LoginActivity.startActivity(getActivity());
                    }
                    return;
                } else if (homeButton.getAction() == 12) {
                    MyApp.getInstance().setIsFromSocialPay(false);
                    MyApp.getInstance().setIsFromTopsi(false);
                    MyApp.getInstance().setIsFromSoftwareToken(true);
                    LoginActivity.startActivity(getActivity());
                }

                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Column count from resources; any exception during the lookup falls back to 3.
     */
    private int getGridColSpan() {
        try {
            return getResources().getInteger(mk.com.stb.R.integer.home_buttons_colspan);
        } catch (Exception e) {
            return 3;
        }
    }

    private int getGridRowSpan() {
       try {
           return getResources().getInteger(mk.com.stb.R.integer.home_buttons_rowspan);
       } catch (Exception e) {
           return 3;
       }
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        // One-shot flag: cleared, then login opens in the software-token mode each time this
        // screen is navigated to while the flag is set.
        if (MyApp.getInstance().isAutoNavigatetoSoftwareToken()) {
            MyApp.getInstance().setAutoNavigatetoSoftwareToken(false);
            MyApp.getInstance().setIsFromSocialPay(false);
            MyApp.getInstance().setIsFromTopsi(false);
            MyApp.getInstance().setIsFromSoftwareToken(true);
            // navigate to login/registration
            LoginActivity.startActivity(getActivity());
        }
    }

    @Override
    protected void rebind() {
        super.rebind();

        // Clearing first lets a rebind after a locale change rebuild the tiles with fresh strings
        // instead of appending duplicates.
        adapter.clear();

        // Insertion order is display order. Each tile's action code matches an onItemClick branch,
        // such as 7 for deposits. The empty HomeButtons with action -1, inserted with 6, separate
        // tiles and match no branch.
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.depoziti), getString(mk.com.stb.R.string.h_stedi), 7, mk.com.stb.R.drawable.mmicon8), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.karticki), getString(mk.com.stb.R.string.h_apliciraj), 3, mk.com.stb.R.drawable.mmicon4), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.krediti), getString(mk.com.stb.R.string.h_apliciraj), 6, mk.com.stb.R.drawable.mmicon7), 3);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.token2), 12, mk.com.stb.R.drawable.mmicon_token), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.mbanking), 4, mk.com.stb.R.drawable.mmicon5), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.social_pay3), 11, mk.com.stb.R.drawable.mmicon_topsi_pay_new), 3);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.kamatni_stapki), 2, mk.com.stb.R.drawable.mmicon3), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.kursna_lista), 1, mk.com.stb.R.drawable.mmicon2), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.kalkulatori), getString(mk.com.stb.R.string.h_presmetaj), 8, mk.com.stb.R.drawable.mmicon9), 3);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.sb_lokacii), getString(mk.com.stb.R.string.h_najdi), 0, mk.com.stb.R.drawable.mmicon1), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.topsi), 10, mk.com.stb.R.drawable.mmicon_topsi_new), 3);
        adapter.insertItem(new HomeButton("", "", -1, -1), 6);
        adapter.insertItem(new HomeButton(getString(mk.com.stb.R.string.pcelka), getString(mk.com.stb.R.string.h_igraj), 9, mk.com.stb.R.drawable.mmicon10), 3);

        // One notification after all inserts rather than one per item.
        adapter.notifyDataSourceChanged();

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so it is
        // requested with code 1001 on each rebind while not granted. onUpdate's permission branch
        // acts only on code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
        }

        // requestPermissions does not block, so push services start without waiting for the user's
        // answer.
        MyPushServiceManager.initializePushServices(requireContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before layout; the activity check below guards against a detached
        // fragment.
        checkIfShouldNavigateToGenerateTokenFragment();
    }

    private void checkIfShouldNavigateToGenerateTokenFragment() {
        if(getActivity() == null){
            return;
        }
        // Launched from a push carrying this extra with a non-null value, the screen opens login
        // in the software-token mode.
        boolean generateTokenFromPush = getActivity().getIntent().hasExtra("com.welrotec.msm") && getActivity().getIntent().getExtras().get("com.welrotec.msm") != null;
        if (generateTokenFromPush) {
            MyApp.getInstance().setIsFromSocialPay(false);
            MyApp.getInstance().setIsFromTopsi(false);
            MyApp.getInstance().setIsFromSoftwareToken(true);
            // navigate to login/registration
            LoginActivity.startActivity(requireActivity());
        }
    }

    @Override
    public void onUpdate(Object[] tag, int message, String sender, Observable observable, Object data) {
        super.onUpdate(tag, message, sender, observable, data);

        // Every branch requires the sender to be the hosting activity's class name; messages from
        // other senders fall through. tag[2] here holds the Payment to open.
        if ((sender.equals(getActivity().getClass().toString())) && (message == 9020)) {
            PaymentActivity.startActivity(getActivity(), (Payment) tag[2], "o_as_new", "o_disable_for_quick_change");
            return;
        }

        // Message 12600 from the hosting activity logs the user out.
        if ((sender.equals(getActivity().getClass().toString())) && (message == 12600)) {
            Api.logout(getActivity());
            return;
        }

        // Popup request: tag[2] is turned into a string, tag[3] is an SPPaymentRequest and tag[4]
        // the Class to show. A failed cast or a short tag array is caught and printed, and no
        // popup opens.
        if ((sender.equals(getActivity().getClass().toString())) && (message == 9040)) {
            try {
                Object[] popupTag = new Object[2];
                popupTag[0] = tag[2].toString();
                popupTag[1] = (SPPaymentRequest) tag[3];

                Class c = (Class) tag[4];
                DynamicContentPopupActivity.startActivity(getActivity(), c, popupTag);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        // Permission result: tag[2] is the request code and tag[4] the grant results. Only code 3,
        // from the social-pay tile, is handled, opening EpaymentHandlerActivity with action
        // "start_sp" when the first result is granted. An empty result array opens nothing.
        if (message == 1700 && (sender.equals(getActivity().getClass().toString()))) {
            int[] grantResults = (int[]) tag[4];
            int requestCode = (int) tag[2];
            if (requestCode == 3) {
                if (grantResults.length > 0
                        && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED
                )) {
                    Intent intent = new Intent(getActivity(), EpaymentHandlerActivity.class);
                    intent.setAction("start_sp");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected boolean hasHomeButton() {
        return false;
    }
}
