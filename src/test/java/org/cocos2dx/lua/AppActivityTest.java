/*
 * Drives AppActivity under Robolectric through its three paths: the screenshot that reaches Lua,
 * the video overlay and the quit dialog. Messages sent to the activity's Handler only run when a
 * test idles the main looper.
 */
package org.cocos2dx.lua;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.*;
import android.widget.VideoView;

import com.jallatro.game.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;
	private ViewGroup content;

	@Before
	public void start() {
		// The stub's list is static and outlives each test, so it is emptied before the activity
		// starts.
		Cocos2dxLuaJavaBridge.received.clear();
		activity = Robolectric.setupActivity(AppActivity.class);
		content = activity.findViewById(android.R.id.content);
	}

	@Test
	public void startShowsLoadScreenAndIconPngReachesLuaOnce() {
		// Child 0 of the content view is the inflated load layout.
		assertEquals(R.drawable.img_bg, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
		JniHelper.setPackStoragePath(activity.getFilesDir() + "/");
		JniHelper.screenShotIcon(5);
		shadowOf(Looper.getMainLooper()).idle();
		// This second call adds nothing: the list still holds the single "function 5(OK)" made
		// after the save, so function 5 is called only once.
		JniHelper.callLuaFuncForIcon();
		assertEquals(singletonList("function 5(OK)"), Cocos2dxLuaJavaBridge.received);
		assertTrue(BitmapFactory.decodeFile(activity.getFilesDir() + "/icon.png").getWidth() > 0);
	}

	@Test
	public void videoPlaysAndItsEndRemovesItAndReachesTheBoundFunction() {
		JniHelper.playVideo("/sdcard/intro.mp4", 9);
		shadowOf(Looper.getMainLooper()).idle();
		// Index 1, because the video was added after the load layout at index 0.
		VideoView video = (VideoView) content.getChildAt(1);
		assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
		// Calls the completion listener directly instead of simulating playback.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// Only the load layout is left after the listener removes the video.
		assertEquals(1, content.getChildCount());
		assertEquals(singletonList("function 9(OK)"), Cocos2dxLuaJavaBridge.received);
	}

	@Test
	public void backAsksToQuitAndOnlyYesFinishes() {
		// The negative button goes first, so the activity must still be running on the second
		// pass; only the positive click makes the final check true.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			assertFalse(activity.isFinishing());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(activity.getString(R.string.tip_exit_title), shadowOf(dialog).getTitle());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		assertTrue(activity.isFinishing());
	}
}
