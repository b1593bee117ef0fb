/*
 * Collects a six-digit one-time password and passes it to the caller through the app-wide
 * observable. Two intent extras decide whether a confirmation dialog comes between entry and
 * sending, and whether the screen closes after sending. When sending, it posts code 1500 with the
 * caller id and this class, then code 6700 with the entered code.
 */
package mk.com.stb.modules.mbanking.payments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.modules.InputPopupActivity;
import mk.com.stb.modules.ModulesConstants;

public class EnterOtpActivity extends InputPopupActivity implements ModulesConstants, Constants, PaymentConstants
{
    private String callerId;
    private EditText tbOtp;
    private Dialog dialog;
    private View btnInsert;

    @Override
    public void finish()
    {
        super.finish();
        Api.hideKeyboard(this);
    }

    @Override
    protected void setupLayout()
    {
        super.setupLayout();
        callerId      = getIntent().getStringExtra("caller_id");
        tbOtp         = (EditText) findViewById(R.id.tbOtp);
        btnInsert     = (View) findViewById(R.id.btnInsert);
        // The confirmation dialog is built once here and shown only from the insert button. It is
        // cancelable, so dismissing it sends nothing.
        dialog        = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_common_dialog);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.lblText)).setText(getString(R.string.alert_confirm_process_payment));

        Api.showKeyboard(this);
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();
        btnInsert.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String otp = tbOtp.getText().toString();

                // The pattern accepts exactly six digits; for example, "012345" passes, while
                // "12345" and "1234567" fail. On failure this listener does nothing further.
                if (Api.validate(otp, "^[0-9]{6}$", getString(R.string.alert_invalid_input), true))
                {
                    Api.hideKeyboard(EnterOtpActivity.this);
                    boolean showDialog = true;

                    try
                    {
                        // Defaults to true, so a caller using the two-argument startActivity gets
                        // the dialog.
                        showDialog = getIntent().getBooleanExtra("param_activity_extras", true);
                    }
                    catch (Exception e) {}

                    if (showDialog)
                    {
                        dialog.show();
                    }
                    else
                    {
                        // The same two notifications as the dialog's OK button, sent without
                        // asking for confirmation.
                        MyApp.getInstance().getObserverable().triggerObservers(1500, callerId, EnterOtpActivity.this.getClass());
                        MyApp.getInstance().getObserverable().triggerObservers(6700, callerId, tbOtp.getText().toString());

                        try
                        {
                            if (getIntent().getBooleanExtra("param_auto_finish", false))
                                finish();
                        }
                        catch (Exception e) {}
                    }
                }
            }
        });

        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyApp.getInstance().getObserverable().triggerObservers(1500, callerId, EnterOtpActivity.this.getClass());
                MyApp.getInstance().getObserverable().triggerObservers(6700, callerId, tbOtp.getText().toString());
                // The dialog is dismissed before any finish, so it does not outlive the activity's
                // window.
                dialog.dismiss();

                try
                {
                    if (getIntent().getBooleanExtra("param_auto_finish", false))
                        finish();
                }
                catch (Exception e) {}
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel only closes the dialog, and the typed code stays in the field for another
                // try.
                dialog.dismiss();
            }
        });
    }

    /**
     * Defaults to showing the confirmation dialog and keeping the screen open after sending.
     */
    public static void startActivity(Context context, String callerId)
    {
        startActivity(context, callerId, true);
    }

    public static void startActivity(Context context, String callerId, boolean showAlert)
    {
        startActivity(context, callerId, showAlert, false);
    }

    public static void startActivity(Context context, String callerId, boolean showAlert, boolean autoFinish)
    {
        Intent i = new Intent(context, EnterOtpActivity.class);
        i.putExtra("caller_id", callerId);
        i.putExtra("param_activity_extras", showAlert);
        i.putExtra("param_auto_finish", autoFinish);
        context.startActivity(i);
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.activity_enter_otp;
    }

    @Override
    public boolean isObserver()
    {
        return true;
    }
}
