/*
 * Shows the current user's payment templates in a swipe-to-refresh list, opens the payment screen
 * for a tapped template, and deletes a swiped template on the server. The list comes from MyApp on
 * first navigation, and later from observer event 8210 in onUpdate. A delete goes through the
 * callback stored in deleteTempalteTask, which sends task 8620 and remembers the payment in
 * selectedPayment. The reply to that task is handled in serviceTastkFinished, which removes that
 * payment locally, rebuilds the adapter and raises observer event 8200, the same event refresh
 * raises.
 */
package mk.com.stb.modules.mbanking.payments.reviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.listeners.SwipeListItemListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.parsers.BlueOneFieldParser;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.TemplatesAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;

public class TemplatesFragment extends BlueSwipeRefreshFragment implements AdapterConstants, PaymentConstants, Constants, ServiceTaskConstants {

    /**
     * Sender id of the "update all templates" event this screen raises.
     */
    private static final String MODULE_ID = TemplatesFragment.class.toString();

    private TemplatesAdapter adapter;
    /**
     * Holds the very list last passed to populateTemplates, not a copy, so the removal after a
     * successful delete also changes the list that MyApp or the observer supplied.
     */
    private List<Payment> templates;
    private ListView lvTemplates;
    /**
     * Set by the delete callback and read when the 8620 reply arrives; only one pending delete is
     * tracked, so a second swipe before the reply replaces it.
     */
    private Payment selectedPayment;

    /**
     * The adapter receives this one-slot array in setupLayout, before setupEvents stores the
     * callback in slot 0; sharing the array lets that later assignment reach the adapter through
     * the same reference.
     */
    private IBlueOperationResult[] deleteTempalteTask = new IBlueOperationResult[1];

    @Override
    protected void setupLayout(View v){
        super.setupLayout(v);

        Api.sendGoogleAnalyticsScreen("Sabloni");

        lvTemplates = (ListView) v.findViewById(R.id.lvCommon);

        adapter = new TemplatesAdapter(deleteTempalteTask);
        adapter.setView(lvTemplates);
    }

    @Override
    protected void setupEvents(){
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                Payment p = ((Payment) item.value).getClone();

                // Templates of type "2" are opened with an empty template id, while other types
                // keep theirs.
                if(p.getTemplateType().equals("2")){
                    p.setTemplateId("");
                }
                PaymentActivity.startActivity(getActivity(), p, "o_disable_for_quick_change");
            }
        });


        adapter.setSwipeListItemListener(new SwipeListItemListener(lvTemplates, new SwipeListItemListener.DismissCallbacks() {

            @Override
            public boolean canDismiss(int position) {
                // Only entries whose template type is "1" may be swiped; the item at this position
                // must hold a Payment, or the cast fails.
                Payment p = (Payment) TemplatesFragment.this.adapter.dataSource.get(position).value;
                return p.getTemplateType().equals("1");
            }

            @Override
            public int getLeftChildIndex() {
                return 0;
            }

            @Override
            public int getRightChildIndex() {
                return 0;
            }

            @Override
            public int getDataChildIndex() {
                return 1;
            }

            // Nothing happens here on dismiss; the server delete starts only when
            // deleteTempalteTask[0] is run.
            @Override
            public void onDismiss(ViewGroup listView, int position, String description) {
            }
        }), true);

        deleteTempalteTask[0] = new IBlueOperationResult() {
            @Override
            public Object run(Object... args) {
                // The pending swipe is undone first, so the row stays in the list; the entry is
                // removed only in serviceTastkFinished after a true result.
                adapter.swipeListItemListener.undoPendingDismiss();

                // args[0] must be the Payment to delete; it is kept so the reply can remove the
                // same object.
                selectedPayment = (Payment) args[0];
                // Task id 8620 routes the reply to the matching case in serviceTastkFinished and
                // serviceTastkFailed; the parser reads the single field
                // DeletePaymentTemplateResult, which arrives as response.get(0).
                connect(8620, ServiceTaskMethods.deleteTemplate(selectedPayment.getTemplateId()), new BlueResponseTypeXMLModel(new BlueOneFieldParser("DeletePaymentTemplateResult")), true, false,false, true);
                return null;
            }
        };
    }

    @Override
    protected void setHeader(Toolbar toolbar){
        super.setHeader(toolbar);

        toolbar.setTitle(MyApp.getInstance().getSelectedTemplatesHeader());
    }

    @Override
    public void onNavigatedFrom() {
        super.onNavigatedFrom();
        // Any exception, for example from an adapter or swipe listener not yet set up, is
        // swallowed so this step cannot stop onNavigatedFrom.
        try {
            adapter.swipeListItemListener.undoPendingDismiss();
        }
        catch(Exception e) {}
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // Only the first navigation reads MyApp's templates; later lists arrive through onUpdate.
        populateTemplates(MyApp.getInstance().getSelectedTemplates());
    }

    @Override
    public void refresh() {
        super.refresh();

        // Refresh loads nothing itself; it raises event 8200 with MODULE_ID as sender, and the
        // list is replaced only when an 8210 update reaches onUpdate.
        MyApp.getInstance().getObserverable().triggerObservers(8200, MODULE_ID);
    }

    private void populateTemplates(List<Payment> items){
        templates = items;
        // Clearing before inserting makes the adapter hold exactly the given items, with no
        // leftovers from the previous list.
        adapter.clear();
        adapter.insertItems(templates, 3);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> response, Object[] requestData, boolean syncMode, boolean localData, HttpURLConnection connection){
        super.serviceTastkFinished(taskId, response, requestData, syncMode, localData, connection);

        Api.renewUserSession();

        switch (taskId){
            case 8620:{
                // Boolean.valueOf yields true only for the text "true" in any case; any other
                // value, such as "1", takes the failure branch. The response must hold at least
                // one element.
                Boolean success = Boolean.valueOf(response.get(0).toString());
                if(success){
                    // Removes the first entry equal to selectedPayment, rebuilds the adapter from
                    // the shortened list, then raises event 8200 so other observers see the
                    // change.
                    templates.remove(selectedPayment);
                    populateTemplates(templates);
                    Api.showToast(getString(R.string.alert_successful_template_delete));
                    MyApp.getInstance().getObserverable().triggerObservers(8200, MODULE_ID);

                }
                else{
                    Api.showToast(getString(R.string.alert_unsuccessful_template_delete));
                }
                break;
            }
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> response, Object[] requestData, boolean syncMode, boolean localData, HttpURLConnection connection){
        super.serviceTastkFailed(taskId, response, requestData, syncMode, localData, connection);

        switch (taskId){
            case 8620:{
                Api.showToast(getString(R.string.alert_unsuccessful_template_delete));
                break;
            }
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> response, Object[] requestData, boolean syncMode, boolean localData, HttpURLConnection connection){
        super.serviceTastkUnauthorized(taskId, response, requestData, syncMode, localData, connection);

        // A 401-style reply ends the user session through Api.
        Api.triggerDestroyUserSession(taskId, connection);
    }

    @Override
    public void onUpdate(Object[] data, int observerId, String title, Observable source, Object model){
        super.onUpdate(data, observerId, title, source, model);

        switch (observerId){
            case 8210:{
                // data[2] must be the new List of Payment; the progress bar is hidden once the
                // list is shown.
                populateTemplates((List<Payment>)data[2]);
                fromRefresh = true;
                hideProgressBar();
                break;
            }
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_listview_smalll_padding;
    }

    @Override
    protected boolean hasSideMenu() {
        return false;
    }

    @Override
    protected boolean sideMenuAlreadyHandled() {
        return false;
    }

}
