package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import com.welrotec.idp.mobile.core.IdpCore;

import java.util.function.Supplier;

import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.otp.GenerateAndVerifyOtpActivity;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.ActivateSoftwareTokenActivity;
import mk.com.stb.modules.softwareToken.GenerateSoftwareTokenActivity;

/**
 * Jobs of the software token (mToken) and OTP against the stub server: the bank's
 * service, its token provisioning (EPS) and OOB messaging parts. Each test starts on a fresh
 * device; the stub server (and its customer elena's token) lives for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenJobsTest {

    /** Data-file customer with an mToken issued to her (tokenRequest ST100003). */
    static final String USER = "elena", PASSWORD = "Elena-2024", CUSTOMER = "100003", TOKEN = "ST100003";
    static final String PIN = "27183";

    /** Each test is a fresh device and app process: the SDK's core (a static) is not configured yet. */
    @Before
    public void freshProcess() {
        Login.english();
        IdpCore.reset();
        reader().setIsHardwareDetected(false); // no fingerprint reader unless a test gives one
        reader().setDefaultFingerprints(0);
    }

    @Test
    public void activateToken() throws Exception {
        Activity activate = activate(PIN);
        assertEquals(activate.getString(R.string.m_token_activation_success), ShadowToast.getTextOfLatestToast());
        assertEquals(TOKEN, customer().getAttribute("token"));
        // the payment PIN now opens the token, the texted activation PIN no longer does
        assertNotNull(OtpHelper.generateOtpCode(activate, TOKEN, PIN));
        assertNull(OtpHelper.generateOtpCode(activate, TOKEN, softToken().getAttribute("pin")));
    }

    @Test
    public void approveSigningRequests() throws Exception {
        Activity screen = tokenReady();
        Element declined = queueSigning("1800.00", "Vodovod Bitola");
        Dialog request = waitFor(() -> requestDialog(), 10000);
        assertEquals("1800.00 MKD", text(request, R.id.amount));
        assertEquals("Vodovod Bitola", text(request, R.id.beneficiary));
        request.findViewById(R.id.btnDecline).performClick();
        assertTrue(Login.until(() -> declined.getAttribute("status").equals("REJECTED"), 10000));

        Element accepted = queueSigning("12500.00", "Pelister Travel DOOEL");
        request = waitFor(() -> requestDialog(), 10000);
        assertEquals("Pelister Travel DOOEL", text(request, R.id.beneficiary));
        request.findViewById(R.id.btnAccept).performClick();
        typeOnPinPad((FragmentActivity) screen, PIN);
        assertTrue(LoginJobsTest.toast(screen.getString(R.string.request_sent_success)));
        assertEquals("ACCEPTED", accepted.getAttribute("status"));
    }

    /** The mToken screen left and opened again (paused, resumed) still shows the bank's next signing request. */
    @Test
    public void signingRequestsArriveAfterPauseAndResume() throws Exception {
        activate(PIN);
        Robolectric.buildActivity(GenerateSoftwareTokenActivity.class).setup().pause().resume();
        queueSigning("300.00", "Makedonski Telekom");
        assertEquals("Makedonski Telekom", text(waitFor(() -> requestDialog(), 10000), R.id.beneficiary));
    }

    /** Two requests shown: accepting the first answers the first, not the one shown after it. */
    @Test
    public void acceptingAnswersTheRequestAccepted() throws Exception {
        Activity screen = tokenReady();
        Element first = queueSigning("700.00", "Hotel Ohrid");
        Dialog firstDialog = waitFor(() -> requestDialog(), 10000);
        Element second = queueSigning("90.00", "Parking Skopje");
        waitFor(() -> requestDialog() != firstDialog ? requestDialog() : null, 10000);
        firstDialog.findViewById(R.id.btnAccept).performClick();
        typeOnPinPad((FragmentActivity) screen, PIN);
        assertTrue(Login.until(() -> first.getAttribute("status").equals("ACCEPTED"), 10000));
        assertEquals("fetched", second.getAttribute("status"));
    }

    @Test
    public void changePaymentPin() throws Exception {
        Activity screen = tokenReady();
        clickRow(screen, R.string.software_token_change_payment_pin);
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.tbOldPin)).setText(PIN);
        ((EditText) change.findViewById(R.id.tbNewPin)).setText("40619");
        ((EditText) change.findViewById(R.id.tbNewPinConfirm)).setText("40619");
        change.findViewById(R.id.btnOk).performClick();
        assertTrue(LoginJobsTest.toast(screen.getString(R.string.software_token_change_pin_success)));
        assertNotNull(OtpHelper.generateOtpCode(screen, TOKEN, "40619"));
    }

    @Test
    public void removeToken() throws Exception {
        Activity screen = tokenReady();
        clickRow(screen, R.string.remove_m_token);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.remove_token_alert), text(confirm, R.id.lblText));
        confirm.findViewById(R.id.btnOk).performClick();
        assertTrue(Login.until(() -> screen.isFinishing(), 10000));
        assertEquals(screen.getString(R.string.software_token_destroyed_success), ShadowToast.getTextOfLatestToast());
        assertFalse(customer().hasAttribute("token"));
        assertNull(OtpHelper.generateOtpCode(screen, TOKEN, PIN));
    }

    @Test
    public void fingerprintOffAndOn() throws Exception {
        fingerprintReader();
        Activity screen = tokenReady(); // activation turns the fingerprint on where the phone has one
        clickRow(screen, R.string.software_token_remove_user_fingerprint);
        enterPin(PIN);
        assertTrue(LoginJobsTest.toast(screen.getString(R.string.software_token_remove_user_fingerpting_success)));

        Activity again = Robolectric.buildActivity(GenerateSoftwareTokenActivity.class).setup().get();
        Login.idle(300);
        clickRow(again, R.string.software_token_add_user_fingerprint);
        enterPin(PIN);
        assertEquals(again.getString(R.string.software_token_add_user_fingerpting_success), ShadowToast.getTextOfLatestToast());
        again = Robolectric.buildActivity(GenerateSoftwareTokenActivity.class).setup().get();
        Login.idle(300);
        assertTrue(LoginJobsTest.texts(again.findViewById(R.id.lvCommon)).contains(again.getString(R.string.software_token_remove_user_fingerprint)));
    }

    /** The bank has set elena up for IdCloud; at her next login the app moves her mToken there, keeping her payment PIN. */
    @Test
    public void moveTokenToIdCloud() throws Exception {
        activate(PIN);
        Element bank = customer();
        try {
            FragmentActivity move = idCloudScreen(bank);
            move.findViewById(R.id.btnActivate).performClick();
            typeOnPinPad(move, PIN);
            assertTrue(Login.until(() -> bank.getAttribute("token").equals("IDC" + CUSTOMER), 15000));
            assertTrue(LoginJobsTest.toast(move.getString(R.string.m_token_activation_success)));
            assertNotNull(OtpHelper.generateOtpCode(move, "IDC" + CUSTOMER, PIN));
            assertNull(OtpHelper.generateOtpCode(move, TOKEN, PIN));
        } finally {
            bank.removeAttribute("idCloud");
        }
    }

    /** Moving the token on a phone with the finger: the finger opens the token, then the new payment PIN must keep the activation's rules; a palindrome is refused and nothing is sent. */
    @Test
    public void idCloudNewPinKeepsTheRules() throws Exception {
        fingerprintReader();
        activate(PIN);
        Element bank = customer();
        try {
            FragmentActivity move = idCloudScreen(bank);
            move.findViewById(R.id.btnActivate).performClick();
            Login.idle(200);
            reader().authenticationSucceeds();
            Login.idle(200);
            ((EditText) move.findViewById(R.id.tbNewPin)).setText("40604");
            ((EditText) move.findViewById(R.id.tbNewPinConfirm)).setText("40604");
            move.findViewById(R.id.btnActivate).performClick();
            Login.idle(500);
            assertEquals(move.getString(R.string.software_token_err_pin_palindrom), ShadowToast.getTextOfLatestToast());
            assertEquals(TOKEN, bank.getAttribute("token"));
        } finally {
            bank.removeAttribute("idCloud");
        }
    }

    /** With the mToken on the phone an order is signed with the token's OTP, which the bank checks against the token's key. */
    @Test
    public void orderSignedWithTokenOtp() throws Exception {
        activate(PIN);
        PaymentActivity pay = PaymentJobsTest.open(USER, PASSWORD, 0, "PP30 order");
        PaymentJobsTest.edit(pay, "field_nalogoprimac_smetka");
        PaymentJobsTest.type("200000234567138");
        PaymentJobsTest.type("1500");
        PaymentJobsTest.type("0");
        PaymentJobsTest.type("100");
        PaymentJobsTest.send(pay, R.id.btnProcess);
        typeOnPinPad(pay, PIN);
        assertTrue(Login.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Order status: Completed"), 10000));
        assertEquals("41200.00", PaymentJobsTest.balance("200000345678117"));
    }

    /** Without an mToken: the order's OTP screen takes exactly six digits. */
    @Test
    public void otpScreenTakesSixDigits() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EnterOtpActivity.class)
                .putExtra("caller_id", "payment").putExtra("param_activity_extras", true).putExtra("param_auto_finish", false);
        Activity otp = Robolectric.buildActivity(EnterOtpActivity.class, open).setup().get();
        ((EditText) otp.findViewById(R.id.tbOtp)).setText("48291");
        otp.findViewById(R.id.btnInsert).performClick();
        Login.idle(100);
        assertEquals(otp.getString(R.string.alert_invalid_input), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The other way to accept a signing request: the finger instead of the PIN. */
    @Test
    public void approveWithFingerprint() throws Exception {
        fingerprintReader();
        tokenReady();
        Element request = queueSigning("640.00", "EVN Makedonija");
        waitFor(() -> requestDialog(), 10000).findViewById(R.id.btnAccept).performClick();
        Login.idle(200);
        reader().authenticationSucceeds();
        assertTrue(Login.until(() -> request.getAttribute("status").equals("ACCEPTED"), 10000));
    }

    /** The payment PIN rules of the activation screen, each with its message, in the order the screen checks them. */
    @Test
    public void paymentPinRules() throws Exception {
        Activity activate = activationScreen();
        String sms = softToken().getAttribute("pin");
        String[][] cases = {
                {"", "40619", "40619", "software_token_enter_activation_pin"},
                {sms, "40619", "", "software_token_enter_payment_pin"},
                {sms, "40619", "40691", "software_token_err_pin_is_not_same"},
                {sms, sms, sms, "software_token_err_pin_is_same_with_activation"},
                {"1234", "40619", "40619", "software_token_err_pin_activation_length"},
                {sms, "4061", "4061", "software_token_err_pin_length"},
                {sms, "77777", "77777", "software_token_err_pin_same_number"},
                {sms, "40604", "40604", "software_token_err_pin_palindrom"},
                {sms, "34567", "34567", "software_token_err_pin_consecutive_numbers"}};
        for (String[] c : cases) {
            ((EditText) activate.findViewById(R.id.tbActivationPin)).setText(c[0]);
            ((EditText) activate.findViewById(R.id.tbNewPin)).setText(c[1]);
            ((EditText) activate.findViewById(R.id.tbNewPinConfirm)).setText(c[2]);
            activate.findViewById(R.id.btnActivate).performClick();
            Login.idle(100);
            int id = activate.getResources().getIdentifier(c[3], "string", activate.getPackageName());
            assertEquals(c[3], activate.getString(id), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activate.isFinishing());
    }

    /** On a phone the root check calls rooted, the token is not provisioned. */
    @Test
    public void rootedPhoneGetsNoToken() throws Exception {
        ShadowBuild.setTags("release-keys,test-keys");
        GenerateSoftwareTokenActivity token = tokenScreen();
        token.findViewById(R.id.btnActivate).performClick();
        assertTrue(Login.until(() -> ShadowToast.showedToast(token.getString(R.string.software_token_rooted_error)), 10000));
        Login.idle(1000);
        for (Intent i; (i = shadowOf(token).getNextStartedActivity()) != null; )
            assertFalse(i.getComponent() != null && ActivateSoftwareTokenActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    // - the flows the jobs share

    /** The phone has a fingerprint reader with a finger enrolled. */
    static void fingerprintReader() {
        ShadowFingerprintManager reader = reader();
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
    }

    static ShadowFingerprintManager reader() {
        return org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    /** Types the payment PIN into the plain PIN dialog on screen and taps OK. */
    static void enterPin(String pin) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.tbPin)).setText(pin);
        d.findViewById(R.id.btnOk).performClick();
        Login.idle(300);
    }

    /** Home's mToken button (token mode), the login screen, then the mToken screen the login opens. */
    static GenerateSoftwareTokenActivity tokenScreen() throws Exception {
        Activity login = Login.submit(Login.screen(R.string.token2), USER, PASSWORD, false);
        Intent next = Login.started(GenerateSoftwareTokenActivity.class, 15000);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login); // finished: gone as on a phone, it no longer hears the app's events
        GenerateSoftwareTokenActivity token = Robolectric.buildActivity(GenerateSoftwareTokenActivity.class, next).setup().get();
        Login.idle(300);
        return token;
    }

    /** Activate on the not-provisioned mToken screen provisions the token (OOB registration, EPS); returns the activation screen that opens. */
    static Activity activationScreen() throws Exception {
        GenerateSoftwareTokenActivity token = tokenScreen();
        token.findViewById(R.id.btnActivate).performClick();
        Intent next = Login.started(ActivateSoftwareTokenActivity.class, 15000);
        return Robolectric.buildActivity(ActivateSoftwareTokenActivity.class, next).setup().get();
    }

    /**
     * Activation on this device: the token is provisioned, then the activation screen takes the texted PIN and the new payment PIN;
     * returns the activation screen.
     */
    static Activity activate(String paymentPin) throws Exception {
        Activity activate = activationScreen();
        ((EditText) activate.findViewById(R.id.tbActivationPin)).setText(softToken().getAttribute("pin"));
        ((EditText) activate.findViewById(R.id.tbNewPin)).setText(paymentPin);
        ((EditText) activate.findViewById(R.id.tbNewPinConfirm)).setText(paymentPin);
        activate.findViewById(R.id.btnActivate).performClick();
        assertTrue(Login.until(() -> activate.isFinishing(), 10000));
        Login.idle(500);
        return activate;
    }

    /** A device with the activated token, on the mToken screen the user opens again. */
    static Activity tokenReady() throws Exception {
        activate(PIN);
        Activity screen = Robolectric.buildActivity(GenerateSoftwareTokenActivity.class).setup().get();
        Login.idle(500);
        return screen;
    }

    /** The bank turns IdCloud on for the customer; her mBanking login then opens the screen that moves the token. */
    static FragmentActivity idCloudScreen(Element bank) throws Exception {
        bank.setAttribute("idCloud", "true");
        Activity login = Login.submit(USER, PASSWORD);
        return Robolectric.buildActivity(GenerateAndVerifyOtpActivity.class, Login.started(GenerateAndVerifyOtpActivity.class, 15000)).setup().get();
    }

    /** Taps the row of the mToken screen's list that shows the given text. */
    static void clickRow(Activity screen, int text) throws Exception {
        ListView list = screen.findViewById(R.id.lvCommon);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (LoginJobsTest.texts(list.getAdapter().getView(i, null, list)).contains(screen.getString(text))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Login.idle(200);
                return;
            }
        throw new AssertionError("no row " + screen.getString(text));
    }

    /** Types the PIN on the secure keypad the screen shows, then OK. */
    static void typeOnPinPad(FragmentActivity screen, String pin) throws Exception {
        DialogFragment pad = waitFor(() -> (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SECURE PIN"), 5000);
        View keys = pad.getView();
        for (char digit : pin.toCharArray()) button(keys, String.valueOf(digit)).performClick();
        button(keys, "OK").performClick();
        Login.idle(200);
    }

    static Button button(View v, String startsWith) {
        if (v instanceof Button && ((Button) v).getText().toString().startsWith(startsWith)) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), startsWith);
                if (b != null) return b;
            }
        return null;
    }

    /** The signing request dialog when it shows. */
    static Dialog requestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btnAccept) != null ? d : null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // - the stub server's state (read by reflection: StubServer is in the unnamed package)

    static Element customer() throws Exception {
        return SocialPayJobsTest.find("customer", "CustomerCode", CUSTOMER);
    }

    /** The token the EPS server provisioned last: its key and the PIN it texted. */
    static Element softToken() throws Exception {
        return (Element) customer().getElementsByTagName("softToken").item(0);
    }

    /** The bank queues a request for the customer's phone to approve (a web banking payment, say). */
    static Element queueSigning(String amount, String beneficiary) throws Exception {
        Element c = customer();
        synchronized (Class.forName("StubServer")) {
            Element s = c.getOwnerDocument().createElementNS(null, "signing");
            s.setAttribute("amount", amount);
            s.setAttribute("currency", "MKD");
            s.setAttribute("beneficiary", beneficiary);
            s.setAttribute("account", "300000000812344");
            c.appendChild(s);
            return s;
        }
    }

    // - waiting

    /** Runs the main looper until value gives non-null or the time is up. */
    @SuppressWarnings("unchecked")
    static <T> T waitFor(Supplier<T> value, long millis) throws InterruptedException {
        Object[] v = {null};
        if (!Login.until(() -> (v[0] = value.get()) != null, millis)) throw new AssertionError("timed out");
        return (T) v[0];
    }
}
