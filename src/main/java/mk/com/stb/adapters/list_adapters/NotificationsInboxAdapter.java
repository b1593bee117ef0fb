/*
 * Renders notification inbox rows. For rows of view type 3 or 4 it inflates a fresh notification
 * layout, fills in the message and a reformatted date from the NotificationInboxItem, and picks
 * one of two background boxes by view type.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.Notifications.NotificationInboxItem;

public class NotificationsInboxAdapter extends BlueMasterListAdapter {

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        // The cast runs before the view type is checked, so every entry in this adapter's data
        // source must hold a NotificationInboxItem.
        NotificationInboxItem not = (NotificationInboxItem) dataSource.get(position).value;
        View v = convertView;
        if (getItemViewType(position) == 3 || getItemViewType(position) == 4) {
            v = inflater.inflate(R.layout.list_item_notification_inbox_item, parent, false);

            TextView txt = (TextView) v.findViewById(R.id.lblText);
            txt.setText(not.getMessage());

            txt = (TextView) v.findViewById(R.id.lblDate);
            String date = not.getDate();
            // The T between date and time becomes a space so the string fits the "yyyy-MM-dd
            // HH:mm:ss" pattern handed to Api.getDateTimeInCommonFormat.
            date = date.replace("T", " ");

            txt.setText(Api.getDateTimeInCommonFormat(date, "yyyy-MM-dd HH:mm:ss"));

            // Type 3 gets common_box2 and type 4 gets common_box3. Any other type skips the block
            // and returns convertView untouched.
            if (getItemViewType(position) == 3)
                v.setBackgroundResource(R.xml.common_box2);
            else if (getItemViewType(position) == 4)
                v.setBackgroundResource(R.xml.common_box3);
        }
        return v;
    }

    @Override
    public int getCellTypeCount() {
        return 2;
    }
}
