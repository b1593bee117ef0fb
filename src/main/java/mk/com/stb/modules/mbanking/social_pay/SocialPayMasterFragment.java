/*
 * Base fragment for the social-pay screens that finds which of the user's phone contacts and
 * Facebook friends are social-pay users, then merges the server's answer into saved user lists.
 * readFriends or readContacts reads the address book in the background and saves it.
 * readContactsFinished then either requests the Facebook profile, whose success callback leads to
 * calculateFriends, or calls calculateFriends directly. calculateFriends sends one XML search for
 * ids not seen before, and serviceTastkFinished with code 11130 merges, names, sorts and stores
 * the result. State is shared through the MyApp singleton and storage files keyed by the customer
 * code, and fromRefresh decides whether a progress dialog is shown.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.sp.ContactUser;
import mk.com.stb.models.sp.FacebookUser;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;
import mk.com.stb.parsers.SearchForSPUsersParser;

/**
 * Subclasses plug in through the empty populateProfile and removeProfile hooks and through
 * isInitialFragment. That method returns false here, so the side menu stays inactive unless a
 * subclass overrides it.
 */
public class SocialPayMasterFragment extends MasterSidemenuFragment implements Constants, ServiceTaskConstants {
    protected ProfileTracker profileTracker;
    protected AccessTokenTracker accessTokenTracker;
    protected IBlueOperationResult taskParse;
    protected Runnable fbSuccessTask;
    protected Runnable fbFailureTask;
    /**
     * When true, the next successful Facebook profile request also registers the user's Facebook
     * id once through createUserFB.
     */
    protected boolean callFacebookInsertService = false;
    /**
     * Set by readFriends. When true, readContacts and calculateFriends neither show nor dismiss
     * the progress dialog, and calculateFriends passes its connect flags inverted.
     */
    private boolean fromRefresh = false;

    public SocialPayMasterFragment() {
    }

    @Override
    protected int getViewLayout() {
        return super.getViewLayout();
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        // Parser for a JSON reply: params[0] must be a Gson instance and params[1] the JSON text.
        // If the object has no "Clients" member, getAsJsonArray returns null and the toString call
        // throws.
        taskParse = new IBlueOperationResult() {

            @Override
            public Object run(Object... params) {
                Gson gson = (Gson) params[0];
                String item = params[1].toString();
                JsonObject jsonMainObject = new JsonParser()
                        .parse(item).getAsJsonObject();
                JsonArray jsonClientsArray = jsonMainObject
                        .getAsJsonArray("Clients");
                SPUser[] users = gson.fromJson(
                        jsonClientsArray.toString(),
                        SPUser[].class);
                // Arrays.asList gives a fixed-size list backed by the parsed array, so callers
                // cannot add to or remove from it.
                return Arrays.asList(users);
            }
        };
        // Passed to requestProfile as the success callback, so it runs after the Facebook profile
        // has loaded.
        fbSuccessTask = new Runnable() {
            @Override
            public void run() {
                //once we get his id we can call the insert service
                if (callFacebookInsertService) {
                    // The flag is cleared before the insert call, so a second profile success does
                    // not register the id again.
                    callFacebookInsertService = false;
                    createUserFB();
                }
                // Continues the friend search first, then lets the subclass redraw its profile
                // view.
                getFracebookFriendsFinished();
                populateProfile();
            }
        };
        // Passed to requestProfile as the failure callback; it only clears the profile view
        // through the subclass hook.
        fbFailureTask = new Runnable() {

            @Override
            public void run() {
                removeProfile();
            }
        };
    }

    /**
     * Sends the Facebook user's id with property type "3", the same type calculateFriends pairs
     * with Facebook ids in its search XML.
     */
    public void createUserFB() {
        connect(11000, ServiceTaskMethods.spSetUserProperties(null, MyApp.getInstance().getFacebookUser().getId()), new BlueResponseTypeStringModel(), new Object[]{"3"}, true, false, false, true);

    }

    @Override
    public void onUpdate(Object[] param, int what, String observerTag, Observable o, Object arg) {
        super.onUpdate(param, what, observerTag, o, arg);
        // Reacts only to notifications with what 1700 whose tag names the hosting activity's
        // class. param[2] is matched against 3, the request code readContacts passes to
        // loadPermission.
        if (what == 1700 && observerTag.equals(getActivity().getClass().toString())) {

            int[] grantResults = (int[]) param[4];
            int type = (int) param[2];
            if (type == 3) {
                // If the permission is denied or no result is given, nothing runs and the contact
                // and friend search stops here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readContacts();
                }
            }
        }
    }


    /**
     * The result arrives under task code 10000. Success opens SocialPayActivity and finishes the
     * current activity; failure shows a toast.
     */
    public void createUserContact(String mobileNumber) {

        //activate contact service
        connect(10000, ServiceTaskMethods.spActivateService(mobileNumber), new BlueResponseTypeStringModel(), true, false, false, true);
    }

    /**
     * Trackers are created lazily, so repeated calls reuse the same objects. The token tracker is
     * always started, and losing the token clears the profile.
     */
    protected void initLogin() {
        if (accessTokenTracker == null) {
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken accessToken2) {
                    if (accessToken2 == null) {
                        removeProfile();
                    }
                }
            };
        }
        accessTokenTracker.startTracking();
        if (profileTracker == null) {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                    if (profile2 != null) {
                        getFacebookFriends();
                    }
                }
            };
        }
        // The profile tracker runs only while no profile is loaded yet. When a profile arrives it
        // starts getFacebookFriends, which ends in calculateFriends.
        if (Profile.getCurrentProfile() == null) {
            profileTracker.startTracking();
        }
    }

    /**
     * Entry point for a refresh. The flag is stored before readContacts so the async task and
     * calculateFriends both see it.
     */
    public void readFriends(boolean fromRefresh) {
        this.fromRefresh = fromRefresh;
        readContacts();

    }

    /**
     * Without a Facebook token there is no profile request; the profile view is cleared instead.
     */
    protected void getFacebookFriends() {
        if (AccessToken.getCurrentAccessToken() != null) {
            MyApp.getInstance().getFacebookUser().requestProfile(fbSuccessTask, fbFailureTask);
        } else {
            removeProfile();
        }

    }

    /**
     * Default step after the Facebook profile loads; subclasses may override it but should still
     * reach calculateFriends.
     */
    protected void getFracebookFriendsFinished() {
        calculateFriends();
    }

    @Override
    public void serviceTastkFinished(int taskCode, List<?> result, Object[] params, boolean showDialog, boolean isParallel, HttpURLConnection connection) {
        super.serviceTastkFinished(taskCode, result, params, showDialog, isParallel, connection);
        // The session is renewed for every finished task, before any task-code branch.
        Api.renewUserSession();
        if (taskCode == 10000) {

            // Contact activation succeeded, so the social-pay activity replaces the current one;
            // return skips the other branches.
            startActivity(new Intent(getActivity(), SocialPayActivity.class));
            getActivity().finish();
            return;
        }
        if (taskCode == 11130) {
            try {
                //make array of all users returned by the service
                LinkedHashMap<String, SPUser> allUsers = (LinkedHashMap<String, SPUser>) result.get(0);
                List<SPUser> usersFromServiceList = new ArrayList<>(allUsers.values());

                //make array of all searched users
                LinkedHashMap<String, SPUser> alreadySearchedSPUsers = MyApp.getInstance().getSpAlreadySearchedUsers();
                // fromScratch is true when no users were loaded from storage. Server users are
                // then flagged not new, since isNew is !fromScratch. On a later search the same
                // users would be flagged new.
                boolean fromScratch = false;
                if (alreadySearchedSPUsers == null || alreadySearchedSPUsers.size() == 0) {
                    alreadySearchedSPUsers = new LinkedHashMap<>();
                    fromScratch = true;
                }
                // Values are copied into a list so the loop in setSPUserNameAndPhone can remove
                // entries from the same map without a concurrent modification.
                List<SPUser> fromScratchList = new ArrayList<>(alreadySearchedSPUsers.values());
                //get saved contacts
                Map<String, ContactUser> contactsMap = (Map<String, ContactUser>) Api.getObjectFromStorage("STB_sp_contacts_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                LinkedHashMap<String, SPUser> favouriteUsers = new LinkedHashMap<>();

                //set for first array
                setSPUserNameAndPhone(usersFromServiceList, contactsMap, allUsers, !fromScratch, alreadySearchedSPUsers);
                //set for from scratch
                setSPUserNameAndPhone(fromScratchList, contactsMap, alreadySearchedSPUsers, false, null);
                //all saved users need to be up to date with searched users
                allUsers.putAll(alreadySearchedSPUsers);

                //now let's calculate favourite users
                Map<String, SPUser> favouriteUsersFromStorage =
                        (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_favourite_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                // A stored favourite is kept only if its client id is still among all users. It is
                // replaced by the current object from allUsers, so its name and image follow the
                // merge.
                if (favouriteUsersFromStorage != null) {
                    List<SPUser> favouriteFromStorage = new ArrayList<>(favouriteUsersFromStorage.values());
                    for (SPUser user : favouriteFromStorage) {
                        if (allUsers.containsKey(user.getClientId())) {
                            if (!favouriteUsers.containsKey(user.getClientId())) {
                                favouriteUsers.put(user.getClientId(), allUsers.get(user.getClientId()));
                            }
                        }
                    }
                }
                //sort users by values
                LinkedHashMap<String, SPUser> sortedUsersMap = Api.sortSPUsersByValues(allUsers);
                //set users to singleton and storage
                MyApp.getInstance().setSpUsers(sortedUsersMap);
                //favourite users to singleton and storage
                Api.saveObjectToStorage(Api.sortSPUsersByValues(favouriteUsers), "STB_sp_favourite_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                // calculateFriends reads this file back at its start, so users saved here are left
                // out of the next search.
                Api.saveObjectToStorage(sortedUsersMap, "STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }

    }

    @Override
    public void serviceTastkFailed(int taskCode, List<?> result, Object[] params, boolean showDialog, boolean isParallel, HttpURLConnection connection) {
        super.serviceTastkFailed(taskCode, result, params, showDialog, isParallel, connection);
        // Only the contact-activation task gets a failure message here; other codes rely on the
        // superclass.
        if (taskCode == 10000) {
            Api.showToast(getString(R.string.alert_sp_service_failed));
        }

    }

    @Override
    public void serviceTastkUnauthorized(int taskCode, List<?> result, Object[] params, boolean showDialog, boolean isParallel, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(taskCode, result, params, showDialog, isParallel, connection);
        // Any unauthorized reply ends the user session through Api, whatever the task code.
        Api.triggerDestroyUserSession(taskCode, connection);
    }


    /**
     * Hook for subclasses to show the loaded Facebook profile; empty here.
     */
    protected void populateProfile() {
    }

    /**
     * Hook for subclasses to clear the profile view; called when the token disappears or the
     * profile request fails.
     */
    protected void removeProfile() {

    }

    /**
     * For each user, first sets the new flag. If the user has a phone, it takes the contact found
     * under that normalized number and updates either the stored entry or oldUsers. Then it looks
     * for a saved Facebook friend with the same Facebook id. A name from the address book takes
     * priority over the Facebook name. Users updated in alreadySearchedSPUsers are removed from
     * oldUsers so the caller's putAll restores them.
     */
    private void setSPUserNameAndPhone(List<SPUser> users, Map<String, ContactUser> contactsMap, LinkedHashMap<String, SPUser> oldUsers, boolean isNew, LinkedHashMap<String, SPUser> alreadySearchedSPUsers) {
        for (SPUser user : users) {
            if (isNew) {
                user.setNew(true);
            } else {
                user.setNew(false);
            }
            ContactUser contactUser = null;
            try {
                if (user.getPhone() != null && !user.getPhone().equals("")) {
                    // The phone is normalized with beautifyNumber because readContacts stores its
                    // keys in that form.
                    ContactUser phoneContact = contactsMap.get(Api.beautifyNumber(user.getPhone()));

                    //if the 2nd array does contain this id, then enter
                    if (alreadySearchedSPUsers != null && alreadySearchedSPUsers.containsKey(user.getClientId())) {
                        String name = "";
                        String image = "";
                        //set the searched name. If we have in addressbook change it

                        if (user.getName() != null) {
                            // The server name is used first and the address-book name overrides it
                            // when the number is a saved contact. With neither, the name becomes
                            // the empty string.
                            name = Api.beautifyName(user.getName());
                        }
                        if (phoneContact != null) {
                            name = phoneContact.getName();
                            image = phoneContact.getImage();
                        }
                        alreadySearchedSPUsers.get(user.getClientId()).setName(name);
                        alreadySearchedSPUsers.get(user.getClientId()).setImgContact(image);
                        alreadySearchedSPUsers.get(user.getClientId()).setPhone(user.getPhone());
                        // A user found again by the search is made visible even if
                        // setShouldHideContactsFB hid it earlier.
                        alreadySearchedSPUsers.get(user.getClientId()).setShouldHide(false);
                        oldUsers.remove(user.getClientId());
                    } else {
                        String name = "";
                        String image = "";
                        //set the searched name. If we have in addressbook change it

                        if (user.getName() != null) {
                            name = Api.beautifyName(user.getName());
                        }
                        if (phoneContact != null) {
                            name = phoneContact.getName();
                            image = phoneContact.getImage();
                        }
                        // If the client id is missing from oldUsers, get returns null. The
                        // exception is caught below, and contactUser stays null, so the Facebook
                        // name may apply.
                        oldUsers.get(user.getClientId()).setName(name);
                        oldUsers.get(user.getClientId()).setImgContact(image);
                    }
                    contactUser = phoneContact;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The saved Facebook friends list is read from storage once for each user in the list.
            List<FacebookUser> fbListItems = (List<FacebookUser>) Api.getObjectFromStorage("STB_sp_fb_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
            if (fbListItems != null && user.getFacebookId() != null) {
                for (FacebookUser fbItem : fbListItems) {
                    if (user.getFacebookId().equals(fbItem.getId())) {
                        if (alreadySearchedSPUsers != null && alreadySearchedSPUsers.containsKey(user.getClientId())) {
                            try {
                                alreadySearchedSPUsers.get(user.getClientId()).setFacebookId(fbItem.getId());
                                //if there is contact user,then leave old name
                                if (contactUser == null) {
                                    alreadySearchedSPUsers.get(user.getClientId()).setName(fbItem.getName());
                                    alreadySearchedSPUsers.get(user.getClientId()).setShouldHide(false);
                                    oldUsers.remove(user.getClientId());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            if (contactUser == null) {
                                try {
                                    oldUsers.get(user.getClientId()).setName(fbItem.getName());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        // Only the first Facebook friend with a matching id is applied.
                        break;
                    }
                }
            }
        }
    }


    /**
     * Reads the address book on a background thread, then continues on the main thread with
     * readContactsFinished in every case, including a missing permission.
     */
    protected void readContacts() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // Any open dialog is dismissed and a new one shown, so a single loading dialog is
                // on screen during a normal load.
                if (!fromRefresh) {
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (progressDialog == null) {
                            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading));
                        }

                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    BlueMasterActivity currentActivity =
                            (BlueMasterActivity) getActivity();
                    // Request code 3 is the type that onUpdate checks. When a grant arrives there,
                    // readContacts runs again.
                    int permissionStatus = currentActivity.loadPermission(new String[]{Manifest.permission.READ_CONTACTS}, 3);

                    // A status other than 1 ends the read without touching the stored contacts.
                    // onPostExecute still runs, so the search continues with previously stored
                    // contacts.
                    if (permissionStatus != 1) {
                        if (!fromRefresh) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        return null;
                    }

                    Map<String, ContactUser> phones = new HashMap<>();
                    String phoneNumber = null;
                    ContentResolver cr = MyApp.getInstance().getContentResolver();
                    Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                            null, null, null, null);
                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            String column_id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            // Phone rows are queried only for contacts that report at least one
                            // phone number.
                            if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                String image = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                                Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{column_id}, null);
                                while (pCur.moveToNext()) {

                                    phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                    if (phoneNumber != null) {
                                        phoneNumber = Api.beautifyNumber(phoneNumber);
                                        //make sure there is no duplicate numbers
                                        if (!phones.containsKey(phoneNumber) && !phoneNumber.equals("")) {
                                            ContactUser user = new ContactUser();
                                            user.setId(column_id);
                                            user.setName(name);
                                            user.setImage(image);
                                            user.setPhone(phoneNumber);
                                            phones.put(phoneNumber, user);
                                        }
                                    }
                                }
                                pCur.close();
                            }
                        }
                    }
                    cur.close();
                    MyApp.getInstance().setSpSavedUserContacts(phones);
                    Map<String, ContactUser> contactUsersToSave = phones;

                    // Stored under the customer code, so the merge in serviceTastkFinished can
                    // read the same map later.
                    Api.saveObjectToStorage(contactUsersToSave, "STB_sp_contacts_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Without a Facebook token no profile request follows, so the dialog is closed
                // here. With a token it stays open until calculateFriends dismisses it before the
                // search.
                if (AccessToken.getCurrentAccessToken() == null) {
                    if (!fromRefresh) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                try {
                    if (AccessToken.getCurrentAccessToken() == null) {
                        if (!fromRefresh) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs whether or not contacts were read, so the Facebook step or calculateFriends
                // always follows.
                readContactsFinished();
            }
        }.execute();
    }

    /**
     * With a Facebook token, the profile is loaded first and fbSuccessTask later reaches
     * calculateFriends; otherwise the search runs at once on contacts only.
     */
    protected void readContactsFinished() {
        if (AccessToken.getCurrentAccessToken() != null) {
            getFacebookFriends();
        } else {
            calculateFriends();
        }
    }

    /**
     * Returns true on the first saved user whose normalized phone or Facebook id equals uid. The
     * scan is linear, so calculateFriends does list size times candidates comparisons.
     */
    private boolean isFriendAlreadyChecked(List<SPUser> spUsers, String uid) {
        boolean alreadyInBackgroundService = false;
        for (SPUser item : spUsers) {
            if ((item.getPhone() != null && !item.getPhone().trim().equals("") && Api.beautifyNumber(item.getPhone()).equals(uid)) || (item.getFacebookId() != null && item.getFacebookId().equals(uid))) {
                alreadyInBackgroundService = true;
                break;
            }
        }
        return alreadyInBackgroundService;
    }

    /**
     * A saved user stays visible if its Facebook id is in the Facebook list, or else if its
     * normalized phone equals any normalized contact number. Otherwise it is hidden. A null phone
     * skips the number check and leaves the user hidden.
     */
    private void setShouldHideContactsFB(List<SPUser> spSearchedUsers, List<FacebookUser> finalArray, List<String> contactNumberArray) {
        for (SPUser spUser : spSearchedUsers) {
            boolean success = false;
            for (FacebookUser facebookUser : finalArray) {
                if (spUser.getFacebookId() != null && spUser.getFacebookId().equals(facebookUser.getId())) {
                    success = true;
                    break;
                }
            }
            if (success) {
                spUser.setShouldHide(false);
                continue;
            } else {
                spUser.setShouldHide(true);
            }
            for (String phoneNumber : contactNumberArray) {
                if (spUser.getPhone() == null) {
                    break;
                }
                if (Api.beautifyNumber(spUser.getPhone()).equals(Api.beautifyNumber(phoneNumber))) {
                    success = true;
                    break;
                }
            }
            if (success) {
                spUser.setShouldHide(false);
                continue;
            } else {
                spUser.setShouldHide(true);
            }
        }


    }

    /**
     * Builds one request by concatenating a SearchForSocialPayUsers XML fragment for each
     * candidate not found in the saved users. It then sends the request as task 11130, which
     * serviceTastkFinished merges.
     */
    public void calculateFriends() {
        LinkedHashMap<String, SPUser> alreadySearchedSPUsers;

        String xmls = "";
        try {
            alreadySearchedSPUsers = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
            if (alreadySearchedSPUsers == null) {
                alreadySearchedSPUsers = new LinkedHashMap<>();
            }
            // The saved map is also stored as the already-searched users that serviceTastkFinished
            // reads when the reply arrives.
            MyApp.getInstance().setSpAlreadySearchedUsers(alreadySearchedSPUsers);
            List<SPUser> savedList = new ArrayList<>(alreadySearchedSPUsers.values());
            Map<String, ContactUser> readContactsArray = MyApp.getInstance().getSpSavedUserContacts();
            List<FacebookUser> facebookArray = MyApp.getInstance().getSpSavedUsersFacebook();
            if (facebookArray == null) {
                facebookArray = new ArrayList<>();
            }
            String userMobilePrefix = MyApp.getInstance().getUserInfo().getMobileNumber();

            List<FacebookUser> finalArray = new ArrayList<>();

            for (int i = 0; i < facebookArray.size(); i++) {
                // A Facebook friend becomes a candidate with property type 3 only if no saved user
                // already has that Facebook id.
                if (!isFriendAlreadyChecked(savedList, facebookArray.get(i).getId())) {
                    finalArray.add(facebookArray.get(i));
                    String xml = "<SearchForSocialPayUsers><UserPropertyTypeId>3</UserPropertyTypeId><PropertyValue>" + facebookArray.get(i).getId() + "</PropertyValue></SearchForSocialPayUsers>";
                    xmls += xml;
                }
            }

            List<String> contactNumberArray = new ArrayList(readContactsArray.keySet());
            List<String> contactStringArray = new ArrayList<>();
            List<String> stringControllerArray = new ArrayList<>();
            for (int i = 0; i < contactNumberArray.size(); i++) {

                if (!isFriendAlreadyChecked(savedList, Api.beautifyNumber(contactNumberArray.get(i)))) {
                    // The user's own mobile number is never searched. Contacts already saved by
                    // phone are skipped as well.
                    if (!Api.beautifyNumber(contactNumberArray.get(i)).equals(Api.beautifyNumber(Api.beautifyNumber(userMobilePrefix)))) {
                        stringControllerArray.add(Api.beautifyNumber(contactNumberArray.get(i)).replaceFirst("^389", ""));
                        // A leading 389 is removed from the normalized number. Example: if
                        // beautifyNumber yields 38970123456, the PropertyValue sent is 70123456.
                        String xml = "<SearchForSocialPayUsers><UserPropertyTypeId>2</UserPropertyTypeId><PropertyValue>" + Api.beautifyNumber(contactNumberArray.get(i)).replaceFirst("^389", "") + "</PropertyValue></SearchForSocialPayUsers>";
                        xmls += xml;
                    }
                }
            }
            //set should hide on people that we have in contactNumberArray and the facebook list
            setShouldHideContactsFB(savedList, facebookArray, contactNumberArray);

        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception while building the query returns early; the search is not sent.
            return;
        }
        try {
            // The dialog is closed before connect, and each boolean passed to connect is derived
            // from fromRefresh. The request is sent even when xmls is empty.
            if (!fromRefresh) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            connect(11130, ServiceTaskMethods.spSearchForSPUsers(xmls), new BlueResponseTypeXMLModel(new SearchForSPUsersParser()), !fromRefresh, true, fromRefresh, !fromRefresh);
        } catch (Exception ex) {

        }
    }

    /**
     * Splits the list into consecutive views of at most chunkSize items. Example: 5 items with
     * size 2 give [0,2), [2,4), [4,5). chunkSize must be positive; with 0 and a non-empty list, i
     * never advances. The views are backed by users, so changing its size invalidates them.
     */
    private <T> List<List<T>> getChunkList(List<T> users, int chunkSize) {
        List<List<T>> returnList = new ArrayList<>();
        for (int i = 0; i < users.size(); i = i + chunkSize) {
            List<T> newchunk = null;
            if (i + chunkSize >= users.size()) {
                newchunk = users.subList(i, users.size());
            } else {
                newchunk = users.subList(i, i + chunkSize);
            }
            returnList.add(newchunk);
        }
        return returnList;
    }

    @Override
    protected void setupSideMenuEvents() {
        // Only a subclass that returns true from isInitialFragment wires up side-menu events.
        if (!isInitialFragment()) {
            return;
        }
        super.setupSideMenuEvents();
    }

    @Override
    protected boolean sideMenuAlreadyHandled() {
        // Non-initial fragments report the side menu as handled so the superclass leaves it alone.
        return !isInitialFragment();
    }

    @Override
    protected void populateSideMenu() {
        // The side menu is populated only by the initial fragment, matching setupSideMenuEvents.
        if (!isInitialFragment()) {
            return;
        }
        super.populateSideMenu();
    }

    protected boolean isInitialFragment() {
        return false;
    }

    @Override
    protected void addPaymentSideMenuItems(Account account) {

    }

    @Override
    protected void addAccountrSideMenuItems() {

    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected boolean hasSideMenu() {
        return false;
    }

    @Override
    protected void addOtherSideMenuItems() {

    }

    /**
     * The account comes from the MyApp singleton, and getSideMenuAccount uses the same source.
     */
    protected Account getAccount() {
        return MyApp.getInstance().getAccount();
    }

    @Override
    protected Account getSideMenuAccount() {
        return getAccount();
    }

    /**
     * After the superclass sets up the toolbar, it adds the white side-menu menu and the
     * social-pay back icon as the navigation icon.
     */
    @Override
    protected void setHeader(Toolbar header) {
        super.setHeader(header);
        header.inflateMenu(R.menu.side_menu_white);
        header.setNavigationIcon(Api.getDrawable(R.drawable.sp_back_to_main));
    }

    @Override
    public void onNavigatedFrom() {
        // The progress dialog is closed and cleared before leaving, so it does not outlive the
        // screen that opened it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onNavigatedFrom();
    }
}
