/*
 * Reads the web settings from the hosting activity's intent and opens CommonWebFragment with them
 * as an ordered parameter array. Missing boolean extras default to false, except loadInside, which
 * defaults to true.
 */
package mk.com.stb.modules._web;

import android.content.Intent;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderCommonWebFragment extends BlueMasterHolderFragment implements ModulesConstants {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        Intent intent = getActivity().getIntent();
        String header = intent.getStringExtra("params_header");
        Boolean fromUrl = intent.getBooleanExtra("param_from_url", false);
        String webData = intent.getStringExtra("param_web_data");
        Boolean loadInside = intent.getBooleanExtra("param_load_inside", true);
        String baseUrl = intent.getStringExtra("param_base_url");
        Boolean hasNavigationBar = intent.getBooleanExtra("param_has_navigation_bar", false);

        // Array order is fixed: header, fromUrl, webData, loadInside, baseUrl, hasNavigationBar.
        // CommonWebFragment reads index 4 as the base URL, so reordering breaks it.
        navigatedTo(CommonWebFragment.class, new Object[]{header, fromUrl, webData, loadInside, baseUrl, hasNavigationBar});
    }
}
