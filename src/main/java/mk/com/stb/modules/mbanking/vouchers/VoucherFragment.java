/*
 * Loads the user's vouchers from the service, parses the JSON reply into voucher objects and shows
 * them in one list split into a pending group and a used group. The first navigation and each
 * refresh send a request with service code 47000 and the same parser callback.
 * serviceTastkFinished then renews the session and hands the parsed list to populateListView.
 * Tapping a row opens the details fragment with that voucher as its only parameter, and an
 * unauthorized reply ends the user session.
 */
package mk.com.stb.modules.mbanking.vouchers;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.VoucherAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.vouchers.VisaVeroVoucher;
import mk.com.stb.modules.ModulesConstants;

public class VoucherFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants
{
    private ListView lvVouchers;
    private VoucherAdapter adapter;
    /**
     * Parser callback passed to every voucher request; it stays null until setupEvents creates it,
     * so setupEvents must run before firstTimeNavigatedTo or refresh sends a request.
     */
    public IBlueOperationResult taskParseVouchers;

    @Override
    protected void setupLayout(View view)
    {
        super.setupLayout(view);

        this.lvVouchers = (ListView) view.findViewById(R.id.lvCommon);

        this.adapter = new VoucherAdapter();
        this.adapter.setView(this.lvVouchers);
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();

        taskParseVouchers = new IBlueOperationResult()
        {

            @Override
            public Object run(Object... params)
            {

                try
                {
                    // params[0] is the Gson instance and params[1] is the raw response body; both
                    // are read by position.
                    Gson gson = (Gson) params[0];
                    String responseData = params[1].toString();
                    JsonParser parser = new JsonParser();
                    JsonObject rootObject = parser.parse(responseData).getAsJsonObject();

                    // The root must be a JSON object holding the voucher array under this key. If
                    // the key is missing, getAsJsonArray returns null and the next line throws,
                    // which the catch below turns into an empty list.
                    JsonElement child1 = rootObject.getAsJsonArray("VisaVeroVaucer");
                    String jsonChild = child1.toString();
                    Log.e("DATA", jsonChild);

                    VisaVeroVoucher[] array = gson.fromJson(jsonChild, VisaVeroVoucher[].class);
                    Log.e("COUNT", "" + array.length + "#");
                    // Arrays.asList gives a fixed-size list backed by the array, so entries cannot
                    // be added to or removed from the result.
                    List<VisaVeroVoucher> list = Arrays.asList(array);

                    return list;
                }
                catch (Exception e)
                {
                    // malformed response yields an empty list
                }

                // Reached only when parsing threw, so a bad reply reaches serviceTastkFinished as
                // an empty list rather than null.
                return new ArrayList<>();
            }
        };

        adapter.setOnItemClickListener(new BlueOnItemClickListener()
        {

            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter)
            {
                VisaVeroVoucher pkg = ((VisaVeroVoucher) item.value);
                Object[] params = {pkg};
                // The details fragment reads this voucher back from params[0].
                navigateTo(VoucherDetailsFragment.class, params);
            }
        });
    }

    @Override
    protected int getViewLayout()
    {
        return com.dalvitix.R.layout.blue_fragment_common_listview;
    }

    @Override
    public void setHeader(Toolbar toolbar)
    {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.visa_vero_vouchers));
    }

    @Override
    protected void firstTimeNavigatedTo()
    {
        super.firstTimeNavigatedTo();

        // The same request as refresh; only the last two boolean flags differ.
        connect(
                47000,
                ServiceTaskMethods.getVouchers(),
                new BlueResponseTypeGSONModel(taskParseVouchers),
                true, false, false, true);
    }

    @Override
    public void refresh()
    {
        super.refresh();

        connect(
                47000,
                ServiceTaskMethods.getVouchers(),
                new BlueResponseTypeGSONModel(taskParseVouchers),
                true, false, true, false);
    }

    private void populateListView(List<VisaVeroVoucher> vouchers)
    {
        // Clearing first makes each reply replace the shown rows instead of adding to them.
        adapter.clear();
        adapter.notifyDataSetChanged();

        try
        {
            List<VisaVeroVoucher> pendingVouchers = new ArrayList<VisaVeroVoucher>();
            List<VisaVeroVoucher> usedVouchers = new ArrayList<VisaVeroVoucher>();

            // A voucher whose date fails to parse, or whose status is null, throws inside the try
            // below. It is then printed and left out of both groups, so it does not appear at all.
            for(VisaVeroVoucher voucher : vouchers)
            {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date limitDate = sdf.parse(voucher.getDate());
                    // The parsed limit date is midnight of its day, and today is also taken at
                    // midnight. So a voucher due 15/03 stays pending for the whole of 15/03.
                    Date todayDate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
                    // For example, with today at 15/03, a limit date of 15/03 or 16/03 counts as
                    // current, while 14/03 does not.
                    boolean afterCurrentDate = limitDate.after(todayDate) || limitDate.equals(todayDate);
                    // Pending needs both status "0" and a current date. Any other status, or
                    // status "0" with a past date, puts the voucher in the used group.
                    if(voucher.getStatus().equals("0") && afterCurrentDate) {
                        pendingVouchers.add(voucher);
                    } else {
                        usedVouchers.add(voucher);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Each group gets a leading empty-string item of its own type, 4 before pending and 5
            // before used, followed by its vouchers as type 3 items. An empty group adds nothing,
            // so an empty reply leaves the list blank.
            if (pendingVouchers.size() > 0)
            {
                adapter.insertItem("", 4);
                adapter.insertItems(pendingVouchers, 3);
            }
            if (usedVouchers.size() > 0)
            {
                adapter.insertItem("", 5);
                adapter.insertItems(usedVouchers, 3);
            }
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void serviceTastkFinished(int serviceCode, List<?> results, Object[] params, boolean isCache, boolean isFreshCache,
                                     HttpURLConnection connection)
    {
        super.serviceTastkFinished(serviceCode, results, params, isCache, isFreshCache, connection);
        // The session is renewed for every finished task, before the switch on the service code.
        Api.renewUserSession();
        switch (serviceCode)
        {
            case 47000:
                try
                {
                    // Unchecked cast: results is the list returned by taskParseVouchers, which is
                    // empty when parsing failed.
                    populateListView((List<VisaVeroVoucher>) results);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void serviceTastkUnauthorized(int serviceCode, List<?> result, Object[] params, boolean isCache,
                                         boolean isResolved, HttpURLConnection connection)
    {
        super.serviceTastkUnauthorized(serviceCode, result, params, isCache, isResolved, connection);

        // An unauthorized reply for any service code ends the user session, after the base class
        // has handled the reply.
        Api.triggerDestroyUserSession(serviceCode, connection);
    }
}
