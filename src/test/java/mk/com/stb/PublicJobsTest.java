package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.modules.fx_rates.FxRatesActivity;
import mk.com.stb.modules.home.MainActivity;

/**
 * The public jobs of the home screen (no login), each started as its user starts it, against the stub server's public
 * site (stubs/server/data.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Login.server();
        // spinners tell their listener of a changed selection, later, as Android does (not on every setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Taps the home view showing the text and returns the activity it starts, set up. */
    static Activity fromHome(String text) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login.idle(300);
        View v = find(home.getWindow().getDecorView(), text);
        RecyclerView grid = home.findViewById(R.id.rvCommon);
        for (int i = 0; v == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            Login.idle(20);
            v = find(grid, text);
        }
        // a home grid cell takes taps on its "target" view; header texts are buttons themselves
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        (v.isClickable() ? v : v.findViewById(R.id.target)).performClick();
        Login.idle(100);
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        Login.idle(500);
        return a;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void fxRates() throws Exception {
        Activity a = fromHome(MyApp.getInstance().getString(R.string.kursna_lista));
        System.out.println("FX: " + texts(a));
        assertTrue(a instanceof FxRatesActivity);
    }
}
