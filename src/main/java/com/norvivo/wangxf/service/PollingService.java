/*
 * Runs one check per start. It posts the login name, or a fixed test name when no session is set
 * in this process, with tag 0 to the NoticeLast address. It parses the XML reply with
 * NoticeXMLHandler and compares the notice id with the one stored in the preferences. A new id is
 * stored first and then shown as a notification that opens NewNoticeListActivity. Both callbacks
 * stop the service with their own start id.
 */
package com.norvivo.wangxf.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.activity.NewNoticeListActivity;
import com.norvivo.wangxf.model.ModelNotice;
import com.norvivo.wangxf.xml.NoticeXMLHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Started by an alarm (PollingUtils). Each start asks the server for the latest notice, as the
 * home tab does, and posts a notification when it is one not seen before.
 */
public class PollingService extends Service {
	private static final String CHANNEL_ID = "notice";
	private static final int NOTIFICATION_ID = 1;
	/** Preference with the id of the last notice notified. */
	private static final String LAST_NOTICE_ID = "lastNoticeId";
	private FinalHttp fh = new FinalHttp();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String upUserName;
		// The test name is chosen when Constant.user is null, which holds until a login or
		// BaseActivity's restore has run in this process; userName itself is not checked.
		if (Constant.user == null) {
			upUserName = "apptest";
		} else {
			upUserName = Constant.userName;
		}
		AjaxParams params = new AjaxParams();
		params.put("username", upUserName);
		params.put("tag", "0");
		fh.post(Constant.Url + "NoticeLast", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					NoticeXMLHandler handler = new NoticeXMLHandler();
					XMLReader xmlreader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
					try {
						// External entities are switched off before the server's reply is parsed.
						// A parser that does not know a feature throws, and that is ignored so
						// parsing still goes on.
						xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (org.xml.sax.SAXException ignored) {
					}
					xmlreader.setContentHandler(handler);
					xmlreader.parse(new InputSource(new StringReader(t)));
					ModelNotice notice = handler.result();
					String id = notice.getNoticeId();
					// A null id never notifies. The stored id changes only when it differs, so the
					// same latest notice is notified once however often the alarm fires.
					if (id != null && !id.equals(Constant.readPreferences(PollingService.this, LAST_NOTICE_ID, null))) {
						Constant.writePreferences(PollingService.this, LAST_NOTICE_ID, id);
						showNotification(notice.getContent());
					}
				} catch (Exception e) {
					// Any parse or preference error is logged and dropped; stopSelf below still
					// runs.
					e.printStackTrace();
				}
				// stopSelf(startId) stops the service only if no later start has arrived, so a
				// newer check keeps it running.
				stopSelf(startId);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				stopSelf(startId);
			}
		});
		// A killed service is not restarted with a null intent; the next check waits for the next
		// start.
		return START_NOT_STICKY;
	}

	private void showNotification(String content) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, NewNoticeListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// One request code with FLAG_UPDATE_CURRENT means every notification shares a single
		// PendingIntent. FLAG_IMMUTABLE keeps the intent from being changed by whoever fires it.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder;
		// Channels exist from Android 8.0 (API 26). Creating an existing channel id again changes
		// nothing but its name, so this can run before each notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知公告",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("新通知公告")
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		// A fixed notification id makes each new notice replace the previous notification instead
		// of stacking.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
