package mk.com.stb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.models.BlueListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mk.com.stb.models.account.Account;
import mk.com.stb.modules.mbanking.AccountInfoActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.transactions.TransactionsFragment;

/** Statements and reports of an account (issue 17), from the account list, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StatementJobsTest {

    @Test
    public void statementShowsPeriodRows() throws Exception {
        AccountInfoActivity info = open("ana", "Ana-2024", "200000123456160");
        View page = tab(info, R.string.izvodi, TransactionsFragment.class);
        System.out.println("SCREEN:" + LoginJobsTest.texts(page));
    }

    /** Taps the account screen's tab with this title and returns the view of the tab's page (a fragment of exactly this class). */
    static View tab(AccountInfoActivity info, int title, Class<? extends Fragment> page) throws Exception {
        for (int i = 0; i < info.tabLayout.getTabCount(); i++) {
            View v = info.tabLayout.getTabAt(i).getCustomView();
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(info.getString(title))) {
                info.tabLayout.getTabAt(i).select();
                break;
            }
        }
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Login.idle(100)) {
            Fragment f = fragment(info.getSupportFragmentManager(), page);
            if (f != null && f.getView() != null && !((ListView) f.getView().findViewById(R.id.lvTransactions)).getAdapter().isEmpty()) {
                Login.idle(300);
                return f.getView();
            }
        }
        throw new AssertionError("no rows on " + page.getSimpleName());
    }

    static Fragment fragment(FragmentManager fm, Class<? extends Fragment> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == cls) return f;
            Fragment child = fragment(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    /** Logs the customer in and taps the account in My accounts; returns the account screen that opens. */
    static AccountInfoActivity open(String user, String password, String accountNo) throws Exception {
        MbankingActivity home = Login.as(user, password);
        ListView lv = find(home.getWindow().getDecorView(), accountNo);
        Adapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            Object value = item instanceof BlueListItem ? ((BlueListItem) item).value : item;
            if (value instanceof Account && accountNo.equals(((Account) value).getAccountNumber())) {
                lv.performItemClick(null, i, a.getItemId(i));
                break;
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        Login.idle(500);
        return info;
    }

    /** The list view showing the account. */
    static ListView find(View v, String accountNo) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            Adapter a = ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                Object item = a.getItem(i);
                Object value = item instanceof BlueListItem ? ((BlueListItem) item).value : item;
                if (value instanceof Account && accountNo.equals(((Account) value).getAccountNumber())) return (ListView) v;
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i), accountNo);
                if (l != null) return l;
            }
        return null;
    }
}
