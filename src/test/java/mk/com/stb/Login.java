package mk.com.stb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;

/** Use: {@code MbankingActivity home = Login.as("ana", "Ana-2024");} (home → mBanking → login screen; stub server started once per JVM). */
public final class Login {

    private static String url;

    /** Starts StubServer once per JVM and points the app at it (system property stb.server). */
    public static synchronized String server() throws Exception {
        if (url == null) {
            int port = (int) Class.forName("StubServer").getMethod("start", int.class).invoke(null, 0);
            url = "http://127.0.0.1:" + port;
            System.setProperty("stb.server", url);
        }
        return url;
    }

    /** The device as a normal phone is: a screen lock set and the system keyboard as the default one. */
    public static void device() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        PackageInfo ime = new PackageInfo();
        ime.packageName = "com.android.inputmethod.latin";
        ime.applicationInfo = new ApplicationInfo();
        ime.applicationInfo.packageName = ime.packageName;
        ime.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(ime);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                ime.packageName + "/.LatinIME");
    }

    /** As {@link #submit(String, String, boolean)} with "create PIN" unticked. */
    public static LoginActivity submit(String username, String password) throws Exception {
        return submit(username, password, false);
    }

    /** Starts the app's home screen (MainActivity) on a normal device, taps mBanking and returns the login screen. */
    public static LoginActivity screen() throws Exception {
        return screen(R.string.mbanking);
    }

    /** As {@link #screen()}, tapping the home tile with this text (e.g. R.string.social_pay3 opens login in Social Pay mode). */
    public static LoginActivity screen(int tile) throws Exception {
        server();
        device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        tap(find(main.getWindow().getDecorView(), main.getString(tile)));
        Intent open; // the first started may be the notification permission request
        do open = shadowOf(main).getNextStartedActivity();
        while (open != null && (open.getComponent() == null || !open.getComponent().getClassName().equals(LoginActivity.class.getName())));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        idle(200);
        return login;
    }

    /** On the login screen types the credentials, sets "create PIN" and taps login. */
    public static LoginActivity submit(String username, String password, boolean createPin) throws Exception {
        return submit(screen(), username, password, createPin);
    }

    /** On this login screen types the credentials, sets "create PIN" and taps login. */
    public static LoginActivity submit(LoginActivity login, String username, String password, boolean createPin) {
        ((EditText) login.findViewById(R.id.tbUserName)).setText(username);
        ((EditText) login.findViewById(R.id.tbPassword)).setText(password);
        if (((CheckedTextView) login.findViewById(R.id.cbCreatePin)).isChecked() != createPin)
            login.findViewById(R.id.cbCreatePin).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs the customer in and returns the MbankingActivity that opens (its accounts loaded). */
    public static MbankingActivity as(String username, String password) throws Exception {
        return home(submit(username, password));
    }

    /** Waits until the login screen opens MbankingActivity and builds it (its accounts loaded). */
    public static MbankingActivity home(Activity login) throws Exception {
        Intent[] next = {null};
        if (!until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null && next[0].getComponent() != null
                && MbankingActivity.class.getName().equals(next[0].getComponent().getClassName()), 15000))
            throw new AssertionError("login did not open MbankingActivity, last started: " + next[0]);
        MbankingActivity home = Robolectric.buildActivity(MbankingActivity.class, next[0]).setup().get();
        idle(1000);
        return home;
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView find(View root, CharSequence text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the view, or the nearest ancestor that listens for clicks (or a listening view laid over it in a FrameLayout, as the
     *  home tiles' "target") or is a ListView row, and runs the main looper. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            ViewGroup parent = (ViewGroup) v.getParent();
            View top = parent.getChildAt(parent.getChildCount() - 1);
            v = parent instanceof android.widget.FrameLayout && top != v && top.hasOnClickListeners() ? top : parent;
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (true) or the milliseconds pass (false). */
    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; idle(20))
            if (condition.getAsBoolean()) return true;
        return condition.getAsBoolean();
    }

    /** Runs the main looper for about the given milliseconds (the clock moves with it), letting server calls finish. */
    public static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (System.currentTimeMillis() >= end) break;
        }
    }
}
