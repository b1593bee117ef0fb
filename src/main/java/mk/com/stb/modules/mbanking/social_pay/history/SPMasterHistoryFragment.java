/*
 * Shows social-pay payment history as a list grouped under headers and fills in missing details
 * with follow-up requests. A subclass starts task 22100 or 22210. serviceTastkFinished keeps the
 * last 90 days, attaches saved users and calls afterService, which starts per-payment user lookups
 * and status checks whose task ids embed the payment id. The grouped map and its count are shared
 * fields: they are built when a reply arrives, handed to the adapter, and cleared in most
 * branches.
 */
package mk.com.stb.modules.mbanking.social_pay.history;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.SPHistoryAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.UserInfo;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.sp.SPPayment;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.modules.DynamicContentPopupActivity;
import mk.com.stb.modules.mbanking.social_pay.SPPaymentFragment;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;
import mk.com.stb.parsers.PaymentParser;
import mk.com.stb.parsers.UserInfoParser;

public class SPMasterHistoryFragment extends MasterSidemenuFragment
        implements ServiceTaskConstants, Constants {

    /**
     * Server dates are parsed with this pattern in the device's default locale and time zone.
     */
    private final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /**
     * Payments created more than this many days before now are left out of every list.
     */
    protected final int DAYS_TO_FILTER = 90;
    protected ListView lvCommon;
    protected SPHistoryAdapter adapter;
    protected IBlueOperationResult taskParse;
    protected List<SPPayment> spPaymentsList;
    /**
     * Built by prePopulateListView and handed to the adapter; null means nothing is waiting to be
     * shown, which serviceTastkPostExecute treats as a failed 22210 page.
     */
    private LinkedHashMap<String, List<SPPayment>> spValidPayments;
    /**
     * Count of payments put in the grouped map, reported to the pager as the number downloaded;
     * reset together with the map.
     */
    private int spValidPaymentCount = 0;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_sp_history;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        lvCommon = (ListView) view.findViewById(R.id.lvCommon);
        lvCommon.setDividerHeight(5);
        adapter = new SPHistoryAdapter();
        adapter.setView(lvCommon);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        // params[0] is the Gson instance and params[1] the JSON text, which must be an object
        // holding a Payments array; each array element becomes an SPPayment.
        taskParse = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                Gson gson = (Gson) params[0];
                String json = params[1].toString();

                JsonElement payments = new JsonParser().parse(json)
                        .getAsJsonObject().getAsJsonArray("Payments");
                SPPayment[] payment = gson.fromJson(payments.toString(),
                        SPPayment[].class);
                return Arrays.asList(payment);
            }
        };
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View v,
                                    IBlueAdapter adapter) {
                SPPayment payment = (SPPayment) item.value;
                String userId = null;
                SPPaymentRequest paymentRequest = new SPPaymentRequest();
                // Payment value "0" takes the other party from fromClient, and any other value
                // takes it from toClient; the saved user for that id, if any, comes from the app's
                // user map.
                if (payment.getPayment().equals("0")) {
                    userId = payment.getFromClient();
                } else {
                    userId = payment.getToClient();
                }
                paymentRequest.setFromClientId(userId);
                paymentRequest.setPaymentFromTo(payment.getPayment());
                paymentRequest.setStatus(payment.getStatusNalog());
                paymentRequest.setAmount(payment.getAmount());
                paymentRequest.setSpUser((SPUser) MyApp.getInstance().getSpUsers().get(userId));
                paymentRequest.setDateCreated(payment.getDateCreated());
                paymentRequest.setDescription(payment.getDescription());
                DynamicContentPopupActivity.startActivity(getActivity(),
                        SPPaymentFragment.class, new Object[]{"sp_payment", paymentRequest});

            }

        });
    }

    public void populateListView(
            LinkedHashMap<String, List<SPPayment>> listLinkedHashMap,
            boolean isRefresh) {
        // Always clears first, so each call replaces the whole list.
        adapter.clear();
        insertMapItemsInList(listLinkedHashMap);
        adapter.notifyDataSetChanged();
    }

    public void insertMapItemsInList(
            LinkedHashMap<String, List<SPPayment>> listLinkedHashMap) {
        for (Map.Entry<String, List<SPPayment>> listEntrys : listLinkedHashMap
                .entrySet()) {
            // LinkedHashMap keeps insertion order, so headers appear in the order the grouping
            // first met each key, each followed by its payments.
            adapter.insertHeader(listEntrys.getKey().toString());
            adapter.insertItems(listEntrys.getValue(), 3);
        }
    }

    @Override
    public void serviceTastkFinished(int action, List<?> items,
                                     Object[] methodsOptionsParams, boolean showProgress, boolean showError,
                                     HttpURLConnection conn) {
        super.serviceTastkFinished(action, items, methodsOptionsParams, showProgress, showError, conn);
        Api.renewUserSession();
        int paymentId = -1;
        // Per-payment tasks put the payment id first as an Integer; for 22210 the first option is
        // a Boolean, so the cast throws, the exception is swallowed and paymentId stays -1.
        try {
            paymentId = ((Integer) methodsOptionsParams[0]).intValue();
        } catch (Exception e) {

        }

        Log.e("PLUS ID", paymentId + "#");
        // Both list tasks are handled alike: keep the last 90 days, group with saved users, then
        // start follow-ups. The grouped map is shown later, in serviceTastkPostExecute.
        if (action == 22100) {
            spPaymentsList = filterRecentPayments((List<SPPayment>) items);
            prePopulateListView(spPaymentsList);
            afterService(spPaymentsList, showError);
        } else if (action == 22210) {
            spPaymentsList = filterRecentPayments((List<SPPayment>) items);
            prePopulateListView(spPaymentsList);
            afterService(spPaymentsList, showError);
        } else if ((paymentId != -1)
                && (action == 8050 + Integer
                .valueOf(paymentId).intValue())) {
            try {
                UserInfo user = (UserInfo) items.get(0);
                String clientId = user.getUserId();
                // A hidden placeholder user is built from the looked-up name, or from the
                // deleted-user label when the name is null.
                SPUser spUser = new SPUser();

                if (user.getFullName() != null)
                    spUser.setName(Api.beautifyName(user.getFullName()));
                else
                    spUser.setName(getString(R.string.deleted_user));
                spUser.setShouldHide(true);
                spUser.setClientId(clientId);
                // The saved-user map is stored under a name ending with the customer code; writing
                // it back lets prePopulateListView attach this user.
                LinkedHashMap<String, SPUser> users = (LinkedHashMap<String, SPUser>) Api
                        .getObjectFromStorage("STB_sp_all_saved_users_file_"
                                + MyApp.getInstance().getUserInfo()
                                .getCustomerCode());
                users.put(clientId, spUser);
                Api.saveObjectToStorage(users, "STB_sp_all_saved_users_file_"
                        + MyApp.getInstance().getUserInfo().getCustomerCode());
                // Regroups the current list so the payment gets its user, shows it cleared, then
                // resets the shared map and count.
                prePopulateListView(spPaymentsList);
                populateListView(spValidPayments, true);
                spValidPayments = null;
                spValidPaymentCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a failure, so the next unchecked payment gets its lookup; once every
            // payment is marked checked, the chain ends.
            afterService(spPaymentsList, showError);

        } else if ((paymentId != -1)
                && (action == 8440 + Integer
                .valueOf(paymentId).intValue())) {
            // Reply to a status check, task 8440 plus the payment ID (ID 12 gives 8452). Only
            // server status "7" or "8" changes anything: "7" sets the local status to "2" and "8"
            // sets it to "6".
            try {
                String newStatus = "2";
                Payment payment = (Payment) items.get(0);
                if (payment.getStatus().equals("7") || payment.getStatus().equals("8")) {
                    if (payment.getStatus().equals("8"))
                        newStatus = "6";
                    // Only the first payment with a matching ID is updated; the list is regrouped
                    // and shown cleared, and task 23000 sends the new status for its order id.
                    for (SPPayment p : spPaymentsList) {
                        if (p.getID().equals(String.valueOf(paymentId))) {
                            p.setStatusNalog(newStatus);
                            prePopulateListView(spPaymentsList);
                            populateListView(spValidPayments, true);
                            spValidPayments = null;
                            spValidPaymentCount = 0;
                            connect(23000, ServiceTaskMethods.spUpdatePaymentStatus(p.getNalogId(), newStatus),
                                new BlueResponseTypeStringModel(), true, false, showError, !showError);
                            break;
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void serviceTastkUnauthorized(int action, List<?> items,
                                         Object[] methodsOptionsParams, boolean showProgress, boolean showError,
                                         HttpURLConnection conn) {
        super.serviceTastkUnauthorized(action, items, methodsOptionsParams, showProgress, showError, conn);
        Api.triggerDestroyUserSession(action, conn);

    }

    /**
     * Rebuilds the grouped map from scratch. The other party is toClient when the payment value is
     * "1" and fromClient otherwise; its saved user is attached, or null when none is saved. Every
     * payment is grouped and counted either way, and the null users are what afterService later
     * looks up.
     */
    private void prePopulateListView(List<SPPayment> payments) {
        // Read from storage on each call, so users saved by a lookup reply are seen on the next
        // regroup.
        LinkedHashMap<String, SPUser> allSPUsers = (LinkedHashMap<String, SPUser>) Api
                .getObjectFromStorage("STB_sp_all_saved_users_file_"
                        + MyApp.getInstance().getUserInfo().getCustomerCode());

        spValidPayments = new LinkedHashMap<String, List<SPPayment>>();

        for (SPPayment p : payments) {
            if (p.getPayment().equals("1")) {
                if (allSPUsers.containsKey(p.getToClient())) {
                    SPUser user = allSPUsers.get(p.getToClient());
                    p.setSpUser(user);
                    spValidPaymentCount++;
                    Api.insertCompletedPaymentInMap(spValidPayments, p);
                } else {
                    p.setSpUser(null);
                    spValidPaymentCount++;
                    Api.insertCompletedPaymentInMap(spValidPayments, p);
                }
            } else {
                if (allSPUsers.containsKey(p.getFromClient())) {
                    SPUser user = allSPUsers.get(p.getFromClient());
                    p.setSpUser(user);
                    spValidPaymentCount++;
                    Api.insertCompletedPaymentInMap(spValidPayments, p);
                } else {
                    p.setSpUser(null);
                    spValidPaymentCount++;
                    Api.insertCompletedPaymentInMap(spValidPayments, p);

                }
            }
        }
    }

    @Override
    public void serviceTastkPostExecute(int action, List<?> successResults,
                                        Object[] methodsOptionsParams, boolean showProgress, boolean showError,
                                        HttpURLConnection conn) {
        super.serviceTastkPostExecute(action, successResults,
                methodsOptionsParams, showProgress, showError, conn);
        // For 22210, a waiting map means the reply was processed. The pager gets the count, the
        // page is shown cleared or appended according to the first option, and the shared state is
        // reset. With no map, the pager is told the page failed.
        if (action == 22210 && spValidPayments != null) {
            boolean isRefresh = (Boolean) methodsOptionsParams[0];
            adapter.pagingApi.notifyPageDownloaded(spValidPaymentCount);
            populateListView(spValidPayments, isRefresh);
            spValidPayments = null;
            spValidPaymentCount = 0;
        } else if (action == 22210) {
            adapter.pagingApi.notifyPageDownloadingError();
        } else if (action == 22100 && spValidPayments != null) {
            // The per-user list is shown cleared; the map and count are left as they are.
            populateListView(spValidPayments, true);
        }
    }

    // Per-payment task ids are the payment id plus a fixed offset
    public void afterService(List<SPPayment> payments, boolean showProgress) {

        // Starts at most one user lookup per call: the first payment with no user that has not
        // been checked yet. The lookup reply calls this method again to start the next one.
        for (SPPayment payment : payments) {
            if (payment.getSpUser() != null
                    || payment.isAlreadyCheckedUserExist())
                continue;
            String userId = null;
            if (payment.getPayment().equals("1"))
                userId = payment.getToClient();
            else
                userId = payment.getFromClient();
            // Marked before the request, so the call made after this lookup's reply moves on to
            // the next payment.
            payment.setAlreadyCheckedUserExist(true);
            // serviceTastkFinished reads the payment id back from index 0 to match the reply; the
            // caller's flag and its negation fill the last two connect arguments.
            connect(
                    8050 + Integer.valueOf(payment.getID())
                            .intValue(), ServiceTaskMethods.getUserInfoByUserId(userId), new BlueResponseTypeXMLModel(new UserInfoParser()),
                    new Object[]{
                            Integer.valueOf(payment.getID()), userId},
                    true, false, showProgress, !showProgress);
            break;

        }

        // Unlike lookups, every unchecked payment with status "5" gets its status check in this
        // same call.
        for (SPPayment payment : payments) {
            if (payment.getStatusNalog().equals("5")
                    && !payment.isAlreadyCheckedStatusProcessing()) {
                payment.setAlreadyCheckedStatusProcessing(true);
                connect((8440 + Integer.valueOf(payment.getID())
                                .intValue()),
                        ServiceTaskMethods.checkPaymentStatus(payment.getNalogId()), new BlueResponseTypeXMLModel(new PaymentParser()),
                        new Object[]{Integer.valueOf(payment
                                .getID())}, true, false, showProgress,
                        !showProgress);
            }
        }

    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.history));
        toolbar.setNavigationIcon(Api.getDrawable(R.drawable.back_white));
    }


    /**
     * Returns a new list, in the original order, of payments created at or after now minus 90
     * days; null input gives an empty list. For example, a payment from 91 days ago is dropped and
     * one from 89 days ago is kept.
     */
    private List<SPPayment> filterRecentPayments(List<SPPayment> items) {
        if (items == null)
            return new ArrayList<SPPayment>();
        List<SPPayment> filteredPayments = new ArrayList<SPPayment>();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT,
                Locale.getDefault());

        long cutoffTime = System.currentTimeMillis()
                - TimeUnit.DAYS.toMillis(DAYS_TO_FILTER);

        for (SPPayment payment : items) {
            try {
                Date paymentDate = format.parse(payment.getDateCreated());
                if (paymentDate != null
                        && paymentDate.getTime() >= cutoffTime) {
                    filteredPayments.add(payment);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return filteredPayments;
    }

}
