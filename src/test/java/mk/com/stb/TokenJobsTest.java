package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.function.Supplier;

import mk.com.stb.modules.softwareToken.ActivateSoftwareTokenActivity;
import mk.com.stb.modules.softwareToken.GenerateSoftwareTokenActivity;

/**
 * Jobs of the software token (mToken) and OTP (issue 20) against the stub server: the bank's
 * service, its token provisioning (EPS) and OOB messaging parts.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenJobsTest {

    /** Data-file customer with an mToken issued (tokenRequest) and requests waiting for the phone. */
    static final String USER = "elena", PASSWORD = "Elena-2024", CUSTOMER = "100003", TOKEN = "ST100003";

    @org.junit.Before
    public void log() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    @Test
    public void activateToken() throws Exception {
        GenerateSoftwareTokenActivity token = tokenScreen();
        token.findViewById(R.id.btnActivate).performClick();
        Intent next = started(token, ActivateSoftwareTokenActivity.class, 15000);
        Activity activate = Robolectric.buildActivity(ActivateSoftwareTokenActivity.class, next).setup().get();
        String sms = customer().getElementsByTagName("softToken").getLength() > 0
                ? ((Element) customer().getElementsByTagName("softToken").item(0)).getAttribute("pin") : null;
        assertNotNull("the EPS server texted an activation PIN", sms);
        ((EditText) activate.findViewById(R.id.tbActivationPin)).setText(sms);
        ((EditText) activate.findViewById(R.id.tbNewPin)).setText("27183");
        ((EditText) activate.findViewById(R.id.tbNewPinConfirm)).setText("27183");
        activate.findViewById(R.id.btnActivate).performClick();
        waitFor(() -> activate.isFinishing() ? true : null, 10000);
        assertEquals(activate.getString(R.string.m_token_activation_success), ShadowToast.getTextOfLatestToast());
        assertEquals(TOKEN, customer().getAttribute("token"));
    }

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

    /** The stub server's record of the customer (its state, read by reflection: StubServer is in the unnamed package). */
    static Element customer() throws Exception {
        java.lang.reflect.Field field = Class.forName("StubServer").getDeclaredField("db");
        field.setAccessible(true);
        Element db = (Element) field.get(null);
        for (Node n = db.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && CUSTOMER.equals(((Element) n).getAttribute("CustomerCode"))) return (Element) n;
        throw new AssertionError("no customer " + CUSTOMER);
    }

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
