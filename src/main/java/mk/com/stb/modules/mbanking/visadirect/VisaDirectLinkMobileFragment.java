/*
 * Screen for linking a mobile-number alias to a card. On first navigation it fetches the alias
 * state (task 61100), stores it in the app-wide MyApp result and fills a card list; the card the
 * user taps is kept in availableCard. The confirm button opens one of three dialogs, chosen by the
 * "MODE" intent extra and the stored alias status, and each confirm path leads to an SMS code
 * request (61200). A successful send opens a code-entry dialog, and its confirm posts the code
 * with the selected card id (61300). A reply that is not an error or warning replaces the stored
 * result and moves on to the success screen.
 */
package mk.com.stb.modules.mbanking.visadirect;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.parsers.VisaDirectAliasParser;

public class VisaDirectLinkMobileFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants {
    /**
     * The fields below are shared between the dialog callbacks and serviceTastkFinished.
     */
    private RecyclerView recyclerView;
    private ListView lvList;
    private ProductApplyDepositAdapter adapter;
    private Dialog textEditDialog;

    /**
     * Holds "edit" or any other value, including null when the extra is absent; Objects.equals
     * compares it safely in both cases.
     */
    private String mode;
    private String name;
    /**
     * Starts as the stored alias value and can be overwritten from the text edit dialog;
     * populateListView shows the field, not the stored value.
     */
    private String mobileNumber;
    /**
     * Stays null until the card adapter's callback reports a tap, and while it is null confirm
     * only shows a toast.
     */
    private AvailableCard availableCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on MyApp already holding an alias result when the fragment is created, because
        // its getters are called without a null check.
        VisaDirectAliasResult aliasResult = MyApp.getInstance().getVisaDirectAliasResult();
        // A missing part becomes empty and trim then drops the separator space, so name "Ana" with
        // a null surname gives "Ana " and then "Ana".
        this.name = (aliasResult.getName() != null ? aliasResult.getName() : "") + " " + (aliasResult.getSurname() != null ? aliasResult.getSurname() : "");
        this.name = this.name.trim();
        this.mobileNumber = aliasResult.getVisaDirectAliasValue();
    }

    @Override
    protected void setupLayout(View rootView) {
        super.setupLayout(rootView);
        lvList = rootView.findViewById(R.id.lvCommon);
        lvList.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        lvList.setDividerHeight(3);

        recyclerView = rootView.findViewById(R.id.cards_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // This adapter drives the name and mobile rows of the ListView; the card RecyclerView gets
        // its own adapter later, in serviceTastkFinished.
        adapter = new ProductApplyDepositAdapter();
        adapter.setView(lvList);

        mode = getActivity().getIntent().getStringExtra("MODE");

        BlueTextView tvTitle = rootView.findViewById(R.id.title);
        // Outside edit mode the title, cards title and button keep the texts from the layout.
        if (Objects.equals(mode, "edit")) {
            tvTitle.setText(R.string.visa_direct_edit_title);
        }

        BlueTextView tvCardsTitle = rootView.findViewById(R.id.cards_title);
        if (Objects.equals(mode, "edit")) {
            tvCardsTitle.setText(R.string.visa_direct_edit_cards_title);
        }

        BlueButton btnConfirm = rootView.findViewById(R.id.button_confirm);
        if (Objects.equals(mode, "edit")) {
            btnConfirm.setText(R.string.visa_direct_edit_confirm);
        }

        // Card selection is checked first. Edit mode goes straight to the save dialog. A new link
        // whose alias is active in another bank passes through the migrate dialog first, and any
        // other case goes to the confirmation dialog.
        btnConfirm.setOnClickListener(v -> {
            if (availableCard != null) {
                if (Objects.equals(mode, "edit")) {
                    showSaveChangesDialog();
                } else {
                    // Reads the stored result again instead of using a field, because task 61100
                    // may have replaced it since onCreate.
                    if (Objects.equals(MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasStatus(), "ActiveAliasInOtherBank")) {
                        showMigrateDialog();
                    } else {
                        showConfirmDialog();
                    }
                }
            } else {
                Api.showToast(getString(R.string.must_select_card));
            }
        });

        populateListView();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
    }

    private void showTextEditDialog(String valueToEdit, String label) {
        // The field is replaced on each call, so the OK and Cancel listeners always dismiss the
        // dialog that is currently showing.
        textEditDialog = null;
        textEditDialog = new Dialog(getContext(), R.style.MyDialog);
        textEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textEditDialog.setContentView(R.layout.layout_edit_text_dialog);
        textEditDialog.setCancelable(false);

        final BlueEditText tbText = textEditDialog.findViewById(R.id.tbText);
        tbText.setText(valueToEdit);

        BlueTextView tvLabel = textEditDialog.findViewById(R.id.lblText);
        tvLabel.setText(label);

        Button btnOk = textEditDialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String userInputText = tbText.getText().toString();
                // The typed text is stored as is, an empty string included, and the rows are then
                // rebuilt so the new number appears.
                mobileNumber = userInputText;
                populateListView();
                textEditDialog.dismiss();
            }
        });

        Button btnCancel = textEditDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textEditDialog.dismiss();
            }
        });

        textEditDialog.show();
    }

    private void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.confirm_visa_plus_dialog)
                .setCancelable(true)
                .create();
        // Views from setView are looked up only after show(), because AlertDialog inflates that
        // layout when it is shown.
        dialog.show();

        TextView centerText = dialog.findViewById(R.id.visa_plus_confirm_text_3);
        String visaPlusConfirmText3 = requireContext().getString(R.string.visa_plus_confirm_text_3);
        VisaDirectAliasResult aliasResult = MyApp.getInstance().getVisaDirectAliasResult();
        String nameText = (aliasResult.getName() != null ? aliasResult.getName() : "") + " " + (aliasResult.getSurname() != null ? aliasResult.getSurname() : "");
        nameText = nameText.trim();
        // The {name} placeholder in the string resource gets the trimmed full name, built the same
        // way as in onCreate.
        String text = visaPlusConfirmText3.replace("{name}", nameText);
        if (centerText != null) {
            centerText.setText(text);
        }

        TextView bottomTextView = dialog.findViewById(R.id.visa_plus_confirm_text_4);
        if (bottomTextView != null) {
            String contentArg = requireContext().getString(R.string.visa_plus_confirm_text_4);
            String linkArg = requireContext().getString(R.string.visa_plus_web_link);
            String bottomTextViewText = contentArg.replace("{visa_plus_web_link}", linkArg);

            SpannableString spannableString = new SpannableString(bottomTextViewText);

            // The link is found by searching for its text in the final string; if it does not
            // occur, startIndex is -1 and the text is shown without a clickable span.
            int startIndex = bottomTextViewText.indexOf(linkArg);
            int endIndex = startIndex + linkArg.length();

            if (startIndex >= 0) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openStbWebView();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(requireContext(), R.color.stb_pink));
                        // The link is drawn in the app's pink with no underline, so it looks like
                        // coloured text and not a default hyperlink.
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            bottomTextView.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the
            // transparent highlight hides the press background.
            bottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
            bottomTextView.setHighlightColor(Color.TRANSPARENT);
        }

        BlueButton confirmButton = dialog.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(v -> {
            // Only the SMS request happens here; the code dialog opens later, when the send reply
            // reports success.
            sendSmsCodeToClient();
            dialog.dismiss();
        });
    }

    /**
     * In edit mode confirming requests the SMS code straight away, without the name and link
     * confirmation shown for a new link.
     */
    private void showSaveChangesDialog() {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.update_visa_plus_dialog)
                .setCancelable(true)
                .create();
        dialog.show();

        BlueButton confirmButton = dialog.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(v -> {
            sendSmsCodeToClient();
            dialog.dismiss();
        });

        BlueButton cancelButton = dialog.findViewById(R.id.button_close);
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Shown when the alias is active in another bank. Confirming continues to showConfirmDialog,
     * so a migration goes through the same confirmation and SMS steps as a new link.
     */
    private void showMigrateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.migrate_visa_plus_dialog)
                .setCancelable(true)
                .create();
        dialog.show();

        TextView visaDirectNumberTextView = dialog.findViewById(R.id.migrate_visa_plus_text_1);
        String template = requireContext().getString(R.string.migrate_visa_plus_text_1);
        String visaDirectAliasPhoneNumber = MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasValue();
        // Takes the last three characters of the alias value, so "070123456" gives "456"; a null
        // value or one shorter than three characters gives "/".
        String phone_last_digits = (visaDirectAliasPhoneNumber != null && visaDirectAliasPhoneNumber.length() >= 3) ?
                visaDirectAliasPhoneNumber.substring(visaDirectAliasPhoneNumber.length() - 3).trim() : "/";
        String text = template.replace("{phone_last_digits}", phone_last_digits);

        if (visaDirectNumberTextView != null) {
            visaDirectNumberTextView.setText(text);
        }

        BlueButton confirmButton = dialog.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(v -> {
            showConfirmDialog();
            dialog.dismiss();
        });

        BlueButton maybeLaterButton = dialog.findViewById(R.id.button_maybe_later);
        maybeLaterButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
    /**
     * Asks the user for the SMS code. Resend requests a new code and closes this dialog, and a
     * fresh one opens when that send succeeds.
     */
    private void showSmsInputAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(R.layout.dialog_verify_mobile)
                .setCancelable(true)
                .create();
        dialog.show();

        BlueTextView resendButton = dialog.findViewById(R.id.resend_label);
        resendButton.setOnClickListener(v -> {
            sendSmsCodeToClient();
            dialog.dismiss();
        });

        BlueEditText codeEditText = dialog.findViewById(R.id.code_edit_text);

        BlueButton confirmButton = dialog.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(v -> {
            // An empty field still passes this check, so an empty code is sent to the server.
            if (codeEditText != null && codeEditText.getText() != null) {
                // The request uses the card selected before the flow began.
                changeVisaDirectAlias(codeEditText.getText().toString());
                dialog.dismiss();
            }
        });

        BlueButton cancelButton = dialog.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Opens a bank web page in the in-app web activity, with the app name as its title.
     */
    private void openStbWebView() {
        CommonWebActivity.startActivity(getActivity(), getString(R.string.app_name), true, "https://www.bank.example/inbox.aspx");
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_visa_direct_link_mobile;
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.visa_plus_profile));
    }

    @Override
    protected boolean canRefresh() {
        // Swipe-to-refresh is off; the data loads once, through firstTimeNavigatedTo.
        return false;
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        checkVisaDirectState();
    }

    private void checkVisaDirectState() {
        Log.e("CALLED checkVisaDirectState", "true");
        // Task id 61100 is how serviceTastkFinished recognises this reply. The lang_id string
        // resource is parsed as an int, so a value that is not numeric throws
        // NumberFormatException.
        connect(61100, ServiceTaskMethods.getVisaDirectAlias(Integer.parseInt(getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new VisaDirectAliasParser()), true, false, false, true);
    }

    private void sendSmsCodeToClient() {
        Log.e("CALLED sendSmsCodeToClient", "true");
        // The reply is kept as a raw string, because success is decided by a substring check in
        // serviceTastkFinished.
        connect(61200, ServiceTaskMethods.sendSmsCodeToClient(Integer.parseInt(getString(R.string.lang_id))), new BlueResponseTypeStringModel(), true, false, false, true);
    }

    private void changeVisaDirectAlias(String smsCode) {
        Log.e("CALLED changeVisaDirectAlias", "true");
        int langId = Integer.parseInt(getString(R.string.lang_id));
        // Sends the selected card id, the code typed by the user and the language id, and the
        // reply is parsed into an alias result just like the 61100 reply.
        connect(61300, ServiceTaskMethods.changeVisaDirectAlias(availableCard.getCardId(), smsCode, langId), new BlueResponseTypeXMLModel(new VisaDirectAliasParser()), true, false, false, true);
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> result, Object[] args,
                                     boolean mustRegisterOnDestroy, boolean isForSuccessMessage, HttpURLConnection connection) {
        super.serviceTastkFinished(taskId, result, args, mustRegisterOnDestroy, isForSuccessMessage, connection);
        // The session is renewed for every finished task before the reply is handled by task id.
        Api.renewUserSession();

        if (taskId == 61100) {
            // Only the first parsed element is used, so the parser must return at least one
            // result.
            VisaDirectAliasResult taskResult = (VisaDirectAliasResult) result.get(0);
            // An error or warning is only shown as a toast; the result is still stored and the
            // card list is still filled.
            if (Objects.equals(taskResult.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(taskResult.getMessageTypeId(), MessageTypeId.WARNING.id)) {
                Api.showToast(taskResult.getMessageContent());
            }
            MyApp.getInstance().setVisaDirectAliasResult(taskResult);

            // This local adapter is the card adapter, not the ListView adapter field. Its callback
            // stores the tapped card for the confirm button and for task 61300.
            VisaCardAdapter adapter = new VisaCardAdapter(taskResult.getAvailableCards(), taskResult.getDefaultCard(), availableCard -> {
                VisaDirectLinkMobileFragment.this.availableCard = availableCard;
            });
            recyclerView.setAdapter(adapter);
        } else if (taskId == 61200) {
            String sendSmsCodeResult = result.get(0).toString();
            // For example, a reply containing "<SendSMSCodeToClientResult>true" opens the code
            // dialog, while "false" or any other content shows the send-error toast.
            if (sendSmsCodeResult.contains("<SendSMSCodeToClientResult>true")) {
                showSmsInputAlertDialog();
                Api.showToast(getString(R.string.otp_send_success));
            } else {
                Api.showToast(getString(R.string.otp_send_error));
            }
        } else if (taskId == 61300) {
            VisaDirectAliasResult taskResult = (VisaDirectAliasResult) result.get(0);
            // On an error or warning the stored result stays as it was and the screen stays open,
            // so the user can try again.
            if (Objects.equals(taskResult.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(taskResult.getMessageTypeId(), MessageTypeId.WARNING.id)) {
                Api.showToast(taskResult.getMessageContent());
            } else {
                MyApp.getInstance().setVisaDirectAliasResult(taskResult);
                navigateToVisaDirectActivateProfileSuccessFragment();
            }
        }
    }

    private void navigateToVisaDirectActivateProfileSuccessFragment() {
        DynamicContentWhiteActivity.startActivity(getActivity(), VisaDirectActivateProfileSuccessFragment.class);
        // Finishing the activity means going back from the success screen does not return to this
        // link screen.
        getActivity().finish();
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> result, Object[] arg,
                                         boolean mustRegisterOnDestroy, boolean isForSuccessMessage, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(taskId, result, arg, mustRegisterOnDestroy, isForSuccessMessage, connection);
        // An unauthorized reply ends the user session for that task and connection.
        Api.triggerDestroyUserSession(taskId, connection);
    }

    @Override
    public void onUpdate(Object[] observerArgs, int taskId, String taskTag, Observable observable, Object data) {
        super.onUpdate(observerArgs, taskId, taskTag, observable, data);
    }

    /**
     * The name is rebuilt from the stored result so it reflects the latest fetch, while the mobile
     * number comes from the field so an edited value is kept.
     */
    private void populateListView() {
        VisaDirectAliasResult aliasResult = MyApp.getInstance().getVisaDirectAliasResult();
        this.name = (aliasResult.getName() != null ? aliasResult.getName() : "") + " " + (aliasResult.getSurname() != null ? aliasResult.getSurname() : "");
        this.name = this.name.trim();

        adapter.clear();
        // Existing rows are cleared and the change is notified before the rebuild, so repeated
        // calls do not add duplicate rows.
        adapter.notifyDataSetChanged();

        NewDepositAdapterInfo depositInfo = null;
        depositInfo = new NewDepositAdapterInfo();
        depositInfo.setName(getString(R.string.mobile_alias));
        depositInfo.setValue(mobileNumber);
        // Neither row can be edited in the list; the mobile row is inserted first and then the
        // name row, both with the same insertItem argument.
        depositInfo.setAllowEdit(false);
        adapter.insertItem(depositInfo, 3);

        depositInfo = null;
        depositInfo = new NewDepositAdapterInfo();
        depositInfo.setName(getString(R.string.name_alias));
        depositInfo.setValue(name);
        depositInfo.setAllowEdit(false);
        adapter.insertItem(depositInfo, 3);

        adapter.notifyDataSetChanged();
    }
}
