/*
 * Shared constants for the plugin layer between the cocos2d-x JavaScript side and the native SDK
 * plugins. They cover result codes sent back through Plugins.callback, the function names passed
 * to Plugins.invoke, JSON keys used in request and callback payloads, bit flags that classify
 * plugins for PluginsManager lookups, and the plugin names matched by PluginsManager.invokePlugin.
 */
package com.brirenex.sdks.base;

public class Constants {
	
	/**
	 * Result codes passed as the code argument of Plugins.callback; each area (login 100x, pay
	 * 200x, ads 300x) has its own range.
	 */
	public static final int ERROR_CODE_SUCCESS = 0;

	public static final int ERROR_CODE_LOGIN_FAIL = 1001;
	public static final int ERROR_CODE_LOGIN_CANCEL = 1002;

	public static final int ERROR_CODE_PAY_FAIL = 2001;
	public static final int ERROR_CODE_PAY_CANCEL = 2002;

	/**
	 * Ad events share one range, so ready, show, click, hide, close and failure all arrive through
	 * the same callback path and are told apart only by this number.
	 */
	public static final int ERROR_CODE_AD_FAIL = 3000;
	public static final int ERROR_CODE_AD_READY = 3001;
	public static final int ERROR_CODE_AD_SHOW = 3002;
	public static final int ERROR_CODE_AD_CLICK = 3003;
	public static final int ERROR_CODE_AD_HIDE = 3004;
	public static final int ERROR_CODE_AD_NOVIEW = 3005;
	public static final int ERROR_CODE_AD_CLOSE = 3006;

	// plugin function
	public static final String PLUGINS_FUNC_LOGIN = "doLogin";
	/**
	 * Values of funcname given to Plugins.invoke, either through PluginsManager.invokePlugin for
	 * one named plugin or invokeWithType for every plugin of a type.
	 */
	public static final String PLUGINS_FUNC_PAY = "doPay";
	public static final String PLUGINS_FUNC_NO_LOGIN = "nologin";
	public static final String PLUGINS_FUNC_EXIT = "exit";
	public static final String PLUGINS_FUNC_POST_USER = "postUser";
	public static final String PLUGINS_FUNC_REQUEST_PAY = "onRequestPay";
	/**
	 * These two are not called from JavaScript: Plugins.onPayRequest and onPaySuccess send them to
	 * every plugin flagged PLUGINS_ENUM_COLLECTION.
	 */
	public static final String PLUGINS_FUNC_PAY_SUCCEDD = "onPaySuccedd";

	/**
	 * Names handled by plugins of type PLUGINS_ENUM_BUGLY.
	 */
	public static final String PLUGINS_FUNC_BUGLY_ID = "setBuglyId";
	public static final String PLUGINS_FUNC_BUGLY_TAG = "setBuglyTag";
	public static final String PLUGINS_FUNC_BUGLY_MAP_SET = "setBuglyMap";
	public static final String PLUGINS_FUNC_BUGLY_MAP_ADD = "addBuglyMap";
	public static final String PLUGINS_FUNC_TEST_BUGLY = "testBugly";
	public static final String PLUGINS_FUNC_EXPORT = "buglyExport";
	
	/**
	 * Ad display and loading requests for banner, interstitial and video plugins.
	 */
	public static final String PLUGINS_FUNC_SHOW_BANNER = "showBanner";
	public static final String PLUGINS_FUNC_HIDE_BANNER = "hideBanner";
	public static final String PLUGINS_FUNC_SHOW_INSERT = "showInsert";
	public static final String PLUGINS_FUNC_HIDE_INSERT = "hideInsert";
	public static final String PLUGINS_FUNC_SHOW_VIDEO = "showVideo";
	public static final String PLUGINS_FUNC_LOAD_VIDEO = "loadVideo";
	
	/**
	 * Splash queries and requests.
	 */
	public static final String PLUGINS_HAS_SPLASH = "hasSplash";
	public static final String PLUGINS_KEEP_SPLASH = "keepSplash";
	
	/**
	 * Event names for analytics (collection) plugins.
	 */
	public static final String PLUGINS_COLLECTION_COMPLETE = "onCollectionComplete";
	public static final String PLUGINS_COLLECTION_EVENT = "onCollectionEvent";
	public static final String PLUGINS_COLLECTION_FAIL = "onCollectionFail";
	public static final String PLUGINS_COLLECTION_MISSION = "onCollectionMission";
	public static final String PLUGINS_COLLECTION_PURCHASE = "onCollectionPurchase";
	public static final String PLUGINS_COLLECTION_REWARD = "onCollectionReward";
	public static final String PLUGINS_COLLECTION_USE = "onCollectionUse";
	
	
	// param key
	public static final String KEY_HANDLER = "handler";
	public static final String KEY_DESC = "desc";
	public static final String KEY_PARAMS = "params";
	/**
	 * Plugins.callback builds its payload from KEY_HANDLER, KEY_CODE and KEY_PARAMS; the params
	 * value is stored as a JSON string, not a nested object.
	 */
	public static final String KEY_CODE = "code";
	public static final String KEY_MESSAGE = "msg";
	public static final String KEY_SUCCESS = "success";
	public static final String KEY_ACCOUNTNAME = "accountname";
	public static final String KEY_ACCOUNTID = "accountId";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_AGE = "age";
	public static final String KEY_NAME = "name";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_BUGLYID = "userId";
	public static final String KEY_BUGLYTAG = "tag";
	
	public static final String KEY_PRICETYPE = "priceType";
	public static final String KEY_PRICE = "price";
	public static final String KEY_AMOUNT = "amount";
	/**
	 * KEY_ORDERID, KEY_PRICETYPE and KEY_SDKNAME are the fields Plugins.onPayRequest adds to a
	 * copy of the caller's extra data.
	 */
	public static final String KEY_ORDERID = "orderId";
	public static final String KEY_GAMESERVER = "gameserver";
	public static final String KEY_SDKNAME = "sdkname";
	public static final String KEY_EXTRA = "extra";
	
	public static final String KEY_EXPORTMESSAGE = "message";
	
	public static final String KEY_AD_ID = "adId";
	public static final String KEY_AD_ALIGN = "align";
	public static final String KEY_AD_WIDTH = "width";
	public static final String KEY_AD_HEIGHT = "height";
	public static final String KEY_KEEP_DELAY = "keepDelay";
	public static final String KEY_MALE = "MALE";
	public static final String KEY_FEMALE = "FEMALE";
	
	/**
	 * Plugin type flags, one bit each, so a plugin can carry several and a query can ask for
	 * several; PluginsManager selects a plugin when (pluginType & type) != 0, for example a query
	 * of LOGIN|PAY = 3 matches a plugin of type PAY = 2.
	 */
	public static final int PLUGINS_ENUM_NONE = 0;
	public static final int PLUGINS_ENUM_LOGIN = 1;
	public static final int PLUGINS_ENUM_PAY = 1<<1;
	public static final int PLUGINS_ENUM_EXIT = 1<<2;
	public static final int PLUGINS_ENUM_AD_SPLASH = 1<<3;
	public static final int PLUGINS_ENUM_AD_BANNER = 1<<4;
	public static final int PLUGINS_ENUM_AD_INSERT = 1<<5;
	public static final int PLUGINS_ENUM_AD_NATIVE = 1<<6;
	public static final int PLUGINS_ENUM_AD_VIDEO = 1<<7;
	public static final int PLUGINS_ENUM_BUGLY = 1<<8;
	public static final int PLUGINS_ENUM_COLLECTION = 1<<9;
	/**
	 * NONE (0) never matches any query, since ANDing with zero is always zero.
	 */
	public static final int PLUGINS_ENUM_SPLASH = 1<<10;
	/**
	 * 0xfff sets bits 0 to 11, which covers every flag above, so a query with ALL matches every
	 * plugin whose type is non-zero.
	 */
	public static final int PLUGINS_ENUM_ALL = 0xfff;
	
	/**
	 * Values for Plugins.name, compared with equals by PluginsManager.getPlugin; each matches the
	 * package segment of a class loaded in the PluginsManager constructor.
	 */
	public static final String SDK_NAME_LOCAL = "local";
	public static final String SDK_NAME_BUGLY = "bugly";
	public static final String SDK_NAME_TALKINGDATA = "talkingdata";
	
	public static final String SDK_NAME_OPPO_OFFLINE = "oppooffline";
	public static final String SDK_NAME_VIVO_OFFLINE = "vivooffline";
	public static final String SDK_NAME_M4399_OFFLINE = "m4399offline";
	
	public static final String SDK_NAME_OPPO_MABAD = "oppomobad";
	public static final String SDK_NAME_VIVO_ADSDK = "vivoadsdk";
	public static final String SDK_NAME_M4399_AD = "m4399ad";
	
	
}
