/*
 * Work splits across threads: doInBackground sends the request and fills code and WARRANTY_CARD,
 * and only after it returns does onPostExecute run the callback handed to execute. Callers read
 * the two public fields inside onSucceed, when the background writes are finished.
 */
package com.mx.talbetia.lord.network.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * 保修卡: POSTs the request JSON to the shop server at Constant.SERVER_URL plus the given path,
 * off the main thread. Back on the main thread it calls onSucceed with code and WARRANTY_CARD
 * set from the reply, or onFailed when no reply could be had or read.
 */
public class WarrantyCardDetailTask extends AsyncTask<TaskCallback, Void, Boolean> {

	public int code;
	public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;

	private String path;
	private String json;
	private TaskCallback callback;

	public WarrantyCardDetailTask(String path, Activity activity, ViewGroup view, String json) {
		this.path = path;
		this.json = json;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Boolean doInBackground(TaskCallback... callbacks) {
		// Only the first callback given to execute is used; it is kept for onPostExecute.
		callback = callbacks[0];
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL + path)
					.openConnection();
			// Enabling output makes HttpURLConnection send the body as a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			Map<String, Object> reply = (Map<String, Object>) new Gson().fromJson(
					new InputStreamReader(connection.getInputStream(), "UTF-8"), Object.class);
			// Gson parses every JSON number into a Double when the target is Object, hence the
			// Number cast; a missing code throws and ends as failure.
			code = ((Number) reply.get("code")).intValue();
			// A reply without data still counts as success, leaving WARRANTY_CARD null.
			WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) reply.get("data");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean succeeded) {
		if (succeeded) {
			callback.onSucceed();
		} else {
			callback.onFailed();
		}
	}

}
