package mk.com.stb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mk.com.stb.modules.mbanking.social_pay.SocialPayActivity;
import mk.com.stb.modules.mbanking.social_pay.activate.SocialPayLoginActivity;

/** Jobs of Social Pay (issue 21), run against the stub server's social pay state (ana and marko use it, both activated). */
@RunWith(RobolectricTestRunner.class)
public class SocialPayJobsTest {

    /** The phone's address book: Marko under the name his friend gave him, and a number that is no Social Pay user. */
    public static class AddressBook extends ContentProvider {
        static final String[][] CONTACTS = {{"1", "Marko school", "071 333 444"}, {"2", "Pizza Napoli", "02 3111 222"}};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.PHOTO_URI});
            for (String[] k : CONTACTS)
                if (!phones) c.addRow(new Object[]{k[0], k[1], "1", null});
                else if (args == null || args[0].equals(k[0])) c.addRow(new Object[]{k[0], k[2]});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void phone() {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    /** S2: the address book is searched for Social Pay users; Marko shows under his address-book name, the pizzeria not. */
    @Test @org.junit.Ignore
    public void friendsFromContacts() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        assertTrue(Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Marko school") != null, 10000));
        assertTrue(Login.find(sp.getWindow().getDecorView(), "Pizza Napoli") == null);
    }

    @Test
    public void explore() throws Exception {
        Activity sp = socialPay("ana", "Ana-2024");
        Login.until(() -> Login.find(sp.getWindow().getDecorView(), "Marko school") != null, 10000);
        Login.tap(Login.find(sp.getWindow().getDecorView(), "Marko school"));
        Activity friend = LoginJobsTest.build(LoginJobsTest.started(mk.com.stb.modules.mbanking.social_pay.SPFriendsActivity.class, 3000));
        Login.idle(1500);
        Login.tap(Login.find(friend.getWindow().getDecorView(), "Amount"));
        type("500");
        type("Lunch");
        System.out.println("TOAST0 " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dump(friend.getWindow().getDecorView(), "");
        friend.findViewById(R.id.btnProcess).performClick();
        for (int i = 0; i < 10; i++) {
            Login.idle(300);
            android.content.Intent n; while ((n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) System.out.println("STARTED " + n + " " + n.getExtras());
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        }
    }

    /** Types into the field editor that opened and taps "Enter and continue"; the editor moves on to the next field. */
    static void type(String text) throws Exception {
        android.content.Intent next = LoginJobsTest.started(mk.com.stb.modules.mbanking.payments.EditPaymentFieldActivity.class, 2000);
        Activity editor = LoginJobsTest.build(next);
        ((android.widget.EditText) editor.findViewById(R.id.tbField)).setText(text);
        ((android.widget.LinearLayout) editor.findViewById(R.id.layout_buttons)).getChildAt(0).performClick();
        Login.idle(500);
    }

    /** Home → Social Pay tile (contacts permission granted) → login in Social Pay mode → SocialPayLoginActivity → SocialPayActivity. */
    static Activity socialPay(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Login.submit(Login.screen(R.string.social_pay3), user, password, false);
        LoginJobsTest.build(LoginJobsTest.started(SocialPayLoginActivity.class, 15000));
        return LoginJobsTest.build(LoginJobsTest.started(SocialPayActivity.class, 10000));
    }

    static void dump(View v, String ind) {
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
