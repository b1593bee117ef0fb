package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import com.dalvitix.activities.BlueMasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mk.com.stb.api.Api;
import mk.com.stb.modules.DynamicContentActivity;
import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.pin.CreatePinActivity;
import mk.com.stb.modules.mbanking.settings.ChangePasswordActivity;

/** Jobs of mobile-banking login, session and account settings, run against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** A data-file customer logs in and sees her accounts with their balances. */
    @Test
    public void loginShowsAccountsAndBalances() throws Exception {
        String screen = texts(Login.as("ana", "Ana-2024").getWindow().getDecorView());
        assertTrue(screen, screen.contains("Salary") && screen.contains("200000123456160 MKD") && screen.contains("84,250.40"));
        assertTrue(screen, screen.contains("200000123456257 EUR") && screen.contains("3,150.00"));
    }

    /** A wrong password: the server answers 401 and the app shows its invalid-login alert, staying on the login screen. */
    @Test
    public void wrongPasswordShowsInvalidLogin() throws Exception {
        LoginActivity login = Login.submit("ana", "wrong-password");
        assertTrue(toast(login.getString(R.string.alert_invalid_login)));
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

    /** A keyboard the user installed (not a system one) is not trusted: input stays off, and Cancel closes the login. */
    @Test
    public void untrustedKeyboardBlocksLogin() throws Exception {
        Login.server();
        Login.device();
        android.content.pm.PackageInfo ime = new android.content.pm.PackageInfo();
        ime.packageName = "com.example.fancykeys";
        ime.applicationInfo = new android.content.pm.ApplicationInfo();
        ime.applicationInfo.packageName = ime.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ime);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.fancykeys/.Ime");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Login.idle(200);
        assertFalse(login.findViewById(R.id.tbUserName).isEnabled());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.untrusted_keyboard_description),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Login.idle(100);
        assertTrue(login.isFinishing());
    }

    /** Login with "create PIN" ticked opens PIN creation; the PIN then logs the customer in on its own. */
    @Test
    public void createPinThenLoginWithPin() throws Exception {
        LoginActivity login = Login.submit("ana", "Ana-2024", true);
        Activity create = Login.build(Login.started(CreatePinActivity.class, 10000));
        type(create, R.id.tbPin, "2468");
        type(create, R.id.tbPinRepeat, "2468");
        create.findViewById(R.id.btnOk).performClick();
        assertEquals(create.getString(R.string.alert_kreiran_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(Api.hasPin());

        logout(Login.home(login));

        // next time the login screen asks for the PIN only
        LoginActivity pinLogin = Login.screen();
        type(pinLogin, R.id.tbPin, "2468");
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

    /** Three wrong PINs in a row wipe the stored login and PIN and bring back the username/password login. */
    @Test
    public void threeWrongPinsWipeStoredLogin() throws Exception {
        Login.server();
        assertTrue(Api.writeEncryptedPassword("2468", "ana", "Ana-2024")); // as PIN creation stores it
        LoginActivity login = Login.screen();
        EditText pin = login.findViewById(R.id.tbPin);
        pin.setText(wrongPin(1));
        assertTrue(toast(login.getString(R.string.alert_pogresen_pin_broj).replace("{COUNT}", "2")));
        pin.setText(wrongPin(2));
        assertTrue(toast(login.getString(R.string.alert_pogresen_pin_broj_1).replace("{COUNT}", "1")));
        Login.drainStarted();
        pin.setText(wrongPin(3));
        assertNotNull(Login.started(LoginActivity.class, 2000));
        assertFalse(Api.hasPin());
    }

    /** "Forget PIN" on the PIN screen, confirmed, deletes the PIN and opens the username/password login. */
    @Test
    public void forgetPin() throws Exception {
        Login.server();
        assertTrue(Api.writeEncryptedPassword("2468", "ana", "Ana-2024"));
        LoginActivity login = Login.screen();
        login.findViewById(R.id.btnDestroyPin).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.alert_confirm_pin_destroy), ((TextView) confirm.findViewById(R.id.lblText)).getText().toString());
        Login.drainStarted();
        confirm.findViewById(R.id.btnOk).performClick();
        assertFalse(Api.hasPin());
        LoginActivity next = (LoginActivity) Login.build(Login.started(LoginActivity.class, 2000));
        assertNotNull(next.findViewById(R.id.tbUserName));
    }

    /** From the side menu: create a PIN, change it (a wrong old PIN is refused), then delete it. */
    @Test
    public void pinCreateChangeDelete() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        Login.drainStarted();
        menu(home, R.string.kreiraj_pin);
        Activity create = Login.build(Login.started(CreatePinActivity.class, 2000));
        type(create, R.id.tbPin, "1357");
        type(create, R.id.tbPinRepeat, "1357");
        create.findViewById(R.id.btnOk).performClick();
        assertEquals(home.getString(R.string.alert_kreiran_pin), ShadowToast.getTextOfLatestToast());
        backTo(home);

        menu(home, R.string.promeni_pin);
        Activity change = Login.build(Login.started(DynamicContentActivity.class, 2000));
        type(change, R.id.tbOldPin, wrongPin(1));
        type(change, R.id.tbPin, "8642");
        type(change, R.id.tbPinRepeat, "8642");
        change.findViewById(R.id.btnOk).performClick();
        assertEquals(home.getString(R.string.alert_pogresen_star_pin), ShadowToast.getTextOfLatestToast());
        type(change, R.id.tbOldPin, "1357");
        change.findViewById(R.id.btnOk).performClick();
        assertEquals(home.getString(R.string.alert_promenet_pin), ShadowToast.getTextOfLatestToast());
        backTo(home);
        assertEquals("Ana-2024", Api.getDecryptedPassword("8642", Api.readEncryptedPassword()));

        menu(home, R.string.unisti_pin);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(home.getString(R.string.alert_pin_destroyed), ShadowToast.getTextOfLatestToast());
        assertFalse(Api.hasPin());
    }

    /** Side menu → log out → confirm ends the session; the next login screen has the saved username filled in. */
    @Test
    public void logoutFromSideMenuKeepsSavedUsername() throws Exception {
        logout(Login.as("ana", "Ana-2024"));
        assertNull(MyApp.getInstance().getSessionMbankingAuthHeader());
        assertNull(MyApp.getInstance().getMbankingAuthHeader());
        assertEquals("ana", ((EditText) Login.screen().findViewById(R.id.tbUserName)).getText().toString());
    }

    /** The demo button logs in the bank's demo customer on the demo service. */
    @Test
    public void demoLogin() throws Exception {
        LoginActivity login = Login.screen();
        login.findViewById(R.id.btnDemo).performClick();
        String screen = texts(Login.home(login).getWindow().getDecorView());
        assertTrue(screen, screen.contains("200000987654186 MKD") && screen.contains("50,000.00"));
        assertTrue(MyApp.getInstance().isDemo());
    }

    /** A first login must change the password the bank sent; then the customer reaches her accounts. */
    @Test
    public void firstLoginForcesPasswordChange() throws Exception {
        LoginActivity login = Login.submit("nina", "Nina-first1");
        Activity change = Login.build(Login.started(ChangePasswordActivity.class, 10000));
        type(change, R.id.tbOldPassword, "Nina-first1");
        type(change, R.id.tbNewPassword, "Nina-2026new");
        type(change, R.id.tbRepeatPassword, "Nina-2026new");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertTrue(toast(change.getString(R.string.alert_promeneta_lozinka)));
        assertTrue(Login.until(change::isFinishing, 10000));
        String screen = texts(Login.home(login).getWindow().getDecorView());
        assertTrue(screen, screen.contains("200000567891245 MKD") && screen.contains("1,200.00"));
    }

    /** The session timer: when the server's session time (10 minutes) passes, the app logs out to home. */
    @Test
    public void sessionExpiryLogsOut() throws Exception {
        Login.as("ana", "Ana-2024");
        assertNotNull(MyApp.getInstance().getSessionMbankingAuthHeader());
        Login.drainStarted();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        assertNotNull(Login.started(MainActivity.class, 2000));
        assertNull(MyApp.getInstance().getSessionMbankingAuthHeader());
        assertNull(MyApp.getInstance().getMbankingAuthHeader());
    }

    /** A 401 (the password was changed on another device) ends the session with its alert and logs out. */
    @Test
    public void unauthorizedEndsSession() throws Exception {
        MbankingActivity home = Login.as("marko", "Marko-2024");
        assertEquals(200, soap("marko", "Marko-2024", "ResetPassword", "<oldPassword>Marko-2024</oldPassword><newPassword>Marko-elsewhere1</newPassword>"));
        try {
            Login.drainStarted();
            menu(home, R.string.menagiranje_na_smetki);
            Login.build(Login.started(DynamicContentActivity.class, 2000));
            assertTrue(toast(home.getString(R.string.alert_mbanking_sesijata_zavrsi)));
            assertNotNull(Login.started(MainActivity.class, 2000));
            assertNull(MyApp.getInstance().getSessionMbankingAuthHeader());
        } finally {
            soap("marko", "Marko-elsewhere1", "ResetPassword", "<oldPassword>Marko-elsewhere1</oldPassword><newPassword>Marko-2024</newPassword>");
        }
    }

    /** A long press makes an MKD current account the default; a foreign-currency one is refused. */
    @Test
    public void defaultAccount() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        View decor = home.getWindow().getDecorView();
        longTap(Login.find(decor, "200000123456257 EUR"));
        assertEquals(home.getString(R.string.alert_invalid_default_account_set).replace("{account_number}", "200000123456257"),
                ShadowToast.getTextOfLatestToast());
        longTap(Login.find(decor, "200000123456160 MKD"));
        assertTrue(toast(home.getString(R.string.alert_default_account_set).replace("{account_number}", "200000123456160")));
        assertEquals("200000123456160", MyApp.getInstance().getDefaultAccount().getAccountNumber());
    }

    /** An account's details, its reserved funds and its instalments not yet due. */
    @Test
    public void accountDetailsReservedFundsInstalments() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        Login.drainStarted();
        Login.tap(scrollTo(home.getWindow().getDecorView(), "200000123456354 MKD"));
        Activity info = Login.build(Login.started(mk.com.stb.modules.mbanking.AccountInfoActivity.class, 2000));
        Login.until(() -> texts(info.getWindow().getDecorView()).contains("200000123456354"), 10000);
        String details = texts(info.getWindow().getDecorView());
        assertTrue(details, details.contains("200000123456354") && details.contains("Visa Classic"));

        Login.drainStarted();
        Login.tap(scrollTo(info.getWindow().getDecorView(), info.getString(R.string.rezervirani_sredstva)));
        Activity reserved = Login.build(Login.started(DynamicContentActivity.class, 2000));
        Login.until(() -> texts(reserved.getWindow().getDecorView()).contains("Restaurant Skopje"), 10000);
        String held = texts(reserved.getWindow().getDecorView());
        assertTrue(held, held.contains("Restaurant Skopje") && held.contains("1,250.00") && !held.contains("Tehno Market"));

        Login.drainStarted();
        Login.tap(scrollTo(info.getWindow().getDecorView(), info.getString(R.string.nedostasani_rati)));
        Activity instalments = Login.build(Login.started(DynamicContentActivity.class, 2000));
        Login.until(() -> texts(instalments.getWindow().getDecorView()).contains("Tehno Market"), 10000);
        String due = texts(instalments.getWindow().getDecorView());
        assertTrue(due, due.contains("Tehno Market, instalment 2 of 6") && due.contains("1,366.67") && !due.contains("Restaurant Skopje"));
    }

    /** Personal data is read, an edited e-mail is signed with an OTP and saved; the screen then shows the server's data. */
    @Test
    public void personalDataReadAndSaved() throws Exception {
        MbankingActivity home = Login.as("marko", "Marko-2024");
        try {
            Login.drainStarted();
            menu(home, R.string.azuriranje_licni_podatoci);
            Activity data = Login.build(Login.started(mk.com.stb.modules.DynamicContentWhiteActivity.class, 2000));
            View decor = data.getWindow().getDecorView();
            assertTrue(Login.until(() -> texts(decor).contains("Marko Iliev"), 10000));
            assertNotNull(scrollTo(decor, "Ilindenska 5"));
            Login.tap(scrollTo(decor, "marko@example.org"));
            android.app.Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.tbText)).setText("marko.iliev@example.org");
            edit.findViewById(R.id.btnOk).performClick();
            Login.drainStarted();
            Login.tap(data.findViewById(R.id.btnSave));
            Login.otp();
            assertTrue(toast("Your data has been saved."));
            assertTrue(Login.until(() -> scrollToQuietly(decor, "marko.iliev@example.org"), 10000));
        } finally {
            soap("marko", "Marko-2024", "SaveUserInfoData", "<userData>&lt;UserData&gt;&lt;Email&gt;marko@example.org&lt;/Email&gt;&lt;/UserData&gt;</userData>");
        }
    }

    /** Switching on an income alert and raising its amount is saved; the settings show it when opened again. */
    @Test
    public void balanceAlertSettings() throws Exception {
        MbankingActivity home = Login.as("marko", "Marko-2024");
        Activity alerts = alertSettings(home);
        View income = row(Login.find(alerts.getWindow().getDecorView(), "Прилив"));
        Login.tap(income.findViewById(R.id.cbNotification));
        assertEquals(home.getString(R.string.notification_save),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblText)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        income = row(Login.find(alerts.getWindow().getDecorView(), "Прилив"));
        Login.tap(income.findViewById(R.id.btnAdd));
        Login.idle(1500); // the amount is sent 700 ms after the last tap

        alerts = alertSettings(home);
        income = row(Login.find(alerts.getWindow().getDecorView(), "Прилив"));
        assertTrue(((android.widget.Checkable) income.findViewById(R.id.cbNotification)).isChecked());
        assertEquals("200 MKD", ((TextView) income.findViewById(R.id.lblValue)).getText().toString());
        // scrolled, a list hands a row's view on to another row of its type: each shows its own alert's amount controls
        android.widget.ListView list = alerts.findViewById(R.id.lvCommon);
        View off = list.getAdapter().getView(4, null, list); // the card account's income alert, off
        assertEquals(View.INVISIBLE, off.findViewById(R.id.layoutCenter).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, off, list).findViewById(R.id.layoutCenter).getVisibility());
        Login.tap(income.findViewById(R.id.cbNotification)); // off again, as it was
        Login.idle(500);
    }

    /** The bell shows the number of unread inbox messages; the inbox lists them and the count goes back to none. */
    @Test
    public void inboxWithBadge() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        android.view.MenuItem bell = ((BlueMasterActivity) home).actiontoolbar.getMenu().findItem(R.id.notification_inbox);
        assertEquals(R.drawable.bell_icon2, shadowOf(bell.getIcon()).getCreatedFromResId());
        Login.drainStarted();
        Login.tap(home.findViewById(R.id.notification_inbox));
        Activity inbox = Login.build(Login.started(mk.com.stb.modules.notifications.NotificationsInboxActivity.class, 2000));
        Login.until(() -> texts(inbox.getWindow().getDecorView()).contains("Welcome to mobile banking."), 10000);
        String messages = texts(inbox.getWindow().getDecorView());
        assertTrue(messages, messages.contains("Your new Visa Classic card is ready.") && messages.contains("Welcome to mobile banking."));
        bell = ((BlueMasterActivity) home).actiontoolbar.getMenu().findItem(R.id.notification_inbox);
        assertEquals(R.drawable.bell_icon, shadowOf(bell.getIcon()).getCreatedFromResId());
    }

    /** Hiding accounts removes them from the account list; at least one must stay. */
    @Test
    public void visibleAccounts() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        String[] rows = {"200000123456160 MKD", "200000123456257 EUR", "200000123456354 MKD"};
        Activity manage = manageAccounts(home);
        for (String row : rows) tapRow(manage, row);
        manage.findViewById(R.id.btnSave).performClick();
        assertEquals(home.getString(R.string.alert_min_one_active_account), ShadowToast.getTextOfLatestToast());
        tapRow(manage, rows[0]);
        manage.findViewById(R.id.btnSave).performClick();
        assertTrue(toast(home.getString(R.string.alert_settings_saved)));
        Login.idle(300);
        String screen = texts(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains(rows[0]) && !screen.contains(rows[1]));

        manage = manageAccounts(home); // shown again, as they were
        tapRow(manage, rows[1]);
        tapRow(manage, rows[2]);
        manage.findViewById(R.id.btnSave).performClick();
        assertTrue(Login.until(manage::isFinishing, 10000));
        Login.idle(300);
        assertTrue(texts(home.getWindow().getDecorView()).contains(rows[1]));
    }

    /** An account's new alias is saved and is what the next account list shows. */
    @Test
    public void accountAlias() throws Exception {
        MbankingActivity home = Login.as("marko", "Marko-2024");
        try {
            Login.drainStarted();
            Login.tap(Login.find(home.getWindow().getDecorView(), "200000234567138 MKD"));
            Activity info = Login.build(Login.started(mk.com.stb.modules.mbanking.AccountInfoActivity.class, 2000));
            Login.idle(500);
            menu(info, R.string.promeni_alias);
            Activity alias = Login.build(Login.started(DynamicContentActivity.class, 2000));
            type(alias, R.id.tbAccountAlias, "Everyday");
            alias.findViewById(R.id.btnChangeAlias).performClick();
            assertTrue(toast(alias.getString(R.string.alert_promenet_alias)));
            logout(home);
            String screen = texts(Login.as("marko", "Marko-2024").getWindow().getDecorView());
            assertTrue(screen, screen.contains("Everyday"));
        } finally {
            soap("marko", "Marko-2024", "SetAccountAlias", "<accountNumber>200000234567138</accountNumber><alias></alias>");
        }
    }

    /** Change password from the side menu (a wrong old password is refused); the next login takes the new one. */
    @Test
    public void changePassword() throws Exception {
        MbankingActivity home = Login.as("marko", "Marko-2024");
        try {
            Login.drainStarted();
            menu(home, R.string.promeni_lozinka);
            Activity change = Login.build(Login.started(DynamicContentActivity.class, 2000));
            type(change, R.id.tbOldPassword, "Marko-2023");
            type(change, R.id.tbNewPassword, "Marko-2025new");
            type(change, R.id.tbRepeatPassword, "Marko-2025new");
            change.findViewById(R.id.btnChangePassword).performClick();
            assertEquals(change.getString(R.string.alert_pogresna_lozinka), ShadowToast.getTextOfLatestToast());
            type(change, R.id.tbOldPassword, "Marko-2024");
            change.findViewById(R.id.btnChangePassword).performClick();
            assertTrue(toast(change.getString(R.string.alert_promeneta_lozinka)));
            assertTrue(Login.until(change::isFinishing, 10000));
            logout(home);
            assertTrue(texts(Login.as("marko", "Marko-2025new").getWindow().getDecorView()).contains("200000234567138 MKD"));
        } finally {
            soap("marko", "Marko-2025new", "ResetPassword", "<oldPassword>Marko-2025new</oldPassword><newPassword>Marko-2024</newPassword>");
        }
    }

    /** Opens the side menu, taps log out and confirms; checks that MainActivity is started. */
    static void logout(Activity home) throws Exception {
        menu(home, R.string.odjavi_se);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alert_confirm_mbanking_logout), ((TextView) confirm.findViewById(R.id.lblText)).getText().toString());
        Login.drainStarted();
        confirm.findViewById(R.id.btnOk).performClick();
        Login.started(MainActivity.class, 2000);
    }

    /** Taps Menu in the toolbar, scrolls the side menu to the entry with this text and taps it. */
    static void menu(Activity activity, int text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Login.tap(Login.find(decor, activity.getString(R.string.menu_side_menu)));
        ListView list = ((BlueMasterActivity) activity).getDrawerListView();
        for (int row = 0; row < list.getCount() && Login.find(list, activity.getString(text)) == null; row++) {
            list.setSelection(row);
            Login.idle(20);
        }
        Login.tap(Login.find(list, activity.getString(text)));
        Login.idle(100);
    }

    /**
     * The n-th PIN from 1000 up that does not open the stored login. (The stored password is AES/CBC with ISO10126
     * padding, which checks only the last byte, so about one wrong PIN in 16 still "opens" it into garbage; the
     * app then sends that and the server's 401 wipes the PIN. Tests type wrong PINs that are refused outright.)
     */
    static String wrongPin(int n) {
        String stored = Api.readEncryptedPassword();
        for (int pin = 1000; ; pin++)
            if (Api.getDecryptedPassword(String.valueOf(pin), stored) == null && --n == 0) return String.valueOf(pin);
    }

    static Activity alertSettings(Activity home) throws Exception {
        Login.drainStarted();
        menu(home, R.string.notifikacii_settings);
        Activity alerts = Login.build(Login.started(mk.com.stb.modules.DynamicContentWhiteActivity.class, 2000));
        Login.until(() -> Login.find(alerts.getWindow().getDecorView(), "Прилив") != null, 10000);
        return alerts;
    }

    /** Finds the text, scrolling the lists on screen (as the user swipes) until a row shows it. */
    static TextView scrollTo(View root, String text) throws InterruptedException {
        List<View> lists = new java.util.ArrayList<>();
        lists(root, lists);
        TextView found = Login.find(root, text);
        for (View list : lists)
            for (int i = 0; found == null && i < count(list); i++) {
                if (list instanceof ListView) ((ListView) list).setSelection(i);
                else ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(i);
                Login.idle(20);
                found = Login.find(root, text);
            }
        return found;
    }

    static boolean scrollToQuietly(View root, String text) {
        try {
            return scrollTo(root, text) != null;
        } catch (InterruptedException e) {
            return false;
        }
    }

    static int count(View list) {
        return list instanceof ListView ? ((ListView) list).getCount()
                : ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount();
    }

    static void lists(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ListView || v instanceof androidx.recyclerview.widget.RecyclerView) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** The list row (child of a ListView) that holds this view. */
    static View row(View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** The user comes back to this screen from another one (it is paused and resumed, as Android does). */
    static void backTo(Activity activity) throws InterruptedException {
        org.robolectric.shadows.ActivityReflector lifecycle =
                org.robolectric.util.reflector.Reflector.reflector(org.robolectric.shadows.ActivityReflector.class, activity);
        lifecycle.performPause();
        lifecycle.performResume(true, "back");
        Login.idle(200);
    }

    static Activity manageAccounts(Activity home) throws Exception {
        Login.drainStarted();
        menu(home, R.string.menagiranje_na_smetki);
        Activity manage = Login.build(Login.started(DynamicContentActivity.class, 2000));
        Login.until(() -> Login.find(manage.getWindow().getDecorView(), "200000123456160 MKD") != null, 10000);
        return manage;
    }

    static void tapRow(Activity activity, String text) {
        Login.tap(Login.find(activity.getWindow().getDecorView(), text));
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Long-presses the row (a ListView row, or the nearest view that takes long clicks) holding this view. */
    static void longTap(View v) {
        while (!v.isLongClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        } else v.performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static boolean toast(String text) throws InterruptedException {
        return Login.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** A request to the stub's mBanking service from elsewhere (another device of the customer, or undoing a test's change). */
    static int soap(String user, String password, String action, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Login.server() + "/mbankws/mBankWs.asmx").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes()));
        c.getOutputStream().write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + action
                + " xmlns=\"http://tempuri.org/\">" + body + "</" + action + "></soap:Body></soap:Envelope>").getBytes("UTF-8"));
        return c.getResponseCode();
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
