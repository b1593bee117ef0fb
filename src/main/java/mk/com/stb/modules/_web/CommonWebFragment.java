/*
 * Web view fragment that enables DOM storage, hides zoom controls and shows no progress indicator.
 * It takes its base URL from the fifth element of the parameter array built by
 * HolderCommonWebFragment. The navigation-bar flag is read from the activity intent instead.
 */
package mk.com.stb.modules._web;

import android.webkit.WebView;

import com.dalvitix.modules.BlueCommonWebViewFragment;

import mk.com.stb.modules.ModulesConstants;

public class CommonWebFragment extends BlueCommonWebViewFragment implements ModulesConstants {

    private String baseUrl;

    @Override
    protected boolean hasProgress() {
        return false;
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    protected void loadData() {
        // Index 4 is the baseUrl slot in the array that HolderCommonWebFragment builds. It is
        // stored before super.loadData() so that getBaseURL() returns it during the load.
        baseUrl = this.params[4].toString();
        super.loadData();
    }

    @Override
    protected String getBaseURL() {
        return baseUrl;
    }

    @Override
    protected boolean hasNavigationBar() {
        // If the extra is absent this returns false.
        return getActivity().getIntent().getBooleanExtra("param_has_navigation_bar", false);
    }
}
