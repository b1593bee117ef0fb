/*
 * Lets the user choose which available card the mobile alias should use. When the activity's MODE
 * extra is "edit", it changes an existing alias. On first navigation it fetches the alias state
 * (61100), stores it on the app singleton, shows the alias value in a one-row list and fills a
 * RecyclerView of cards whose selection callback sets availableCard. In edit mode, confirming
 * opens a save dialog that requests an SMS code (61200). A successful reply opens a code dialog,
 * and the entered code is sent with the chosen card id as an alias change (61300). Outside edit
 * mode, confirming opens a migrate dialog only when the stored status is ActiveAliasInOtherBank.
 */
package mk.com.stb.modules.mbanking.visadirect;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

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
import mk.com.stb.parsers.VisaDirectAliasParser;

public class VisaDirectSelectRecipientFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants {
    private ListView lvList;
    private RecyclerView recyclerView;
    /**
     * Used only by showTextEditDialog, which creates a new instance on every call.
     */
    private Dialog textEditDialog;
    private ProductApplyDepositAdapter adapter;

    /**
     * Value of the hosting activity's MODE extra. Only "edit" changes the texts and the confirm
     * path; null or any other value keeps the defaults.
     */
    private String mode;

    /**
     * The card tapped in the RecyclerView. It stays null until a tap, the confirm button refuses
     * to continue while it is null, and changeVisaDirectAlias sends its card id.
     */
    private AvailableCard availableCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        this.lvList = v.findViewById(R.id.lvCommon);
        lvList.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        lvList.setDividerHeight(3);

        this.recyclerView = v.findViewById(R.id.cards_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        this.adapter = new ProductApplyDepositAdapter();
        adapter.setView(lvList);

        // Read from the activity's intent rather than fragment arguments; if the extra is missing,
        // the result is null.
        this.mode = getActivity().getIntent().getStringExtra("MODE");

        BlueTextView title = v.findViewById(R.id.title);

        if (Objects.equals(mode, "edit")) {
            title.setText(R.string.visa_direct_edit_title);
        }

        BlueTextView cards_title = v.findViewById(R.id.cards_title);

        if (Objects.equals(mode, "edit")) {
            cards_title.setText(R.string.visa_direct_edit_cards_title);
        }

        BlueButton button_confirm = v.findViewById(R.id.button_confirm);

        if (Objects.equals(mode, "edit")) {
            button_confirm.setText(R.string.visa_direct_edit_confirm);
        }

        // A card must be selected first. availableCard can only be set through the adapter built
        // in the 61100 reply, and that reply stores the result before building it, so the stored
        // result read below is present. In edit mode this opens the save dialog. Otherwise only
        // the ActiveAliasInOtherBank status leads anywhere, and any other status does nothing.
        button_confirm.setOnClickListener(view -> {
            if (availableCard != null) {

                if (Objects.equals(mode, "edit")) {
                    showSaveChangesDialog();
                    return;
                }

                VisaDirectAliasResult result = MyApp.getInstance().getVisaDirectAliasResult();

                if (Objects.equals(result.getVisaDirectAliasStatus(), "ActiveAliasInOtherBank")) {
                    showMigrateDialog();
                }

            } else {
                Api.showToast(getString(R.string.must_select_card));
            }
        });

        // Filled at once from whatever result is already stored, or an empty value if there is
        // none, and filled again when the 61100 reply arrives.
        populateListView();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
    }

    /**
     * Builds a new non-cancelable dialog on each call, prefilled with text and labelled with
     * title. OK rebuilds the list and closes it; Cancel only closes it.
     */
    private void showTextEditDialog(String  text, String title) {
        textEditDialog = null;

        textEditDialog = new Dialog(getContext(), R.style.MyDialog);
        textEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textEditDialog.setContentView(R.layout.layout_edit_text_dialog);
        textEditDialog.setCancelable(false);
        final BlueEditText tbText = textEditDialog.findViewById(R.id.tbText);
        tbText.setText(text);
        final BlueTextView lblText = textEditDialog.findViewById(R.id.lblText);
        lblText.setText(title);
        Button btnClose = textEditDialog.findViewById(R.id.btnOk);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tbText.getText().toString();

                populateListView();
                textEditDialog.dismiss();
            }
        });
        Button btnCancel = textEditDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditDialog.dismiss();
            }
        });

        textEditDialog.show();

    }

    /**
     * The dialog is shown before its buttons are looked up, since its custom view appears only on
     * show. Confirm sends the SMS request and closes; the code dialog opens later from the 61200
     * reply.
     */
    private void showSaveChangesDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.update_visa_plus_dialog)
                .setCancelable(true)
                .create();

        alertDialog.show();

        BlueButton button_confirm = alertDialog.findViewById(R.id.button_confirm);
        button_confirm.setOnClickListener(view -> {

            sendSmsCodeToClient();

            alertDialog.dismiss();
        });

        BlueButton button_close = alertDialog.findViewById(R.id.button_close);
        button_close.setOnClickListener(view -> alertDialog.dismiss());
    }

    private void showMigrateDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.migrate_visa_plus_dialog)
                .setCancelable(true)
                .create();

        alertDialog.show();

        TextView visa_plus_text = alertDialog.findViewById(R.id.migrate_visa_plus_text_1);
        String str = requireContext().getString(R.string.migrate_visa_plus_text_1);

        String mobileNumber = MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasValue();

        // Takes the last three characters of the stored alias: "12345678" gives "678". A null
        // value, or one shorter than three characters, gives "/". That text replaces the
        // {phone_last_digits} placeholder in the resource string.
        String last_3_digits = mobileNumber != null && (mobileNumber.length() >= 3) ? mobileNumber.substring(mobileNumber.length() - 3).trim() : "/";

        str = str.replace("{phone_last_digits}", last_3_digits);

        // The text view is null-checked, unlike the buttons below, so a layout without it still
        // shows the dialog.
        if (visa_plus_text != null) {
            visa_plus_text.setText(str);
        }

        // Both buttons only close the dialog; no request is sent from it.
        BlueButton button_migrate = alertDialog.findViewById(R.id.button_confirm);
        button_migrate.setOnClickListener(view -> alertDialog.dismiss());

        BlueButton button_maybe_later = alertDialog.findViewById(R.id.button_maybe_later);
        button_maybe_later.setOnClickListener(view -> alertDialog.dismiss());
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
        return R.layout.fragment_visa_direct_select_recipient;
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        checkVisaDirectState();
    }

    private void checkVisaDirectState() {

        Log.e("CALLED checkVisaDirectState", "true");

        // 61100 is matched in serviceTastkFinished; this reply both stores the result and creates
        // the card adapter.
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

    private void sendSmsCodeToClient() {
        Log.e("CALLED sendSmsCodeToClient", "true");

        // The SMS reply is kept as a raw string instead of going through the alias parser; the
        // 61200 branch searches that text.
        connect(
                61200,
                ServiceTaskMethods.sendSmsCodeToClient(Integer.parseInt(getString(R.string.lang_id))),
                new BlueResponseTypeStringModel(),
                true,
                false,
                false,
                true
        );
    }

    /**
     * Sends the typed code together with the selected card's id. availableCard is non-null here,
     * because this path starts from the confirm button, which requires a card.
     */
    private void changeVisaDirectAlias(String vcode) {

        Log.e("CALLED changeVisaDirectAlias", "true");

        int langIdInt = Integer.parseInt(getString(R.string.lang_id));

        connect(
                61300,
                ServiceTaskMethods.changeVisaDirectAlias(availableCard.getCardId(), vcode, langIdInt),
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
        Api.renewUserSession();
        switch (requestCode) {
            case 61100:
                // An error or warning is shown as a toast, but the result is still stored and both
                // views are still built from it.
                VisaDirectAliasResult result = (VisaDirectAliasResult) results.get(0);

                if (
                        Objects.equals(result.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) ||
                                Objects.equals(result.getMessageTypeId(), MessageTypeId.WARNING.id)
                ) {
                    Api.showToast(result.getMessageContent());
                }

                MyApp.getInstance().setVisaDirectAliasResult(result);
                populateListView();

                // The adapter receives the card list and the default card. Its callback writes the
                // tapped card into availableCard, the field the confirm button checks.
                VisaCardAdapter cardAdapter = new VisaCardAdapter(result.getAvailableCards(), result.getDefaultCard(),
                        card -> availableCard = card);
                recyclerView.setAdapter(cardAdapter);
                break;
            case 61200:

                // Success is found by substring search on the raw reply. The opening tag must be
                // directly followed by the text true, so whitespace or different casing counts as
                // failure.
                String success = results.get(0).toString();

                if (success.contains("<SendSMSCodeToClientResult>true")) {
                    showSmsInputAlertDialog();
                    Api.showToast(getString(R.string.otp_send_success));
                } else {
                    Api.showToast(getString(R.string.otp_send_error));
                }

                break;
            case 61300:
                VisaDirectAliasResult result2 = (VisaDirectAliasResult) results.get(0);

                // An error or warning keeps the user here with a toast. Otherwise the result is
                // stored and the success screen replaces this activity.
                if (
                        Objects.equals(result2.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) ||
                                Objects.equals(result2.getMessageTypeId(), MessageTypeId.WARNING.id)
                ) {
                    Api.showToast(result2.getMessageContent());
                } else {
                    MyApp.getInstance().setVisaDirectAliasResult(result2);
                    navigateToVisaDirectActivateProfileSuccessFragment();
                }

                break;
        }
    }

    /**
     * Finishing the current activity after starting the success screen means back navigation does
     * not return to card selection.
     */
    private void navigateToVisaDirectActivateProfileSuccessFragment() {
        DynamicContentWhiteActivity.startActivity(getActivity(), VisaDirectActivateProfileSuccessFragment.class);
        getActivity().finish();
    }

    @Override
    public void serviceTastkUnauthorized(int requestCode, List<?> results, Object[] param, boolean updateRequestId,
                                         boolean canceled, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(requestCode, results, param, updateRequestId, canceled, connection);
        Api.triggerDestroyUserSession(requestCode, connection);
    }

    private void populateListView() {
        // Always rebuilds a single read-only row; a null stored result shows an empty value
        // instead of throwing.
        adapter.clear();
        adapter.notifyDataSetChanged();

        NewDepositAdapterInfo adapterInfo = new NewDepositAdapterInfo();
        adapterInfo.setName(getString(R.string.preferred_mobile));
        VisaDirectAliasResult aliasResult = MyApp.getInstance().getVisaDirectAliasResult();
        adapterInfo.setValue(aliasResult != null ? aliasResult.getVisaDirectAliasValue() : "");
        adapterInfo.setAllowEdit(false);
        adapter.insertItem(adapterInfo, 3);

        adapter.notifyDataSetChanged();
    }

    private void showSmsInputAlertDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.dialog_verify_mobile)
                .setCancelable(true)
                .create();

        alertDialog.show();

        BlueTextView resend_label = alertDialog.findViewById(R.id.resend_label);
        // Resend sends another 61200 request and closes this dialog; a new code dialog opens only
        // if that reply reports success.
        resend_label.setOnClickListener(l -> {
            sendSmsCodeToClient();
            alertDialog.dismiss();
        });

        BlueEditText edit_text = alertDialog.findViewById(R.id.code_edit_text);

        BlueButton button_confirm = alertDialog.findViewById(R.id.button_confirm);
        button_confirm.setOnClickListener(view -> {

            // The code is sent exactly as typed, with no format check, so an empty field sends an
            // empty string; the dialog closes only when a request was sent.
            if (edit_text != null && edit_text.getText() != null) {
                String vCode = edit_text.getText().toString();
                changeVisaDirectAlias(vCode);

                alertDialog.dismiss();
            }
        });

        BlueButton button_cancel = alertDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    public void onUpdate(Object[] param, int updateRquestID, String updateCommand, Observable sender, Object responseObject) {
        super.onUpdate(param, updateRquestID, updateCommand, sender, responseObject);
    }
}
