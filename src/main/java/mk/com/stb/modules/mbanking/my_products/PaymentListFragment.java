/*
 * Shows a filtered transaction list for one account by reusing the transactions screen. The
 * header, filter and sort buttons and the side menu are turned off. setParams reads the account
 * number and currency from the caller's params; they feed the task 8120 request and the
 * TransactionParser. Before display, entries whose amount text contains a minus sign are dropped.
 */
package mk.com.stb.modules.mbanking.my_products;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.transactions.TransactionMasterModel;
import mk.com.stb.modules.mbanking.transactions.TransactionsFragment;
import mk.com.stb.parsers.TransactionParser;

public class PaymentListFragment extends TransactionsFragment {
	
	private String accountNum;
	private String currency;
	
	@Override
	protected void setupTransactionsHeaderLayout(View parentView) {
		// The header stub is still inflated and btnFilterInHeader bound, but the header stays
		// hidden, and populateTransactionsHeader does nothing.
		layoutTransactionHeader = ((ViewStub) parentView.findViewById(R.id.stubTransactionHeader)).inflate();
		btnFilterInHeader = (ImageButton) layoutTransactionHeader.findViewById(R.id.btnFilterInHeader);
		layoutTransactionHeader.setVisibility(View.GONE);
	}
	
	@Override
	protected void setupTransactionsFilterLayout(View parentView) {
		super.setupTransactionsFilterLayout(parentView);
		if(btnFilter != null)
			btnFilter.setVisibility(View.GONE);
		if(btnSort != null)
			btnSort.setVisibility(View.GONE);
	}
	
	@Override
	protected void setCommonHeader(Toolbar commonToolbar) { }
	
	@Override
	protected String getGoogleAnalyticsScreenName() {
		return "Lista na uplati";
	}
	
	@Override
	protected String getHeaderString() {
		return getString(R.string.lista_na_uplati);
	}
	
	@Override
	protected IBlueConnectionRunnable getBlueConnectionRunnable() {
		return ServiceTaskMethods.getListaNaUplati(accountNum, getDateTimeFrom(), getDateTimeTo());
	}
	
	@Override
	protected BlueMasterParser getParser() {
		return new TransactionParser(currency);
	}
	
	@Override
	protected void setParams() {
		// params must hold at least two entries, the account number at index 0 and the currency at
		// index 1, or this throws.
		accountNum = params[0].toString();
		currency = params[1].toString();
	}
	
	@Override
	protected int getTaskCode() {
		return 8120;
	}
	
	@Override
	protected void populateTransactionsHeader() { }
	
	@Override
	protected void populateTransactionsFilter() {
		populateTransactionsFilterDefault();
	}
	
	@Override
	protected boolean hasSideMenu() {
		return false;
	}
	
	
	@Override
	protected void showInstructons() { }
	
	@Override
	protected int getHeaderMenuResource() {
		return R.menu.side_menu;
	}
	
	/**
	 * Keeps only entries whose amount string has no '-': "1,200.00" is kept and "-50.00" dropped.
	 * The kept entries go to the base class, so an all-negative result shows an empty list.
	 */
	@Override
	protected void refreshTransactions(List<TransactionMasterModel> result) {
		List<TransactionMasterModel> positiveTrans = new ArrayList<>();
		for(TransactionMasterModel trans : result) {
			if(!trans.getItemAmount().contains("-"))
				positiveTrans.add(trans);
		}
		
		super.refreshTransactions(positiveTrans);
	}
}
