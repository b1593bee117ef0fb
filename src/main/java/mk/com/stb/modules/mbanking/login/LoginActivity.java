/*
 * Hosts the mobile-banking login screen and sets its header by whether the app came from social
 * pay. The static startActivity entry point sends callers to LoginSessionActivity when a session
 * auth header exists. Otherwise it notifies observers with event 1600, builds an intent from
 * key/value extras and starts this activity in a new task. Pressing back fires the same event with
 * EpaymentHandlerActivity's class string.
 */
package mk.com.stb.modules.mbanking.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;
import mk.com.stb.api.Api;
import mk.com.stb.modules.mbanking.payments.epayment_handler.EpaymentHandlerActivity;

public class LoginActivity extends StbMasterActivity implements ActivityConstants {

    private TextView lblMbanking;
    private TextView lblSubtitelInfo;
    private Animation animLogin;
    private RelativeLayout layoutImageTop;

    @SuppressWarnings("static-access")
    @Override
    protected void onPreContentViewSuperSet() {
        super.onPreContentViewSuperSet();

        // The keyboard is shown at once when Api.hasPin() is true and kept hidden otherwise.
        if (Api.hasPin()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

    @Override
    protected int getActivityType() {
        return 700;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        lblMbanking = (TextView) findViewById(R.id.lblMbanking);
        layoutImageTop = (RelativeLayout) findViewById(R.id.layoutImageTop);
        lblSubtitelInfo = (TextView) findViewById(R.id.lblSubtitelInfo);

        setHeader();

        // One Animation instance drives both labels, so they start together.
        animLogin = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_animation);
        lblMbanking.startAnimation(animLogin);
        lblSubtitelInfo.startAnimation(animLogin);

        (findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

   private void setHeader() {
        try {

            // The social-pay entry gets its own background and title and shows the subtitle; the
            // default branch hides the subtitle with GONE so it takes no space. Any exception is
            // printed and the header keeps whatever was set before it.
            if (MyApp.getInstance().getIsFromSocialPay()) {

                layoutImageTop.setBackground(Api.getDrawable(R.drawable.mbank_socialpay_home));
                lblMbanking.setText(getString(R.string.social_pay));
                lblSubtitelInfo.setVisibility(View.VISIBLE);

            } else {
                layoutImageTop.setBackground(Api.getDrawable(R.drawable.mbank_header_home));
                lblMbanking.setText(getString(R.string.mbanking));
                lblSubtitelInfo.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public boolean isObserver() {
        return true;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }


    public static void startActivity(Context context, String... extras) {


        // An existing session auth header skips this screen, and the same extras go to
        // LoginSessionActivity.
        if (MyApp.getInstance().getSessionMbankingAuthHeader() != null) {
            LoginSessionActivity.startActivity(context, extras);
        } else {

            // Observers hear event 1600 with this class's string before the login activity is
            // launched.
            MyApp.getInstance().getObserverable()
                    .triggerObservers(1600
                            , LoginActivity.class.toString());

            Intent intent = new Intent(context, LoginActivity.class);
            if (extras != null) {
                // Extras are read as alternating key and value strings and are used only when
                // their count is even and non-zero; an odd count drops them all. For example
                // ("a","1","b","2") puts a=1 and b=2: the body reads extras[i++] as key and
                // extras[i] as value, and the loop increment moves on to the next pair.
                if ((extras.length > 0) && (extras.length % 2 == 0)) {
                    for (int i = 0; i < extras.length; i++) {
                        intent.putExtra(extras[i++].toString(), extras[i]);
                    }
                }
            }

            // FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an Activity, such
            // as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, observers get event 1600 with EpaymentHandlerActivity's
        // class string.
        MyApp.getInstance().getObserverable().triggerObservers(1600,
                EpaymentHandlerActivity.class.toString());

    }

}
