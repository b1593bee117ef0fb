/*
 * Binds account rows. Each row shows a display name, the account number with its currency, the
 * working balance and the available balance; each balance is red when its text starts with a minus
 * and green otherwise. An arrow image marks the app's default account. The name, available-balance
 * and arrow steps each sit in their own try block, so a failure there only affects that field.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.models.account.Account;

public class AccountsAdapter extends BlueMasterListAdapter implements AdapterConstants {
	
	private String refresh = "0";
	
	public void setRefresh(String refresh) {
		this.refresh = refresh;
	}
	
	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 3){
			
			Account account = (Account) dataSource.get(position).value;
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_account, parent, false);
			}
			
			TextView lbl = (TextView)convertView.findViewById(R.id.lblName);
			
			// The identifier is the fallback name. The chain below checks categories 1015 and 1022
			// first, then known credit product codes.
			String accountName = account.getAccountIdentifier();
			
			try {
				if(account.categoryEquals("1015")){
					accountName = "BUSINESS CARD";					
				} else if(account.categoryEquals("1022")){
					accountName = "VISA PREPAID CARD";
				} else if(account.getCreditProduct().equals("VGCC") || account.getCreditProduct().equals("VGCR")){
					accountName = "VISA GOLD кредитна картичка";
				} else if(account.getCreditProduct().equals("VCCC") || account.getCreditProduct().equals("VCCR")){
					accountName = "VISA STAR кредитна картичка";
				} else if(account.getCreditProduct().equals("VZCC") || account.getCreditProduct().equals("VECR") || account.getCreditProduct().equals("VECC")){
					accountName = "VISA ZERO кредитна картичка";
				} else if(account.getCreditProduct().equals("VVCC") || account.getCreditProduct().equals("VERO")){
					accountName = "VISA VERO кредитна картичка";
				} else if(account.getCreditProduct().equals("MCCC") || account.getCreditProduct().equals("MSCR") || account.getCreditProduct().equals("MCCR") || account.getCreditProduct().equals("MCCC")){
					accountName = "MASTERCARD кредитна картичка";
				}
			} catch (Exception e) {
				accountName = account.getAccountIdentifier();
				e.printStackTrace();
			}
			lbl.setText(accountName);
			
			((TextView)convertView.findViewById(R.id.lblAccNumber)).setText(account.getAccountNumber() + " " + account.getCurrency());
			
			TextView lblBalance = (TextView)convertView.findViewById(R.id.lblBalance);
			
			lblBalance.setText(Api.getFormattedMoneyAmount(account.getWorkingBalance(), account.getCurrency(), false));
			
			// The sign test is done on the text itself: "-1500.00" gives red and "0.00" gives
			// green. Unlike the available balance, this step is not inside a try block.
			if(account.getWorkingBalance().startsWith("-")){
				lblBalance.setTextColor(Api.getColor(R.color.red));
			} else {
				lblBalance.setTextColor(Api.getColor(R.color.green));	
			}
			
			//linija za pokazuvanje dostapni sredstva
			TextView RaspolozliviSredstvaCaption = (TextView) convertView.findViewById(R.id.lblRaspolozliviSredstvaString);
			
			// A non-empty credit product selects the card caption; a null or empty one selects the
			// plain caption.
			if(account.getCreditProduct() != null && !account.getCreditProduct().isEmpty()) {
				RaspolozliviSredstvaCaption.setText(R.string.raspolozlivi_sredstva_karticka);
			} else {
				RaspolozliviSredstvaCaption.setText(R.string.raspolozlivi_sredstva);
			}
			
			TextView RaspolozliviSredstvaValue = (TextView) convertView.findViewById(R.id.lblRaspolozliviSredstva);
			// Errors here clear the value and are logged, so a bad available balance does not stop the rest of
			// the row from binding.
			try {
				String availableBalance = account.getAvailableBalance();
				RaspolozliviSredstvaValue.setText(Api.getFormattedMoneyAmount(availableBalance, account.getCurrency(), false));
				// This test also treats the balance as text, and a null value throws here and
				// lands in the catch below.
				if(availableBalance.startsWith("-")){
					RaspolozliviSredstvaValue.setTextColor(Api.getColor(R.color.red));
				} else {
					RaspolozliviSredstvaValue.setTextColor(Api.getColor(R.color.green));	
				}
			} catch(Exception avbException){
				RaspolozliviSredstvaValue.setText("");
				avbException.printStackTrace();
			}
			
			//Choose arrow image depending on default account:
			try {
				ImageView arr = (ImageView) convertView.findViewById(R.id.arr);
				// A missing default account, or a null number, throws and is silently ignored. The
				// arrow then keeps whatever image the view already held, which for a recycled view
				// is the previous row's image.
				if(MyApp.getInstance().getDefaultAccount().getAccountNumberDefault().equals(account.getAccountNumber())){
					arr.setImageResource(R.drawable.table_arrow_pink); // default account
				} else {
					arr.setImageResource(R.drawable.arrow);
				}
			}catch(Exception arrException){
				
			}
														
		}
		return convertView;
	}
	
	@Override
	public int getCellTypeCount() {
		return 1;
	};
}
