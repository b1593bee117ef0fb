/*
 * Lists the current account's unallocated inflows and opens a details screen for the one tapped.
 * On first navigation it reads the account from MyApp, closes the activity when there is none, and
 * requests the list as task 51000. Refreshing repeats the request with different flags.
 * serviceTastkFinished renews the user session and passes task 51000 results to populateListView,
 * which turns each inflow into a group of rows. An unauthorized response ends the user session.
 */
package mk.com.stb.modules.mbanking.unallocated_inflows;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.PaymentInflowsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.unallocated_inflows.PaymentInflow;
import mk.com.stb.models.unallocated_inflows.PaymentInflowAdapterInfo;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.parsers.PaymentInflowsParser;

public class UnallocatedInflowsFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants
{
	/**
	 * Set in firstTimeNavigatedTo and reused by refresh, so refresh relies on the first navigation
	 * having found an account.
	 */
	private Account account;
	
	private ListView lvList;
	
	private PaymentInflowsAdapter adapter;
	
	public UnallocatedInflowsFragment()
	{
		super();
	}
	
	@Override
	protected int getViewLayout()
	{
		return com.dalvitix.R.layout.blue_fragment_common_listview;
	}
	
	@Override
	protected void setupLayout(View view)
	{
		super.setupLayout(view);
		
		lvList = (ListView) view.findViewById(R.id.lvCommon);
		lvList.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
		lvList.setDividerHeight(3);
		
		adapter = new PaymentInflowsAdapter();
		adapter.setView(lvList);
	}
	
	@Override
	public void setHeader(Toolbar header)
	{
		super.setHeader(header);
		
		header.setTitle(getString(R.string.unallocated_inflows));
	}
	
	@Override
	protected void setupEvents()
	{
		super.setupEvents();
		
		// Every row of an inflow carries that inflow, so tapping any of its rows opens the same
		// details, while divider rows have no value and are ignored. The inflow is stored in MyApp
		// as the selected one before navigating.
		adapter.setOnItemClickListener(new BlueOnItemClickListener()
		{
			@Override
			public void onItemClick(int position, BlueListItem item, View target, IBlueAdapter adapter)
			{
				if (item != null && item.value != null)
				{
					PaymentInflowAdapterInfo paymentInfo = (PaymentInflowAdapterInfo) item.value;
					
					MyApp.getInstance().setPaymentInflow(paymentInfo.getPaymentInflow());
					
					UnallocatedInflowsFragment.this.navigateTo(UnallocatedInflowsDetailsFragment.class);
				}
			}
		});
	}
	
	
	@Override
	protected void firstTimeNavigatedTo()
	{
		super.firstTimeNavigatedTo();
		
		account = MyApp.getInstance().getAccount();
		
		// Without an account there is nothing to query, so the host activity is finished and no
		// request is sent.
		if (account == null)
		{
			getActivity().finish();
			return;
		}
		
		// The language id comes from a string resource and must parse as an integer, or
		// NumberFormatException is thrown.
		int langId = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
		
		// The task id must match the check in serviceTastkFinished, and the parser turns the XML
		// response into PaymentInflow objects.
		connect(51000, 
				ServiceTaskMethods.GetInflowsAllocationList(account.getAccountNumber(), langId), 
				new BlueResponseTypeXMLModel(new PaymentInflowsParser()), 
				false, 
				true, 
				false, 
				true);
	}
	
	@Override
	public void refresh()
	{
		super.refresh();
		
		int langId = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
		
		// Same request as the first load, differing only in the last two flags.
		connect(51000, 
				ServiceTaskMethods.GetInflowsAllocationList(account.getAccountNumber(), langId), 
				new BlueResponseTypeXMLModel(new PaymentInflowsParser()), 
				false, 
				true, 
				true, 
				false);
	}
	

	/**
	 * Populate the list view with data
	 * @param paymentInflowList - the data
	 */
	private void populateListView(List<PaymentInflow> paymentInflowList)
	{
		// Clearing and notifying first empties the visible list even when the new list adds no
		// rows.
		adapter.clear();
		
		adapter.notifyDataSetChanged();
		
		// Each inflow adds six rows in a fixed order: four label and value rows, an arrow row
		// carrying the inflow, and a divider row with null data. The second argument picks the row
		// type.
		for (PaymentInflow paymentInflow : paymentInflowList)
		{
			//Inflow FT
			PaymentInflowAdapterInfo inflowFT = new PaymentInflowAdapterInfo();
			inflowFT.setPaymentInflow(paymentInflow);
			inflowFT.setName(getString(R.string.infow_ft));
			inflowFT.setValue(paymentInflow.getInflowFT());
			adapter.insertItem(inflowFT, 3);
			//Issue date
			PaymentInflowAdapterInfo issueDate = new PaymentInflowAdapterInfo();
			issueDate.setPaymentInflow(paymentInflow);
			issueDate.setName(getString(R.string.issue_date));
			// The issue date is passed to Api.getDateInCommonFormat together with the pattern
			// yyyy-MM-dd to get the text shown.
			issueDate.setValue(Api.getDateInCommonFormat(paymentInflow.getIssueDate(), "yyyy-MM-dd"));
			adapter.insertItem(issueDate, 3);
			//ByOrder
			PaymentInflowAdapterInfo byOrder = new PaymentInflowAdapterInfo();
			byOrder.setPaymentInflow(paymentInflow);
			byOrder.setName(getString(R.string.p_nalogodavac));
			byOrder.setValue(paymentInflow.getByOrder());
			adapter.insertItem(byOrder, 3);
			//Status
			PaymentInflowAdapterInfo status = new PaymentInflowAdapterInfo();
			status.setPaymentInflow(paymentInflow);
			status.setName(getString(R.string.status));
			status.setValue(paymentInflow.getStatusDescription());
			adapter.insertItem(status, 3);
			//Arrow
			PaymentInflowAdapterInfo arrow = new PaymentInflowAdapterInfo();
			arrow.setPaymentInflow(paymentInflow);
			adapter.insertItem(arrow, 4);
			//Gray item - divider
			//(new item view type layout - no matter the data (null))
			adapter.insertItem(null, 5);
		}
		adapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void serviceTastkFinished(int taskId, List<?> resultList, Object[] exceptionObject, 
			boolean isFromCache, boolean isCachable, HttpURLConnection urlConnection)
	{
		super.serviceTastkFinished(taskId, resultList, exceptionObject, isFromCache, isCachable, urlConnection);
		
		// The session is renewed on every finished task, whatever its id.
		Api.renewUserSession();
		
		if(taskId == 51000)
		{
			// Unchecked cast that relies on PaymentInflowsParser having produced PaymentInflow
			// objects for this task.
			List<PaymentInflow> paymentInflowList = (List<PaymentInflow>) resultList;
			populateListView(paymentInflowList);
		}
	}
	
	@Override
	public void serviceTastkUnauthorized(int taskId, List<?> resultList, Object[] exceptionObject,
			boolean isFromCache, boolean isCachable, HttpURLConnection urlConnection)
	{
		super.serviceTastkUnauthorized(taskId, resultList, exceptionObject, isFromCache, isCachable, urlConnection);
		
		// After the base handling, the user session is ended for the task that was refused.
		Api.triggerDestroyUserSession(taskId, urlConnection);
	}
}
