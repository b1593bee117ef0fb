/*
 * Creates a soft token from the ASCII seed 12345678901234567890 under PIN 1234 and checks TOTP and
 * OCRA codes at fixed clock times. It then checks that wrong PINs are counted and that a changed
 * PIN replaces the old one. The clock is a static field of SoftOathDevice, so reset restores it
 * after every test and also resets IdpCore.
 */
package com.welrotec.idp.mobile.otp.oath.soft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.util.SecureBytes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;

/** The soft token's OTPs against the RFC test vectors, and its PIN: wrong ones counted, a changed one taking over. */
@RunWith(RobolectricTestRunner.class)
public class SoftOathDeviceTest {

    private final SoftOathToken token;

    public SoftOathDeviceTest() throws Exception {
        // JUnit builds a new test instance for each test method, so each test starts from a
        // freshly created token.
        token = SoftOathToken.create(IdpCore.configure(new byte[0]).getStorage(), "rfc",
                "12345678901234567890".getBytes(StandardCharsets.US_ASCII), "1234".toCharArray(), new byte[0], false);
    }

    @After
    public void reset() {
        IdpCore.reset();
        SoftOathDevice.clock = Clock.systemUTC();
    }

    private static PinAuthInput pin(String pin) {
        return new PinAuthInput(pin.toCharArray());
    }

    /**
     * Pins the device clock to the given epoch second in UTC: at(59) makes getTotp compute its
     * code for second 59.
     */
    private static void at(long seconds) {
        SoftOathDevice.clock = Clock.fixed(Instant.ofEpochSecond(seconds), ZoneOffset.UTC);
    }

    @Test
    public void totpAndOcraGiveTheRfcTestVectors() throws Exception {
        SoftOathSettings settings = new SoftOathSettings();
        // Eight digits, because both expected TOTP values below have eight.
        settings.setTotpLength(8);
        SoftOathDevice device = new SoftOathDevice(token, settings);
        at(59);
        assertEquals("94287082", device.getTotp(pin("1234")).toString());
        at(1111111109);
        assertEquals("07081804", device.getTotp(pin("1234")).toString());

        // The suite asks for HOTP-SHA1 with six digits and a numeric question of up to eight
        // digits, which fits the six-digit results and the eight-digit questions.
        settings.setOcraSuite(new SecureBytes("OCRA-1:HOTP-SHA1-6:QN08"));
        assertEquals("237653", device.getOcraOtp(pin("1234"), new SecureBytes("00000000"), null, null, null).toString());
        assertEquals("243178", device.getOcraOtp(pin("1234"), new SecureBytes("11111111"), null, null, null).toString());
    }

    @Test
    public void wrongPinIsCountedAndChangedPinTakesOver() throws Exception {
        try {
            // A wrong PIN must throw, and the message must show one try fewer than MAX_PIN_TRIES:
            // with five tries it reads 4 tries left.
            token.getSecret(pin("0000"));
            fail("a wrong PIN opened the token");
        } catch (IdpAuthException e) {
            assertTrue(e.getMessage(), e.getMessage().contains((SoftOathToken.MAX_PIN_TRIES - 1) + " tries left"));
        }
        token.changePin(pin("1234"), pin("9876"));
        // Reading with the new PIN gives back the 20-byte ASCII seed.
        assertEquals(20, token.getSecret(pin("9876")).length);
        try {
            // The old PIN now counts as wrong. The expected count is again MAX_PIN_TRIES - 1,
            // which holds only if the successful calls after the first failure reset the count.
            token.getSecret(pin("1234"));
            fail("the old PIN still opens the token");
        } catch (IdpAuthException e) {
            assertTrue(e.getMessage(), e.getMessage().contains((SoftOathToken.MAX_PIN_TRIES - 1) + " tries left"));
        }
    }
}
