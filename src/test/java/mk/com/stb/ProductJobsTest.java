package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.fragments.BlueMasterHolderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mk.com.stb.modules.DynamicContentWhiteActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.my_products.MyProductDetailsActivity;
import mk.com.stb.modules.mbanking.unallocated_inflows.UnallocatedInflowsActivity;
import mk.com.stb.modules.mbanking.vouchers.VoucherActivity;

/** Jobs of products, cards and applications, run against the stub server. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that lists lay out all their rows
@Config(qualifiers = "h1600dp")
public class ProductJobsTest {

    @Before
    public void english() {
        Login.english();
    }

    /** My products lists the loan, the cards and the deposit; the loan shows its repayment schedule and its list of payments. */
    @Test
    public void myProductsAndRepaymentSchedule() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_proizvodi));
        String products = LoginJobsTest.texts(page(home));
        assertTrue(products, products.contains("Consumer loan\nApproved amount: 300,000.00 MKD") && products.contains("Visa Classic\nStatus: Active")
                && products.contains("Maestro debit") && products.contains("Term deposit\nAmount: 2,000.00 EUR"));
        Activity loan = open(home, page(home), "Consumer loan", MyProductDetailsActivity.class);
        assertTrue(PaymentJobsTest.text(loan).contains("LD2301234"));
        Login.tap(Login.find(loan.getWindow().getDecorView(), loan.getString(R.string.amortizacionen_plan)));
        Login.idle(1000);
        // 300,000.00 at 7.5 % over 60 months: 6,011.38 a month, 1,875.00 interest and 4,136.38 principal in the first
        String plan = PaymentJobsTest.text(loan);
        assertTrue(plan, plan.contains("Repayment term: 60") && plan.contains("15.04.2023\n6011.38\n295863.62"));
        loan.onBackPressed();
        Login.idle(300);
        Login.tap(Login.find(loan.getWindow().getDecorView(), loan.getString(R.string.lista_na_uplati)));
        Login.idle(1500);
        // the list of payments: what came into the repayment account in the last month, outflows left out
        String payments = PaymentJobsTest.text(loan);
        assertTrue(payments, payments.contains("Vardar Soft\n62,000.00") && !payments.contains("Telekom"));
    }

    /** Blocking a card after the OTP shows it blocked, also on the next load of My products; unblocking restores it. */
    @Test
    public void blockAndUnblockCard() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_proizvodi));
        Activity card = open(home, page(home), "Visa Classic", MyProductDetailsActivity.class);
        assertEquals(home.getString(R.string.msg_block), confirmWithOtp(card, R.string.blokiraj));
        assertEquals("The card has been blocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(PaymentJobsTest.text(card).contains("Status\nBlocked") && PaymentJobsTest.text(card).contains(home.getString(R.string.deblokiraj)));
        card.onBackPressed();
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_smetki));
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_proizvodi));
        assertTrue(LoginJobsTest.texts(page(home)).contains("Visa Classic\nStatus: Blocked"));

        card = open(home, page(home), "Visa Classic", MyProductDetailsActivity.class);
        assertEquals(home.getString(R.string.msg_deblock), confirmWithOtp(card, R.string.deblokiraj));
        assertEquals("The card has been unblocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(PaymentJobsTest.text(card).contains("Status\nActive"));
    }

    /** A limit moved on its seek bar and saved with the OTP is what the next GetCardLimits shows. */
    @Test
    public void changeCardLimit() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_proizvodi));
        Activity card = open(home, page(home), "Maestro debit", MyProductDetailsActivity.class);
        Activity limits = open(card, card.getWindow().getDecorView(), card.getString(R.string.limit_settings), DynamicContentWhiteActivity.class);
        assertTrue(PaymentJobsTest.text(limits).contains("Cash\n20,000.00\n20,000.00"));
        SeekBar bar = Login.find(limits.getWindow().getDecorView(), SeekBar.class);
        bar.setProgress(35); // steps of 1,000
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ((BlueMasterActivity) limits).actiontoolbar.getMenu().performIdentifierAction(R.id.btnSave, 0);
        Login.otp();
        assertEquals("The card limits have been changed.", ShadowToast.getTextOfLatestToast());
        assertTrue(PaymentJobsTest.text(limits), PaymentJobsTest.text(limits).contains("Cash\n35,000.00\n35,000.00"));
    }

    /** A term deposit filled in on the Apply tab, saved and signed, opens: it is among My products and its amount left the account. */
    @Test
    public void openTermDeposit() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        SocialPayJobsTest.tab(home, home.getString(R.string.apliciraj));
        Activity form = open(home, page(home), home.getString(R.string.term_deposit), DynamicContentWhiteActivity.class);
        select(form, R.id.spinCurrency, "MKD");
        select(form, R.id.spinDepositType, "12 months");
        select(form, R.id.spinAccounts, "200000678901246");
        select(form, R.id.spinCapitalization, "At maturity");
        // the amount starts at the offer's minimum
        assertTrue(PaymentJobsTest.text(form), PaymentJobsTest.text(form).contains("30,000.00\nAmount") && PaymentJobsTest.text(form).contains("2.5%\nInterest rate"));
        // the maturity date is the one the bank gives for the term, not the deposit date
        String due = java.time.LocalDate.now().plusMonths(12).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        assertTrue(PaymentJobsTest.text(form), PaymentJobsTest.text(form).contains(due + "\n" + form.getString(R.string.datum_na_dospevanje)));
        Login.tap(Login.find(form.getWindow().getDecorView(), "Save"));
        Login.idle(1000);
        assertEquals("The draft has been saved.", message());
        Login.tap(Login.find(form.getWindow().getDecorView(), "Sign"));
        Login.otp();
        String opened = message();
        assertTrue(opened, opened.matches("The deposit DEP\\d+ has been opened\\."));

        SocialPayJobsTest.tab(home, home.getString(R.string.moi_proizvodi));
        assertTrue(LoginJobsTest.texts(page(home)).contains("Term deposit\nAmount: 30,000.00 MKD"));
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_smetki));
        pull(home);
        assertTrue(LoginJobsTest.texts(page(home)), LoginJobsTest.texts(page(home)).contains("Balance\n65,000.00"));
    }

    /** A deposit amount below the offer's minimum is refused by the bank: its message shows and no draft is kept. */
    @Test
    public void depositBelowMinimumRefused() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        SocialPayJobsTest.tab(home, home.getString(R.string.apliciraj));
        Activity form = open(home, page(home), home.getString(R.string.term_deposit), DynamicContentWhiteActivity.class);
        select(form, R.id.spinCurrency, "MKD");
        select(form, R.id.spinDepositType, "24 months");
        select(form, R.id.spinAccounts, "200000678901246");
        Login.idle(500);
        Login.tap(Login.find(form.getWindow().getDecorView(), form.getString(R.string.iznos)));
        Dialog amount = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tbText) != null) amount = d;
        ((EditText) amount.findViewById(R.id.tbText)).setText("1000");
        amount.findViewById(R.id.btnOk).performClick();
        Login.idle(300);
        assertTrue(PaymentJobsTest.text(form), PaymentJobsTest.text(form).contains("1,000.00\nAmount"));
        Login.tap(Login.find(form.getWindow().getDecorView(), "Save"));
        assertEquals("The amount is below the minimum of 30000 MKD.", message());
        assertTrue(Login.find(form.getWindow().getDecorView(), "Sign") == null);
    }

    /** Apply tab → Visa+ → the phone is linked to the chosen card with the SMS code; the alias is what GetVisaDirectAlias then answers. */
    @Test
    public void linkVisaPlusAlias() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        SocialPayJobsTest.tab(home, home.getString(R.string.apliciraj));
        Login.tap(Login.find(page(home), home.getString(R.string.visa_plus_profile)));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_activate).performClick();
        Activity link = open(home, null, null, DynamicContentWhiteActivity.class);
        RecyclerView cards = link.findViewById(R.id.cards_recycler_view);
        assertTrue(PaymentJobsTest.text(link), PaymentJobsTest.text(link).contains("Visa debit\n453201******4410"));
        link.findViewById(R.id.button_confirm).performClick();
        assertEquals(link.getString(R.string.must_select_card), ShadowToast.getTextOfLatestToast());
        Login.find(cards.getChildAt(0), android.widget.CheckBox.class).performClick();
        link.findViewById(R.id.button_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        Login.idle(1000);
        assertEquals(link.getString(R.string.otp_send_success), ShadowToast.getTextOfLatestToast());
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.code_edit_text)).setText(SocialPayJobsTest.sms("100006"));
        sms.findViewById(R.id.button_confirm).performClick();
        Activity done = open(link, null, null, DynamicContentWhiteActivity.class);
        String profile = PaymentJobsTest.text(done);
        assertTrue(profile, profile.contains("The Visa+ profile is active.\n076123456\nMobile number") && profile.contains("453201******4410\nCard number"));
    }

    /** The Visa Vero vouchers screen (side menu of a Visa Vero card account) lists the customer's vouchers. */
    @Test
    public void visaVeroVouchers() throws Exception {
        Login.as("ana", "Ana-2024");
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        Login.idle(1500);
        // the valid one under active, the used one after it
        String list = PaymentJobsTest.text(vouchers);
        assertTrue(list, list.matches("(?s).*4006381333931\n[0-9/]+\n500 ден\n.+\n4006381333948\n[0-9/]+\n1000 ден.*"));
    }

    /** The EUR account's side menu → Unallocated inflows → the inflow, given a purpose code and document number and sent with the
     *  OTP, is allocated: it leaves the list and its amount is credited to the account. */
    @Test
    public void allocateUnallocatedInflow() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        Activity account = StatementJobsTest.open(home, "200000123456257");
        LoginJobsTest.menu(account, R.string.unallocated_inflows);
        Activity inflows = open(account, null, null, UnallocatedInflowsActivity.class);
        assertTrue(PaymentJobsTest.text(inflows), PaymentJobsTest.text(inflows).contains("FT24310001\nInflow reference\n"));
        Login.tap(Login.find(inflows.getWindow().getDecorView(), "FT24310001"));
        Login.idle(1000);
        // the purpose code row opens the codes' spinner: 101 Export of goods, 201 Services, 601 Gift from abroad
        ((android.widget.Spinner) inflows.findViewById(R.id.spinOptions)).setSelection(1);
        Login.idle(200);
        Login.tap(Login.find(inflows.getWindow().getDecorView(), inflows.getString(R.string.document_number)));
        Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.tbText)).setText("INV-2024-117");
        number.findViewById(R.id.btnOk).performClick();
        Login.tap(inflows.findViewById(R.id.btnProcess));
        Login.otp();
        assertEquals("The inflow has been allocated.", ShadowToast.getTextOfLatestToast());
        assertTrue(PaymentJobsTest.text(inflows), PaymentJobsTest.text(inflows).contains("Allocated\nStatus\n201 - Services\nPurpose code\nINV-2024-117\n"));
        inflows.onBackPressed();
        Login.idle(300);
        ((SwipeRefreshLayout.OnRefreshListener) ((BlueMasterHolderFragment) ((BlueMasterActivity) inflows).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentHolder)).navigationApi.currentFragment).onRefresh();
        Login.idle(1000);
        assertTrue(PaymentJobsTest.text(inflows), !PaymentJobsTest.text(inflows).contains("FT24310001"));
        // 3,150.00 and the inflow's 450.00
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_smetki));
        pull(home);
        assertTrue(LoginJobsTest.texts(page(home)), LoginJobsTest.texts(page(home)).contains("3,600.00"));
    }

    /** With Google Wallet on the phone, a card's Google Pay row opens its Google Pay screen with the card GetSingleCardInfo returns.
     *  There the app hands over to the D1 SDK (D1Core.configure; then the OTP, getAuthorization's JWT and the push), which does not
     *  start in this build: its D1Task fails in a static initialiser, so the test stops at that hand-off. */
    @Test
    public void googlePayCardScreen() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        shadowOf(home.getPackageManager()).installPackage(wallet());
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_proizvodi));
        Activity card = open(home, page(home), "Visa debit", MyProductDetailsActivity.class);
        Login.tap(Login.find(card.getWindow().getDecorView(), "Google Pay"));
        org.robolectric.android.controller.ActivityController<DynamicContentWhiteActivity> opening
                = Robolectric.buildActivity(DynamicContentWhiteActivity.class, Login.started(DynamicContentWhiteActivity.class, 5000));
        Activity gpay = opening.get();
        try {
            opening.setup();
            Login.until(() -> PaymentJobsTest.text(gpay).contains("453201******4410"), 5000);
        } catch (ExceptionInInitializerError d1) {
            // the D1 SDK's hand-off, right after the card's details are filled in
            Login.idle(300);
        }
        assertTrue(PaymentJobsTest.text(gpay), PaymentJobsTest.text(gpay).contains("Credit card type\nVisa debit\nCard number\n453201******4410"));
    }

    /** Without Google Wallet on the phone, the card's Google Pay row opens Wallet's page in the Play Store instead. */
    @Test
    public void googlePayWithoutWalletOpensPlayStore() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        SocialPayJobsTest.tab(home, home.getString(R.string.moi_proizvodi));
        Activity card = open(home, page(home), "Visa debit", MyProductDetailsActivity.class);
        Login.tap(Login.find(card.getWindow().getDecorView(), "Google Pay"));
        assertEquals("market://details?id=" + wallet().packageName, shadowOf(card).getNextStartedActivity().getDataString());
    }

    static android.content.pm.PackageInfo wallet() {
        android.content.pm.PackageInfo wallet = new android.content.pm.PackageInfo();
        wallet.packageName = "com.google.android.apps.walletnfcrel";
        return wallet;
    }

    /** The text of the message dialog now showing; closes it. */
    static String message() throws Exception {
        Dialog[] shown = {null};
        assertTrue("no message", Login.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.lblText) != null) shown[0] = d;
            return shown[0] != null;
        }, 5000));
        String text = ((TextView) shown[0].findViewById(R.id.lblText)).getText().toString().trim();
        shown[0].findViewById(R.id.btnOk).performClick();
        return text;
    }

    /** Picks the entry showing this text in the spinner. */
    static void select(Activity a, int spinner, String text) throws Exception {
        android.widget.Spinner s = a.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++)
            if (String.valueOf(s.getItemAtPosition(i)).contains(text) || text.equals(name(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                Login.idle(200);
                return;
            }
        throw new AssertionError("no " + text + " in spinner");
    }

    static String name(Object o) {
        return o instanceof com.dalvitix.models.BlueListItem && ((com.dalvitix.models.BlueListItem) o).value instanceof com.dalvitix.models.NameValuePair
                ? ((com.dalvitix.models.NameValuePair) ((com.dalvitix.models.BlueListItem) o).value).getName() : String.valueOf(o);
    }

    /** Taps the action row, answers Yes in its confirmation and gives the OTP; returns the confirmation's text. */
    static String confirmWithOtp(Activity card, int action) throws Exception {
        Login.tap(Login.find(card.getWindow().getDecorView(), card.getString(action)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        String text = ((TextView) confirm.findViewById(R.id.lblText)).getText().toString();
        confirm.findViewById(R.id.btnOk).performClick();
        Login.otp();
        return text;
    }

    /** Taps the row showing this text (if any) and builds the activity of this type that is then started (others are skipped). */
    static <T extends Activity> T open(Activity from, View in, String text, Class<T> type) throws Exception {
        if (text != null) {
            assertTrue("no " + text, Login.until(() -> Login.find(in, text) != null, 5000));
            Login.tap(Login.find(in, text));
        }
        T a = type.cast(Login.build(Login.started(type, 5000)));
        Login.idle(700);
        return a;
    }

    /** Pulls the shown tab's list down to refresh it. */
    static void pull(MbankingActivity home) throws Exception {
        ViewPager pager = home.findViewById(R.id.view_pager);
        ((SwipeRefreshLayout.OnRefreshListener) ((BlueMasterHolderFragment) home.getTab(pager.getCurrentItem()).fragment).navigationApi.currentFragment).onRefresh();
        Login.idle(1000);
    }

    /** The page of the MbankingActivity's tabs now shown. */
    static View page(MbankingActivity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        return home.getTab(pager.getCurrentItem()).fragment.getView();
    }
}
