package mk.com.stb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mk.com.stb.modules.mbanking.AccountInfoActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Test
    public void spike() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        ListView lv = find(home.getWindow().getDecorView(), ListView.class);
        System.out.println("LIST count " + lv.getCount());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Login.idle(200);
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity acc = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        Login.idle(1000);
        System.out.println("ACC SCREEN:" + LoginJobsTest.texts(acc.getWindow().getDecorView()));
    }

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v) && v.getVisibility() == View.VISIBLE) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }
}
