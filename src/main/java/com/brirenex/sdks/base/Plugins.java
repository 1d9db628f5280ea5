/*
 * Base class for the SDK plugins that PluginsManager instantiates by reflection. Each plugin
 * carries a name for direct lookup and a bitmask of PLUGINS_ENUM_* flags for lookup by type. The
 * manager calls setPluginsManager when loading and init with the activity before anything else,
 * then routes JavaScript requests to invoke and activity lifecycle events to the no-op hooks that
 * subclasses override. Results go back to JavaScript through callback, which needs the activity
 * from init, and payment events are forwarded to analytics plugins through the manager.
 */
package com.brirenex.sdks.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Plugins {
	
	/**
	 * Bitmask of PLUGINS_ENUM_* flags tested with & by every type-based lookup in PluginsManager.
	 */
	public int pluginType = Constants.PLUGINS_ENUM_NONE;
	/**
	 * Matched exactly by PluginsManager.getPlugin and joined with '#' by getPluginNames.
	 */
	public String name = null;
	
	/**
	 * Set only by init; callback casts it to Cocos2dxActivity, so it must be one and init must
	 * have run first.
	 */
	protected Activity mActivity = null;
	protected PluginsManager mPluginsMgr = null;

	public Plugins(String name,int type) {
		this.name = name;
		this.pluginType = type;
	}

	// /////////////////////////////////////////////////////////////////
	// set plugins manager when instance created
	// /////////////////////////////////////////////////////////////////
	public void setPluginsManager(PluginsManager mgr) {
		this.mPluginsMgr = mgr;
	}

	// /////////////////////////////////////////////////////////////////
	// callback from java to javascript
	// /////////////////////////////////////////////////////////////////
	protected void callback(int handler, int code, JSONObject params) {
		// Builds {handler, code, params} and evaluates cc.androidcallback00 with it; for handler
		// 5, code 0 and params {"a":1} the script is
		// cc.androidcallback00({"handler":5,"code":0,"params":"{\"a\":1}"}), with params
		// double-encoded as a string.
		JSONObject ret = null;
		try {
			ret = new JSONObject();
			ret.put(Constants.KEY_HANDLER, handler);
			ret.put(Constants.KEY_CODE, code);
			if (params != null) {
				ret.put(Constants.KEY_PARAMS, params.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the JSON cannot be built, nothing is sent to JavaScript.
			return;
		}
		
		final String evalString = String.format("cc.androidcallback00(%s)",ret.toString());
		Log.d("cocos2dx", ":::: =============== callback js::"+evalString);
		Cocos2dxActivity activity = (Cocos2dxActivity)mActivity;
		// Script evaluation is queued onto the GL thread, where the cocos2d-x script engine runs,
		// because SDK callbacks may arrive on other threads.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"=========== call back start ===========\")");
				Cocos2dxJavascriptJavaBridge.evalString(evalString);
				Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"=========== call back ended ===========\")");
			}
		});
	}

	// /////////////////////////////////////////////////////////////////
	// init when instance created
	// /////////////////////////////////////////////////////////////////
	public void init(Context context) {
		// The context must be an Activity or this cast throws.
		mActivity = (Activity) context;

	}

	// /////////////////////////////////////////////////////////////////
	// interfaces caller from javascript
	// /////////////////////////////////////////////////////////////////
	public String invoke(String funcname, JSONObject params) {
		// Default for plugins that handle no functions; PluginsManager.invokePlugin passes this
		// string straight back to its caller.
		return "";
	}

	// /////////////////////////////////////////////////////////////////
	// life cycle
	// /////////////////////////////////////////////////////////////////

	public void setGLSurfaceView(GLSurfaceView view) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Returning true tells PluginsManager.onBackPressed to stop offering the event to later
	 * plugins.
	 */
	public boolean onBackPressed() {
		return false;
	}
	
	/**
	 * Copies extra by re-parsing its text so the caller's object is not changed, adds the order
	 * id, price type and this plugin's name, and sends the result as onRequestPay to every
	 * collection plugin; a null extra throws inside the try and nothing is sent.
	 */
	protected void onPayRequest(String orderId, String priceType, JSONObject extra){
		try {
			JSONObject data = new JSONObject(extra.toString());
			data.put(Constants.KEY_ORDERID, orderId);
			data.put(Constants.KEY_PRICETYPE, priceType);
			data.put(Constants.KEY_SDKNAME, name);
			
			mPluginsMgr.invokeWithType(Constants.PLUGINS_ENUM_COLLECTION,Constants.PLUGINS_FUNC_REQUEST_PAY, data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends only the order id as onPaySuccedd to every collection plugin.
	 */
	protected void onPaySuccess(String orderId){
		try {
			JSONObject data = new JSONObject();
			data.put(Constants.KEY_ORDERID, orderId);

			mPluginsMgr.invokeWithType(Constants.PLUGINS_ENUM_COLLECTION, Constants.PLUGINS_FUNC_PAY_SUCCEDD, data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
