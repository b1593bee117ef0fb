/*
 * Lists split-payment requests. Type 3 rows are requests with a client list. Two or more clients
 * make a shared bill with a summed amount and one color for the whole bill, while a single client
 * gives a row with that client's picture, status and amount. Type 4 rows take the status and
 * amount from the request itself and start with the arrow and info icon hidden. Both types end by
 * setting the name, description and denar amount, and header rows are centered text.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.controls.BlueTextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.sp.SPClient;
import mk.com.stb.models.sp.SPPaymentRequest;

public class SPRequestsAdapter extends BlueMasterListAdapter {


	@Override
	protected View getCellView(int pos, View v, ViewGroup parent) {

		if (getItemViewType(pos) == 3) {
			final SPPaymentRequest paymentRequest  = (SPPaymentRequest) dataSource.get(pos).value;


			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_payment_request, parent, false);
			String name = null;
			ImageView imgContact = (ImageView) v.findViewById(R.id.imgContact);
			ImageView imgMask = (ImageView) v.findViewById(R.id.imgMask);
			BlueTextView lblInitials = (BlueTextView) v.findViewById(R.id.lblInitials);
			ImageView imgArrowRight = (ImageView) v.findViewById(R.id.imgArrowRight);
			BlueTextView lblInfo = (BlueTextView) v.findViewById(R.id.lblInfo);
			TextView lblName = (TextView) v.findViewById(R.id.lblName);
			TextView lblDescription = (TextView) v.findViewById(R.id.lblDescription);
			TextView lblAmount = (TextView) v.findViewById(R.id.lblAmount); 

			String amount = "";

			// A request with at least two clients is shown as a shared bill rather than under a
			// single user's name.
			if (paymentRequest.getClientsList().size() >= 2) {
				name = MyApp.getInstance().getString(R.string.shared_bill);
				
				Api.setSPPicture(imgMask, imgContact, lblInitials, null,  null, true);
				
				// allPaid starts true and is cleared by the first client whose status is neither
				// "2" nor "3".
				boolean allPaid = true;
				try {
					double amountD = 0;
					for (SPClient client : paymentRequest.getClientsList()) {
						// If an amount fails to parse, amount stays "" and the bill is not treated
						// as paid.
						amountD += Double.valueOf(client.getAmount());
						if (allPaid && (!client.getStatus().equals("2") && !client.getStatus().equals("3")))
							allPaid = false;
					}

					// Example: client amounts "100" and "50.5" sum to 150.5, so amount becomes
					// "150.5" before it is formatted below.
					amount = String.valueOf(amountD);
				} catch (Exception e) {
					allPaid = false;
					e.printStackTrace();
				}

				// For a shared bill the arrow is shown, and the info label, initials and mask are
				// hidden, so no per-client status or picture appears.
				imgArrowRight.setVisibility(View.VISIBLE);
				lblInfo.setVisibility(View.GONE);
				lblInitials.setVisibility(View.GONE);
				imgMask.setVisibility(View.GONE);

				// The whole row is colored as status "0" when any client is unpaid, and as status
				// "3" only when every client reached "2" or "3". For example, statuses "2" and "1"
				// give "0".
				if (!allPaid)
					Api.setStatusColorItemSP("0", v, lblName, lblDescription, lblAmount);	
				else 
					Api.setStatusColorItemSP("3", v, lblName, lblDescription, lblAmount);

			} else {

				// With one client, the row's amount and status come from that first client, not
				// from the request.
				amount = paymentRequest.getClientsList().get(0).getAmount();
				String status = paymentRequest.getClientsList().get(0).getStatus();
				// The mask is made visible again because a recycled view may come from a
				// shared-bill row, which hid it.
				imgMask.setVisibility(View.VISIBLE);
				if (paymentRequest.getSpUser() != null) {
					Api.setSPPicture(imgMask, imgContact, lblInitials, paymentRequest.getSpUser(),  status);
					name = paymentRequest.getSpUser().getName();
				}
				else {
					name = MyApp.getInstance().getString(R.string.deleted_user);
					// For a deleted user, statuses "0" and "1" use the plain placeholder image,
					// and every other status uses the read variant.
					if (status.equals("0") || status.equals("1"))
						imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist_noimage));
					else
						imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist_noimage_request_readed));
					lblInitials.setText(Api.getInitialsFromName(name));
					lblInitials.setVisibility(View.VISIBLE);
				}
				// The final argument is 1 here and 0 for type 4 rows.
				Api.setStatusImageSP(status, lblInfo, imgArrowRight, 1);
				Api.setStatusColorItemSP(status, v, lblName, lblDescription, lblAmount);
			}

			lblName.setText(name);
			lblDescription.setText(paymentRequest.getDescription());
			lblAmount.setText(Api.formatNumber(amount,QUICK_FORMAT_DENAR_AMOUNT2) + " " + MyApp.getInstance().getString(R.string.den));

		}	

		if (getItemViewType(pos) == 4) {
			final SPPaymentRequest paymentRequest  = (SPPaymentRequest) dataSource.get(pos).value;


			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_payment_request, parent, false);

			TextView lblName = (TextView) v.findViewById(R.id.lblName);
			TextView lblDescription = (TextView) v.findViewById(R.id.lblDescription);
			ImageView imgArrowRight = (ImageView) v.findViewById(R.id.imgArrowRight);
			BlueTextView lblInfo = (BlueTextView) v.findViewById(R.id.lblInfo);
			TextView lblAmount = (TextView) v.findViewById(R.id.lblAmount); 	
			ImageView imgContact = (ImageView) v.findViewById(R.id.imgContact);
			ImageView imgMask = (ImageView) v.findViewById(R.id.imgMask);
			BlueTextView lblInitials = (BlueTextView) v.findViewById(R.id.lblInitials);
			
			// Both icons start hidden here, which clears any visibility left by a recycled
			// shared-bill row.
			imgArrowRight.setVisibility(View.GONE);
			lblInfo.setVisibility(View.GONE);
			
			String name = null;
			if (paymentRequest.getSpUser() != null) {
				Api.setSPPicture(imgMask, imgContact, lblInitials, paymentRequest.getSpUser(),  paymentRequest.getStatus());
				name = paymentRequest.getSpUser().getName();
			}
			else {
				if (paymentRequest.getStatus().equals("0") || paymentRequest.getStatus().equals("1"))
					imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist_noimage));
				else
					imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist_noimage_request_readed));
				
				name = MyApp.getInstance().getString(R.string.deleted_user);
				lblInitials.setText(Api.getInitialsFromName(name));
				lblInitials.setVisibility(View.VISIBLE);
			}
			
			Api.setStatusImageSP(paymentRequest.getStatus(), lblInfo, imgArrowRight, 0);
			Api.setStatusColorItemSP(paymentRequest.getStatus(), v, lblName, lblDescription, lblAmount);

			lblName.setText(name);
			lblDescription.setText(paymentRequest.getDescription());
			// The amount comes from the request itself rather than from a client list.
			lblAmount.setText(Api.formatNumber(paymentRequest.getAmount(),QUICK_FORMAT_DENAR_AMOUNT2) + " " + MyApp.getInstance().getString(R.string.den));

		}

		return v;
	}

	@Override
	protected View getHeaderView(int pos, View view, ViewGroup parent) {
		View v = view;
		if (view == null)
			v = inflater.inflate(BlueApp.getInstance().getR_layout_default_list_item_header(), parent, false);

		TextView headerView = (TextView) v.findViewById(R.id.lblHeader);
		headerView.setGravity(Gravity.CENTER);
		// Header text is the item's value as a string, centered, with the default header font
		// reapplied on every bind.
		headerView.setText(dataSource.get(pos).value.toString());
		DalviTix.setFontToView(headerView, BlueApp.getInstance().getDeafult_list_item_header_font());
		return v;
	}

	@Override
	public int getCellTypeCount() {
		return 2;
	}
}
