/*
 * Shows the Social Pay disclaimer screen with a Continue button and a link that opens a help page
 * in CommonWebActivity. Continue opens a dialog that loads the terms of use into a WebView.
 * Accepting moves on to SPActivatePhoneFragment, and declining finishes the host activity.
 */
package mk.com.stb.modules.mbanking.social_pay.activate;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import mk.com.stb.R;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.BaseFragment;

public class SPDisclaimerFragment extends BaseFragment implements ServiceTaskConstants, ModulesConstants {

    private Button btnContinue;
    /**
     * Null until the first Continue press; after that the same dialog is shown again.
     */
    private Dialog dialogSocialPay;

    private TextView lblWhatIsSocialPay;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_sp_disclaimer;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        btnContinue = (Button) view.findViewById(R.id.btnContinue);
        lblWhatIsSocialPay = (TextView) view.findViewById(R.id.lblWhatIsSocialPay);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogDisclaimer();
            }
        });

        lblWhatIsSocialPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonWebActivity.startActivity(getActivity(), getString(R.string.upatstvo), true, getString(R.string.what_is_social_pay_url));
            }
        });
    }

    private void openDialogDisclaimer() {
        // The null check stops a second press from building another dialog and reloading the page;
        // the button listeners refer to this one instance.
        if (dialogSocialPay == null) {
            dialogSocialPay = new Dialog(getActivity(), R.style.MyDialog);
            dialogSocialPay.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSocialPay.setContentView(R.layout.layout_info_webview_dialog);
            // Cancelable, so a back press closes the dialog and leaves the user on this screen.
            dialogSocialPay.setCancelable(true);

            WebView webView = (WebView) dialogSocialPay.findViewById(R.id.wvInfo);
            // JavaScript and DOM storage are enabled so the terms page can run its scripts and use
            // web storage; overview mode zooms the page out to fit.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.loadUrl(getString(R.string.sp_uslovi_za_koristenje));

            Button btnAccept = (Button) dialogSocialPay.findViewById(R.id.btnAccept);
            Button btnDecline = (Button) dialogSocialPay.findViewById(R.id.btnDecline);

            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before navigating so the dialog does not stay over the next
                    // fragment.
                    dialogSocialPay.dismiss();
                    navigateTo(SPActivatePhoneFragment.class);
                }
            });

            btnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSocialPay.dismiss();
                    // Declining leaves the whole hosting activity, not just this screen.
                    getActivity().finish();
                }
            });
        }
        dialogSocialPay.show();
    }

}
