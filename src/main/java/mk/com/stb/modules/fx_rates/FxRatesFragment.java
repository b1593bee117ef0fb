/*
 * Shows a list of exchange rates with a converter: a service call fetches the rates, FxRatesParser
 * turns them into an FxRates object, and populateViews fills the list, the two rate-type spinners
 * and the default-currency header from it. Listeners on the amount field, the spinners and the
 * currency picker change the selection kept in fxRates and then call calculate, which copies the
 * currency, rate types and amount into the list adapter so each row redraws its converted value.
 * fxRates is the shared state for all handlers; it is replaced by each service result and saved to
 * storage on each result and when the view is destroyed. canCalculate blocks calculate while
 * populateViews is rebuilding the spinners.
 */
package mk.com.stb.modules.fx_rates;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.adapters.spinner_adapters.BlueImageSpinnerAdapter;
import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.api.BlueConstants;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueImageItem;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.FxRatesAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Currency;
import mk.com.stb.models.FxRates;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.fx_rates.fx_rates_trend.FxRatesTrendActivity;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.parsers.FxRatesParser;

public class FxRatesFragment extends BlueSwipeRefreshFragment implements Constants, AdapterConstants, ServiceTaskConstants, ModulesConstants
{

	/**
	 * FX_TYPE1 labels the spinFxType positions 0 to 2. FX_TYPE2_2 is the single type-2 option
	 * shown for position 0, and FX_TYPE2_1 holds the two options shown for positions 1 and 2.
	 */
	private final String[]
					FX_TYPE1 						= {MyApp.getInstance().getString(R.string.sreden_kurs), MyApp.getInstance().getString(R.string.menuvacko_rabotenje), MyApp.getInstance().getString(R.string.kurs_za_devizi)},
					FX_TYPE2_1 						= {MyApp.getInstance().getString(R.string.fx_kupoven), MyApp.getInstance().getString(R.string.fx_prodazen)},
					FX_TYPE2_2 						= {MyApp.getInstance().getString(R.string.fx_nbrm)};

	private Spinner 				spinCurrencyPicker, spinFxType, spinFxType2;
	private EditText 				tbAmount;
	private TextView 				lblDefaultCurrency, lblValidity;
	private ImageView 				imgDefaultCurrency;
	private FxRatesAdapter 			adapter;
	private ListView 				lvFxRates;
	/**
	 * canCalculate is false while populateViews rebuilds the views. firstTime makes EUR the
	 * selected currency only during the first populate that finds it.
	 */
	private boolean 				canCalculate = false, firstTime = true;

	/**
	 * Holds the formatted text of tbAmount; it is unformatted with Api.getUnformattedMoneyAmount
	 * before it reaches the adapter or the details screen.
	 */
	private String 					currentAmount;
	private BlueSimpleSpinnerAdapter adapterFxType, adapterFxType2;
	private BlueImageSpinnerAdapter adapterCurrencyPicker;

	/*
	 * MEMBERS
	 */
	private FxRates 				fxRates;

	public FxRatesFragment()
	{
		super();
	}

	@Override
	protected int getViewLayout()
	{
		return R.layout.fragment_fx_rates_listview;
	}

	@Override
	protected void setHeader(final Toolbar headerToolbar)
	{
		super.setHeader(headerToolbar);

		headerToolbar.inflateMenu(R.menu.fx_rates);
		headerToolbar.setTitle(getString(R.string.kursna_lista));
	}

	@Override
	protected boolean onMenuItemSelected(final MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.fx_trend:
				// Returns true so the item counts as handled even when the fragment has no
				// activity.
				if(getActivity() == null) return true;

				// The trend screen gets the rates through the app singleton, not through intent
				// extras.
				MyApp.getInstance().setFxRates(fxRates);
				startActivity(new Intent(getActivity(), FxRatesTrendActivity.class));
				return true;
		}

		return super.onMenuItemSelected(item);
	}

	@Override
	protected boolean canRefresh()
	{
		return true;
	}

	@Override
	protected void setupLayout(View myView)
	{
		super.setupLayout(myView);

		spinCurrencyPicker = myView.findViewById(R.id.spinCurrencyPicker);
		adapterCurrencyPicker = new BlueImageSpinnerAdapter(null, R.layout.layout_common_text_view);
		spinCurrencyPicker.setAdapter(adapterCurrencyPicker);
		tbAmount = myView.findViewById(R.id.tbAmount);
		currentAmount = "1.00";
		tbAmount.setText("1.00");
		imgDefaultCurrency = myView.findViewById(R.id.imgDefaultCurrency);
		lblDefaultCurrency = myView.findViewById(R.id.lblDefaultCurrency);
		spinFxType = myView.findViewById(R.id.spinFxType);
		adapterFxType = new BlueSimpleSpinnerAdapter(null, R.layout.layout_fx_type_text_view);
		spinFxType.setAdapter(adapterFxType);
		spinFxType2 = myView.findViewById(R.id.spinFxType2);
		adapterFxType2 = new BlueSimpleSpinnerAdapter(null, R.layout.layout_fx_type2_text_view);
		spinFxType2.setAdapter(adapterFxType2);
		lblValidity = myView.findViewById(R.id.lblValidity);

		lvFxRates = myView.findViewById(R.id.lvCommon);
		adapter = new FxRatesAdapter();
		adapter.setView(lvFxRates);

		if(getActivity() != null)
			InstructionsActivity.startActivity(getActivity(), "inst_fx_rates");
	}
	
	@Override
    protected void setupEvents()
	{
		super.setupEvents();

		/*
		 * SELECT DEFAULT CURRENCY
		 */
		imgDefaultCurrency.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The picker can only be filled once rates have loaded.
				if(fxRates == null) return;

				// Setup the spinner
				adapterCurrencyPicker.clear();
				// The header takes position 0, which the selection listener ignores.
				adapterCurrencyPicker.insertHeader(getString(R.string.valuta));

				for(final Currency c : fxRates.getValuti())
					if(c.getShouldShow())
						adapterCurrencyPicker.insertItem(c.getCurrency(), c.getZname());

				adapterCurrencyPicker.notifyDataSetChanged();

				// Show the spinner
				spinCurrencyPicker.performClick();
			}
		});
		spinCurrencyPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id)
			{
				// Position 0 is the header, and it is also where the reset below lands.
				if(position == 0) return;

				final String s = ((BlueImageItem) adapterCurrencyPicker.dataSource.get(position).value).getText();

				setSelectedCurrency(fxRates.getCurrency(s));

				// Moving back to the header lets the same currency be picked again, because the
				// spinner reports only changes.
				spinCurrencyPicker.setSelection(0);
			}

			public void onNothingSelected(final AdapterView<?> arg0)
			{
			}
		});
		/*
		 * AMOUNT
		 */
		tbAmount.addTextChangedListener(new TextWatcher()
		{
			// setText below fires onTextChanged again; this flag makes that nested call return at
			// once.
			private boolean canChange = true;

			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{
				if(!canChange) return;
				canChange = false;

				currentAmount = tbAmount.getText().toString();

				try
				{
					// The parse only validates. Text that fails to parse is left as typed and
					// nothing is recalculated, while empty text skips the check.
					if(!currentAmount.equals("")) Double.valueOf(Api.getUnformattedMoneyAmount(currentAmount));
				}
				catch(Exception e)
				{
					canChange = true;
					return;
				}

				// "5.5" becomes one-decimal format, "5.567" is rounded to 5.57 and formatted with
				// two decimals, and "5.50" stays as it is. "5." splits to a single part, so it
				// stays as typed, and "5" goes to integer format.
				if(currentAmount.contains("."))
				{
					final String[] parts = currentAmount.split("\\.");
					if(parts.length == 2)
					{
						if(parts[1].length() == 1) currentAmount = Api.formatNumber(currentAmount, QUICK_FORMAT_MONEY_AMOUNT_ONE_DECIMAL);
						else if(parts[1].length() > 2)
						{
							currentAmount = Api.round(Double.valueOf(Api.getUnformattedMoneyAmount(currentAmount)), 2) + "";
							currentAmount = Api.formatNumber(currentAmount, BlueConstants.QUICK_FORMAT_MONEY_AMOUNT);
						}
					}
				}
				else currentAmount = Api.formatNumber(currentAmount, QUICK_FORMAT_MONEY_AMOUNT_INT);

				tbAmount.setText(currentAmount);
				// setText moves the cursor, so it is put back at the end for further typing.
				tbAmount.setSelection(tbAmount.getText().length());

				calculate();

				canChange = true;
			}

			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
			{
			};

			public void afterTextChanged(final Editable s)
			{
			};
		});
		/*
		 * FX TYPE 1
		 */
		spinFxType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id)
			{
				fxRates.setFxRateType1(position);

				// The type-2 options depend on type 1, so they are rebuilt before the list and the
				// result are redrawn.
				populateFxType2Spinner(position);

				populateViews();

				calculate();
			}

			public void onNothingSelected(final AdapterView<?> arg0)
			{
			}
		});
		/*
		 * FX TYPE 2
		 */
		spinFxType2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id)
			{
				fxRates.setFxRateType2(position);
				calculate();
			}

			public void onNothingSelected(final AdapterView<?> arg0)
			{
			}
		});
		/*
		 * ITEMS
		 */
		adapter.setOnItemClickListener(new BlueOnItemClickListener()
		{
			public void onItemClick(final int position, final BlueListItem blueListItem, final View v, final IBlueAdapter blueAdapter)
			{
				if(getActivity() == null) return;

				// Passes the selected source currency, the tapped row's currency and the
				// unformatted amount.
				FxRateDetailsActivity.startActivity(getActivity(), id_2, fxRates.getSelectedCurrency(), (Currency) blueListItem.value, Api.getUnformattedMoneyAmount(currentAmount));
			}
		});
	}

	@Override
	protected void firstTimeNavigatedTo()
	{
		super.firstTimeNavigatedTo();

		// Both this call and refresh parse into the current fxRates; they differ only in the
		// boolean flags passed to connect.
		connect(2000, ServiceTaskMethods.getFxRates(), new BlueResponseTypeXMLModel(new FxRatesParser(fxRates)), true, false, false, true);
	}

	@Override
	public void refresh()
	{
		super.refresh();

		connect(2000, ServiceTaskMethods.getFxRates(), new BlueResponseTypeXMLModel(new FxRatesParser(fxRates)), true, true, true, false);
	}

	private void populateViews()
	{
		// The setSelection calls below can fire the spinner listeners, and calculate must not run
		// on half-rebuilt spinners.
		canCalculate = false;

		// Uses the spinner's current position, before the stored type 1 is restored further down.
		adapter.SetFxRateType(spinFxType.getSelectedItemPosition());

		adapter.clear();
		for(final Currency c : fxRates.getValuti())
		{
			if(firstTime)
			{
				// Only the first populate that finds EUR makes it the default; after that the
				// stored selection is kept.
				if(c.getCurrency().equals("EUR"))
				{
					firstTime = false;
					fxRates.setSelectedCurrency(c);
				}
			}

			if(c.getShouldShow()) adapter.insertItem(c, 3);
		}
		adapter.notifyDataSetChanged();

		adapterFxType.populateSpinner(null, FX_TYPE1);
		adapterFxType.notifyDataSetChanged();
		// Options are rebuilt before setSelection. A stored type-2 index beyond the list falls back to 0.
		populateFxType2Spinner(fxRates.getFxRateType1());
		if(fxRates.getFxRateType2() >= spinFxType2.getAdapter().getCount()) fxRates.setFxRateType2(0);
		spinFxType.setSelection(fxRates.getFxRateType1());
		spinFxType2.setSelection(fxRates.getFxRateType2());

		// Default Currency
		final Currency currency = fxRates.getSelectedCurrency();
		// The flag image is looked up by the currency's zname.
		imgDefaultCurrency.setImageDrawable(Api.getDrawable(currency.getZname()));
		lblDefaultCurrency.setText(currency.getCurrency());

		canCalculate = true;
		calculate();

		// Validity
		lblValidity.setText(getString(R.string.vaziOd) + " " + fxRates.getVazi_od() + "\n" + getString(R.string.poslednaPromena) + " " + fxRates.getPosledna_promena());
	}

	/**
	 * Position 0 gets the single-option list. Position 1 falls through to the same two-option list
	 * as 2, and any other position leaves the spinner as it was.
	 */
	private void populateFxType2Spinner(final int spinFxType1Position)
	{
		switch(spinFxType1Position)
		{
			case 0:
				adapterFxType2.populateSpinner(null, FX_TYPE2_2);
				adapterFxType2.notifyDataSetChanged();
				break;
			case 1:
				; // nothing
			case 2:
				adapterFxType2.populateSpinner(null, FX_TYPE2_1);
				adapterFxType2.notifyDataSetChanged();
				break;
		}
	}

	/*
	 * EVENTS PROCESSING
	 */

	private void setSelectedCurrency(final Currency selectedCurrency)
	{
		fxRates.setSelectedCurrency(selectedCurrency);

		populateViews();
	}

	private void calculate()
	{
		// A negative position means the spinner has no selection yet, so nothing is pushed.
		if(canCalculate && spinFxType.getSelectedItemPosition() >= 0 && spinFxType2.getSelectedItemPosition() >= 0)
		{
			// The spinner positions are written back to fxRates so the stored and the shown rate
			// types match.
			fxRates.setFxRateType1(spinFxType.getSelectedItemPosition());
			fxRates.setFxRateType2(spinFxType2.getSelectedItemPosition());

			adapter.fromCurrency = fxRates.getSelectedCurrency();
			adapter.fxRateType1 = fxRates.getFxRateType1();
			adapter.fxRateType2 = fxRates.getFxRateType2();
			adapter.amount = Api.getUnformattedMoneyAmount(currentAmount);

			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * EXTENSIONS
	 */

	@Override
	public String serviceTaskModifyResult(final int requestCode, final Object[] getParams, final boolean loadedFromCache, final HttpURLConnection urlConnection, String result)
	{
		result = super.serviceTaskModifyResult(requestCode, getParams, loadedFromCache, urlConnection, result);

		try
		{
			// Inserts a posledna_promena element holding the current time right after broj_lista,
			// so that the last-change time is parsed and shown in the validity label. If this
			// throws, the result passes on unchanged.
			result = result.replace("</broj_lista>", "</broj_lista><posledna_promena>" + Api.getTodaysDateTimeStringInCommonFormat() + "</posledna_promena>");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void serviceTastkFinished(final int requestCode, final List<?> result, final Object[] getParams, final boolean loadedFromCache, final boolean stillInProgress, final HttpURLConnection urlConnection)
	{
		super.serviceTastkFinished(requestCode, result, getParams, loadedFromCache, stillInProgress, urlConnection);

		// The first parsed item is the FxRates object; it is cached under "STB_fx_rates" before
		// the views are rebuilt.
		fxRates = (FxRates) result.get(0);
		Api.saveObjectToStorage(fxRates, "STB_fx_rates");

		populateViews();
	}

	@Override
	public void onUpdate(final Object[] getParams, final int updateCode, final String source, final Observable observable, final Object object)
	{
		super.onUpdate(getParams, updateCode, source, observable, object);

		// An update of this kind carries the currency to select in getParams[2].
		if(source.equals(id_2) && updateCode == 11000)
		{
			Log.d("FxRatesFragment", "4");
			final Currency currency = (Currency) getParams[2];
			setSelectedCurrency(currency);
		}
	}

	@Override
    public void onDestroyView()
	{
        super.onDestroyView();
		// Saves again so that selections made after the last load are kept.
		Api.saveObjectToStorage(fxRates, "STB_fx_rates");
    }

}
