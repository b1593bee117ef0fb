/*
 * Lets the user edit the current account's alias and send it to the server. setupLayout fills the
 * field from the account that MyApp holds, and setupEvents wires the button to a request with task
 * id 41000. The request's parser is built around that same account object. serviceTastkFinished
 * reports success, notifies observers with id 12200 and navigates back. A failed 41000 request
 * shows a toast, and an unauthorized response ends the user session.
 */
package mk.com.stb.modules.mbanking.settings;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.parsers.AccountInfoParser;

public class ChangeAccountAliasFragment extends BaseFragment implements Constants, ServiceTaskConstants
{
    @Override
    protected int getViewLayout()
    {
        return R.layout.fragment_change_account_alias;
    }

    private BlueEditText tbAccountAlias;
    private Button btnChangeAlias;

    @Override
    protected void setupLayout(View view)
    {
        super.setupLayout(view);

        Api.sendGoogleAnalyticsScreen("Promeni alis");

        String alias= MyApp.getInstance().getAccount().getAccountAlias();

        tbAccountAlias=view.findViewById(R.id.tbAccountAlias);
        tbAccountAlias.setText(alias);
        // Puts the cursor after the last character so typing continues the existing alias. This is
        // skipped when the alias is empty.
        if(!alias.equals(""))
            tbAccountAlias.setSelection(alias.length());

        btnChangeAlias=view.findViewById(R.id.btnChangeAlias);
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();

        btnChangeAlias.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Task id 41000 links this request to the callbacks below. The request carries the
                // current account number and the field's value, and the parser receives the same
                // account instance that MyApp holds.
                connect(41000,
                        ServiceTaskMethods.setAccountAlias(MyApp.getInstance().getAccount().getAccountNumber(), tbAccountAlias.getValue()),
                        new BlueResponseTypeXMLModel(new AccountInfoParser(MyApp.getInstance().getAccount())),
                        true,
                        false,
                        false,
                        true);
            }
        });
    }

    @Override
    public void setHeader(Toolbar toolbar)
    {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.promeni_alias));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Api.hideKeyboard(getActivity());
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkFinished(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);

        // Runs for every finished task, before the task id is checked.
        Api.renewUserSession();

        if(taskId==41000)
        {
            Api.showToast(getString(R.string.alert_promenet_alias));
            // Notifies observers with id 12200 and an empty payload so other screens can react to
            // the new alias, then leaves this screen.
            MyApp.getInstance().getObserverable().triggerObservers(12200, "");
            (getActivity()).onBackPressed();
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkFailed(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);

        // Only a failed alias request shows the not-changed message.
        if(taskId == 41000)
        {
            Api.showToast(getString(R.string.alert_nepromenet_alias));
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkUnauthorized(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);
        // Ends the user session for any unauthorized task, whatever its id.
        Api.triggerDestroyUserSession(taskId, urlConnection);
    }
}
