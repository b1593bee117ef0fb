/*
 * Builds a deposit interest calculator screen on top of CalculatorMasterFragment, with one
 * calculation per deposit type. The deposit-type spinner's position is stored in
 * selectedDepositType; its listener shows the matching rate fields, refills the currency and
 * period lists, and clears old rates. valid() and getResult() both branch on that same field, so a
 * result is only meaningful after a selection. The amount field tbAmount comes from the parent
 * class, and this class reads it in both validation and calculation. The button opens
 * ProductsActivity with the interest-rate product id.
 */
package mk.com.stb.modules.calculators;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.models.BlueListItem;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.products.ProductsActivity;

public class DepositCalculatorFragment extends CalculatorMasterFragment implements ModulesConstants {

	/**
	 * These values equal the deposit-type spinner positions 1–6, because the listener stores the
	 * raw position; the order of R.array.lista_depoziti must match them.
	 */
	private static final int DEPOSIT_TYPE_12_13 = 1;
	private static final int DEPOSIT_TYPE_18_20 = 2;
	private static final int DEPOSIT_TYPE_EVROBONUS = 3;
	private static final int DEPOSIT_TYPE_PREMIUM = 4;
	private static final int DEPOSIT_TYPE_REGULAREN = 5;
	private static final int DEPOSIT_TYPE_FIKSNA_KAMATA = 6;
	
	/**
	 * layoutRate holds the single rate used by 12_13, 18_20, REGULAREN and FIKSNA_KAMATA.
	 * layoutRate1–4 serve PREMIUM and layoutRate11/21/31 serve EVROBONUS. layoutKapitalizacija is
	 * visible only for 12_13 and 18_20.
	 */
	private View layoutKapitalizacija, layoutRate, layoutRate1, layoutRate2, layoutRate3, layoutRate4, layoutRate11, layoutRate21, layoutRate31;
	private EditText tbRate, tbRate1, tbRate2, tbRate3, tbRate4, tbRate11, tbRate21, tbRate31;
	private Spinner spinCurrency, spinPeriod, spinKapitalizacija, spinDepositType;
	private BlueSimpleSpinnerAdapter adapterDepositType, adapterPeriod, adapterCurrency, adapterKapitalizacija;
	private Button btnRates;
	/**
	 * Mirrors spinDepositType's last non-zero position and drives the branching in valid() and
	 * getResult().
	 */
	private int selectedDepositType = DEPOSIT_TYPE_12_13;
	
	@Override
	protected String getTitleText() {
		return getString(R.string.dc_kalkulator_po_tip_na_orocen_depozit);
	}

	@Override
	protected String getResultLabelText() {
		return getString(R.string.dc_presmetana_kamata);
	}

	@Override
	protected String getFootnoteText() {
		return getString(R.string.dc_footnote);
	}
	
	@Override
	protected void setupLayout(View rootView) {
		super.setupLayout(rootView);
		Api.sendGoogleAnalyticsScreen("Depoziti kalkulator");
		
		layoutKapitalizacija = rootView.findViewById(R.id.layoutKapitalizacija);
		layoutRate = rootView.findViewById(R.id.layoutRate);
		layoutRate1 = rootView.findViewById(R.id.layoutRate1);
		layoutRate2 = rootView.findViewById(R.id.layoutRate2);
		layoutRate3 = rootView.findViewById(R.id.layoutRate3);
		layoutRate4 = rootView.findViewById(R.id.layoutRate4);
		layoutRate11 = rootView.findViewById(R.id.layoutRate11);
		layoutRate21 = rootView.findViewById(R.id.layoutRate21);
		layoutRate31 = rootView.findViewById(R.id.layoutRate31);
		
		// tbAmount is declared in the parent class; it is bound here so this class's validation
		// and result methods can parse it.
		tbAmount = (EditText) rootView.findViewById(R.id.tbAmount);
		tbRate = (EditText) rootView.findViewById(R.id.tbRate);
		tbRate1 = (EditText) rootView.findViewById(R.id.tbRate1);
		tbRate2 = (EditText) rootView.findViewById(R.id.tbRate2);
		tbRate3 = (EditText) rootView.findViewById(R.id.tbRate3);
		tbRate4 = (EditText) rootView.findViewById(R.id.tbRate4);
		tbRate11 = (EditText) rootView.findViewById(R.id.tbRate11);
		tbRate21 = (EditText) rootView.findViewById(R.id.tbRate21);
		tbRate31 = (EditText) rootView.findViewById(R.id.tbRate31);
		
		spinCurrency= (Spinner) rootView.findViewById(R.id.spinCurrency);
		// The currency and period adapters start empty and are filled only by the deposit-type
		// listener, so their contents always follow the chosen type.
		adapterCurrency = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_input_spinner_text);
		spinCurrency.setAdapter(adapterCurrency);
		
		spinPeriod = (Spinner) rootView.findViewById(R.id.spinPeriod);
		adapterPeriod = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_input_spinner_text);
		spinPeriod.setAdapter(adapterPeriod);
		
		spinKapitalizacija = (Spinner) rootView.findViewById(R.id.spinKapitalizacija);
		adapterKapitalizacija = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_input_spinner_text);
		adapterKapitalizacija.populateSpinner(getString(R.string.dc_kapitalizacija), getResources().getStringArray(R.array.lista_da_ne));
		spinKapitalizacija.setAdapter(adapterKapitalizacija);
		// Position 1 is the default, and getDeposit_1213_Result and getDeposit_1820_Result treat
		// position 1 as the compounding branch.
		spinKapitalizacija.setSelection(1);
		
		spinDepositType = (Spinner) rootView.findViewById(R.id.spinDepositType);
		adapterDepositType = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_input_spinner_text);
		adapterDepositType.populateSpinner(getString(R.string.dc_tip_na_proizvod), getResources().getStringArray(R.array.lista_depoziti));
		spinDepositType.setAdapter(adapterDepositType);
		// Selecting position 1 rather than 0 means the first listener callback configures the
		// screen for DEPOSIT_TYPE_12_13, matching the field's initial value.
		spinDepositType.setSelection(1);
		
		btnRates = (Button) rootView.findViewById(R.id.btnRates);
	}
	
	@Override
	protected void setupEvents() {
		super.setupEvents();
		spinDepositType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is ignored, so the previous type and layout stay in effect.
				if(position == 0) return;
				
				selectedDepositType = position;
				
				// Each branch sets the visibility of every rate layout explicitly, because
				// switching from any earlier type must hide that type's fields.
				if(selectedDepositType == DEPOSIT_TYPE_12_13) {
					layoutKapitalizacija.setVisibility(View.VISIBLE);
					layoutRate.setVisibility(View.VISIBLE);
					layoutRate1.setVisibility(View.GONE);
					layoutRate2.setVisibility(View.GONE);
					layoutRate3.setVisibility(View.GONE);
					layoutRate4.setVisibility(View.GONE);
					layoutRate11.setVisibility(View.GONE);
					layoutRate21.setVisibility(View.GONE);
					layoutRate31.setVisibility(View.GONE);

					adapterCurrency.populateSpinner(getString(R.string.valuta), getResources().getStringArray(R.array.lista_valuti2));
					adapterCurrency.notifyDataSetChanged();
					spinCurrency.setSelection(1);
					
					adapterPeriod.populateSpinner(getString(R.string.dc_rok_na_orocuvanje), getResources().getStringArray(R.array.lista_depozit1_rokovi));
					adapterPeriod.notifyDataSetChanged();
					spinPeriod.setSelection(1);
					
					// The 12_13, 18_20 and FIKSNA_KAMATA branches reset compounding to position 1.
					// EVROBONUS, PREMIUM and REGULAREN leave it untouched, and their result
					// methods never read it.
					spinKapitalizacija.setSelection(1);
					
				} else if(selectedDepositType == DEPOSIT_TYPE_18_20) {
					layoutKapitalizacija.setVisibility(View.VISIBLE);
					layoutRate.setVisibility(View.VISIBLE);
					layoutRate1.setVisibility(View.GONE);
					layoutRate2.setVisibility(View.GONE);
					layoutRate3.setVisibility(View.GONE);
					layoutRate4.setVisibility(View.GONE);
					layoutRate11.setVisibility(View.GONE);
					layoutRate21.setVisibility(View.GONE);
					layoutRate31.setVisibility(View.GONE);	

					adapterCurrency.populateSpinner(getString(R.string.valuta), getResources().getStringArray(R.array.lista_valuti2));
					adapterCurrency.notifyDataSetChanged();
					spinCurrency.setSelection(1);
					
					adapterPeriod.populateSpinner(getString(R.string.dc_rok_na_orocuvanje), getResources().getStringArray(R.array.lista_depozit2_rokovi));
					adapterPeriod.notifyDataSetChanged();
					spinPeriod.setSelection(1);
					
					spinKapitalizacija.setSelection(1);
				} else if(selectedDepositType == DEPOSIT_TYPE_EVROBONUS) {
					layoutKapitalizacija.setVisibility(View.GONE);
					layoutRate.setVisibility(View.GONE);
					layoutRate1.setVisibility(View.GONE);
					layoutRate2.setVisibility(View.GONE);
					layoutRate3.setVisibility(View.GONE);
					layoutRate4.setVisibility(View.GONE);
					layoutRate11.setVisibility(View.VISIBLE);
					layoutRate21.setVisibility(View.VISIBLE);
					layoutRate31.setVisibility(View.VISIBLE);
					
					adapterCurrency.populateSpinner(getString(R.string.valuta), getResources().getStringArray(R.array.lista_valuti4));
					adapterCurrency.notifyDataSetChanged();
					spinCurrency.setSelection(1);
					
					adapterPeriod.populateSpinner(getString(R.string.dc_rok_na_orocuvanje), getResources().getStringArray(R.array.lista_depozit3_rokovi));
					adapterPeriod.notifyDataSetChanged();
					spinPeriod.setSelection(1);
					
				} else if(selectedDepositType == DEPOSIT_TYPE_PREMIUM) {
					layoutKapitalizacija.setVisibility(View.GONE);
					layoutRate.setVisibility(View.GONE);
					layoutRate1.setVisibility(View.VISIBLE);
					layoutRate2.setVisibility(View.VISIBLE);
					layoutRate3.setVisibility(View.VISIBLE);
					layoutRate4.setVisibility(View.VISIBLE);
					layoutRate11.setVisibility(View.GONE);
					layoutRate21.setVisibility(View.GONE);
					layoutRate31.setVisibility(View.GONE);
					
					adapterCurrency.populateSpinner(getString(R.string.valuta), getResources().getStringArray(R.array.lista_valuti3));
					adapterCurrency.notifyDataSetChanged();
					spinCurrency.setSelection(1);
					
					adapterPeriod.populateSpinner(getString(R.string.dc_rok_na_orocuvanje), getResources().getStringArray(R.array.lista_depozit4_rokovi));
					adapterPeriod.notifyDataSetChanged();
					spinPeriod.setSelection(1);
					
				} else if(selectedDepositType == DEPOSIT_TYPE_REGULAREN) {
					layoutKapitalizacija.setVisibility(View.GONE);
					layoutRate.setVisibility(View.VISIBLE);
					layoutRate1.setVisibility(View.GONE);
					layoutRate2.setVisibility(View.GONE);
					layoutRate3.setVisibility(View.GONE);
					layoutRate4.setVisibility(View.GONE);
					layoutRate11.setVisibility(View.GONE);
					layoutRate21.setVisibility(View.GONE);
					layoutRate31.setVisibility(View.GONE);
					
					adapterCurrency.populateSpinner(getString(R.string.valuta), getResources().getStringArray(R.array.lista_valuti));
					adapterCurrency.notifyDataSetChanged();
					spinCurrency.setSelection(1);
					
					adapterPeriod.populateSpinner(getString(R.string.dc_rok_na_orocuvanje), getResources().getStringArray(R.array.lista_depozit5_rokovi));
					adapterPeriod.notifyDataSetChanged();
					spinPeriod.setSelection(1);
					
				}else if(selectedDepositType == DEPOSIT_TYPE_FIKSNA_KAMATA) {
					layoutKapitalizacija.setVisibility(View.GONE);
					layoutRate.setVisibility(View.VISIBLE);
					layoutRate1.setVisibility(View.GONE);
					layoutRate2.setVisibility(View.GONE);
					layoutRate3.setVisibility(View.GONE);
					layoutRate4.setVisibility(View.GONE);
					layoutRate11.setVisibility(View.GONE);
					layoutRate21.setVisibility(View.GONE);
					layoutRate31.setVisibility(View.GONE);	

					adapterCurrency.populateSpinner(getString(R.string.valuta), getResources().getStringArray(R.array.lista_valuti2));
					adapterCurrency.notifyDataSetChanged();
					spinCurrency.setSelection(1);
					
					adapterPeriod.populateSpinner(getString(R.string.dc_rok_na_orocuvanje), getResources().getStringArray(R.array.lista_depozit6_rokovi));
					adapterPeriod.notifyDataSetChanged();
					spinPeriod.setSelection(1);
					
					spinKapitalizacija.setSelection(1);
				}
				
				// Runs for every accepted type change, so rates typed for one product never feed
				// another product's formula.
				clearRates();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		btnRates.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The rate-list screen receives its header and product id as string extras under
				// "params_header" and "param_product_id".
				Intent intent = new Intent(getActivity(), ProductsActivity.class);
				intent.putExtra("params_header", getString(R.string.kamatni_stapki));
				intent.putExtra("param_product_id", getString(R.string.id_kamatni_stapki));
				startActivity(intent);
			}
			
		});
	}
	
	@Override
	protected void delete() {
		// The rate fields belong to this subclass, so they are emptied here after the parent's own
		// reset.
		super.delete();
		clearRates();
	}
	
	/**
	 * All eight rate fields are cleared, including hidden ones, so a hidden field never keeps a
	 * stale value.
	 */
	private void clearRates(){
		tbRate.setText("");
		tbRate1.setText("");
		tbRate2.setText("");
		tbRate3.setText("");
		tbRate4.setText("");
		tbRate11.setText("");
		tbRate21.setText("");
		tbRate31.setText("");
	}
	
	@Override
	protected boolean valid() {
		// The currency position is compared with 1 and 2 below, so the minimum amounts depend on
		// the order of the currency list loaded for the type.
		int selectedCurrency = spinCurrency.getSelectedItemPosition();
		// Starts false and is set true only at the end of a fully passed branch; an unknown type
		// or any failed check leaves it false.
		boolean validationOk = false;
		boolean basicValidation = super.valid();
		if(basicValidation == false) {
			validationOk = false;
		} else {
			if(selectedDepositType == DEPOSIT_TYPE_12_13){
				// The || short-circuits, so the second currency check runs only when the first
				// Api.validate call returns false. The rate is checked only after one of them
				// passes. Limits here are 30000 for position 1 and 500 for position 2.
				if(Api.validate(
						(selectedCurrency == 1 && Double.valueOf(tbAmount.getText().toString()) >= 30000)
						, getString(R.string.alert_dc_warning_msg1), (selectedCurrency==1)
						)
					|| Api.validate(
							(selectedCurrency == 2 && Double.valueOf(tbAmount.getText().toString()) >= 500)
							, getString(R.string.alert_dc_warning_msg2), (selectedCurrency==2)
							)
					){
					if(Api.validate(Api.validateNumberInput(tbRate.getText().toString())
							, getString(R.string.alert_vnesete_kamatna_stapka), true))
								validationOk = true;
				}
			} else if(selectedDepositType == DEPOSIT_TYPE_18_20) {
				// Same structure as the 12_13 check, with minimums of 12000 for position 1 and 200
				// for position 2.
				if(Api.validate(
						(selectedCurrency == 1 && Double.valueOf(tbAmount.getText().toString()) >= 12000)
						, getString(R.string.alert_dc_warning_msg3), (selectedCurrency==1)
						)
					|| Api.validate(
							(selectedCurrency == 2 && Double.valueOf(tbAmount.getText().toString()) >= 200)
							, getString(R.string.alert_dc_warning_msg4), (selectedCurrency==2)
							)
					) {
					if(Api.validate(Api.validateNumberInput(tbRate.getText().toString())
							, getString(R.string.alert_vnesete_kamatna_stapka), true))
								validationOk = true;
				}
			} else if(selectedDepositType == DEPOSIT_TYPE_EVROBONUS) {
				// A period must be chosen (position above 0) and the amount must be at least 1000.
				// The && stops at the first failing check, before the three tier rates are
				// checked.
				if(Api.validate(spinPeriod.getSelectedItemPosition() > 0, getString(R.string.dc_rok_na_orocuvanje), true)
						&& Api.validate(Double.valueOf(tbAmount.getText().toString()) >= 1000, getString(R.string.alert_dc_warning_msg6), true)){
					if(Api.validate(Api.validateNumberInput(tbRate11.getText().toString())
							&& Api.validateNumberInput(tbRate21.getText().toString()) 
							&& Api.validateNumberInput(tbRate31.getText().toString())
							, getString(R.string.alert_vnesete_kamatna_stapka), true)) {
						validationOk = true;
					}
				}
			} else if(selectedDepositType == DEPOSIT_TYPE_PREMIUM) {
				// PREMIUM checks only a 32000 minimum and the four rates; it has no period choice.
				if(Api.validate(Double.valueOf(tbAmount.getText().toString()) >= 32000, getString(R.string.alert_dc_warning_msg5), true)){
					if(Api.validate(Api.validateNumberInput(tbRate1.getText().toString())
							&& Api.validateNumberInput(tbRate2.getText().toString())
							&& Api.validateNumberInput(tbRate3.getText().toString())
							&& Api.validateNumberInput(tbRate4.getText().toString())
							, getString(R.string.alert_vnesete_kamatna_stapka), true)) {
						validationOk = true;
					}
				}
			} else if((selectedDepositType == DEPOSIT_TYPE_REGULAREN || selectedDepositType == DEPOSIT_TYPE_FIKSNA_KAMATA)
					&& Api.validate(spinPeriod.getSelectedItemPosition() > 0, getString(R.string.dc_rok_na_orocuvanje), true)) {
				
				// For REGULAREN and FIKSNA_KAMATA the period check is part of the else-if
				// condition, so a missing period leaves validationOk false without reaching the
				// rate check.
				if(Api.validate(Api.validateNumberInput(tbRate.getText().toString())
						, getString(R.string.alert_vnesete_kamatna_stapka), true))
							validationOk = true;
				
			}
		}
		
		return validationOk;
	}

	@Override
	protected String getResult() {
		// An unmatched type returns the empty string.
		String result = "";
		if(selectedDepositType == DEPOSIT_TYPE_12_13){
			result = getDeposit_1213_Result();
		} else if(selectedDepositType == DEPOSIT_TYPE_18_20) {
			result = getDeposit_1820_Result();
		} else if(selectedDepositType == DEPOSIT_TYPE_EVROBONUS){
			result = getDeposit_Evrobonus_Result();
		} else if(selectedDepositType == DEPOSIT_TYPE_PREMIUM){
			result = getDeposit_Premium_Result();
		} else if(selectedDepositType == DEPOSIT_TYPE_REGULAREN){
			result = getDeposit_Regularen_Result();
		} else if(selectedDepositType == DEPOSIT_TYPE_FIKSNA_KAMATA){
			// FIKSNA_KAMATA reuses the REGULAREN formula; the two types differ only in the period
			// list they load.
			result = getDeposit_Regularen_Result();
		}
		
		return result;
	}

	/**
	 * Sums eleven 30-day interest steps plus a final 60-day step (2*30/360). Example: amount 36000
	 * at rate 4 without compounding gives 11 × 120 + 240 = 1560.
	 */
	private String getDeposit_1213_Result() {
		double amount = Double.valueOf(tbAmount.getText().toString());
		double kamata = 0;
		double rate = Double.valueOf(tbRate.getText().toString());
		double totalSumaKamata =0;
		
		//ako kapitalizacija goleminata, ako ne goleminata gi pvaa pruvite 11 kamati
		if(spinKapitalizacija.getSelectedItemPosition() == 1){
			// Each step adds the step's interest to the base for the next step. With 36000 at 4,
			// step one gives 120, and step two works on 36120 and gives 120.4. The final 60-day
			// step then uses the grown amount.
			for(int i=1;i<=11;i++){
				double oldAmount = Api.roundTwoDecimals(amount);
				kamata = Api.roundTwoDecimals(oldAmount * rate / (double)100 * (double)30 / (double)360);
				totalSumaKamata += Api.roundTwoDecimals(kamata);
				amount = oldAmount + Api.roundTwoDecimals(kamata);
			}
			kamata = Api.roundTwoDecimals(amount * rate / (double)100 * (double)2 * (double)30 / (double)360);
		} else {
			// Without compounding, amount never changes, so all eleven steps add the same value.
			for(int i=1;i<=11;i++){
				totalSumaKamata += Api.roundTwoDecimals(amount * rate / (double)100 * (double)30 / (double)360);
			}
			kamata = Api.roundTwoDecimals(amount * rate / (double)100 * (double)2 * (double)30 / (double)360);
		}
		
		// The final step is added once, after the loop, in both branches.
		totalSumaKamata += kamata;
		
		return String.valueOf(Api.roundTwoDecimals(totalSumaKamata));
	}

	/**
	 * Same scheme as getDeposit_1213_Result, but with seventeen 30-day steps and a final 90-day
	 * step (3*30/360). Example: 36000 at 4 without compounding gives 17 × 120 + 360 = 2400.
	 */
	private String getDeposit_1820_Result() {
		double amount = Double.valueOf(tbAmount.getText().toString());
		double kamata = 0;
		double rate = Double.valueOf(tbRate.getText().toString());
		double totalSumaKamata = 0;
		
		//ako kapitalizacija goleminata, ako ne goleminata gi pvaa pruvite 17 kamati
		if(spinKapitalizacija.getSelectedItemPosition() == 1){
			for(int i=1;i<=17;i++){
				double oldAmount =  Api.roundTwoDecimals(amount);
				kamata = Api.roundTwoDecimals(oldAmount * rate / (double)100 * (double)30 / (double)360);
				totalSumaKamata += Api.roundTwoDecimals(kamata);
				amount = oldAmount + Api.roundTwoDecimals(kamata);
			}
			kamata = Api.roundTwoDecimals(amount * rate / (double)100 * (double)3 * (double)30 / (double)360);
		} else {
			for(int i=1;i<=17;i++){
				totalSumaKamata += Api.roundTwoDecimals(amount * rate / (double)100 * (double)30 / (double)360);
			}
			kamata = Api.roundTwoDecimals(amount * rate / (double)100 * (double)3 * (double)30 / (double)360);
		}
		
		totalSumaKamata += kamata;
		
		return String.valueOf(Api.roundTwoDecimals(totalSumaKamata));
	}
	
	private String getDeposit_Evrobonus_Result() {
		double amount = Double.valueOf(tbAmount.getText().toString());
		double rate1 = Double.valueOf(tbRate11.getText().toString());
		double rate2 = Double.valueOf(tbRate21.getText().toString());
		double rate3 = Double.valueOf(tbRate31.getText().toString());
		
		double kamata = 0;

		// The month count is the first space-separated token of the selected period's value.
		// Integer.valueOf below throws NumberFormatException if that token is not an integer.
		String selectedPeriod = ((BlueListItem)spinPeriod.getSelectedItem()).value.toString().split(" ")[0];
		
		// Tiered annual interest: rate1 covers the first 3000, rate2 the next 7000 (up to 10000),
		// and rate3 anything above. Example: amount 12000 with rates 1, 2, 3 gives 30 + 140 + 60 =
		// 230.
		if(amount > 10000){
			kamata = (rate3 * (amount - 10000) / 100) + (rate2 * (double)7000 / 100) + (rate1 * (double)3000 / 100);
		} else if(amount > 3000){
			kamata = (rate2 * (amount - 3000) / 100) + (rate1 * (double)3000 / 100);
		} else {
			kamata = (rate1 * amount / 100);
		}
		
		// Prorates the annual figure by months × 30 over 360 days. The 230 above for a 6-month
		// period gives 230 × 180 / 360 = 115.
		kamata = Api.roundTwoDecimals(kamata * (Integer.valueOf(selectedPeriod)*30) / (double)360);
		
		return String.valueOf(kamata);
	}
	
	/**
	 * Applies each of the four rates to the full amount for 30 days and adds the four results,
	 * which equals amount × (rate1+rate2+rate3+rate4) × 30 / 36000. Example: 36000 with each rate
	 * at 1 gives 4 × 30 = 120.
	 */
	private String getDeposit_Premium_Result() {
		double amount1 = Double.valueOf(tbAmount.getText().toString());
		double rate1 = Double.valueOf(tbRate1.getText().toString());
		double rate2 = Double.valueOf(tbRate2.getText().toString());
		double rate3 = Double.valueOf(tbRate3.getText().toString());
		double rate4 = Double.valueOf(tbRate4.getText().toString());
		
		double kamata = 0;
		
		// The four parts are summed unrounded; rounding is applied only once, to the total.
		kamata = (amount1*(double)30*rate1)/ (double)100 / (double)360;
		kamata += (amount1*(double)30*rate2)/ (double)100 / (double)360;
		kamata += (amount1*(double)30*rate3)/ (double)100 / (double)360;
		kamata += (amount1*(double)30*rate4)/ (double)100 / (double)360;
		
		return String.valueOf(Api.roundTwoDecimals(kamata));
	}
	
	/**
	 * Simple interest for the chosen months: amount × rate/100 × months × 30 / 360. Example: 36000
	 * at 4 for a period whose first token is 12 gives 1440.
	 */
	private String getDeposit_Regularen_Result() {
		double amount = Double.valueOf(tbAmount.getText().toString());
		double kamata = 0;
		double rate = Double.valueOf(tbRate.getText().toString());
		
		String selectedPeriod = ((BlueListItem)spinPeriod.getSelectedItem()).value.toString().split(" ")[0];
		
		kamata = Api.roundTwoDecimals(amount * (rate / (double) 100) * (Integer.valueOf(selectedPeriod)*30) / (double)360);
		
		return String.valueOf(kamata);
	}

	@Override
	protected int getCalculatorLayout() {
		// This layout must contain every view id that setupLayout looks up.
		return R.layout.fragment_deposit_calculator;
	}
}
