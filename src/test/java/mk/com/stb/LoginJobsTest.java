package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mk.com.stb.api.Api;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.pin.CreatePinActivity;

/** Jobs of mobile-banking login, session and account settings (issue 16), run against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** Issue 13 / M1: a data-file customer logs in and sees her accounts with their balances. */
    @Test
    public void loginShowsAccountsAndBalances() throws Exception {
        String screen = texts(Login.as("ana", "Ana-2024").getWindow().getDecorView());
        assertTrue(screen, screen.contains("Salary") && screen.contains("200000123456160 MKD") && screen.contains("84,250.40"));
        assertTrue(screen, screen.contains("200000123456257 EUR") && screen.contains("3,150.00"));
    }

    /** A wrong password: the server answers 401 and the app shows its invalid-login alert, staying on the login screen. */
    @Test
    public void wrongPasswordShowsInvalidLogin() throws Exception {
        LoginActivity login = Login.submit("ana", "wrong-password", false);
        String alert = login.getString(R.string.alert_invalid_login);
        assertTrue(Login.until(() -> alert.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
    }

    /** Without a screen lock the login fields stay disabled and the no-lock dialog shows. */
    @Test
    public void noScreenLockBlocksInput() throws Exception {
        Login.server();
        Login.device();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Login.idle(200);
        assertFalse(login.findViewById(R.id.tbUserName).isEnabled());
        assertFalse(login.findViewById(R.id.tbPassword).isEnabled());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.no_lock_screen_description),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Login with "create PIN" ticked opens PIN creation; the PIN then logs the customer in on its own. */
    @Test
    public void createPinThenLoginWithPin() throws Exception {
        LoginActivity login = Login.submit("ana", "Ana-2024", true);
        Intent[] next = {null};
        assertTrue(Login.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(CreatePinActivity.class.getName()), 10000));
        CreatePinActivity create = Robolectric.buildActivity(CreatePinActivity.class, next[0]).setup().get();
        Login.idle(100);
        ((EditText) create.findViewById(R.id.tbPin)).setText("2468");
        ((EditText) create.findViewById(R.id.tbPinRepeat)).setText("2468");
        create.findViewById(R.id.btnOk).performClick();
        Login.idle(100);
        assertEquals(create.getString(R.string.alert_kreiran_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(Api.hasPin());

        logout(Login.home(login));

        // next time the login screen asks for the PIN only
        LoginActivity pinLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Login.idle(200);
        ((EditText) pinLogin.findViewById(R.id.tbPin)).setText("2468");
        MbankingActivity home = Login.home(pinLogin);
        assertTrue(texts(home.getWindow().getDecorView()).contains("84,250.40"));
    }

    /** PIN rules at creation: a repetition that differs, and a PIN that is a run of digits. */
    @Test
    public void pinRules() throws Exception {
        Login.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePinActivity.class)
                .putExtra("param_class_to_load", mk.com.stb.modules.mbanking.pin.CreatePinFragment.class)
                .putExtra("param_username", "ana").putExtra("param_userpassword", "Ana-2024");
        CreatePinActivity create = Robolectric.buildActivity(CreatePinActivity.class, intent).setup().get();
        Login.idle(100);
        EditText pin = create.findViewById(R.id.tbPin), repeat = create.findViewById(R.id.tbPinRepeat);
        pin.setText("2468");
        repeat.setText("2469");
        create.findViewById(R.id.btnOk).performClick();
        assertEquals(create.getString(R.string.alert_razlicen_pin), ShadowToast.getTextOfLatestToast());
        pin.setText("4321");
        repeat.setText("4321");
        create.findViewById(R.id.btnOk).performClick();
        assertEquals(create.getString(R.string.login_pin_invalid_value), ShadowToast.getTextOfLatestToast());
        assertFalse(Api.hasPin());
    }

    /** Side menu → log out → confirm: the session ends and home (MainActivity) opens. */
    @Test
    public void logoutFromSideMenu() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        logout(home);
        assertEquals(null, MyApp.getInstance().getSessionMbankingAuthHeader());
        assertEquals(null, MyApp.getInstance().getMbankingAuthHeader());
    }

    /** Opens the side menu, taps log out and confirms; checks that MainActivity is started. */
    static void logout(Activity home) throws Exception {
        menu(home, R.string.odjavi_se);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alert_confirm_mbanking_logout), ((TextView) confirm.findViewById(R.id.lblText)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
        Login.idle(100);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(mk.com.stb.modules.home.MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Taps Menu in the toolbar, lets the drawer slide open (frames drawn) and taps the entry with this text. */
    static void menu(Activity activity, int text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Login.tap(Login.find(decor, activity.getString(R.string.menu_side_menu)));
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50 && Login.find(decor, activity.getString(text)) == null; frame++) {
            decor.draw(canvas);
            Login.idle(20);
        }
        Login.tap(Login.find(decor, activity.getString(text)));
        Login.idle(100);
    }

    static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
