/*
 * Keeps a process-wide stack of activities so that they can all be finished at once. pushActivity
 * creates the stack on first use. finishAllActivities pops each entry and finishes it until the
 * stack is empty. The single instance and the stack are both static, with no synchronization.
 */
package com.rentefen.salesclient.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 窗口管理类,此类采用单例设计模式
 */
public class ScreenManager {

    /**
     * 窗口管理器
     */
    private static Stack activityStack;

    /**
     * 屏幕管理器
     */
    private static ScreenManager instance;

    /**
     * (不初始化)
     */
    private ScreenManager() {
    }

    /**
     * 单例设计模式
     */
    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * 从栈中弹出最后一个Activity
     */
    private Activity popActivity() {
        Activity activity = null;
        try {
            // An empty stack yields null instead of an exception; any other exception is printed
            // and null is returned.
            if (!activityStack.isEmpty())
                activity = (Activity) activityStack.pop();
        } catch (Exception e) {
            System.out.println("ScreenManager:currentActivity---->" + e.getMessage());
        }
        return activity;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Stack.remove drops only the first matching entry; when called from
            // finishAllActivities the entry was already popped, so this removes only a duplicate
            // if one exists.
            activityStack.remove(activity);
        }
    }

    /**
     * 结束所有Activity（finish）
     */
    public void finishAllActivities() {
        while (true) {
            if (activityStack.isEmpty()) {
                break;
            }
            // Popped entries are finished one by one; null results are skipped.
            Activity activity = popActivity();
            if (activity != null) {
                finishActivity(activity);
            }
        }

    }

    /**
     * 入栈操作
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.push(activity);
    }
}
