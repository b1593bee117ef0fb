/*
 * Shows one image under a toolbar title, taking both from the navigation params that
 * HolderCommonImageFragment supplies: params[0] is the header and params[1] is the image URL.
 */
package mk.com.stb.modules._image;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueImageView;
import com.dalvitix.fragments.BlueMasterContentFragment;

import mk.com.stb.R;

public class CommonImageFragment extends BlueMasterContentFragment {

	private String header;
	private BlueImageView img;

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_common_image;
	}

	@Override
	protected void setupLayout(View view) {
		super.setupLayout(view);
		img = (BlueImageView) view.findViewById(R.id.img);
	}

	@Override
	public void setHeader(Toolbar toolbar) {
		super.setHeader(toolbar);
		toolbar.setTitle(header);
	}

	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
		// A missing Intent extra arrives here as null, and toString() then throws a
		// NullPointerException.
		header = params[0].toString();
		img.setImage_url(params[1].toString());
	}

}
