/*
 * Hosts the contact screen inside the shared StbMasterActivity frame; onCreate runs the base setup
 * first, then inflates activity_contact.
 */
package mk.com.stb.modules.contact;

import android.os.Bundle;

import com.dalvitix.modules.BlueModulesConstants;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class ContactActivity extends StbMasterActivity implements BlueModulesConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
