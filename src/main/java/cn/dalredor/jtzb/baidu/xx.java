/*
 * Bridges the native Cocos2d-x game to the Baidu game SDK, the TCAgent analytics agent and Android
 * services. Static entry points called from the game side pack their arguments into a Message_91
 * and post a numbered Message to the shared handler. The handler switches on that number and calls
 * the matching instance method on the live activity. Results go back through native methods such
 * as loginFun, unloginFun, ExitFun and videoend. The static calls dereference instance and
 * mContext, which onCreate sets, so they depend on the activity having been created.
 */
package cn.dalredor.jtzb.baidu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class xx extends Cocos2dxActivity implements VideoView.OnFinishListener  {
	static {  
		// Loads the native library when the class initialises, before onCreate reaches SetNet
		// through IsNetOpen or any other native method is used.
		System.loadLibrary("xx");  
	}  
	/**
	 * Set in onCreate and used by every static entry point and by the handler. Only playvideo
	 * checks it for null.
	 */
	static xx instance = null;
	private static Context mContext;
	ViewGroup group;
	VideoView videoView;
	private String _useId;
	private final String BTAG = "BaiDuSDK";
	private List<Activity> activityList = new ArrayList<Activity>();
	public xx() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends the network state to native code through SetNet before the SDK is initialised.
		IsNetOpen();
		instance = this;
		mContext = this;
		Jinit91SDK();
		mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
			}
		});
		TCAgent.setReportUncaughtExceptions(false);
		TCAgent.init(this);
		// The decor view is the parent that showVideo adds the video view to and that
		// onVideoFinish removes it from.
		group = (ViewGroup) getWindow().getDecorView();
	}
	
	public Cocos2dxGLSurfaceView onCreateGLSurfaceView(){
		return new LuaGLSurfaceView(this);
    }
	protected native void SetNet(int net);
	
	/**
	 * Scans the running processes for one whose name equals the package name and returns its total
	 * private dirty memory. Returns 0 if no process matches.
	 */
	public int getPrivateDirtyMemory()
	{
		ActivityManager mActivityManager=(ActivityManager)getSystemService(ACTIVITY_SERVICE);
		  List<ActivityManager.RunningAppProcessInfo> rapis=mActivityManager.getRunningAppProcesses();
		  int memorySize=0;
		  for(ActivityManager.RunningAppProcessInfo rapi:rapis){
		   if(rapi.processName.equals("cn.dalredor.jtzb.baidu")){
		    int[] pids=new int[1];
		    pids[0]=rapi.pid;
		    Debug.MemoryInfo[] memoryInfo=mActivityManager.getProcessMemoryInfo(pids);
		    memorySize=memoryInfo[0].getTotalPrivateDirty();                          
		    break;
		   }
		  }
		  return memorySize;
	}
	/**
	 * Static wrapper for native callers. It needs instance, so it only works after onCreate.
	 */
	public static int getRunningAppProcessInfo() {
		return instance.getPrivateDirtyMemory();

	}
	
	/**
	 * Encodes 0 for no active network and 2 for an active network. Any enabled Wi-Fi then forces
	 * 1, even when no network is active. For example, mobile data with Wi-Fi off gives 2, and
	 * Wi-Fi switched on but not connected gives 1.
	 */
	protected void IsNetOpen()
	{
		int NetState = 0;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null)
		{
			NetState = 2;
		}
		WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if(wifi_service.isWifiEnabled())
		{
			NetState = 1;
		}
		
		SetNet(NetState);
	}
	
	/**
	 * If the asset cannot be opened, the stack trace is printed and the view is still added, just
	 * without a video set.
	 */
	private void showVideo(String str) {
		videoView = new VideoView(this);
		videoView.setOnFinishListener(this);
		AssetFileDescriptor afd;
		try {
			afd = getAssets().openFd(str);
			videoView.setVideo(afd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		group.addView(videoView);
		videoView.setZOrderMediaOverlay(true);
	}
	/**
	 * Adding views must happen on the UI thread, so the call is posted there. When instance is
	 * null the request is dropped.
	 */
	public static void playvideo(final String str){
		if(instance != null)
			instance.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									instance.showVideo(str);
								}
							});
	}
	protected native void videoend();
	
	@Override
	public void onVideoFinish() {
		// Removes the overlay and clears the field before calling native videoend, so a later
		// playvideo starts with a fresh view.
		group.removeView(videoView);
		videoView = null;
		videoend();

	}
	public static String Jinstallpath() {
			return "";
	}
	/*
	 * 获得平台标识
	 */
	public static int GetPlat() {

			// 10 is the code that get_acct_by_platfom maps to BAIDU_, and Jlogin_91 passes it to
			// loginFun as the string "10".
			return 10;

	}
	/**
	 * These static methods post codes 1 to 8, which pair with the cases in handler. Only codes 4,
	 * 6, 7 and 8 carry a Message_91 in obj.
	 */
	public static void login_91() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	public static void loginout_91() {
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}
	/*
	 * 退出
	 */
	public static void Exit_91() {
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	public static void buy_91(String name,float curprice,	float orginalprice ,
			 int count,	String desc , String MyDesc)
	{
		Message msg = new Message();
		msg.what = 4;
		msg.obj = new Message_91(name,curprice,orginalprice,count,desc,MyDesc);
		handler.sendMessage(msg);

	}
	public static void ShowPlat() {
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);

	}

	public static void CreateThing(String Thing1, String Thing2) {
		Message msg = new Message();
		msg.what = 6;
		msg.obj = new Message_91(Thing1, Thing2);
		handler.sendMessage(msg);
	}
	public static void Juc_role(String role_id, String role_name,String role_lv,String zone_id, String zone_name) {
		Message msg = new Message();
		msg.what = 7;
		msg.obj = new Message_91(role_id, role_name,role_lv,zone_id,zone_name);
		handler.sendMessage(msg);
	}
	public static void JAVA_game_tuisong(String acct,	String serverid,String playerid,String serverip)
	{
		Message msg = new Message();
		msg.what = 8;
		msg.obj = new Message_91(acct, serverid,playerid,serverip);
		handler.sendMessage(msg);
		// The arguments are logged after posting; the actual push setup happens later on the
		// handler's thread in push_tuisong.
		Log.i("CTOJAVA", "acct = " + acct);	
		Log.i("CTOJAVA", "serverid = " + serverid);	
		Log.i("CTOJAVA", "playerid = " + playerid);	
		Log.i("CTOJAVA", "serverip = " + serverip);	
	}

	/*
	 * 上报统计事件
	 */
	private void CreatEvents(String Thing1, String Thing2) {
		// Thing1 is passed as the event id and Thing2 as its label.
		TCAgent.onEvent(this, Thing1, Thing2);
	}
	// 将来自游戏线程的调用转到主线程处理
	static Handler handler = new Handler() {
		// Codes without a case are ignored. Code 20 comes from the account-switch listener and
		// shows the tips text as a long toast.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				instance.Jlogin_91();
				break;
			case 2:
				instance.Jloginout_91();
				break;
			case 3:
				instance.JExit_91();
				break;
			case 4:
				Message_91 pm = (Message_91) msg.obj;
				instance.Jpay_91(pm.name,pm.curprice,	pm.orginalprice ,
						pm.count,	pm.desc ,pm.MyDesc);
				break;
			case 5:
				instance.JShowPlat();
				break;
			
			case 6:
				Message_91 pm_th = (Message_91) msg.obj;
				instance.CreatEvents(pm_th.Thing1, pm_th.Thing2);
				break;
			case 7:
				Message_91 pm_ro = (Message_91) msg.obj;
				instance.Jgetuc_role(pm_ro.role_id,pm_ro.role_name,	pm_ro.role_lv,pm_ro.zone_id ,pm_ro.zone_name);
				break;
				
			case 8:
				Message_91 pm_push = (Message_91) msg.obj;
				instance.push_tuisong(pm_push.acct,pm_push.serverid,pm_push.playerid,pm_push.serverip);
				break;
				
			case 20:
				Message_91 tip=(Message_91) msg.obj;
				Toast.makeText(instance, tip.tips, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	// sdk回调登陆接收参数
	protected native void ExitFun();
	protected native void loginFun(final String uid, final String data,final String get_acct_by_platform);
	protected native void unloginFun();
	
	
	/**
	 * Configures the SDK for the release domain and landscape orientation and starts init with a
	 * callback that only logs the result. It then registers the account-switch listener straight
	 * away rather than from the init callback.
	 */
	private void Jinit91SDK() {
		  BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		  // 百度平台分配的appid
		  int appId = 0;
		  mBDGameSDKSetting.setAppID(appId);
		  String appKey = "YOUR_APP_KEY";
		  mBDGameSDKSetting.setAppKey(appKey);
		  // 设置调试/发布模式
		  mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		  // 设置屏幕方向
		  mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		  BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {
		   @Override
		   public void onResponse(int resultCode, String resultDesc, Void extraData) {
		    // 初始化成功
		    if (resultCode == 0) {
			    Log.e(BTAG, "init success");
		    } else {
			    Log.e(BTAG, "init fail = " + resultDesc);
		    }
		   }
		  });
		  
		  setSuspendWindowChangeAccountListener();
		 }
	private void setSuspendWindowChangeAccountListener() {
		// Results 0 and -21 both show a toast through handler code 20 and queue unloginFun on the
		// GL thread, so native code logs the player out. Any other code only shows the cancel
		// toast.
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>(){

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
                case 0:
                	Message msg = new Message();
                	msg.what=20;
                	msg.obj=new Message_91("切换账号登录成功，请重新登录");
                	handler.sendMessage(msg);
                    // 切换帐号成功
                	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                		@Override
                		public void run() {
                			unloginFun();
                		}
                	});
                    break;
                case -21:
                	Message msg2 = new Message();
                	msg2.what=20;
                	msg2.obj=new Message_91("切换账号登录失败,请重新登录");
                	handler.sendMessage(msg2);
                    // 切换帐号失败
                	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                		@Override
                		public void run() {
                			unloginFun();
                		}
                	});
                    break;
                default:
                	Message msg3 = new Message();
                	msg3.what=20;
                	msg3.obj=new Message_91("取消切换账号");
                	handler.sendMessage(msg3);
                    // 取消切换帐号
                    break;
				}
				
			}});
		
	}
	/**
	 * Joins the device model, the OS release and the line-1 phone number with @. If getLine1Number
	 * returns null, the string ends in "null". It reads mContext, so onCreate must have run.
	 */
	public static String getInfoTele() {
		TelephonyManager tM=(TelephonyManager)mContext.getSystemService(TELEPHONY_SERVICE);
		
		String model = Build.MODEL;
		String android_release = Build.VERSION.RELEASE;
		String info = model + "@" + android_release + "@"+tM.getLine1Number();
		return info;

	}

	 public void restartApp(){
		 Log.i("IntentApp", "1 IntentApp");
		  Intent intent = new Intent();
		  intent  .setClassName(  
		  		this.getPackageName() ,   
                "cn.dalredor.jtzb.baidu.xx" ); 
		  // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so only
		  // the newest restart is scheduled.
		  PendingIntent restartIntent = PendingIntent.getActivity(  
		          getApplicationContext(), 0, intent,  
		          PendingIntent.FLAG_CANCEL_CURRENT );
		  // 1 秒后由 AlarmManager 重新启动 xx
		  AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		  // The RTC alarm fires 1000 ms from now and outlives the process that finishProgram kills
		  // next, which relaunches xx.
		  alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
		 Log.i("IntentApp", "1.1 IntentApp");
		 Log.i("IntentApp", "1.2 IntentApp");	 
		 finishProgram();
	
	 }



	 /**
	  * Finishes each non-null activity in activityList, then kills the current process. Nothing
	  * runs after killProcess.
	  */
	 public void finishProgram() {
		  for (Activity activity : activityList) {
		   if (activity != null) {
		    activity.finish();
		    Log.i("IntentApp", "2 IntentApp");

		   }

		   
		  }
		  Log.i("IntentApp", "2.1 IntentApp");
		  android.os.Process.killProcess(android.os.Process.myPid());

	 }
	/*
	 * 登录，两次调用间隔需超过限定时间
	 */
	private static long Last_time = 0;
	/**
	 * Throttles login using the Last_time timestamp, which it shares with JExit_91.
	 */
	public void Jlogin_91() {
			
			Date d = new Date();
			long now_time = d.getTime();
			// With integer division the quotient must be 2 or more, so a login is accepted only
			// 8000 ms or more after the last accepted login or exit. For example, 7999 ms gives 1
			// and is dropped, while 8000 ms gives 2. Last_time starts at 0, so the first call
			// passes.
			if ((now_time - Last_time) / 4000 > 1) {
				// The timestamp is updated before the SDK call, so taps inside the window are
				// dropped even if this login then fails.
				Last_time = now_time;
				
			
				Log.e("BaiDuSDK", "登录");
				try {
					BDGameSDK.login(new IResponse<Void>() {
						 @Override
						 public void onResponse(int resultCode, String resultDesc, Void extraData) {
						  Log.e(BTAG, "登录" + resultDesc);
						  switch (resultCode) {
						  // 登录成功
						  case 0:
						   // On success the uid is kept in _useId for Jpay_91's order serial and
						   // handed to native loginFun. Other result codes are ignored.
						   String uid = BDGameSDK.getLoginUid();
						   _useId = uid;
						   loginFun(uid, "", "10");
						   break;
						  default:
						   break;
						  }
						 }
						});
				} catch (Exception e1) {
					Log.e(BTAG, e1.getMessage() + "");
					e1.printStackTrace();
				}

			}

	}
	
	String mDeviceID = null;//设备号
	String mServerIP = null;//服务器地址
	public void push_tuisong(String acct,String serverid,String playerid,String serverip)
	{
		mServerIP=serverip;
		// For example, acct abc and serverid 3 give BAIDU_abc@3 before hashing.
		mDeviceID="BAIDU_"+acct+"@"+serverid;
		Log.i("deviceId","acct = " + acct);
		Log.e("deviceId", mDeviceID);
		String deviceId=MD5.Md5(mDeviceID);//取MD5
		Log.i("deviceId",deviceId);
		//存储数据
		SharedPreferences preferences=getSharedPreferences("xxPushService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("deviceID", deviceId);
		editor.putString("serverIP",mServerIP);
		// commit writes synchronously, so deviceID and serverIP are stored before actionStart is
		// called.
		editor.commit();		
		//启动服务
		PushService.actionStart(getApplicationContext());

	}
	public void Jgetuc_role(String role_id,	String role_name, String role_lv, String zone_id ,String zone_name){
		
		
	}
	
	public void checkService()
	{
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. PushService is stopped only if it is
		// among them.
		final List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo service : runningService) 
		{
			if ("cn.dalredor.jtzb.baidu.PushService".equals(service.service.getClassName())) 
			{				
				PushService.actionStop(getApplicationContext());
			}
		}	
	}
	
	private void loadToolBar(){
	}

	/*
	 * 手动显示toolbar
	 */
	public void JShowPlat() {
		loadToolBar();
	}
	private void Jloginout_91() {
			BDGameSDK.logout();
	}
	/*
	 * 　退出接口
	 */
	public void JExit_91() {
		Date d = new Date();
		long now_time = d.getTime();
		// Accepts a call only after at least 2000 ms (quotient 2 or more) and hands it to native
		// ExitFun. An accepted call also moves the login window, because Last_time is shared.
		if ((now_time - Last_time) / 1000 > 1) {
			Last_time = now_time;
			ExitFun();
		}
	}

	/*
	 * 生成交易订单号
	 */
	private String getOrderId() {
		// The order id is the current epoch time in milliseconds in decimal, so two calls in the
		// same millisecond give the same id.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-kk:mm:ss");
		Date d = new Date();
		String dateNowStr = sdf.format(d);
		String orderId = String.format("%d", d.getTime());
		return orderId;
	}


	/*
	 * 购买
	 */

	public void Jpay_91(String name, float curprice, float orginalprice,
			int count, String desc, String MyDesc) {
			Log.i(BTAG, "1fsfs");
			// The serial is _useId followed by that millisecond string; for example, uid u1 at
			// 123456 ms gives u1123456. Before a successful login _useId is null, so the serial
			// starts with null.
			String orderIdTemp = _useId+getOrderId();
			String extInfo = MyDesc +"@"+ _useId;
			PayOrderInfo payOrderInfo = new PayOrderInfo();      
			payOrderInfo.setCooperatorOrderSerial(orderIdTemp);       
			payOrderInfo.setProductName(name);
			// Converts the price in yuan to cents and truncates toward zero, so 6.5 becomes 650.
			payOrderInfo.setTotalPriceCent((long)(100.0f * curprice));
			payOrderInfo.setRatio(1);
			payOrderInfo.setExtInfo(MyDesc);
			Log.i(BTAG, "orderIdTemp = " + orderIdTemp);
			BDGameSDK.pay(payOrderInfo, "", new IResponse<PayOrderInfo>(){
				/**
				 * 服务器生成的订单信息，参数说明参考 {@link PayOrderInfo}
				 */
				@Override
				public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
					// Only success shows a toast. Failure, cancel and pending are logged, and any
					// other code is ignored.
					switch(resultCode){
					// 支付成功
					case 0:
				    	Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
						break;
					// 订单支付失败
					case -31:
						Log.e(BTAG, "订单支付失败" +resultDesc + " = " + extraData);
						break;
					// 支付取消
					case -30:
						Log.e(BTAG, "订单支付取消");
						break;
					// 支付进行中
					case -32:
						Log.e(BTAG, "订单已经提交，支付结果未知");
						break;
					}
				}
				});
		}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the app as background only when no foreground process of this package remains,
		// then forwards onStop to the ad page.
		if (!isAppOnForeground()){
        	isAppForeground = false;
        }
		mActivityAdPage.onStop();
	}

	/**
	 * Returns true when a process with this package's name has IMPORTANCE_FOREGROUND. A null
	 * process list or no match gives false.
	 */
	public boolean isAppOnForeground() {  
        boolean isForeground = false;  
        ActivityManager activityManager = (ActivityManager) getApplicationContext()  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = getApplicationContext().getPackageName();   
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager  
                .getRunningAppProcesses();  
        if (appProcesses == null)  
            return isForeground;  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {   
        	if (appProcess.processName.equals(packageName) 
        			&& (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {  
        		isForeground = true;     
        		break;     
        	}     
        }   
        return isForeground;  
    }
	private boolean isAppForeground = true;
	private ActivityAdPage mActivityAdPage;

	protected void onResume() {
		super.onResume();
		
		// Resume and pause are forwarded as pairs to both the ad page and TCAgent.
		mActivityAdPage.onResume();
		Log.e("__", "Resume");
		TCAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		Log.e("__", "Pause");
		mActivityAdPage.onPause();
		TCAgent.onPause(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK and the ad page after the activity itself is torn down.
		BDGameSDK.destroy();
		mActivityAdPage.onDestroy();
	}

	/**
	 * Maps a platform code to an account prefix, for example 10 to BAIDU_ and 22 to TENCENT_.
	 * Unlisted codes such as 1 or 21 return null.
	 */
	public String get_acct_by_platfom(int Platform)
	{
		String id = null;
		switch (Platform) {
		case 2 :
			id = "91_";
			break;
		case 3 :
			id = "JIFENG_";
			break;
		case 4 :
			id = "DANGLE_";
			break;
		case 5 :
			id = "360_";
			break;
		case 6 :
			id = "UC_";
			break;
		case 7 :
			id = "XIAMI_"; 
			break;
		case 8 :
			id = "WDJ_";
			break;
		case 9 :
			id = "TBT_";
			break;
		case 10 :
			id = "BAIDU_";
			break;
		case 11 :
			id = "PP_";
			break;
		case 12 :
			id = "MUMAYI_";
			break;
		case 13 :
			id = "ANZHI_";
			break;
		case 14 :
			id = "OPPO_";
			break;
		case 15 :
			id = "KUPAI_";
			break;
		case 16 :
			id = "YYWAN_";
			break;
		case 17 :
			id = "MUZHI_";
			break;
		case 18 :
			id = "MAOPAO_";
			break;
		case 19 :
			id = "TIANYI_";
			break;
		case 20 :
			id = "LENOVO_";
			break; 
		case 22 :
			id = "TENCENT_";
			break; 
		default:
			break;
		}
		return id;
	}
}
