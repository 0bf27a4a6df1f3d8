/*
 * Holds one static, mutable activity list and a limit value, shared app-wide.
 */
package com.soltavex.huiju.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 栈，存储所有的Activity
 */
public class ActivityStack {
	public static List<Activity> activities = new ArrayList<Activity>();
	public static int limit = 9;
}
