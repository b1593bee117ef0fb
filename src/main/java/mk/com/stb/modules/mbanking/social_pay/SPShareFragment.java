/*
 * Splits one bill among several friends, with two modes chosen by the inherited paymentType. With
 * no paymentType the user builds a new share: an update with id 24000 carries a user list, and the
 * checked users become shareFriends. The adapter then shows them, optionally led by the current
 * user, and the send button creates one request pair per friend. With a paymentType an existing
 * request is shown read-only through populateFriendsPaymentInfo. The total amount field and the
 * per-friend amounts stay in step through the callbacks in optionsTask, which the adapter
 * receives. sum_ tracks the last known total between these paths.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.BlueConstants;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.NameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.SPShareFriendsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentField;
import mk.com.stb.models.payments.PaymentPP30SocialPay;
import mk.com.stb.models.sp.SPClient;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.modules.DynamicContentActivity2;
import mk.com.stb.modules.mbanking.payments.PaymentContext;

public class SPShareFragment extends SPMasterPaymentFragment {

    private PaymentContext paymentContext;
    private Payment payment;

    private BlueTextView lblInfoShare;

    private SPShareFriendsAdapter adapterShareFriends;
    private List<SPUser> shareFriends;
    private RelativeLayout layoutInfoShare;
    private ListView lvFriends;

    /**
     * While false, optionsTask[0] ignores per-friend edits. optionsTask[1] sets it from the
     * adapter, and both onUpdate branches switch it on.
     */
    private boolean sumFromEditText = false;
    /**
     * Last known bill total; reset to 0 on layout setup, on first navigation of a new share, and
     * whenever an amount string cannot be parsed.
     */
    private double sum_ = 0;

    /**
     * The adapter gets this array object in setupLayout, before setupEvents fills slots 0 and 1.
     * Callbacks reach the adapter only through the shared array.
     */
    private IBlueOperationResult[] optionsTask = new IBlueOperationResult[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        paymentContext = new PaymentContext(getActivity(), id_2, "payment_context_type_payment_review");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_sp_share;
    }

    @Override
    protected void setupLayout(View rootView) {
        super.setupLayout(rootView);

        layoutInfoShare = (RelativeLayout) rootView.findViewById(R.id.layoutInfoShare);
        lblInfoShare = (BlueTextView) rootView.findViewById(R.id.lblInfoShare);

        lvFriends = (ListView) rootView.findViewById(R.id.lvFriends);

        RelativeLayout.LayoutParams paramsRellyInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int padding32 = Api.dpsToPixels(32);

        int padding16 = (int) MyApp.getInstance().getResources().getDimension(com.dalvitix.R.dimen.padding_bigl);

        // The right margin keeps room beside the info text: with 32 dp per padding32 it is 2*32 -
        // 8 = 56 dp, before rounding to pixels.
        paramsRellyInfo.setMargins(padding16, padding16, (2 * padding32 - padding32 / 4), 0);
        lblInfoShare.setLayoutParams(paramsRellyInfo);

        adapterShareFriends = new SPShareFriendsAdapter(optionsTask);

        sum_ = 0;
        adapterShareFriends.setSum(0.0);

        adapterShareFriends.setView(lvFriends);
    }

    @Override
    public void onResume() {
        super.onResume();
        Api.sendGoogleAnalyticsScreen("Topsi Pay - Podeli smetka");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        btnProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PaymentField amount = ((PaymentPP30SocialPay) getPayment()).getIznos();
                PaymentField sifraNamenanaUplata = ((PaymentPP30SocialPay) getPayment()).getNalogodavacPovikNaBroj();

                // A share needs at least two friends, the same threshold populateFriendsListView
                // uses to enable the button.
                if (shareFriends.size() <= 1) {
                    Api.showToast(getString(R.string.alert_sp_cannot_share_friends));
                    return;
                }

                if (!isValidAmount(amount.getValue(), false)) {
                    Api.showToast(getString(R.string.alert_sp_enter_amount));
                    return;
                }

                if (sifraNamenanaUplata.getValue() == null || sifraNamenanaUplata.getValue().trim().equals("")) {
                    Api.showToast(getString(R.string.alert_sp_enter_description));
                    return;
                }

                List<NameValuePair> listRequests = new ArrayList<>();

                for (int i = 0; i < shareFriends.size(); i++) {

                    // One blank amount, or one that formats to "0" as an integer, aborts the whole
                    // send, so no partial request is made.
                    if (shareFriends.get(i).getAmount() == null || shareFriends.get(i).getAmount().trim().equals("")
                            || Api.formatNumber(shareFriends.get(i).getAmount(), BlueConstants.QUICK_FORMAT_INT).equals("0")) {
                        Api.showToast(getString(R.string.alert_sp_enter_valid_amount));
                        return;
                    }

                    // Keyed by client id; the current user is never in shareFriends, so their own
                    // part is not part of the request even when shown in the list.
                    NameValuePair nvp = new NameValuePair(shareFriends.get(i).getClientId(), shareFriends.get(i).getAmount());
                    listRequests.add(nvp);
                }

                // Task data {1} marks a share request on the same service call used for a
                // single-friend request.
                connect(22400, ServiceTaskMethods.spCreatePaymentRequest(listRequests, sifraNamenanaUplata.getValue()), new BlueResponseTypeGSONModel(taskParseSendRequest), new Object[]{1}, true, false, false, true);
            }
        });

        optionsTask[0] = new IBlueOperationResult() {

            @Override
            public Object run(Object... params) {

                if (!sumFromEditText) {
                    return null;
                }

                // Sums every friend's amount. A null or non-numeric amount throws and the empty
                // catch drops the whole recalculation, leaving sum_ and the amount field as they
                // were.
                try {
                    double sum = 0;
                    for (SPUser request : shareFriends) {
                        sum += Double.valueOf(request.getAmount());
                        Log.e("SUM", "" + request.getAmount());
                    }

                    // With the add-me setting on, populateFriendsListView inserts the current user
                    // first, so data index 0 is their row; friends at 100 and 150 plus 50 for the
                    // user give 300.
                    if (MyApp.getInstance().getSpAddMeInShare()) {
                        sum += Double.valueOf(((SPUser) ((BlueListItem) adapterShareFriends.getDataSource().get(0)).value).getAmount());
                        Log.e("SUM", "" + ((SPUser) ((BlueListItem) adapterShareFriends.getDataSource().get(0)).value).getAmount());
                    }

                    sum_ = Double.valueOf(sum);

                    // A total that formats to "0" is not written, so the amount field keeps its
                    // previous value.
                    String output = Api.formatNumber(String.valueOf(sum), BlueConstants.QUICK_FORMAT_INT);
                    if (!output.equals("0")) {
                        getPayment().getIznos().setValue(output);
                    }

                    // Refreshes the inherited payment-form adapter so the new total shows in the
                    // amount field.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

                return null;
            }
        };

        optionsTask[1] = new IBlueOperationResult() {

            @Override
            public Object run(Object... params) {

                // params[0] must be a Boolean; any other type fails the cast in the adapter's
                // call.
                sumFromEditText = (boolean) params[0];
                return null;
            }
        };

        // Hides the keyboard on any touch of the friends list; returning false leaves the touch to
        // the list for scrolling and clicks.
        lvFriends.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Api.hideKeyboard(getActivity());
                return false;
            }
        });
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // Only a new share (no paymentType) starts empty, with the hint panel shown.
        if (adapterShareFriends != null & paymentType == null) {
            sum_ = 0;
            adapterShareFriends.clear();
            layoutInfoShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupPaymentLayout() {
        super.setupPaymentLayout();

        // A fresh empty list each time, so the send handler and the add-friend menu never see a
        // null list.
        shareFriends = new ArrayList<>();

        if (paymentType != null) {
            populateFriendsPaymentInfo(paymentRequestObject, paymentType);
            return;
        }

        // A new share clears the shared friend selection and hides the form until enough friends
        // are picked.
        MyApp.getInstance().setSpUsersShare(new ArrayList<SPUser>());
        lvPaymentInfo.setEnabled(false);
        btnProcess.setEnabled(false);
        showHideProcessElements(false);
    }

    @Override
    public void onUpdate(Object[] result, int id, String methodName, Observable sender, Object data) {
        super.onUpdate(result, id, methodName, sender, data);

        // Fires for updates from this payment context while the description field is active. The
        // current amount becomes the total and the list is rebuilt to split it.
        if (methodName.equals(id_2) && id == 6500) {

            if (getPaymentContext().activeField != null && getPaymentContext().activeField.getName().equals(((PaymentPP30SocialPay) getPayment()).getNalogodavacPovikNaBroj().getName())) {

                String amount = "0";

                try {
                    amount = getPayment().getIznos().getValue();
                    amount = Api.formatNumber(amount, BlueConstants.QUICK_FORMAT_INT);
                    sumFromEditText = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sum_ = Double.valueOf(amount);
                populateFriendsListView(amount);
            }
        } else if (id == 24000) {

            sumFromEditText = true;

            // result[2] is cast unchecked to a user list; only users marked checked are kept, and
            // the list is rebuilt around the current sum_ as an integer string.
            List<SPUser> sh = (List<SPUser>) result[2];
            shareFriends = new ArrayList<>();
            for (SPUser user : sh) {
                if (user.isChecked()) {
                    shareFriends.add(user);
                }
            }

            populateFriendsListView(Api.formatNumber(String.valueOf(sum_), BlueConstants.QUICK_FORMAT_INT));
        }
    }

    @Override
    protected void setHeader(Toolbar toolBar) {
        super.setHeader(toolBar);

        toolBar.setTitle(Api.getString(R.string.share_bill));

        toolBar.inflateMenu(R.menu.sp_share_side_menu);
        toolBar.setNavigationIcon(Api.getDrawable(R.drawable.sp_back_to_main));
    }

    @Override
    public PaymentContext getPaymentContext() {
        return paymentContext;
    }

    @Override
    public Payment getNewSPPaymentInstance() {
        payment = Payment.getSocialPayInstance("1", "param_is_type");
        return payment;
    }

    @Override
    public Payment getPaymentInstance() {
        return payment;
    }

    @Override
    public String getSPPaymentOptions() {
        String options = "o_empty";
        return options;
    }

    private void populateFriendsListView() {
        populateFriendsListView("0");
    }

    private void populateFriendsListView(String amount) {

        // Always starts from an empty adapter, so repeated calls never duplicate rows.
        adapterShareFriends.clear();

        SPUser userMe = new SPUser();
        userMe.setFacebookId(MyApp.getInstance().getFacebookUser().getId());
        userMe.setName(Api.beautifyName(MyApp.getInstance().getUserInfo().getFullName()));

        // Fewer than two friends: the form is disabled and hidden, the amount is blanked and only
        // the hint panel shows.
        if (shareFriends.size() < 2) {
            layoutInfoShare.setVisibility(View.VISIBLE);
            lvPaymentInfo.setEnabled(false);
            btnProcess.setEnabled(false);
            showHideProcessElements(false);
            getPayment().getIznos().setValue("");
            adapter.notifyDataSetChanged();
        } else {
            lvPaymentInfo.setEnabled(true);
            btnProcess.setEnabled(true);
            showHideProcessElements(true);
            layoutInfoShare.setVisibility(View.GONE);
            // Inserted before the friends so the current user sits at data index 0, which
            // optionsTask[0] relies on.
            if (MyApp.getInstance().getSpAddMeInShare()) {
                adapterShareFriends.insertItem(userMe, 4);
            }
            adapterShareFriends.insertItems(shareFriends, 3);

            // An amount that cannot be parsed sets both sum_ and the adapter total to 0 instead of
            // failing.
            try {
                sum_ = Double.valueOf(amount);
                adapterShareFriends.setSum(Double.valueOf(amount));
            } catch (Exception e) {
                sum_ = 0;
                adapterShareFriends.setSum(0.0);
            }

            adapterShareFriends.notifyDataSetChanged();
        }
    }

    @Override
    public void populateFriendsPaymentInfo(SPPaymentRequest paymenRequest, String paymentTypeStatic) {

        // A null type means there is no existing request to show.
        if (paymentTypeStatic == null) {
            return;
        }

        layoutInfoShare.setVisibility(View.GONE);

        // The saved-user map is stored per customer code and keyed by client id; it is null when
        // nothing has been stored yet.
        LinkedHashMap<String, SPUser> userList = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

        List<SPClient> clientsList = paymenRequest.getClientsList();

        List<SPClient> cl = new ArrayList<>();
        for (SPClient client : clientsList) {

            // Clients missing from the stored map (or all, when no map is stored yet) are still
            // listed, with a null spUser.
            if (userList != null && userList.containsKey(client.getToClient())) {
                client.setSpUser(userList.get(client.getToClient()));
                cl.add(client);
            } else {
                client.setSpUser(null);
                cl.add(client);
            }
        }

        adapterShareFriends.clear();
        adapterShareFriends.insertItems(cl, 5);
        adapterShareFriends.notifyDataSetChanged();

        ((PaymentPP30SocialPay) getPayment()).getNalogodavacPovikNaBroj().setValue(paymenRequest.getDescription());
        ((PaymentPP30SocialPay) getPayment()).getNalogoprimacPovikNaBroj().setValue(paymenRequest.getDescription());

        try {
            // Removes the first row of the payment form unless it is the only one; any exception
            // is ignored and the refresh still runs.
            if (adapter.dataSource.size() != 1) {
                adapter.dataSource.remove(0);
            }
        } catch (Exception e1) {
        }
        adapter.notifyDataSetChanged();

        // Order matters: showHideProcessElements(true) makes the send button visible, and the next
        // lines then disable the form and hide that button, leaving a read-only view.
        showHideProcessElements(true);
        lvPaymentInfo.setEnabled(false);
        btnProcess.setVisibility(View.GONE);
    }

    private void showHideProcessElements(boolean show) {

        if (show) {
            lvPaymentInfo.setVisibility(View.VISIBLE);
            btnProcess.setVisibility(View.VISIBLE);
            lvFriends.setVisibility(View.VISIBLE);
        } else {
            lvPaymentInfo.setVisibility(View.GONE);
            btnProcess.setVisibility(View.GONE);
            lvFriends.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.item_add_friend:

                // Publishes the current selection to the app state before opening the add-friend
                // screen.
                MyApp.getInstance().setSpUsersShare(shareFriends);
                DynamicContentActivity2.startActivity(getActivity(), SPAddNewFriendFragment.class);
                return true;
        }

        return super.onMenuItemSelected(item);
    }

    @Override
    protected boolean isInitialFragment() {
        return true;
    }

    @Override
    protected boolean hasSideMenu() {
        return true;
    }

    @Override
    public void refreshResponse() {
    }

    @Override
    public void populateSelectedFriend() {
    }
}
