/*
 * Shows a social payment screen in one of two modes. When paymentType is set, it reviews an
 * existing payment or request held in paymentRequestObject; otherwise it pays the friend selected
 * in MyApp. setupPaymentLayout picks the mode, fills the header, date, amount and reference, then
 * calls setNalogoprimacSmetka. The default-account result of that call (task 11200) fills the
 * payee account and name, caches the payee in the saved-users map and repopulates the view.
 * onSuccessPayment posts a create-payment call (22000), and an accepted status then sends a push
 * (31000); cancelling posts 22800 and notifies the requester.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentPP30SocialPay;
import mk.com.stb.models.sp.SPClient;
import mk.com.stb.models.sp.SPPayment;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.models.sp.UserDefaultAccount;
import mk.com.stb.modules.mbanking.payments.PaymentContext;
import mk.com.stb.parsers.DefaultAccountParser;

/**
 * Favourite and saved users live in storage maps keyed by the customer code, so each customer on
 * the phone has separate lists.
 */
public class SPPaymentFragment extends SPMasterPaymentFragment {

    /**
     * Built in onCreateView before super.onCreateView runs, so getPaymentContext returns it from
     * that point on.
     */
    private PaymentContext paymentContext;
    /**
     * Only set by getNewSPPaymentInstance, so getPaymentInstance returns null until that has been
     * called.
     */
    private Payment payment;

    private RelativeLayout layoutHeader, layoutProcessRequest;
    private TextView lblHeaderText, lblDate, btnProcessRequest, btnCancelRequest;
    private CheckedTextView cbFavourite;

    /**
     * Created in setupEvents and used by onSuccessPayment to parse the 22000 response, so it is
     * null before setupEvents runs.
     */
    private IBlueOperationResult taskParseCreatePayment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // id_2 comes from the base class; the context type string marks this screen as a payment
        // review.
        paymentContext = new PaymentContext(getActivity(), id_2, "payment_context_type_payment_review");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getViewLayout() {
        return super.getViewLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        // These views are looked up after super.setupLayout and are used later by
        // setupPaymentLayout, refreshResponse and the task callbacks.
        layoutHeader = (RelativeLayout) view.findViewById(R.id.layoutHeader);
        lblHeaderText = (TextView) view.findViewById(R.id.lblHeaderText);
        lblDate = (TextView) view.findViewById(R.id.lblDate);

        layoutProcessRequest = (RelativeLayout) view.findViewById(R.id.layoutProcessRequest);
        btnProcessRequest = (TextView) view.findViewById(R.id.btnProcessRequest);
        btnCancelRequest = (TextView) view.findViewById(R.id.btnCancelRequest);

        cbFavourite = (CheckedTextView) view.findViewById(R.id.cbFavourite);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics screen name depends on the mode. Exceptions are swallowed so that an
        // analytics failure cannot break onResume.
        try {

            if (paymentType != null) Api.sendGoogleAnalyticsScreen("Topsi Pay - Detali na request");
            else Api.sendGoogleAnalyticsScreen("Topsi Pay - Prijateli - Plakanje");

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        btnProcessRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In review mode the base btnProcess is hidden (see setupPaymentLayout), so this
                // button reuses the base payment flow by clicking it programmatically.
                btnProcess.performClick();
            }
        });

        // Sends a cancel for the current paymentId and parses the reply with the base
        // taskParsePaymentInfo; the result is handled in case 22800.
        btnCancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel payment request
                connect(22800, ServiceTaskMethods.spCancelPaymentRequest(paymentId),
                        new BlueResponseTypeGSONModel(taskParsePaymentInfo), true, false, false, true);

            }
        });

        cbFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checked state is flipped by hand here. addRemoveFavouriteUser then reads the
                // new state from cbFavourite to decide between adding and removing.
                cbFavourite.setChecked(!cbFavourite.isChecked());
                addRemoveFavouriteUser(cbFavourite.isChecked());

            }
        });


        // params[0] is the Gson instance and params[1] the response body. The body must be an
        // object with a "Payments" array; for example, {"Payments":[{...}]} becomes a one-element
        // list. A body without that array makes getAsJsonArray return null, and toString then
        // throws.
        taskParseCreatePayment = new IBlueOperationResult() {
            @Override
            public Object run(Object[] params) {

                Gson gson = (Gson) params[0];
                String json = params[1].toString();

                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                String jsonArray = jsonObject.getAsJsonArray("Payments").toString();
                SPPayment[] categories = gson.fromJson(jsonArray, SPPayment[].class);
                return Arrays.asList(categories);
            }
        };
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
    }

    @Override
    public void setupPaymentLayout() {
        super.setupPaymentLayout();

        // A non-null paymentType means an existing payment or request is shown; null means a new
        // payment to the friend selected in MyApp.
        if (paymentType != null) {

            Api.sendGoogleAnalyticsScreen("Topsi Pay - Detali na request");

            layoutHeader.setVisibility(View.VISIBLE);

            // The base process button is hidden, so in review mode the actions are only reachable
            // through layoutProcessRequest.
            btnProcess.setVisibility(View.GONE);

            // Fills the view from the request first. The 11200 result calls
            // populateFriendsPaymentInfo again once the payee is cached.
            populateFriendsPaymentInfo(paymentRequestObject, paymentType);
            // For "sp_payment" the payee account belongs to the request's sender (fromClientId).
            // Otherwise it belongs to the first recipient in clientsList.
            if (paymentType.equals("sp_payment")) {

                // Get Receive Acc.
                setNalogoprimacSmetka(paymentRequestObject.getFromClientId());

                // Disabled so the amount and reference taken from the request cannot be edited.
                lvPaymentInfo.setEnabled(false);

                // Accept and decline actions appear only while the status is "0" or "1"; every
                // other status is shown through refreshResponse instead.
                if (paymentRequestObject.getStatus().equals("0") || paymentRequestObject.getStatus().equals("1")) {
                    layoutProcessRequest.setVisibility(View.VISIBLE);
                }

                // Only status "0" is marked as read. A request opened again after that reports "1"
                // and is not marked a second time.
                if (paymentRequestObject.getStatus().equals("0")) {

                    // Mark as read
                    markPaymentAsRead(paymentRequestObject.getId());

                }

            } else {

                // A null or empty clientsList skips the account lookup, so no payee account is
                // filled in.
                if (paymentRequestObject.getClientsList() != null && paymentRequestObject.getClientsList().size() != 0) {
                    setNalogoprimacSmetka(paymentRequestObject.getClientsList().get(0).getToClient());
                }

            }

        } else {

            Api.sendGoogleAnalyticsScreen("Topsi Pay - Prijateli - Plakanje");

            // New-payment mode is the only path that shows the favourite checkbox.
            populateSelectedFriend();
            setUserIsFavourite();

            // getSelectedSPUser() is dereferenced directly here, so a user must be selected in
            // MyApp before this screen opens.
            setNalogoprimacSmetka(MyApp.getInstance().getSelectedSPUser().getClientId());
        }
    }

    @Override
    public void setNalogoprimacSmetka(String clientID) {
        // clientID is passed as the task params so that case 11200 can read it back as params[0]
        // and use it as the cache key.
        connect(11200, ServiceTaskMethods.spGetUserDefaultAccount(clientID),
                new BlueResponseTypeXMLModel(new DefaultAccountParser()), new Object[]{clientID}, true, false, false, true);
    }

    @Override
    public void onUpdate(Object[] params, int flag, String tag, Observable observable, Object data) {
        super.onUpdate(params, flag, tag, observable, data);
    }


    /**
     * Does nothing when no user is selected. Otherwise it loads the favourites map, puts or
     * removes the selected user by client id, and saves the map sorted through
     * Api.sortSPUsersByValues. Adding a user who is already a favourite overwrites the same key,
     * so the map never holds duplicates.
     */
    public void addRemoveFavouriteUser(boolean isAdd) {
        SPUser selectedSPUser = MyApp.getInstance().getSelectedSPUser();
        if (selectedSPUser == null) return;

        // Get all user favourite users
        LinkedHashMap<String, SPUser> favouriteSpUsers = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_favourite_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

        // Empty
        if (favouriteSpUsers == null) {
            // A null result means nothing has been stored for this customer yet, so the map starts
            // empty.
            favouriteSpUsers = new LinkedHashMap<>();
        }

        // Checked CheckBox
        if (cbFavourite.isChecked()) {

            favouriteSpUsers.put(selectedSPUser.getClientId(), selectedSPUser);

        }
        // Unchecked CheckBox
        else {

            // The client id is the map key, so removal matches the key written by put above.
            if (favouriteSpUsers.containsKey(selectedSPUser.getClientId())) {
                favouriteSpUsers.remove(selectedSPUser.getClientId());
            }

        }

        // Save all user favourite users
        Api.saveObjectToStorage(Api.sortSPUsersByValues(favouriteSpUsers), "STB_sp_favourite_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

        // Notify observers that the favourites changed
        MyApp.getInstance().getObserverable().triggerObservers(25000, "");
    }

    /**
     * Shows the checkbox and checks it when the selected user's client id is a key in the stored
     * favourites. It never unchecks the box, so it relies on the view starting unchecked.
     */
    public void setUserIsFavourite() {
        cbFavourite.setVisibility(View.VISIBLE);

        SPUser selectedSPUser = MyApp.getInstance().getSelectedSPUser();

        // Get all user favourite users
        LinkedHashMap<String, SPUser> favouriteSpUsers = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_favourite_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

        // A missing favourites map or a null selected user leaves the box unchecked.
        if (favouriteSpUsers != null && selectedSPUser != null && favouriteSpUsers.containsKey(selectedSPUser.getClientId())) {
            cbFavourite.setChecked(true);
        }
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
    }

    @Override
    public PaymentContext getPaymentContext() {
        return paymentContext;
    }

    @Override
    public Payment getNewSPPaymentInstance() {
        // Each call replaces the stored instance, so getPaymentInstance returns the object most
        // recently handed out.
        payment = Payment.getSocialPayInstance("1", "param_is_type");
        return payment;
    }

    @Override
    public Payment getPaymentInstance() {
        return payment;
    }

    @Override
    public String getSPPaymentOptions() {
        // Always returns the fixed option string "o_empty".
        return "o_empty";
    }

    @Override
    public void onSuccessPayment(String status) {
        // The base handling runs first; the create-payment call below then records the payment on
        // the social side.
        super.onSuccessPayment(status);

        // Request id is only sent when paying a request
        String paymentId = "0";

        // Paying a request
        if (paymentType != null && paymentType.equals("sp_payment")) {
            // The local paymentId shadows the field, which is why the field is read through
            // SPPaymentFragment.this. Outside "sp_payment" mode the id sent stays "0".
            paymentId = SPPaymentFragment.this.paymentId;
        }

        // Hide request actions
        if (status.equals("5")) {
            // Status "5" hides the request actions. The null check covers a call made before
            // setupLayout has run.
            if (layoutProcessRequest != null) {
                layoutProcessRequest.setVisibility(View.GONE);
            }
        }

        // The payment must be a PaymentPP30SocialPay whose nalogodavac reference is set; a null
        // value makes toString throw.
        String povikNaBroj = ((PaymentPP30SocialPay) getPayment()).getNalogodavacPovikNaBroj().getValue().toString();

        // Create new payment message
        connect(22000,
                ServiceTaskMethods.spCreatePayment(userToPaymentClientId, Api.formatNumber(getPayment().getIznos().getValue(), QUICK_FORMAT_INT),
                        getPayment().getPaymentId(), povikNaBroj, paymentId, status),

                new BlueResponseTypeGSONModel(taskParseCreatePayment), new Object[]{status}, true, false, false, true);

    }

    /**
     * The "sp_payment" branch shows the single counterpart given by fromClientId. Any other type
     * shows the first entry of clientsList after matching every entry to a saved user. Both
     * branches fill the phone, header, date, picture, reference and amount.
     */
    @Override
    public void populateFriendsPaymentInfo(SPPaymentRequest paymentRequestObject, String paymentType) {
        layoutContactInfoPopup.setVisibility(View.VISIBLE);
        layoutContactInfo.setVisibility(View.GONE);

        SPUser spUser;

        // As in case 11200, a missing saved-users map (no Social Pay screen filled it on this phone
        // yet, as when a push opens this screen first) is taken as empty.
        LinkedHashMap<String, SPUser> allSpUsers = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

        // Empty
        if (allSpUsers == null) {
            allSpUsers = new LinkedHashMap<>();
        }

        // Only the multi-client branch reads this list.
        List<SPClient> clientList = paymentRequestObject.getClientsList();

        if (paymentType.equals("sp_payment")) {

            // Check if to is not deleted
            spUser = allSpUsers.get(paymentRequestObject.getFromClientId());
            // A client id not found in the saved-users map gets a placeholder user named
            // deleted_user, and that name is also stored in MyApp as the selected user name.
            if (spUser == null) {
                spUser = new SPUser();
                spUser.setName(getString(R.string.deleted_user));

                MyApp.getInstance().setSelectedSPUserName(spUser.getName());
            }

            // Sender phone
            String phone = Api.phoneAddNull(spUser.getPhone());
            if (phone != null) lblContactInfoPhonePopup.setText(phone);

            // Social Pay header
            if (paymentRequestObject.getPaymentFromTo() != null && !paymentRequestObject.getPaymentFromTo().trim().equals("")) {

                // "0" selects the payment_from text; any other non-blank value selects payment_to.
                // A blank or null value means this is a request, which is handled below.
                String headerText = paymentRequestObject.getPaymentFromTo().equals("0") ? MyApp.getInstance().getString(R.string.payment_from) : MyApp.getInstance().getString(R.string.payment_to);

                lblHeaderText.setText(headerText);
            }
            // Request
            else {
                lblHeaderText.setText(MyApp.getInstance().getString(R.string.request_from));
            }

            // Set Date
            try {
                // The part before the last '.' has 'T' replaced by a space, is parsed as
                // yyyy-MM-dd HH:mm:ss, and is then split at the space into a date line and a time
                // line. A value with no '.' makes substring get -1 and throw, so the catch shows
                // the raw string.
                String dateCreated = Api.getDateTimeInCommonFormat(paymentRequestObject.getDateCreated().substring(0, paymentRequestObject.getDateCreated().lastIndexOf('.')).replace("T", " "), "yyyy-MM-dd HH:mm:ss");

                lblDate.setText(dateCreated.split(" ")[0] + "\n" + dateCreated.split(" ")[1]);

            } catch (Exception e) {
                e.printStackTrace();
                lblDate.setText(paymentRequestObject.getDateCreated());
            }

            // Set profile picture
            Api.setSPPictureProfile(spUser, imgContact, imgMaskProfile, lblInitialsProfile, null);

            // Povik na broj
            ((PaymentPP30SocialPay) getPayment()).getNalogoprimacPovikNaBroj().setValue(paymentRequestObject.getDescription());
            ((PaymentPP30SocialPay) getPayment()).getNalogodavacPovikNaBroj().setValue(paymentRequestObject.getDescription());

            // Amount
            getPayment().getIznos().setValue(Api.formatNumber(paymentRequestObject.getAmount(), QUICK_FORMAT_DENAR_AMOUNT2));

            // Refreshes the list so it shows the amount and reference just written into the
            // payment.
            adapter.notifyDataSetChanged();

            // Check status
            if (paymentRequestObject.getStatus() != null
                    && (paymentRequestObject.getStatus().equals("3") // Decline
                    || paymentRequestObject.getStatus().equals("2") // Accept
                    || paymentRequestObject.getStatus().equals("5") // Processing
                    || paymentRequestObject.getStatus().equals("6"))) {// Failed
                // Only statuses "2", "3", "5" and "6" switch to the status label here; "0" and "1"
                // keep the action row set in setupPaymentLayout.
                refreshResponse(paymentRequestObject);
            }

        } else {


            SPClient singleClient;

            // Every client is given either its saved user or a placeholder. When several clients
            // are missing, each one sets the same deleted_user name in MyApp.
            for (SPClient client : clientList) {

                // Check if to is not deleted
                if (allSpUsers.containsKey(client.getToClient())) {
                    client.setSpUser(allSpUsers.get(client.getToClient()));
                } else {
                    spUser = new SPUser();
                    spUser.setName(getString(R.string.deleted_user));

                    client.setSpUser(spUser);
                    MyApp.getInstance().setSelectedSPUserName(spUser.getName());
                }

            }

            // clientsList must be non-null and non-empty. A null list fails in the loop above, and
            // an empty list fails here.
            singleClient = clientList.get(0);

            // Receiver phone
            String phone = Api.phoneAddNull(singleClient.getSpUser().getPhone());
            if (phone != null) lblContactInfoPhonePopup.setText(phone);

            // Social pay header
            lblHeaderText.setText(MyApp.getInstance().getString(R.string.request_to));

            // Set Date
            try {
                String dateCreated = Api.getDateTimeInCommonFormat(paymentRequestObject.getDateCreated().substring(0, paymentRequestObject.getDateCreated().lastIndexOf('.')).replace("T", " "), "yyyy-MM-dd HH:mm:ss");

                lblDate.setText(dateCreated.split(" ")[0] + "\n" + dateCreated.split(" ")[1]);


            } catch (Exception e) {
                e.printStackTrace();
                lblDate.setText(paymentRequestObject.getDateCreated());
            }

            // Set profile picture
            Api.setSPPictureProfile(singleClient.getSpUser(), imgContact, imgMaskProfile, lblInitialsProfile, null);

            // Povik na broj
            ((PaymentPP30SocialPay) getPayment()).getNalogoprimacPovikNaBroj().setValue(paymentRequestObject.getDescription());
            ((PaymentPP30SocialPay) getPayment()).getNalogodavacPovikNaBroj().setValue(paymentRequestObject.getDescription());

            // Amount
            getPayment().getIznos().setValue(Api.formatNumber(singleClient.getAmount(), QUICK_FORMAT_DENAR_AMOUNT2));

            adapter.notifyDataSetChanged();

            // Called for every status in this branch; refreshResponse reads the first client's
            // status for "sp_payment_info".
            refreshResponse(paymentRequestObject);

        }
    }

    /**
     * Picks the status from the request for "sp_payment" or from the first client for
     * "sp_payment_info". Any other type, or a null status, leaves the screen unchanged.
     */
    private void refreshResponse(SPPaymentRequest paymentRequestObject) {

        if (paymentType != null) {

            String status = null;

            // Get 'status' of the single payment
            if (paymentType.equals("sp_payment"))
                status = paymentRequestObject.getStatus();

                // Get single send 'status' for multi-send
            else if (paymentType.equals("sp_payment_info")) {
                status = paymentRequestObject.getClientsList().get(0).getStatus();
            }

            if (status != null) {

                // Disable editing in ListView
                lvPaymentInfo.setEnabled(false);

                // Show response status
                if (lblResponse != null && layoutResponse != null) {

                    // Known codes set a label text and colour. An unknown code keeps the previous
                    // label text but still shows the response layout and hides the actions.
                    if (status.equals("3")) { // Decline
                        lblResponse.setText(Api.getString(R.string.declined_request));
                        lblResponse.setTextColor(Api.getColor(R.color.stb_red));
                    } else if (status.equals("2")) { // Accept
                        lblResponse.setText(Api.getString(R.string.accepted_request));
                        lblResponse.setTextColor(Api.getColor(R.color.stb_green));
                    } else if (status.equals("0")) { // Sent
                        lblResponse.setText(Api.getString(R.string.sent_request));
                        lblResponse.setTextColor(Api.getColor(R.color.stb_gray4_sp));
                    } else if (status.equals("1")) { // Viewed
                        lblResponse.setText(Api.getString(R.string.seen_request));
                        lblResponse.setTextColor(Api.getColor(R.color.stb_gray4_sp));
                    } else if (status.equals("5")) { // Processing
                        lblResponse.setText(Api.getString(R.string.processing_request));
                        lblResponse.setTextColor(Api.getColor(R.color.blue));
                    }

                    // "6" is tested outside the chain; since the codes are exclusive, the result
                    // is the same as one more else-if.
                    if (status.equals("6")) { // Failed
                        lblResponse.setText(Api.getString(R.string.failed_request));
                        lblResponse.setTextColor(Api.getColor(R.color.stb_red));
                    }

                    layoutResponse.setVisibility(View.VISIBLE);

                    // Show status instead of the request actions
                    layoutResponse.setVisibility(View.VISIBLE);
                    // layoutProcessRequest is not null-checked here, so this path needs
                    // setupLayout to have run.
                    layoutProcessRequest.setVisibility(View.GONE);

                }

            }
        }

    }

    @Override
    public void serviceTastkFinished(int TASK_CODE, final List<?> objects, final Object[] params, boolean retryNeeded, boolean logout, final HttpURLConnection urlConnection) {
        // The base handling runs for every task before the session is renewed and the task code is
        // dispatched.
        super.serviceTastkFinished(TASK_CODE, objects, params, retryNeeded, logout, urlConnection);

        Api.renewUserSession();

        switch (TASK_CODE) {

            case 22000: {

                try {

                    // The first element is the SPPayment built by taskParseCreatePayment; an empty
                    // list throws and is only logged by the outer catch.
                    SPPayment newPayment = (SPPayment) objects.get(0);

                    // Send push to phone

                    // to
                    List<String> to = new ArrayList<>();
                    // The push goes only to the payee client id held by the base class.
                    to.add(userToPaymentClientId);

                    String status;

                    boolean isAccepted = false;
                    try {
                        // params[0] is the status that onSuccessPayment passed along. For example,
                        // "2" sends the completion push while "5" sends none; missing params are
                        // logged and also lead to no push.
                        status = String.valueOf(params[0]);

                        isAccepted = status.equals("2");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Send push
                    if (isAccepted) {

                        // Payment completed
                        connect(31000,
                                ServiceTaskMethods.spSendNotification(to, "payment", newPayment.getID(), getString(R.string.alert_notification_payment_completed) + " " + Api.beautifyName(MyApp.getInstance().getUserInfo().getFullName().toLowerCase()), newPayment.getFromRequest()),
                                new BlueResponseTypeStringModel(), new Object[]{3}, true, false, false, true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;

            case 22800: {

                try {

                    // An empty list makes get(0) throw; the catch below only logs it, so no toast
                    // and no push follow.
                    if (objects != null && objects.get(0) != null) {

                        Api.showToast(getString(R.string.alert_sp_payment_request_cancel));

                        // Send push
                        List<String> recipients = new ArrayList<>();
                        // The cancel notice goes to the request's sender, taken from the parsed
                        // SPPaymentRequest.
                        recipients.add(((SPPaymentRequest) objects.get(0)).getFromClientId());

                        // Send push
                        connect(31000,
                                ServiceTaskMethods.spSendNotification(recipients, "CanceledPaymentRequest", ((SPPaymentRequest) objects.get(0)).getId(),
                                        getString(R.string.alert_notification_cancel_request) + " " + Api.beautifyName(MyApp.getInstance().getUserInfo().getFullName().toLowerCase()), null),
                                new BlueResponseTypeStringModel(), new Object[]{2}, true, false, false, true);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            // Handles the default-account reply started by setNalogoprimacSmetka; params[0] is the
            // client id passed along there.
            case 11200: {

                try {

                    UserDefaultAccount userDefaultAccount = (UserDefaultAccount) objects.get(0);

                    // Both the account and the server-side payee name are kept before the cache
                    // step, so they are available even if a later step fails.
                    userToPaymentAccount = userDefaultAccount.getAccountNumber();
                    MyApp.getInstance().setSelectedSPUserServerName(userDefaultAccount.getPayeeName());

                    // Save user to localStorage
                    LinkedHashMap<String, SPUser> allSpUsers = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

                    // Empty
                    if (allSpUsers == null) {
                        allSpUsers = new LinkedHashMap<>();
                    }

                    String clientID = params[0].toString();

                    // Add user only if it does not exist
                    if (!allSpUsers.containsKey(clientID)) {
                        SPUser newUser = new SPUser();
                        newUser.setClientId(clientID);
                        newUser.setName(Api.beautifyName(userDefaultAccount.getPayeeName()));
                        // New entries added from this reply always have shouldHide set to true.
                        newUser.setShouldHide(true);

                        allSpUsers.put(clientID, newUser);

                        // Save it in localStorage
                        Api.saveObjectToStorage(allSpUsers, "STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                    }

                    // Writes the payee account and name into the payment model that the base form
                    // reads.
                    getPayment().getNalogoprimacSmetka().setValue(userDefaultAccount.getAccountNumber());

                    ((PaymentPP30SocialPay) getPayment()).getNalogoprimacNaziv().setValue(userDefaultAccount.getPayeeName());

                    // Set recipient payee name
                    try {
                        // A blank payee name shows the deactivated-user text. If reading the name
                        // throws, for example when it is null, the account is cleared but the
                        // method still goes on to repopulate.
                        if (!userDefaultAccount.getPayeeName().trim().equals("")) {

                            String contactName = Api.beautifyName(userDefaultAccount.getPayeeName());
                            lblContactInfoName.setText(contactName);
                            lblContactInfoNamePopup.setText(contactName);

                        } else {
                            lblContactInfoName.setText(getString(R.string.deactivated_user_sp));
                            lblContactInfoNamePopup.setText(getString(R.string.deactivated_user_sp));
                        }
                    } catch (Exception e) {
                        userToPaymentAccount = null;
                    }

                    // Populate selected user profile info
                    if (paymentType != null) {
                        // Repopulates now that the payee is in the saved-users map, so the
                        // "sp_payment" branch finds the sender instead of the deleted-user
                        // placeholder.
                        populateFriendsPaymentInfo(paymentRequestObject, paymentType);
                    } else {
                        populateSelectedFriend();
                    }

                } catch (Exception e) {
                    // Any failure, such as an empty result or one of another type, is treated as a
                    // deactivated user: the account and server name are cleared and the labels say
                    // so.
                    e.printStackTrace();

                    // Deactivated user
                    userToPaymentAccount = null;

                    MyApp.getInstance().setSelectedSPUserServerName(null);

                    lblContactInfoName.setText(getString(R.string.deactivated_user_sp));
                    lblContactInfoNamePopup.setText(getString(R.string.deactivated_user_sp));
                }
            }
            break;

        }

    }

    @Override
    public void serviceTastkFailed(int TASK_CODE, List<?> objects, Object[] params, boolean retryNeeded, boolean logout, HttpURLConnection urlConnection) {
        super.serviceTastkFailed(TASK_CODE, objects, params, retryNeeded, logout, urlConnection);

        // The three data tasks share one fault toast; failures of the 31000 notification fall
        // through to default and are ignored.
        switch (TASK_CODE) {

            case 22000:
            case 22800:
            case 11200: {

                Api.showToast(getString(R.string.alert_sp_check_service_fault));
            }
            break;

            default:
                break;

        }

    }

    @Override
    public void serviceTastkUnauthorized(int TASK_CODE, List<?> objects, Object[] params, boolean retryNeeded, boolean logout, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(TASK_CODE, objects, params, retryNeeded, logout, urlConnection);

        // Every unauthorized reply ends the user session, whatever the task code.
        Api.triggerDestroyUserSession(TASK_CODE, urlConnection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the names this screen may have set in MyApp, so later screens do not see stale
        // values.
        MyApp.getInstance().setSelectedSPUserName(null);
        MyApp.getInstance().setSelectedSPUserServerName(null);
    }
}
