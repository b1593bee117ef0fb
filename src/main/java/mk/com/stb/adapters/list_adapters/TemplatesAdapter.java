/*
 * Lists saved payment templates by name. Each row has a delete button that hands the row's Payment
 * to the first callback given to the constructor.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.api.listeners.IBlueOperationResult;

import mk.com.stb.R;
import mk.com.stb.models.payments.Payment;

public class TemplatesAdapter extends CommonListAdaper {
    private IBlueOperationResult[] deleteTask;

    public TemplatesAdapter(IBlueOperationResult[] tasks) {
        deleteTask = tasks;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // Only view type 3 is filled in; other types get convertView back as passed.
        if (getItemViewType(position) == 3) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.list_item_template, parent, false);

            Payment p = (Payment) dataSource.get(position).value;

            TextView text = (TextView) convertView.findViewById(R.id.lblText);
            text.setText(p.getTemplateNameString());

            View btnDelete = convertView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound and looked up again on click,
                    // so the callback receives whatever item sits at that position at click time.
                    deleteTask[0].run(dataSource.get(position).value);
                }
            });
        }
        return convertView;
    }
}
