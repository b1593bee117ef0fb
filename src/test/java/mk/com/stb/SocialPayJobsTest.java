package mk.com.stb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mk.com.stb.modules.mbanking.social_pay.SocialPayActivity;
import mk.com.stb.modules.mbanking.social_pay.activate.SocialPayLoginActivity;

/** Jobs of Social Pay (issue 21), run against the stub server's social pay state. */
@RunWith(RobolectricTestRunner.class)
public class SocialPayJobsTest {

    @Test
    public void explore() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        System.out.println("SCREEN: " + LoginJobsTest.texts(sp.getWindow().getDecorView()));
    }

    /** Home → Social Pay tile (contacts permission granted) → login in Social Pay mode → SocialPayLoginActivity → SocialPayActivity. */
    static Activity socialPay(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        System.out.println("PERM " + RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_CONTACTS));
        mk.com.stb.modules.mbanking.login.LoginActivity l = Login.screen(R.string.social_pay3);
        System.out.println("PERM2 " + RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_CONTACTS) + l.checkSelfPermission(Manifest.permission.READ_CONTACTS));
        System.out.println("FLAG " + MyApp.getInstance().getIsFromSocialPay() + " " + l.getIntent());
        Login.submit(l, user, password, false);
        for (int i = 0; i < 50; i++) { Login.idle(200); android.content.Intent n; while ((n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) System.out.println("STARTED " + n); }
        Activity holder = LoginJobsTest.build(LoginJobsTest.started(SocialPayLoginActivity.class, 15000));
        return LoginJobsTest.build(LoginJobsTest.started(SocialPayActivity.class, 10000));
    }
}
