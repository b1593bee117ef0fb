package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the home view showing the text (a grid button or a header link) and returns the activity it starts. */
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
        return next(home);
    }

    /** The activity the given one started last (past the one-time instruction overlays), set up and loaded. */
    static Activity next(Activity a) throws Exception {
        Login.idle(300);
        Intent next, last = null;
        while ((next = shadowOf(a).getNextStartedActivity()) != null)
            if (next.getComponent() != null && !next.getComponent().getClassName().endsWith("InstructionsActivity")) last = next;
        if (last == null) throw new AssertionError("nothing started from " + a.getClass().getSimpleName());
        Activity b = Robolectric.buildActivity(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last).setup().get();
        Login.idle(1500);
        System.out.println(b.getClass().getSimpleName() + ": " + texts(b));
        return b;
    }

    /** Taps the list row that shows the text (or, for a number, the row at that position). */
    static void row(Activity a, Object text) throws Exception {
        drain(a);
        List<View> lists = new ArrayList<>();
        all(a.getWindow().getDecorView(), ListView.class, lists);
        for (View l : lists) {
            ListView lv = (ListView) l;
            for (int i = 0; lv.isShown() && i < lv.getChildCount(); i++) {
                View v = lv.getChildAt(i);
                int pos = lv.getFirstVisiblePosition() + i;
                if (text.equals(pos) || find(v, String.valueOf(text)) != null) {
                    lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
                    Login.idle(1500);
                    System.out.println("after " + text + ": " + texts(a));
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(a));
    }

    static void all(View v, Class<?> cls, List<View> out) {
        if (cls.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
    }

    static void click(Activity a, String text) throws Exception {
        drain(a);
        find(a.getWindow().getDecorView(), text).performClick();
        Login.idle(1000);
    }

    /** Forgets what the activity started so far (an intro page, instructions). */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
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

    static String web(Activity a) {
        WebView w = (WebView) find(a.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(w).getLastLoadedUrl();
        return url != null ? url : shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void locationsNearMe() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location bitola = new Location(LocationManager.GPS_PROVIDER);
        bitola.setLatitude(41.03);
        bitola.setLongitude(21.33);
        bitola.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(bitola);

        Activity groups = fromHome(s(R.string.sb_lokacii));
        row(groups, s(R.string.filijali));
        Activity branches = next(groups);
        click(branches, "Near me");
        System.out.println("near me " + texts(branches));
        row(branches, "Branch Bitola");
        row(branches, "Show on map");
        Activity map = next(branches);
    }

    @Test
    public void fxRates() throws Exception {
        Activity a = fromHome(s(R.string.kursna_lista));
        ((EditText) a.findViewById(R.id.tbAmount)).setText("100");
        Login.idle(300);
        System.out.println("100: " + texts(a));
        row(a, "USD");
        Activity d = next(a);
        d.findViewById(R.id.btnSetDefault).performClick();
        Login.idle(300);
        System.out.println("default: " + texts(a));
    }

    @Test
    public void fxTrend() throws Exception {
        Activity a = fromHome(s(R.string.kursna_lista));
        drain(a);
        ((androidx.appcompat.widget.Toolbar) find(a.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class)).getMenu().performIdentifierAction(R.id.fx_trend, 0);
        Activity t = next(a);
        System.out.println("chart " + web(t));
    }

    @Test
    public void productsInterestRatesPdf() throws Exception {
        Activity a = fromHome(s(R.string.kamatni_stapki));
        row(a, "Deposits");
        row(a, "Deposit rates");
        row(a, "See more");
        Activity k = next(a);
        Login.idle(3000);
        System.out.println("pdf " + web(k));
    }

    @Test
    public void productsCards() throws Exception {
        Activity a = fromHome(s(R.string.karticki));
        row(a, "Cards");
        row(a, "Credit cards");
        row(a, "Visa Classic");
        System.out.println("cards " + texts(a));
    }

    @Test
    public void loanCalculator() throws Exception {
        Activity a = fromHome(s(R.string.kalkulatori));
        row(a, s(R.string.krediti));
        ((EditText) a.findViewById(R.id.tbAmount)).setText("12000");
        ((EditText) a.findViewById(R.id.tbRate)).setText("12");
        ((Spinner) a.findViewById(R.id.spinPeriod)).setSelection(1);
        a.findViewById(R.id.btnCalculate).performClick();
        Login.idle(300);
        System.out.println("loan " + texts(a));
    }

    @Test
    public void news() throws Exception {
        Activity a = fromHome(s(R.string.novosti));
        row(a, "New mobile banking");
        Activity w = next(a);
        System.out.println("web " + web(w));
    }

    @Test
    public void announcements() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login.idle(300);
        home.findViewById(R.id.btnNotifications).performClick();
        Activity a = next(home);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contact() throws Exception {
        Activity a = fromHome(s(R.string.kontakt));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(a, 0);
        System.out.println("call " + shadowOf(a).getNextStartedActivity());
        row(a, "contact@bank.example");
        System.out.println("mail " + shadowOf(a).getNextStartedActivity());
        row(a, "Facebook");
        System.out.println("fb " + shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void legalNotice() throws Exception {
        Activity a = fromHome(s(R.string.pravana_napomena2));
        System.out.println("web " + web(a));
    }

    @Test
    public void topsi() throws Exception {
        Activity a = fromHome(s(R.string.topsi));
        row(a, s(R.string.open_topsi));
        Activity w = next(a);
        System.out.println("web " + web(w));
    }

    @Test
    public void registerLink() throws Exception {
        Login.device();
        Activity a = fromHome(s(R.string.mbanking));
        click(a, s(R.string.register));
        Activity w = next(a);
        System.out.println("web " + web(w));
    }
}
