package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mk.com.stb.modules.DynamicContentPopupActivity;
import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.modules.log.LogActivity;
import mk.com.stb.modules.mbanking.login.IntroActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.mbanking.payments.epayment_handler.EpaymentHandlerActivity;
import mk.com.stb.modules.mbanking.social_pay.SPPaymentFragment;
import mk.com.stb.modules.mbanking.verify_card.VerifyCardActivity;

/** Entry points outside the home grid: e-payment files, pushes, Wallet, help, log. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    /** An .epay file opened from another app, before login: login comes first, then the order opens filled in. */
    @Test
    public void epayFileOpensFilledOrderAfterLogin() throws Exception {
        Login.server();
        Login.device();
        Uri file = Uri.parse("content://downloads/public/order.epay");
        shadowOf(app().getContentResolver()).registerInputStream(file, new ByteArrayInputStream(ORDER.getBytes(StandardCharsets.UTF_8)));
        Login.build(new Intent(Intent.ACTION_VIEW, file).setClass(app(), EpaymentHandlerActivity.class));
        LoginActivity login = (LoginActivity) Login.build(Login.started(LoginActivity.class, 3000));
        Login.submit(login, "ana", "Ana-2024", false);
        PaymentActivity pay = (PaymentActivity) Login.build(Login.started(PaymentActivity.class, 15000));
        assertEquals("200000234567138", PaymentJobsTest.field(pay, "field_nalogoprimac_smetka"));
        assertEquals("Rent 12/2026", PaymentJobsTest.field(pay, "field_cel_na_doznaka"));
        assertEquals("200000123456160", PaymentJobsTest.field(pay, "field_nalogodavac_smetka"));
    }

    /** A link to an .epay invoice is downloaded from its site and opens as a filled-in order. */
    @Test
    public void epayLinkIsDownloadedAndOpened() throws Exception {
        Login.as("ana", "Ana-2024");
        Login.drainStarted();
        Uri link = Uri.parse(Login.server() + "/invoices/pelister-118-2026.epay");
        Login.build(new Intent(Intent.ACTION_VIEW, link).setClass(app(), EpaymentHandlerActivity.class));
        PaymentActivity pay = (PaymentActivity) Login.build(Login.started(PaymentActivity.class, 15000));
        assertEquals("200000456789191", PaymentJobsTest.field(pay, "field_nalogoprimac_smetka"));
        assertEquals("Pelister Foods DOOEL", PaymentJobsTest.field(pay, "field_nalogoprimac_naziv"));
        assertEquals("3,480.00", PaymentJobsTest.field(pay, "field_iznos"));
    }

    /** A home-screen order shortcut (its order with the payer account) opens the order for that account. */
    @Test
    public void paymentShortcutOpensItsOrder() throws Exception {
        Login.as("ana", "Ana-2024");
        Login.drainStarted();
        String order = ORDER.replace("<Reason>", "<Payer><Name>Ana Petrovska</Name><BankName>Example Bank AD Skopje</BankName>"
                + "<Account>200000123456160</Account><RefNo></RefNo></Payer><Reason>");
        Login.build(new Intent("mk.com.stb.payment_shortcut").setClass(app(), EpaymentHandlerActivity.class)
                .putExtra("param_payment_shortcut_content", order));
        PaymentActivity pay = (PaymentActivity) Login.build(Login.started(PaymentActivity.class, 15000));
        assertEquals("200000234567138", PaymentJobsTest.field(pay, "field_nalogoprimac_smetka"));
        assertEquals("1,250.00", PaymentJobsTest.field(pay, "field_iznos"));
    }

    /** A file that is no order: the app says it cannot complete the e-payment and closes. */
    @Test
    public void brokenEpayFileIsRefused() throws Exception {
        Login.as("ana", "Ana-2024");
        Uri file = Uri.parse("content://downloads/public/broken.epay");
        shadowOf(app().getContentResolver()).registerInputStream(file, new ByteArrayInputStream("<html>not an order</html>".getBytes()));
        Activity handler = Login.build(new Intent(Intent.ACTION_VIEW, file).setClass(app(), EpaymentHandlerActivity.class));
        assertTrue(LoginJobsTest.toast(app().getString(R.string.alert_epayment_complete_error)));
        assertTrue(handler.isFinishing());
    }

    /** A OneSignal notification of type cortext, opened, leads to the mBanking login in Macedonian. */
    @Test
    public void cortextPushOpensLoginInMacedonian() throws Exception {
        Login.server();
        Login.device();
        Robolectric.buildActivity(MainActivity.class).setup();   // registers the app's opened-notification handler
        Login.drainStarted();
        OneSignal.opened(new JSONObject().put("type", "cortext").put("id", "71"));
        assertEquals("mk", app().getResources().getConfiguration().locale.getLanguage());
        java.util.List<String> started = new java.util.ArrayList<>();   // the latest first
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) started.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(java.util.List.of("LoginActivity", "MainActivity"), started);
    }

    /** Marko asks Ana for money in Social Pay; Ana, logged out and new to Social Pay on this phone, opens the push, logs in,
     *  sees his request and pays it: the order is carried out and her part is paid. */
    @Test
    public void paymentRequestPushOpensTheRequest() throws Exception {
        Login.english();
        String id = spRequest("marko:Marko-2024", "Dinner at Skopje", "1");
        Login.server();
        Login.device();
        Robolectric.buildActivity(MainActivity.class).setup();   // the app's home registered the push handler
        Login.drainStarted();
        OneSignal.opened(new JSONObject().put("type", "PaymentRequest").put("id", id));
        Login.build(Login.started(EpaymentHandlerActivity.class, 2000));
        Login.submit((LoginActivity) Login.build(Login.started(LoginActivity.class, 3000)), "ana", "Ana-2024", false);
        Intent popup = Login.started(DynamicContentPopupActivity.class, 15000);
        assertEquals(SPPaymentFragment.class, popup.getSerializableExtra("param_class_to_load"));   // "pay the request"
        Activity request = Login.build(popup);
        shows(request, "Marko Iliev");
        shows(request, "600 MKD\nDinner at Skopje");
        assertNotNull(SocialPayJobsTest.shown(request, R.id.btnCancelRequest));   // Decline
        SocialPayJobsTest.shown(request, R.id.btnProcessRequest).performClick();   // Pay
        Login.otp();
        assertTrue(Login.until(() -> ((TextView) request.findViewById(R.id.lblResponse)).getText().toString().startsWith("The order has been carried out"), 5000));
        org.w3c.dom.Element part = SocialPayJobsTest.first(SocialPayJobsTest.find("sprequest", "id", id), "client");   // Ana's part
        assertTrue(Login.until(() -> part.getAttribute("status").equals("2"), 3000));
    }

    /** A "payment" push opens that payment from the history or, when it paid a request, the request: one friend asked
     *  → the payment screen, several → the screen of the whole split. */
    @Test
    public void paymentPushOpensThePaymentOrItsRequest() throws Exception {
        Login.english();
        String one = spRequest("ana:Ana-2024", "Taxi", "2"), split = spRequest("ana:Ana-2024", "Lunch", "2", "3");
        String paidOne = paid(one), paidSplit = paid(split);   // Marko pays his part of each
        Login.as("ana", "Ana-2024");
        Login.drainStarted();
        Activity paid = opened(new JSONObject().put("type", "payment").put("id", paidSplit).put("fromRequest", split), mk.com.stb.modules.mbanking.social_pay.SPShareFragment.class);
        shows(paid, "Lunch\n");
        shows(paid, paid.getString(R.string.accepted_request) + "\n600\n");   // Marko's part, paid
        paid = opened(new JSONObject().put("type", "payment").put("id", "900"), SPPaymentFragment.class);
        shows(paid, paid.getString(R.string.payment_from));
        shows(paid, "Marko Iliev");
        shows(paid, "1,200 MKD\nConcert tickets");
        paid = opened(new JSONObject().put("type", "payment").put("id", paidOne).put("fromRequest", one), SPPaymentFragment.class);
        shows(paid, paid.getString(R.string.request_to));
        shows(paid, paid.getString(R.string.accepted_request) + "\n600 MKD\nTaxi");
    }

    /** Ana looks at the requests she sent; Marko declines hers and she taps the push: the list shows it declined. */
    @Test
    public void canceledRequestPushRefreshesSentRequests() throws Exception {
        String id = spRequest("ana:Ana-2024", "Taxi", "2");
        Activity sp = SocialPayJobsTest.socialPay("ana", "Ana-2024");
        SocialPayJobsTest.tab(sp, sp.getString(R.string.requests));
        Login.tap(Login.find(sp.getWindow().getDecorView(), sp.getString(R.string.sent_requests)));
        assertTrue(Login.until(() -> LoginJobsTest.texts(sp.getWindow().getDecorView()).contains("Taxi\n" + sp.getString(R.string.sent_request)), 10000));
        topsi("marko:Marko-2024", "cancelPaymentRequest&paymentRequest=" + id, null);
        OneSignal.opened(new JSONObject().put("type", "CanceledPaymentRequest").put("id", id));
        assertTrue(Login.until(() -> LoginJobsTest.texts(sp.getWindow().getDecorView()).contains("Taxi\n" + sp.getString(R.string.declined_request)), 10000));
    }

    /** Elena, in Ana's address book, turns Social Pay on; Ana on her friends list taps the push: Elena is listed. */
    @Test
    public void userActivatedPushRefreshesFriends() throws Exception {
        Robolectric.setupContentProvider(SocialPayJobsTest.AddressBook.class, android.provider.ContactsContract.AUTHORITY);
        LoginJobsTest.soap("elena", "Elena-2024", "DeactivateService", "");
        Activity sp = SocialPayJobsTest.socialPay("ana", "Ana-2024");
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Marko school") != null, 10000));
        assertNull(Login.find(sp.getWindow().getDecorView(), "Elena"));
        LoginJobsTest.soap("elena", "Elena-2024", "ActivateService", "<mobileNumber>075555666</mobileNumber>");
        OneSignal.opened(new JSONObject().put("type", "UserActivated"));
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Elena") != null, 10000));
    }

    /** Opens a push as the user taps it; returns the Social Pay popup it leads to, showing this screen. */
    static Activity opened(JSONObject push, Class<?> screen) throws Exception {
        OneSignal.opened(push);
        Login.idle(500);   // a "payment" push refreshes the accounts; Android shows the handler after it
        Login.build(Login.started(EpaymentHandlerActivity.class, 2000));
        Intent popup = Login.started(DynamicContentPopupActivity.class, 10000);
        assertEquals(screen, popup.getSerializableExtra("param_class_to_load"));
        return Login.build(popup);
    }

    /** The screen comes to show this text (the sender's name once the bank has named his account). */
    static void shows(Activity a, String text) throws InterruptedException {
        assertTrue(text, Login.until(() -> LoginJobsTest.texts(a.getWindow().getDecorView()).contains(text), 5000));
    }

    /** A Social Pay request ("user:password" asks these client ids, their UserIds, for 600 each) made on the stub; returns its id. */
    static String spRequest(String user, String description, String... clients) throws Exception {
        org.json.JSONArray list = new org.json.JSONArray();
        for (String client : clients) list.put(new JSONObject().put("toClient", client).put("amount", "600"));
        return topsi(user, "%5BcreatePaymentRequest%5D", new JSONObject().put("description", description).put("clientsList", list))
                .getJSONArray("PaymentRequest").getJSONObject(0).getString("id");
    }

    /** Marko pays his 600 of this request of Ana's; returns the payment's id. */
    static String paid(String request) throws Exception {
        return topsi("marko:Marko-2024", "createPayment&toClient=1&amount=600&paymentRequest=" + request, null).getJSONArray("Payments").getJSONObject(0).getString("ID");
    }

    /** A call of "user:password" to the stub's Social Pay API (another phone of that customer). */
    static JSONObject topsi(String user, String query, JSONObject body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Login.server() + "/topsipay/api.aspx?id=" + query).openConnection();
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(user.getBytes()));
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes());
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes()));
    }

    /** A data push from FCM or from HMS posts the authentication notification that opens the mToken login. */
    @Test
    public void dataPushPostsAuthenticationNotification() throws Exception {
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        Bundle data = new Bundle();
        data.putString("com.welrotec.msm", "challenge");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Notification n = shadowOf(nm).getNotification(MessagingServiceUtil.NOTIFICATION_ID);
        assertEquals("Baranje za avtentikacija", shadowOf(n).getContentText());
        assertEquals(LoginActivity.class.getName(), shadowOf(n.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(MyApp.getInstance().getIsFromSoftwareToken());
        nm.cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()   // app in the background: FCM hands over the intent
                .handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data));
        assertNotNull(shadowOf(nm).getNotification(MessagingServiceUtil.NOTIFICATION_ID));
        nm.cancelAll();
        Robolectric.buildService(MyHuaweiMessagingService.class).create().get()
                .onMessageReceived(new com.huawei.hms.push.RemoteMessage("{\"com.welrotec.msm\":\"challenge\"}"));
        assertNotNull(shadowOf(nm).getNotification(MessagingServiceUtil.NOTIFICATION_ID));
    }

    /** Google Wallet opens the app to activate a card but sends no card data: "No data". */
    @Test
    public void walletWithoutCardDataSaysNoData() throws Exception {
        Login.server();
        Login.build(new Intent("mk.com.stb.action.ACTIVATE_TOKEN").setClass(app(), VerifyCardActivity.class));
        assertTrue(LoginJobsTest.toast("No data"));
    }

    /** The customer verifies with her password, but Google Pay is off for her at the bank: Wallet gets "failure". */
    @Test
    public void walletActivationRefusedWhenGooglePayIsOff() throws Exception {
        Login.server();
        Login.device();
        String card = android.util.Base64.encodeToString("{\"tokenReferenceID\":\"DNITHE0000001\",\"panLast4\":\"4821\"}".getBytes(), 0);
        Activity wallet = Login.build(new Intent("mk.com.stb.a2a").setClass(app(), VerifyCardActivity.class).putExtra(Intent.EXTRA_TEXT, card));
        LoginJobsTest.type(wallet, R.id.tbUserName, "ana");
        LoginJobsTest.type(wallet, R.id.tbPassword, "Ana-2024");
        Login.tap(wallet.findViewById(R.id.btnLogin));
        assertTrue(Login.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10000));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Login.idle(100);
        assertTrue(wallet.isFinishing());
        assertEquals("failure", shadowOf(wallet).getResultIntent().getStringExtra("BANKING_APP_ACTIVATION_RESPONSE"));
    }

    /** An order as the bank's "share" writes it (no payer: the receiver pays from her own account). */
    static final String ORDER = "<?xml version=\"1.0\" encoding=\"utf-8\"?><STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/STBXML.xsd\">"
            + "<PaymentRq><PaymentInstrument>0</PaymentInstrument><ProcessingDate>2026-12-19</ProcessingDate><Reason>Rent 12/2026</Reason>"
            + "<Payee><Name>Marko Iliev</Name><BankName>Example Bank AD Skopje</BankName><Account>200000234567138</Account><RefNo>12</RefNo></Payee>"
            + "<Amount>1250.00</Amount><PP50Accounts></PP50Accounts><PP30ReasonCode>100</PP30ReasonCode><Place>mBanking</Place></PaymentRq></STBXML:Document>";

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** On first run the mBanking login opens the disclaimer; ticking "don't show again" and closing saves it. */
    @Test
    public void firstRunShowsIntroOnce() throws Exception {
        Activity login = Login.screen();
        Intent open = Login.started(IntroActivity.class, 2000);
        assertEquals(login.getString(R.string.disclamer_mbanking), open.getStringExtra("disclaimerUrl"));
        Activity intro = Login.build(open);
        Login.tap(intro.findViewById(R.id.cbIntro));
        Login.tap(intro.findViewById(R.id.btnClose));
        assertTrue(intro.isFinishing());
        assertTrue(MyApp.getInstance().getInstructions().get("inst_mbanking_intro"));
        Login.screen();
        Login.idle(200);
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(i.getComponent()).contains("IntroActivity"));
    }

    /** The FX rates list opens its coach marks once; the first page tells to pull down to refresh. */
    @Test
    public void fxRatesShowCoachMarks() throws Exception {
        Login.server();
        Login.english();
        Activity fx = PublicJobsTest.fromHome(RuntimeEnvironment.getApplication().getString(R.string.kursna_lista));
        Intent open = Login.started(InstructionsActivity.class, 2000);
        assertEquals("inst_fx_rates", open.getStringExtra("instructions_tag"));
        Activity marks = Login.build(open);
        assertTrue(LoginJobsTest.texts(marks.getWindow().getDecorView()), Login.find(marks.getWindow().getDecorView(),
                fx.getString(R.string.instr_pull_to_refresh_public)) != null);
        Login.tap(marks.findViewById(R.id.cbHide));
        Login.tap(marks.findViewById(R.id.imgClose));
        assertTrue(MyApp.getInstance().getInstructions().get("inst_fx_rates"));
        assertFalse(InstructionsActivity.startActivity(fx, "inst_fx_rates"));
    }

    /** The log screen (opened by a token's LogError) shows the app's log and re-reads it on refresh. */
    @Test
    public void logScreenShowsAppLog() throws Exception {
        MyApp.getInstance().getLogString().append("provisioning failed: 42\n");
        LogActivity.startActivity(RuntimeEnvironment.getApplication(), "caller");
        Activity log = Login.build(Login.started(LogActivity.class, 1000));
        TextView text = log.findViewById(R.id.log_file_textview);
        assertTrue(text.getText().toString().contains("provisioning failed: 42"));
        MyApp.getInstance().getLogString().append("second line\n");
        Login.tap(log.findViewById(R.id.refresh_btn));
        assertTrue(text.getText().toString().contains("second line"));
        assertNotNull(Login.find(log.getWindow().getDecorView(), "Log screen"));
    }
}
