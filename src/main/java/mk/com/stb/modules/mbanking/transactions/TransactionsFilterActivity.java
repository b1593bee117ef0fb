/*
 * Popup form for filtering a transactions list by keyword, amount range and inflow/outflow
 * checkboxes. startActivity passes the current values and a caller id as Intent extras, and
 * setupLayout restores them into the controls. When both amount fields validate, the show button
 * sends the values to MyApp's observers under event code 5000 together with the caller id, then
 * finishes. Results return only through that observer call, not through an activity result.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.dalvitix.api.controls.BlueEditText;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.InputPopupActivity;
import mk.com.stb.modules.ModulesConstants;

public class TransactionsFilterActivity extends InputPopupActivity implements ModulesConstants, Constants {

    private BlueEditText tbKeyword;
    private BlueEditText tbAmountFrom;
    private BlueEditText tbAmountTo;
    private CheckedTextView cbInflows;
    private CheckedTextView cbOutflows;
    private Button btnShow;

    /**
     * Passed back unchanged as the first value after the event code when the filter is applied.
     */
    private String callerId;

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_transactions_filter;
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();
        Intent intent = getIntent();

        tbKeyword = (BlueEditText) findViewById(R.id.tbKeyword);
        tbAmountFrom = (BlueEditText) findViewById(R.id.tbAmountFrom);
        tbAmountTo = (BlueEditText) findViewById(R.id.tbAmountTo);
        cbInflows = (CheckedTextView) findViewById(R.id.cbInflows);
        cbOutflows = (CheckedTextView) findViewById(R.id.cbOutflows);
        btnShow = (Button) findViewById(R.id.btnShow);

        tbKeyword.setText(intent.getStringExtra("param_keyword"));
        tbAmountFrom.setText(intent.getStringExtra("param_amount_from"));
        tbAmountTo.setText(intent.getStringExtra("param_amount_to"));
        // If the extras are missing, both checkboxes default to checked.
        cbInflows.setChecked(intent.getBooleanExtra("param_inflows", true));
        cbOutflows.setChecked(intent.getBooleanExtra("param_outflows", true));

        callerId = intent.getStringExtra("caller_id");
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        cbInflows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckedTextView does not toggle itself when clicked, so each click flips the
                // state manually.
                cbInflows.setChecked(!cbInflows.isChecked());
            }
        });
        cbOutflows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbOutflows.setChecked(!cbOutflows.isChecked());
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either amount fails validation, the popup stays open and nothing is sent.
                // Because of &&, tbAmountTo is not validated when tbAmountFrom fails.
                if (tbAmountFrom.validate() && tbAmountTo.validate()) {
                    // Values are sent in this order: caller id, keyword, amount from, amount to,
                    // inflows, outflows. Any observer must read them in the same order.
                    MyApp.getInstance().getObserverable().triggerObservers(5000, callerId,
                            tbKeyword.getValue(),
                            tbAmountFrom.getValue(),
                            tbAmountTo.getValue(),
                            cbInflows.isChecked(),
                            cbOutflows.isChecked());
                    finish();
                }
            }
        });
    }

    @Override
    protected int getAnimationDuration() {
        return 250;
    }

    public static void startActivity(Context context, String callerId, String keyword, String amountFrom, String amountTo,
                                     boolean isInflows, boolean isOutflows) {
        // Null arguments become empty strings, so the form opens with blank fields instead of null
        // extras.
        if (keyword == null) {
            keyword = "";
        }
        if (amountFrom == null) {
            amountFrom = "";
        }
        if (amountTo == null) {
            amountTo = "";
        }
        Intent intent = new Intent(context, TransactionsFilterActivity.class);
        intent.putExtra("caller_id", callerId);
        intent.putExtra("param_keyword", keyword);
        intent.putExtra("param_amount_from", amountFrom);
        intent.putExtra("param_amount_to", amountTo);
        intent.putExtra("param_inflows", isInflows);
        intent.putExtra("param_outflows", isOutflows);
        context.startActivity(intent);
    }

}
