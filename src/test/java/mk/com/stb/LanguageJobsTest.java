package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;

/** The home's language choice: it is saved, and the app's screens, the locations' names and the language the app
 *  tells the bank follow it. A new user's app is in Macedonian. */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {

    /** English chosen, then Macedonian: home, locations, login and an account in Macedonian, language 1 sent to the bank;
     *  English again brings English back. */
    @Test
    public void englishMacedonianAndEnglishAgain() throws Exception {
        Login.server();
        MainActivity home = language(Robolectric.buildActivity(MainActivity.class).setup().get(), 2); // 0 is the header, 1 Macedonian
        SharedPreferences prefs = home.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        assertEquals("en", prefs.getString("language_locale", null));
        assertEquals("2", prefs.getString("language_index", null));
        assertTrue(PublicJobsTest.texts(home).contains("News"));

        home = language(home, 1);
        List<String> t = PublicJobsTest.texts(home);
        assertTrue(t.toString(), t.containsAll(List.of("Новости", "Контакт")));
        Activity groups = PublicJobsTest.fromHome("Локации");
        PublicJobsTest.row(groups, "Банкомати");
        Activity cities = PublicJobsTest.next(groups);
        PublicJobsTest.row(cities, "Скопје");
        assertTrue(PublicJobsTest.texts(PublicJobsTest.next(cities)).contains("Банкомат Рамстор"));

        ShadowLog.clear();
        LoginActivity login = Login.submit("ana", "Ana-2024");
        assertTrue(PublicJobsTest.texts(login).contains("Најави се"));
        Activity account = StatementJobsTest.open(Login.home(login), StatementJobsTest.CURRENT);
        assertTrue(PublicJobsTest.texts(account).contains("Изводи"));
        List<String> langIds = new ArrayList<>();   // in what the app sent the bank: logging in, the account
        for (ShadowLog.LogItem body : ShadowLog.getLogsForTag("SOAP BODY"))
            for (Matcher m = Pattern.compile("<langId>(\\d+)</langId>").matcher(body.msg); m.find(); ) langIds.add(m.group(1));
        assertTrue(langIds.toString(), langIds.size() >= 2 && langIds.stream().allMatch("1"::equals));

        home = language(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        t = PublicJobsTest.texts(home);
        assertTrue(t.toString(), t.containsAll(List.of("News", "Contact")));
    }

    /** Picks the language at this position of the home's spinner; returns the home the app restarts (set up). */
    static MainActivity language(MainActivity home, int position) throws Exception {
        Login.idle(300);
        Login.drainStarted();
        SecurityManager sm = System.getSecurityManager();
        // MainActivity.finish() ends the process (System.exit); here it must end only the activity
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
            @Override public void checkPermission(java.security.Permission perm) { }
        });
        try {
            ((Spinner) home.findViewById(R.id.spinLanguages)).setSelection(position);
            Login.idle(300);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(sm);
        }
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        return (MainActivity) Login.build(restart);
    }
}
