/*
 * Holds every SDK plugin of the app in one lazily created instance and is the single entry point
 * the JavaScript bridge and the host activity call. The constructor tries to load a fixed list of
 * plugin classes by name, skipping any that are not in the build, and keeps them in load order.
 * Calls are routed either to one plugin by name or to every plugin whose type shares a bit with
 * the requested mask. Activity lifecycle events are fanned out to all plugins in load order, and
 * init must run first because plugins need the activity it passes before they can call back into
 * JavaScript.
 */
package com.brirenex.sdks.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class PluginsManager {

    private static PluginsManager s_instance = null;

    /**
     * Created on first call, which also loads all plugins.
     */
    public static PluginsManager getInstance() {
        if (s_instance == null) {
            s_instance = new PluginsManager();
        }

        return s_instance;
    }

    // /////////////////////////////////////////////////////////////////
    public PluginsManager() {
        // Capacity 5 is only an initial size; the list grows past it as more classes load.
        _pluginsList = new ArrayList<Plugins>(5);

        // The order of these calls sets list order, which decides getPluginName's first match and
        // which plugin gets first refusal in onBackPressed.
        loadPlugin("com.brirenex.sdks.local.Plugins");
        loadPlugin("com.brirenex.sdks.bugly.Plugins");
        loadPlugin("com.brirenex.sdks.talkingdata.Plugins");
        loadPlugin("com.brirenex.sdks.oppooffline.Plugins");
        loadPlugin("com.brirenex.sdks.vivooffline.Plugins");
        loadPlugin("com.brirenex.sdks.m4399offline.Plugins");

        loadPlugin("com.brirenex.sdks.oppomobad.Plugins");
        loadPlugin("com.brirenex.sdks.vivoadsdk.Plugins");
        loadPlugin("com.brirenex.sdks.m4399ad.Plugins");
        Log.d("cocos2d", "load plugins completed========================" + _pluginsList.size());
    }

    /**
     * Joins the names of matching plugins in load order; if local had type 2 and bugly type 256, a
     * query of 258 would give "local#bugly", 2 would give "local", and a query matching nothing
     * gives the empty string.
     */
    public String getPluginNames(int type) {
        Log.d("cocos2d", "getPluginNames========================" + type);
        // names joined with '#'
        StringBuffer ret = new StringBuffer();
        for (Plugins plug : _pluginsList) {
            if ((plug.pluginType & type) != 0) {
                if (ret.length() > 0) {
                    ret.append("#");
                }
                ret.append(plug.name);
            }
        }
        Log.d("cocos2d", "getPluginNames get result with :::" + ret.toString());
        return ret.toString();
    }

    /**
     * Returns only the first match in load order, or "" when none matches.
     */
    public String getPluginName(int type) {
        Log.d("cocos2d", "getPluginName========================" + type);
        for (Plugins plug : _pluginsList) {
            if ((plug.pluginType & type) != 0) {
            	return plug.name;
            }
        }
        return "";
    }

    /**
     * A null, empty or malformed json string leaves params null, and the plugins are still invoked
     * with null; their return values are discarded.
     */
    public void invokeWithType(int type, String funcname, String json) {
        JSONObject params = null;
        try {
            if (json.length() > 0) {
                params = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Plugins plug : _pluginsList) {
            if ((plug.pluginType & type) != 0) {
                plug.invoke(funcname, params);
            }
        }
    }

    /**
     * Returns "" when no plugin has this name, the same as a plugin that handles nothing.
     */
    public String invokePlugin(String name, String funcname, String json) {
        JSONObject params = null;
        try {
            if (json.length() > 0) {
                params = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Plugins plug = getPlugin(name);
        if (plug != null) {
            return plug.invoke(funcname, params);
        }
        return "";
    }

    // /////////////////////////////////////////////////////////////////
    // loading
    private void loadPlugin(String fullname) {
        // A class missing from the build throws here and is only logged, so the list holds just
        // the SDKs compiled in.
        try {
            Class<?> pluginClass = Class.forName(fullname);
            // newInstance needs a public no-argument constructor, and a class that is not a
            // Plugins fails this cast; both failures are caught below and the plugin is skipped.
            Plugins plug = (Plugins) pluginClass.newInstance();
            plug.setPluginsManager(this);
            _pluginsList.add(plug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive match; the first plugin with the name wins.
     */
    private Plugins getPlugin(String name) {
        for (Plugins plug : _pluginsList) {
            if (name.equals(plug.name)) {
                return plug;
            }
        }
        return null;
    }

    /**
     * Filled in the constructor before any other method can use it.
     */
    private ArrayList<Plugins> _pluginsList = null;

    // /////////////////////////////////////////////////////////////////
    // cycle
    public void init(Context context) {
        for (Plugins plug : _pluginsList) {
            plug.init(context);
        }
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        for (Plugins plug : _pluginsList) {
            plug.setGLSurfaceView(view);
        }
    }

    public void onResume() {
        for (Plugins plug : _pluginsList) {
            plug.onResume();
        }
    }

    public void onPause() {
        for (Plugins plug : _pluginsList) {
            plug.onPause();
        }
    }

    public void onDestroy() {
        for (Plugins plug : _pluginsList) {
            plug.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (Plugins plug : _pluginsList) {
            plug.onNewIntent(intent);
        }
    }

    public void onRestart() {
        for (Plugins plug : _pluginsList) {
            plug.onRestart();
        }
    }

    public void onStart() {
        for (Plugins plug : _pluginsList) {
            plug.onStart();
        }
    }

    public void onStop() {
        for (Plugins plug : _pluginsList) {
            plug.onStop();
        }
    }

    /**
     * Stops at the first plugin that returns true, so later plugins never see the event; the
     * result is not returned, so the caller cannot tell whether any plugin handled it.
     */
    public void onBackPressed() {
        for (Plugins plug : _pluginsList) {
            if (plug.onBackPressed()) {
                break;
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Plugins plug : _pluginsList) {
            plug.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (Plugins plug : _pluginsList) {
            plug.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Plugins plug : _pluginsList) {
            plug.onSaveInstanceState(outState);
        }
    }

    /**
     * Every plugin receives every result, whatever the requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Plugins plug : _pluginsList) {
            plug.onActivityResult(requestCode, resultCode, data);
        }
    }

}
