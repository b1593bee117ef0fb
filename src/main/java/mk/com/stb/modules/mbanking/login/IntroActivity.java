/*
 * Shows a disclaimer page in a popup activity and lets the user opt out of seeing it again. The
 * page URL comes from the launching intent's "disclaimerUrl" extra. The checkbox is read only when
 * Close is pressed, and a checked box saves the "inst_mbanking_intro" instruction flag as true
 * before the activity finishes.
 */
package mk.com.stb.modules.mbanking.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckedTextView;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbPopupActivity;
import mk.com.stb.api.Api;
import mk.com.stb.modules.ModulesConstants;

public class IntroActivity extends StbPopupActivity implements ActivityConstants, ModulesConstants {

    private WebView wvDislaimer;
    private CheckedTextView cbIntro;
    private Button btnClose;

    @Override
    protected int getActivityType() {
        return 300;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        wvDislaimer = (WebView) findViewById(R.id.wvDislaimer);
        wvDislaimer.getSettings().setJavaScriptEnabled(true);
        wvDislaimer.getSettings().setLoadWithOverviewMode(true);
        wvDislaimer.getSettings().setBuiltInZoomControls(true);
        wvDislaimer.getSettings().setDomStorageEnabled(true);
        // The launching intent must carry a disclaimerUrl string extra; with no extras at all,
        // getExtras() is null.
        String disclaimerUrl = getIntent().getExtras().getString("disclaimerUrl");
        wvDislaimer.loadUrl(disclaimerUrl);

        cbIntro = (CheckedTextView) findViewById(R.id.cbIntro);

        // A CheckedTextView does not toggle itself on click, so this listener flips the checked
        // state.
        cbIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbIntro.setChecked(!cbIntro.isChecked());
            }
        });

        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An unchecked box saves nothing, so a flag saved earlier stays as it was.
                if (cbIntro.isChecked()) {
                    Api.saveInstructions("inst_mbanking_intro", true);
                }
                finish();
            }
        });
    }

    @Override
    protected boolean modifiyScreen() {
        return false;
    }

}
