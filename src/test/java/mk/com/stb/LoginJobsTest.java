package mk.com.stb;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mk.com.stb.modules.mbanking.MbankingActivity;

/** Jobs of mobile-banking login, session and account settings (issue 16), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void loginShowsAccounts() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        String texts = texts(home.getWindow().getDecorView());
        System.out.println("SCREEN:" + texts);
        assertTrue(texts, texts.contains("84"));
    }

    static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
