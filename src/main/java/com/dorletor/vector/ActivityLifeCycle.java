/*
 * Callbacks the game Activity passes on to each module that implements them.
 */
package com.dorletor.vector;

import android.content.Intent;

/**
 * 游戏 Activity 转给各模块的生命周期回调
 */
public interface ActivityLifeCycle {

    void resume();

    void activityResult(int requestCode, int resultCode, Intent data);

    void pause();
}
