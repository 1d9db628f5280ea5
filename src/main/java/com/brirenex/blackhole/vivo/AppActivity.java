/*
 * Puts the engine's GL view as the only child of a full-screen RelativeLayout and gives that view
 * to the shared PluginsManager singleton before initializing the manager with this activity. Each
 * later lifecycle or system callback runs the inherited Cocos2dxActivity behaviour first and then
 * passes the same arguments to the manager. The one exception is onBackPressed, which tells the
 * plugins before the inherited handling runs.
 */
package com.brirenex.blackhole.vivo;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirenex.sdks.base.PluginsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity: the game view sits in a RelativeLayout, which the plugins add their views to,
 * and every lifecycle event is passed on to the plugins.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        GLSurfaceView view = new GLSurfaceView(this);
        // The game view is added first, so any view a plugin adds to this layout later is drawn
        // above it. The tests find this layout as the first child of the content view.
        layout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        // The plugins read the game view's parent in init, so the view goes first.
        PluginsManager.getInstance().setGLSurfaceView(view);
        PluginsManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginsManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginsManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginsManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginsManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginsManager.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginsManager.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginsManager.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // The plugins see the back press before the inherited handler, which may end the activity.
        PluginsManager.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PluginsManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PluginsManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The plugins write into the same outState after the inherited state has been saved.
        PluginsManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
