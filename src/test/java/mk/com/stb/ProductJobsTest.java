package mk.com.stb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mk.com.stb.modules.DynamicContentWhiteActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.my_products.MyProductDetailsActivity;
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;

/** Jobs of products, cards and applications (issue 19), run against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProductJobsTest {

    @Test
    public void explore() throws Exception {
        MbankingActivity home = Login.as("ana", "Ana-2024");
        tab(home, R.string.moi_proizvodi);
        Activity details = open(home, page(home), "Maestro debit", MyProductDetailsActivity.class);
        Activity limits = open(details, details.getWindow().getDecorView(), details.getString(R.string.limit_settings), DynamicContentWhiteActivity.class);
        System.out.println("SCREEN1:\n" + screen(limits));
        SeekBar bar = find(limits.getWindow().getDecorView(), SeekBar.class);
        System.out.println("BAR " + bar.getMax() + " " + bar.getProgress());
        bar.setProgress(35);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Login.idle(300);
        System.out.println("SCREEN2:\n" + screen(limits));
        find(limits.getWindow().getDecorView(), Toolbar.class).getMenu().performIdentifierAction(R.id.btnSave, 0);
        Login.idle(300);
        EnterOtpActivity otp = open(limits, null, null, EnterOtpActivity.class);
        ((android.widget.EditText) otp.findViewById(R.id.tbOtp)).setText("123456");
        otp.findViewById(R.id.btnInsert).performClick();
        Login.idle(1500);
        System.out.println("TOAST: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("SCREEN3:\n" + screen(limits));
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

    /** Taps the row showing this text and builds the activity it starts. */
    static <T extends Activity> T open(Activity from, View in, String text, Class<T> type) throws Exception {
        if (text != null) Login.tap(Login.find(in, text));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().equals(type.getName()));
        T a = Robolectric.buildActivity(type, next).setup().get();
        Login.idle(1000);
        return a;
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
