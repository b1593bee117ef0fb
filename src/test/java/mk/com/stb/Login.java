package mk.com.stb;

import static org.junit.Assert.assertNotNull;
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
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;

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

    /** The app in English, as choosing English on the home's language spinner leaves it (the app's default is Macedonian). */
    public static void english() {
        RuntimeEnvironment.getApplication().getSharedPreferences("application_preferences", Context.MODE_PRIVATE).edit()
                .putString("language_index", "2").putString("language_locale", "en").commit();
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
        return (LoginActivity) build(started(LoginActivity.class, 2000)); // the first started may be the notification permission request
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
        MbankingActivity home = (MbankingActivity) build(started(MbankingActivity.class, 15000));
        idle(700);
        return home;
    }

    /** The bank's one-time-password screen that opens (no mToken on the phone): the code from the SMS (the bank takes any six
     *  digits then), then Insert; returns the screen. */
    public static EnterOtpActivity otp() throws Exception {
        EnterOtpActivity otp = (EnterOtpActivity) build(started(EnterOtpActivity.class, 5000));
        idle(700);
        ((EditText) otp.findViewById(R.id.tbOtp)).setText("482913");
        otp.findViewById(R.id.btnInsert).performClick();
        idle(1500);
        return otp;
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

    /** The first visible view of this type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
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

    /** Forgets the activities the app started so far. */
    public static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** The next activity of this class the app starts, waiting up to the milliseconds (others started meanwhile are skipped). */
    public static Intent started(Class<? extends Activity> cls, long millis) throws InterruptedException {
        Intent[] found = {null};
        until(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        }, millis);
        assertNotNull(cls.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    /** Creates, starts and resumes the activity the intent names, as Android does when it is started. */
    public static Activity build(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(300);
        return a;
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
