/*
 * Shows the user's full social-pay payment history 20 items per page, reusing the parsing,
 * grouping and follow-up logic of SPMasterHistoryFragment. Every load uses task 22210. The first
 * option tells serviceTastkPostExecute whether to clear the list: true for the first page and for
 * refresh, false for later pages. As the initial fragment it shows a side menu for the stored
 * account, with the account, payment and other item groups left empty.
 */
package mk.com.stb.modules.mbanking.social_pay.history;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.paging_api.PagingListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;

import java.util.LinkedHashMap;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.sp.SPPayment;

public class SPHistoryFragment extends SPMasterHistoryFragment {

    @Override
    protected int getViewLayout() {
        return super.getViewLayout();
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        Api.sendGoogleAnalyticsScreen("Topsi Pay - Istorija");
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        // Later pages pass false first, so their rows are appended. Because that first option is a
        // Boolean, serviceTastkFinished finds no payment id in it and treats the reply as a list
        // load.
        adapter.setPagingListener(new PagingListener() {
            @Override
            public void onPageDownloaded(int numberItemsDownloaded) {
            }

            @Override
            public void onNextPageRequest(int pageNumber) {
                connect(22210, ServiceTaskMethods.spGetPayments(pageNumber),
                        new BlueResponseTypeGSONModel(taskParse),
                        new Object[]{false, pageNumber}, false, false, false,
                        false);
            }

            @Override
            public int getPageSize() {
                return 20;
            }
        }, true);
    }


    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        // The first load asks for page 0 and marks it as a refresh, so the adapter is cleared and
        // paging restarts.
        connect(22210, ServiceTaskMethods.spGetPayments(0),
                new BlueResponseTypeGSONModel(taskParse),
                new Object[]{true, 0}, true, false,
                false, true);
    }

    @Override
    public void refresh() {
        super.refresh();
        connect(22210, ServiceTaskMethods.spGetPayments(0),
                new BlueResponseTypeGSONModel(taskParse),
                new Object[]{true, 0}, true, false,
                true, false);
    }

    @Override
    public void populateListView(
            LinkedHashMap<String, List<SPPayment>> listLinkedHashMap,
            boolean isRefresh) {
    	// On refresh the old rows are removed and paging starts over; otherwise the new page is
    	// added below the existing rows, unlike the base version, which always clears.
    	if (isRefresh) {
            adapter.clear();
            adapter.pagingApi.restartPaging();
        }
        insertMapItemsInList(listLinkedHashMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.inflateMenu(R.menu.side_menu_white);
        toolbar.setNavigationIcon(Api.getDrawable(R.drawable.sp_back_to_main));
    }

    @Override
    protected void setupSideMenuEvents() {
        // Side-menu setup, population and handling all depend on isInitialFragment, which is
        // always true here; a subclass returning false gets none of them.
        if (!isInitialFragment())
            return;

        super.setupSideMenuEvents();
    }

    @Override
    protected boolean sideMenuAlreadyHandled() {
        return !isInitialFragment();
    }

    @Override
    protected void populateSideMenu() {
        if (!isInitialFragment())
            return;

        super.populateSideMenu();
    }

    protected Account getAccount() {
        return MyApp.getInstance().getAccount();
    }

    @Override
    protected Account getSideMenuAccount() {
        return getAccount();
    }

    protected boolean isInitialFragment() {
        return true;
    }

    /**
     * Left empty, so the side menu shows none of the account, payment or other items.
     */
    @Override
    protected void addAccountrSideMenuItems() {
    }

    @Override
    protected void addPaymentSideMenuItems(Account account) {
    }

    @Override
    protected void addOtherSideMenuItems() {
    }

    @Override
    protected boolean hasSideMenu() {
        return true;
    }
}
