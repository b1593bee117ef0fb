/*
 * Renders each Payment (view type 3) as a detail card. The card shows its type, status text and
 * colour, response, payee name and account, value date, purpose code, payment method and formatted
 * amount. All action buttons start hidden, and one is revealed for each recognised status option
 * of the payment. A click passes the payment and the option name to the first callback in the
 * array given to the constructor.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.listeners.IBlueOperationResult;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentShortInfo;
import mk.com.stb.models.payments.StatusOption;

public class PaymentShortInfoAdapter extends BlueMasterListAdapter implements AdapterConstants, PaymentConstants, Constants {
    /**
     * Holds the callbacks for the action buttons. Only element 0 is ever invoked, so the array
     * needs at least one element before any button is clicked.
     */
    private IBlueOperationResult optionsTask[];

    public PaymentShortInfoAdapter(IBlueOperationResult task[]) {
        this.optionsTask = task;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (getItemViewType(position) == 3) {
            final Payment p = (Payment) dataSource.get(position).value;
            // Most text comes from the PaymentShortInfo; the value date and the payment method are
            // read from the Payment itself.
            final PaymentShortInfo psi = p.getInfo();
            if (v == null) {
                v = inflater.inflate(R.layout.list_item_payment_details, parent, false);
            }

            // type
            TextView txt = (TextView) v.findViewById(R.id.lblType);
            txt.setText(psi.getTypeText());

            // status
            txt = (TextView) v.findViewById(R.id.lblStatus);
            // The status code is turned into display text by Api.getStatusText, while its colour
            // comes straight from the short info.
            txt.setText(Api.getStatusText(psi.getStatus()));
            txt.setTextColor(psi.getStatusTextColor());

            // response
            txt = (TextView) v.findViewById(R.id.lblResponse);
            txt.setText(psi.getResponseText());

            // payee name
            txt = (TextView) v.findViewById(R.id.lblPayeeName);
            txt.setText(psi.getToAccountName());

            // payee account number
            txt = (TextView) v.findViewById(R.id.lblAccount);
            txt.setText(psi.getToAccountNumber());

            // value date
            txt = (TextView) v.findViewById(R.id.lblValueDate);
            txt.setText(p.getDatumNaValuta().getValue());

            // purpose code
            txt = (TextView) v.findViewById(R.id.lblSifra);
            txt.setText(psi.getPurposeCode());

            // payment type
            txt = (TextView) v.findViewById(R.id.lblNacin);
            // Shows the first element of the array that getMultivalue returns for "field_nacin",
            // given the payment type and 2.
            txt.setText(p.getMultivalue("field_nacin", psi.getPaymentType(), 2)[0]);

            // amount
            txt = (TextView) v.findViewById(R.id.lblIznos);
            // The amount is formatted with QUICK_FORMAT_MONEY_AMOUNT, which comes from the
            // implemented Constants interface.
            txt.setText(Api.formatNumber(psi.getAmount(), QUICK_FORMAT_MONEY_AMOUNT));

            // buttons
            final View btnProcess = v.findViewById(R.id.btnProcess);
            // Every button is hidden and its listener cleared first, because convertView may be a
            // row recycled from another payment. Without this reset, a row could keep buttons and
            // click handlers that belong to a different payment.
            btnProcess.setVisibility(View.GONE);
            btnProcess.setOnClickListener(null);

            final View btnDelete = v.findViewById(R.id.btnDelete);
            btnDelete.setVisibility(View.GONE);
            btnDelete.setOnClickListener(null);

            final View btnCheckStatus = v.findViewById(R.id.btnCheckStatus);
            btnCheckStatus.setVisibility(View.GONE);
            btnCheckStatus.setOnClickListener(null);

            final View btnAsNew = v.findViewById(R.id.btnAsNew);
            btnAsNew.setVisibility(View.GONE);
            btnAsNew.setOnClickListener(null);

            final View btnShare = v.findViewById(R.id.btnShare);
            btnShare.setVisibility(View.GONE);
            btnShare.setOnClickListener(null);

            final View btnShortcut = v.findViewById(R.id.btnShortcut);
            btnShortcut.setVisibility(View.GONE);
            btnShortcut.setOnClickListener(null);

            // show a button for each status option of the payment
            for (StatusOption so : p.getStatusOptions()) {
                if (so == null) continue;
                // getName() must not return null here, because equals is called on its result.
                if (so.getName().equals("so_process")) {
                    btnProcess.setVisibility(View.VISIBLE);
                    btnProcess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The payment p is final and captured, so the click reports this row's
                            // payment together with the option name as a string key.
                            optionsTask[0].run(p, "so_process");
                        }
                    });
                } else if (so.getName().equals("so_delete")) {
                    btnDelete.setVisibility(View.VISIBLE);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsTask[0].run(p, "so_delete");
                        }
                    });
                } else if (so.getName().equals("so_check_status")) {
                    btnCheckStatus.setVisibility(View.VISIBLE);
                    btnCheckStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsTask[0].run(p, "so_check_status");
                        }
                    });
                } else if (so.getName().equals("so_as_new")) {
                    btnAsNew.setVisibility(View.VISIBLE);
                    btnAsNew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsTask[0].run(p, "so_as_new");
                        }
                    });
                } else if (so.getName().equals("so_shortcut")) {
                    btnShortcut.setVisibility(View.VISIBLE);
                    btnShortcut.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsTask[0].run(p, "so_shortcut");
                        }
                    });

                }
            }

        }

        // Rows of other view types return convertView unchanged.
        return v;
    }

    @Override
    public int getCellTypeCount() {
        return 1;
    }
}
