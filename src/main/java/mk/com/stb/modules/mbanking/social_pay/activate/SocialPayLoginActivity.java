/*
 * Hosts the Social Pay login screen. It animates the header labels, closes right away with a toast
 * in demo mode, and wires the back button to normal back handling. Every activity result is passed
 * on to observers under code 23000 with the request code, result code and data, which is how the
 * Facebook fragment gets its login result.
 */
package mk.com.stb.modules.mbanking.social_pay.activate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;
import mk.com.stb.api.Api;

public class SocialPayLoginActivity extends StbMasterActivity implements
        ActivityConstants {

    private TextView lblHeader, lblSubtitelInfo;
    private Animation animLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_pay_login);

        lblHeader = (TextView) findViewById(R.id.lblMbanking);
        lblSubtitelInfo = (TextView) findViewById(R.id.lblSubtitelInfo);

        // One Animation instance drives both labels, so they animate together.
        animLogin = AnimationUtils.loadAnimation(this, R.anim.login_animation);

        lblHeader.startAnimation(animLogin);
        lblSubtitelInfo.startAnimation(animLogin);

        if (MyApp.getInstance().isDemo()) {
            Api.showToast(getString(R.string.alert_nedemo_funkcionalnost));
            // finish does not end onCreate, so the back-button listener below is still set before
            // the activity closes.
            finish();
        }

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forwarded to observing fragments (Facebook login callback)
        MyApp.getInstance().getObserverable().triggerObservers(23000, "", requestCode, resultCode, data);
    }

    @Override
    protected int getActivityType() {
        return 700;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public boolean isObserver() {
        return true;
    }
}
