package com.norvivo.wangxf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norvivo.stubserver.StubServer;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts a fresh stand-in server for each test and clears the session the app keeps in statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		restartServer();
		Constant.userName = null;
		Constant.userId = null;
		Constant.user = null;
		Constant.bitmap = null;
	}

	/** Starts the server (again, after stopServer), with its seeded data. */
	protected void restartServer() throws Exception {
		server = StubServer.start(URI.create(System.getProperty("ioms.server")).getPort());
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the main thread, where replies from the network arrive, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Waits for the next screen the app starts. */
	protected static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Logs in on the login screen, as a user does, and returns the screen that follows. */
	protected static Intent signIn(String name, String password, boolean remember) throws Exception {
		Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user)).setText(name);
		((EditText) login.findViewById(R.id.mm)).setText(password);
		((CheckBox) login.findViewById(R.id.remember)).setChecked(remember);
		login.findViewById(R.id.login_bt).performClick();
		return nextStarted();
	}

	/** Pulls the list as a finger does (down: PULL_FROM_START, up: PULL_FROM_END), firing the screen's listener. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(PullToRefreshBase<?> view, PullToRefreshBase.Mode mode) throws Exception {
		Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		current.setAccessible(true);
		current.set(view, mode);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
	}
}
