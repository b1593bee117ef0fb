/*
 * Popup that converts an amount from a default currency into a selected one and lists the results
 * in labelled sections. The static startActivity packs the caller id, both Currency objects and
 * the amount into the intent, and setupLayout reads them back under the same keys before any view
 * uses them. The two flags are scaled down, then the amount label and list are filled. Tapping
 * btnSetDefault broadcasts the selected currency to observers with the caller id and closes the
 * popup, while imgClose just closes it.
 */
package mk.com.stb.modules.fx_rates;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.SimplePopupActivity;
import mk.com.stb.adapters.list_adapters.FxRateDetailsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.Currency;
import mk.com.stb.modules.ModulesConstants;

public class FxRateDetailsActivity extends SimplePopupActivity implements ModulesConstants, Constants {

    /**
     * Echoed back in the 11000 observer update so the screen that opened the popup can recognise
     * its own result.
     */
    private String callerId;

    private Currency defaultCurrency, selectedCurrency;
    private String amount;

    private ImageView imgDefaultCurrency, imgSelectedCurrency, imgClose;
    private TextView lblDefaultCurrency, lblSelectedCurrency, lblAmount;
    private ListView lvDetails;
    private Button btnSetDefault;

    private FxRateDetailsAdapter adapter;

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_fx_rate_details;
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();

        Intent i = getIntent();
        callerId = i.getStringExtra("caller_id");
        // The key strings must stay byte-for-byte the same as those written in startActivity, or
        // these lookups return null.
        defaultCurrency = (Currency) i.getSerializableExtra("param_default_curreny");
        selectedCurrency = (Currency) i.getSerializableExtra("param_selected_curreny");
        amount = i.getStringExtra("param_amount");

        imgDefaultCurrency = (ImageView) findViewById(R.id.imgDefaultCurrency);
        // Only the default flag is wrapped in try/catch, so a failure loading it is logged and the
        // rest of the layout still builds.
        try {
            imgDefaultCurrency.setImageDrawable(Api.getDrawable(defaultCurrency.getZname()));

            Matrix matrix = imgDefaultCurrency.getImageMatrix();
            float scaleFactor = 0.8f;
            matrix.postScale(scaleFactor, scaleFactor);
            imgDefaultCurrency.setImageMatrix(matrix);
            // Runs after layout, when getWidth and getHeight are measured. A 100×60 px view
            // becomes 80×48 px. The cast assumes the view sits in a RelativeLayout.
            imgDefaultCurrency.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgDefaultCurrency.getLayoutParams();
                    params.width = (int) (imgDefaultCurrency.getWidth() * 0.8);
                    params.height = (int) (imgDefaultCurrency.getHeight() * 0.8);
                    imgDefaultCurrency.setLayoutParams(params);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

        lblDefaultCurrency = (TextView) findViewById(R.id.lblDefaultCurrency);
        lblDefaultCurrency.setText(defaultCurrency.getCurrency());

        imgSelectedCurrency = (ImageView) findViewById(R.id.imgSelectedCurrency);
        imgSelectedCurrency.setImageDrawable(Api.getDrawable(selectedCurrency.getZname()));

        Matrix matrix = imgSelectedCurrency.getImageMatrix();
        float scaleFactor = 0.5f;
        matrix.postScale(scaleFactor, scaleFactor);
        imgSelectedCurrency.setImageMatrix(matrix);
        imgSelectedCurrency.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgSelectedCurrency.getLayoutParams();
                // Same shrink at factor 0.5, so a 100 px wide flag becomes 50 px.
                params.width = (int) (imgSelectedCurrency.getWidth() * 0.5);
                params.height = (int) (imgSelectedCurrency.getHeight() * 0.5);
                imgSelectedCurrency.setLayoutParams(params);
            }
        });

        lblSelectedCurrency = (TextView) findViewById(R.id.lblSelectedCurrency);
        lblSelectedCurrency.setText(selectedCurrency.getCurrency());

        lblAmount = (TextView) findViewById(R.id.lblAmount);
        // The amount is shown formatted and followed by the default currency's code.
        lblAmount.setText(Api.formatNumber(amount,QUICK_FORMAT_MONEY_AMOUNT) + " " + defaultCurrency.getCurrency());

        imgClose = (ImageView) findViewById(R.id.imgClose);

        btnSetDefault = (Button) findViewById(R.id.btnSetDefault);

        lvDetails = (ListView) findViewById(R.id.lvDetails);
        adapter = new FxRateDetailsAdapter();
        adapter.setView(lvDetails);

        // Must come after the adapter is created and the extras are read, since it uses both.
        populateListView();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Observers receive update type 11000 with callerId as the id and the selected
                // currency as the data, and the popup then finishes.
                MyApp.getInstance().getObserverable().triggerObservers(11000, callerId, selectedCurrency);
                finish();
            }
        });
    }

    /**
     * Rebuilds the whole list. clear() first prevents rows from a previous fill from piling up.
     */
    private void populateListView(){
        adapter.clear();

        // For DKK the first section is skipped, leaving two sections.
        if(!selectedCurrency.getCurrency().equals("DKK")) {
            // The leading newline puts a blank line above each header text.
            adapter.insertHeader("\n"+getString(R.string.menuvacko_rabotenje));

            // Each row pairs a label with the converted amount. Across the rows the last two
            // arguments to convertCurrency are (1,0) and (1,1) here, (2,0) and (2,1) in the next
            // section, and (0,1) in the last.
            adapter.insertItem(new String[]{getString(R.string.fx_kupoven), Api.formatNumber(Api.convertCurrency(amount, defaultCurrency, selectedCurrency, 1, 0), QUICK_FORMAT_MONEY_AMOUNT)}, 3);
            adapter.insertItem(new String[]{getString(R.string.fx_prodazen), Api.formatNumber(Api.convertCurrency(amount, defaultCurrency, selectedCurrency, 1, 1), QUICK_FORMAT_MONEY_AMOUNT)}, 3);
        }

        adapter.insertHeader("\n"+getString(R.string.kurs_za_devizi));

        adapter.insertItem(new String[]{getString(R.string.fx_kupoven), Api.formatNumber(Api.convertCurrency(amount, defaultCurrency, selectedCurrency, 2, 0), QUICK_FORMAT_MONEY_AMOUNT)}, 3);
        adapter.insertItem(new String[]{getString(R.string.fx_prodazen), Api.formatNumber(Api.convertCurrency(amount, defaultCurrency, selectedCurrency, 2, 1), QUICK_FORMAT_MONEY_AMOUNT)}, 3);

        adapter.insertHeader("\n"+getString(R.string.sreden_kurs));

        adapter.insertItem(new String[]{getString(R.string.fx_nbrm), Api.formatNumber(Api.convertCurrency(amount, defaultCurrency, selectedCurrency, 0, 1), QUICK_FORMAT_MONEY_AMOUNT)}, 3);

        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for callers; its extra keys are the ones setupLayout reads.
     */
    public static void startActivity(Context context, String callerId, Currency defaultCurrency, Currency selectedCurrency, String amount){
        Intent i = new Intent(context, FxRateDetailsActivity.class);
        i.putExtra("caller_id", callerId);
        i.putExtra("param_default_curreny", defaultCurrency);
        i.putExtra("param_selected_curreny", selectedCurrency);
        i.putExtra("param_amount", amount);
        context.startActivity(i);
    }
}
