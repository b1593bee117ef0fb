/*
 * Hosts a product detail fragment inside a dynamic-content activity. Starting it needs the
 * fragment class, and backing out clears the selected product's info through Api.
 */
package mk.com.stb.modules.mbanking.my_products;

import android.content.Context;

import mk.com.stb.api.Api;
import mk.com.stb.modules.DynamicContentActivity;

public class MyProductDetailsActivity extends DynamicContentActivity {
	
	public static void startActivity(Context c, Class<?> fragmentClass) {
		startActivity(c, MyProductDetailsActivity.class, fragmentClass);
	}
	
	@Override
	public void onBackToFinishPressed() {
		super.onBackToFinishPressed();
		Api.destroyMbankingSelectedMyProductInfo();
	}
}
