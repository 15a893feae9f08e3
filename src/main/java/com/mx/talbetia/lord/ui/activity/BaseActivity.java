/*
 * Each screen's onCreate overwrites Database.currentActivity, so it names the screen created last,
 * which after going back need not be the one in front.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mx.talbetia.lord.constant.Database;

/**
 * Every screen of the app; it records itself as Database.currentActivity, whose inflater the
 * adapters built without a context use.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.currentActivity = this;
	}

}
