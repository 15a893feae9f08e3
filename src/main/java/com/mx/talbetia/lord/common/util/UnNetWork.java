/*
 * Records the context, container view id, data list and state given to setNetWorkParameter, each
 * call replacing all four.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;

import java.util.List;

/**
 * Keeps what the last request of a screen left: its container id, its data and its state.
 */
public class UnNetWork {

	private Context context;
	private int viewId;
	private List<?> data;
	private int state;

	public void setNetWorkParameter(Context context, int viewId, List<?> data, int state) {
		this.context = context;
		this.viewId = viewId;
		this.data = data;
		this.state = state;
	}

}
