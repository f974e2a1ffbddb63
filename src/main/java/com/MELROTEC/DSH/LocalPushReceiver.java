/*
 * Turns the alarms set by DSH into status-bar notifications. onReceive takes the text from the
 * saved "bpwk" messages for types 1 and 2, or from the "msg" extra for any other type. The saved
 * "state" value decides which alarms actually show. Each notification reopens DSH with
 * isFromNotification set to 1.
 */
package com.MELROTEC.DSH;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.aiyou.xy91.baidu.R;

public class LocalPushReceiver extends BroadcastReceiver {
	
	/**
	 * Set only through setContext and used only by clearNotification; onReceive uses the
	 * broadcast's own context instead.
	 */
	private static Activity activity = null; 
	
	public static void setContext(Activity context) {
		activity = context;
	}


	// 收到广播启动通知
    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms from DSH.addTask carry no type, so they read 0 here and use their "msg" extra.
        int type = intent.getIntExtra("type", 0);
        String intentMsg = intent.getStringExtra("msg");
        Log.i("SDK", type+"         ------type");

        SharedPreferences sp = context.getSharedPreferences("bpwk", Context.MODE_PRIVATE);
        int state = sp.getInt("state", 2);//1暂停，2继续
        
        String msg;
        if(type == 1) {
        	msg = sp.getString("msg1", "默认通知内容1");
        }else if(type == 2) {
        	msg = sp.getString("msg2", "默认通知内容2");
        }else {
        	msg = intentMsg;
        }
        
        // While state is 1, only type 3 shows, and its text is always this fixed line; types 1, 2
        // and 0 are dropped.
        if(state ==1){//只有show3
        	if(type == 3){
        		msg = "各位施主，嫦娥美眉想你们了，还不来玩麽？";
        		showNotification(context, type,msg);
        	}
        }else{
        	showNotification(context, type,msg);
        }
        
    }
    
    /**
     * The notification id is the type, so each new notification replaces the previous one of the
     * same type, and all addTask alarms share id 0.
     */
    private void showNotification(Context context, int type, String msg) {
    	Log.i("SDK", "接受定时广播，发送通知");
		 if(context == null) {
	        	Log.d("SDK", "通知失败，Cocos2dxActivity为空..");
	        	return;
	     }
         // 获取NotificationManager实例
         NotificationManager notificationManager = (NotificationManager) context
                 .getSystemService(Activity.NOTIFICATION_SERVICE);
         Notification notification = new Notification(R.drawable.dsh,
                 "奔跑吧悟空", System.currentTimeMillis());
         // Auto-cancel removes the notification once the user taps it.
         notification.flags |= Notification.FLAG_AUTO_CANCEL;
         notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 硬件闪灯
         notification.defaults = Notification.DEFAULT_ALL;// 使用默认声音、振动和灯光效果
         notification.ledARGB = Color.BLUE;// 控制LED灯光颜色
         notification.ledOnMS = 5000;// 亮5秒
         
         CharSequence contentTitle = "奔跑吧悟空";
         CharSequence contentText = msg;
         Intent notificationIntent = new Intent();
         notificationIntent.setClassName(context, "com.MELROTEC.DSH.DSH");
         notificationIntent.setAction(Intent.ACTION_MAIN);
         notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
         notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);     

         notificationIntent.putExtra("isFromNotification", 1); 
         
         // With request code 0 and flag 0, every notification gets back the same PendingIntent,
         // and the extra it carries is 1 each time.
         PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                 notificationIntent, 0);
         notification.setLatestEventInfo(context, contentTitle, contentText,
                 contentIntent);
         notificationManager.notify(type, notification);
	}

	private void clearNotification() {
		 NotificationManager notificationManager = (NotificationManager) activity
                 .getSystemService(Activity.NOTIFICATION_SERVICE);
		 notificationManager.cancel(0);
	}
}
