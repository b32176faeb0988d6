/*
 * Holds the stored account list and converts it to and from the user file's JSON text. parse
 * builds each StoredUser with fromJson, and toJsonString writes each one with toJson.
 */
package cn.draritro.gamesdk.k3.entity;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户文件的内容：{"users":[StoredUser...]}
 */
public class UserList {

	private ArrayList<StoredUser> users;

	/**
	 * 内容为空或不是用户列表时返回 null
	 */
	public static UserList parse(String content) {
		// Empty content and any JSON error, including a missing "users" key, both return null.
		// Callers cannot tell a corrupt file from an empty one.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			JSONArray array = new JSONObject(content).getJSONArray("users");
			UserList userList = new UserList();
			userList.users = new ArrayList<StoredUser>();
			for (int i = 0; i < array.length(); i++) {
				userList.users.add(StoredUser.fromJson(array.getJSONObject(i)));
			}
			return userList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<StoredUser> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<StoredUser> users) {
		this.users = users;
	}

	public String toJsonString() {
		JSONArray array = new JSONArray();
		try {
			// When users is null, an empty array is written. "" comes back only when building the
			// JSON throws.
			if (users != null) {
				for (StoredUser user : users) {
					array.put(user.toJson());
				}
			}
			return new JSONObject().put("users", array).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
