/*
 * Master fragment for the banking home screen. Its header carries a menu with a manual link and a
 * notifications inbox. The inbox bell icon shows the unread count, which arrives through onUpdate
 * for task 12711 and is redrawn by invalidating the header. The side menu is built for the default
 * account with payment and SP items left empty. An unauthorized task result also destroys the user
 * session.
 */
package mk.com.stb.modules.mbanking;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.account.Account;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.notifications.NotificationsInboxActivity;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;

public class MbankingMasterFragment extends MasterSidemenuFragment {

    //============================================================================
    // Fields
    //============================================================================

    private int unreadNtfCount = 0;

    //============================================================================
    // Methods
    //============================================================================

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_listview_smalll_padding;
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);
        header.inflateMenu(R.menu.mbanking);
        // Takes the second item of the mbanking menu as the inbox item, so it depends on that
        // menu's item order.
        MenuItem notificationInboxItem = header.getMenu().getItem(1);
        // A count of 0 gives the plain bell, 1 to 9 the matching numbered icon, and above 9
        // bell_icon10 (12 gives bell_icon10); a negative count keeps the menu's own icon.
        if (unreadNtfCount == 0) {
            notificationInboxItem.setIcon(R.drawable.bell_icon);
        } else if (unreadNtfCount == 1) {
            notificationInboxItem.setIcon(R.drawable.bell_icon1);
        } else if (unreadNtfCount == 2) {
            notificationInboxItem.setIcon(R.drawable.bell_icon2);
        } else if (unreadNtfCount == 3) {
            notificationInboxItem.setIcon(R.drawable.bell_icon3);
        } else if (unreadNtfCount == 4) {
            notificationInboxItem.setIcon(R.drawable.bell_icon4);
        } else if (unreadNtfCount == 5) {
            notificationInboxItem.setIcon(R.drawable.bell_icon5);
        } else if (unreadNtfCount == 6) {
            notificationInboxItem.setIcon(R.drawable.bell_icon6);
        } else if (unreadNtfCount == 7) {
            notificationInboxItem.setIcon(R.drawable.bell_icon7);
        } else if (unreadNtfCount == 8) {
            notificationInboxItem.setIcon(R.drawable.bell_icon8);
        } else if (unreadNtfCount == 9) {
            notificationInboxItem.setIcon(R.drawable.bell_icon9);
        } else if (unreadNtfCount > 9) {
            notificationInboxItem.setIcon(R.drawable.bell_icon10);
        }
        header.setTitle(getString(R.string.mbanking));
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {

        // The manual item opens the manual URL in the common web screen, the inbox item opens the
        // notifications inbox, and any other item goes to the base handler.
        if (item.getItemId() == R.id.manual) {
            CommonWebActivity.startActivity(getActivity(), getString(R.string.upatstvo), true, getString(R.string.manual_url));
            return true;
        } else if (item.getItemId() == R.id.notification_inbox) {
            Intent intent = new Intent(getActivity(), NotificationsInboxActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    @Override
    protected void setupSideMenuEvents() {

        super.setupSideMenuEvents();
        taskChangeAlias = null;
    }

    @Override
    protected Account getSideMenuAccount() {
        // Uses the default account, not the currently selected one that the account screens use.
        return MyApp.getInstance().getDefaultAccount();
    }

    @Override
    protected void addPaymentSideMenuItems(Account account) {
    }

    @Override
    protected void addSPSideMenuItems() {
    }

    @Override
    public void serviceTastkFinished(int taskCode, List<?> parsed, Object[] arrArguments, boolean isFromSync, boolean isCached, HttpURLConnection httpUrlConnection) {
        super.serviceTastkFinished(taskCode, parsed, arrArguments, isFromSync, isCached, httpUrlConnection);
    }

    @Override
    public void serviceTastkUnauthorized(int taskCode, List<?> parsed, Object[] arrArguments, boolean isFromSync, boolean isCached, HttpURLConnection httpUrlConnection) {
        super.serviceTastkUnauthorized(taskCode, parsed, arrArguments, isFromSync, isCached, httpUrlConnection);
        // After the base handling, the user session is destroyed with the task code and
        // connection.
        Api.triggerDestroyUserSession(taskCode,httpUrlConnection);
    }

    @Override
    public void onUpdate(Object[] asyncResult, int taskCode, String action, Observable sender, Object options) {
        super.onUpdate(asyncResult, taskCode, action, sender, options);

        if (taskCode == 12711) {
            // The third element of the async result must be an Integer count; invalidating the
            // header makes setHeader choose the matching bell icon.
            unreadNtfCount = (Integer) asyncResult[2];
            invalidateHeader();
        }

    }

    @Override
    protected boolean hasSideMenu() {
        return true;
    }

    @Override
    public boolean isObserver() {
        return true;
    }
}
