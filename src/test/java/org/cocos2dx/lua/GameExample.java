/*
 * Plays one session from the Lua side of JniHelper, in order: analytics, a recording and its
 * playback, a screenshot, a video and the quit. It asserts nothing, and its result is what the two
 * stubs print, plus the final line.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.*;
import android.widget.VideoView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The start: launches AppActivity, then makes the calls that the game's Lua scripts make. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() {
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String dir = activity.getFilesDir() + "/";
		// The recording and the icon both land under this path, so it is set first.
		JniHelper.setPackStoragePath(dir);
		JniHelper.s_Umeng_CheckPointLog("start", "level-1");
		JniHelper.s_Umeng_CheckPointLog("finish", "level-1");
		JniHelper.s_Umeng_SetUser("2", "player", "android");
		JniHelper.s_Umeng_ConsumeLog("potion", "2", "0.5");
		JniHelper.s_Umeng_PayLog("6", "shop", "60");
		JniHelper.startRecord();
		// Fake time runs 4 s; going by JniHelperTest's 3500 ms giving "3", stopRecord(1) should
		// hand function 1 "4".
		looper.idleFor(Duration.ofSeconds(4));
		JniHelper.stopRecord(1);
		// ShadowMediaPlayer needs media info for a source before it will prepare it. A 4000 ms
		// duration lets the next 4 s idle reach completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "lastRecord.caf"), new ShadowMediaPlayer.MediaInfo(4000, 0));
		JniHelper.playRecord(dir + "lastRecord.caf");
		looper.idleFor(Duration.ofSeconds(4));
		JniHelper.screenShotIcon(2);
		JniHelper.playVideo(dir + "intro.mp4", 3);
		// One idle runs both queued messages: the icon save and the video.
		looper.idle();
		// Ends the video by hand, which removes it and notifies function 3.
		shadowOf((VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1)).getOnCompletionListener().onCompletion(null);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		looper.idle();
		System.out.println("quit: " + activity.isFinishing());
	}
}
