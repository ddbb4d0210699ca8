/*
 * Starts the game's common, ad and pay task handlers and Umeng once from the first context, and
 * passes the channel, interstitial key, banner key and version code to native code through
 * GameJNI.setChannel. It forwards lifecycle calls to the handlers and routes JSON requests by
 * their "func" (and, for execTask, "group") fields. init must run before getInstance or any exec
 * method, because those read the static context and the handlers' singletons. execTask runs later
 * on the main thread, while the boolean and string tasks run at once on the caller's thread.
 */
package com.dorletor.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.obvotor.app.info.AppInfoUtils;
import cn.obvotor.module.collect.core.config.GeneralConfigStore;
import com.dorletor.agent.taskhandler.AdTaskHandler;
import com.dorletor.agent.taskhandler.CommonTaskHandler;
import com.dorletor.agent.taskhandler.PayTaskHandler;
import com.dorletor.agent.util.Utils;
import com.dorletor.libumeng.UmengAgent;
import com.dorletor.vector.ActivityLifeCycle;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏代理总类
 * 该类为该模块对外接口类，外部调动GameAgent需要先实例化GameAgent
 */
public class GameAgent implements ActivityLifeCycle{

	/**
	 * 容器对象
	 */
	private static GameAgent mGameAgent;
	/**
	 * 上下文对象
	 */
	private static Context mContext;
	/**
	 * Handler对象
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 初始化方法
	 * 初始化时会设置广告渠道、插屏广告key和banner广告key，详见
	 * Utils类中 getInterstitialKey方法 和  getBannerKey方法
	 * @param context 上下文
	 * @return GameAgent实例对象
	 */
	public static GameAgent init(Context context) {
		// Only the first call builds the instance, and later calls return it and ignore their
		// context argument.
		if(mGameAgent == null) {
			// The static context must be set before the constructor runs, because the constructor
			// reads mContext for the Utils lookups.
			mContext = context;
			mGameAgent = new GameAgent(context);
		}
		return mGameAgent;
	}

	/**
	 * 获取GameAgent实例对象
	 * @return GameAgent实例对象
	 */
	public static GameAgent getInstance() {
		return mGameAgent;
	}

	private GameAgent(Context context) {
		CommonTaskHandler.init(context);
		// mContext here holds the same object as the context parameter, since init assigned it
		// just before.
		GameJNI.setChannel(Utils.getChannel(mContext),
				Utils.getInterstitialKey(mContext), Utils.getBannerKey(mContext),
				Utils.getVersionCode(mContext));
		/**
		 * 初始化广告
		 */
		AdTaskHandler.init(context);
		/**
		 * 初始化支付
		 */
		PayTaskHandler.init(context);
		UmengAgent.init(context);
	}


	@Override
	public void resume() {
		// Only the pay handler receives resume and pause.
		PayTaskHandler.getInstance().resume();
	}


	/**
	 * 代理activityResult()方法
	 */
	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		UmengAgent.getInstance().onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void pause() {
		PayTaskHandler.getInstance().pause();
	}

	/**
	 * 游戏结束时的退出方法
	 */
	public void destroy() {
		CommonTaskHandler.getInstance().destroy();
		AdTaskHandler.getInstance().destroy();
		PayTaskHandler.getInstance().destroy();
	}

	/**
	 * 提供无返回值的方法
	 * @param jsonData func 方法名称<br>
	 * 　　 param 方法所带的参数(json格式)<br>
	 * 　　 group 分组信息（common，ad，pay）
	 */
	public static void execTask(final String jsonData) {
		Log.i("com.dorletor.vector", "-------- execTask --------");
		Log.i("com.dorletor.vector","json data: " + jsonData);
		// The method returns at once and the work runs on the main looper after 50 ms, so callers
		// get no result. JSON errors are only printed, not reported back to the caller.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				JSONObject data;
				try {
					data = new JSONObject(jsonData);
					String group = data.getString("group");
					String func = data.getString("func");
					// "group", "func" and "param" are all required; if any is missing, getString
					// or getJSONObject throws and the whole task is dropped.
					JSONObject param = data.getJSONObject("param");
					// For example, {"group":"ad","func":"x","param":{}} becomes execAdTask("x",
					// {}). A group other than common, ad or pay is ignored.
					if("common".equals(group)) {
						CommonTaskHandler.getInstance().execCommonTask(func, param);
					} else if("ad".equals(group)) {
						AdTaskHandler.getInstance().execAdTask(func, param);
					} else if("pay".equals(group)) {
						PayTaskHandler.getInstance().execPayTask(func, param);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, 50);
	}

	/**
	 * 提供Boolean返回值方法
	 * @param jsonData func 方法名称
	 * @return true/false
	 */
	public static boolean execBooleanTask(String jsonData) {
		// Stays false for an unknown func or unparseable JSON.
		boolean result = false;
		Log.i("com.dorletor.vector", "-------- execBooleanTask --------");
		Log.i("com.dorletor.vector","json data: " + jsonData);
		try {
			JSONObject data = new JSONObject(jsonData);
			String func = data.getString("func");
			if("isNetworkAvailable".equals(func)) {
				result = AppInfoUtils.isNetworkAvailable(mContext);
			} else if("isCN".equals(func)) {
				String language = Locale.getDefault().getLanguage();

				if("zh".equals(language)){
					System.out.println("中文环境");
				}else{
					System.out.println("非中文环境");
				}
				// Only the language code is compared, so both zh_CN and zh_TW locales give true.
				result = "zh".equals(language);
			} else if("isChinaMobile".equals(func)){
				// When the pay platform is not "MM", the result stays false without checking the
				// carrier.
				if("MM".equals(PayTaskHandler.getPayPlatformName(mContext))) {
					result = Utils.isChinaMobile(mContext);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提供String返回值方法
	 * @param jsonData func 方法名称
	 * @return 返回值
	 */
	public static String execStringTask(String jsonData) {
		Log.i("com.dorletor.vector", "-------- execStringTask --------");
		Log.i("com.dorletor.vector","json data: " + jsonData);
		try {
			JSONObject data = new JSONObject(jsonData);
			String func = data.getString("func");
			if("getDeviceId".equals(func)) {
				return GeneralConfigStore.getInstance(mContext).loadDeviceId(mContext);
			} else if("getSDCardRootPath".equals(func)) {
				return Environment.getExternalStorageDirectory().getPath();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned for an unknown func or unparseable JSON.
		return null;
	}
}
