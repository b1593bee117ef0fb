/*
 * Base content fragment that passes unauthorized task results to the app-wide unauthorized
 * handling.
 */
package mk.com.stb.modules.mbanking;

import com.dalvitix.fragments.BlueMasterContentFragment;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;

public class BaseFragment extends BlueMasterContentFragment {

    @Override
    public void serviceTastkUnauthorized(int taskCode, List<?> parsed, Object[] arrArguments, boolean isFromSync, boolean isCached, HttpURLConnection httpUrlConnection) {
        // Codes 8065, 8060 and 41000 are always ignored; 8200 is ignored only when an authenticate
        // response exists and marks a first login.
        if (taskCode != 8065 && taskCode != 8060 && taskCode != 41000 && (taskCode != 8200 || MyApp.getInstance().getAuthenticateResponse() == null || !MyApp.getInstance().getAuthenticateResponse().isFirstLogin())) {
            Api.triggerUnauthorized();
            super.serviceTastkUnauthorized(taskCode, parsed, arrArguments, isFromSync, isCached, httpUrlConnection);
        }
    }

}
