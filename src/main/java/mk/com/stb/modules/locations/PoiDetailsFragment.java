/*
 * Shows the detail rows of one Poi passed in params[1], titled by params[0], and turns a tapped
 * row into an action by its code: 6 image, 7 web page, 5 map, 1 phone call, 3 e-mail. Phone and
 * e-mail fields may hold several values split by ";", in which case a spinner is filled and opened
 * and the chosen value is used instead. The last tapped code is kept in action so the spinner
 * listener knows what to do. Calls go through loadPermission for CALL_PHONE; when it does not
 * return 1, the number waits in phone until onUpdate gets alert 1700 with a grant. A POI whose
 * only detail is an image, web or map row opens it immediately and goes back.
 */
package mk.com.stb.modules.locations;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.models.BlueListItem;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.PoiDetailsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.models.Poi;
import mk.com.stb.models.PoiDetail;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._image.CommonImageActivity;
import mk.com.stb.modules._map.CommonMapActivity;
import mk.com.stb.modules._web.CommonWebActivity;

public class PoiDetailsFragment extends BlueMasterContentFragment implements
		ModulesConstants {

	private ListView lvDetails;
	private PoiDetailsAdapter adapter;
	private BlueSimpleSpinnerAdapter spinAdapter;
	/**
	 * Number to dial, set before the permission request so onUpdate can call it later.
	 */
	private String phone;
	/**
	 * Code of the last tapped row, -1 before any tap; read by the spinner listener.
	 */
	private int action = -1;
	private Poi poi;

	private String header;

	private Spinner spinner;

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_common_non_refreshable_listview_with_spinner_small_padding;
	}

	@Override
	protected void setupLayout(View view) {
		super.setupLayout(view);
		Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextDetails());
		lvDetails = (ListView) view.findViewById(R.id.lvCommon);
		adapter = new PoiDetailsAdapter();
		adapter.setView(lvDetails);
		spinner = (Spinner) view.findViewById(com.dalvitix.R.id.spin);
		spinAdapter = new BlueSimpleSpinnerAdapter(getActivity(),
				R.layout.layout_common_text_view);
		spinner.setAdapter(spinAdapter);
	}
	
	@Override
	public void setHeader(Toolbar toolbar) {
		super.setHeader(toolbar);
		toolbar.setTitle(header);
	}

	@Override
	protected void setupEvents() {
		super.setupEvents();
		adapter.setOnItemClickListener(new BlueOnItemClickListener() {

			@Override
			public void onItemClick(int position, BlueListItem item, View view,
					IBlueAdapter commAdapter) {
				// Row values are PoiDetail; codes other than 1, 3, 5, 6 and 7 do nothing.
				PoiDetail poiDetail = (PoiDetail) item.value;
				action = poiDetail.getAction();
				if (action == 6) {
					Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextSlika());
					// Title for the image, web and map screens is the Poi property named by
					// location_adapter_binding_property, read reflectively, the same text as the
					// header row.
					CommonImageActivity.startActivity(
							getActivity(),
							Api.invokeMethod(poi,
									getString(R.string.location_adapter_binding_property),
									null, null).toString(), poi.getImage());
				} else if (action == 7) {
					Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextWeb());
					CommonWebActivity.startActivity(
							getActivity(),
							Api.invokeMethod(poi,
									getString(R.string.location_adapter_binding_property),
									null, null).toString(), true, poi.getWeb());
				} else if (action == 5) {
					Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextMapa());
					CommonMapActivity.startActivity(
							getActivity(),
							Api.invokeMethod(poi,
									getString(R.string.location_adapter_binding_property),
									null, null).toString(), poi.getLatitude(),
							poi.getLongitude());
				} else if (action == 1) {// phone
					String temp = poi.getPhone();
					// For example "111;222" gives two entries and opens the spinner, while "111"
					// gives one and dials directly.
					String[] phoneListItems = temp.split(";");
					if (phoneListItems.length != 1) {
						showSpinner(getString(R.string.telefon), phoneListItems);
					} else {
						phone = phoneListItems[0];
						// Result 1 dials now; any other result leaves the call to onUpdate.
						int result = ((BlueMasterActivity) getActivity()).loadPermission(new String[] { Manifest.permission.CALL_PHONE }, 1);
						if(result==1){
							Api.makePhoneCall(phone,getActivity());
						}
					}
				} else if (action == 3) {
					String[] emailListItems = poi.getEmail().split(";");
					if (emailListItems.length == 1) {
						Api.sendMail(emailListItems[0], getActivity());
					} else {
						showSpinner(getString(R.string.email), emailListItems);
					}
				}
			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is ignored, and each choice resets the selection to 0, so the reset
				// does nothing and the same entry can be picked again.
				if (position == 0) {
					return;
				}
				if (action == 1) {
					phone = spinAdapter.getItem(position).value.toString();

					int result = ((BlueMasterActivity) getActivity()).loadPermission(new String[] { Manifest.permission.CALL_PHONE }, 1);
					if(result==1){
						Api.makePhoneCall(phone,getActivity());
					}

				} else if (action == 3) {
					Api.sendMail(spinAdapter.getItem(position).value
							.toString(), getActivity());
				}
				spinner.setSelection(0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
		header = params[0].toString();
		// params[1] must be a Poi.
		poi = (Poi) params[1];

		// The header row comes first, so one detail makes dataSource size 2.
		adapter.insertHeader(Api
				.invokeMethod(poi,
						getString(R.string.location_adapter_binding_property),
						null, null).toString());
		adapter.insertItems(poi.getDetails(), 3);
		adapter.notifyDataSetChanged();

		// a single image, web or map detail is opened directly
		if (adapter.dataSource.size() == 2) {
			// Index 1 is the single detail row; it is clicked with a null view, then goBack leaves
			// this screen.
			BlueListItem tempItem = (BlueListItem) adapter.dataSource.get(1);
			PoiDetail tempDetail = (PoiDetail) tempItem.value;
			if (tempDetail.getAction() == 6 || tempDetail.getAction() == 5
					|| tempDetail.getAction() == 7) {
				adapter.getOnItemClickListener().onItemClick(1, tempItem, null,
						adapter);
				goBack();
			}
		}
	}

	/**
	 * Also used for e-mail lists despite the parameter name.
	 */
	private void showSpinner(String caption, String[] phoneListItems) {
		spinAdapter.populateSpinner(caption, phoneListItems);
		spinAdapter.notifyDataSetChanged();
		// Opens the spinner dropdown without a user tap.
		spinner.performClick();
	}

	@Override
	public void onUpdate(Object[] whatChanged, int alertType, String forActivity,
			Observable o, Object dataModel) {
		// Alert 1700 carries the permission result: request code in whatChanged[2], grant results
		// in whatChanged[4]; code 1 matches the loadPermission calls above.
		if (alertType == 1700
				&& forActivity.equals(getActivity().getClass()
						.toString())) {
			int[] grantResults = (int[]) whatChanged[4];
			int requestType = (int) whatChanged[2];
			if (requestType == 1 && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Api.makePhoneCall(phone,getActivity());
			}
		}
	}
}
