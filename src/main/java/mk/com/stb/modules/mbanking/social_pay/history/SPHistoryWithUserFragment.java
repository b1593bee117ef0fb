/*
 * Shows the social-pay payment history with one selected user, loaded in a single request with
 * task 22100 and no paging. The user is read from the app singleton at first navigation and kept,
 * so refresh reloads the same user even if the selection changes later. When no user is selected,
 * neither call loads anything.
 */
package mk.com.stb.modules.mbanking.social_pay.history;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.sp.SPUser;

public class SPHistoryWithUserFragment extends SPMasterHistoryFragment {

    private SPUser selectedUser;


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
        Api.sendGoogleAnalyticsScreen("Topsi Pay - Prijateli - Istorija");
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        selectedUser = MyApp.getInstance().getSelectedSPUser();
        if (selectedUser != null) {
            connect(22100,
                    ServiceTaskMethods.spGetPaymentsWithClient(selectedUser.getClientId()),
                    new BlueResponseTypeGSONModel(taskParse), true, true, false,
                    true);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (selectedUser != null) {
            // Replies are handled in SPMasterHistoryFragment, where a 22100 list is regrouped and
            // always shown with the list cleared.
            connect(22100,
                    ServiceTaskMethods.spGetPaymentsWithClient(selectedUser.getClientId()),
                    new BlueResponseTypeGSONModel(taskParse), true, true, true,
                    false);
        }
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
    }


}
