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
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;

/**
 * Use: {@code MbankingActivity home = Login.as("ana", "Ana-2024");} — starts the stub server (once per JVM) and logs
 * the data-file customer in through LoginActivity's own login screen; {@link #server()} alone only starts the server.
 */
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
        Context app = ApplicationProvider.getApplicationContext();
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

    /** Opens the login screen (no stored PIN), types the credentials, unticks "create PIN", taps login. */
    public static LoginActivity submit(String username, String password) throws Exception {
        server();
        device();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(200);
        ((EditText) login.findViewById(R.id.tbUserName)).setText(username);
        ((EditText) login.findViewById(R.id.tbPassword)).setText(password);
        if (((android.widget.CheckedTextView) login.findViewById(R.id.cbCreatePin)).isChecked())
            login.findViewById(R.id.cbCreatePin).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs the customer in and returns the MbankingActivity that opens (its accounts loaded). */
    public static MbankingActivity as(String username, String password) throws Exception {
        LoginActivity login = submit(username, password);
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; idle(50)) {
            next = shadowOf(login).getNextStartedActivity();
            if (next != null && MbankingActivity.class.getName().equals(next.getComponent().getClassName())) break;
        }
        if (next == null || !MbankingActivity.class.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("login of " + username + " did not open MbankingActivity, last started: " + next);
        MbankingActivity home = Robolectric.buildActivity(MbankingActivity.class, next).setup().get();
        idle(1000);
        return home;
    }

    /** Runs the main looper for about the given milliseconds, letting background server calls finish. */
    public static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() >= end) break;
        }
    }
}
