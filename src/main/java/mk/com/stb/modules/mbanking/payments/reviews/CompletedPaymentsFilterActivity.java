/*
 * Collects filter criteria for a payment list in a popup and hands them back to whoever opened it.
 * startActivity packs a caller id, an optional twelve-slot string array and a flag into the
 * intent. setupLayout builds the views, then populateFromIntent restores the array into them
 * unless the flag is set. The two date fields open DatePickerActivity, whose set and clear actions
 * come back through onUpdate. Pressing Show rebuilds the array from the fields and spinners,
 * broadcasts it through the app observable with action 8000 and the caller id, and closes the
 * popup.
 */
package mk.com.stb.modules.mbanking.payments.reviews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.api.controls.BlueDatePicker;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.modules.DatePickerActivity;
import mk.com.stb.modules.InputPopupActivity;

public class CompletedPaymentsFilterActivity extends InputPopupActivity implements PaymentConstants {

    private static final String DATE_FROM                               = "date_from";
    private static final String DATE_TO                                 = "date_to";

    /**
     * The labels and the action codes 1300 and 7000 are passed to DatePickerActivity together, and
     * onUpdate handles those same two codes. The labels are resolved once, when the class loads,
     * so MyApp.getInstance() must already be available at that point.
     */
    private static final String[] DATEPICKER_BUTTONS                    = { MyApp.getInstance().getString(R.string.postavi), MyApp.getInstance().getString(R.string.izbrisi) };
    private static final int[] DATEPICKER_ACTIONS                       = { 1300, 7000 };

    /**
     * Received from the opener and sent back unchanged with the action 8000 broadcast.
     */
    private String callerId;
    /**
     * Twelve slots: 0 is the type code, 1 and 2 are the dates as yyyy-MM-dd, 3 is the account
     * name, 4 the account number, 5 and 6 the amount range, 7 and 8 the reference range, 9 the
     * code, 10 the payment type code and 11 the status code. The array either arrives in the
     * intent or is created on Show.
     */
    private String[] filterArgs;
    /**
     * When true, the incoming array is not shown in the fields, but Show still writes into that
     * same array.
     */
    private boolean otherFilterNow;

    private Spinner spinType;
    private Spinner spinPaymentType;
    private Spinner spinPaymentStatus;
    private EditText tbFromDate;
    private EditText tbToDate;
    private EditText tbToAccountName;
    private EditText tbToAccountNum;
    private EditText tbFromAmount;
    private EditText tbToAmount;
    private EditText tbFromRefNum;
    private EditText tbToRefNum;
    private EditText tbCode;
    private Button btnShow;
    private ImageView imgClose;

    private BlueSimpleSpinnerAdapter typeAdapter;
    private BlueSimpleSpinnerAdapter paymentTypeAdapter;
    private BlueSimpleSpinnerAdapter paymentStatusAdapter;

    @Override
    protected void setupLayout() {
        super.setupLayout();

        spinType = (Spinner)findViewById(R.id.spinType);

        // The header is inserted first and takes position 0. The mapping code therefore treats
        // positions 1 to 5 as the five items, and setSelection(1) starts on the first inserted
        // item. The other two spinners follow the same layout.
        typeAdapter = new BlueSimpleSpinnerAdapter(this, R.layout.layout_input_spinner_text);
        typeAdapter.insertHeader(getString(R.string.filter_tip_na_nalog));
        typeAdapter.insertItem(getString(R.string.filter_tip_site));
        typeAdapter.insertItem(getString(R.string.pp30));
        typeAdapter.insertItem(getString(R.string.pp50));
        typeAdapter.insertItem(getString(R.string.interennalog));
        typeAdapter.insertItem(getString(R.string.menuvacnica));
        spinType.setAdapter(typeAdapter);
        spinType.setSelection(1);

        spinPaymentType = (Spinner)findViewById(R.id.spinPaymentType);

        paymentTypeAdapter = new BlueSimpleSpinnerAdapter(this, R.layout.layout_input_spinner_text);
        paymentTypeAdapter.insertHeader(getString(R.string.filter_payment_type));
        paymentTypeAdapter.insertItem(getString(R.string.filter_tip_site));
        paymentTypeAdapter.insertItem(getString(R.string.mips));
        paymentTypeAdapter.insertItem(getString(R.string.kibs));
        paymentTypeAdapter.insertItem(getString(R.string.ibsp));
        spinPaymentType.setAdapter(paymentTypeAdapter);
        spinPaymentType.setSelection(1);

        spinPaymentStatus = (Spinner)findViewById(R.id.spinPaymentStatus);

        paymentStatusAdapter = new BlueSimpleSpinnerAdapter(this, R.layout.layout_input_spinner_text);
        paymentStatusAdapter.insertHeader(getString(R.string.filter_payment_status));
        paymentStatusAdapter.insertItem(getString(R.string.filter_tip_site));
        paymentStatusAdapter.insertItem(getString(R.string.open));
        paymentStatusAdapter.insertItem(getString(R.string.forsign));
        paymentStatusAdapter.insertItem(getString(R.string.signedforsend));
        paymentStatusAdapter.insertItem(getString(R.string.processing));
        paymentStatusAdapter.insertItem(getString(R.string.completed));
        paymentStatusAdapter.insertItem(getString(R.string.failed));
        paymentStatusAdapter.insertItem(getString(R.string.paymentacceptedinbackoffice));
        spinPaymentStatus.setAdapter(paymentStatusAdapter);
        spinPaymentStatus.setSelection(1);

        tbFromDate = (EditText)findViewById(R.id.tbFromDate);
        tbToDate = (EditText)findViewById(R.id.tbToDate);
        tbToAccountName = (EditText)findViewById(R.id.tbToAccountName);
        tbToAccountNum = (EditText)findViewById(R.id.tbToAccountNum);
        tbFromAmount = (EditText)findViewById(R.id.tbFromAmount);
        tbToAmount = (EditText)findViewById(R.id.tbToAmount);
        tbFromRefNum = (EditText)findViewById(R.id.tbFromRefNum);
        tbToRefNum = (EditText)findViewById(R.id.tbToRefNum);
        tbCode = (EditText)findViewById(R.id.tbCode);

        btnShow = (Button)findViewById(R.id.btnShow);
        imgClose = (ImageView)findViewById(R.id.imgClose);

        // Runs last because it writes into the views created above. A restored spinner selection
        // replaces the default position 1.
        populateFromIntent();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        // The selection listeners do nothing. Each spinner's position is read only when Show is
        // pressed.
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinPaymentStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tbFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller id is the class name plus a field suffix, and onUpdate compares it to
                // decide which field receives the picked date. The field's current text is passed
                // as the starting value.
                DatePickerActivity.startActivity(CompletedPaymentsFilterActivity.this, CompletedPaymentsFilterActivity.class.toString() + "_" + DATE_FROM, tbFromDate.getText().toString(), getString(R.string.filter_datum_na_valuta_od), DATEPICKER_BUTTONS, DATEPICKER_ACTIONS, true);
            }
        });

        tbToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerActivity.startActivity(CompletedPaymentsFilterActivity.this, CompletedPaymentsFilterActivity.class.toString() + "_" + DATE_TO, tbToDate.getText().toString(), getString(R.string.filter_datum_na_valuta_do), DATEPICKER_BUTTONS, DATEPICKER_ACTIONS, true);
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the array from the intent when one arrived, so any slot not assigned
                // below keeps its incoming value. A freshly created array starts with every slot
                // null.
                if(filterArgs == null)
                    filterArgs = new String[12];

                // The fields show dd.MM.yyyy, while the filter stores yyyy-MM-dd.
                // populateFromIntent converts back for display.
                filterArgs[1] = Api.formatDateString(tbFromDate.getText().toString(), "dd.MM.yyyy", "yyyy-MM-dd");
                filterArgs[2] = Api.formatDateString(tbToDate.getText().toString(),"dd.MM.yyyy", "yyyy-MM-dd");
                filterArgs[3] = tbToAccountName.getText().toString();
                filterArgs[4] = tbToAccountNum.getText().toString();
                filterArgs[5] = tbFromAmount.getText().toString();
                filterArgs[6] = tbToAmount.getText().toString();
                filterArgs[7] = tbFromRefNum.getText().toString();
                filterArgs[8] = tbToRefNum.getText().toString();
                filterArgs[9] = tbCode.getText().toString();

                // Position 1 sends an empty string, and positions 2 to 5 send the codes 1, 2, 5
                // and 6. Position 0, the header, matches no branch and leaves slot 0 as it was.
                int type = spinType.getSelectedItemPosition();
                
                if(type == 1)
                    filterArgs[0] = "";
                else if(type == 2)
                    filterArgs[0] =  "1";
                else if(type == 3)
                    filterArgs[0] = "2";
                else if(type == 4)
                    filterArgs[0] = "5";
                else if(type == 5)
                    filterArgs[0] = "6";
                
                // Positions 1 to 4 map to an empty string, 1, 2 and 3. The header position leaves
                // slot 10 unchanged.
                int paymentType = spinPaymentType.getSelectedItemPosition();
                
                if(paymentType == 1)
                    filterArgs[10] = "";
                else if(paymentType == 2)
                    filterArgs[10] = "1";
                else if(paymentType == 3)
                    filterArgs[10] = "2";
                else if(paymentType == 4)
                    filterArgs[10] = "3";
                
                // Slot 11 by position: 1 → "", 2 → "0", 3 → "1", 4 → "2", 5 → "3", 6 → "7", 7 →
                // "8", 8 → "11".
                int paymentStatus = spinPaymentStatus.getSelectedItemPosition();
                 
                if(paymentStatus == 1)
                    filterArgs[11] = "";
                else if(paymentStatus == 2)
                    filterArgs[11] = "0";
                else if(paymentStatus == 3)
                    filterArgs[11] = "1";
                else if(paymentStatus == 4)
                    filterArgs[11] = "2";
                else if(paymentStatus == 5)
                    filterArgs[11] = "3";
                else if(paymentStatus == 6)
                    filterArgs[11] = "7";
                else if(paymentStatus == 7)
                    filterArgs[11] = "8";
                else if(paymentStatus == 8)
                    filterArgs[11] = "11";

                // The array is wrapped as the only element of the params array, and action 8000
                // with the stored caller id tags the result for observers. finish follows, so the
                // popup closes only after the result has been sent.
                MyApp.getInstance().getObserverable().triggerObservers(8000, callerId, new Object[] { filterArgs });
                finish();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the three extras written by startActivity. Fields are filled only when an array came
     * in and the flag is false. Otherwise the views keep their layout defaults and the spinners
     * stay on position 1.
     */
    private void populateFromIntent() {
        Intent intent = getIntent();
        callerId = intent.getStringExtra("caller_id");
        filterArgs = intent.getStringArrayExtra("param_filter_args");
        otherFilterNow = intent.getBooleanExtra("param_should_input_fields", false);

        if(filterArgs != null && !otherFilterNow) {
            // Slots 1 and 2 hold yyyy-MM-dd and are converted with Api.getDateInCommonFormat for
            // display.
            tbFromDate.setText(Api.getDateInCommonFormat(filterArgs[1], "yyyy-MM-dd"));
            tbToDate.setText(Api.getDateInCommonFormat(filterArgs[2], "yyyy-MM-dd"));
            tbToAccountName.setText(filterArgs[3]);
            tbToAccountNum.setText(filterArgs[4]);
            tbFromAmount.setText(filterArgs[5]);
            tbToAmount.setText(filterArgs[6]);
            tbFromRefNum.setText(filterArgs[7]);
            tbToRefNum.setText(filterArgs[8]);
            tbCode.setText(filterArgs[9]);
            
            // This is the inverse of the Show mapping: each code selects the spinner position that
            // produced it, so a slot 0 value of 5 selects position 4. An unrecognised code leaves
            // the default selection. Slots 0, 10 and 11 are compared with equals and must be
            // non-null.
            if(filterArgs[0].equals(""))
                spinType.setSelection(1);
            else if(filterArgs[0].equals("1"))
                spinType.setSelection(2);
            else if(filterArgs[0].equals("2"))
                spinType.setSelection(3);
            else if(filterArgs[0].equals("5"))
                spinType.setSelection(4);
            else if(filterArgs[0].equals("6"))
                spinType.setSelection(5);
            
            if(filterArgs[10].equals(""))
                spinPaymentType.setSelection(1);
            else if(filterArgs[10].equals("1"))
                spinPaymentType.setSelection(2);
            else if(filterArgs[10].equals("2"))
                spinPaymentType.setSelection(3);
            else if(filterArgs[10].equals("3"))
                spinPaymentType.setSelection(4);
            
            if(filterArgs[11].equals(""))
                spinPaymentStatus.setSelection(1);
            else if(filterArgs[11].equals("0"))
               spinPaymentStatus.setSelection(2);
            else if(filterArgs[11].equals("1"))
                spinPaymentStatus.setSelection(3);
            else if(filterArgs[11].equals("2"))
                spinPaymentStatus.setSelection(4);
            else if(filterArgs[11].equals("3"))
                spinPaymentStatus.setSelection(5);
            else if(filterArgs[11].equals("7"))
                spinPaymentStatus.setSelection(6);
            else if(filterArgs[11].equals("8"))
                spinPaymentStatus.setSelection(7);
            else if(filterArgs[11].equals("11"))
                spinPaymentStatus.setSelection(8);
        }
    }

    /**
     * Receives date picker results. Here callerId is the parameter holding the picker id built in
     * the click handlers, not the field of the same name. params[2] is the picker and params[3] is
     * the chosen text.
     */
    @Override
    public void onUpdate(Object[] params, int action, String callerId, Observable o, Object data) {
        // Action 1300 writes the chosen text into the matching field, and 7000 clears that field.
        // In both cases the picker is closed, even when the id matches neither field.
        if(action == 1300) {
            BlueDatePicker picker = (BlueDatePicker)params[2];

            if(callerId.equals(CompletedPaymentsFilterActivity.class.toString() + "_" + DATE_FROM))
                tbFromDate.setText(params[3].toString());
            else if(callerId.equals(CompletedPaymentsFilterActivity.class.toString() + "_" + DATE_TO))
                tbToDate.setText(params[3].toString());

            picker.closeActivity();
        } else if(action == 7000) {
            BlueDatePicker picker = (BlueDatePicker)params[2];

            if(callerId.equals(CompletedPaymentsFilterActivity.class.toString() + "_" + DATE_FROM))
                tbFromDate.setText("");
            else if(callerId.equals(CompletedPaymentsFilterActivity.class.toString() + "_" + DATE_TO))
                tbToDate.setText("");

            picker.closeActivity();
        }
    }

    @Override
    protected int getAnimationDuration() {
        return 450;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_completed_payments_filter;
    }

    /**
     * Entry point for openers, and the extra keys here must match those read in
     * populateFromIntent. A null array starts with empty fields. Passing true for otherFilterNow
     * also keeps the fields empty, while Show still reuses the given array.
     */
    public static void startActivity(Context context, String callerId, String[] filterArgs, boolean otherFilterNow) {
        Intent intent = new Intent(context, CompletedPaymentsFilterActivity.class);
        intent.putExtra("caller_id", callerId);
        intent.putExtra("param_filter_args", filterArgs);
        intent.putExtra("param_should_input_fields", otherFilterNow);

        context.startActivity(intent);
    }

    @Override
    public boolean isObserver() {
        return true;
    }
}
