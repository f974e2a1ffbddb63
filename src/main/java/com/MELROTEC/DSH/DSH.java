/*
 * Hosts the Cocos2d-x Lua game and connects it to the Baidu game SDK and to daily local reminder
 * alarms. onCreate stores the instance in static fields, and the static methods called from Lua
 * (doLogin, pay, setNotificateContent, addTask, doStopResumePush) depend on them, so those methods
 * need onCreate to have run first. Only a successful SDK init reaches bdInit, which creates the ad
 * page and analytics helpers and registers account-switch and session listeners that end in
 * restartGame. Results go back to Lua through integer function handles that Lua passes in.
 * Reminder times, texts and the pause state live in the "bpwk" preferences, which
 * LocalPushReceiver reads when an alarm fires.
 */
package com.MELROTEC.DSH;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.aiyounet.DSH.util.DSHUtil;
import com.aiyounet.td.TD;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class DSH extends Cocos2dxActivity {
	static {
		// The native library loads in the static initializer, so it is present before any instance
		// code, including the engine setup in super.onCreate, runs.
		System.loadLibrary("cocos2dlua");
	}
	
    /**
     * Both fields hold the same running instance and stay null until onCreate; they are static so
     * the static Lua-facing methods can reach the Activity.
     */
    private static Activity activity = null;
    private static Cocos2dxActivity context = null;
    /**
     * The login response uses the captured callback parameter, not this field; the field only
     * records the last handle passed to doLogin.
     */
    public static int logincallback;
    
    /**
     * Set to 1 when the launch intent came from a notification built by LocalPushReceiver, else 0,
     * and later reported to Lua by setNotificateContent.
     */
    private static int isFromNotification = 0;
    
    /**
     * These helpers stay null until bdInit runs after a successful SDK init, which is why the
     * lifecycle methods check them for null first.
     */
    private static ActivityAdPage mActivityAdPage;
    private static ActivityAnalytics mActivityAnalytics;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is kept on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	context = this;
    	activity = this;
    	// Extra absent means a normal launch, giving 0.
    	isFromNotification = getIntent().getIntExtra("isFromNotification", 0);
    	
    	
    	DSHUtil.init(context);
    	
    	TD.init(context, "YOUR_TD_APP_ID", "百度");
       
        // Calling destroy first releases any SDK state before init runs with the new settings.
        BDGameSDK.destroy();
        //--------------- 初始化 ---------------
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(0);
        mBDGameSDKSetting.setAppKey("YOUR_BAIDU_APP_KEY");
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

        // Only result 0 continues to bdInit; any other code shows a toast and returns, leaving the
        // ad page, analytics and listeners unset.
        BDGameSDK.init(DSH.this, mBDGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                    	Log.i("SDK", "初始化成功");
                        bdInit();
                        break;

                    default:
                        Toast.makeText(DSH.this, "启动失败", Toast.LENGTH_LONG).show();
                        Log.i("SDK", "初始化失败");
                        break;
                }
            }
        });
    }
    
    private void bdInit(){
    	
    	mActivityAnalytics = new ActivityAnalytics(this);
    	
    	mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
				Toast.makeText(getApplicationContext(), "继续游戏", Toast.LENGTH_LONG).show();
			}
		});
        // Every result code restarts the game: -20 has no break, so after its log it falls through
        // to the default branch.
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                    	Log.i("SDK", "切换成功");
                    	restartGame();
                        break;
                    case -21:
                    	Log.i("SDK", "切换失败");
                    	restartGame();
                        break;
                    case -20:
                    	Log.i("SDK", "取消切换账号");
                    default:
                    	Log.i("SDK", "切换账号失败则当前登录处于注销状态");
                    	restartGame();
                        break;
                }

            }
        });
        //会话失效处理
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode == 0) {
                	Log.i("SDK", "会话失效，请重新登录");
                	restartGame();
                }
            }
        });
    }
    
    /**
     * Relaunches WelcomeActivity's own launch intent with CLEAR_TOP, finishes both activities,
     * then kills the process so static fields and native state start fresh on the next launch. It
     * dereferences mActivityAdPage and WelcomeActivity.activity without checks, so bdInit must
     * have run and the welcome instance must still be set.
     */
    private static void restartGame(){
    	Log.d("SDK","重启app");
    	mActivityAdPage.onDestroy();
    	BDGameSDK.destroy();
    	Intent i = WelcomeActivity.activity.getIntent();
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	context.startActivity(i);
    	WelcomeActivity.activity.finish();
    	context.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    	Log.d("SDK","重启app结束");
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// The subclass is used so that the back key can be intercepted.
    	Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
        // Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        return glSurfaceView;
    }


    // 当游戏按下back按钮，调用实际的onKeyDown
    class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
        public LuaGLSurfaceView(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyDown(final int keyCode, final KeyEvent event) {
            // On back, a confirm dialog opens: the positive button finishes WelcomeActivity if set
            // and kills the process, and the negative button only dismisses. The key event is
            // still passed on to the superclass afterwards.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){
            		public void onClick(DialogInterface dialog, int which) {
            			if(WelcomeActivity.activity != null)
            				WelcomeActivity.activity.finish();
            			android.os.Process.killProcess(android.os.Process.myPid());
            		}
            	};
            	new AlertDialog.Builder(this.getContext()).setTitle("确认").setMessage("您还未取得真经,是否退出游戏").setPositiveButton("改天再来", onClickListener).setNegativeButton("继续取经", null).show();
            }
            return super.onKeyDown(keyCode, event);
        }
    };

    // 登录
    public static void doLogin(String way, int startHour, int endHour, int callback) {
        Log.d("SDK", "doLogin way:" + way + ",sh:" + startHour + ",eh:" + endHour);
        logincallback = callback;
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                try {
                    switch (resultCode) {
                        case 0:
                        	Log.i("SDK", "登录成功");
                            String _userId = BDGameSDK.getLoginUid();
                            String _userSessionId = BDGameSDK.getLoginAccessToken();
                            JSONObject params = new JSONObject();
                            params.put("uin", _userId);
                            params.put("sessionId", _userSessionId );
                            Log.i("SDK", "params:"+params);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, params.toString());
                            break;
                        case -21:
                        	Log.i("SDK", "会话失败1"+resultCode);
                            break;
                        default:
                        	Log.i("SDK", "会话失败2"+resultCode);
                            break;
                        // Placement after default does not matter, because a Java switch matches
                        // case labels regardless of their order.
                        case -20:
                        	Log.i("SDK", "取消登录");
                            break;
                    }
                } catch (Exception e) {
                	// A JSON or bridge exception is only logged, and Lua gets no reply.
                	Log.i("SDK", "会话失败", e);
                }
            }
        });
    }


    // 支付
    public static void pay(String tname, String tdesc, String feeStr, String playerId,
            String serverCode, String rechargeId, String monthCard, int callback) {

        // The price is whole yuan as a decimal string. The callback gets "1" for success or for an
        // order submitted with an unknown result, and "0" for failure or cancel.
        Log.d("SDK", "pay = " + tname + " " + tdesc + " " + feeStr + " " + playerId + " "
                + serverCode);
        String scode = serverCode;
        // Keeps only the text after the first "_s"; for example "abc_s12" gives scode "12".
        // Without "_s" the whole code is used.
        if(serverCode.indexOf("_s") != -1){
        	scode = serverCode.substring(serverCode.indexOf("_s")+2,serverCode.length());
        }
        Log.i("SDK", scode);
        PayOrderInfo payOrderInfo = new PayOrderInfo();

        // A random UUID with its dashes removed gives 32 hex characters, used as the cooperator
        // order serial.
        String cpOrderId = UUID.randomUUID().toString().replace("-", ""); // 透传订单号
        payOrderInfo.setCooperatorOrderSerial(cpOrderId);

        // 1元 = 10元宝
        int fee = Integer.parseInt(feeStr);
        // With feeStr "6" the product is "60元宝" and the total is 600 cents. A non-numeric feeStr
        // makes parseInt throw NumberFormatException here, before any order is sent.
        payOrderInfo.setProductName(fee*10+"元宝");
        payOrderInfo.setTotalPriceCent(fee*100);
        payOrderInfo.setRatio(1);
        // The SDK carries this back as ext info; with scode "12" it reads "12-" followed by
        // rechargeId, "-" and monthCard.
        payOrderInfo.setExtInfo(scode+"-"+rechargeId+"-"+monthCard);
        BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                // Codes not in the switch leave this empty, so the toast shows no text and Lua is
                // not called.
                String resultStr = "";
                try {
                	Log.i("SDK", "extraData1:"+payOrderInfo.getExtInfo());
                	 // A null extraData throws here, and the catch then skips both the Lua
                	 // callback and the toast.
                	 Log.i("SDK", "PayOrderInfo extraData2:"+extraData.getExtInfo());
                    switch (resultCode) {
                        case 0:
                            resultStr = "支付成功:" + resultDesc; 

                            // callback:1为成功 0为失败 
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "1");
                            break;

                        case -31:
                            resultStr = "支付失败： " + resultDesc;
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "0");
                            break;
                        case -30:
                            resultStr = "取消支付";
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "0");
                            break;
                            
                        case -32:
                            resultStr = "订单已经提交，支付结果未知";
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "1");
                            break;
                    }

                    // Every handled code and any unlisted code reach this toast, unless an
                    // exception skipped it.
                    Toast.makeText(context, resultStr, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    
    public static void doGame(String uid){
    	
    }
    
    /**
     * LocalPushReceiver reads "state": 1 lets only type 3 notifications through, and any other
     * value lets all of them through. commit writes synchronously.
     */
    public static void doStopResumePush(int type) {
    	SharedPreferences sp = context.getSharedPreferences("bpwk", Context.MODE_PRIVATE);
    	SharedPreferences.Editor e = sp.edit();
    	e.putInt("state", type);
    	e.commit();
    }
    
    @Override
    protected void onResume() {
    	Log.i("SDK", "onResume");
    	super.onResume();
    	TD.onResume();
        // The SDK helpers exist only after bdInit, so a failed or pending init leaves them null.
        if (mActivityAdPage != null) {
            mActivityAdPage.onResume();
        }
        if(mActivityAnalytics!= null){
            mActivityAnalytics.onResume();
        }
    }

    @Override
    protected void onPause() {
    	Log.i("SDK", "onPause");
    	super.onPause();
    	TD.onPause();
        if (mActivityAdPage != null) {
            mActivityAdPage.onPause();
        }
        if(mActivityAnalytics!= null){
            mActivityAnalytics.onPause();
        }
    }
    
    
    @Override
    protected void onStop(){
    	super.onStop();
    	 // Only the ad page receives onStop; analytics gets resume and pause only.
    	 if (mActivityAdPage != null) {
             mActivityAdPage.onStop();
         }
    }


    @Override
    protected void onDestroy() {
    	Log.i("SDK", "onDestroy");
    	super.onDestroy();
        if (mActivityAdPage != null) {
            mActivityAdPage.onDestroy();
        }
    	// The SDK is released after the ad page whenever the activity is destroyed.
    	BDGameSDK.destroy();
    }
    
    /**
     * Saves both reminder times and texts, then calls initTask so the new times replace the
     * scheduled alarms. It then sends Lua "0" or "1" for isFromNotification and releases the
     * handle, so the same callback cannot be called again.
     */
    public static void setNotificateContent(int min1,int min2,int hour1,int hour2,String msg1,String msg2,final int callback) {
    	SharedPreferences sp = context.getSharedPreferences("bpwk", Context.MODE_PRIVATE);
    	SharedPreferences.Editor e = sp.edit();
    	e.putString("msg1", msg1);
    	e.putString("msg2", msg2);
    	e.putInt("min1", min1);
    	e.putInt("min2", min2);
    	e.putInt("hour1", hour1);
    	e.putInt("hour2", hour2);
    	e.commit();
    	
    	initTask(context);
    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, isFromNotification+"");
    	Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    }
    
    /**
     * Schedules a daily repeating alarm carrying msg and no type, so the receiver shows msg
     * directly. With flag 0, getBroadcast returns any existing PendingIntent with the same request
     * code and receiver, keeping its old extras; ids 0 to 2 therefore collide with initTask's
     * alarms, and setRepeating replaces the earlier alarm.
     */
    public static void addTask(int min, int hour, String msg, int id) {
    	Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.putExtra("msg", msg);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
        // 开机之后到现在的运行时间(毫秒数)
        long firstTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        
        // After this, the minute and hour set below are read in GMT+8 whatever the device's own
        // zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();

        // A target time already past today moves to tomorrow. At 12:00 with hour 11 and minute 50,
        // the next alarm is tomorrow at 11:50 and time is 85,800,000 ms.
        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        long time= selectTime - systemTime;
        
        
        Log.i("SDK", "time:"+time);
        
        // Adds the wall-clock delay to the time since boot to get an ELAPSED_REALTIME trigger,
        // which then repeats every 24 hours of elapsed time.
        firstTime += time;
        // 进行闹铃注册
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime,
                AlarmManager.INTERVAL_DAY, sender);
    }
    
    /**
     * Registers three daily alarms to LocalPushReceiver with request codes 0, 1 and 2 and type
     * extras 1, 2 and 3. Calling it again replaces all three, because the same PendingIntents come
     * back.
     */
    public static void initTask(Context context) {
    	Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.putExtra("type", 1);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        

        Intent intent2 = new Intent(context, LocalPushReceiver.class);
        intent2.putExtra("type", 2);
        PendingIntent sender2 = PendingIntent.getBroadcast(context, 1, intent2, 0);

        Intent intent3 = new Intent(context, LocalPushReceiver.class);
        intent3.putExtra("type", 3);
        PendingIntent sender3 = PendingIntent.getBroadcast(context, 2, intent3, 0);
        
        // 开机之后到现在的运行时间(毫秒数)
        long firstTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        
        SharedPreferences sp = context.getSharedPreferences("bpwk", Context.MODE_PRIVATE);
        // When nothing has been saved yet, the first reminder is 11:50 and the second is 17:50.
        int min1 = sp.getInt("min1", 50);
        int hour1 = sp.getInt("hour1", 11);
        int min2 = sp.getInt("min2", 50);
        int hour2 = sp.getInt("hour2", 17);
        
        calendar.set(Calendar.MINUTE, min1);
        calendar.set(Calendar.HOUR_OF_DAY, hour1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();

        // At 10:00 with the 11:50 default the alarm is today, 6,600,000 ms away; at 12:00 it moves
        // to tomorrow.
        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        long time= selectTime - systemTime;
        
        
        Log.i("SDK", "time:"+time);
        
        firstTime += time;
        // 进行闹铃注册
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime,
                AlarmManager.INTERVAL_DAY, sender);
        
        // Resets to now before the second target. Only minute and hour are set again, so seconds
        // and milliseconds keep the current values.
        calendar.setTimeInMillis(systemTime);
        calendar.set(Calendar.MINUTE, min2);
        calendar.set(Calendar.HOUR_OF_DAY, hour2);
        selectTime = calendar.getTimeInMillis();

        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        
        // The boot-time base is read again for this alarm, because time is measured from
        // systemTime.
        firstTime = SystemClock.elapsedRealtime();
        time = selectTime - systemTime;
        firstTime += time;
        
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime,
                AlarmManager.INTERVAL_DAY, sender2);
        
        // The third alarm is at 12:00, three days after the day picked for the second. At 18:00
        // with a 17:50 second alarm, that day is tomorrow, so the first type 3 alarm fires at noon
        // four days ahead.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        selectTime = calendar.getTimeInMillis();
        
        firstTime = SystemClock.elapsedRealtime();
        time = selectTime - systemTime;
        firstTime += time;
        
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime,
                AlarmManager.INTERVAL_DAY, sender3);
        
    }
}
