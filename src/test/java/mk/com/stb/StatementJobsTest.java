/*
 * Drives the account screens through Robolectric and checks the statement, daily report, monthly
 * card statement, filter, sort, spending chart and strong-authentication dialog against fixed
 * transaction data. Each test logs in and taps an account in the account list through open, then
 * selects a tab through tab, which waits until that tab's fragment list has rows. Screens started
 * by a tap are not launched by the shadow. Instead next or getNextStartedActivity takes the queued
 * intent, and Robolectric.buildActivity builds the new screen from it, so a tap must always come
 * before reading its intent. Helpers such as rows, texts and pick are static so other test classes
 * can reuse them.
 */
package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.models.BlueListItem;
import com.welrotec.idp.mobile.core.IdpCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mk.com.stb.models.account.Account;
import mk.com.stb.models.transactions.TransactionMasterModel;
import mk.com.stb.modules.DatePickerActivity;
import mk.com.stb.modules.mbanking.AccountInfoActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.transactions.DailyTransactionsFragment;
import mk.com.stb.modules.mbanking.transactions.MonthlyStatementFragment;
import mk.com.stb.modules.mbanking.transactions.TransactionDetailsActivity;
import mk.com.stb.modules.mbanking.transactions.TransactionsFilterActivity;
import mk.com.stb.modules.mbanking.transactions.TransactionsFragment;
import mk.com.stb.modules.mbanking.transactions.TransactionsPravniFragment;
import mk.com.stb.modules.mbanking.transactions.TransactionsVisaBusinessFragment;
import mk.com.stb.modules.mbanking.transactions.personal_finance.PersonalFinanceActivity;

/** Statements and reports of an account, from the account list, against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class StatementJobsTest {

    /**
     * Runs before every test, so each starts from what Login.english sets up; the expected texts
     * and amount formats below are English.
     */
    @Before
    public void english() {
        Login.english();
    }


    /**
     * Account numbers used with the default login in open(String): the current account for
     * statements, the savings account for the daily report and the card account for the monthly
     * statement.
     */
    static final String CURRENT = "200000123456160", SAVINGS = "200000123456257", VISA = "200000123456354";

    /**
     * The default period runs from one month and one day back, day(-1, -1), to yesterday, day(-1,
     * 0), and the five rows must come in exactly this order.
     */
    @Test
    public void statementShowsPeriodRows() throws Exception {
        View page = statements();
        assertEquals(day(-1, -1), ((EditText) page.findViewById(R.id.tbFrom)).getText().toString());
        assertEquals(day(-1, 0), ((EditText) page.findViewById(R.id.tbTo)).getText().toString());
        assertEquals(List.of("Marko Iliev -3,500.00", "Mobile phone -990.00", "Groceries -1,830.50", "Electricity bill -2,450.00",
                "Vardar Soft 62,000.00"), rows(page));
    }

    /**
     * Moving the To date to ten days back leaves only the two oldest rows; waitRows polls because
     * the list reloads after the picker closes.
     */
    @Test
    public void toDateBoundsRows() throws Exception {
        View page = statements();
        pick(page, R.id.tbTo, day(-10, 0));
        assertEquals(List.of("Electricity bill -2,450.00", "Vardar Soft 62,000.00"), waitRows(page, 2));
    }

    /**
     * The row index is looked up from rows(page), so the tap does not depend on the row order; the
     * details screen must also show the date nine days back.
     */
    @Test
    public void detailsShowTappedRow() throws Exception {
        View page = statements();
        ListView lv = page.findViewById(R.id.lvTransactions);
        lv.performItemClick(null, rows(page).indexOf("Groceries -1,830.50"), 0);
        Activity details = Robolectric.buildActivity(TransactionDetailsActivity.class, next(page)).setup().get();
        String texts = texts(details.findViewById(R.id.lvCommon));
        assertTrue(texts, texts.contains("Super Market Centar") && texts.contains("-1,830.50") && texts.contains("Groceries")
                && texts.contains(day(-9, 0)));
    }

    /**
     * The range 1000 to 3000 keeps 1,830.50 and 2,450.00 and drops 990.00 and 3,500.00; the
     * checkbox click toggles the inflows choice, and the 62,000.00 row falls outside the range
     * too.
     */
    @Test
    public void filterNarrowsRows() throws Exception {
        View page = statements();
        page.findViewById(R.id.btnFilter).performClick();
        Activity filter = Robolectric.buildActivity(TransactionsFilterActivity.class, next(page)).setup().get();
        ((EditText) filter.findViewById(R.id.tbAmountFrom)).setText("1000");
        ((EditText) filter.findViewById(R.id.tbAmountTo)).setText("3000");
        filter.findViewById(R.id.cbInflows).performClick();
        filter.findViewById(R.id.btnShow).performClick();
        // Gives the statement page time to reload with the filter before its rows are read.
        Login.idle(300);
        assertEquals(List.of("Groceries -1,830.50", "Electricity bill -2,450.00"), rows(page));
    }

    /**
     * Sorting after a keyword filter must not bring back the filtered-out rows; with a single row
     * left, the order itself is not checked.
     */
    @Test
    public void sortKeepsFilter() throws Exception {
        View page = statements();
        page.findViewById(R.id.btnFilter).performClick();
        Activity filter = Robolectric.buildActivity(TransactionsFilterActivity.class, next(page)).setup().get();
        ((EditText) filter.findViewById(R.id.tbKeyword)).setText("bill");
        filter.findViewById(R.id.btnShow).performClick();
        Login.idle(300);
        page.findViewById(R.id.btnSort).performClick();
        Login.idle(300);
        assertEquals(List.of("Electricity bill -2,450.00"), rows(page));
    }

    /**
     * The upper-case keyword "PHONE" must still match the description "Mobile phone".
     */
    @Test
    public void filterKeywordMatchesDescriptionInAnyCase() throws Exception {
        View page = statements();
        page.findViewById(R.id.btnFilter).performClick();
        Activity filter = Robolectric.buildActivity(TransactionsFilterActivity.class, next(page)).setup().get();
        ((EditText) filter.findViewById(R.id.tbKeyword)).setText("PHONE");
        filter.findViewById(R.id.btnShow).performClick();
        Login.idle(300);
        assertEquals(List.of("Mobile phone -990.00"), rows(page));
    }

    /**
     * "1.000.5" has two separators and is not a number, so a toast appears, the filter screen
     * stays open and the page keeps all five rows.
     */
    @Test
    public void filterRejectsAmountThatIsNoNumber() throws Exception {
        View page = statements();
        page.findViewById(R.id.btnFilter).performClick();
        Activity filter = Robolectric.buildActivity(TransactionsFilterActivity.class, next(page)).setup().get();
        ((EditText) filter.findViewById(R.id.tbAmountFrom)).setText("1.000.5");
        filter.findViewById(R.id.btnShow).performClick();
        Login.idle(300);
        assertEquals(filter.getString(R.string.alert_invalid_input), ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        assertEquals(5, rows(page).size());
    }

    @Test
    public void spendingByCategorySumsOutflows() throws Exception {
        AccountInfoActivity info = open(CURRENT);
        tab(info, R.string.izvodi, TransactionsFragment.class, R.id.lvTransactions);
        info.actiontoolbar.getMenu().performIdentifierAction(R.id.pie, 0);
        Intent intent = shadowOf(info).getNextStartedActivity();
        Activity pie = Robolectric.buildActivity(PersonalFinanceActivity.class, intent).setup().get();
        Login.idle(500);
        // Shares traced: 3,500.00 / 8,770.50 = 39.9%, 3,440.00 (990.00 + 2,450.00) / 8,770.50 =
        // 39.2%, 1,830.50 / 8,770.50 = 20.9%.
        String texts = texts(pie.findViewById(R.id.lvCommon));
        // the period's outflows: 3,500.00 other, 3,440.00 bills, 1,830.50 food of 8,770.50, largest share first
        assertTrue(texts, texts.contains("Other\n39.9%\n-3,500.00 MKD\nBill payments\n39.2%\n-3,440.00 MKD\nFood and drink\n20.9%\n-1,830.50 MKD"));
    }

    /**
     * A start date far in the past is raised to 1 January two years back; for example, in year Y
     * the field reads "01.01.(Y-2)". The long period then raises a dialog, awaited for up to 10
     * seconds, whose texts must include the title for periods over 90 days.
     */
    @Test
    public void startDateRaisedToTwoYearsBackAndOldPeriodAsksForSca() throws Exception {
        View page = statements();
        pick(page, R.id.tbFrom, "15.06.2001");
        Calendar c = Calendar.getInstance();
        assertEquals("01.01." + (c.get(Calendar.YEAR) - 2), ((EditText) page.findViewById(R.id.tbFrom)).getText().toString());
        Login.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        String texts = LoginJobsTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(page.getContext().getString(R.string.sca_period_above_90_days_title)));
    }

    /**
     * Resets IdpCore and activates the token before going back to mBanking. If the login screen
     * has no user name field, it is used as the home screen directly; otherwise the credentials
     * are submitted.
     */
    @Test
    public void oldPeriodShownAfterScaWithToken() throws Exception {
        IdpCore.reset();
        TokenJobsTest.activate(TokenJobsTest.PIN);
        // back home, mBanking: a session still open from the token's login signs in again by itself
        LoginActivity login = Login.screen();
        AccountInfoActivity info = open(Login.home(login.findViewById(R.id.tbUserName) == null ? login
                : Login.submit(login, TokenJobsTest.USER, TokenJobsTest.PASSWORD, false)), "200000345678117");
        View page = tab(info, R.string.izvodi, TransactionsFragment.class, R.id.lvTransactions);
        // A start 150 days back asks for strong authentication; waitFor returns the latest dialog
        // only once its message equals the statements request, so a different dialog shown earlier
        // is skipped.
        pick(page, R.id.tbFrom, day(-150, 0));
        String ask = info.getString(R.string.sca_statements_description);
        AlertDialog sca = TokenJobsTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ask.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()) ? ShadowAlertDialog.getLatestAlertDialog() : null, 10000);
        sca.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TokenJobsTest.typeOnPinPad(info, TokenJobsTest.PIN);
        // After confirming the dialog and entering the PIN on the pad, the older period's two rows
        // must appear.
        assertEquals(List.of("Pelister Foods 38,000.00", "Electricity bill -5,400.00"), waitRows(page, 2));
    }

    @Test
    public void legalEntityStatementShowsOneDay() throws Exception {
        // A legal-entity account gets a single-date page: the From label reads the "za_datum"
        // text, the field shows yesterday, and both of that day's rows are listed.
        View page = tab(open("pelister", "Pelister-2024", "200000456789191"), R.string.izvodi, TransactionsPravniFragment.class, R.id.lvTransactions);
        assertEquals(page.getContext().getString(R.string.za_datum), ((TextView) page.findViewById(R.id.lblFrom)).getText().toString());
        assertEquals(day(-1, 0), ((EditText) page.findViewById(R.id.tbFrom)).getText().toString());
        assertEquals(List.of("Makedonski Telekom -18,600.00", "Tinex DOO 124,000.00"), rows(page));
    }

    /**
     * Exactly these two card rows, in this order, on the business card's statement page.
     */
    @Test
    public void visaBusinessStatement() throws Exception {
        View page = tab(open("pelister", "Pelister-2024", "200000456789288"), R.string.izvodi, TransactionsVisaBusinessFragment.class,
                R.id.lvTransactions);
        assertEquals(List.of("OMV Bitola -860.00", "Hotel Molika -3,200.00"), rows(page));
    }

    @Test
    public void dailyReportShowsTodaysMovements() throws Exception {
        AccountInfoActivity info = open(SAVINGS);
        // The Booking row must be absent, which shows the report leaves out movements not made
        // today.
        View page = tab(info, R.string.dneven, DailyTransactionsFragment.class, R.id.lvTransactions);
        // today's movements only (a payment made today by another test would show too)
        assertTrue(rows(page).toString(), rows(page).contains("Ryanair -45.00") && !rows(page).contains("Booking -120.00"));
    }

    /**
     * The expected used amount is worked out from today's date, because only movements on or after
     * the first of this month are taken back out of the card balance.
     */
    @Test
    public void monthlyCardStatement() throws Exception {
        AccountInfoActivity info = open(VISA);
        View page = tab(info, R.string.mesecen, MonthlyStatementFragment.class, R.id.lvCommon);
        String texts = texts(page.findViewById(R.id.lvCommon));
        Calendar c = Calendar.getInstance();
        // Moving to day 1 before going back a month avoids day overflow; for example, 31 March
        // minus one month would otherwise land in a shorter February.
        c.set(Calendar.DAY_OF_MONTH, 1);
        String monthStart = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        // owed at last month's end: the card account's balance less its movements since (data.xml)
        double owed = 12480.30;
        int[] days = {-1, -8, -15, -35};
        double[] amounts = {-4280.30, -8200.00, 2600.00, -2600.00};
        for (int i = 0; i < days.length; i++) {
            Calendar d = Calendar.getInstance();
            d.add(Calendar.DAY_OF_MONTH, days[i]);
            // Dates as yyyyMMdd compare as strings in date order. For example, on the 10th only -1
            // and -8 count: 12,480.30 - 4,280.30 - 8,200.00 = 0.00. On the 20th, -15 adds
            // 2,600.00, giving 2,600.00 used and 57,400.00 available.
            if (new SimpleDateFormat("yyyyMMdd").format(d.getTime()).compareTo(monthStart) >= 0) owed += amounts[i];
        }
        // Clamps the used amount at zero, so the available amount is never above the 60,000.00
        // limit.
        owed = Math.max(owed, 0);
        c.add(Calendar.MONTH, -1);
        String first = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
        // With day 1 of last month already in c, the actual maximum gives that month's last day,
        // for example 28.02 or 29.02 by year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        String last = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
        // last month's statement: limit 60,000.00, the used part, and the rest available
        assertTrue(texts, texts.contains(first + " - " + last) && texts.contains("60,000.00")
                && texts.contains(String.format(java.util.Locale.ENGLISH, "%,.2f", owed))
                && texts.contains(String.format(java.util.Locale.ENGLISH, "%,.2f", 60000 - owed)));
    }

    @Test
    public void noMonthlyStatementForNewCard() throws Exception {
        AccountInfoActivity info = open("marko", "Marko-2024", "200000234567235");
        // Selecting the monthly tab of a card with no statement yet must raise the "no report"
        // toast instead of showing a list.
        for (int i = 0; i < info.tabLayout.getTabCount(); i++)
            if (((TextView) info.tabLayout.getTabAt(i).getCustomView()).getText().toString().equals(info.getString(R.string.mesecen)))
                info.tabLayout.getTabAt(i).select();
        String none = info.getString(R.string.alert_ne_postoi_izvestaj);
        assertTrue(LoginJobsTest.toast(none));
    }

    // - helpers

    /** Ana's current account, Statements tab. */
    static View statements() throws Exception {
        return tab(open(CURRENT), R.string.izvodi, TransactionsFragment.class, R.id.lvTransactions);
    }

    /** A date months and days from today, as the screens write it. */
    static String day(int days, int months) {
        // Days are added before months, and adding a month clamps the day to the target month's
        // length; for example, on 31.03 day(-1, -1) gives 30.03 and then 28.02 or 29.02.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    /** The rows of the page's list, "description amount". */
    static List<String> rows(View page) {
        List<String> rows = new ArrayList<>();
        // Reads only the lvTransactions list; pages without that id cannot be used here.
        Adapter a = ((ListView) page.findViewById(R.id.lvTransactions)).getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Items may come wrapped in a BlueListItem, whose value is unwrapped first; anything
            // that is then not a TransactionMasterModel makes the cast throw.
            TransactionMasterModel t = (TransactionMasterModel) (item instanceof BlueListItem ? ((BlueListItem) item).value : item);
            rows.add(t.getItemDescription() + " " + t.getItemAmount());
        }
        return rows;
    }

    static List<String> waitRows(View page, int count) throws Exception {
        // Polls up to 10 seconds for exactly count rows. The rows are returned even if the wait
        // runs out, so the caller's assertion shows what the list actually holds.
        Login.until(() -> rows(page).size() == count, 10000);
        return rows(page);
    }

    /** The texts of every row of a list, as scrolling through it shows them. */
    static String texts(ListView lv) {
        StringBuilder s = new StringBuilder();
        // Passing null as the recycled view builds every row afresh, so rows below the visible
        // area are read too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) s.append(LoginJobsTest.texts(lv.getAdapter().getView(i, null, lv)));
        return s.toString();
    }

    /** Taps the date field, turns the picker to the date and taps Set. */
    static void pick(View page, int field, String date) throws Exception {
        // Tapping the field starts the picker screen, which is then built from the queued intent.
        page.findViewById(field).performClick();
        Activity picker = Robolectric.buildActivity(DatePickerActivity.class, next(page)).setup().get();
        Login.idle(200);
        // Expects "dd.MM.yyyy". The month is lowered by one because DatePicker months start at 0,
        // so "15.06.2001" becomes updateDate(2001, 5, 15).
        String[] d = date.split("\\.");
        DatePicker dp = (DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class);
        dp.updateDate(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
        // Taps the button labelled with the "postavi" string, then idles so the page can take the
        // new date and reload.
        Login.find(picker.getWindow().getDecorView(), picker.getString(R.string.postavi)).performClick();
        Login.idle(300);
    }

    /**
     * Depth-first search in child order; returns the view itself if it matches, else the first
     * matching descendant, else null.
     */
    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    /** The activity the page's screen started last. */
    static Intent next(View page) {
        // The page's context must be its Activity, or the cast throws.
        Activity a = (Activity) page.getContext();
        // Robolectric removes the intent from the queue when it is read, so each started screen
        // can be taken only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError("nothing started");
        return i;
    }

    /** Taps the account screen's tab with this title and returns the view of its page (a fragment of exactly this class) once its list has rows. */
    static View tab(AccountInfoActivity info, int title, Class<? extends Fragment> page, int list) throws Exception {
        // Matches a tab by the text of its custom view; if no title matches, no tab is selected
        // and the wait below fails after 10 seconds.
        for (int i = 0; i < info.tabLayout.getTabCount(); i++) {
            View v = info.tabLayout.getTabAt(i).getCustomView();
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(info.getString(title))) {
                info.tabLayout.getTabAt(i).select();
                break;
            }
        }
        // A one-element array lets the polling lambda keep the fragment it found.
        Fragment[] f = {null};
        // The fragment must be of exactly the given class, have a view, and have a non-empty
        // adapter on the given list; otherwise an AssertionError is thrown.
        if (!Login.until(() -> (f[0] = fragment(info.getSupportFragmentManager(), page)) != null && f[0].getView() != null
                && !((ListView) f[0].getView().findViewById(list)).getAdapter().isEmpty(), 10000))
            throw new AssertionError("no rows on " + page.getSimpleName());
        Login.idle(300);
        return f[0].getView();
    }

    static Fragment fragment(FragmentManager fm, Class<? extends Fragment> cls) {
        for (Fragment f : fm.getFragments()) {
            // Compares classes exactly, so a subclass does not match, and child fragment managers
            // are searched depth-first.
            if (f.getClass() == cls) return f;
            Fragment child = fragment(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    static AccountInfoActivity open(String accountNo) throws Exception {
        // Default customer for tests that only name an account.
        return open("ana", "Ana-2024", accountNo);
    }

    /** Logs the customer in and taps the account in My accounts; returns the account screen that opens. */
    static AccountInfoActivity open(String user, String password, String accountNo) throws Exception {
        return open(Login.as(user, password), accountNo);
    }

    /** Taps the account in My accounts; returns the account screen that opens. */
    static AccountInfoActivity open(MbankingActivity home, String accountNo) throws Exception {
        // Searches the home screen's views for the list holding the account.
        ListView lv = list(home.getWindow().getDecorView(), accountNo);
        Adapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (accountNo.equals(account(a.getItem(i)))) lv.performItemClick(null, i, a.getItemId(i));
        Intent next = shadowOf(home).getNextStartedActivity();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        Login.idle(300);
        return info;
    }

    static String account(Object item) {
        // Non-Account items, such as section headers, give null, so equals against an account
        // number is false for them.
        Object value = item instanceof BlueListItem ? ((BlueListItem) item).value : item;
        return value instanceof Account ? ((Account) value).getAccountNumber() : null;
    }

    /** The list view showing the account. */
    static ListView list(View v, String accountNo) {
        // A list matches only if it has an adapter and one of its items carries the account.
        // Otherwise the search goes on into its children and those of any other view group,
        // returning null if none matches.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            Adapter a = ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++)
                if (accountNo.equals(account(a.getItem(i)))) return (ListView) v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i), accountNo);
                if (l != null) return l;
            }
        return null;
    }
}
