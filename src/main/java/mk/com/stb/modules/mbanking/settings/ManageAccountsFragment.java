/*
 * Lists the accounts that can be activated and lets the user toggle each one's active flag locally
 * before saving. Both the first navigation and a pull-to-refresh request task 41100. Its result is
 * filtered into the accounts field and shown through the adapter. Clicking an item flips the
 * active flag on the AccountActive object it holds, and the save button counts and sends the
 * accounts list under task 41110. On success the parsed response goes to observers with id 12300
 * and the activity finishes.
 */
package mk.com.stb.modules.mbanking.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.AccountsActiveAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.AccountActive;
import mk.com.stb.parsers.AccountsActiveParser;
import mk.com.stb.parsers.AccountsParser;

public class ManageAccountsFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants
{
    @Override
    protected int getViewLayout()
    {
        return R.layout.fragment_accounts_active;
    }

    /**
     * Null until the first 41100 response arrives, and afterwards it holds only accounts whose
     * canBeActivated returned true. The save button counts active flags here and sends this whole
     * list.
     */
    private List<AccountActive> accounts;

    private ListView lvAccounts;
    private AccountsActiveAdapter adapter;

    private Button btnSave;

    @Override
    protected void setupLayout(View view)
    {
        super.setupLayout(view);
        Api.sendGoogleAnalyticsScreen("Menadziranje na smetki");

        lvAccounts=view.findViewById(R.id.lvCommon);
        adapter=new AccountsActiveAdapter();
        adapter.setView(lvAccounts);

        btnSave=view.findViewById(R.id.btnSave);
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener()
        {
            @Override
            public void onItemClick(int index, BlueListItem item, View view, IBlueAdapter adapter)
            {
                AccountActive account=(AccountActive) item.value;

                //ako ne smee da bide aktivna nema potreba od akcija
                if(!account.canBeActivated())
                    return;

                boolean active= account.isActive();

                // Only flips the local flag. Nothing reaches the server until the save button is
                // pressed.
                account.setActive(!active);

                // Redraws the rows so the new active state is visible.
                ManageAccountsFragment.this.adapter.notifyDataSetChanged();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Covers a save pressed before the account list has loaded, which shows a generic
                // error toast instead.
                if (accounts != null)
                {
                    int activeCount=0;
                    for(AccountActive account:accounts)
                    {
                        if(account.isActive())
                            activeCount++;
                    }

                    // Check if at least one account is selected
                    if (activeCount < 1)
                    {
                        Api.showToast(getString(R.string.alert_min_one_active_account));
                        return;
                    }

                    // Sends every listed account, inactive ones included. The response parsed by
                    // AccountsParser is later handed to the observers.
                    connect(41110, ServiceTaskMethods.setActiveUserAccounts(accounts),
                            new BlueResponseTypeXMLModel(new AccountsParser()),
                            true,
                            false,
                            false,
                            true);
                }
                else
                {
                    Api.showToast("Настана грешка при зачувување");
                }
            }
        });
    }

    @Override
    protected void setHeader(Toolbar toolbar)
    {
        super.setHeader(toolbar);

        toolbar.setTitle(getString(R.string.menagiranje_na_smetki));
    }

    @Override
    protected void firstTimeNavigatedTo()
    {
        super.firstTimeNavigatedTo();

        // Uses the same task and request as refresh. Only the last two flags differ: false, true
        // here and true, false there.
        connect(41100,
                ServiceTaskMethods.getActiveUserAccounts(),
                new BlueResponseTypeXMLModel(new AccountsActiveParser()),
                true,
                false,
                false,
                true);
    }

    @Override
    public void refresh()
    {
        super.refresh();
        connect(41100,
                ServiceTaskMethods.getActiveUserAccounts(),
                new BlueResponseTypeXMLModel(new AccountsActiveParser()),
                true,
                false,
                true,
                false);
    }

    private void populateListView()
    {
        // Clearing first makes a reload replace the rows instead of adding to them.
        adapter.clear();
        adapter.insertItems(accounts, 3);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkFinished(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);

        Api.renewUserSession();

        if(taskId == 41100)
        {
            // Rebuilt for each response, keeping only the accounts for which canBeActivated
            // returns true.
            accounts=new ArrayList<>();

            for(AccountActive account:(List<AccountActive>)results)
            {
                if(account.canBeActivated())
                {
                    accounts.add(account);
                }
            }

            populateListView();
        }
        else if(taskId == 41110)
        {
            Api.showToast(getString(R.string.alert_settings_saved));

            // Notifies observers with id 12300, passing id_2 and the results parsed from the save
            // response, then closes the activity.
            MyApp.getInstance().getObserverable().triggerObservers(12300, id_2,results);
            getActivity().finish();
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkFailed(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);

        // Only a failed save shows the not-saved message. A failed load shows nothing extra here.
        if(taskId == 41110)
        {
            Api.showToast(getString(R.string.alert_settings_not_saved));
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkUnauthorized(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);
        // Ends the user session on any unauthorized response.
        Api.triggerDestroyUserSession(taskId, urlConnection);
    }
}
