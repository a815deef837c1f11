/*
 * Exercises the personal center after sign-in. The tests cover the profile shown from stored login
 * data, and edits of phone, QQ and email made on separate screens and returned as activity
 * results. They also cover password change rules and photo upload by camera, by gallery file path
 * and by document stream. Each flow builds the real screens with Robolectric, feeds results back
 * with receiveResult and waits on the main looper for server replies. Stored preferences and the
 * static Constant.bitmap are the shared state the tests read to confirm each step.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.activity.NewEmailActivity;
import com.norvivo.wangxf.activity.NewPasswordActivity;
import com.norvivo.wangxf.activity.NewPersonalCenterActivity;
import com.norvivo.wangxf.activity.NewPhoneActivity;
import com.norvivo.wangxf.activity.NewQQActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalCenterTest extends ServerTestBase {

	/**
	 * Builds a new, fully set-up center on each call, so it reads preferences and Constant.bitmap
	 * afresh at creation.
	 */
	private static NewPersonalCenterActivity center() {
		return Robolectric.buildActivity(NewPersonalCenterActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A missing key reads as null because null is passed as the default.
	 */
	private static String stored(String key) {
		return Constant.readPreferences(RuntimeEnvironment.getApplication(), key, null);
	}

	/** Waits until the image view shows a bitmap of that width (the placeholder is 64 wide). */
	private static void waitForImage(final ImageView img, final int width) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The check passes only once a BitmapDrawable of the requested width is set, so
				// the placeholder never satisfies a wait for 16 or 30.
				return img.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == width;
			}
		});
	}

	@Test
	public void centerShowsTheProfileStoredAtLogin() throws Exception {
		signIn("zhangwei", "123456", true);
		NewPersonalCenterActivity c = center();
		// The two arrays are paired by index: each expected text belongs to the view id at the
		// same position.
		String[] shown = { "张伟", "男", "研发部", "13800000001", "10001", "zhangwei@example.com" };
		int[] ids = { R.id.name, R.id.sex, R.id.section, R.id.phone, R.id.qq, R.id.email };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(c, ids[i]));
		// The head photo arrives over the network after the text fields, so the test waits until
		// the served 16-pixel-wide image replaces the placeholder.
		waitForImage((ImageView) c.findViewById(R.id.icon_head), 16);
	}

	/** Opens an edit screen from the center, saves a value and hands the result back to the center. */
	private static void edit(NewPersonalCenterActivity c, int row, Class<? extends Activity> screen, String extra,
			String old, String value, int code, String key, int shownId) throws Exception {
		c.findViewById(row).performClick();
		Intent next = nextStarted();
		// The screen must have been started for a result, because the center updates its row only
		// when the result comes back.
		assertEquals(next, shadowOf(c).getNextStartedActivityForResult().intent);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The edit screen is built from the started intent, so it gets the current value as an
		// extra, as the next assert shows.
		final Activity e = Robolectric.buildActivity(screen, next).setup().get();
		assertEquals(old, text(e, R.id.et));
		((EditText) e.findViewById(R.id.et)).setText(value);
		e.findViewById(R.id.btn).performClick();
		// Saving posts to the server and the screen finishes only after the reply, so this wait
		// covers the round trip.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return e.isFinishing();
			}
		});
		// Each screen answers with its own result code: 2 for phone, 3 for QQ and 4 for email.
		assertEquals(code, shadowOf(e).getResultCode());
		assertEquals(value, stored(key));
		// The result is handed to the center as the system would deliver it. The row and the
		// result extra must then both carry the new value.
		shadowOf(c).receiveResult(next, code, shadowOf(e).getResultIntent());
		assertEquals(value, text(c, shownId));
		assertEquals(value, shadowOf(e).getResultIntent().getStringExtra(extra));
	}

	@Test
	public void phoneQqAndEmailEditsReachServerStoreAndCenter() throws Exception {
		signIn("zhangwei", "123456", true);
		NewPersonalCenterActivity c = center();
		edit(c, R.id.phone_layout, NewPhoneActivity.class, "phone", "13800000001", "13911112222", 2,
				"phoneNumber", R.id.phone);
		edit(c, R.id.qq_layout, NewQQActivity.class, "qq", "10001", "778899", 3, "qq", R.id.qq);
		edit(c, R.id.email_layout, NewEmailActivity.class, "email", "zhangwei@example.com", "zw@example.org", 4,
				"email", R.id.email);
		c.findViewById(R.id.phone_layout).performClick();
		assertEquals("13911112222", nextStarted().getStringExtra("phone")); // the next edit starts from the saved value
		// a new login stores the profile the server now holds
		Constant.writePreferences(RuntimeEnvironment.getApplication(), "phoneNumber", "");
		// The stored phone is blanked first, so the value found after signing in again can only
		// have come from the server.
		signIn("zhangwei", "123456", true);
		assertEquals("13911112222", stored("phoneNumber"));
		assertEquals("778899", stored("qq"));
		assertEquals("zw@example.org", stored("email"));
	}

	/**
	 * Fills old, new and repeated password and presses save; the local refusals raise their toast
	 * at once, without waiting.
	 */
	private static NewPasswordActivity password(NewPasswordActivity p, String old, String neu, String again) {
		((EditText) p.findViewById(R.id.et1)).setText(old);
		((EditText) p.findViewById(R.id.et2)).setText(neu);
		((EditText) p.findViewById(R.id.et3)).setText(again);
		p.findViewById(R.id.btn).performClick();
		return p;
	}

	@Test
	public void passwordScreenRefusesEmptyMismatchedAndWrongOldPassword() throws Exception {
		signIn("zhangwei", "123456", true);
		NewPasswordActivity p = Robolectric.buildActivity(NewPasswordActivity.class).setup().get();
		// Each row holds the old password, the new one, the repeat and the expected toast. A
		// single space as old password is refused like an empty one, an empty new password is
		// refused, and differing repeats are refused.
		String[][] refused = { { " ", "abc", "abc", "请输入密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "abc", "abd", "输入密码不一致" } };
		for (String[] r : refused) {
			password(p, r[0], r[1], r[2]);
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}
		// These inputs pass the local checks, so the server is asked. It rejects the old password,
		// the screen stays open and the stored password keeps its login value.
		password(p, "000000", "abc", "abc");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(p.isFinishing());
		assertEquals("123456", stored("password"));
	}

	@Test
	public void passwordChangeClearsStoredPasswordAndOpensLogin() throws Exception {
		signIn("zhangwei", "123456", true);
		Activity c = center();
		c.findViewById(R.id.password_layout).performClick();
		Intent next = nextStarted();
		// The password screen is built from the intent the center started, as the app would open
		// it.
		password(Robolectric.buildActivity(NewPasswordActivity.class, next).setup().get(), "123456", "abc", "abc");
		assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The stored password is now an empty string rather than a missing key, which would read
		// as null here.
		assertEquals("", stored("password"));
		// Signing in with the new password reaches the main screen, which shows the server
		// accepted the change.
		assertEquals(MainActivity.class.getName(), signIn("zhangwei", "abc", false).getComponent().getClassName());
		// passwords travel in the posted body, never in a URL
		for (String target : server.requests)
			assertFalse(target, target.contains("123456") || target.contains("abc"));
	}

	/** The gallery: answers the image's file path for any content Uri. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered. It is static because the instance is
		 * created by Robolectric, not by the test.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query answers one row with the path in the first requested column, whatever the
		 * Uri or selection.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** Picks "拍照" (0) or "从相册中获取" (1), returns the result and waits for the stored path to change. */
	private static String upload(NewPersonalCenterActivity c, int item, String action, Intent result) throws Exception {
		// The wait below calls before.equals, so a photo path must already be stored; the earlier
		// sign-in provides it.
		final String before = stored("photo");
		c.findViewById(R.id.icon_head).performClick();
		// Item 0 launches camera capture and item 1 a content picker, as the action check after it
		// confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(action, pick.getAction());
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, result);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(stored("photo"));
			}
		});
		// After the upload the center shows exactly the bitmap it cached in Constant.bitmap.
		assertEquals(Constant.bitmap, ((BitmapDrawable) ((ImageView) c.findViewById(R.id.icon_head)).getDrawable()).getBitmap());
		return stored("photo");
	}

	@Test
	public void cameraAndGalleryPhotosAreUploadedAndServed() throws Exception {
		signIn("zhangwei", "123456", true);
		NewPersonalCenterActivity c = center();
		waitForImage((ImageView) c.findViewById(R.id.icon_head), 16);
		// A 20×10 bitmap in the "data" extra plays the role of the camera's thumbnail result.
		Bitmap shot = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		String first = upload(c, 0, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", shot));
		// The server answers each upload with a path under /upload/, which the center stores as
		// the photo.
		assertTrue(first.startsWith("/upload/"));
		assertEquals(shot, Constant.bitmap);

		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB), "png", png);
		Gallery.path = png.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		String second = upload(c, 1, Intent.ACTION_GET_CONTENT,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertFalse(first.equals(second));
		// Width 24 shows the cached bitmap was decoded from the picked file, not kept from the
		// 20-wide camera shot.
		assertEquals(24, Constant.bitmap.getWidth());

		// a document provider has no file path: the picked image itself is uploaded
		Uri doc = Uri.parse("content://com.android.providers.media.documents/document/image%3A9");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", bytes);
		// The resolver can now open the document Uri as this stream, so a width of 30 shows the
		// picked bytes themselves were decoded.
		shadowOf(c.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(bytes.toByteArray()));
		upload(c, 1, Intent.ACTION_GET_CONTENT, new Intent().setData(doc));
		assertEquals(30, Constant.bitmap.getWidth());

		// without the cached bitmap the center shows the photo the server serves at imgUrl + path
		Constant.bitmap = null;
		// With the cache cleared, a new center must load the photo from the server. Width 30
		// matches the last upload.
		waitForImage((ImageView) center().findViewById(R.id.icon_head), 30);
	}

	@Test
	public void failedUploadClosesItsProgressAndSaysSo() throws Exception {
		signIn("zhangwei", "123456", true);
		NewPersonalCenterActivity c = center();
		// With the server stopped, the upload request below fails.
		stopServer();
		c.findViewById(R.id.icon_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
		// The progress dialog is already showing when the camera result arrives, before the
		// request has failed.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "上传失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Once the failure toast appears, the progress dialog has been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
