/*
 * Shows payment requests kept in per-customer storage as a list grouped under headers, naming each
 * request's sender from a stored map of saved users. The first navigation builds the list from
 * storage alone. refresh() fetches the requests from the server, and serviceTastkFinished saves
 * that answer to storage before populateListView reads it back. Senders missing from the
 * saved-user map are looked up one at a time through afterPopulate and serviceTastkFinished, and
 * each answer is added to the map before the list is rebuilt. Tapping a row opens the payment
 * screen in a popup for that request.
 */
package mk.com.stb.modules.mbanking.social_pay.history;

import android.os.Bundle;
import android.os.Handler;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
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
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.modules.DynamicContentPopupActivity;
import mk.com.stb.modules.mbanking.social_pay.SPPaymentFragment;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;
import mk.com.stb.parsers.UserInfoParser;

public class SPRecievedRequestsFragment extends MasterSidemenuFragment implements ServiceTaskConstants {
    private ListView lvCommon;
    /**
     * Built in setupLayout and then used by setupEvents and populateListView, so both of those
     * need the layout set up first.
     */
    private SPRequestsAdapter adapter;
    /**
     * Parser handed to the 22300 fetch; it is created in setupEvents, so it must exist before
     * refresh() starts a fetch.
     */
    private IBlueOperationResult taskParse;
    // The requests the list shows, each with its sender as far as it is known.
    private List<SPPaymentRequest> shownRequests;

    public SPRecievedRequestsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that base-class setup reading id_2 already sees this
        // fragment's fresh value.
        id_2 = DalviTix.getUniqueId();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getViewLayout() {
        // Shared list layout from the DalviTix library; setupLayout expects it to contain
        // R.id.lvCommon.
        return com.dalvitix.R.layout.blue_fragment_common_listview;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        lvCommon = view.findViewById(R.id.lvCommon);
        lvCommon.setBackgroundColor(Api.getColor(R.color.stb_gray3_sp));
        lvCommon.setDividerHeight(2);
        adapter = new SPRequestsAdapter();
        adapter.setView(lvCommon);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        // The first display comes from storage only, with no server call, so the list stays as
        // last saved until refresh() or an observer update of type 26500.
        populateListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics each time the fragment resumes.
        Api.sendGoogleAnalyticsScreen("Topsi Pay - Baranja - Primeni");

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(MyApp.getInstance().isNavigateToCurrentSPRequests()) {
                    MyApp.getInstance().getObserverable().triggerObservers(30000, "");
                }
            }
        }, 700);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem listItem, View view, IBlueAdapter adapter) {
                // Relies on each row's value being the SPPaymentRequest that populateListView
                // passed to insertItems.
                SPPaymentRequest request = (SPPaymentRequest) listItem.value;

                // The popup receives a two-element array: a mode key first, then the tapped
                // request.
                Object[] data = new Object[2];
                data[0] = "sp_payment";
                data[1] = request;

                DynamicContentPopupActivity.startActivity(getActivity(), SPPaymentFragment.class, data);
            }
        });

        /**
         * Parses the received requests
         */
        taskParse = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                // params[0] is read as the Gson instance and params[1] as the raw response text.
                Gson gson = (Gson) params[0];
                String response = params[1].toString();

                JsonObject json = (new JsonParser()).parse(response).getAsJsonObject();
                // The response must be a JSON object holding a PaymentRequests array; each element
                // maps straight onto SPPaymentRequest.
                JsonArray jsonArray = json.getAsJsonArray("PaymentRequests");

                SPPaymentRequest[] payments = gson.fromJson(jsonArray.toString(), SPPaymentRequest[].class);
                // Arrays.asList gives a fixed-size list backed by the array, so callers must not
                // add or remove entries.
                List<SPPaymentRequest> paymentRequests = Arrays.asList(payments);

                return paymentRequests;
            }
        };
    }

    private void getReceivedPaymentRequests(boolean refresh) {
        // The last two flags take refresh and its negation, so a refresh and a first load are
        // flagged opposite ways; type 22300 routes the answer to serviceTastkFinished.
        connect(22300, ServiceTaskMethods.spGetRecievedPaymentRequests(), new BlueResponseTypeGSONModel(taskParse), true, false, refresh, !refresh);
    }

    @Override
    public void refresh() {
        super.refresh();
        // A refresh always goes to the server, unlike the first navigation.
        getReceivedPaymentRequests(true);
    }

    //USER METHODS
    private void populateListView() {
        // get all stored requests
        List<SPPaymentRequest> spPaymentRequestList = (List<SPPaymentRequest>) Api.getObjectFromStorage("STB_sp_received_requests_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
        // Both storage keys end with the current customer code, so each customer sees only their
        // own stored requests and saved users; with nothing stored yet the list shows empty.
        if (spPaymentRequestList == null) {
            spPaymentRequestList = new ArrayList<>();
        }

        // get all saved users
        LinkedHashMap<String, SPUser> savedClientsMap = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

        // group the requests under the list headers
        LinkedHashMap<String, List<SPPaymentRequest>> monthsMap = new LinkedHashMap<>();

        // With no saved users stored, an empty map is used, so every sender is looked up.
        if (savedClientsMap == null) {
            savedClientsMap = new LinkedHashMap<>();
        }

        for (SPPaymentRequest pr : spPaymentRequestList) {
            // A sender found in the map gets that SPUser; otherwise spUser is cleared to null,
            // dropping any user the stored object carried, which is what makes afterPopulate look
            // the sender up.
            if (savedClientsMap.containsKey(pr.getFromClientId())) {
                pr.setSpUser(savedClientsMap.get(pr.getFromClientId()));

                // Both branches insert the request, so every stored request is shown whether or
                // not its sender is known yet.
                Api.insertPaymentsInMap(monthsMap, pr);
            } else {
                pr.setSpUser(null);

                Api.insertPaymentsInMap(monthsMap, pr);
            }
        }

        // The adapter is cleared and refilled with one header per map key, in the map's insertion
        // order, each followed by that key's requests.
        adapter.clear();
        for (Map.Entry<String, List<SPPaymentRequest>> entry : monthsMap.entrySet()) {
            adapter.insertHeader(entry.getKey().toString());
            adapter.insertItems(entry.getValue(), 4);
        }
        adapter.notifyDataSetChanged();

        // Starting at index 0 rescans from the top, so after each saved lookup the next unknown
        // sender is found from the beginning again.
        afterPopulate(spPaymentRequestList, 0);

    }

    /**
     * Starts at most one lookup per pass, for the first unknown sender from fromIndex on. Its
     * response saves the user and calls populateListView again, which reaches the next unknown
     * sender, so senders resolve one at a time; a failed lookup goes on from the request after it.
     */
    private void afterPopulate(List<SPPaymentRequest> spPaymentRequestList, int fromIndex) {
        // Kept so a failed lookup in serviceTastkFinished can resume over the same list.
        shownRequests = spPaymentRequestList;
        //Fetch the user info for the first request without a known user
        for (int i = fromIndex; i < spPaymentRequestList.size(); i++) {
            SPPaymentRequest pr = spPaymentRequestList.get(i);
            if (pr.getSpUser() == null) {
                // Request type is the list index plus 8050; for example, index 2 gives 8052. Every
                // index lands in the >= 8050 branch.
                connect(i + 8050, ServiceTaskMethods.getUserInfoByUserId(pr.getFromClientId()), new BlueResponseTypeXMLModel(new UserInfoParser()), new Object[]{pr.getFromClientId()}, true, false, false, true);
                break;
            }
        }
    }

    //CONNECTION RESULT
    @Override
    public void serviceTastkFinished(int requestType, List<?> loadedData, Object[] customFields, boolean success, boolean cached, HttpURLConnection connection) {
        super.serviceTastkFinished(requestType, loadedData, customFields, success, cached, connection);
        // Every finished task, lookups included, renews the user session before its result is
        // handled.
        Api.renewUserSession();
        if (requestType == 22300) {
            // Observers get event 28000 with a badge value that Api.calculateBadgeSP computes from
            // the fetched list.
            MyApp.getInstance().getObserverable().triggerObservers(28000, "", Api.calculateBadgeSP((List<SPPaymentRequest>) loadedData));
            // Saving must come before populateListView, because that method reads the requests
            // back from storage rather than from loadedData.
            Api.saveObjectToStorage(loadedData, "STB_sp_received_requests_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
            populateListView();
        } else if (requestType >= 8050) {
            try {
                // The lookup answer is expected as a single UserInfo at index 0; an empty list
                // throws and goes to the catch below.
                UserInfo userInfo = (UserInfo) loadedData.get(0);

                String userId = userInfo.getUserId();

                SPUser user = new SPUser();
                // A null full name yields the deleted-user label instead of an empty name.
                if (userInfo.getFullName() != null)
                    user.setName(Api.beautifyName(userInfo.getFullName()));
                else
                    user.setName(getString(R.string.deleted_user));

                // Every user saved this way is flagged shouldHide and keyed in the map by the user
                // id from the answer.
                user.setShouldHide(true);
                user.setClientId(userId);

                // The stored map is re-read and written back whole. Any exception in this branch
                // is printed, and the lookup moves on to the next unknown sender.
                LinkedHashMap<String, SPUser> clients = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                if (clients == null)
                    clients = new LinkedHashMap<>();
                clients.put(userId, user);
                Api.saveObjectToStorage(clients, "STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

                // Rebuilding picks up the new name and, through afterPopulate, starts the lookup
                // for the next unknown sender.
                populateListView();

            } catch (Exception e) {
                e.printStackTrace();
                // For example, a failed 8052 lookup resumes the scan at index 3.
                afterPopulate(shownRequests, requestType - 8050 + 1);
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
        // Event 26500 rebuilds the list from storage without contacting the server.
        if (type == 26500)
            populateListView();
    }

    // ------------------------------------------------
    // MARK: - View
    // ------------------------------------------------
    @Override
    protected void setHeader(Toolbar headerLayout) {
        super.setHeader(headerLayout);
        headerLayout.setTitle(getString(R.string.sent_requests));
        headerLayout.inflateMenu(R.menu.side_menu_white);
        headerLayout.setNavigationIcon(Api.getDrawable(R.drawable.sp_back_to_main));
    }

    @Override
    protected void setupSideMenuEvents() {
        // isInitialFragment returns true here, so this guard passes; a subclass returning false
        // skips the base side-menu events and population, and sideMenuAlreadyHandled then reports
        // true.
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
