/*
 * Routes the user each time this holder is shown: a stored software-token ID file sends them to
 * code generation, otherwise to provisioning.
 */
package mk.com.stb.modules.softwareToken;

import android.util.Log;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderGeneratetSoftwareTokenFragment extends BlueMasterHolderFragment  implements ModulesConstants {


    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        String idFile = SoftwareTokenHelper.getSoftwareTokenIdFile();
        // Both a null and an empty ID file count as not provisioned, so either case falls through
        // to the provisioning screen.
        if (idFile != null && !idFile.equals("")) {
            Log.e("OPEN","1");
            // Already provisioned
            // go to TOTP generation screen
            navigateTo(GenerateTokenFragment.class);
        } else {
            // Not provisioned
            // go to provisioning screen
            navigateTo(NotProvisionedFragment.class);
        }
    }

}
