/*
 * Reads the location type and its display name from the host activity's intent during layout
 * setup. On each navigation it forwards them to a content fragment: the cities list the first
 * time, and after that the class of whatever fragment is current.
 */
package mk.com.stb.modules.locations;

import android.content.Intent;
import android.view.View;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderLocationsFragment extends BlueMasterHolderFragment implements ModulesConstants {

    private String name;
    private String type;
    private Class<?> navigationClass;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        Intent intent = getActivity().getIntent();
        type = intent.getStringExtra("param_location_type");
        name = intent.getStringExtra("param_location_type_name");
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();


        // navigationClass starts null, so only the first navigation lands on
        // LocationsCitiesFragment, and later ones reopen the current screen.
        if (navigationClass == null)
            navigationClass = LocationsCitiesFragment.class;
        else
            navigationClass = navigationApi.currentFragment.getClass();

        navigatedTo(navigationClass, name, type);
    }

}
