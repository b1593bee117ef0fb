/*
 * Builds the rows of a bill-splitting list with three row kinds. Type 3 is a friend's editable
 * share, type 4 is the user's own editable share, and type 5 is a read-only payment request with
 * its status. setSum divides a total equally and writes the unrounded share into every SPUser.
 * When rows are drawn, each amount is floored for display, and the cut-off remainder is multiplied
 * back onto one row so the boxes still add up. One shared flag, setTextBoxValueFromCode, tells the
 * text watchers whether a change came from the adapter or from typing. Typed amounts are stored in
 * the item and reported through the first callback, and focus changes go through the second.
 */
package mk.com.stb.adapters.list_adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.models.BlueListItem;
import com.facebook.AccessToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.RoundingMode;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.sp.SPClient;
import mk.com.stb.models.sp.SPUser;

public class SPShareFriendsAdapter extends BlueMasterListAdapter {

    private double sum;
    /**
     * When true, the text watchers ignore changes, so text the adapter writes is not taken as user
     * input. It starts true and is turned off only while a sum box has focus.
     */
    private boolean setTextBoxValueFromCode = true;
    private boolean shouldChange = false;
    private boolean shouldChange2 = false;

    /**
     * Callbacks from the owner: index 0 runs with no argument after a typed amount is stored in
     * its item, index 1 runs with the new focus state, so the array needs at least two entries.
     */
    private IBlueOperationResult[] optionsTask;

    public SPShareFriendsAdapter(IBlueOperationResult[] options) {
        optionsTask = options;
    }

    @Override
    public int getCellTypeCount() {
        // Three cell kinds, drawn below as view types 3, 4 and 5.
        return 3;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        // A friend's share row. The layout is inflated fresh instead of reusing convertView, so
        // each call gets a new EditText and no watcher from a recycled row stays attached.
        if (getItemViewType(position) == 3) {
            final SPUser item = (SPUser) dataSource.get(position).value;

            convertView = inflater.inflate(R.layout.list_item_sp_share_friends, parent, false);

            ImageView imgContact = (ImageView) convertView.findViewById(R.id.imgContact);
            ImageView imgMask = (ImageView) convertView.findViewById(R.id.imgMask);
            BlueTextView lblInitials = (BlueTextView) convertView.findViewById(R.id.lblInitials);

            Api.setSPPicture(imgMask, imgContact, lblInitials, item, null);

            TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
            lblName.setText(item.getName());

            TextView lblPhone = (TextView) convertView.findViewById(R.id.lblPhone);
            // phoneAddNull may return null, and then the phone label keeps the text it has in the
            // layout.
            String phone = Api.phoneAddNull(item.getPhone());

            if (phone != null) {
                lblPhone.setText(phone);
            }

            final EditText tbSum = (EditText) convertView.findViewById(R.id.tbSum);

            String amount = item.getAmount();
            // The amount is formatted with QUICK_FORMAT_INT and FLOOR rounding; the remainder
            // arithmetic below relies on this result parsing back as a number.
            String formatedAmount = Api.formatNumber(amount, QUICK_FORMAT_INT, RoundingMode.FLOOR);

            Log.e("ITEM", formatedAmount + " " + item.getName());

            // When the user is not part of the share, the first row takes what flooring cut from
            // every share: remainder times row count, added back. With three rows at 33.333…
            // flooring to 33, 0.333… × 3 + 33 = 34, so the boxes total 100.
            if(position == 0 && !MyApp.getInstance().getSpAddMeInShare()) {
                Log.e("NOT ME IN SHARE 0", "true");
                try {
                    Double sumForOne = Double.valueOf(amount) - Double.valueOf(formatedAmount);
                    sumForOne = sumForOne * dataSource.size();

                    sumForOne = sumForOne + Double.valueOf(formatedAmount);

                    formatedAmount = Api.formatNumber(String.valueOf(sumForOne), QUICK_FORMAT_INT);
                }catch(Exception ex) {
                    ex.printStackTrace();
                    formatedAmount = "0";
                }
            }

            // Raise the guard so the setText below is not seen as a user edit, then restore the
            // earlier value so a focused box still accepts typing.
            boolean wasFromCode = setTextBoxValueFromCode;
            setTextBoxValueFromCode = true;

            // A zero amount shows as an empty box instead of "0".
            if (formatedAmount.trim().equals("0"))
                tbSum.setText("");
            else
                tbSum.setText(formatedAmount);

            // Stores the displayed, rounded value back in the model, so getAmount matches the box
            // from now on.
            item.setAmount(formatedAmount);
            setTextBoxValueFromCode = wasFromCode;

            tbSum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.e("BEFORE CHANGE", "true");
                    shouldChange = true;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("SET TEXT BOX ", setTextBoxValueFromCode + "");

                    shouldChange = false;
                    // Only edits made while a box has focus get through. An empty box counts as
                    // "0", and an unchanged amount is not stored or reported, so the owner's
                    // callback runs only on a real change.
                    if (!setTextBoxValueFromCode) {
                        String amt = s.toString();
                        if (amt.trim().equals("")) {
                            amt = "0";
                        }

                        if (!amt.equals(item.getAmount())) {
                            Log.e("AMOUNT", amt + " - " + item.getName());
                            item.setAmount(amt);
                            optionsTask[0].run();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Removes and re-adds this same watcher after each change, so the box still
                    // has exactly this one watcher.
                    tbSum.removeTextChangedListener(this);
                    tbSum.addTextChangedListener(this);
                }
            });

            tbSum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Gaining focus turns the guard off so typing is stored, and losing focus
                    // turns it back on. The guard is one field for the whole adapter, so this
                    // affects the watchers of every row.
                    setTextBoxValueFromCode = !hasFocus;
                    shouldChange = hasFocus;
                    optionsTask[1].run(hasFocus);
                }
            });

        }
        else if(getItemViewType(position) == 4) {
            // The user's own share row, also inflated fresh on each call.
            final SPUser item = (SPUser) dataSource.get(position).value;

            convertView = inflater.inflate(R.layout.list_item_sp_share_friends, parent, false);

            String name = item.getName();

            ImageView imgContact = (ImageView) convertView.findViewById(R.id.imgContact);
            ImageView imgMask = (ImageView) convertView.findViewById(R.id.imgMask);
            BlueTextView lblInitials = (BlueTextView) convertView.findViewById(R.id.lblInitials);
            String initials;

            // With a current Facebook login, the picture is loaded from the Graph API for the
            // item's Facebook id and cached on disk and in memory. Without one, initials of the
            // name are shown over the no-image mask.
            if(AccessToken.getCurrentAccessToken() != null) {
                ImageLoader.getInstance().displayImage("https://graph.facebook.com/" + item.getFacebookId() + "/picture?type=square&width=230&height=230", imgContact, new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build());

                imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist));
                lblInitials.setVisibility(View.GONE);
            }
            else {
                initials = Api.getInitialsFromName(name);
                imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist_noimage));
                lblInitials.setText(initials);
                lblInitials.setVisibility(View.VISIBLE);
            }

            TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
            lblName.setText(name);

            TextView lblPhone = (TextView) convertView.findViewById(R.id.lblPhone);
            // A fixed label takes the place of the phone number on this row.
            lblPhone.setText("(Јас)");

            final EditText tbSum = (EditText) convertView.findViewById(R.id.tbSum);

            boolean wasFromCode = setTextBoxValueFromCode;
            try {
                Log.e("VLEGUVA TUKA", "da");
                String amount = item.getAmount();
                String formatedAmount = Api.formatNumber(amount, QUICK_FORMAT_INT, RoundingMode.FLOOR);
                // Unlike type 3, this row always takes the flooring remainder, with the same
                // arithmetic: remainder × row count + floored amount.
                Double sumForOne = Double.valueOf(amount) - Double.valueOf(formatedAmount);
                sumForOne = sumForOne * dataSource.size();

                Double finalSum = sumForOne + Double.valueOf(formatedAmount);

                // The guard is raised only after the parsing above, so when parsing throws, the
                // catch block raises it itself before clearing the box.
                setTextBoxValueFromCode = true;

                if (Api.formatNumber(String.valueOf(finalSum), QUICK_FORMAT_INT).trim().equals("0"))
                    tbSum.setText("");
                else
                    tbSum.setText(Api.formatNumber(String.valueOf(finalSum), QUICK_FORMAT_INT));

                item.setAmount(Api.formatNumber(String.valueOf(finalSum), QUICK_FORMAT_INT));
            }catch(Exception ex) {
                setTextBoxValueFromCode = true;
                ex.printStackTrace();
                item.setAmount("0");
                tbSum.setText("");
            }
            // Restored after either path, so the state the focus listener set is kept.
            setTextBoxValueFromCode = wasFromCode;

            tbSum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    shouldChange2 = true;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("SET TEXT BOX ", setTextBoxValueFromCode + "");

                    if (!setTextBoxValueFromCode) {
                        String amt = s.toString();
                        if (amt.trim().equals("")) {
                            amt = "0";
                        }

                        if (!amt.equals(item.getAmount())) {
                            item.setAmount(amt);
                            optionsTask[0].run();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    tbSum.removeTextChangedListener(this);
                    tbSum.addTextChangedListener(this);
                }
            });

            tbSum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    setTextBoxValueFromCode = !hasFocus;
                    shouldChange2 = hasFocus;
                    optionsTask[1].run(hasFocus);
                }
            });

        }
        else if(getItemViewType(position) == 5) {
            // A payment request row. Unlike the other two kinds it reuses convertView, so the
            // deleted-user branch sets the mask, initials, photo visibility and phone text
            // explicitly, and the first branch makes the photo visible again.
            final SPClient item = (SPClient) dataSource.get(position).value;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_sp_payment_request, parent, false);
            }
            ImageView imgContact = (ImageView) convertView.findViewById(R.id.imgContact);
            ImageView imgMask = (ImageView) convertView.findViewById(R.id.imgMask);
            BlueTextView lblInitials = (BlueTextView) convertView.findViewById(R.id.lblInitials);
            ImageView image = (ImageView) convertView.findViewById(R.id.imgArrowRight);
            BlueTextView lblInfo = (BlueTextView) convertView.findViewById(R.id.lblInfo);
            TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
            TextView lblTime = (TextView) convertView.findViewById(R.id.lblDescription);
            TextView lblAmount = (TextView) convertView.findViewById(R.id.lblAmount);

            // A client with no user is shown as a deleted user: generic mask, initials from the
            // deleted-user string, no photo and an empty second line.
            if(item.getSpUser() != null) {
                imgContact.setVisibility(View.VISIBLE);
                Api.setSPPicture(imgMask, imgContact, lblInitials, item.getSpUser(), null);
                lblName.setText(item.getSpUser().getName());

                // The description label shows the user's phone. A null result clears it so a
                // recycled row does not keep an old number.
                String time = Api.phoneAddNull(item.getSpUser().getPhone());

                if(time != null) {
                    lblTime.setText(time);
                } else {
                    lblTime.setText("");
                }
            }
            else {
                imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist_noimage));
                lblInitials.setText(Api.getInitialsFromName(MyApp.getInstance().getString(R.string.deleted_user)));
                lblInitials.setVisibility(View.VISIBLE);
                imgContact.setVisibility(View.GONE);
                lblName.setText(MyApp.getInstance().getString(R.string.deleted_user));
                lblTime.setText("");
            }

            // The amount uses the denar format, not the whole-number format of the share rows.
            lblAmount.setText(Api.formatNumber(String.valueOf(item.getAmount()), QUICK_FORMAT_DENAR_AMOUNT2));

            Api.setStatusImageSP(item.getStatus(), lblInfo, image, 2);
        }
        return convertView;
    }

    /**
     * Splits sum equally and writes the unrounded quotient to every row; for example, 100 over 3
     * rows gives "33.333333333333336". getCellView later floors it and gives the remainder to one
     * row. Every item must be an SPUser or the cast fails. With no rows the double division gives
     * NaN or Infinity, but the loop has nothing to write.
     */
    public void setSum(double sum) {
        this.sum = sum;

        double toPay = sum / getDataSource().size();
        String toPayStr = String.valueOf(toPay);

        Log.e("SET SUM", sum + " " + getDataSource().size() + " - " + toPayStr);

        for(BlueListItem item : dataSource) {
            ((SPUser)item.value).setAmount(toPayStr);
        }
    }

    /**
     * Overwrites only the first row's amount with sumForOne formatted by QUICK_FORMAT_INT. The
     * list must not be empty, and its first item must be an SPUser.
     */
    public void setFirstItem(double sumForOne) {
        String finalValStr = Api.formatNumber(String.valueOf(sumForOne), QUICK_FORMAT_INT);

        ((SPUser)dataSource.get(0).value).setAmount(finalValStr);
    }
}
