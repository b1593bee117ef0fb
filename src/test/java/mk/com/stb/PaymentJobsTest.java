/*
 * Drives the app's payment forms end to end under Robolectric against the stub bank server,
 * through the screens a user taps. The open helper logs in, opens an account's screen, walks its
 * pager tabs until a list shows the named row, and keeps that account screen in the static info so
 * later tapRow calls can open other rows from it. The edit helper opens a form field's editor and
 * stores it in the static editor; each type call fills that editor and lets it move on to the next
 * field, so the type calls in a test follow the editor's field order. The process and send helpers
 * tap a form button, confirm any fee dialog and sign on the OTP screen. Balances are read from the
 * stub before and after an order to check what was booked.
 */
package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalvitix.models.BlueListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mk.com.stb.models.payments.PaymentField;
import mk.com.stb.modules.mbanking.AccountInfoActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.payments.EditPaymentFieldActivity;
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.mbanking.payments.reviews.CompletedPaymentsFilterActivity;

/**
 * Payment jobs (PP30, PP50, loan repayment, currency exchange, KTS with documents, own PP30 share, templates,
 * completed orders, Visa Direct), each from the account's Payments tab against the stub server, filled in through the app's own
 * field editor and signed through EnterOtpActivity (a phone without an mToken).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Runs before each test; the toasts, field values and labels asserted below are compared as
     * English text.
     */
    @Before
    public void english() {
        Login.english();
    }

    /**
     * The payee account is typed first and the payee name is read back straight after, so the name
     * comes from a lookup made while editing; the next type calls fill amount, reference and code
     * in the order the editor moves on.
     */
    @Test
    public void pp30ToAnotherCustomerIsExecuted() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "PP30 order");
        edit(pay, "field_nalogoprimac_smetka");
        type("200000234567138");   // Marko Iliev's account: the payee name comes from the bank
        assertEquals("Marko Iliev", field(pay, "field_nalogoprimac_naziv"));
        type("1500");              // amount
        type("0");                 // payee reference
        type("100");               // code: the purpose follows from it
        // BigDecimal keeps the stub's scale, so a balance of, for example, 10000.00 before must
        // read exactly "11500.00" after the order.
        java.math.BigDecimal before = new java.math.BigDecimal(balance("200000234567138"));
        process(pay);
        assertTrue(toast(), toast().contains("Order status: Completed"));
        assertEquals(before.add(new java.math.BigDecimal("1500.00")).toString(), balance("200000234567138"));
        assertTrue(text(pay), text(pay).contains("The order has been carried out - FT"));
    }

    /**
     * The rate is already filled when the form opens; 100 units at 61.75 give 6,175.00 in denars,
     * shown with a thousands separator.
     */
    @Test
    public void exchangeBuysEuroAtTheBanksRate() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "Currency exchange");
        assertEquals("61.75", field(pay, "field_kurs"));
        edit(pay, "field_iznos");
        type("100");
        assertEquals("6,175.00", field(pay, "field_iznos_vo_denari"));
        process(pay);
        assertTrue(toast(), toast().contains("Order status: Completed"));
    }

    @Test
    public void exchangeAmountBelowFiveIsRefused() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "Currency exchange");
        edit(pay, "field_iznos");
        type("3");
        // The amount of 3 is refused inside the editor itself, with no processing step: a toast
        // shows and the field stays empty.
        assertEquals("The amount must be at least 5.", toast());
        assertEquals("", field(pay, "field_iznos"));
    }

    @Test
    public void pp30PayeeAccountFailingTheControlDigitsIsRefused() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "PP30 order");
        edit(pay, "field_nalogoprimac_smetka");
        // This number differs from the accepted 200000234567138 only in its last digit, so the
        // refusal comes from checking the digits, not from the length.
        type("200000234567139");
        assertEquals("Invalid account number.", toast());
        assertEquals("", field(pay, "field_nalogoprimac_smetka"));
    }

    @Test
    public void pp50PublicRevenueOrderIsExecuted() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "PP50 order");
        edit(pay, "field_cel_na_doznaka");
        type("Property tax 2026");
        edit(pay, "field_iznos");
        type("2400");
        // Fields after the amount come in the editor's fixed order; the empty string leaves the
        // budget account blank, so only one of the two accounts is set.
        type("84012345678");       // payment account (11 characters)
        type("");                  // no budget account
        type("722315");            // revenue code
        type("00");                // programme
        process(pay);
        assertTrue(toast(), toast().contains("Order status: Completed"));
        assertTrue(text(pay), text(pay).contains("The order has been carried out - FT"));
    }

    @Test
    public void pp50WithBothPaymentAndBudgetAccountIsRefused() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "PP50 order");
        edit(pay, "field_uplatna_smetka");
        type("84012345678");
        type("100000000063095");
        // Both accounts pass the field editor one by one; the conflict is only reported when
        // Process is tapped, which is why no OTP step follows.
        pay.findViewById(R.id.btnProcess).performClick();
        assertEquals("Enter either a payment account or a budget account, not both.", toast());
    }

    @Test
    public void loanRepaymentCreditsTheCardAccount() throws Exception {
        // The payee name returned for this account is the customer's own, and its balance must
        // rise by exactly 2000.00.
        PaymentActivity pay = open("ana", "Ana-2024", 0, "Loan repayment");
        edit(pay, "field_nalogoprimac_smetka");
        type("200000123456354");   // her Visa card account
        assertEquals("Ana Petrovska", field(pay, "field_nalogoprimac_naziv"));
        type("2000");
        type("0");
        type("100");
        java.math.BigDecimal before = new java.math.BigDecimal(balance("200000123456354"));
        process(pay);
        assertTrue(toast(), toast().contains("Order status: Completed"));
        assertEquals(before.add(new java.math.BigDecimal("2000.00")).toString(), balance("200000123456354"));
    }

    @Test
    public void ownPp30IsSharedAsAnEpayFile() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "Share personal PP30");
        // The payee account is prefilled with the customer's own account before anything is typed.
        assertEquals("200000123456160", field(pay, "field_nalogoprimac_smetka"));
        edit(pay, "field_iznos");
        type("500");
        pay.findViewById(R.id.btnShare).performClick();
        Login.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();   // the share instructions
        Login.idle(300);
        // After Share and the instructions dialog the app starts a chooser; its wrapped intent
        // carries the order file as EXTRA_STREAM.
        Intent chooser = shadowOf(pay).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.toString(), file.toString().endsWith("/order.epay"));
        // The file is read directly from the URI's path, so this check needs the shared URI to
        // point to a local file.
        String epay = new String(java.nio.file.Files.readAllBytes(new java.io.File(file.getPath()).toPath()), "UTF-8");
        assertTrue(epay, epay.contains("<Account>200000123456160</Account>") && epay.contains("<Amount>500"));
    }

    @Test
    public void sepaOrderAbroadIsExecuted() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 1, "SEPA order");
        sepa(pay, "200");
        java.math.BigDecimal before = new java.math.BigDecimal(balance("200000123456257"));
        process(pay);
        assertTrue(toast(), toast().contains("Order status: Completed"));
        // The source account must fall by more than the 200 sent: the strict comparison fails if
        // it falls by exactly 200 or less.
        assertTrue(before.compareTo(new java.math.BigDecimal(balance("200000123456257")).add(new java.math.BigDecimal("200"))) > 0);
    }

    @Test
    public void savedOrderIsListedAmongTheOrders() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "PP30 order");
        edit(pay, "field_nalogoprimac_smetka");
        // No name comes back for an account at another bank, so the next type call fills the payee
        // name by hand.
        type("210000065432103");   // at another bank: the payee's name is typed
        type("EVN Makedonija");
        type("990");
        type("4411029");
        type("120");
        pay.findViewById(R.id.btnSave).performClick();
        Login.idle(200);
        // The message given is the latest toast, so a failure shows what the app said when no
        // confirmation dialog opened.
        assertNotNull(toast(), ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();   // "save the order?"
        Login.idle(1000);
        assertEquals("The order has been saved.", toast());
        // tapRow reuses the account screen kept by open, so the saved order is looked for under
        // the same account.
        String orders = text(tapRow("Completed orders"));
        assertTrue(orders, orders.contains("EVN Makedonija") && orders.contains("990"));
    }

    /** The orders filter's last status, accepted by the bank, leaves out an order that is only saved. */
    @Test
    public void ordersFilteredByAcceptedByTheBankLeaveOutASavedOrder() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "PP30 order");
        edit(pay, "field_nalogoprimac_smetka");
        type("210000065432103");
        type("Vodovod Skopje");
        type("640");
        type("4411029");
        type("120");
        pay.findViewById(R.id.btnSave).performClick();
        Login.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Login.idle(1000);
        Activity orders = tapRow("Completed orders");
        assertTrue(text(orders), text(orders).contains("Vodovod Skopje"));
        orders.findViewById(R.id.btnFilter).performClick();
        // The filter screen is built from the intent the orders list started; the status spinner
        // is then set to position 8 and Show reloads the list, which must leave out the order just
        // saved.
        Activity filter = Robolectric.buildActivity(CompletedPaymentsFilterActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        ((android.widget.Spinner) filter.findViewById(R.id.spinPaymentStatus)).setSelection(8);   // "Accepted by the bank"
        filter.findViewById(R.id.btnShow).performClick();
        Login.idle(1500);
        assertTrue(text(orders), !text(orders).contains("Vodovod Skopje"));
    }

    @Test
    public void templateSavedIsListedAndDeleted() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 0, "PP30 order");
        edit(pay, "field_nalogoprimac_smetka");
        type("500000011122241");
        type("Telekom");
        type("990");
        type("0");
        type("120");
        android.widget.Spinner more = pay.findViewById(R.id.spinOptions);   // "See more"
        // The loop starts at position 1, so the spinner's first entry is never picked; choosing
        // the entry labelled "Save as template" opens a field editor for the template's name.
        for (int i = 1; i < more.getAdapter().getCount(); i++)
            if (((mk.com.stb.models.payments.StatusOption) ((BlueListItem) more.getAdapter().getItem(i)).value).getLabel().equals("Save as template"))
                more.setSelection(i);
        Login.idle(300);
        // The static editor is replaced here, so the next type call fills this editor's name field
        // and not the form's last field.
        editor = Robolectric.buildActivity(EditPaymentFieldActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        Login.idle(300);
        type("Phone bill");        // the template's name
        assertEquals("The template has been saved.", toast());
        Activity templates = tapRow("My templates");
        ListView lv = Login.find(templates.getWindow().getDecorView(), ListView.class);
        View row = null;
        // Rows are made through the adapter's getView rather than read from the screen, so a
        // template below the visible part of the list is still found; the last matching row wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (v != null && "Phone bill".equals(String.valueOf(((TextView) v.findViewById(R.id.lblText)).getText()))) row = v;
        }
        assertNotNull("template not listed", row);
        row.findViewById(R.id.btnDelete).performClick();
        Login.idle(1000);
        assertEquals("The template has been deleted.", toast());
    }

    @Test
    public void ktsDocumentsAreTakenAsPdfJpegOrPngOnly() throws Exception {
        PaymentActivity pay = open("ana", "Ana-2024", 1, "SEPA order");
        sepa(pay, "6000");         // above 5000 EUR the order needs its documents
        pay.findViewById(R.id.btnSave).performClick();
        Login.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Login.idle(1500);
        // Documents are attached to the saved order, so the save and its confirmation come first.
        pay.findViewById(R.id.btnAttachments).performClick();
        Login.idle(800);
        // attach gives both files a .bin name, so only their content tells the PDF from the plain
        // text.
        assertEquals("text", "The document could not be uploaded.", attach(pay, "plain text, not a document"));
        assertEquals("pdf", "The document has been uploaded.", attach(pay, "%PDF-1.4 invoice"));
    }

    /** Payments tab → Visa Direct → a contact whose phone is a Visa Direct alias → amount → Send → fee → OTP. */
    @Test
    public void visaDirectToAContactsPhoneIsSent() throws Exception {
        // The permission and the address book are set up before the screen opens, so the contact
        // list is filled on its first read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AddressBook());
        Activity contacts = open("ana", "Ana-2024", 0, "Visa Direct payment");
        RecyclerView all = contacts.findViewById(R.id.rvAll);
        assertTrue("no contact listed", Login.until(() -> all.getChildCount() > 0, 5000));
        all.getChildAt(0).performClick();   // Marko: his number is registered for Visa Direct
        // Tapping the contact starts the payment form; it is built from that intent, and the payee
        // name read next is the one found for the contact's phone number.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        Login.idle(1000);
        assertEquals("Marko Iliev", field(pay, "field_visa_nalogoprimac_naziv"));
        edit(pay, "field_iznos");
        type("1000");
        java.math.BigDecimal before = new java.math.BigDecimal(balance("200000234567138"));
        // This form is sent with its own send button; the payee's balance must rise by exactly
        // 1000.00.
        process(pay, R.id.button_send_money);
        assertEquals(before.add(new java.math.BigDecimal("1000.00")).toString(), balance("200000234567138"));   // his card's account
        assertTrue(text(pay), text(pay).contains("The order has been carried out - "));
    }

    @Test
    public void visaDirectCardNumberOfOtherThanSixteenDigitsIsRefused() throws Exception {
        Activity contacts = open("ana", "Ana-2024", 0, "Visa Direct payment");
        contacts.findViewById(R.id.button_send_money).performClick();   // to a card number instead of a contact
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        Login.idle(1000);
        edit(pay, "field_visa_nalogoprimac_broj_karticka");
        // Twelve digits are refused inside the editor, which leaves the field empty.
        type("417500000021");
        assertEquals("Invalid input: Recipient card number", toast());
        assertEquals("", field(pay, "field_visa_nalogoprimac_broj_karticka"));
    }

    /** Contacts permission denied, then a pull to refresh on Visa Direct: nothing is read and the spinner stops. */
    @Test
    public void visaDirectRefreshWithoutContactsPermissionStops() throws Exception {
        // The address book is registered but the permission is never granted, so every query
        // throws SecurityException; the refresh indicator must still end up off.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AddressBook());
        Activity contacts = open("ana", "Ana-2024", 0, "Visa Direct payment");
        PublicJobsTest.pullToRefresh(contacts);
        assertTrue("still refreshing", !((SwipeRefreshLayout) contacts.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    /** Visa Direct left (back) while its contacts are still being read: the app goes on without a crash. */
    @Test
    public void visaDirectLeftWhileContactsAreReadDoesNotCrash() throws Exception {
        Activity first = open("ana", "Ana-2024", 0, "Visa Direct payment");   // no permission yet: nothing read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AddressBook());
        Throwable[] crash = {null};
        // Exceptions thrown on any thread without its own handler are recorded instead of ending
        // the run; the finally block resets the handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        // A latch with a count of one makes each query block until it is counted down.
        AddressBook.reading = new java.util.concurrent.CountDownLatch(1);   // a long address book, still being read
        try {
            // A second copy of the screen is built from the same intent and taken through pause,
            // stop and destroy while its contact read waits on the latch; releasing the latch
            // afterwards lets that read finish after the screen is gone.
            Robolectric.buildActivity(first.getClass(), first.getIntent()).setup().pause().stop().destroy();
            AddressBook.reading.countDown();
            Login.idle(1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // null means no uncaught exception was recorded on any thread during the read.
        assertEquals(null, crash[0]);
    }

    /** The phone's address book: one contact, Marko, 071 333 444; like the system's, it is read only with the contacts permission. */
    static class AddressBook extends android.content.ContentProvider {
        /**
         * Starts at a count of zero, so await returns at once and queries run unblocked unless a
         * test swaps in a latch with a count.
         */
        static java.util.concurrent.CountDownLatch reading = new java.util.concurrent.CountDownLatch(0);

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            try {
                // The wait comes before the permission check, so a permission granted while a
                // query waits is honoured when it resumes.
                reading.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Throws the same exception type the system provider throws without the permission,
            // which the app has to handle.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_CONTACTS) != android.content.pm.PackageManager.PERMISSION_GRANTED)
                throw new SecurityException("Permission Denial: reading contacts requires android.permission.READ_CONTACTS");
            // Phone-number queries are told apart by their URI prefix: they get one number column,
            // all other queries get id, name and has-number columns, each cursor with a single
            // row.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            android.database.MatrixCursor c = new android.database.MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(phones ? new Object[]{"071 333 444"} : new Object[]{1, "Marko", 1});
            return c;
        }

        /**
         * The remaining operations do nothing; the screens under test only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** In the attachments dialog taps Add and picks a file with this content; returns the message shown. */
    static String attach(PaymentActivity pay, String content) throws Exception {
        // Add starts a picker for a result; the result is then delivered by hand with a file URI,
        // as if a file had been picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddAttachment).performClick();
        Login.idle(200);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(pay).getNextStartedActivityForResult();
        java.io.File f = java.io.File.createTempFile("doc", ".bin");
        // ISO-8859-1 writes each character as one byte, so the text's leading characters become
        // the file's first bytes unchanged.
        java.nio.file.Files.write(f.toPath(), content.getBytes("ISO-8859-1"));
        shadowOf(pay).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        Login.idle(1000);
        // The returned toast is the upload outcome the app shows after handling the picked file.
        return toast();
    }

    /** Fills the SEPA form: payee in Germany, purpose, purpose code, amount. */
    void sepa(PaymentActivity pay, String amount) throws Exception {
        // After the IBAN the editor moves through BIC, name, street and city, so these five type
        // calls must stay together and in this order.
        edit(pay, "field_kts_primac_smetka_iban");
        type("DE89370400440532013000");
        type("COBADEFFXXX");
        type("MAX MUSTER");
        type("HAUPTSTRASSE 1");
        type("BERLIN");
        edit(pay, "field_kts_cel_na_plakanje");
        type("INVOICE 17");
        edit(pay, "field_kts_sifra");
        type("2101");              // purpose code: its description follows from the bank's list
        // The description is not typed: the app fills it from the purpose code.
        assertEquals("Payment for imported goods", field(pay, "field_kts_sifra_opis"));
        edit(pay, "field_iznos");
        type(amount);
    }

    // - helpers: the user's taps

    static EditPaymentFieldActivity editor;

    /** Logs in, taps the account at index, its Payments tab row named row, and returns the screen that opens. */
    static AccountInfoActivity info;

    /**
     * Each pager page is made current and given time to lay out, because rowList only finds lists
     * that are shown; the first page holding the row wins, and the account screen stays in the
     * static info for later tapRow calls. Throws AssertionError when no tab has the row.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String user, String password, int account, String row) throws Exception {
        MbankingActivity home = Login.as(user, password);
        ListView accounts = Login.find(home.getWindow().getDecorView(), ListView.class);
        // The account index is passed as both position and id; getChildAt only returns laid-out
        // rows, so the index must be within the rows the home list shows.
        accounts.performItemClick(accounts.getChildAt(account), account, account);
        Login.idle(200);
        info = Robolectric.buildActivity(AccountInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Login.idle(500);
        ViewPager pager = Login.find(info.getWindow().getDecorView(), ViewPager.class);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            Login.idle(500);
            ListView lv = rowList(info.getWindow().getDecorView(), row);
            // The cast to T is unchecked: the caller's declared type must match the screen the row
            // opens, or a ClassCastException follows at the call site.
            if (lv != null) return (T) tapRow(row);
        }
        throw new AssertionError("no row " + row + " on the account's tabs");
    }

    /** Back on the account screen, taps its Payments tab row named row and returns the activity that opens. */
    static Activity tapRow(String row) throws Exception {
        // Depends on info set by an earlier open call; the started activity's class is resolved
        // from its name, so the same helper returns forms, lists or contact screens alike.
        ListView lv = rowList(info.getWindow().getDecorView(), row);
        int p = position(lv, row);
        lv.performItemClick(lv.getChildAt(p), p, p);
        Login.idle(200);
        Intent next = shadowOf(info).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Login.idle(1500);
        return a;
    }

    /** Taps the form's row of the named field; its editor opens. */
    static void edit(PaymentActivity pay, String name) throws Exception {
        // The last list item whose PaymentField has this name is used; the editor built from the
        // started intent goes into the static editor that type fills.
        ListView lv = Login.find(pay.getWindow().getDecorView(), ListView.class);
        int p = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (value(lv, i) instanceof PaymentField && ((PaymentField) value(lv, i)).getName().equals(name)) p = i;
        lv.performItemClick(lv.getChildAt(p), p, p);
        Login.idle(100);
        Intent next = shadowOf(pay).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditPaymentFieldActivity.class, next).setup().get();
        Login.idle(300);
    }

    /** Types into the open field editor and taps "Enter and continue"; the editor moves on to the next field. */
    static void type(String text) throws Exception {
        ((EditText) editor.findViewById(R.id.tbField)).setText(text);
        ((LinearLayout) editor.findViewById(R.id.layout_buttons)).getChildAt(0).performClick();
        // The wait lets the editor load its next field before the following type call.
        Login.idle(800);
    }

    /** Taps Process, confirms the fee dialog (when one shows), and signs with an OTP on EnterOtpActivity. */
    static void process(PaymentActivity pay) throws Exception {
        process(pay, R.id.btnProcess);
    }

    /** As {@link #process(PaymentActivity)}, tapping the form's button with this id. */
    static void process(PaymentActivity pay, int button) throws Exception {
        // The button's own fee dialog is handled in send before the OTP screen is reached.
        send(pay, button);
        Login.idle(300);
        EnterOtpActivity otp = Login.otp();
        // The extra defaults to true, so when the OTP screen's intent lacks it the confirmation
        // dialog is still expected and its OK tapped.
        if (otp.getIntent().getBooleanExtra("param_activity_extras", true))   // "process the order?" when the screen asks it
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Login.idle(1500);
    }

    /** Taps the form's button with this id and confirms the fee dialog (when one shows). */
    static void send(PaymentActivity pay, int button) throws Exception {
        // The fee dialog is confirmed only when the latest dialog is showing and has an OK button;
        // otherwise the tap alone is the whole step.
        pay.findViewById(button).performClick();
        Login.idle(1000);
        Dialog fee = ShadowDialog.getLatestDialog();
        if (fee != null && fee.isShowing() && fee.findViewById(R.id.btnOk) != null) fee.findViewById(R.id.btnOk).performClick();
    }

    /** The stub bank's balance of an account (its state after the order). */
    static String balance(String account) throws Exception {
        // The string form is compared with BigDecimal sums in the tests, so the stub's scale must
        // match, as in "11500.00".
        return SocialPayJobsTest.balance(account).toString();
    }

    static String toast() {
        // Reads the latest toast shown, so a test expecting a new message sees the previous one if
        // none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the value of the first field with this name, or null when the form has no such
     * field, keeping an absent field apart from an empty one.
     */
    static String field(PaymentActivity pay, String name) {
        ListView lv = Login.find(pay.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (value(lv, i) instanceof PaymentField && ((PaymentField) value(lv, i)).getName().equals(name))
                return ((PaymentField) value(lv, i)).getValue();
        return null;
    }

    /**
     * Items wrapped in BlueListItem are unwrapped to their value, so callers see PaymentField
     * objects or row labels directly.
     */
    static Object value(ListView lv, int i) {
        Object o;
        try {
            o = lv.getAdapter().getItem(i);
        } catch (IndexOutOfBoundsException e) {   // an adapter that counts a row it doesn't hold yet
            return null;
        }
        return o instanceof BlueListItem ? ((BlueListItem) o).value : o;
    }

    /**
     * Compares the string form of each item's value and returns the first matching position, or -1
     * when none matches.
     */
    static int position(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(value(lv, i)))) return i;
        return -1;
    }

    /**
     * Depth-first search of the view tree: only a ListView that is shown and holds a row with this
     * text matches, so lists on hidden pager pages are skipped and the first match in child order
     * is returned, or null.
     */
    static ListView rowList(View v, String text) {
        if (v instanceof ListView && v.isShown() && position((ListView) v, text) >= 0) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = rowList(((ViewGroup) v).getChildAt(i), text);
                if (l != null) return l;
            }
        return null;
    }

    /**
     * Joins the texts of the whole window through LoginJobsTest.texts, for contains checks and as
     * assertion messages.
     */
    static String text(Activity a) {
        return LoginJobsTest.texts(a.getWindow().getDecorView());
    }
}
