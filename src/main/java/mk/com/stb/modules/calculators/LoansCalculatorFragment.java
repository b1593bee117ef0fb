/*
 * Monthly annuity calculator. It reads the amount, the annual interest rate in percent and the
 * period in years from a spinner, then computes the payment with the standard annuity formula. It
 * extends the base calculator by binding tbAmount, adding rate and period validation, and clearing
 * the rate on delete.
 */
package mk.com.stb.modules.calculators;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.models.BlueListItem;

import mk.com.stb.R;
import mk.com.stb.api.Api;

public class LoansCalculatorFragment extends CalculatorMasterFragment {

    private EditText tbRate;
    private Spinner spinPeriod;
    private BlueSimpleSpinnerAdapter adapterPeriod;

    @Override
    protected String getTitleText() {
        return getString(R.string.lc_kalkulator_za_mesecen_anuitet);
    }

    @Override
    protected String getResultLabelText() {
        return getString(R.string.lc_mesecen_anuitet);
    }

    @Override
    protected String getFootnoteText() {
        return getString(R.string.lc_footnote);
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        // Reports this screen to analytics each time the layout is set up.
        Api.sendGoogleAnalyticsScreen("Krediti kalkulator");

        tbAmount = (EditText) view.findViewById(R.id.tbAmount);

        tbRate = (EditText) view.findViewById(R.id.tbRate);

        spinPeriod = (Spinner) view.findViewById(R.id.spinPeriod);

        adapterPeriod = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_input_spinner_text);
        adapterPeriod.populateSpinner(getString(R.string.godini), getResources().getStringArray(R.array.krediten_kalkulator_godini));
        spinPeriod.setAdapter(adapterPeriod);

        // valid() rejects position 0, so index 1 is preselected to start with a usable period.
        spinPeriod.setSelection(1);
    }

    @Override
    protected void delete() {
        super.delete();

        tbRate.setText("");
    }

    @Override
    protected boolean valid() {

        // The checks short-circuit in order: amount, then rate, then period. Only the first
        // failure is reported.
        return super.valid() && Api.validate(Api.validateNumberInput(
                tbRate.getText().toString()),
                getString(R.string.alert_vnesete_kamatna_stapka),
                true)
                && Api.validate(spinPeriod.getSelectedItemPosition() > 0, getString(R.string.godini), true);
    }

    @Override
    protected String getResult() {
        double amount = Double.parseDouble(tbAmount.getText().toString());

        // Takes the first space-separated token of the selected item's value as years and
        // multiplies it by 12. For example, a value starting with "5" gives 60 months.
        double months = 12 * Double.parseDouble(((BlueListItem)spinPeriod.getSelectedItem()).value.toString().split(" ")[0]);
        double rate = Double.parseDouble(tbRate.getText().toString());

        // Rounded to two decimals before the base class formats it.
        return String.valueOf(Api.roundTwoDecimals(pmt(months, rate, amount)));
    }

    private double pmt(double months, double rate, double amount) {

        // A zero period or amount returns 0. For rate 0 the formula would divide by zero,
        // so the amount is split evenly over the months.
        if (months == 0 || amount == 0) {
            return 0;
        }
        if (rate == 0) {
            return amount / months;
        }

        // Monthly growth factor. For example, rate 12, 12 months and amount 1000 give monthRate
        // 1.01 and 1.01^12 ≈ 1.126825, so the payment is 1.126825 × 0.01 / 0.126825 × 1000 ≈
        // 88.85.
        double monthRate = rate / 12 / 100 + 1;
        return Math.pow(monthRate, months) * rate / 12 / 100 / (Math.pow(monthRate, months) - 1) * amount;

    }

    @Override
    protected int getCalculatorLayout() {
        // Supplies the amount, rate and period inputs that the base fragment inflates into its
        // stub.
        return R.layout.fragment_loans_calculator;
    }

}
