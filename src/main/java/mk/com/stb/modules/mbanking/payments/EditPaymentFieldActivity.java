/*
 * Edits one payment field in a popup and talks to the rest of the payment flow only through the
 * app-wide observable, keyed by caller id. It is opened with a caller id, sends code 6300, and
 * waits for a code 6400 update that carries the PaymentField. init then sets the label, action
 * buttons, keyboard mode, input filters and starting text. The buttons map to task strings: insert
 * sends the typed text with code 6500, the accounts button either requests accounts with code
 * 12000 or fills a spinner from the cached list (also when a 12100 reply arrives), and the code
 * buttons open the code pickers. Code 6330 is sent when the screen is destroyed.
 */
package mk.com.stb.modules.mbanking.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;

import java.util.Map;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.listeners.MaxTwoDecimalsListener;
import mk.com.stb.models.PayableAccount;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentField;
import mk.com.stb.modules.InputPopupActivity;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.payments.codes.CodesActivity;
import mk.com.stb.modules.mbanking.payments.codes.KtsCodesActivity;

public class EditPaymentFieldActivity extends InputPopupActivity implements ModulesConstants, Constants, PaymentConstants
{
    /**
     * Class.toString gives "class " followed by the fully qualified name, and this string is sent
     * as the sender with code 1500.
     */
    public static final String MY_ID = EditPaymentFieldActivity.class.toString();


    private String callerId;
    private TextView lblLabel;
    private EditText tbField;
    private ImageButton btnKeyboard;
    private PaymentField paymentField;
    private LinearLayout layoutButtons;
    private BlueSimpleSpinnerAdapter spinAdapter;
    private Spinner spin;
    /**
     * Holds the listener added for the current field, so a later init can detach it before the
     * next field is shown; without it, digit-limiting watchers would pile up across fields.
     */
    private MaxTwoDecimalsListener decimalsListener;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // callerId is assigned only in setupLayout, so if that has not run by this point the
        // notification carries null.
        MyApp.getInstance().getObserverable().triggerObservers(6300, callerId);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Hides the keyboard after finishing, so it does not stay open over the calling screen.
        Api.hideKeyboard(this);
    }

    @Override
    protected void setupLayout()
    {
        super.setupLayout();
        // Every observer update below is filtered against this id, so it must match the id the
        // caller listens with.
        callerId          = getIntent().getStringExtra("caller_id");
        lblLabel          = (TextView) findViewById(R.id.lblLabel);
        tbField           = (EditText) findViewById(R.id.tbField);
        btnKeyboard       = (ImageButton) findViewById(R.id.btnKeyboard);
        layoutButtons     = (LinearLayout) findViewById(R.id.layout_buttons);
        spin              = (Spinner) findViewById(com.dalvitix.R.id.spin);
        // The adapter starts empty; openMyAccounts fills it with a header row and one row per
        // payable account.
        spinAdapter       = new BlueSimpleSpinnerAdapter(this, R.layout.layout_common_text_view);
        spin.setAdapter(spinAdapter);
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();
        btnKeyboard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles between the digit keypad and a full keyboard. Phone or number mode
                // switches to text, and text mode switches back to the phone keypad with the key
                // listener the field's input type calls for. Comparing getInputType works because
                // init and this listener set the raw input type to exactly these class values.
                if (tbField.getInputType() == InputType.TYPE_CLASS_NUMBER || tbField.getInputType() == InputType.TYPE_CLASS_PHONE)
                {
                    tbField.setKeyListener(TextKeyListener.getInstance());
                    tbField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    Api.restartInputForView(EditPaymentFieldActivity.this, tbField);
                }
                else if (tbField.getInputType() == InputType.TYPE_CLASS_TEXT)
                {
                    // paymentField is read here, so a field must have arrived with code 6400
                    // before the keyboard is switched back from text mode.
                    if (paymentField.getInputType().equals("input_type_numeric_text") || paymentField.getInputType().equals("input_type_text_numeric"))
                    {
                        tbField.setKeyListener(TextKeyListener.getInstance());
                    }
                    else if (paymentField.getInputType().equals("input_type_only_numeric") || paymentField.getInputType().equals("input_type_denar_numeric") || paymentField.getInputType().equals("input_type_denar_numberic2"))
                    {
                        tbField.setKeyListener(DigitsKeyListener.getInstance());
                    }
                    else if (paymentField.getInputType().equals("input_type_not_denar_numeric"))
                    {
                        tbField.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                        tbField.addTextChangedListener(new MaxTwoDecimalsListener(tbField));
                    }

                    tbField.setRawInputType(InputType.TYPE_CLASS_PHONE);
                    Api.restartInputForView(EditPaymentFieldActivity.this, tbField);
                }
            }
        });
    }

    /**
     * Reconfigures the shared widgets for the current paymentField. It runs on every code 6400
     * update, so each step resets state left by the previous field rather than assuming a fresh
     * view.
     */
    private void init()
    {
        lblLabel.setText(paymentField.getLabel());
        setButtons();
        tbField.setEnabled(true);
        tbField.requestFocus();
        Api.hideKeyboard(this, tbField);

        // Detaches the previous field's decimals listener, so a repeated init does not stack a
        // second watcher on the same EditText.
        if (decimalsListener != null)
        {
            tbField.removeTextChangedListener(decimalsListener);
            decimalsListener = null;
        }

        // Each input type picks a key listener, which limits the characters accepted, and a raw
        // input type, which picks the on-screen keyboard. The mixed types keep a full-text key
        // listener, start on the phone or text keyboard, and show the toggle button. A type that
        // matches no branch leaves the listener, input type and button as the previous field set
        // them.
        if (paymentField.getInputType().equals("input_type_only_numeric") || paymentField.getInputType().equals("input_type_denar_numeric") || paymentField.getInputType().equals("input_type_denar_numberic2"))
        {
            btnKeyboard.setVisibility(View.GONE);
            tbField.setKeyListener(DigitsKeyListener.getInstance());
            tbField.setRawInputType(InputType.TYPE_CLASS_PHONE);
        }
        else if (paymentField.getInputType().equals("input_type_not_denar_numeric"))
        {
            btnKeyboard.setVisibility(View.GONE);
            // Accepts only digits and '.'; the MaxTwoDecimalsListener is stored so the next init
            // can remove it.
            tbField.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            decimalsListener = new MaxTwoDecimalsListener(tbField);
            tbField.addTextChangedListener(decimalsListener);
            tbField.setRawInputType(InputType.TYPE_CLASS_PHONE);
        }
        else if (paymentField.getInputType().equals("input_type_numeric_text"))
        {
            btnKeyboard.setVisibility(View.VISIBLE);
            tbField.setKeyListener(TextKeyListener.getInstance());
            tbField.setRawInputType(InputType.TYPE_CLASS_PHONE);
        }
        else if (paymentField.getInputType().equals("input_type_text_numeric"))
        {
            btnKeyboard.setVisibility(View.VISIBLE);
            tbField.setKeyListener(TextKeyListener.getInstance());
            tbField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }
        else if (paymentField.getInputType().equals("input_type_text"))
        {
            btnKeyboard.setVisibility(View.GONE);
            tbField.setKeyListener(TextKeyListener.getInstance());
            tbField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }
        else if (paymentField.getInputType().equals("input_type_none"))
        {
            btnKeyboard.setVisibility(View.GONE);
            // A null key listener turns off keyboard input, so the value is shown but cannot be
            // typed over.
            tbField.setKeyListener(null);
        }

        // payments of type "106" take upper-case input only
        boolean isUpperCasePayment = (MyApp.getInstance().getPayment() != null && "106".equals(MyApp.getInstance().getPayment().getType()));

        // A max length of -1 means no length limit. Setting an array always replaces the previous
        // field's filters, so the empty array clears a leftover limit or AllCaps. For example, max
        // length 10 on a type "106" payment gives a 10-character limit plus AllCaps.
        if (paymentField.getMaxLenght() == -1)
        {
            if (!isUpperCasePayment)
            {
                tbField.setFilters(new InputFilter[] {});
            }
            else
            {
                tbField.setFilters(new InputFilter[]
                        {
                                new InputFilter.AllCaps()
                        });
            }
        }
        else
        {
            if (!isUpperCasePayment)
            {
                tbField.setFilters(new InputFilter[]
                        {
                                new InputFilter.LengthFilter(paymentField.getMaxLenght())
                        });
            }
            else
            {
                tbField.setFilters(new InputFilter[]
                        {
                                new InputFilter.LengthFilter(paymentField.getMaxLenght()),
                                new InputFilter.AllCaps()
                        });
            }

        }

        // The stored value is prepared in order: denar types are reformatted first, then the
        // result is upper-cased for type "106" payments.
        String val = paymentField.getValue();
        
        if (paymentField.getInputType().equals("input_type_denar_numeric") || paymentField.getInputType().equals("input_type_denar_numberic2"))
        {
            val = Api.formatNumber(val, QUICK_FORMAT_INT);
        }

        if(isUpperCasePayment && val  != null)
        {
            val = val.toUpperCase();
        }

        tbField.setText(val);
        // Places the cursor after the last character; a null value gives position 0.
        tbField.setSelection(val != null ? val.length() : 0);
        Api.showKeyboard(this, tbField);
    }

    /**
     * Rebuilds the button row from scratch. The spinner listener is cleared first, so a listener
     * from a previous field does not survive when the new field has no accounts button. The insert
     * button always comes first, followed by one button per additional entry, with the map key as
     * the label and the value as the task.
     */
    private void setButtons()
    {
        spin.setOnItemSelectedListener(null);
        layoutButtons.removeAllViews();
        addButton(getString(R.string.vnesi_prodolzi), "task_insert");

        Map<String, String> buttons = paymentField.getAdditionalButtons();

        // A null map leaves only the insert button.
        if (buttons != null)
        {
            for (final String key : buttons.keySet())
            {
                addEvents(buttons.get(key));
                addButton(key, buttons.get(key));
            }
        }
    }

    private void addButton(final String text, final String val)
    {
        // The button is inflated with layoutButtons as parent but not attached, so it carries
        // LinearLayout.LayoutParams for the cast below.
        Button btn = (Button) LayoutInflater.from(this).inflate(R.layout.layout_common_pink_button, layoutButtons, false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
        // Zero width with weight 1 splits the row evenly; for example, three buttons each take a
        // third, less the 10-pixel right margin.
        params.width       = 0;
        params.height      = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.weight      = (float) 1.0;
        params.rightMargin = 10;
        params.gravity     = Gravity.CENTER;
        btn.setLayoutParams(params);
        btn.setPadding(1, 1, 1, 1);
        btn.setLines(2);
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button captures its own label and task string, but only the task decides the
                // action.
                runOnButtonClick(text, val);
            }
        });
        layoutButtons.addView(btn);
    }

    /**
     * Only the accounts task needs a spinner listener; any other task string adds nothing here.
     */
    private void addEvents(String val)
    {
        if (val.equals("task_smetki"))
        {
            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Position 0 is the header row that openMyAccounts inserts, so selecting it
                    // changes nothing.
                    if (position != 0)
                    {
                        if (tbField.isEnabled())
                        {
                            // Rows read "accountNo - accountName", so splitting on " - " and
                            // taking the first part copies only the account number; for example,
                            // "123 - Savings" puts "123" in the field.
                            tbField.setText(spinAdapter.dataSource.get(position).value.toString().split(" - ")[0]);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
        }
    }

    /**
     * Dispatches on the task string, and an unknown task does nothing. The insert, code and KTS
     * code tasks first send code 1500 with the caller id and MY_ID.
     */
    private void runOnButtonClick(String text, String val)
    {
        if (val.equals("task_insert"))
        {
            MyApp.getInstance().getObserverable().triggerObservers(1500, callerId, MY_ID);
            // Code 6500 carries both the text exactly as typed (untrimmed) and the EditText
            // itself.
            MyApp.getInstance().getObserverable().triggerObservers(6500, callerId, tbField.getText().toString(), tbField);
        }
        else if (val.equals("task_smetki"))
        {
            // With no cached list, the request goes out as code 12000, and the code 12100 reply to
            // onUpdate opens the list; otherwise the cached list is shown directly.
            if (MyApp.getInstance().getPayableAccounts() == null)
            {
                MyApp.getInstance().getObserverable().triggerObservers(12000, callerId);
            }
            else
            {
                openMyAccounts();
            }
        }
        else if (val.equals("task_sifri"))
        {
            MyApp.getInstance().getObserverable().triggerObservers(1500, callerId, MY_ID);
            CodesActivity.startActivity(this, callerId);
        }
        else if (val.equals("task_kts_sifri"))
        {
            MyApp.getInstance().getObserverable().triggerObservers(1500, callerId, MY_ID);
            MyApp.getInstance().getObserverable().triggerObservers(12800, callerId);
            KtsCodesActivity.startActivity(this, callerId);
        }
    }

    /**
     * Refills the spinner from the app's cached payable accounts and opens its dropdown by
     * simulating a click. The header goes in first so it sits at position 0, which the selection
     * listener skips. The loop needs a non-null cached list.
     */
    private void openMyAccounts()
    {
        spinAdapter.clear();
        spinAdapter.insertHeader(getString(R.string.moi_smetki));

        for (PayableAccount item : MyApp.getInstance().getPayableAccounts())
        {
            spinAdapter.insertItem(item.getAccountNo() + " - " + item.getAccountName());
        }

        spinAdapter.notifyDataSetChanged();
        spin.performClick();
    }

    @Override
    public void onUpdate(Object[] data, int code, String callerId, Observable observable, Object from)
    {
        super.onUpdate(data, code, callerId, observable, from);

        // Updates addressed to any other caller id are ignored.
        if (!callerId.equals(this.callerId))
        {
            return;
        }

        if (code == 6400)
        {
            // For code 6400 the field is expected at index 2, so data needs at least three
            // elements.
            paymentField = (PaymentField) data[2];
            init();
        }
        else if (code == 12100)
        {
            openMyAccounts();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Sent before super.onDestroy, while callerId is still set.
        MyApp.getInstance().getObserverable().triggerObservers(6330, callerId);
        super.onDestroy();
    }

    public static void startActivity(Context context, String callerId)
    {
        Intent i = new Intent(context, EditPaymentFieldActivity.class);
        // setupLayout reads this extra back into callerId.
        i.putExtra("caller_id", callerId);
        context.startActivity(i);
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.activity_edit_payment_field;
    }

    @Override
    public boolean isObserver()
    {
        return true;
    }
}
