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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.welrotec.idp.mobile.core.IdpCore;

import java.util.function.Supplier;

import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.ActivateSoftwareTokenActivity;
import mk.com.stb.modules.softwareToken.GenerateSoftwareTokenActivity;

/**
 * Jobs of the software token (mToken) and OTP (issue 20) against the stub server: the bank's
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
        IdpCore.reset();
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
        waitFor(() -> declined.getAttribute("status").equals("REJECTED") ? true : null, 10000);

        Element accepted = queueSigning("12500.00", "Pelister Travel DOOEL");
        request = waitFor(() -> requestDialog(), 10000);
        assertEquals("Pelister Travel DOOEL", text(request, R.id.beneficiary));
        request.findViewById(R.id.btnAccept).performClick();
        typeOnPinPad((FragmentActivity) screen, PIN);
        waitFor(() -> screen.getString(R.string.request_sent_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10000);
        assertEquals("ACCEPTED", accepted.getAttribute("status"));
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
        waitFor(() -> screen.getString(R.string.software_token_change_pin_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10000);
        assertNotNull(OtpHelper.generateOtpCode(screen, TOKEN, "40619"));
    }

    @Test
    public void removeToken() throws Exception {
        Activity screen = tokenReady();
        clickRow(screen, R.string.remove_m_token);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.remove_token_alert), text(confirm, R.id.lblText));
        confirm.findViewById(R.id.btnOk).performClick();
        waitFor(() -> screen.isFinishing() ? true : null, 10000);
        assertEquals(screen.getString(R.string.software_token_destroyed_success), ShadowToast.getTextOfLatestToast());
        assertFalse(customer().hasAttribute("token"));
        assertNull(OtpHelper.generateOtpCode(screen, TOKEN, PIN));
    }

    // - the flows the jobs share

    /** Home's mToken button (token mode), the login screen, then the mToken screen the login opens. */
    static GenerateSoftwareTokenActivity tokenScreen() throws Exception {
        Login.server();
        MyApp.getInstance().setIsFromSoftwareToken(true);
        Activity login = Login.submit(USER, PASSWORD);
        Intent next = started(login, GenerateSoftwareTokenActivity.class, 15000);
        GenerateSoftwareTokenActivity token = Robolectric.buildActivity(GenerateSoftwareTokenActivity.class, next).setup().get();
        Login.idle(300);
        return token;
    }

    /**
     * T1 on this device: Activate on the not-provisioned screen provisions the token (OOB
     * registration, EPS), then the activation screen takes the texted PIN and the new payment PIN.
     */
    static Activity activate(String paymentPin) throws Exception {
        GenerateSoftwareTokenActivity token = tokenScreen();
        token.findViewById(R.id.btnActivate).performClick();
        Intent next = started(token, ActivateSoftwareTokenActivity.class, 15000);
        Activity activate = Robolectric.buildActivity(ActivateSoftwareTokenActivity.class, next).setup().get();
        ((EditText) activate.findViewById(R.id.tbActivationPin)).setText(softToken().getAttribute("pin"));
        ((EditText) activate.findViewById(R.id.tbNewPin)).setText(paymentPin);
        ((EditText) activate.findViewById(R.id.tbNewPinConfirm)).setText(paymentPin);
        activate.findViewById(R.id.btnActivate).performClick();
        waitFor(() -> activate.isFinishing() ? true : null, 10000);
        return activate;
    }

    /** A device with the activated token, on the mToken screen the user opens again. */
    static Activity tokenReady() throws Exception {
        activate(PIN);
        Activity screen = Robolectric.buildActivity(GenerateSoftwareTokenActivity.class).setup().get();
        Login.idle(500);
        return screen;
    }

    /** Taps the row of the mToken screen's list that shows the given text. */
    static void clickRow(Activity screen, int text) throws Exception {
        ListView list = screen.findViewById(R.id.lvCommon);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(screen.getString(text))) {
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

    static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    // - the stub server's state (read by reflection: StubServer is in the unnamed package)

    static Element customer() throws Exception {
        java.lang.reflect.Field field = Class.forName("StubServer").getDeclaredField("db");
        field.setAccessible(true);
        Element db = (Element) field.get(null);
        for (Node n = db.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && CUSTOMER.equals(((Element) n).getAttribute("CustomerCode"))) return (Element) n;
        throw new AssertionError("no customer " + CUSTOMER);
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

    /** The intent of the first activity of the given class that from starts (others it starts are passed over). */
    static Intent started(Activity from, Class<?> cls, long millis) throws InterruptedException {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
            return null;
        }, millis);
    }

    /** Runs the main looper until value gives non-null or the time is up. */
    static <T> T waitFor(Supplier<T> value, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Login.idle(50);
            T v = value.get();
            if (v != null) return v;
        }
        throw new AssertionError("timed out");
    }
}
