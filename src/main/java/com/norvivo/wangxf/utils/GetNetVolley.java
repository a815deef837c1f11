package com.norvivo.wangxf.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * One JSON request through the app's request queue. The request starts in the constructor; its
 * reply goes to the listener.
 */
public class GetNetVolley {
	private static RequestQueue queue;
	private static Context queueContext;

	/**
	 * @param showLoading show a LoadingDialog while the request runs
	 * @param shouldCache let Volley keep the reply in its cache
	 * @param jsonRequest body to post; null sends a GET
	 */
	public GetNetVolley(Context context, String url, boolean showLoading, boolean shouldCache,
			JSONObject jsonRequest, final GetCommentListener listener) {
		final LoadingDialog dialog = showLoading ? new LoadingDialog(context) : null;
		JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismiss(dialog);
						listener.onGetComment(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss(dialog);
						listener.onGetCommentFail(error);
					}
				});
		request.setShouldCache(shouldCache);
		if (dialog != null) {
			dialog.show();
		}
		getQueue(context).add(request);
	}

	private static void dismiss(LoadingDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** One queue for the application. */
	static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		if (queue == null || queueContext != app) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(app);
			queueContext = app;
		}
		return queue;
	}
}
