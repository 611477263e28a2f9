/*
 * Wraps one MediaRecorder and one MediaPlayer for AMR narrow-band voice clips. startRecord
 * captures from the microphone and stamps the start time, which stopRecord uses to return the
 * elapsed milliseconds. playRecord plays a file and reports "ok" on completion or "error" on
 * IOException through JniHelper.playCallback. Each start method does nothing while its object is
 * already active, and releaseAll frees both.
 */
package org.cocos2dx.lua;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class RecordControl {
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private long m_startTime = 0;
	
	
    public void startRecord(String path) {
    	if(mRecorder == null)
    	{
	    	mRecorder = new MediaRecorder();
	        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
	        mRecorder.setOutputFile(path);
	        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

	        try {
	            mRecorder.prepare();
	        } catch (IOException e) {
	            // The recorder is released and nulled, so a later stopRecord returns 0 rather than
	            // a duration.
	            Log.e("record=", "prepare() failed");
	            mRecorder.release();
	            mRecorder = null;
	            return;
	        }

	        mRecorder.start();
	        m_startTime = System.currentTimeMillis();
    	}
    }

    public long stopRecord() {
    	long ret = 0;
    	if(mRecorder!=null)
    	{
	    	try {
	    		// stop() can throw when no valid audio was captured; catching it lets release
	    		// still run.
	    		mRecorder.stop();
	    	} catch (RuntimeException e) {
	    		Log.e("record=", "stop() failed");
	    	}
	        mRecorder.release();
	        mRecorder = null;
	        // Measured by wall clock: a start at 10000 and a stop at 13250 give 3250.
	        ret = System.currentTimeMillis()-m_startTime;
    	}
    	return ret;
    }
    
    //播放录音
    public void playRecord(String path)
    {
    	if(mPlayer == null)
    	{
	    	mPlayer = new MediaPlayer();
	    	try 
	    	{
	             mPlayer.setDataSource(path);  
	             // prepare() is synchronous, so this call blocks until the file is ready.
	             mPlayer.prepare();  
	             mPlayer.start();  
	             
	             //播放完毕事件
	             mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
	            	  
		    	    @Override
		    	    public void onCompletion(MediaPlayer mp) {
		    	    	// The player is cleared here before JniHelper is notified, and JniHelper
		    	    	// then drops its reference to this object.
		    	    	mPlayer.release();
		    	    	mPlayer = null;
		    	    	JniHelper.playCallback("ok");
		    	     }
		    	 }); 
	             
	        } catch (IOException e) {
	        	stopPlayRecord();
	        	JniHelper.playCallback("error");
	        } 
    	}
    }
    
    //停止播放
    public void stopPlayRecord()
    {
    	if(mPlayer != null)
    	{
    		mPlayer.release();
    		mPlayer = null;
    	}
    }
    
    //清除所有 
    public void releaseAll()
    {
    	if(mPlayer != null)
    	{
    		mPlayer.release();
    		mPlayer = null;
    	}
    	
    	if(mRecorder!=null)
    	{
    		mRecorder.release();
    		mRecorder = null;
    	}
    }
}
