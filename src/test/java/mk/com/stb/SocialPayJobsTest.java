package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import mk.com.stb.modules.mbanking.social_pay.SPFriendsActivity;
import mk.com.stb.modules.mbanking.social_pay.SocialPayActivity;
import mk.com.stb.modules.mbanking.social_pay.activate.SocialPayLoginActivity;

/** Jobs of Social Pay, run against the stub server's social pay state (ana and marko use it, both activated). */
@RunWith(RobolectricTestRunner.class)
public class SocialPayJobsTest {

    /** The phone's address book: Marko under the name his friend gave him, Elena, and a number that is no Social Pay user. */
    public static class AddressBook extends ContentProvider {
        static final String[][] CONTACTS = {{"1", "Marko school", "071 333 444"}, {"2", "Pizza Napoli", "02 3111 222"}, {"3", "Elena", "+389 75 555 666"}};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.PHOTO_URI});
            for (String[] k : CONTACTS)
                if (!phones) c.addRow(new Object[]{k[0], k[1], "1", null});
                else if (args == null || args[0].equals(k[0])) c.addRow(new Object[]{k[0], k[2]});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void phone() {
        Login.english();
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    /** Petra accepts the terms, gives her phone, types the SMS code the bank sent; Social Pay opens and the bank has her active. */
    @Test
    public void activateByPhoneAndSmsCode() throws Exception {
        LoginJobsTest.soap("petra", "Petra-2024", "DeactivateService", "");   // not active, whatever ran before
        Activity login = enter("petra", "Petra-2024");
        Login.tap(Login.find(login.getWindow().getDecorView(), login.getString(R.string.continue_ok)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Login.idle(300);
        android.widget.EditText field = (android.widget.EditText) shown(login, R.id.tbActivatePhone);
        assertEquals("072444555", field.getText().toString());   // her mobile number, prefilled
        field.setText("07244455");
        shown(login, R.id.btnActivatePhone).performClick();
        assertEquals(login.getString(R.string.alert_sp_enter_phone_number_format), ShadowToast.getTextOfLatestToast());
        field.setText("072444555");
        shown(login, R.id.btnActivatePhone).performClick();
        assertTrue(Login.until(() -> Login.find(login.getWindow().getDecorView(), login.getString(R.string.sp_validate_phone)) != null, 5000));
        ((android.widget.EditText) shown(login, R.id.tbActivatePhone)).setText(sms("38972444555"));
        shown(login, R.id.btnActivatePhone).performClick();
        Login.started(SocialPayActivity.class, 5000);
        assertEquals("1", customer("petra").getAttribute("ActivatedServices"));
        assertEquals("38972444555", customer("petra").getAttribute("phone"));
    }

    /** A wrong SMS code is refused and the service stays off. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        LoginJobsTest.soap("petra", "Petra-2024", "DeactivateService", "");
        Activity login = enter("petra", "Petra-2024");
        Login.tap(Login.find(login.getWindow().getDecorView(), login.getString(R.string.continue_ok)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Login.idle(300);
        shown(login, R.id.btnActivatePhone).performClick();
        assertTrue(Login.until(() -> Login.find(login.getWindow().getDecorView(), login.getString(R.string.sp_validate_phone)) != null, 5000));
        ((android.widget.EditText) shown(login, R.id.tbActivatePhone)).setText("000000".equals(sms("38972444555")) ? "111111" : "000000");
        shown(login, R.id.btnActivatePhone).performClick();
        assertTrue(LoginJobsTest.toast(login.getString(R.string.error_not_valid_code)));
        assertEquals("", customer("petra").getAttribute("ActivatedServices"));
    }

    /** The address book is searched for Social Pay users; Marko shows under his address-book name, the pizzeria not. */
    @Test
    public void friendsFromContacts() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Marko school") != null, 10000));
        assertNull(Login.find(sp.getWindow().getDecorView(), "Pizza Napoli"));
    }

    /** Marko's phone is logged in to Facebook; his Facebook friend Ana (a Social Pay user by her Facebook id, not in the address book) shows, Goran (no bank customer) not. */
    @Test
    public void friendsFromFacebook() throws Exception {
        graphToStub();
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());   // the phone is logged in to Facebook (the app's own init then finds it so)
        AccessToken.setCurrentAccessToken(new AccessToken("EAAB-marko-phone", FacebookSdk.getApplicationId(), "100009876543210", null, null, null, null, null, null, null));
        Profile.setCurrentProfile(new Profile("100009876543210", "Marko", null, "Iliev", "Marko Iliev", null));
        Activity sp = socialPay("marko", "Marko-2024");
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Ana Petrovska") != null, 10000));
        assertNull(Login.find(sp.getWindow().getDecorView(), "Goran Trajkov"));
    }

    /** Ana pays Marko 500 MKD: the order is carried out, the money moves between their accounts, the payment is recorded and Marko is notified. */
    @Test
    public void payFriend() throws Exception {
        Activity friend = friend(socialPay("ana", "Ana-2024"), "Marko school");
        BigDecimal ana = balance("200000123456160"), marko = balance("200000234567138");
        edit(friend.getWindow().getDecorView(), "Amount");
        PaymentJobsTest.type("500");
        PaymentJobsTest.type("Lunch");
        friend.findViewById(R.id.btnProcess).performClick();
        Login.otp();
        assertTrue(Login.until(() -> ((TextView) friend.findViewById(R.id.lblResponse)).getText().toString().startsWith("The order has been carried out"), 5000));
        assertEquals(ana.subtract(new BigDecimal(500)), balance("200000123456160"));
        assertEquals(marko.add(new BigDecimal(500)), balance("200000234567138"));
        assertTrue(Login.until(() -> last("sppayment").getAttribute("description").equals("Lunch"), 3000));
        assertEquals("1>2 500", last("sppayment").getAttribute("fromClient") + ">" + last("sppayment").getAttribute("toClient") + " " + last("sppayment").getAttribute("amount"));
        assertTrue(Login.until(() -> first(customer("marko"), "inbox").getAttribute("message").trim().equals(friend.getString(R.string.alert_notification_payment_completed) + " Ana Petrovska"), 3000));
    }

    /** Ana asks Marko for 300 MKD; a request without a description is refused first. */
    @Test
    public void requestMoney() throws Exception {
        Activity friend = friend(socialPay("ana", "Ana-2024"), "Marko school");
        tab(friend, friend.getString(R.string.request));
        View page = page(friend, friend.getString(R.string.send));
        edit(page, "Amount");
        PaymentJobsTest.type("300");
        Login.tap(Login.find(page, friend.getString(R.string.send)));
        assertEquals(friend.getString(R.string.alert_sp_enter_description), ShadowToast.getTextOfLatestToast());
        edit(page, "Description");
        PaymentJobsTest.type("Cinema");
        Login.tap(Login.find(page, friend.getString(R.string.send)));
        assertTrue(LoginJobsTest.toast(friend.getString(R.string.alert_sp_payment_request_sent)));
        Element req = last("sprequest");
        assertEquals("1 Cinema", req.getAttribute("fromClientId") + " " + req.getAttribute("description"));
        assertEquals("2 300", first(req, "client").getAttribute("toClient") + " " + first(req, "client").getAttribute("amount"));
    }

    /** Ana splits a 900 MKD bill with Marko and Elena: the bank holds one request asking each of them for 450 MKD. */
    @Test
    public void splitBill() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        View page = shareBill(sp, "900", "Pizza night");
        Login.tap(Login.find(page, sp.getString(R.string.share_bill)));
        assertTrue(LoginJobsTest.toast(sp.getString(R.string.alert_sp_payment_request_sent)));
        Element req = last("sprequest");
        assertEquals("1 Pizza night", req.getAttribute("fromClientId") + " " + req.getAttribute("description"));
        java.util.Set<String> asked = new java.util.TreeSet<>();
        NodeList to = req.getElementsByTagName("client");
        for (int i = 0; i < to.getLength(); i++)
            asked.add(((Element) to.item(i)).getAttribute("toClient") + " " + new BigDecimal(((Element) to.item(i)).getAttribute("amount")).stripTrailingZeros().toPlainString());
        assertEquals("[2 450, 3 450]", asked.toString());   // Marko and Elena (Social Pay knows customers by UserId)
    }

    /** A friend's share emptied on the list is refused with its message; no request goes out. */
    @Test
    public void zeroShareIsRefused() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        View page = shareBill(sp, "900", "Pizza night");
        android.widget.EditText share = ((android.widget.ListView) page.findViewById(R.id.lvFriends)).getChildAt(0).findViewById(R.id.tbSum);
        share.requestFocus();
        share.setText("");
        int requests = db().getElementsByTagName("sprequest").getLength();
        Login.tap(Login.find(page, sp.getString(R.string.share_bill)));
        assertEquals(sp.getString(R.string.alert_sp_enter_valid_amount), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, db().getElementsByTagName("sprequest").getLength());
    }

    /** Marko's request shows in Ana's received requests with its amount; she opens it and declines it. */
    @Test
    public void receivedRequestDeclined() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        tab(sp, sp.getString(R.string.requests));
        assertTrue(Login.until(() -> LoginJobsTest.texts(sp.getWindow().getDecorView()).contains("Football pitch\n600 MKD"), 10000));
        Login.drainStarted();
        Login.tap(Login.find(sp.getWindow().getDecorView(), "Football pitch"));
        Activity request = Login.build(Login.started(mk.com.stb.modules.DynamicContentPopupActivity.class, 3000));
        Login.idle(1000);
        shown(request, R.id.btnCancelRequest).performClick();
        assertTrue(LoginJobsTest.toast(sp.getString(R.string.alert_sp_payment_request_cancel)));
        Element part = first(find("sprequest", "id", "901"), "client");   // Ana's part of Marko's request
        assertEquals("3 1", part.getAttribute("status") + " " + part.getAttribute("canceledByClient"));
    }

    /** Ana pays Marko's request from her received requests: the order is carried out, her part is paid and the money moved. */
    @Test
    public void receivedRequestPaid() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        tab(sp, sp.getString(R.string.requests));
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Taxi home") != null, 10000));
        BigDecimal ana = balance("200000123456160"), marko = balance("200000234567138");
        Login.drainStarted();
        Login.tap(Login.find(sp.getWindow().getDecorView(), "Taxi home"));
        Activity request = Login.build(Login.started(mk.com.stb.modules.DynamicContentPopupActivity.class, 3000));
        Login.idle(1000);
        shown(request, R.id.btnProcessRequest).performClick();
        Login.otp();
        assertTrue(Login.until(() -> ((TextView) request.findViewById(R.id.lblResponse)).getText().toString().startsWith("The order has been carried out"), 5000));
        assertEquals(ana.subtract(new BigDecimal(250)), balance("200000123456160"));
        assertEquals(marko.add(new BigDecimal(250)), balance("200000234567138"));
        Element part = first(find("sprequest", "id", "902"), "client");   // Ana's part of Marko's request
        assertTrue(Login.until(() -> part.getAttribute("status").equals("2"), 3000));
        assertEquals(0, new BigDecimal(part.getAttribute("amountPaid")).compareTo(new BigDecimal(250)));
    }

    /** The History tab shows Ana's Social Pay payments, here the one Marko sent her. */
    @Test
    public void history() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        tab(sp, sp.getString(R.string.history));
        assertTrue(Login.until(() -> LoginJobsTest.texts(sp.getWindow().getDecorView()).contains("Concert tickets"), 10000));
    }

    /** Petra deactivates Social Pay from its side menu: the bank has it off and she is logged out. */
    @Test
    public void deactivate() throws Exception {
        LoginJobsTest.soap("petra", "Petra-2024", "ActivateService", "<mobileNumber>38972444555</mobileNumber>");
        Activity sp = socialPay("petra", "Petra-2024");
        LoginJobsTest.menu(sp, R.string.deactivate_sp);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(sp.getString(R.string.alert_sp_deactivate), ((TextView) confirm.findViewById(R.id.lblText)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
        Login.started(mk.com.stb.modules.home.MainActivity.class, 5000);
        assertEquals("", customer("petra").getAttribute("ActivatedServices"));
    }

    // - helpers

    /** Home → Social Pay tile (contacts permission granted) → login in Social Pay mode → the Social Pay login screen. */
    static Activity enter(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Login.submit(Login.screen(R.string.social_pay3), user, password, false);
        return Login.build(Login.started(SocialPayLoginActivity.class, 15000));
    }

    /** As {@link #enter}, for an active user: Social Pay's own screen opens (friends, share bill, requests, history). */
    static Activity socialPay(String user, String password) throws Exception {
        enter(user, password);
        return Login.build(Login.started(SocialPayActivity.class, 10000));
    }

    /** Taps the friend on the Friends tab; the friend's screen opens (pay, request, history), his bank account looked up. */
    static Activity friend(Activity sp, String name) throws Exception {
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), name) != null, 10000));
        Login.drainStarted();
        Login.tap(Login.find(sp.getWindow().getDecorView(), name));
        Activity friend = Login.build(Login.started(SPFriendsActivity.class, 3000));
        Login.idle(1500);
        return friend;
    }

    /** Share bill tab: Add friend → Marko and Elena ticked → Save; then the bill's amount and description. Returns the share page. */
    static View shareBill(Activity sp, String amount, String description) throws Exception {
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Elena") != null, 10000));
        tab(sp, sp.getString(R.string.share_bill));
        Login.drainStarted();
        Login.tap(Login.find(sp.getWindow().getDecorView(), sp.getString(R.string.menu_add_friend)));
        Activity pick = Login.build(Login.started(mk.com.stb.modules.DynamicContentActivity2.class, 3000));
        Login.tap(Login.find(pick.getWindow().getDecorView(), "Marko school"));
        Login.tap(Login.find(pick.getWindow().getDecorView(), "Elena"));
        pick.findViewById(R.id.btnSave).performClick();
        Login.idle(500);
        View page = page(sp, sp.getString(R.string.share_bill));
        edit(page, "Amount");
        PaymentJobsTest.type(amount);
        PaymentJobsTest.type(description);
        return page;
    }

    /** Taps the tab with this title. */
    static void tab(Activity a, String title) throws Exception {
        View v = Login.find(a.getWindow().getDecorView(), title);
        while (!(v instanceof com.google.android.material.tabs.TabLayout.TabView)) v = (View) v.getParent();
        v.performClick();
        Login.idle(1000);
    }

    /** The view with this id that the user sees (an earlier step's screen may still hold one with the same id). */
    static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = shown(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** The pager page holding this text (tabs keep their neighbours' pages alive). */
    static View page(Activity a, String text) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) if (Login.find(pager.getChildAt(i), text) != null) return pager.getChildAt(i);
        throw new AssertionError("no page shows " + text);
    }

    /** Facebook's Graph server can't be had: the SDK's https://graph.<domain>/... requests go to the stub server, other https hosts as before. */
    static synchronized void graphToStub() throws Exception {
        if (graphRouted) return;
        graphRouted = true;
        URL stub = new URL(Login.server()), https = new URL("https://localhost/");   // made before the factory: the JDK's own https handler
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (!u.getHost().startsWith("graph.")) return new URL(https, u.toExternalForm()).openConnection();
                URLConnection c = new URL(stub, u.getFile()).openConnection();
                c.setDoOutput(true);   // the SDK streams even its GETs; the JDK's connection (unlike Android's) then wants output on
                return c;
            }
        });
    }

    static boolean graphRouted;

    /** The code the stub bank "sent by SMS" to this phone. */
    static String sms(String phone) throws Exception {
        java.lang.reflect.Field f = Class.forName("StubServer").getDeclaredField("codes");
        f.setAccessible(true);
        return String.valueOf(((java.util.Map<?, ?>) f.get(null)).get(phone));
    }

    /** The stub bank's state (data.xml as the requests changed it). */
    static Element db() {
        try {
            java.lang.reflect.Field f = Class.forName("StubServer").getDeclaredField("db");
            f.setAccessible(true);
            return (Element) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Element customer(String user) {
        NodeList l = db().getElementsByTagName("customer");
        for (int i = 0; i < l.getLength(); i++) if (((Element) l.item(i)).getAttribute("UserName").equals(user)) return (Element) l.item(i);
        throw new AssertionError("no customer " + user);
    }

    static Element first(Element parent, String tag) {
        return (Element) parent.getElementsByTagName(tag).item(0);
    }

    static Element find(String tag, String attribute, String value) {
        NodeList l = db().getElementsByTagName(tag);
        for (int i = 0; i < l.getLength(); i++) if (((Element) l.item(i)).getAttribute(attribute).equals(value)) return (Element) l.item(i);
        throw new AssertionError("no " + tag + " " + value);
    }

    static Element last(String tag) {
        NodeList l = db().getElementsByTagName(tag);
        return (Element) l.item(l.getLength() - 1);
    }

    static BigDecimal balance(String account) {
        NodeList l = db().getElementsByTagName("account");
        for (int i = 0; i < l.getLength(); i++)
            if (((Element) l.item(i)).getAttribute("AccountNumber").equals(account)) return new BigDecimal(((Element) l.item(i)).getAttribute("balance"));
        throw new AssertionError("no account " + account);
    }

    /** Taps the form's row with this label; the field editor opens (typed into with {@link PaymentJobsTest#type}). */
    static void edit(View form, String row) throws Exception {
        Login.drainStarted();
        Login.tap(Login.find(form, row));
        PaymentJobsTest.editor = (mk.com.stb.modules.mbanking.payments.EditPaymentFieldActivity)
                Login.build(Login.started(mk.com.stb.modules.mbanking.payments.EditPaymentFieldActivity.class, 2000));
    }
}
