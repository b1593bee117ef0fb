/*
 * Draws notification rows through the base adapter, which is built with the name getTitle. Unread
 * rows then get a white background and read rows a gray one. Setting the color in both cases keeps
 * recycled rows correct.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;

import com.galtador.d1.core.R;

import mk.com.stb.api.Api;
import mk.com.stb.models.Notification;

public class NotificationsAdapter extends CommonListAdaper {

	public NotificationsAdapter() {
		super("getTitle");
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View v = super.getItemView(position, convertView, parent);
		Notification notification = (Notification) dataSource.get(position).value;

		if (notification.isUnread())
			v.setBackgroundColor(Api.getColor(R.color.white));
		else
			v.setBackgroundColor(Api.getColor(mk.com.stb.R.color.transparent_stb_gray2));

		return v;
	}
}
