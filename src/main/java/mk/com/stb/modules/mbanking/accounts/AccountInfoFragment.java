/*
 * Shows the info section for one account as a list and loads its data through numbered service
 * tasks: request 8303 always fetches the localized account info, and request 8310 fetches the
 * currency exchange accounts only when the account has payments. accountInfoCounter holds how many
 * of those requests are still outstanding. Each post-execute callback decrements it, and
 * setAccountInfo fills the list, side menu and activity tabs once it reaches zero. Tapping a row
 * of type 4 or 5 opens the reserved funds or not-due installments screen. Update event 12200
 * rebuilds the list from the account's current data, and event 12720 requests the info again.
 */
package mk.com.stb.modules.mbanking.accounts;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.adapters.list_adapters.BlueSideMenuAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Observable;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.InfoAdapter;
import mk.com.stb.adapters.list_adapters.SideMenuAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.CurrencyExchangeAccount;
import mk.com.stb.models.Info;
import mk.com.stb.modules.DynamicContentActivity;
import mk.com.stb.modules.mbanking.AccountInfoActivity;
import mk.com.stb.modules.mbanking.AccountInfoMasterFragment;
import mk.com.stb.modules.mbanking.transactions.NotDueInstallmentsFragment;
import mk.com.stb.modules.mbanking.transactions.ReservedFundsFragment;
import mk.com.stb.parsers.AccountInfoParser;
import mk.com.stb.parsers.CurrencyExchangeAccountsParser;

/**
 * Zadolžena za:
 * <ul>
 * <li>Sekcija INFO za smetka</li>
 * </ul>
 */
public class AccountInfoFragment extends AccountInfoMasterFragment {

    /**
     * Count of info requests still pending. The initial 2 is overwritten in firstTimeNavigatedTo
     * and refresh before any request is sent.
     */
    private int accountInfoCounter = 2;
    /**
     * Result of request 8310, also copied onto the account in serviceTastkFinished.
     */
    private List<CurrencyExchangeAccount> currencyExchangeAccounts;
    private InfoAdapter adapter;
    private ListView lvInfo;


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_listview_smalll_padding;
    }

    @Override
    protected boolean isInitialFragment() {
        return true;
    }

    @Override
    protected void setupLayout(final View view) {
        super.setupLayout(view);

        Api.sendGoogleAnalyticsScreen("Info za smetka");

        lvInfo = (ListView) view.findViewById(R.id.lvCommon);

        adapter = new InfoAdapter();
        adapter.setView(lvInfo);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        // Rows of any other type do nothing when tapped.
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem blueListItem, View convertView, IBlueAdapter adapter) {
                // type 4: reserved funds, type 5: not due installments
                if (blueListItem.type == 4) {
                    DynamicContentActivity.startActivity(getActivity(), ReservedFundsFragment.class);
                } else if (blueListItem.type == 5) {
                    DynamicContentActivity.startActivity(getActivity(), NotDueInstallmentsFragment.class);
                }
            }
        });
    }

    @Override
    protected void setupSideMenuEvents() {
        super.setupSideMenuEvents();

        // Clears two inherited task references right after the base class has wired the side-menu
        // events.
        taskManageAccounts = null;
        taskUserInfoData = null;
    }

    @Override
    protected BlueSideMenuAdapter getSideMenuAdapter() {
        return new SideMenuAdapter();
    }

    @Override
    public void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.info_za_smetka));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // Expects one response for 8303, plus one for 8310 when payments are enabled. For example,
        // with payments the counter is 2: the first post-execute leaves 1 and shows nothing, and
        // the second reaches 0 and fills the list.
        int items = 1;
        accountInfoCounter = items;

        if (getAccount().getPayments()) {
            accountInfoCounter = items + 1;
        }

        // When Api.setAccountType returns true, the account's existing data is shown at once,
        // because reset=true skips the counter check, and it is shown again when the requests
        // finish.
        if (Api.setAccountType(getAccount())) {
            setAccountInfo(true);
        }

        // The language id is kept as a string resource and parsed here; a non-numeric value would
        // throw NumberFormatException.
        String langt = getString(R.string.lang_id);
        int lng = Integer.parseInt(langt);

        connect(8303,
                ServiceTaskMethods.getAccountInfoLocalized(getAccount().getAccountNumber(), "0", lng),
                new BlueResponseTypeXMLModel(new AccountInfoParser(getAccount())),
                true, false, false, true);

        // The 8310 request must follow the counter logic above: it is sent only when the counter
        // was set to 2.
        if(getAccount().getPayments()) {
            connect(8310,
                    ServiceTaskMethods.getMyPayableAccountsForCurrencyExchange(getAccount().getAccountNumber()),
                    new BlueResponseTypeXMLModel(new CurrencyExchangeAccountsParser()),
                    true, true, false, true);
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        if (getAccount() == null) {
            return;
        }

        // Only 8303 is requested here, so one response brings the counter to 0.
        accountInfoCounter = 1;

        String langt = getString(R.string.lang_id);
        int lng = Integer.parseInt(langt);

        // Uses "1" as the second argument instead of the "0" used on first load, and a different
        // flag set.
        connect(8303,
                ServiceTaskMethods.getAccountInfoLocalized(getAccount().getAccountNumber(), "1", lng),
                new BlueResponseTypeXMLModel(new AccountInfoParser(getAccount())),
                true, false, true, false);
    }

    private void setAccountInfo(boolean reset) {
        // With reset false, the list is built only after the last pending response, when the
        // counter is exactly 0.
        if ((!reset) && accountInfoCounter != 0) {
            return;
        }

        populateListView();
        populateSideMenu();
        ((AccountInfoActivity) getActivity()).addAccountInfoTabs(true);
    }

    private void populateListView() {
        adapter.clear();

        // Null entries in the account's info list become empty header rows. Other entries are
        // inserted with their own type, which the click listener later checks for 4 and 5.
        for (Info curr : getAccount().getInfo()) {

            if (curr == null) {
                adapter.insertHeader("");
            } else {
                adapter.insertItem(curr, curr.getType());
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void serviceTastkFinished(int id, List<?> items, Object[] params, boolean useLogoutListener, boolean n_requestLocationUpdates, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(id, items, params, useLogoutListener, n_requestLocationUpdates, urlConnection);

        // Renews the user session after every finished task, whatever its id.
        Api.renewUserSession();

        switch (id) {
            case 8310: {
                // Unchecked cast: the items are assumed to be the CurrencyExchangeAccount list
                // produced by CurrencyExchangeAccountsParser.
                currencyExchangeAccounts = (List<CurrencyExchangeAccount>) items;
                getAccount().setCurrencyExchangeAccounts(currencyExchangeAccounts);

                break;
            }
        }
    }

    @Override
    public void serviceTastkPostExecute(int id, List<?> items, Object[] params, boolean useLogoutListener, boolean n_requestLocationUpdates, HttpURLConnection urlConnection) {
        super.serviceTastkPostExecute(id, items, params, useLogoutListener, n_requestLocationUpdates, urlConnection);

        switch (id) {
            // Both request ids count down the same counter, so their order of completion does not
            // matter.
            case 8303:
            case 8310: {
                accountInfoCounter--;
                setAccountInfo(false);
                break;
            }
        }
    }

    @Override
    public void serviceTastkUnauthorized(int id, List<?> items, Object[] params, boolean useLogoutListener, boolean n_requestLocationUpdates, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(id, items, params, useLogoutListener, n_requestLocationUpdates, urlConnection);
        // A rejected request hands its id and connection to Api to end the user session.
        Api.triggerDestroyUserSession(id, urlConnection);
    }

    @Override
    public void onUpdate(Object[] params, int num, String string, Observable sender, Object obj) {
        super.onUpdate(params, num, string, sender, obj);

        switch (num) {
            // Rebuilds the rows from data already held by the account, without any network call.
            case 12200: {
                populateListView();
                break;
            }
            case 12720: {
                // Only 8303 is requested again; the currency exchange accounts are not re-fetched,
                // so one response finishes the count.
                accountInfoCounter = 1;

                String langt = getString(R.string.lang_id);
                int lng = Integer.parseInt(langt);

                connect(8303,
                        ServiceTaskMethods.getAccountInfoLocalized(getAccount().getAccountNumber(), "0", lng),
                        new BlueResponseTypeXMLModel(new AccountInfoParser(getAccount())),
                        false, true, false, false);
                break;
            }
        }
    }

}
