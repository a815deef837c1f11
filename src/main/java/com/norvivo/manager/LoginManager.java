/*
 * Posts a login name and password to the server's login address and, on a reply with status "1"
 * and a user object, writes the profile, password, remember flag and login time to the
 * preferences. It then sets the session fields of Constant and replaces the calling screen with
 * MainActivity. Any other reply and any network failure show a toast, and only when isAuto is set
 * do they also replace the caller with NewLoginActivity. The optional LoadingDialog is shown
 * before the request and dismissed in both callbacks. BaseActivity reads the stored login name and
 * id back when the session fields are still null.
 */
package com.norvivo.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.MainActivity;
import com.norvivo.wangxf.NewLoginActivity;
import com.norvivo.wangxf.utils.DateTimeUtil;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.LoadingDialog;
import com.norvivo.wangxf.utils.NewPreferences;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs in against the server, keeps the profile in the preferences and opens the main screen.
 */
public class LoginManager {

	/**
	 * @param rememberFlag 1 starts the next time without the login screen
	 * @param isAuto the background login of the start screen: a refusal opens the login screen
	 */
	public static void login(final String userName, final String passWord, final Activity activity,
			final int rememberFlag, final boolean isAuto, final LoadingDialog dialog) {
		// The map becomes the JSON request body below, so its keys are the body's field names.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginName", userName);
		params.put("passWord", passWord);
		String url = Constant.url + "login";
		if (dialog != null) {
			dialog.show();
		}
		// The name and password go in the posted body, not in the URL
		new GetNetVolley(activity, url, false, false, new JSONObject(params), new GetCommentListener() {
			@Override
			public void onGetComment(JSONObject response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				JSONObject user = response.optJSONObject("user");
				// Success needs both status "1" and a non-null user object. A status "1" reply
				// without user is handled as a refusal, shown with the server's msg or the fixed
				// default text.
				if (!"1".equals(response.optString("status")) || user == null) {
					Toast.makeText(activity, response.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
					if (isAuto) {
						toLogin(activity);
					}
					return;
				}
				// The application context keeps the activity out of the preference writes. Because
				// get() turns a missing or null field into "", every key is written and no value
				// from an earlier user stays behind.
				Context context = activity.getApplicationContext();
				Constant.writePreferences(context, NewPreferences.USER, userName);
				Constant.writePreferences(context, NewPreferences.PASSWORD, passWord);
				Constant.writePreferences(context, NewPreferences.USERINFOID, get(user, "userInfoId"));
				Constant.writePreferences(context, NewPreferences.USERNAME, get(user, "userName"));
				Constant.writePreferences(context, NewPreferences.LOGINNAME, get(user, "loginName"));
				Constant.writePreferences(context, NewPreferences.POSITIONNAME, get(user, "positionName"));
				Constant.writePreferences(context, NewPreferences.ORGANZATIONNAME, get(user, "organzationName"));
				Constant.writePreferences(context, NewPreferences.SEX, get(user, "sex"));
				Constant.writePreferences(context, NewPreferences.QQ, get(user, "qq"));
				Constant.writePreferences(context, NewPreferences.EMAIL, get(user, "mail"));
				Constant.writePreferences(context, NewPreferences.PHOTO, get(user, "photo"));
				Constant.writePreferences(context, NewPreferences.PHONENUMBER, get(user, "phoneNumber"));
				// NewLoginActivity passes 1 when its remember box is checked and 0 otherwise.
				Constant.writePreferencesInt(context, NewPreferences.REMEMBERFLAG, rememberFlag);
				Constant.writePreferences(context, NewPreferences.LoginTime, DateTimeUtil.now());

				// The server's loginName wins. When it is missing or null, get() gives "" and the
				// typed name is used, e.g. a reply without loginName after typing "abc" makes
				// Constant.userName "abc".
				String loginName = get(user, "loginName");
				Constant.userName = loginName.length() > 0 ? loginName : userName;
				Constant.userId = get(user, "userInfoId");
				Constant.user = new Constant.User(Constant.userName);
				// The cached avatar belongs to the previous login.
				Constant.bitmap = null;

				// finish() after the start removes the login screen from the back stack, so Back
				// from MainActivity does not return to it.
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}

			@Override
			public void onGetCommentFail(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(activity, "联网失败", Toast.LENGTH_SHORT).show();
				if (isAuto) {
					toLogin(activity);
				}
			}
		});
	}

	/**
	 * Reached only from automatic logins: the calling screen is swapped for the login form.
	 */
	private static void toLogin(Activity activity) {
		activity.startActivity(new Intent(activity, NewLoginActivity.class));
		activity.finish();
	}

	/** The field as text, "" when it is missing or null. */
	private static String get(JSONObject json, String key) {
		// isNull is true both for a missing key and for JSON null, so a null value gives "" and
		// never the text "null" that optString would return for it.
		return json.isNull(key) ? "" : json.optString(key);
	}
}
