package com.mx.talbetia.lord.constant;

import android.app.Activity;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data the screens share while the app runs.
 */
public class Database {

	// 当前界面
	public static Activity currentActivity;

	// 商品分类, each with its "children"
	public static ArrayList<LinkedHashTreeMap<String, Object>> TYPE_LIST = new ArrayList<LinkedHashTreeMap<String, Object>>();

	// 用户信息, such as "token"
	public static HashMap<String, String> USER_MAP;

}
