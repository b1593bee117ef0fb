/*
 * Base screen shared by the calculators. setupLayout inflates an optional subclass layout into a
 * stub, binds the common views and fills the labels through overridable hooks. setupEvents wires
 * Calculate, which validates, hides the keyboard and shows the formatted getResult(), and Delete,
 * which clears the inputs. Subclasses must assign tbAmount in their own setupLayout after calling
 * super. The base never sets it, yet valid() and delete() use it, and calling super first ensures
 * the stub is inflated before they look up their views.
 */
package mk.com.stb.modules.calculators;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.BlueConstants;
import com.dalvitix.fragments.BlueMasterContentFragment;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;

public class CalculatorMasterFragment extends BlueMasterContentFragment implements Constants {

    /**
     * Protected so that subclasses can bind it from their inflated layout.
     */
    protected EditText tbAmount;

    private Button btnDelete;
    private Button btnCalculate;
    private TextView lblTitle;
    private TextView lblResultLabel;
    private TextView lblResult;
    private TextView lblFootnote;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_calculator;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        int calculatorLayout = getCalculatorLayout();

        // -1 is the default from getCalculatorLayout() and means there is no extra content, so the
        // stub stays uninflated.
        if(calculatorLayout != -1) {
            ViewStub calculatorContent = (ViewStub) view.findViewById(R.id.calculatorContent);
            calculatorContent.setLayoutResource(calculatorLayout);
            calculatorContent.inflate();
        }

        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        btnCalculate = (Button) view.findViewById(R.id.btnCalculate);

        lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        lblTitle.setText(getTitleText());

        lblResultLabel = (TextView) view.findViewById(R.id.lblResultLabel);
        lblResultLabel.setText(getResultLabelText());

        lblResult = (TextView) view.findViewById(R.id.lblResult);

        lblFootnote = (TextView) view.findViewById(R.id.lblFootnote);
        lblFootnote.setText(getFootnoteText());
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On invalid input the previous result stays on screen.
                if(!valid())
                    return;

                Api.hideKeyboard(getActivity());

                // getResult() returns a numeric string, which formatNumber renders as a money
                // amount.
                lblResult.setText(Api.formatNumber(getResult(), BlueConstants.QUICK_FORMAT_MONEY_AMOUNT));
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.hideKeyboard(getActivity());

                delete();
            }
        });
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);

        header.setTitle(getString(R.string.kalkulator));
    }

    /**
     * Hooks with empty defaults; subclasses override them to supply the layout, the texts and the
     * result.
     */
    protected int getCalculatorLayout() {
        return -1;
    }

    protected String getTitleText() {
        return "";
    }

    protected String getResultLabelText() {
        return "";
    }

    protected String getFootnoteText() {
        return "";
    }

    protected boolean valid() {
        // Accepts the amount only if validateNumberInput passes; otherwise Api.validate is given
        // the "enter amount" message.
        return Api.validate(Api.validateNumberInput(
                tbAmount.getText().toString()),
                getString(R.string.alert_vnesete_iznos),
                true);
    }

    protected String getResult() {
        return "";
    }

    protected void delete() {
        // Subclasses with more inputs extend this and call super.
        lblResult.setText("");
        tbAmount.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides the keyboard when the view is torn down, so it does not linger after leaving the
        // screen.
        Api.hideKeyboard(getActivity());
    }

}
