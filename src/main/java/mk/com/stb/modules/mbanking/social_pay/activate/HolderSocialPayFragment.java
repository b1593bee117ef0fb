/*
 * Routes the user into Social Pay when this holder is reached. If no default account is held, it
 * first loads the accounts as task 8000, then asks for the contacts permission and chooses between
 * opening SocialPayActivity directly and showing the disclaimer. The intent extra, saved Social
 * Pay users in storage, or a "1" entry in the user's activated services each lead straight to
 * SocialPayActivity; otherwise SPDisclaimerFragment is shown. isFetchingAccounts stops a second
 * accounts request from starting while one is pending.
 */
package mk.com.stb.modules.mbanking.social_pay.activate;

import android.Manifest;
import android.content.Intent;
import android.util.Log;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.fragments.BlueMasterHolderFragment;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.social_pay.SocialPayActivity;
import mk.com.stb.modules.mbanking.util.AccountUtil;
import mk.com.stb.parsers.AccountsParser;

public class HolderSocialPayFragment extends BlueMasterHolderFragment implements Constants, ModulesConstants, ServiceTaskConstants {

    /**
     * Set before the accounts request and cleared by both serviceTastkFinished and
     * serviceTastkFailed; while it is true, getAccounts returns without sending anything.
     */
    private boolean isFetchingAccounts = false;

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        // With a default account already held, the account fetch is skipped; otherwise checkSP
        // runs only after task 8000 finishes.
        if (hasDefaultAccountSet())
            checkSP();
        else
            getAccounts();
    }

    private boolean hasDefaultAccountSet() {
        return MyApp.getInstance().getDefaultAccount() != null;
    }

    private void getAccounts() {
        if (isFetchingAccounts)
            return;

        isFetchingAccounts = true;

        // Task id 8000 must match the check in serviceTastkFinished, where the plain string result
        // is parsed as XML.
        connect(8000,
                ServiceTaskMethods.getAccounts("1"),
                new BlueResponseTypeStringModel(),
                true, false, false, true);
    }

    private void checkSP() {
        // Continues only when loadPermission returns 1 for the contacts permission with request
        // code 3; for any other return value nothing more happens here.
        if (((BlueMasterActivity) getActivity()).loadPermission(new String[]{Manifest.permission.READ_CONTACTS}, 3) == 1){
            onNavigateCheckSP();
        }
    }

    private void onNavigateCheckSP() {
        if (getActivity().getIntent().getBooleanExtra("sp_start_fb", false)) {
            Log.e("SHOULD START FB", "true");
            navigateToSocialPay();
        } else {
            try {
                // Saved users are keyed by customer code. An exception, such as null user info or
                // a failed cast, is caught and falls through to the activated-services check.
                LinkedHashMap spUsers = (LinkedHashMap) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                if (spUsers != null) {
                    Log.e("SP USERS NOT NULL", "true");
                    MyApp.getInstance().setSpUsers(spUsers);
                    navigateToSocialPay();

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // "1" marks Social Pay among the activated services
                String[] activeSocialPay = MyApp.getInstance().getUserInfo().getActivatedServices().split(",");
                for (String type : activeSocialPay) {
                    // Entries are trimmed before comparing, so "2, 1" splits into "2" and " 1" and
                    // the second one matches.
                    if (type.trim().equals("1")) {
                        navigateToSocialPay();

                        return;
                    }
                }
                navigatedTo(SPDisclaimerFragment.class);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here, such as null activated services, also sends the user to the
                // disclaimer.
                navigatedTo(SPDisclaimerFragment.class);
            }
        }
    }

    private void navigateToSocialPay() {
        Intent i = new Intent(getActivity(), SocialPayActivity.class);
        startActivity(i);
        // Finishing the host activity means going back does not return to this holder.
        getActivity().finish();
    }


    @Override
    public boolean isObserver() {
        return true;
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFinished(taskId, results, params, cached, isOfflineData, conn);

        if (taskId == 8000) {
            isFetchingAccounts = false;
            try {
                // Parse errors are only printed, so the flow still reaches checkSP even when no
                // accounts were stored.
                MyApp.getInstance().setAccounts((List) Api.parseXMLString(results.get(0).toString(), new AccountsParser()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            AccountUtil.setDefaultAccount(null);
            checkSP();
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFailed(taskId, results, params, cached, isOfflineData, conn);
        // Clearing the flag lets the next onNavigatedTo send the account request again.
        isFetchingAccounts = false;
    }
}
