package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.fragments.BlueMasterHolderFragment;
import com.google.android.material.tabs.TabLayout;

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
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.unallocated_inflows.UnallocatedInflowsActivity;
import mk.com.stb.modules.mbanking.vouchers.VoucherActivity;

/** Jobs of products, cards and applications (issue 19), run against the stub server. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that lists lay out all their rows
@Config(qualifiers = "h1600dp")
public class ProductJobsTest {

    /** M14: My products lists the loan, the cards and the deposit; the loan shows its repayment schedule and its list of payments. */
    @Test
    public void myProductsAndRepaymentSchedule() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        tab(home, R.string.moi_proizvodi);
        String products = LoginJobsTest.texts(page(home));
        assertTrue(products, products.contains("Consumer loan\nApproved amount: 300,000.00 MKD") && products.contains("Visa Classic\nStatus: Active")
                && products.contains("Maestro debit") && products.contains("Term deposit\nAmount: 2,000.00 EUR"));
        Activity loan = open(home, page(home), "Consumer loan", MyProductDetailsActivity.class);
        assertTrue(screen(loan).contains("LD2301234"));
        Login.tap(Login.find(loan.getWindow().getDecorView(), loan.getString(R.string.amortizacionen_plan)));
        Login.idle(1000);
        // 300,000.00 at 7.5 % over 60 months: 6,011.38 a month, 1,875.00 interest and 4,136.38 principal in the first
        String plan = screen(loan);
        assertTrue(plan, plan.contains("Repayment term: 60") && plan.contains("15.04.2023\n6011.38\n295863.62"));
        loan.onBackPressed();
        Login.idle(300);
        Login.tap(Login.find(loan.getWindow().getDecorView(), loan.getString(R.string.lista_na_uplati)));
        Login.idle(1500);
        // the list of payments: what came into the repayment account in the last month, outflows left out
        String payments = screen(loan);
        assertTrue(payments, payments.contains("Vardar Soft\n62,000.00") && !payments.contains("Telekom"));
    }

    /** M15: blocking a card after the OTP shows it blocked, also on the next load of My products; unblocking restores it. */
    @Test
    public void blockAndUnblockCard() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        tab(home, R.string.moi_proizvodi);
        Activity card = open(home, page(home), "Visa Classic", MyProductDetailsActivity.class);
        assertEquals(home.getString(R.string.msg_block), confirmWithOtp(card, R.string.blokiraj));
        assertEquals("The card has been blocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(card).contains("Status\nBlocked") && screen(card).contains(home.getString(R.string.deblokiraj)));
        card.onBackPressed();
        tab(home, R.string.moi_smetki);
        tab(home, R.string.moi_proizvodi);
        assertTrue(LoginJobsTest.texts(page(home)).contains("Visa Classic\nStatus: Blocked"));

        card = open(home, page(home), "Visa Classic", MyProductDetailsActivity.class);
        assertEquals(home.getString(R.string.msg_deblock), confirmWithOtp(card, R.string.deblokiraj));
        assertEquals("The card has been unblocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(card).contains("Status\nActive"));
    }

    /** M16: a limit moved on its seek bar and saved with the OTP is what the next GetCardLimits shows. */
    @Test
    public void changeCardLimit() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        tab(home, R.string.moi_proizvodi);
        Activity card = open(home, page(home), "Maestro debit", MyProductDetailsActivity.class);
        Activity limits = open(card, card.getWindow().getDecorView(), card.getString(R.string.limit_settings), DynamicContentWhiteActivity.class);
        assertTrue(screen(limits).contains("Cash\n20,000.00\n20,000.00"));
        SeekBar bar = find(limits.getWindow().getDecorView(), SeekBar.class);
        bar.setProgress(35); // steps of 1,000
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ((BlueMasterActivity) limits).actiontoolbar.getMenu().performIdentifierAction(R.id.btnSave, 0);
        otp(limits);
        assertEquals("The card limits have been changed.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(limits), screen(limits).contains("Cash\n35,000.00\n35,000.00"));
    }

    /** M18: a term deposit filled in on the Apply tab, saved and signed, opens: it is among My products and its amount left the account. */
    @Test
    public void openTermDeposit() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        tab(home, R.string.apliciraj);
        Activity form = open(home, page(home), home.getString(R.string.term_deposit), DynamicContentWhiteActivity.class);
        select(form, R.id.spinCurrency, "MKD");
        select(form, R.id.spinDepositType, "12 months");
        select(form, R.id.spinAccounts, "200000678901246");
        select(form, R.id.spinCapitalization, "At maturity");
        // the amount starts at the offer's minimum
        assertTrue(screen(form), screen(form).contains("30,000.00\nAmount") && screen(form).contains("2.5%\nInterest rate"));
        Login.tap(Login.find(form.getWindow().getDecorView(), "Save"));
        Login.idle(1000);
        assertEquals("The draft has been saved.", message());
        Login.tap(Login.find(form.getWindow().getDecorView(), "Sign"));
        otp(form);
        String opened = message();
        assertTrue(opened, opened.matches("The deposit DEP\\d+ has been opened\\."));

        tab(home, R.string.moi_proizvodi);
        assertTrue(LoginJobsTest.texts(page(home)).contains("Term deposit\nAmount: 30,000.00 MKD"));
        tab(home, R.string.moi_smetki);
        pull(home);
        assertTrue(LoginJobsTest.texts(page(home)), LoginJobsTest.texts(page(home)).contains("Balance\n65,000.00"));
    }

    /** A deposit amount below the offer's minimum is refused by the bank: its message shows and no draft is kept. */
    @Test
    public void depositBelowMinimumRefused() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        tab(home, R.string.apliciraj);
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
        assertTrue(screen(form), screen(form).contains("1,000.00\nAmount"));
        Login.tap(Login.find(form.getWindow().getDecorView(), "Save"));
        assertEquals("The amount is below the minimum of 30000 MKD.", message());
        assertTrue(Login.find(form.getWindow().getDecorView(), "Sign") == null);
    }

    /** M19: Apply tab → Visa+ → the phone is linked to the chosen card with the SMS code; the alias is what GetVisaDirectAlias then answers. */
    @Test
    public void linkVisaPlusAlias() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        tab(home, R.string.apliciraj);
        Login.tap(Login.find(page(home), home.getString(R.string.visa_plus_profile)));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_activate).performClick();
        Activity link = open(home, null, null, DynamicContentWhiteActivity.class);
        RecyclerView cards = link.findViewById(R.id.cards_recycler_view);
        assertTrue(screen(link), screen(link).contains("Visa debit\n453201******4410"));
        link.findViewById(R.id.button_confirm).performClick();
        assertEquals(link.getString(R.string.must_select_card), ShadowToast.getTextOfLatestToast());
        find(cards.getChildAt(0), android.widget.CheckBox.class).performClick();
        link.findViewById(R.id.button_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        Login.idle(1000);
        assertEquals(link.getString(R.string.otp_send_success), ShadowToast.getTextOfLatestToast());
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.code_edit_text)).setText(sentSms("100006"));
        sms.findViewById(R.id.button_confirm).performClick();
        Activity done = open(link, null, null, DynamicContentWhiteActivity.class);
        String profile = screen(done);
        assertTrue(profile, profile.contains("The Visa+ profile is active.\n076123456\nMobile number") && profile.contains("453201******4410\nCard number"));
    }

    /** M21: the Visa Vero vouchers screen (side menu of a Visa Vero card account) lists the customer's vouchers. */
    @Test
    public void visaVeroVouchers() throws Exception {
        Login.as("ana", "Ana-2024");
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        Login.idle(1500);
        // the valid one under active, the used one after it
        String list = screen(vouchers);
        assertTrue(list, list.matches("(?s).*4006381333931\n[0-9/]+\n500 ден\n.+\n4006381333948\n[0-9/]+\n1000 ден.*"));
    }

    /** M20: the EUR account's side menu → Unallocated inflows → the inflow, given a purpose code and document number and sent with the
     *  OTP, is allocated: it leaves the list and its amount is credited to the account. */
    @Test
    public void allocateUnallocatedInflow() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        Activity account = StatementJobsTest.open(home, "200000123456257");
        LoginJobsTest.menu(account, R.string.unallocated_inflows);
        Activity inflows = open(account, null, null, UnallocatedInflowsActivity.class);
        assertTrue(screen(inflows), screen(inflows).contains("FT24310001\nInflow reference\n"));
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
        otp(inflows);
        assertEquals("The inflow has been allocated.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(inflows), screen(inflows).contains("Allocated\nStatus\n201 - Services\nPurpose code\nINV-2024-117\n"));
        inflows.onBackPressed();
        Login.idle(300);
        ((SwipeRefreshLayout.OnRefreshListener) ((BlueMasterHolderFragment) ((BlueMasterActivity) inflows).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentHolder)).navigationApi.currentFragment).onRefresh();
        Login.idle(1000);
        assertTrue(screen(inflows), !screen(inflows).contains("FT24310001"));
        // 3,150.00 and the inflow's 450.00
        tab(home, R.string.moi_smetki);
        pull(home);
        assertTrue(LoginJobsTest.texts(page(home)), LoginJobsTest.texts(page(home)).contains("3,600.00"));
    }

    /** M17: with Google Wallet on the phone, a card's Google Pay row opens its Google Pay screen with the card GetSingleCardInfo returns.
     *  There the app hands over to the D1 SDK (D1Core.configure; then the OTP, getAuthorization's JWT and the push), which does not
     *  start in this build: its D1Task fails in a static initialiser (issue 7), so the test stops at that hand-off. */
    @Test
    public void googlePayCardScreen() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        shadowOf(home.getPackageManager()).installPackage(wallet());
        tab(home, R.string.moi_proizvodi);
        Activity card = open(home, page(home), "Visa debit", MyProductDetailsActivity.class);
        Login.tap(Login.find(card.getWindow().getDecorView(), "Google Pay"));
        org.robolectric.android.controller.ActivityController<DynamicContentWhiteActivity> opening
                = Robolectric.buildActivity(DynamicContentWhiteActivity.class, LoginJobsTest.started(DynamicContentWhiteActivity.class, 5000));
        Activity gpay = opening.get();
        try {
            opening.setup();
            Login.until(() -> screen(gpay).contains("453201******4410"), 5000);
        } catch (ExceptionInInitializerError d1) {
            // the D1 SDK's hand-off, right after the card's details are filled in
            Login.idle(300);
        }
        assertTrue(screen(gpay), screen(gpay).contains("Credit card type\nVisa debit\nCard number\n453201******4410"));
    }

    /** Without Google Wallet on the phone, the card's Google Pay row opens Wallet's page in the Play Store instead. */
    @Test
    public void googlePayWithoutWalletOpensPlayStore() throws Exception {
        MbankingActivity home = Login.as("ivana", "Ivana-2024");
        tab(home, R.string.moi_proizvodi);
        Activity card = open(home, page(home), "Visa debit", MyProductDetailsActivity.class);
        Login.tap(Login.find(card.getWindow().getDecorView(), "Google Pay"));
        assertEquals("market://details?id=" + wallet().packageName, shadowOf(card).getNextStartedActivity().getDataString());
    }

    static android.content.pm.PackageInfo wallet() {
        android.content.pm.PackageInfo wallet = new android.content.pm.PackageInfo();
        wallet.packageName = "com.google.android.apps.walletnfcrel";
        return wallet;
    }

    /** The SMS code the bank's server sent to the customer (read from the stand-in server, as the customer reads the SMS). */
    @SuppressWarnings("unchecked")
    static String sentSms(String customerCode) throws Exception {
        java.lang.reflect.Field codes = Class.forName("StubServer").getDeclaredField("codes");
        codes.setAccessible(true);
        return ((java.util.Map<String, String>) codes.get(null)).get(customerCode);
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
        otp(card);
        return text;
    }

    /** Types an OTP in the EnterOtpActivity the screen opens (the customer has no mToken) and sends it. */
    static void otp(Activity from) throws Exception {
        EnterOtpActivity otp = open(from, null, null, EnterOtpActivity.class);
        ((EditText) otp.findViewById(R.id.tbOtp)).setText("123456");
        otp.findViewById(R.id.btnInsert).performClick();
        Login.idle(1500);
    }

    /** The first visible view of this type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the tab with this text in the MbankingActivity's tab bar. */
    static void tab(Activity home, int text) throws Exception {
        View v = Login.find(home.getWindow().getDecorView(), home.getString(text));
        while (!(v instanceof TabLayout.TabView)) v = (View) v.getParent();
        v.performClick();
        Login.idle(1000);
    }

    /** Taps the row showing this text (if any) and builds the activity of this type that is then started (others are skipped). */
    static <T extends Activity> T open(Activity from, View in, String text, Class<T> type) throws Exception {
        if (text != null) {
            assertTrue("no " + text, Login.until(() -> Login.find(in, text) != null, 5000));
            Login.tap(Login.find(in, text));
        }
        Intent[] next = {null};
        assertTrue("no " + type.getSimpleName() + " started", Login.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()), 5000));
        T a = Robolectric.buildActivity(type, next[0]).setup().get();
        Login.idle(1000);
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

    static String screen(Activity a) {
        return LoginJobsTest.texts(a.getWindow().getDecorView());
    }
}
