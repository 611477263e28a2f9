/*
 * Shows the load layout and gives JniHelper a Handler on the main looper, so requests sent from
 * any thread do their UI work here: message 1 draws the window into a PNG file, and message 2
 * plays a full-screen video over the layout. Both paths end in JniHelper.callLuaFuncForIcon, one
 * right after the save and the other when the video completes. Back is taken over by a quit
 * dialog.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jallatro.game.R;

import java.io.FileOutputStream;
import java.io.IOException;

//启动界面：处理 JniHelper 的截屏（1）和播放视频（2）消息
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		// Binding the Handler to the main looper keeps the drawing and view changes on the UI
		// thread. Returning true marks every message handled, so unknown what values are dropped.
		JniHelper.init(new Handler(Looper.getMainLooper(), msg -> {
			if(msg.what == 1)
			{
				// msg.obj is a directory prefix and must end in a separator: "/data/files/" gives
				// "/data/files/icon.png".
				saveIcon(msg.obj + "icon.png");
			}
			else if(msg.what == 2)
			{
				playVideo((String) msg.obj);
			}
			return true;
		}));
	}

	private void saveIcon(String file)
	{
		View root = getWindow().getDecorView();
		// createBitmap throws if the window has not been laid out yet and either size is 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("icon=", "save failed", e);
		}
		// Lua is told even after a failed save, because the catch only logs.
		JniHelper.callLuaFuncForIcon();
	}

	private void playVideo(String path)
	{
		VideoView video = new VideoView(this);
		// Runs once playback ends: it takes the view off its parent before telling Lua.
		video.setOnCompletionListener(mp -> {
			((ViewGroup) video.getParent()).removeView(video);
			JniHelper.callLuaFuncForIcon();
		});
		// The video becomes the second child of the content view, above the load layout.
		addContentView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		video.setVideoPath(path);
		video.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode != KeyEvent.KEYCODE_BACK)
		{
			return super.onKeyDown(keyCode, event);
		}
		new AlertDialog.Builder(this).setTitle(R.string.tip_exit_title)
			.setPositiveButton(R.string.tip_exit_yes, (dialog, which) -> finish())
			.setNegativeButton(R.string.tip_exit_no, null).show();
		// Consuming Back stops the default finish; only the dialog's positive button calls
		// finish().
		return true;
	}
}
