/*
 * Hosts two tabs of social-pay requests: received requests first and sent requests second. The
 * screen has a side menu and its own toolbar. A framework update with request code 30000 moves it
 * to the sent tab, but only while a flag on the app singleton asks for that.
 */
package mk.com.stb.modules.mbanking.social_pay.history;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.tab_api.BlueTabInfo;
import com.dalvitix.fragments.BluewViewPagerTabsFragment;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;

public class SPCurrentRequestsFragment extends BluewViewPagerTabsFragment
        implements Constants {

    @Override
    protected int getViewLayout() {
        return super.getViewLayout();
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
    }

    @Override
    protected void setupTabsEvents() {
        super.setupTabsEvents();
    }

    @Override
    protected void setupTabs() {
        super.setupTabs();
        // Tab order fixes the indexes used elsewhere: received requests are index 0 and sent
        // requests index 1, which navigateToSentRequests selects. Each tab gets its own inflated
        // CheckedTextView as its header.
        CheckedTextView chkReceivedRequests = (CheckedTextView) getActivity().getLayoutInflater().inflate(R.layout.tab_item_common_text5, null);
        chkReceivedRequests.setText(getString(R.string.received_requests));
        addTab(new BlueTabInfo(SPRecievedRequestsFragment.class,
                null, chkReceivedRequests, true));

        CheckedTextView chkSendRequests = (CheckedTextView) getActivity().getLayoutInflater().inflate(R.layout.tab_item_common_text5, null);
        chkSendRequests.setText(getString(R.string.sent_requests));
        addTab(new BlueTabInfo(SPRequestsFragment.class,
                null, chkSendRequests, true));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
    }

    @Override
    protected int getOffscreenPageLimit() {
        return 1;
    }

    @Override
    protected int getTabsLayoutResource() {
        return R.layout.activity_common_tabs_pink_no_swipe;
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.inflateMenu(R.menu.side_menu_white);
        toolbar.setNavigationIcon(Api.getDrawable(R.drawable.sp_back_to_main));
        toolbar.setTitle(getString(R.string.requests));
    }

    @Override
    public void onUpdate(Object[] args, int requestCode, String action,
                         Observable observable, Object data) {
        super.onUpdate(args, requestCode, action, observable, data);
        // Request to switch to the sent requests tab
        if (requestCode == 30000) {
            navigateToSentRequests();
        }
    }

    private void navigateToSentRequests() {
        try {
            // The switch runs only when the app flag is set and the pager and its listener exist;
            // otherwise the update is ignored and the flag stays set. The tab, the pager item and
            // the listener are all moved to index 1 so the header, the visible page and the page
            // callbacks agree.
            if (MyApp.getInstance().isNavigateToCurrentSPRequests() && pager != null && pagerListener != null) {
                setCurrentTab(1);
                pager.setCurrentItem(1);
                pagerListener.onPageSelected(1);
                // Clearing the flag makes the switch one-shot, so a later 30000 update does
                // nothing until the flag is set again.
                MyApp.getInstance().setNavigateToCurrentSPRequests(false);
            }
        }catch (Exception e){
            // Any failure during the switch is only printed, and the flag is then left as it was.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean hasSideMenu() {
        return true;
    }
}
