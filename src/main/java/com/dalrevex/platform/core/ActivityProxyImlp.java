/*
 * Provides empty hooks that mirror Activity lifecycle, input, result and permission events, so a
 * subclass overrides only the ones it needs and the others do nothing. Every hook returns void, so
 * none of them can consume an event; the calling Activity decides what happens after the hook
 * runs.
 */
package com.dalrevex.platform.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 生命周期代理，渠道按需覆写
 */
public class ActivityProxyImlp {

    public void attachBaseContext() {
    }

    /**
     * There are two onCreate forms, and a subclass that overrides one receives no calls made to
     * the other.
     */
    public void onCreate() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public void onBackPressed() {
    }

    public void onInstall() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }
}
