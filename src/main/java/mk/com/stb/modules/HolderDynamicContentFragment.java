/*
 * Fragment that reads the class to load and an optional parameter array from its host activity's
 * intent during layout setup, then navigates to that class when it is navigated to. With
 * parameters, the second entry is treated as an SPPaymentRequest whose id extends the navigation
 * key; any failure on that path falls back to navigating without parameters.
 */
package mk.com.stb.modules;

import android.content.Intent;
import android.view.View;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.models.sp.SPPaymentRequest;

public class HolderDynamicContentFragment extends BlueMasterHolderFragment implements ModulesConstants {

	private Class<?> classToLoad;
	private Object[] paramExtras;

	@Override
	protected void setupLayout(View view) {
		super.setupLayout(view);

		Intent intent = getActivity().getIntent();
		classToLoad = (Class<?>) intent.getSerializableExtra("param_class_to_load");
		try {
			// A missing extra gives null, not an exception; only a value that is not an Object
			// array lands in the catch, which substitutes an empty array.
			paramExtras = ((Object[]) intent.getSerializableExtra("param_activity_extras"));
		} catch (Exception e) {
			paramExtras = new String[] {};
			e.printStackTrace();
		}
	}

	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		try {
			// Null and empty arrays both take the plain branch below.
			if (paramExtras != null && paramExtras.length != 0) {
				// Requires at least two entries with an SPPaymentRequest second; one entry or
				// another type throws and goes to the fallback.
				SPPaymentRequest rePaymentRequestSP = (SPPaymentRequest) (paramExtras[1]);
				// Key example: for a class named a.B and a request id 7 the key is "class a.B7",
				// so each request gets its own navigation entry.
				navigateTo(classToLoad.toString() + rePaymentRequestSP.getId(), classToLoad, paramExtras);
			} else {
				navigatedTo(classToLoad, paramExtras);
			}

		} catch (Exception e) {
			// Drops the parameters entirely, so the loaded content opens without the request data.
			navigatedTo(classToLoad);
		}
	}
}
