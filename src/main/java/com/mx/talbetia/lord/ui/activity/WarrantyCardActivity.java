/*
 * Shows the user's warranty cards fetched from the server. onCreate stores the "from" extra in
 * FROM, and then initview sends a request only when FROM is "myactivity". That request has request
 * "UFIXS" plus uid and token parameters and runs through WarrantyCardDetailTask. The callback
 * shows a "no warranty card" button for code 1001 or on failure, and for code 1000 it fills the
 * list through MyAdapter. MyAdapter binds each card's map fields to a row, and addGoods gives each
 * row a record panel that is built when first opened and hidden again by a button. With FROM set
 * to "qrcode", the adapter shows at most one row.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 保修卡
 * 
 * **/

public class WarrantyCardActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private MyAdapter adapter;
	private RelativeLayout left_return_btn;
	private Button no_warranty_card;
	private TextView the_title;// 主页标题
	private TextView title_name;// 副标题
	/**
	 * The card list from the latest successful task; it is null until the first success, and
	 * onFailed leaves it unchanged.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;
	private UnNetWork netWork;// 接口
	/**
	 * The intent must carry a String "from" extra, since initview calls equals on it; the value is
	 * also passed to MyAdapter to choose its row count.
	 */
	private String FROM;

	private View top;// 标题栏

	private void initview() {

		// 标题栏颜色
		top = this.findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		// 返回按钮控件
		left_return_btn = (RelativeLayout) this
				.findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);

		the_title = (TextView) findViewById(com.mx.store56018.R.id.the_title);
		the_title.setVisibility(View.VISIBLE);
		the_title.setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));

		title_name = (TextView) findViewById(com.mx.store56018.R.id.title_name);
		title_name.setVisibility(View.GONE);
		listView = (ListView) this.findViewById(com.mx.store56018.R.id.result_bxk_listview);
		no_warranty_card = (Button) this.findViewById(com.mx.store56018.R.id.no_warranty_card);

		// Any value other than "myactivity" sends no request, so the list stays without an
		// adapter.
		if (FROM.equals("myactivity")) {
			// The token stays empty unless USER_MAP has a non-empty "token".
			String token = "";
			if (Database.USER_MAP != null
					&& Database.USER_MAP.get("token") != null
					&& Database.USER_MAP.get("token").length() != 0) {
				token = Database.USER_MAP.get("token");
			}

			getWarrantyCardDetails("", Constant.UID, token,
					getResources().getString(com.mx.store4247.R.id.search_clean_word), null);
		}
		left_return_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.warranty_card);
		FROM = (String) getIntent().getExtras().get("from");
		initview();

	}

	// 返回按钮事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 服务器获取保修卡数据
	 * 
	 * **/
	public void getWarrantyCardDetails(String data_value, String uid,
			String token, String label_value, final ViewGroup state_bar) {

		// Created on first use and reused by later calls.
		if (netWork == null) {
			netWork = new UnNetWork();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		param.put("token", token);

		// The JSON has a "request" key of "UFIXS" and a "param" object carrying uid and token.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "UFIXS");
		map.put("param", param);
		String getjson = JsonHelper.toJson(map);

		final WarrantyCardDetailTask task = new WarrantyCardDetailTask(
				"", this,
				(ViewGroup) findViewById(com.mx.store56018.R.id.warranty_card), getjson);
		task.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// The task's list is copied into the field so the adapter and netWork both get it.
				WARRANTY_CARD = task.WARRANTY_CARD;

				// Code 1001 swaps the list for the no-card button and code 1000 does the reverse;
				// any other code leaves both views as they were.
				if (task.code == 1001) {
					no_warranty_card.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);

				} else if (task.code == 1000) {
					no_warranty_card.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// The adapter is built once with the first successful result; later successes
					// hand it their cards and ask it to redraw.
					if (adapter == null) {
						adapter = new MyAdapter(WarrantyCardActivity.this,
								WARRANTY_CARD, FROM);
						listView.setAdapter(adapter);
					} else {
						adapter.list = WARRANTY_CARD;
						adapter.notifyDataSetChanged();
					}
				}
				// Runs after any success code, passing the warranty_card container id and the
				// current card list.
				netWork.setNetWorkParameter(null,
						com.mx.store56018.R.id.warranty_card, WARRANTY_CARD, 1);
			}

			@Override
			public void onFailed() {
				// A failure shows the no-card state and a toast, then passes the previous list,
				// which may be null, on to netWork.
				no_warranty_card.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				Toast.makeText(
						WarrantyCardActivity.this,
						getResources().getString(
								com.mx.store4247.R.id.goods_add), Toast.LENGTH_SHORT)
						.show();
				netWork.setNetWorkParameter(null,
						com.mx.store56018.R.id.warranty_card, WARRANTY_CARD, 1);
			}
		});

	}

	/**
	 * An inner class, so it uses the activity's getResources and getLayoutInflater directly.
	 */
	class MyAdapter extends BaseAdapter {

		// 布局加载器
		private LayoutInflater mInflater = null;
		// 保修卡数据
		private ArrayList<LinkedHashTreeMap<String, Object>> list;
		// 标志
		private String from;

		public MyAdapter(Context context,
				ArrayList<LinkedHashTreeMap<String, Object>> list, String from) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.from = from;
		}

		public final class ViewHolder {

			public ImageView image_view;// 左图
			public TextView product_name;// 商品名称
			public TextView product_labeling;// 商品标签
			public TextView warranty_time;// 保修时间;
			public TextView product_description;// 描述
			public TextView warranty_record;// 记录
			public TextView starting_time;// 开通时间

			public LinearLayout warranty_record_lay;// 记录
			public LinearLayout have_record;// 记录
			public Button but_hidden;// 隐藏

		}

		@Override
		public int getCount() {
			// For example, with 3 cards, "qrcode" gives 1 row and any other mode gives 3; a null
			// list gives 0 rows in both modes.
			int ret = 0;
			if (from.equals("qrcode")) {
				if (list != null) {
					ret = 1;
				}
			} else {
				if (list != null) {
					ret = list.size();
				}
			}

			return ret;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Child views are looked up once per inflated row and cached in a ViewHolder tag;
			// reused rows take the holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						com.mx.store4247.R.layout.warranty_card_children, null);

				// 左图
				holder.image_view = (ImageView) convertView
						.findViewById(com.mx.store56018.R.id.image_view);

				// 商品名称
				holder.product_name = (TextView) convertView
						.findViewById(com.mx.store56018.R.id.product_name);

				// 防伪标签
				holder.product_labeling = (TextView) convertView
						.findViewById(com.mx.store56018.R.id.product_labeling);

				// 开通时间
				holder.starting_time = (TextView) convertView
						.findViewById(com.mx.store56018.R.id.starting_time);
				// 保修时间
				holder.warranty_time = (TextView) convertView
						.findViewById(com.mx.store56018.R.id.warranty_time);
				// 描述
				holder.product_description = (TextView) convertView
						.findViewById(com.mx.store56018.R.id.product_description);

				// 记录
				holder.warranty_record = (TextView) convertView
						.findViewById(com.mx.store56018.R.id.warranty_record);

				// 记录开关
				holder.warranty_record_lay = (LinearLayout) convertView
						.findViewById(com.mx.store56018.R.id.warranty_record_lay);

				// 记录显示区
				holder.have_record = (LinearLayout) convertView
						.findViewById(com.mx.store56018.R.id.have_record);
				// 隐藏
				holder.but_hidden = (Button) convertView
						.findViewById(com.mx.store56018.R.id.but_hidden);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView
						.getTag();
			}

			/**
			 * 所有设置默认为不可显示
			 * 
			 * **/
			holder.warranty_record.setText(getResources().getString(
					com.mx.store4247.R.id.address_content_lay));
			holder.warranty_record
					.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
			// This reset is needed because a reused row may still show the expanded record panel
			// and its styling from another card.
			holder.warranty_record.setTextColor(0xff838281);
			holder.warranty_record_lay.setVisibility(View.GONE);

			// Each text field is written only when its key is present, and "+ """ turns any value
			// into a String.
			if (list.get(position).get("goods_name") != null)
				holder.product_name.setText(list.get(position).get("goods_name")
						+ "");

			if (list.get(position).get("good_unique") != null)
				holder.product_labeling.setText(list.get(position).get(
						"good_unique")
						+ "");

			if (list.get(position).get("addtime") != null)
				holder.starting_time.setText(list.get(position).get("addtime")
						+ "");

			if (list.get(position).get("warrant") != null) {

				String warrant = list.get(position).get("warrant") + "";

				// Parses the value as a float and then truncates it, so "12.0" and "12.9" both
				// show 12, followed by a tab and a resource string.
				int warrant_value = (int) Float.parseFloat(warrant);

				holder.warranty_time.setText(warrant_value
						+ "\t"
						+ getResources().getString(com.mx.store4247.R.id.integral_price_2));
			}

			if (list.get(position).get("description") != null)
				holder.product_description.setText(list.get(position).get(
						"description")
						+ "");

			/**
			 * 商品类型
			 * 
			 * **/
			holder.image_view.setImageResource(0);
			// A gid of 0 shows the offline image; any other gid, or a missing one, shows the
			// online image.
			if (list.get(position).get("gid") != null
					&& Integer.valueOf(list.get(position).get("gid") + "") == 0) {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
			} else {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
			}

			/**
			 * 
			 * 显示内容
			 * 
			 * **/
			ArrayList<LinkedHashTreeMap<String, Object>> record = null;

			// record is set only when m_log is present, not an empty string, and a non-empty list;
			// in every other case it stays null.
			if (list.get(position).get("m_log") != null
					&& !list.get(position).get("m_log").equals("")) {
				LinkedHashTreeMap<String, Object> current_item = list
						.get(position);
				if (current_item != null && !current_item.equals("")) {
					ArrayList<LinkedHashTreeMap<String, Object>> m_log_list = (ArrayList<LinkedHashTreeMap<String, Object>>) current_item
							.get("m_log");
					if (m_log_list.size() > 0) {
						record = m_log_list;
					} else {
						record = null;
					}
				}
			}

			// Clearing here makes the record rows rebuild for this card on its next expand instead
			// of showing another card's rows.
			holder.have_record.removeAllViews();

			addGoods(record, holder.warranty_record,
					holder.warranty_record_lay, holder.have_record,
					holder.but_hidden);

			return convertView;
		}

		/**
		 * Installs the two listeners for one row, capturing that row's record list and views;
		 * nothing is inflated until the record text is tapped.
		 */
		public void addGoods(
				final ArrayList<LinkedHashTreeMap<String, Object>> record,
				final TextView warranty_record,
				final LinearLayout warranty_record_lay,
				final LinearLayout have_record,
				final Button but_hidden) {

			// 记录
			warranty_record.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					warranty_record
							.setText(getResources().getString(
									com.mx.store4247.R.id.item_information_title));
					warranty_record.setBackgroundColor(Color.LTGRAY);
					warranty_record.setTextColor(Color.WHITE);
					warranty_record_lay.setVisibility(View.VISIBLE);
					View message_children = null;

					if (record != null && !record.equals("")) {

						// The child-count check stops repeated taps from adding the rows again, so
						// they are built once per binding.
						if (have_record.getChildCount() <= 0) {
							LayoutInflater inflater = getLayoutInflater();
							for (int i = 0; i < record.size(); i++) {
								message_children = inflater.inflate(
										com.mx.store4247.R.layout.warranty_card_record, null);
								TextView record_warranty_time = (TextView) message_children
										.findViewById(com.mx.store56018.R.id.record_warranty_time);
								// 记录描述
								TextView record_warranty_describe = (TextView) message_children
										.findViewById(com.mx.store56018.R.id.record_warranty_describe);

								// String concatenation shows "null" when an entry lacks "addtime"
								// or "info".
								record_warranty_time
										.setText(record
												.get(i).get("addtime") + "");
								record_warranty_describe
										.setText(record
												.get(i).get("info") + "");
								have_record.addView(message_children);
							}

						}

					} else {
						// With no records, a single row is added with its no_record_warranty text
						// made visible.
						if (have_record.getChildCount() <= 0) {
							message_children = getLayoutInflater()
									.inflate(com.mx.store4247.R.layout.warranty_card_record,
											null);
							TextView no_record_warranty = (TextView) message_children
									.findViewById(com.mx.store56018.R.id.no_record_warranty);
							no_record_warranty.setVisibility(View.VISIBLE);
							no_record_warranty.setText(getResources()
									.getString(com.mx.store4247.R.id.order_detial_listview));
							have_record.addView(message_children);
						}
					}

				}
			});

			// 隐藏
			but_hidden.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Restores the same default look that getView sets, so a collapsed row matches
					// a freshly bound one.
					warranty_record.setText(getResources().getString(
							com.mx.store4247.R.id.address_content_lay));
					warranty_record
							.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
					warranty_record.setTextColor(0xff838281);
					warranty_record_lay.setVisibility(View.GONE);
				}
			});

		}

	}

}
