/*
 * Lists the user's products and opens details for a tapped one. The list is fetched as task 8104
 * in the language given by the lang_id resource. Each navigation to the fragment and each refresh
 * requests the list again, and the result rebuilds the adapter, with header entries shown as
 * section headers. A tap stores the product as the app-wide selection, then starts
 * MyProductDetailsActivity with MyProductsDetailsFragment.
 */
package mk.com.stb.modules.mbanking.my_products;

import android.view.View;
import android.widget.ListView;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.MyProductsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.my_products.MyProduct;
import mk.com.stb.modules.mbanking.MbankingMasterFragment;
import mk.com.stb.parsers.MyProductsParser;

public class MyProductsFragment extends MbankingMasterFragment implements Constants {
	
	private ListView lvAccounts;
	private MyProductsAdapter adapter;
	
	@Override
	protected void setupLayout(View parentView) {
		super.setupLayout(parentView);
		Api.sendGoogleAnalyticsScreen("Moi proizvodi");
		lvAccounts = parentView.findViewById(R.id.lvCommon);
		adapter = new MyProductsAdapter();
		adapter.setView(lvAccounts);
	}
	
	@Override
	protected void setupEvents() {
		super.setupEvents();
		adapter.setOnItemClickListener(new BlueOnItemClickListener() {
			
			@Override
			public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter iBlueAdapter) {
				// The selection must be stored before the activity starts, because detail screens
				// read the product from MyApp rather than from the intent, as
				// GooglePayCardDetailsFragment does.
				MyApp.getInstance().setSelectedMyProduct((MyProduct)item.value);
				MyProductDetailsActivity.startActivity(getActivity(), MyProductsDetailsFragment.class);
			}
			
		});
	}
	
	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		connect(8104, ServiceTaskMethods.getMyProductsLng(Integer.parseInt(getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new MyProductsParser()), true, true, false, true);
	}
	
	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Sends the same request as onNavigatedTo, differing only in the last two connect flags.
		connect(8104, ServiceTaskMethods.getMyProductsLng(Integer.parseInt(getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new MyProductsParser()), true, true, true, false);
	}
	
	/**
	 * Rebuilds the list in server order. A header entry becomes a section header with its product
	 * name; any other entry becomes an item of view type 3. An empty result leaves the list empty.
	 */
	@SuppressWarnings("unchecked")
	private void populateListView(List<MyProduct> accounts) {
		
		adapter.clear();
		MyProduct account;
		for(int i = 0; i < accounts.size(); i++) {
			account = accounts.get(i);
			if(account.isHeader()) {
				adapter.insertHeader(account.getProductName());
				continue;
			}
			adapter.insertItem(accounts.get(i), 3);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void serviceTastkFinished(int taskCode, List<?> resultBody, Object[] params, boolean destroyActualFragment, boolean finishApp, HttpURLConnection serviceConnection) {
		super.serviceTastkFinished(taskCode, resultBody, params, destroyActualFragment, finishApp, serviceConnection);
		Api.renewUserSession();
		
		// The cast assumes the 8104 parser returns MyProduct elements; results with other task
		// codes are ignored.
		if(taskCode == 8104)
			populateListView( (List<MyProduct>) resultBody);
	}
	
	/**
	 * Any unauthorized response ends the user session, whatever the task code.
	 */
	@Override
	public void serviceTastkUnauthorized(int taskCode, List<?> resultBody, Object[] params, boolean destroyActualFragment, boolean finishApp, HttpURLConnection serviceConnection) {
		super.serviceTastkUnauthorized(taskCode, resultBody, params, destroyActualFragment, finishApp, serviceConnection);
		Api.triggerDestroyUserSession(taskCode, serviceConnection);
	}
}
