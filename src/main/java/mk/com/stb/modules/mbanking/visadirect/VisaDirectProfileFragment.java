/*
 * Shows the alias profile, meaning the mobile alias value and the full name, along with the
 * default card linked to it, and lets the user open edit mode or deactivate the alias. On first
 * navigation it requests the alias state under code 61100. The reply is stored on the app
 * singleton, and both lists are then rebuilt from that stored copy rather than from the reply
 * itself. Deactivation asks for confirmation and then sends request 61400. A reply without error
 * or warning replaces the stored result and moves the user to MbankingActivity.
 * serviceTastkFinished routes both replies by their request code.
 */
package mk.com.stb.modules.mbanking.visadirect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.NameValuePair;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.ProductApplyDepositAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.models.products_apply.NewDepositAdapterInfo;
import mk.com.stb.modules.DynamicContentWhiteActivity;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.parsers.VisaDirectAliasParser;

public class VisaDirectProfileFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants {

    private ListView userDataListView;
    private ListView cardsListView;

    private ProductApplyDepositAdapter userDataAdapter;
    private ProductApplyDepositAdapter cardsAdapter;

    /**
     * Display values derived from the stored alias result; onCreate fills them first, and each
     * 61100 reply recomputes them in populateUserDataListView.
     */
    private String name, mobileNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Precondition: an alias result must already be stored on the app singleton before this
        // fragment is created, since its getters are called directly.
        VisaDirectAliasResult result = MyApp.getInstance().getVisaDirectAliasResult();

        // Each missing name part becomes an empty string, and trim removes the joining space: name
        // "Ana" with a null surname gives "Ana " and then "Ana", and both null gives an empty
        // string.
        name = ((result.getName() != null ? result.getName() : "") + " " + (result.getSurname() != null ? result.getSurname() : "")).trim();
        mobileNumber = result.getVisaDirectAliasValue();
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        this.userDataListView = v.findViewById(R.id.lvCommon);
        userDataListView.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        userDataListView.setDividerHeight(3);

        this.cardsListView = v.findViewById(R.id.cards_list_view);
        cardsListView.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        cardsListView.setDividerHeight(3);

        // Each ListView gets its own adapter; the populate methods later clear and refill these
        // two instances.
        this.userDataAdapter = new ProductApplyDepositAdapter();
        userDataAdapter.setView(userDataListView);

        this.cardsAdapter = new ProductApplyDepositAdapter();
        cardsAdapter.setView(cardsListView);

        BlueButton button_edit = v.findViewById(R.id.button_edit);

        // Edit opens VisaDirectLinkMobileFragment in a new DynamicContentWhiteActivity with
        // MODE=edit as its only parameter.
        button_edit.setOnClickListener(view -> {
            List<NameValuePair> parameters = new ArrayList<>();
            parameters.add(new NameValuePair("MODE", "edit"));
            DynamicContentWhiteActivity.startActivity(getActivity(), VisaDirectLinkMobileFragment.class, parameters);
        });

        BlueButton button_deactivate = v.findViewById(R.id.button_deactivate);

        button_deactivate.setOnClickListener(view -> showDeleteVisaDirectAliasDialog());
    }

    /**
     * The dialog is shown before its buttons are looked up, because an AlertDialog built with
     * setView installs its content only when shown; an earlier findViewById would return null.
     */
    private void showDeleteVisaDirectAliasDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.deactivate_visa_plus_dialog)
                .setCancelable(true)
                .create();

        alertDialog.show();

        BlueButton button_confirm = alertDialog.findViewById(R.id.button_confirm);
        // Confirm closes the dialog and then sends the delete request; the outcome arrives in
        // serviceTastkFinished under 61400.
        button_confirm.setOnClickListener(view -> {
            alertDialog.dismiss();
            deactivateVisaDirectAccount();
        });

        BlueButton button_cancel = alertDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Uses the same show-then-find order as the confirmation dialog; its single button only closes
     * it.
     */
    private void showDeleteVisaDirectAliasSuccessDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.deactivate_success_visa_plus_dialog)
                .setCancelable(true)
                .create();

        alertDialog.show();

        BlueButton button_confirm = alertDialog.findViewById(R.id.button_done);
        button_confirm.setOnClickListener(view -> alertDialog.dismiss());
    }

    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.visa_plus_profile));
    }

    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_visa_direct_profile;
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // The alias state is fetched here, and the lists are filled only when the reply to this
        // request arrives.
        checkVisaDirectState();
    }

    private void checkVisaDirectState() {

        Log.e("CALLED checkVisaDirectState", "true");

        // 61100 is the key that serviceTastkFinished switches on. The language id is parsed from a
        // string resource, so a non-numeric value throws NumberFormatException.
        connect(
                61100,
                ServiceTaskMethods.getVisaDirectAlias(Integer.parseInt(getString(R.string.lang_id))),
                new BlueResponseTypeXMLModel(new VisaDirectAliasParser()),
                true,
                false,
                false,
                true
        );
    }

    private void deactivateVisaDirectAccount() {
        Log.e("CALLED deactivateVisaDirectAccount", "true");

        // Uses the alias parser as well, so the delete reply is also read as a
        // VisaDirectAliasResult under code 61400.
        connect(
                61400,
                ServiceTaskMethods.deleteVisaDirectAlias(Integer.parseInt(getString(R.string.lang_id))),
                new BlueResponseTypeXMLModel(new VisaDirectAliasParser()),
                true,
                false,
                false,
                true
        );
    }

    @Override
    public void serviceTastkFinished(int requestCode, List<?> results, Object[] param, boolean updateRequestId, boolean canceled, HttpURLConnection connection) {
        super.serviceTastkFinished(requestCode, results, param, updateRequestId, canceled, connection);
        // The session is renewed for every finished task, before the reply is dispatched by
        // request code.
        Api.renewUserSession();

        switch (requestCode) {
            case 61100:
                // Only the first parsed item is used. It is stored before the lists are rebuilt,
                // because both populate methods read the singleton and not this local.
                VisaDirectAliasResult result = (VisaDirectAliasResult) results.get(0);
                Log.d("VISADIRECT Status", result.getVisaDirectAliasStatus());
                MyApp.getInstance().setVisaDirectAliasResult(result);

                // An error or warning is shown as a toast, but the lists are still refreshed with
                // this result.
                if (
                        Objects.equals(result.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) ||
                                Objects.equals(result.getMessageTypeId(), MessageTypeId.WARNING.id)
                ) {
                    Api.showToast(result.getMessageContent());
                }

                populateUserDataListView();
                populateCardsListView();
                break;
            case 61400:
                VisaDirectAliasResult result1 = (VisaDirectAliasResult) results.get(0);

                // An error or warning stops the flow here: the stored result is left unchanged and
                // the user stays on this screen. Otherwise the new result is stored, a toast is
                // shown and the user leaves.
                if (
                        Objects.equals(result1.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) ||
                                Objects.equals(result1.getMessageTypeId(), MessageTypeId.WARNING.id)
                ) {
                    Api.showToast(result1.getMessageContent());
                } else {
                    MyApp.getInstance().setVisaDirectAliasResult(result1);

                    Api.showToast("Успешно избришан алиас");

                    navigateToMBankingActivity();
                }

                break;
        }
    }

    /**
     * The hosting activity is finished after MbankingActivity starts, so back navigation does not
     * return to this profile.
     */
    private void navigateToMBankingActivity() {
        Intent intent = new Intent(getActivity(), MbankingActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void serviceTastkUnauthorized(int requestCode, List<?> results, Object[] param, boolean updateRequestId,
                                         boolean canceled, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(requestCode, results, param, updateRequestId, canceled, connection);
        // Unauthorized replies end the user session, passing on the request code and the
        // connection.
        Api.triggerDestroyUserSession(requestCode, connection);
    }

    private void populateUserDataListView() {

        VisaDirectAliasResult result = MyApp.getInstance().getVisaDirectAliasResult();

        // Same null-safe name join as in onCreate, recomputed from the freshly stored reply.
        name = ((result.getName() != null ? result.getName() : "") + " " + (result.getSurname() != null ? result.getSurname() : "")).trim();
        mobileNumber = result.getVisaDirectAliasValue();

        // Clearing first stops repeated replies from stacking duplicate rows; each call then adds
        // exactly two read-only rows, the alias value and the name.
        userDataAdapter.clear();
        userDataAdapter.notifyDataSetChanged();

        NewDepositAdapterInfo adapterInfo = new NewDepositAdapterInfo();
        adapterInfo.setName(getString(R.string.mobile_alias));
        adapterInfo.setValue(mobileNumber);
        adapterInfo.setAllowEdit(false);
        userDataAdapter.insertItem(adapterInfo, 3);

        NewDepositAdapterInfo adapterInfo1 = new NewDepositAdapterInfo();
        adapterInfo1.setName(getString(R.string.name_alias));
        adapterInfo1.setValue(name);
        adapterInfo1.setAllowEdit(false);
        userDataAdapter.insertItem(adapterInfo1, 3);

        userDataAdapter.notifyDataSetChanged();
    }

    private void populateCardsListView() {

        // The card list is iterated directly, so the stored result must carry a non-null list.
        List<AvailableCard> cards = MyApp.getInstance().getVisaDirectAliasResult().getAvailableCards();
        cardsAdapter.clear();
        cardsAdapter.notifyDataSetChanged();

        // Only the default card is shown
        for (AvailableCard ac : cards) {
            // The default flag is a string compared case-insensitively, so "TRUE" matches and null
            // does not. The loop breaks at the first match, so at most one card adds its three
            // rows, and with no default card the list stays empty.
            if ("true".equalsIgnoreCase(ac.getIsDefaultCard())) {

                NewDepositAdapterInfo adapterInfo2 = new NewDepositAdapterInfo();
                adapterInfo2.setName(getString(R.string.card_type));
                adapterInfo2.setValue(ac.getProductDescription());
                adapterInfo2.setAllowEdit(false);
                cardsAdapter.insertItem(adapterInfo2, 3);

                NewDepositAdapterInfo adapterInfo3 = new NewDepositAdapterInfo();
                adapterInfo3.setName(getString(R.string.smetka));
                adapterInfo3.setValue(ac.getAccountNumber());
                adapterInfo3.setAllowEdit(false);
                cardsAdapter.insertItem(adapterInfo3, 3);

                NewDepositAdapterInfo adapterInfo4 = new NewDepositAdapterInfo();
                adapterInfo4.setName(getString(R.string.number_card));
                adapterInfo4.setValue(ac.getPanDisplay());
                adapterInfo4.setAllowEdit(false);
                cardsAdapter.insertItem(adapterInfo4, 3);

                break;
            }
        }

        cardsAdapter.notifyDataSetChanged();
    }
}
