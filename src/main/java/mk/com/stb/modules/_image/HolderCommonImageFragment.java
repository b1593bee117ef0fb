/*
 * Reads the header and image URL from the hosting activity's Intent and navigates to
 * CommonImageFragment with them, in the order that fragment indexes its params.
 */
package mk.com.stb.modules._image;

import android.content.Intent;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderCommonImageFragment extends BlueMasterHolderFragment implements ModulesConstants {

	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		Intent i = getActivity().getIntent();
		navigatedTo(CommonImageFragment.class, new Object[]{i.getStringExtra(PARAM_HEADER), i.getStringExtra(PARAM_IMAGE_URL)});
	}

}
