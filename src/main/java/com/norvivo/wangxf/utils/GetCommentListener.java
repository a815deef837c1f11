package com.norvivo.wangxf.utils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives the reply of a GetNetVolley request on the main thread.
 */
public interface GetCommentListener {
	void onGetComment(JSONObject response);

	void onGetCommentFail(VolleyError error);
}
