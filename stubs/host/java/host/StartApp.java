package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivo.stubserver.StubServer;
import com.norvivo.wangxf.MainActivity;
import com.norvivo.wangxf.NewLoginActivity;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.StartActivity;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Host stand-in, not app code and not a test: the device that runs the app. It starts the stand-in
 * server, launches StartActivity under Robolectric and prints where the app leads; with
 * -Dlogin=name:password it then logs in on the login screen and opens the screen that follows, or
 * prints the message the login screen shows instead.
 * Run with: mvn test -Dtest=StartApp [-Dlogin=zhangwei:123456]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start(URI.create(System.getProperty("ioms.server")).getPort());
		try {
			Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			Intent next = follow(start);
			System.out.println("StartActivity leads to " + next.getComponent().getShortClassName());
			String login = System.getProperty("login");
			if (login != null && next.getComponent().getClassName().equals(NewLoginActivity.class.getName())) {
				Activity screen = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
				((EditText) screen.findViewById(R.id.user)).setText(login.split(":", 2)[0]);
				((EditText) screen.findViewById(R.id.mm)).setText(login.split(":", 2)[1]);
				screen.findViewById(R.id.login_bt).performClick();
				next = follow(screen);
				if (next == null) {
					System.out.println("login shows " + ShadowToast.getTextOfLatestToast());
					return;
				}
				System.out.println("login leads to " + next.getComponent().getShortClassName());
				if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
					Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
					shadowOf(Looper.getMainLooper()).idle();
					System.out.println("MainActivity shows " + ((TextView) main.findViewById(R.id.title)).getText());
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Runs the main thread until the activity starts another screen; null when it shows a message instead. */
	private static Intent follow(Activity from) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
			if (ShadowToast.getLatestToast() != null) {
				return null;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return next;
	}
}
