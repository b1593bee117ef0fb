package mk.com.stb;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mk.com.stb.modules.mbanking.MbankingActivity;

/** Jobs of products, cards and applications (issue 19), run against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    @Test
    public void explore() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        android.view.View v = Login.find(home.getWindow().getDecorView(), home.getString(R.string.moi_proizvodi));
        while (!(v instanceof com.google.android.material.tabs.TabLayout.TabView)) v = (android.view.View) v.getParent();
        v.performClick();
        Login.idle(1500);
        System.out.println("SCREEN:\n" + LoginJobsTest.texts(home.getWindow().getDecorView()));
    }
}
