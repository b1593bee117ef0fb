/*
 * Drives the app's public, pre-login features in Robolectric the way a user would, by tapping
 * home-screen entries, list rows and buttons by their visible text and checking what the next
 * screen shows or loads. Each test starts from a fresh MainActivity through fromHome, then chains
 * row, click and next. Because row and click first drain the intents already started, next only
 * sees the intents the last tap produced, and it builds the last real activity among them.
 * Assertions read the visible text tree through texts, or the WebView's last URL or HTML through
 * web. Some tests first change device state (location, permissions, package resolution) or edit
 * the stub server's data directly.
 */
package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.products.KamatniStapkiActivity;

/**
 * The public jobs of the home screen (no login), each started as its user starts it, against the stub server's public
 * site (stubs/server/data.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicJobsTest {

    /**
     * Runs once for the class, before any test, so every test talks to the same stub server.
     */
    @BeforeClass
    public static void server() throws Exception {
        Login.server();
    }

    /**
     * Runs before each test so that labels looked up with s and the literal English texts in the
     * assertions match what the screens show.
     */
    @Before
    public void english() {
        Login.english();
    }

    /**
     * Resolves a string resource through the application context, in whatever locale english has
     * set.
     */
    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the home view showing the text (a grid button or a header link) and returns the activity it starts. */
    static Activity fromHome(String text) throws Exception {
        // setup drives the activity through create, start and resume, so its views exist before
        // the search.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login.idle(300);
        // Tries the whole window first; Login.find gives null when nothing shows the text, and
        // that null starts the grid scan below.
        View v = Login.find(home.getWindow().getDecorView(), text);
        RecyclerView grid = home.findViewById(R.id.rvCommon);
        // A RecyclerView only holds views for positions it has laid out, so the grid is scrolled
        // one position at a time until the text turns up, stopping at the adapter's item count.
        for (int i = 0; v == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            Login.idle(20);
            v = Login.find(grid, text);
        }
        // a home grid cell takes taps on its "target" view; header texts are buttons themselves
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        (v.isClickable() ? v : v.findViewById(R.id.target)).performClick();
        // The tap may start instruction overlays ahead of the real screen; next passes over those.
        return next(home);
    }

    /** The activity the given one started last (past the one-time instruction overlays), set up and loaded. */
    static Activity next(Activity a) throws Exception {
        // Gives the tapped view's handlers time to start their activity before the queue is read.
        Login.idle(300);
        Intent next, last = null;
        // Empties the whole started-activity queue and keeps the last intent that names a
        // component; implicit intents such as a phone call have no component and are passed over,
        // as are InstructionsActivity screens.
        while ((next = shadowOf(a).getNextStartedActivity()) != null)
            if (next.getComponent() != null && !next.getComponent().getClassName().endsWith("InstructionsActivity")) last = next;
        if (last == null) throw new AssertionError("nothing started from " + a.getClass().getSimpleName());
        // The class is rebuilt with the very intent that started it, so its extras reach onCreate;
        // the long idle afterwards lets its network load finish.
        Activity b = Robolectric.buildActivity(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last).setup().get();
        Login.idle(1500);
        return b;
    }

    /** Taps the list row that shows the text (or, for a number, the row at that position). */
    static void row(Activity a, Object text) throws Exception {
        // Clears intents started by earlier steps, so a following next or getNextStartedActivity
        // only sees what this tap starts.
        Login.drainStarted();
        List<View> lists = new ArrayList<>();
        all(a.getWindow().getDecorView(), ListView.class, lists);
        for (View l : lists) {
            ListView lv = (ListView) l;
            // Only lists on screen are searched, and only their laid-out children, so a row
            // scrolled out of view is not found.
            for (int i = 0; lv.isShown() && i < lv.getChildCount(); i++) {
                View v = lv.getChildAt(i);
                int pos = lv.getFirstVisiblePosition() + i;
                // For an Integer argument equals compares it with the boxed position, so row(a, 0)
                // taps the first visible row; for a String it is always false and the row's text
                // decides.
                if (text.equals(pos) || Login.find(v, String.valueOf(text)) != null) {
                    // performItemClick runs the list's item click listener as a tap would, passing
                    // the row's adapter id.
                    lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
                    Login.idle(1500);
                    return;
                }
            }
        }
        // The failure message lists every visible text, showing what the screen held instead.
        throw new AssertionError("no row " + text + " in " + texts(a));
    }

    /**
     * Depth-first collection of every view of the class, the root included, in layout order.
     */
    static void all(View v, Class<?> cls, List<View> out) {
        if (cls.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
    }

    static void click(Activity a, String text) throws Exception {
        // Drains earlier intents, as row does, so next sees only what this click starts.
        Login.drainStarted();
        Login.find(a.getWindow().getDecorView(), text).performClick();
        Login.idle(1000);
    }

    static List<String> texts(View v, List<String> out) {
        // A hidden or gone view hides its whole subtree, so none of its texts are collected.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Collected in pre-order, so the list follows layout order; the exchange-rate test depends
        // on this when it reads the amount right after a currency code.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>());
    }

    /** What the activity's WebView was last given: its url, or else its html. */
    static String web(Activity a) {
        // Takes the first WebView in the window; its shadow records what was loaded without
        // rendering anything.
        WebView w = (WebView) find(a.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(w).getLastLoadedUrl();
        // Gives null when neither loadUrl nor loadDataWithBaseURL was called.
        return url != null ? url : shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Gives the first match in depth-first order, or null.
     */
    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    // - LOCATIONS

    @Test
    public void locationsNearMeDetailsAndMap() throws Exception {
        // Set before the screens open, so Near me has a location to sort by.
        deviceAt(41.03, 21.33); // in Bitola
        Activity groups = fromHome(s(R.string.sb_lokacii));
        row(groups, s(R.string.filijali));
        Activity branches = next(groups);
        click(branches, "Near me");
        List<String> t = texts(branches);
        // Expects Bitola first, then Aerodrom, then Centar; the text list itself is the failure
        // message.
        assertTrue(t.toString(), t.indexOf("Branch Bitola") < t.indexOf("Branch Aerodrom") && t.indexOf("Branch Aerodrom") < t.indexOf("Branch Centar"));
        row(branches, "Branch Bitola");
        assertTrue(texts(branches).contains("047 200 200"));
        row(branches, "Show on map");
        assertTrue(texts(next(branches)).contains("Branch Bitola"));
    }

    /** A city with a single ATM opens it on the map at once. */
    @Test
    public void atmsOfACityWithOneAtmOpenTheMap() throws Exception {
        Activity groups = fromHome(s(R.string.sb_lokacii));
        row(groups, s(R.string.bankomati));
        Activity cities = next(groups);
        assertTrue(texts(cities).containsAll(List.of("Skopje", "Ohrid")));
        row(cities, "Skopje");
        // The map screen is started straight from the city row, with no ATM list in between, and
        // next builds it.
        assertTrue(texts(next(cities)).contains("ATM Ramstore"));
    }

    /** Two ATMs at one spot (Ohrid's quay) are each listed once near me. */
    @Test
    public void atmsNearMeListEachAtmOfOneSpot() throws Exception {
        deviceAt(41.11, 20.80); // in Ohrid
        Activity groups = fromHome(s(R.string.sb_lokacii));
        row(groups, s(R.string.bankomati));
        Activity cities = next(groups);
        click(cities, "Near me");
        List<String> t = texts(cities);
        // frequency counts exact matches, so each name must appear exactly once.
        assertTrue(t.toString(), Collections.frequency(t, "ATM Quay") == 1 && Collections.frequency(t, "Deposit ATM Quay") == 1);
    }

    // - EXCHANGE RATES

    @Test
    public void fxRatesConverterDetailsAndDefaultCurrency() throws Exception {
        Activity fx = fromHome(s(R.string.kursna_lista));
        ((EditText) fx.findViewById(R.id.tbAmount)).setText("100");
        Login.idle(300);
        List<String> t = texts(fx);
        assertEquals("6,169.00", t.get(t.indexOf("MKD") + 1)); // 100 EUR at the middle rate 61.69
        // 100 EUR is 6,169 MKD, and at the USD middle rate 56.71 (shown by the later 5,671.00),
        // 6,169 / 56.71 = 108.78.
        assertEquals("108.78", t.get(t.indexOf("USD") + 1));
        row(fx, "USD");
        Activity details = next(fx);
        t = texts(details);
        assertTrue(t.toString(), t.containsAll(List.of("100.00 EUR", "109.68", "107.84"))); // cash buying 61.20/55.80, selling 61.90/57.40
        // Making USD the default changes the base currency of the list screen still open behind
        // the details, which is read again below.
        details.findViewById(R.id.btnSetDefault).performClick();
        Login.idle(300);
        t = texts(fx);
        assertEquals("5,671.00", t.get(t.indexOf("MKD") + 1)); // now 100 USD
        ((Spinner) fx.findViewById(R.id.spinFxType)).setSelection(1); // exchange office, buying
        Login.idle(300);
        t = texts(fx);
        // Selection 1 uses the USD buying rate 55.80, so 100 USD gives 100 × 55.80 = 5,580.00.
        assertEquals("5,580.00", t.get(t.indexOf("MKD") + 1));
    }

    @Test
    public void fxTrendChartPerCurrencyAndPeriod() throws Exception {
        Activity fx = fromHome(s(R.string.kursna_lista));
        // Clears the queue so next(fx) picks the trend screen that the menu action starts.
        Login.drainStarted();
        ((Toolbar) find(fx.getWindow().getDecorView(), Toolbar.class)).getMenu().performIdentifierAction(R.id.fx_trend, 0);
        Activity trend = next(fx);
        // Chart data reaches the WebView as HTML, so series points are matched as substrings of
        // the form [day, rate].
        assertTrue(web(trend).contains("[0, 61.69],[1, 61.69]"));
        row(trend, "USD");
        // Tapping a currency row redraws the chart for that currency in the same activity.
        assertTrue(web(trend).contains("[0, 56.71]"));
        ((TabLayout) find(trend.getWindow().getDecorView(), TabLayout.class)).getTabAt(2).select(); // 6 months
        Login.idle(1500);
        // Point index 150 only exists when the six-month tab loaded more than 150 days.
        assertTrue(web(trend).contains("[150, 56.71]")); // more than 5 months of days
    }

    // - PRODUCTS

    @Test
    public void productsCardDetailsAndApply() throws Exception {
        Activity cards = fromHome(s(R.string.karticki));
        // Rows here drill down inside the same activity, so row is called on it again without
        // next.
        row(cards, "Cards");
        row(cards, "Visa Classic");
        assertTrue(texts(cards).contains("Revolving credit card with up to 45 days without interest."));
        row(cards, s(R.string.apliciraj));
        Activity apply = next(cards);
        assertEquals("https://www.bank.example/appform/visa-classic", web(apply));
    }

    /** The interest rate sheet link goes to KamatniStapkiActivity with the site's PDF (PdfRenderer itself can't run here). */
    @Test
    public void productsInterestRateSheetLink() throws Exception {
        Activity rates = fromHome(s(R.string.kamatni_stapki));
        row(rates, "Deposits");
        row(rates, "Deposit rates");
        row(rates, s(R.string.vidi_poveke));
        // Read from the queue rather than through next, so the sheet activity is never built; row
        // has drained earlier intents, so this is the intent the last tap started.
        Intent sheet = shadowOf(rates).getNextStartedActivity();
        assertEquals(KamatniStapkiActivity.class.getName(), sheet.getComponent().getClassName());
        // Login.server() serves here as the stub's base address.
        assertTrue(sheet.getStringExtra("url").startsWith(Login.server() + "/kamatni-stapki/"));
    }

    // - CALCULATORS

    @Test
    public void loanCalculatorAnnuity() throws Exception {
        Activity a = fromHome(s(R.string.kalkulatori));
        row(a, s(R.string.krediti));
        ((EditText) a.findViewById(R.id.tbAmount)).setText("12000");
        ((EditText) a.findViewById(R.id.tbRate)).setText("12");
        // 12% a year is 1% a month over 12 months: 12000 × 0.01 / (1 − 1.01^−12) = 120 / 0.11255 ≈
        // 1,066.19.
        a.findViewById(R.id.btnCalculate).performClick(); // period: 1 year, the one preselected
        Login.idle(300);
        assertEquals("1,066.19", ((TextView) a.findViewById(R.id.lblResult)).getText().toString());
    }

    /** The period spinner's title row picked instead of a number of years. */
    @Test
    public void loanCalculatorYearsTitlePicked() throws Exception {
        Activity a = fromHome(s(R.string.kalkulatori));
        row(a, s(R.string.krediti));
        ((Spinner) a.findViewById(R.id.spinPeriod)).setSelection(0);
        Login.idle(300);
        ((EditText) a.findViewById(R.id.tbAmount)).setText("12000");
        ((EditText) a.findViewById(R.id.tbRate)).setText("12");
        a.findViewById(R.id.btnCalculate).performClick();
        Login.idle(300);
        assertEquals(s(R.string.godini), ShadowToast.getTextOfLatestToast());
        // The result label stays empty when the period is refused.
        assertEquals("", ((TextView) a.findViewById(R.id.lblResult)).getText().toString());
    }

    @Test
    public void depositCalculatorInterest() throws Exception {
        Activity a = fromHome(s(R.string.kalkulatori));
        row(a, s(R.string.depoziti));
        // preselected: Deposit 12/13 in MKD, with capitalisation
        ((EditText) a.findViewById(R.id.tbAmount)).setText("30000");
        ((EditText) a.findViewById(R.id.tbRate)).setText("6");
        a.findViewById(R.id.btnCalculate).performClick();
        Login.idle(300);
        // The expected figure holds only for the preselected deposit type, currency and
        // capitalisation named above.
        assertEquals("2,008.80", ((TextView) a.findViewById(R.id.lblResult)).getText().toString());
    }

    @Test
    public void calculatorInputChecks() throws Exception {
        Activity a = fromHome(s(R.string.kalkulatori));
        row(a, s(R.string.depoziti));
        EditText amount = a.findViewById(R.id.tbAmount);
        View calculate = a.findViewById(R.id.btnCalculate);
        // Each check is met in turn while the later ones are still unmet, so every click shows the
        // toast of the first failing check.
        amount.setText("abc");
        calculate.performClick();
        assertEquals(s(R.string.alert_vnesete_iznos), ShadowToast.getTextOfLatestToast());
        amount.setText("20000");
        calculate.performClick();
        // 20000 passes the number check but draws this warning, while 30000 does not; the rate is
        // still empty, so the rate check fires next.
        assertEquals(s(R.string.alert_dc_warning_msg1), ShadowToast.getTextOfLatestToast());
        amount.setText("30000");
        calculate.performClick();
        assertEquals(s(R.string.alert_vnesete_kamatna_stapka), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.lblResult)).getText().toString());
    }

    /** The term spinner's title row picked instead of a term. */
    @Test
    public void depositCalculatorTermTitlePicked() throws Exception {
        Activity a = fromHome(s(R.string.kalkulatori));
        row(a, s(R.string.depoziti));
        ((Spinner) a.findViewById(R.id.spinDepositType)).setSelection(5); // Regular term deposit
        Login.idle(300);
        Spinner term = a.findViewById(R.id.spinPeriod);
        term.setSelection(0);
        Login.idle(300);
        ((EditText) a.findViewById(R.id.tbAmount)).setText("10000");
        ((EditText) a.findViewById(R.id.tbRate)).setText("3");
        a.findViewById(R.id.btnCalculate).performClick();
        Login.idle(300);
        assertEquals(s(R.string.dc_rok_na_orocuvanje), ShadowToast.getTextOfLatestToast());
        term.setSelection(3); // 6 months
        Login.idle(300);
        a.findViewById(R.id.btnCalculate).performClick();
        Login.idle(300);
        // 10000 at 3% a year for 6 months: 10000 × 0.03 × 6 / 12 = 150.00.
        assertEquals("150.00", ((TextView) a.findViewById(R.id.lblResult)).getText().toString());
    }

    // - NEWS, ANNOUNCEMENTS

    @Test
    public void newsItemOpensItsPage() throws Exception {
        Activity news = fromHome(s(R.string.novosti));
        assertTrue(texts(news).containsAll(List.of("New mobile banking", "Working hours during the holidays")));
        row(news, "New mobile banking");
        // next builds the news page activity, whose WebView was given the item's URL.
        assertEquals("https://www.bank.example/news/1", web(next(news)));
    }

    @Test
    public void announcementsEmptyThenRefreshedAndCountedOnHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login.idle(300);
        home.findViewById(R.id.btnNotifications).performClick();
        Activity list = next(home);
        // The empty first load is reported by this toast.
        assertEquals(s(R.string.alert_no_data_to_show), ShadowToast.getTextOfLatestToast());
        pullToRefresh(list);
        assertTrue(texts(list).contains("Maintenance")); // known from the first load on: read
        // the bank publishes another one
        org.w3c.dom.Element db = SocialPayJobsTest.db();
        // Created without a namespace, so lookups by the plain tag name find it.
        org.w3c.dom.Element n = db.getOwnerDocument().createElementNS(null, "notification");
        n.setAttribute("id", "2");
        n.setAttribute("title", "New ATM in Ohrid");
        n.setAttribute("text", "A new ATM works on the quay.");
        db.appendChild(n);
        pullToRefresh(list);
        assertTrue(texts(list).contains("New ATM in Ohrid"));
        // A fresh home screen loads the count again; only the new notification is counted, since
        // Maintenance was already seen on the list.
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login.idle(300);
        assertEquals("1", ((TextView) back.findViewById(R.id.lblNotificationsCount)).getText().toString());
    }

    // - CONTACT, LEGAL NOTICE, LANGUAGE, TOPSI, REGISTER / RESET

    @Test
    public void contactCallMailAndFacebookFallback() throws Exception {
        // With CALL_PHONE granted the call goes out as ACTION_CALL, as asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a dialer for a tel: dial intent, so package-manager queries for a dial handler
        // find an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        Activity contact = fromHome(s(R.string.kontakt));
        row(contact, 0);
        // An ACTION_CALL intent names no component, so next would skip it; the queue is read
        // directly instead.
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000000000000", call.getDataString());
        row(contact, "contact@bank.example");
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:contact@bank.example"));
        row(contact, "Facebook"); // no Facebook app: its page in the app's web view
        assertEquals("https://www.facebook.com/examplebank", web(next(contact)));
    }

    @Test
    public void legalNotice() throws Exception {
        assertEquals(s(R.string.pravna_napomena_url), web(fromHome(s(R.string.pravana_napomena2))));
    }

    @Test
    public void topsiLinks() throws Exception {
        Activity topsi = fromHome(s(R.string.topsi));
        row(topsi, s(R.string.open_topsi));
        assertEquals("https://bank.example/topsi", web(next(topsi)));
        row(topsi, s(R.string.zgrapci_zdelka));
        assertEquals("https://www.bank.example/topsi/popusti-i-zdelki/", web(next(topsi)));
    }

    @Test
    public void registerAndResetPasswordLinks() throws Exception {
        Login.device();
        Activity login = fromHome(s(R.string.mbanking));
        // click drains the queue, so next(login) picks the register page and later the reset page,
        // both started from the same still-open login screen.
        click(login, s(R.string.register));
        assertEquals("https://portal.bank.example/registracija", web(next(login)));
        click(login, s(R.string.new_user_reset_password));
        assertEquals("https://portal.bank.example/resetlozinka", web(next(login)));
    }

    static void deviceAt(double latitude, double longitude) {
        // The permission must be granted as well as the location simulated before the app can read
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the current time rather than left at zero.
        here.setTime(System.currentTimeMillis());
        // simulateLocation sets the last known location and passes it to registered listeners.
        shadowOf(lm).simulateLocation(here);
    }

    /** The swipe-down gesture: the list's SwipeRefreshLayout calls its listener. */
    static void pullToRefresh(Activity a) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) find(a.getWindow().getDecorView(), SwipeRefreshLayout.class);
        // SwipeRefreshLayout has no public call that fires its listener (setRefreshing(true) does
        // not), so the private field mListener is read by reflection; the test breaks if the
        // library renames it.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // The refresh's network load needs time before the list is read again.
        Login.idle(1500);
    }
}
