/*
 * Turns a list of transactions into per-category spending totals and opens a popup screen that
 * shows them. Each overload of startActivity ends in the String[] one. That overload parses
 * 'category#amount#currency' records and groups only the negative amounts by category name. It
 * then stores the categories in MyApp, hands each one the grand total, and starts the activity.
 * PersonalFinanceFragment reads the stored categories back from MyApp, so they must be stored
 * before the activity starts.
 */
package mk.com.stb.modules.mbanking.transactions.personal_finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvitix.models.BlueListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbPopupActivity;
import mk.com.stb.api.Api;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.transactions.TransactionCategory;
import mk.com.stb.models.transactions.TransactionMasterModel;

public class PersonalFinanceActivity extends StbPopupActivity implements ActivityConstants
{
	public PersonalFinanceActivity()
	{
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_finance);
	}
	
	@Override
    protected int getActivityType()
    {
        return 600;
    }
	
	@Override
	protected boolean modifiyScreen()
	{
		return false;
	}
	
	/**
	 * The Void parameters exist only to make the signatures differ, because both List parameters
	 * erase to the same List type; a Void argument can only be null.
	 */
	public static void startActivity(Context context, List<TransactionMasterModel> data, Void header)
	{
		String[] privateTransactions = new String[data.size()];
		
		for (int i = 0; i < privateTransactions.length; i++)
		{
			TransactionMasterModel model = data.get(i);
			// Each model is encoded as 'category#amount#currency' so that both list overloads
			// share the parsing path of the String[] overload.
			privateTransactions[i] = model.getCategory() + "#" + model.getItemAmount() + "#" + model.getItemCurrency();
		}
		
		startActivity(context, privateTransactions);
	}
	
	public static void startActivity(Context context, List<BlueListItem> data, Void header1, Void header2)
	{
		String[] privateTransactions = new String[data.size()];
		
		for (int i = 0; i < privateTransactions.length; i++)
		{
			// Every item's value must be a TransactionMasterModel, or this cast throws
			// ClassCastException.
			TransactionMasterModel model = (TransactionMasterModel) data.get(i).value;
			privateTransactions[i] = model.getCategory() + "#" + model.getItemAmount() + "#" + model.getItemCurrency();
		}
		
		startActivity(context, privateTransactions);
	}

	/**
	 * Open & populate instance
	 * @param context
	 * @param privateTransactions
	 */
	public static void startActivity(Context context, String[] privateTransactions)
	{
		// Keyed by the display name rather than the id, so two ids that resolve to the same name
		// are merged into one category.
		Map<String, TransactionCategory> transactionCategoriesMap = new HashMap<String, TransactionCategory>();
		
		boolean hasPrivateTransactions = false;
		
		for (String record : privateTransactions)
		{
			// Only the first two fields are read, and a record with fewer than two parts throws
			// ArrayIndexOutOfBoundsException.
			String splitted[] = record.split("#");
			String categoryId = splitted[0];
			String amount = splitted[1];
			
			Account myAccount = MyApp.getInstance().getAccount();
			// The category currency comes from the current account instead of the record's third
			// field, and stays empty when there is no account or it has no currency.
			String accountCurrency = "";
			if (myAccount != null && myAccount.getCurrency() != null)
			{
				accountCurrency = myAccount.getCurrency();
			}
			
			TransactionCategory transactionCategory;
			
			// if it's negative, put it in the hash map
			if (amount.startsWith("-"))
			{	
				// Only amounts with a leading minus reach this point, so incoming funds are
				// skipped. For example, if id 5 resolves to one name, records '5#-100#X',
				// '5#-40#X' and '7#200#X' give one category with two items, and the third record
				// is ignored.
				String transactionCategoryName = Api.getTransactionCategoryName(categoryId);
				
				if (transactionCategoriesMap.containsKey(transactionCategoryName))
				{
					transactionCategory = transactionCategoriesMap.get(transactionCategoryName);
				}
				else
				{
					transactionCategory = new TransactionCategory();
					transactionCategory.setName(transactionCategoryName);
					transactionCategory.setCurrency(accountCurrency);
					transactionCategoriesMap.put(transactionCategoryName, transactionCategory);
				}
				
				transactionCategory.addItem(amount);
				hasPrivateTransactions = true;
			}
		}
		
		// With no negative amount, including an empty input, a toast is shown and no activity
		// starts, and the categories stored earlier are left untouched.
		if (!hasPrivateTransactions)
		{
			Api.showToast(MyApp.getInstance().getString(R.string.alert_no_data_to_show));
			return;
		}
		else
		{
			MyApp.getInstance().setSelectedTransactionCategories(transactionCategoriesMap.values());
		}
		
		// The total is the sum of every category's getAmount. Each category receives it through
		// finalize in a second pass, which cannot be merged into the first because the total is
		// not known until the sum completes.
		double total = 0.0;
		for (TransactionCategory category : MyApp.getInstance().getSelectedTransactionCategories())
		{
			total = total + category.getAmount();
		}
		
		for (TransactionCategory category : MyApp.getInstance().getSelectedTransactionCategories())
		{
			category.finalize(total);
		}
		
		Intent intent = new Intent(context, PersonalFinanceActivity.class);
		
		context.startActivity(intent);
	}
}
