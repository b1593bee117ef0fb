/*
 * Fetches payment requests through spGetSentPaymentRequests and lists them grouped under headers,
 * naming the recipient of each single-recipient request from the stored map of saved users. The
 * fetched list is kept in memory only. The first navigation, refresh() and observer event 27000
 * all start a fetch, and serviceTastkFinished stores the result in paymentRequests before
 * rebuilding the view. Unknown single recipients are looked up one at a time, and each answer is
 * added to the saved-user map, followed by a full rebuild. Tapping a row opens a popup whose
 * screen depends on the recipient count.
 */
package mk.com.stb.modules.mbanking.social_pay.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.SPRequestsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.UserInfo;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.sp.SPClient;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.modules.DynamicContentPopupActivity;
import mk.com.stb.modules.mbanking.social_pay.SPPaymentFragment;
import mk.com.stb.modules.mbanking.social_pay.SPShareFragment;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;
import mk.com.stb.parsers.UserInfoParser;

public class SPRequestsFragment extends MasterSidemenuFragment implements ServiceTaskConstants {
    private ListView lvCommon;
    private SPRequestsAdapter adapter;
    /**
     * Last parsed fetch result; it is null until the first 22220 answer arrives, and
     * populateListView treats that as an empty list.
     */
    private List<SPPaymentRequest> paymentRequests;
    private IBlueOperationResult taskParse;

    public SPRequestsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that base-class setup sees this fragment's new id_2 value.
        id_2 = DalviTix.getUniqueId();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getViewLayout() {
        return com.dalvitix.R.layout.blue_fragment_common_listview;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        lvCommon = (ListView) view.findViewById(R.id.lvCommon);
        lvCommon.setBackgroundColor(Api.getColor(R.color.stb_gray3_sp));
        lvCommon.setDividerHeight(2);
        // Built here and later filled by populateListView and given its click listener in
        // setupEvents.
        adapter = new SPRequestsAdapter();
        adapter.setView(lvCommon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics on every resume.
        Api.sendGoogleAnalyticsScreen("Topsi Pay - Baranja - Isprateni");
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem listItem, View view, IBlueAdapter adapter) {
                SPPaymentRequest request = (SPPaymentRequest) listItem.value;

                // Only rows from populateListView reach here, and it skips requests with a null
                // clients list, so getClientsList() is non-null; more than one client opens
                // SPShareFragment, otherwise SPPaymentFragment.
                if (request.getClientsList().size() > 1) {
                    Object[] data = new Object[2];
                    data[0] = "sp_payment_info";
                    data[1] = request;

                    DynamicContentPopupActivity.startActivity(getActivity(), SPShareFragment.class, data);
                    return;
                }

                // Both branches pass the same two-element array, with the mode key first and the
                // request second; only the hosted fragment class differs.
                Object[] data = new Object[2];
                data[0] = "sp_payment_info";
                data[1] = request;

                DynamicContentPopupActivity.startActivity(getActivity(), SPPaymentFragment.class, data);
            }
        });

        taskParse = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                Gson gson = (Gson) params[0];
                String response = params[1].toString();

                // The response must be a JSON object with a PaymentRequests array; each element is
                // mapped to SPPaymentRequest, and then its clients list is filled in by hand.
                JsonObject json = (new JsonParser()).parse(response).getAsJsonObject();
                JsonArray jsonRequestsArray = json.getAsJsonArray("PaymentRequests");

                List<SPPaymentRequest> paymentRequests = new ArrayList<>();

                for (JsonElement jsonPayment : jsonRequestsArray) {
                    JsonObject jsonPr = jsonPayment.getAsJsonObject();
                    SPPaymentRequest pr = gson.fromJson(jsonPayment.toString(), SPPaymentRequest.class);

                    // "clients" may be one object or an array: getAsJsonObject throws when the
                    // member holds an array, which falls through to the array attempt, and a
                    // missing member fails both ways.
                    try {
                        // "clients" holding a single object
                        SPClient client = gson.fromJson(jsonPr.getAsJsonObject("clients").toString(), SPClient.class);
                        List<SPClient> clientList = new ArrayList<>();
                        clientList.add(client);
                        // Either form ends as a new list, so a single recipient becomes a
                        // one-element list.
                        pr.setClientsList(clientList);
                    } catch (Exception e) {
                        try {
                            // otherwise "clients" is read as an array
                            SPClient[] clients = gson.fromJson(jsonPr.getAsJsonArray("clients").toString(), SPClient[].class);
                            List<SPClient> clientList = new ArrayList<>();
                            for(SPClient client : clients) {
                                clientList.add(client);
                            }
                            pr.setClientsList(clientList);
                        } catch (Exception ignored) {}
                    }

                    // Each element is added even when neither form parsed, which leaves its
                    // clients list untouched by this step; populateListView skips such a request
                    // if that list is null.
                    paymentRequests.add(pr);
                }

                return paymentRequests;
            }
        };
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        // First navigation fetches from the server at once, passing refresh as false.
        getSentPaymentRequests(false);

    }

    @Override
    public void refresh() {
        super.refresh();
        getSentPaymentRequests(true);
    }

    private void getSentPaymentRequests(boolean refresh) {
        // Type 22220 routes the parsed list to serviceTastkFinished; the last two flags take
        // refresh and its negation.
        connect(22220, ServiceTaskMethods.spGetSentPaymentRequests(), new BlueResponseTypeGSONModel(taskParse), true, false, refresh, !refresh);
    }

    private void populateListView() {
        if (paymentRequests == null) {
            paymentRequests = new ArrayList<>();
        }
        // The loop and afterPopulate work on the same list object as paymentRequests, so spUser
        // values set here last until the next fetch replaces that list.
        List<SPPaymentRequest> spPaymentRequestList = paymentRequests;

        // get all saved users
        LinkedHashMap<String, SPUser> savedClientsMap = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
        if (savedClientsMap == null) {
            savedClientsMap = new LinkedHashMap<>();
        }


        // group the requests under the list headers
        LinkedHashMap<String, List<SPPaymentRequest>> monthsMap = new LinkedHashMap<>();

        for (SPPaymentRequest pr : spPaymentRequestList) {
            // Requests without a clients list are not shown at all.
            if (pr.getClientsList() == null) {
                continue;
            }

            // Multi-recipient requests are shown without touching spUser and are never looked up,
            // because afterPopulate only handles requests with exactly one client.
            if (pr.getClientsList().size() > 1) {
                //The payment request is for multiple users

                Api.insertPaymentsInMap(monthsMap, pr);
                continue;
            }

            //Single payment request
            if (savedClientsMap.containsKey(pr.getClientsList().get(0).getToClient())) {
                //Request for saved user
                pr.setSpUser(savedClientsMap.get(pr.getClientsList().get(0).getToClient()));

                // Matching uses the single client's getToClient value as the key into the
                // saved-user map.
                Api.insertPaymentsInMap(monthsMap, pr);
            } else {
                //Request for unsaved user
                pr.setSpUser(null);

                // Clearing spUser on a miss is what marks the request for afterPopulate's lookup.
                Api.insertPaymentsInMap(monthsMap, pr);
            }
        }

        // Rebuilt from scratch: one header per map key in insertion order, each followed by its
        // requests.
        adapter.clear();
        for (Map.Entry<String, List<SPPaymentRequest>> entry : monthsMap.entrySet()) {
            adapter.insertHeader(entry.getKey().toString());
            adapter.insertItems(entry.getValue(), 3);
        }
        adapter.notifyDataSetChanged();

        // Each rebuild starts at most one lookup, so unknown recipients resolve one per round
        // trip.
        afterPopulate(spPaymentRequestList);

    }

    private void afterPopulate(List<SPPaymentRequest> spPaymentRequestList) {
        //Fetch the user info for the first single request without a known user
        for (SPPaymentRequest pr : spPaymentRequestList) {
            if ((pr.getSpUser() == null) && (pr.getClientsList() != null) && (pr.getClientsList().size() == 1)) {
                // The request type is 8050 plus the request's indexOf position, so the first
                // request gives 8050; every such type lands in the >= 8050 branch, where the index
                // is not read back.
                connect(spPaymentRequestList.indexOf(pr) + 8050, ServiceTaskMethods.getUserInfoByUserId(pr.getClientsList().get(0).getToClient()), new BlueResponseTypeXMLModel(new UserInfoParser()), new Object[]{pr.getClientsList().get(0).getToClient()}, true, false, false, true);
                break;
            }
        }
    }

    //CONNECTION RESULT
    @Override
    public void serviceTastkFinished(int requestType, List<?> loadedData, Object[] customFields, boolean success, boolean cached, HttpURLConnection connection) {
        super.serviceTastkFinished(requestType, loadedData, customFields, success, cached, connection);
        Api.renewUserSession();
        if (requestType == 22220) {
            // The fetched list replaces the in-memory one as a whole; nothing is written to
            // storage here.
            paymentRequests = (List<SPPaymentRequest>) loadedData;
            populateListView();
        } else if (requestType >= 8050) {
            try {
                // Expects a single UserInfo as the first element; an empty or differently typed
                // answer throws into the catch.
                UserInfo userInfo = (UserInfo) loadedData.get(0);

                String userId = userInfo.getUserId();

                SPUser user = new SPUser();
                // A null full name gives the deleted-user label.
                if (userInfo.getFullName() != null)
                    user.setName(Api.beautifyName(userInfo.getFullName()));
                else
                    user.setName(getString(R.string.deleted_user));

                user.setShouldHide(true);
                // The entry is keyed by the returned user id and flagged shouldHide.
                user.setClientId(userId);

                // Re-read and written back whole. A missing stored map starts empty; any other
                // exception here is printed and swallowed, and the list is not rebuilt.
                LinkedHashMap<String, SPUser> clients = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                if (clients == null) {
                    clients = new LinkedHashMap<>();
                }
                clients.put(userId, user);
                Api.saveObjectToStorage(clients, "STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

                // The rebuild applies the new name and, via afterPopulate, asks for the next
                // unknown recipient.
                populateListView();

            } catch (Exception e) {
                // No further lookup starts from here, so the remaining unknown recipients wait
                // until populateListView runs again.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void serviceTastkUnauthorized(int requestType, List<?> response, Object[] customFields, boolean success, boolean cached, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(requestType, response, customFields, success, cached, connection);
        // Unauthorized answers hand the request type and connection to
        // Api.triggerDestroyUserSession.
        Api.triggerDestroyUserSession(requestType, connection);
    }

    @Override
    public void onUpdate(Object[] set, int type, String key, Observable o, Object data) {
        super.onUpdate(set, type, key, o, data);
        // Event 27000 starts a refreshing fetch rather than a local rebuild, since this list lives
        // only in memory.
        if (type == 27000)
            getSentPaymentRequests(true);
    }

    // ------------------------------------------------
    // MARK: - View
    // ------------------------------------------------
    @Override
    protected void setHeader(Toolbar headerLayout) {
        super.setHeader(headerLayout);
        headerLayout.setTitle(getString(R.string.received_requests));
        headerLayout.inflateMenu(R.menu.side_menu_white);
        headerLayout.setNavigationIcon(Api.getDrawable(R.drawable.sp_back_to_main));
    }

    @Override
    protected void setupSideMenuEvents() {
        // isInitialFragment is true here, so this guard passes; a subclass returning false skips
        // the base side-menu events and population, and sideMenuAlreadyHandled then reports true.
        if (!isInitialFragment())
            return;

        super.setupSideMenuEvents();
    }

    @Override
    protected boolean sideMenuAlreadyHandled() {
        return !isInitialFragment();
    }

    @Override
    protected boolean hasSideMenu() {
        return true;
    }

    @Override
    protected void populateSideMenu() {
        if (!isInitialFragment())
            return;

        super.populateSideMenu();
    }

    // ------------------------------------------------
    // MARK: - Side Menu
    // ------------------------------------------------
    protected boolean isInitialFragment() {
        // Always true in this class; it drives the three side-menu guards above.
        return true;
    }

    protected Account getAccount() {
        // The side menu uses the app-wide current account from MyApp.
        return MyApp.getInstance().getAccount();
    }

    @Override
    protected Account getSideMenuAccount() {
        return getAccount();
    }

    /**
     * Left empty, so this fragment adds no payment, account or other side-menu items of its own.
     */
    @Override
    protected void addPaymentSideMenuItems(Account a) {

    }

    @Override
    protected void addAccountrSideMenuItems() {

    }

    @Override
    protected void addOtherSideMenuItems() {

    }
}
