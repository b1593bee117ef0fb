/*
 * Renders currency rows for an exchange-rate list in two row kinds chosen by getItemViewType. Kind
 * 3 rows convert the public amount from fromCurrency into the row's currency using fxRateType1 and
 * fxRateType2. They also show what one unit of the row's currency is worth in fromCurrency. Kind 4
 * rows show the currency's getNbrm value to four decimals on a gray background. Callers set
 * amount, fromCurrency, the two rate types and SetFxRateType before the list is drawn, because
 * every kind 3 row reads them.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.Currency;
import mk.com.stb.modules.ModulesConstants;

public class FxRatesAdapter extends BlueMasterListAdapter implements ModulesConstants, Constants {
	public int fxRateType1;
	public int fxRateType2;
	public Currency fromCurrency;
	public String amount;
	/**
	 * Only the value 1 is tested: with it, DKK rows of kind 3 are shown with both figures blank.
	 */
	private int FxRateType;

	public void SetFxRateType(int FrxType){
		this.FxRateType = FrxType;
	}

	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 3) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.list_item_fx_rates, parent, false);
			// Any exception is printed and the amount and rate labels are cleared, so a recycled
			// view does not keep figures from another row.
			try {
				Currency currency = (Currency) dataSource.get(position).value;

				((ImageView)convertView.findViewById(R.id.imgFlag)).setImageDrawable(
						Api.getDrawable(currency.getZname()));

				((TextView)convertView.findViewById(R.id.lblCurrency)).setText(currency.getCurrency());

				TextView lbl = (TextView) convertView.findViewById(R.id.lblAmount);

				lbl.setText(Api.formatNumber(Api.convertCurrency(amount,
						fromCurrency, currency, fxRateType1, fxRateType2)
						, QUICK_FORMAT_MONEY_AMOUNT));

				if(FxRateType == 1 && currency.getCurrency().equals("DKK"))
					lbl.setText("");

				lbl = (TextView) convertView.findViewById(R.id.lblCurrencyValue);

				// Runs the conversion the other way round, with the row's currency as source and
				// fromCurrency as target, for a fixed amount of one and an extra false flag. This
				// gives the per-unit rate shown below as 1.00 X = rate Y.
				String denARS = Api.formatNumber(
						Api.convertCurrency("1",currency,fromCurrency,
								fxRateType1, fxRateType2, false)
						, QUICK_FORMAT_FOUR_DECIMAL);

				// If fromCurrency is null this line throws, and the catch below blanks both
				// labels.
				lbl.setText("1.00 " + currency.getCurrency() + " = " + denARS + " " + fromCurrency.getCurrency());

				if(FxRateType == 1 && currency.getCurrency().equals("DKK"))
					lbl.setText("");


			} catch (Exception e) {
				e.printStackTrace();
				((TextView)convertView.findViewById(R.id.lblAmount)).setText("");
				((TextView)convertView.findViewById(R.id.lblCurrencyValue)).setText("");
			}
		} else if (getItemViewType(position) == 4) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.list_item_fx_rates2, parent, false);
			try {
				Currency currency = (Currency) dataSource.get(position).value;

				((ImageView)convertView.findViewById(R.id.imgFlag)).setImageDrawable(
						Api.getDrawable(currency.getZname()));
				((TextView)convertView.findViewById(R.id.lblCurrency)).setText(currency.getCurrency());
				((TextView)convertView.findViewById(R.id.lblCurrencyValue)).setText(
						Api.formatNumber(currency.getNbrm(), QUICK_FORMAT_FOUR_DECIMAL));

				convertView.setBackgroundColor(Api.getColor(R.color.transparent_stb_gray2));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	@Override
	public int getCellTypeCount() {
		return 2;
	}
}
