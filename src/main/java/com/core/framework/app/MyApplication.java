/*
 * Abstract Application base that stores itself in a static field, runs three subclass setup hooks
 * and tracks open Activities in a list whose last entry counts as the top one. onCreate calls
 * initEarly on the main thread, then starts one new thread that runs initBackground and then
 * initDelayed. The app role is taken from the package name, and that role picks the stored token,
 * app key and app secret. Device info comes from the device id, or else from a value kept in
 * preferences.
 */
package com.core.framework.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.AppUtil;
import com.core.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Application基类
 */
public abstract class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until Application.onCreate has run.
	 */
	public static MyApplication instance;
	
	/**
	 * Nothing here fills this list by itself: each Activity must call addActivity and
	 * removeActivity, and the order of additions sets which entry counts as the top one.
	 */
	private List<Activity> activityStack = new ArrayList<>();
	
	/**
	 * Pid of the process that ran onCreate; -1 until then.
	 */
	int processId = -1;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		processId = android.os.Process.myPid();
		activityStack.clear();
		
		// 初始化动作
		initEarly();
		
		// Both hooks share one thread, so initDelayed starts only after initBackground returns,
		// while the main thread goes on after initEarly.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initBackground();
				initDelayed();
			}
		}).start();
	}
	
	/**
	 * 获得Application实例
	 */
	public static MyApplication getInstance(){
		return instance;
	}
	
	/**
	 * 初始化。
	 * 该方法在onCreate起主线程中执行，在initDelayed和initBackground之前调用
	 */
	public abstract void initEarly();

	/**
	 * 初始化。
	 * 该方法在子线程中异步执行
	 */
	public abstract void initBackground();

	/**
	 * 初始化。
	 * 该方法在子线程中、initBackground之后调用
	 */
	public abstract void initDelayed();
	
	/**
	 * 添加Activity 到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
	
	
	/**
	 * 从堆栈移除Activity
	 * @param activity
	 */
	public void removeActivity(Activity activity){
		activityStack.remove(activity);
	}
	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity getTopActivity() {
		if (activityStack != null && !activityStack.isEmpty()) {
			// The last element is the most recently added Activity, not necessarily the one on
			// screen.
			return activityStack.get(activityStack.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * 检测显示的activity是不是传入的activity
	 * @param activity
	 * @return
	 */
	public boolean isTopActivity(String activity) {
		boolean flag = false;
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Any failure here, such as an empty task list, is caught and leaves the result false.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			LogUtil.log("isTopActivity--->");
			// This is a substring match, so passing "Main" is true for both "MainActivity" and
			// "HomeMainActivity".
			if (cn.getClassName().contains(activity)) {
				flag = true;
				LogUtil.log("isTopActivity--->> true");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 得到当前应用的版本
	 * @return
	 */
	public int getVersionCode(){
		try {
			return getPackageManager().getPackageInfo(getAppPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		// Returned when package info cannot be found.
		return -1;
	}
	
	/**
	 * 得到当前应用的版本
	 * @return
	 */
	public String getVersionName(){
		try {
			return getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return "";
	}
	
	
	/**
	 * 判断当前是买家端还是卖家端
	 * @return
	 */
	public String getAppRole(){
		String packName = "";
		try {
			// Uses getAppPackageName, so a subclass that overrides it also changes the role.
			packName = getPackageManager().getPackageInfo(getAppPackageName(), 0).packageName;
			if ("com.tellerex.wineseller".equals(packName)) {
				return "seller";
			}
			if ("com.tellerex.winebuyer".equals(packName)) {
				return "buyer";
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Any other package name, or a failed lookup, gives "", and then getToken, getAppKey and
		// getAppSecret all return "".
		return "";
	}
	
	
	
	/**
	 * 获取有效的token
	 * @return
	 */
	public String getToken(){
		// The role picks the preference key "buyer_token" or "seller_token"; an empty stored value
		// falls through to "".
		if ("buyer".equals(getAppRole())) {
			if (!TextUtils.isEmpty(PreferencesUtils.getString("buyer_token"))) {
				return PreferencesUtils.getString("buyer_token");
			}
		} else if("seller".equals(getAppRole())){
			if (!TextUtils.isEmpty(PreferencesUtils.getString("seller_token"))) {
				return PreferencesUtils.getString("seller_token");
			} 
		} 
		return "";
	}

	
	/**
	 * 获得app_key
	 */
	public String getAppKey(){
		// The key is chosen by role, with "" for an unknown role.
		if ("buyer".equals(getAppRole())) {
			return "BUYER_APP_KEY_PLACEHOLDER";
		} else if("seller".equals(getAppRole())){
			return "SELLER_APP_KEY_PLACEHOLDER";
		} 
		return "";
	}
	
	/**
	 * 获得app_secret
	 */
	public String getAppSecret(){
		
		// Chosen by role in the same way as getAppKey.
		if ("buyer".equals(getAppRole())) {
			return "BUYER_APP_SECRET_PLACEHOLDER";
		} else if("seller".equals(getAppRole())){
			return "SELLER_APP_SECRET_PLACEHOLDER";
		} 
		return "";
	}
	
	
	/**
	 * 获得device_info
	 */
	public String getDeviceInfo(){
		String device_info = AppUtil.getDeviceId(this);
		// The stored value is used only when the device id is empty, and a new random value is
		// created only when both are empty.
		if (TextUtils.isEmpty(device_info)) {
			//为空了，取出sharePrference 存的。
			if (!TextUtils.isEmpty(PreferencesUtils.getString("device_info"))) {
				device_info =  PreferencesUtils.getString("device_info");
			}else {
				//shareperference 也没有，随机生成一个
				device_info = AppUtil.getRandomString(10);
				// Storing the value keeps it the same on later calls, as long as the device id
				// stays empty.
				PreferencesUtils.putString("device_info", device_info);
			}
		}
		return device_info;
	}
	
	
	/**
	 * 获取包名
	 */
	public String getAppPackageName(){
		return super.getPackageName();
	}
	
	/**
	 * 结束所有Activity
	 */
	public void finishAllActivities() {
		try {
			// Each unfinished Activity is finished, and then the whole list is cleared at once.
			for (int i = 0; i < activityStack.size(); i++) {
				if (!activityStack.get(i).isFinishing())
					activityStack.get(i).finish();
			}
			activityStack.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 根据指定的Activity类型结束指定Activity
	 *
	 * @param activityClass
	 */
	public void finishActivityByClass(Class<?> activityClass) {
		Activity activity = null;
		for (Activity a : activityStack) {
			// Class.equals matches only the exact class, not subclasses, and only the first match
			// in the list is finished.
			if (a.getClass().equals(activityClass)) {
				activity = a;
				break;
			}
		}
		if (activity != null)
			finishActivity(activity);
	}

	/**
	 * 结束指定的Activity
	 *
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The Activity is removed before finish, so the list stops reporting it right away.
			activityStack.remove(activity);
			activity.finish();
		}
	}
	
	/**
	 * 查找指定的Activity
	 */
	public Activity findActivity(Class<?> cls){
		for(Activity a : activityStack){
			if(a.getClass().equals(cls)){
				return a;
			}
		}
		return null;
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    	LogUtil.log("app", "app启动  onConfigurationChanged" + newConfig);
    }

    @Override
    public void onLowMemory(){
    	super.onLowMemory();
    	LogUtil.log("app", "app启动 onLowMemory ");
    }

    @Override
    public void onTerminate(){
    	super.onTerminate();
    	LogUtil.log("app", "app启动 onTerminate ");
    }
    
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
    public void onTrimMemory(int level){
    	super.onTrimMemory(level);
    	// Only logs the trim level and does not free anything.
    	LogUtil.log("app", "app启动 onTrimMemory level " + level);
    }
    
}
