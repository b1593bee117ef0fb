/*
 * Lists accounts as rows of view type 3. Each row shows a display name, the account number with
 * its currency, the working balance, the available funds, and an arrow that marks the app's
 * default account. The name comes from a chain of category and credit-product code checks and
 * falls back to the account identifier. Available funds are computed by normalising the
 * working-balance and credit-limit strings, formatting them, stripping commas and adding them as
 * doubles. Amounts get red text for a leading minus and green otherwise.
 */
package mk.com.stb.adapters.list_adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import java.text.DecimalFormat;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.account.Account;

public class OobNotificationAdapter extends BlueMasterListAdapter implements AdapterConstants {
    private String refresh = "0";

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (getItemViewType(position) == 3) {
            Account acc = (Account) dataSource.get(position).value;
            // A recycled convertView is reused when present, so every label below must be
            // overwritten on each bind.
            if (v == null) {
                v = inflater.inflate(R.layout.list_item_oob_notification, parent, false);
            }

            // name
            TextView lblName = (TextView) v.findViewById(R.id.lblName);

            String name;

            // The identifier is the default name and stays in place when none of the codes below
            // match.
            name = acc.getAccountIdentifier();
            // The checks run in order and the first match wins, so the category codes take
            // precedence over the credit-product codes. If getCreditProduct returns null, equals
            // throws a NullPointerException, and the catch restores the identifier.
            try {
                if (acc.categoryEquals("1015")) {
                    name = "BUSINESS CARD";
                } else if (acc.categoryEquals("1022")) {
                    name = "VISA PREPAID CARD";
                } else if (acc.getCreditProduct().equals("VGCC") || acc.getCreditProduct().equals("VGCR")) {
                    name = "VISA GOLD кредитна картичка";
                } else if (acc.getCreditProduct().equals("VCCC") || acc.getCreditProduct().equals("VCCR")) {
                    name = "VISA STAR кредитна картичка";
                } else if (acc.getCreditProduct().equals("VZCC") || acc.getCreditProduct().equals("VECR") || acc.getCreditProduct().equals("VECC")) {
                    name = "VISA ZERO кредитна картичка";
                } else if (acc.getCreditProduct().equals("VVCC") || acc.getCreditProduct().equals("VERO")) {
                    name = "VISA VERO кредитна картичка";
                } else if (acc.getCreditProduct().equals("MCCC") || acc.getCreditProduct().equals("MSCR") || acc.getCreditProduct().equals("MCCR") || acc.getCreditProduct().equals("MCCC")) {
                    name = "MASTERCARD кредитна картичка";
                }
            } catch (Exception ex) {
                name = acc.getAccountIdentifier();
                ex.printStackTrace();
            }
            lblName.setText(name);


            // account number
            TextView txtAccNumber = (TextView) v.findViewById(R.id.lblAccNumber);
            // The account number and the currency code are joined with a single space.
            txtAccNumber.setText(acc.getAccountNumber() + " " + acc.getCurrency());

            // balance
            TextView txtBalance = (TextView) v.findViewById(R.id.lblBalance);
            txtBalance.setText(Api.getFormattedMoneyAmount(acc.getWorkingBalance(), acc.getCurrency(), false));
            // The colour is chosen from the raw balance string, and only a leading "-" counts as
            // negative, so "0" or "0.00" shows green.
            if (acc.getWorkingBalance().startsWith("-"))
                txtBalance.setTextColor(Api.getColor(R.color.red));
            else
                txtBalance.setTextColor(Api.getColor(R.color.green));


            // available funds: credit limit plus working balance
            TextView raspolozliviSredstva = (TextView) v.findViewById(R.id.lblRaspolozliviSredstva);
            try {
                DecimalFormat df = new DecimalFormat("#.00");
                String analize1 = acc.getWorkingBalance();
                String analize2 = acc.getCreditLimit();

                // Whole numbers get ".00" appended; for example "1000" becomes "1000.00", so both
                // values reach formatNumber with a decimal part.
                if (!analize1.contains(".")) analize1 += ".00";
                if (!analize2.contains(".")) analize2 += ".00";

                Log.e("Working balance", analize1 + "#");
                Log.e("Raspolozlivi", analize2 + "#");

                String formattedLimit = Api.formatNumber(analize2, Constants.QUICK_FORMAT_MONEY_AMOUNT_TWO_DECIMAL);
                String formattedBalance = Api.formatNumber(analize1, Constants.QUICK_FORMAT_MONEY_AMOUNT_TWO_DECIMAL);

                // Commas are removed so that Double.parseDouble can read the formatted value; a
                // formatted "1,000.00" becomes "1000.00".
                analize1 = formattedBalance.replace(",", "");
                analize2 = formattedLimit.replace(",", "");

                Log.e("Working balance1", analize1 + "#");
                Log.e("Raspolozlivi1", analize2 + "#");

                double x = Double.parseDouble(analize1);
                double y = Double.parseDouble(analize2);

                // Worked example: a balance of "-150" and a limit of "1000" give x = -150.0 and y
                // = 1000.0, so o = 850.0 and rez = "850.0", shown in green. A balance of "-1200"
                // with the same limit gives "-200.0", shown in red.
                double o = x + y;
                String rez = o + "";

                raspolozliviSredstva.setText(Api.getFormattedMoneyAmount(rez, acc.getCurrency(), false));
                if (rez.startsWith("-"))
                    raspolozliviSredstva.setTextColor(Api.getColor(R.color.red));
                else
                    raspolozliviSredstva.setTextColor(Api.getColor(R.color.green));
            } catch (Exception ex) {
                // On any parse or format failure, the available-funds label is cleared.
                raspolozliviSredstva.setText("");
                ex.printStackTrace();
            }


            // default account marker
            try {
                // Any exception while reading the default account is swallowed and leaves the
                // arrow image as it was.
                ImageView arrImg = (ImageView) v.findViewById(R.id.arr);
                // The pink arrow marks only the row whose account number equals the default
                // account's number; every other row gets the plain arrow.
                if (MyApp.getInstance().getDefaultAccount().getAccountNumberDefault().equals(acc.getAccountNumber())) {
                    arrImg.setImageResource(R.drawable.table_arrow_pink);
                } else {
                    arrImg.setImageResource(R.drawable.arrow);
                }
            } catch (Exception ee) {
            }
        }
        // Rows of any other view type come back as the convertView that was passed in.
        return v;
    }

    @Override
    public int getCellTypeCount() {
        return 1;
    }
}
