/*
 * Holds a Facebook user's id, names and picture, and loads them for the signed-in user together
 * with the friend list. requestProfile sends an asynchronous Graph "me" request for id and
 * friends. Its callback turns the friends array into FacebookUser objects with Gson, hands them to
 * MyApp and saves them under a key built from the customer code. It then copies name, id and
 * picture from the cached Profile and runs either the success task or the failure task.
 */
package mk.com.stb.models.sp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookUser implements Serializable, Constants {

	private static final long serialVersionUID = -4602920377652473120L;
	
	private String id;
	private String first_name;
	private String last_name;
	private String picture;
	private String name;
	private Context context;
	
	private List<FacebookUser> friends;
	
	/**
	 * Resets every profile field to an empty string and friends to a new empty list, which makes
	 * isEmpty return true; context is left as it was.
	 */
	public void clear()
	{
		id = "";
		first_name = "";
		last_name = "";
		picture = "";
		name = "";
		
		friends = new ArrayList<FacebookUser>();
	}
	
	/**
	 * Only first_name decides emptiness, so a user with an id but no first name still counts as
	 * empty.
	 */
	public boolean isEmpty()
	{
		return (null == this.first_name || this.first_name.equals(""));
	}
	

	public void requestProfile(final Runnable successTask, final Runnable failureTask){
		requestProfile(successTask, failureTask, AccessToken.getCurrentAccessToken());
	}
	
	public void requestProfile(final Runnable successTask, final Runnable failureTask, AccessToken accessToken){
		
		GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
            	
            	// Starts empty, so if friend parsing fails, the save and setFriends below still
            	// get an empty list instead of null.
            	List<FacebookUser> fbFriends = new ArrayList<>();
            	//extract friends from facebook profile
            	try {
                    // Throws when the response has no friends object, or when object is null after
                    // a failed request. Either case lands in the catch below.
                    JSONArray objectArray = object.getJSONObject("friends").getJSONArray("data");
                    
                    Log.e("OBJECT STRING", objectArray.toString());
                     
                    Gson gson = new Gson();
                    // Gson fills each friend's id and name by field name. Arrays.asList gives a
                    // fixed-size list, so adding to it later throws.
                    fbFriends = Arrays.asList(gson.fromJson(objectArray.toString(), FacebookUser[].class));
                    
                    Log.e("FB GET COUNT", fbFriends.size()+"");
                    
                    MyApp.getInstance().setSpSavedUsersFacebook(fbFriends);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            	
            	try {
            		Api.saveObjectToStorage(fbFriends, "STB_sp_fb_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
					
					setFriends(fbFriends);
					
					// Name and picture come from the SDK's cached Profile, not from this response,
					// which only asks for id and friends.
					Profile profile = Profile.getCurrentProfile();
					if (profile != null) {
						
						setFirst_name(profile.getFirstName());
						setLast_name(profile.getLastName());
						
						setId(profile.getId());
						setPicture(profile.getProfilePictureUri(1024, 1024).toString());
						
            			if (successTask != null) {
            				successTask.run();
            			}
            			
            		} else {
            			// clear also discards the friends list set just above.
            			clear();
            			if (failureTask != null) {
            				failureTask.run();
            			}
            		}
				} catch (Exception e) {
					e.printStackTrace();
					// Also reached when successTask itself throws, so both tasks can run for one
					// request.
					if (failureTask != null) {
						failureTask.run();
					}
					
				}
            }
        });
		 
		
		Bundle parameters = new Bundle();
        parameters.putString("fields", "id,friends{id, name}");
        request.setParameters(parameters);
        request.executeAsync();
		 
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public List<FacebookUser> getFriends() {
		return friends;
	}

	public void setFriends(List<FacebookUser> friends) {
		this.friends = friends;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
