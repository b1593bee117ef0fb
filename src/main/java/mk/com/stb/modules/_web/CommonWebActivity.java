/*
 * Opens a full-screen popup activity that shows web content, carrying all of its settings as
 * intent extras. The three startActivity overloads all end in the seven-argument one, which writes
 * the header, the from-URL flag, the web data, the load-inside flag, the base URL and the
 * navigation-bar flag under fixed keys. HolderCommonWebFragment and CommonWebFragment read the
 * same keys back, so key spellings must stay identical on both sides.
 */
package mk.com.stb.modules._web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbPopupActivity;
import mk.com.stb.modules.ModulesConstants;

public class CommonWebActivity extends StbPopupActivity implements ActivityConstants, ModulesConstants {

    @Override
    protected int getActivityType() {
        // Activity type code passed to the StbPopupActivity base.
        return 600;
    }

    @Override
    protected int getPopupWidth() {
        // Width and height come from the inherited screenSize array, so the popup spans the
        // screen.
        return screenSize[0];
    }

    @Override
    protected int getPopupHeight() {
        return screenSize[1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
    }

    public static void startActivity(Context context, String header, boolean fromUrl, String webData) {
        // Defaults: content loads inside, base URL is empty and the navigation bar is shown.
        CommonWebActivity.startActivity(context, header, fromUrl, webData, true, "", true);
    }

    public static void startActivity(Context context, String header, boolean fromUrl, String webData, String baseUrl, boolean hasNavigationBar) {
        // Only loadInside is fixed here, to true.
        CommonWebActivity.startActivity(context, header, fromUrl, webData, true, baseUrl, hasNavigationBar);
    }

    public static void startActivity(Context context, String header, boolean fromUrl, String webData, boolean loadInside, String baseUrl, boolean hasNavigationBar) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        // The header key uses the "params_" prefix while the others use "param_", and the readers
        // use the same spellings.
        intent.putExtra("params_header", header);
        intent.putExtra("param_from_url", fromUrl);
        intent.putExtra("param_web_data", webData);
        intent.putExtra("param_load_inside", loadInside);
        intent.putExtra("param_base_url", baseUrl);
        intent.putExtra("param_has_navigation_bar", hasNavigationBar);
        context.startActivity(intent);
    }
}
