/*
 * Static entry points connect Lua script calls to Android services. The analytics calls pass their
 * string arguments, parsed to numbers where needed, to UMGameAgent. The recording calls keep one
 * RecordControl at a time in a shared field and report back through Cocos2dxLuaJavaBridge.
 * Screenshot and video requests go as messages 1 and 2 to the Handler given to init, so init must
 * run first.
 */
package org.cocos2dx.lua;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public  class JniHelper{
	
	//analytics cocos SDK for umeng
	//关卡打点：result 为 "start"/"fail"/"finish"，name 为关卡名
	static public void  s_Umeng_CheckPointLog(String result, String name)
	{
		// Any result other than the three listed strings is ignored without logging.
		if("start".equals(result)) //开始一个关卡 
		{
			UMGameAgent.startLevel(name);
		}
		else if("fail".equals(result))//闯关失败
		{
			UMGameAgent.failLevel(name);
		}
		else if("finish".equals(result))//完成关卡
		{
			UMGameAgent.finishLevel(name);
		}
	}
	
	//记录玩家信息：level 等级，name 玩家名，platform 来源
	static public void  s_Umeng_SetUser(String level, String name, String platform)
	{
		// Integer.parseInt throws NumberFormatException unless level is a decimal integer, so "12"
		// works but "12.0" does not.
		UMGameAgent.setPlayerInfo(name, Integer.parseInt(level), 1, platform); //性别固定填1
	}
	
	//记录消费信息：item 物品，amount 数量，price 单价
	static public void  s_Umeng_ConsumeLog(String item, String amount, String price)
	{
		System.out.println(item +" " + amount +" " +price);
		UMGameAgent.buy(item, Integer.parseInt(amount),  Double.parseDouble(price));
	}
	
	//记录充值信息：cash 现金数，coin 获得的虚拟币数量；充值渠道固定为2
	static public void  s_Umeng_PayLog(String cash, String source, String coin)
	{
	    UMGameAgent.pay(Double.parseDouble(cash), Integer.parseInt(coin), 2);
	}
	
	private static Handler mHandler;
	private static String mPackStorage = "";
	/**
	 * Holds a Lua function id shared by screenShotIcon and playVideo; 0 means no callback is
	 * pending, which callLuaFuncForIcon checks.
	 */
	private static int key_func = 0;
	private static RecordControl mRecordControl = null;
	
	//开始录音，录音文件保存到存储目录下的 lastRecord.caf
	public static void startRecord()
	{
		// Any earlier recorder or player is released first, so only one RecordControl holds media
		// resources.
		if(mRecordControl != null)
		{
			mRecordControl.releaseAll();
			mRecordControl = null;
		}
		mRecordControl = new RecordControl();
		// The prefix is joined with no separator, so a path such as "/data/files/" needs its
		// trailing slash.
		mRecordControl.startRecord(mPackStorage+"lastRecord.caf");
	}
	
	//结束录音，将录音时长（秒）回调给 Lua 函数
	public static void stopRecord(int func)
	{
		if(mRecordControl != null)
		{
			long time = mRecordControl.stopRecord();
			// Integer division truncates, so 2500 ms is reported as "2"; a recording whose prepare
			// failed reports "0".
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, time/1000+"");  //这个要输出个秒数，我就把毫秒数转秒数了
			Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
			mRecordControl = null;
		}
	}
		
	//播放录音，播放完毕后通过 playCallback 通知 Lua
	public static void playRecord(String fileName)
	{
		if(mRecordControl != null)
		{
			mRecordControl.releaseAll();
			mRecordControl = null;
		}
		mRecordControl = new RecordControl();
		mRecordControl.playRecord(fileName);
	}

	public static void playCallback(String info)
	{
		mRecordControl = null;
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("endPlayRecord", info);
	}
	
	public  static void init(Handler handler)
	{
		mHandler = handler;
	}
	
	//申请截屏icon，将回调函数绑定并且发送消息通知java，java收到消息后截图
	public static void screenShotIcon(int func)
	{
		 Message msg = mHandler.obtainMessage(); 
		 msg.what = 1;
		 msg.obj = mPackStorage;
		 msg.sendToTarget();
		 // Overwrites any callback id stored by playVideo that has not fired yet.
		 key_func = func;
	}
	
	//创建图标成功后，调用 Lua 中绑定的回调
	public static void callLuaFuncForIcon()
	{
		if(key_func == 0)
		{
			System.out.println("回调函数为空！");
		}
		else
		{
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(key_func, "OK");
			key_func = 0;
		}
	}
	//播放视频，第二个参数：播放完成后回调函数绑定
	public static void playVideo(String path, int listenCall)
	{
		 Message msg = mHandler.obtainMessage(); 	
		 msg.what = 2;
		 msg.obj = path;
		 msg.sendToTarget();
		 key_func = listenCall;
	}

	public static void setPackStoragePath(String path)
	{
		mPackStorage = path;
	}
}
