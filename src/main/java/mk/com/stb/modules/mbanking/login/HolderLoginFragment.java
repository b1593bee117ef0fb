/*
 * Picks the first login screen when this holder is shown: a stored session auth header is copied
 * into the current auth header and the session screen opens. Otherwise the PIN screen or the
 * new-login screen opens, depending on Api.hasPin().
 */
package mk.com.stb.modules.mbanking.login;

import android.util.Log;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;

public class HolderLoginFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        if (MyApp.getInstance().getSessionMbankingAuthHeader() != null) {

            Log.e("SESSION", "TRUE");
            MyApp.getInstance().setMbankingAuthHeader(MyApp.getInstance().getSessionMbankingAuthHeader());
            navigatedTo(LoginSessionFragment.class);

        } else {

            if (Api.hasPin()) {
                Log.e("PIN", "TRUE");
                navigatedTo(LoginPinFragment.class);
            } else {
                Log.e("PIN", "FALSE");
                navigatedTo(LoginNewFragment.class);
            }

        }
    }
}
