/*
 * Checks JniHelper's static calls by the exact strings that the two stubs record, with both lists
 * cleared before each test.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.media.MediaRecorder;
import android.os.Looper;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JniHelperTest {
	@Before
	public void clear() {
		UMGameAgent.events.clear();
		Cocos2dxLuaJavaBridge.received.clear();
	}

	@Test
	public void analyticsReachTheAgentAndUnknownOrBadValuesNothing() {
		// "quit" is not a known result, so four calls give three events.
		for (String result : asList("start", "fail", "finish", "quit")) JniHelper.s_Umeng_CheckPointLog(result, "1-1");
		JniHelper.s_Umeng_SetUser("12", "ann", "store");
		// A level that does not parse throws and records nothing. In the line for "12", the agent
		// gets level 12 and a sex of 1 that no argument supplies.
		assertThrows(NumberFormatException.class, () -> JniHelper.s_Umeng_SetUser("high", "ann", "store"));
		JniHelper.s_Umeng_ConsumeLog("sword", "3", "1.5");
		// Expected "pay 6.0 60 2": cash is parsed to a double, coin to an int, the source is
		// always 2, and "card" never appears.
		JniHelper.s_Umeng_PayLog("6.0", "card", "60");
		assertEquals(asList("startLevel 1-1", "failLevel 1-1", "finishLevel 1-1", "setPlayerInfo ann 12 1 store",
				"buy sword 3 1.5", "pay 6.0 60 2"), UMGameAgent.events);
	}

	@Test
	public void recordingHandsLuaTheWholeSecondsThenReleases() {
		JniHelper.setPackStoragePath("/data/pack/");
		JniHelper.startRecord();
		// Reflection reaches the private static mRecordControl and its mRecorder.
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) getField(getStaticField(JniHelper.class, "mRecordControl"), "mRecorder"));
		assertEquals("/data/pack/lastRecord.caf", recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		// 3500 ms gives "3", which is truncated to whole seconds. The second stop adds nothing,
		// and function 7, not 8, is released.
		JniHelper.stopRecord(7);
		JniHelper.stopRecord(8);
		assertEquals(asList("function 7(3)", "release 7"), Cocos2dxLuaJavaBridge.received);
	}

	@Test
	public void playbackEndsWithOkOrErrorForAnUnreadableFile() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/data/a.caf"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/data/bad.caf"), new IOException());
		JniHelper.playRecord("/data/a.caf");
		// Nothing is sent before the 2000 ms duration has passed.
		assertTrue(Cocos2dxLuaJavaBridge.received.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// addException makes this source fail at once, so "error" follows the earlier "ok".
		JniHelper.playRecord("/data/bad.caf");
		assertEquals(asList("endPlayRecord(ok)", "endPlayRecord(error)"), Cocos2dxLuaJavaBridge.received);
	}
}
