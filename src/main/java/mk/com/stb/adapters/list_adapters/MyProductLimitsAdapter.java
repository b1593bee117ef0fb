/*
 * Shows card limit rows, each with a seek bar for a new limit value, under header rows that name a
 * card. The bar works in steps of stepper: progress times the rounded stepper gives the amount.
 * When the user lets go, the new amount is sent through IMyProductLimitEvents.Changed with the
 * rule type id. setStepper must be called with a value that rounds to at least one before rows are
 * drawn, because the bar range is divided by it.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dalvitix.api.controls.BlueTextView;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.models.my_products.IMyProductLimitEvents;
import mk.com.stb.models.my_products.MyProductKarticka;
import mk.com.stb.models.my_products.MyProductLimit;

public class MyProductLimitsAdapter extends CommonListAdaper implements AdapterConstants{

	private IMyProductLimitEvents _limitEvents;
	private float stepper;

	public float getStepper() {
		return stepper;
	}

	public void setStepper(float stepper) {
		this.stepper = stepper;

	}

	public MyProductLimitsAdapter(IMyProductLimitEvents limitEvents) {
		super();
		_limitEvents = limitEvents;
	}

	@Override
	protected View getCellView(final int position, View convertView,
			ViewGroup parent) {
		if (getItemViewType(position) == 3) {
			// A new view is inflated on every call, so convertView is never reused for either row
			// kind.
			convertView = inflater.inflate(R.layout.list_item_product_limit, parent,false);
			final int[] currentValue = new int[1];
			final MyProductLimit limit = (MyProductLimit) dataSource.get(position).value;
			currentValue[0] = Math.round(limit.getMaxValue());
			BlueTextView lblRuleType =(BlueTextView)convertView.findViewById(R.id.lblText1);
			lblRuleType.setText(limit.getRuleTypeDescription());

			String changedLimit = Api.getFormattedMoneyAmount(limit.getChangedValue()+"", "MKD",false);
			String maximumLimit = Api.getFormattedMoneyAmount(limit.getMaxValue()+"", "MKD",false);
			String remainingLimit = Api.getFormattedMoneyAmount(limit.getRemainingValue()+"", "MKD",false);


			final BlueTextView lblSeekBarValue = (BlueTextView) convertView.findViewById(R.id.lblSeekBarValue);
			lblSeekBarValue.setText(changedLimit);
			SeekBar seekBar =(SeekBar)convertView.findViewById(R.id.seekBar);
			// Range and position are counted in steps using integer division. A range of 60000
			// with stepper 1000 gives max 60, and a changed value of 25500 gives progress 25,
			// which reads back as 25000.
			seekBar.setMax(Math.round(limit.getConfigMaxRange())/Math.round(stepper));
			seekBar.setProgress(Math.round(limit.getChangedValue())/Math.round(stepper));
			seekBar.refreshDrawableState();

			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Sends a fresh object holding only the new value, the changed flag and the
					// rule type id, not the original limit.
					MyProductLimit changedLimit = new MyProductLimit();
					changedLimit.setChangedValue(seekBar.getProgress()*Math.round(stepper));
					changedLimit.setChanged(true);
					changedLimit.setRuleTypeId(limit.getRuleTypeId());
					_limitEvents.Changed(changedLimit);

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					int currentvalue= progress*Math.round(stepper);
					currentValue[0]= currentvalue;
					String format = Api.getFormattedMoneyAmount(currentvalue+"","MKD",false);
					lblSeekBarValue.setText(format);

				}
			});

			// lblAktivenLimit shows the maximum value and lblPreostanatLimit shows the remaining
			// value.
			BlueTextView lblChangedLimit =(BlueTextView)convertView.findViewById(R.id.lblAktivenLimit);
			lblChangedLimit.setText(maximumLimit);

			BlueTextView lblMaxLimit =(BlueTextView)convertView.findViewById(R.id.lblPreostanatLimit);
			lblMaxLimit.setText(remainingLimit);

		}
		else if (getItemViewType(position) == 4) {
			convertView = inflater.inflate(R.layout.list_item_product_limit_header, parent,false);
			// Header rows show the card's product description and PAN.
			MyProductKarticka karticka = (MyProductKarticka) dataSource.get(position).value;
			BlueTextView lblKartica = (BlueTextView)convertView.findViewById(R.id.lblText2);
			lblKartica.setText(karticka.getProductDescription());
			BlueTextView lblPan = (BlueTextView)convertView.findViewById(R.id.lblText3);
			lblPan.setText(karticka.getPan());
		}
		return convertView;
	}


	@Override
	public int getCellTypeCount() {
		return 2;
	}
}
