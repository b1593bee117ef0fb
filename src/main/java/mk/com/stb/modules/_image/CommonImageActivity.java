/*
 * Opens an image in a popup sized to the whole screen. startActivity puts the header and image URL
 * into the Intent under PARAM_HEADER and PARAM_IMAGE_URL, and HolderCommonImageFragment reads them
 * back to fill CommonImageFragment.
 */
package mk.com.stb.modules._image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvitix.activities.BluePopupActivity;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.modules.ModulesConstants;

public class CommonImageActivity extends BluePopupActivity implements
		ActivityConstants, ModulesConstants {

	@Override
	protected int getActivityType() {
		return 600;
	}

	@Override
	protected int getPopupHeight() {
		// screenSize[1] is used as the height and screenSize[0] as the width, so the popup covers
		// the whole screen.
		return screenSize[1];
	}

	@Override
	protected int getPopupWidth() {
		return screenSize[0];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_image);
	}

	public static void startActivity(
			Context ctx,
			String header,
			String imageUrl

	){
		Intent i = new Intent(ctx, CommonImageActivity.class);
		i.putExtra(PARAM_HEADER, header);
		i.putExtra(PARAM_IMAGE_URL, imageUrl);
		ctx.startActivity(i);
	}



}
