/*
 * Shows a two-pane category browser. The left list holds the children of the top-level entry in
 * Database.TYPE_LIST that the "position" extra picks, and the right list holds the children of
 * whichever left item was tapped last. onCreate must read that extra into postion before initview
 * runs, because initview uses it to choose the data. Tapping a right item, or a left item that has
 * no children, opens CommonGoodsListActivity with the item's name, its id as "cid", and "from" set
 * to 0. The back button finishes the activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

/**
 * 
 * 其他分类
 * 
 * **/

public class TypeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout left_return_btn;// 返回按钮
	private ListView left_listView;// 左边的数据
	private ListView right_listView;// 右边内容

	private View top;// 标题栏
	private TextView the_title;// 主页标题
	private TextView title_name;// 副标题

	private TypeAdapter adapter1;// 一级adapter
	private TypeAdapter adapter2;// 二级adapter

	/**
	 * The "children" list of the chosen top-level entry; it is null when that entry has no such
	 * key.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> two;// 二级内容数据
	private ArrayList<LinkedHashTreeMap<String, Object>> three;// 三级内容数据

	/**
	 * Index into Database.TYPE_LIST, taken from the "position" extra with a default of 0.
	 */
	private int postion;

	/**
	 * init控件
	 * 
	 * **/

	private void initview() {

		// 标题栏颜色
		top = this.findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);

		// 返回按钮控件
		left_return_btn = (RelativeLayout) this
				.findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);

		the_title = (TextView) findViewById(com.mx.store56018.R.id.the_title);
		the_title.setVisibility(View.GONE);

		title_name = (TextView) findViewById(com.mx.store56018.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(
				com.mx.store4247.R.id.todays_recommendation_gallery));

		// 返回事件监听
		left_return_btn.setOnClickListener(this);

		// 一级内容控件
		left_listView = (ListView) this.findViewById(com.mx.store56018.R.id.left_listview);
		// 二级内容控件
		right_listView = (ListView) this.findViewById(com.mx.store56018.R.id.right_listview);

		three = new ArrayList<LinkedHashTreeMap<String, Object>>();
		two = (ArrayList<LinkedHashTreeMap<String, Object>>) Database.TYPE_LIST
				.get(postion).get("children");

		adapter1 = new TypeAdapter(two, 1);
		left_listView.setAdapter(adapter1);

		// The right pane is pre-filled from the first left item only when that item has a
		// non-empty children list; for example, if item 0 has 5 children, three gets those 5 at
		// startup. Otherwise the right list has no adapter until a left tap.
		if (two != null && two.size() != 0 && two.get(0).get("children") != null
				&& ((ArrayList<Object>) two.get(0).get("children")).size() != 0) {

			for (int i = 0; i < ((ArrayList<Object>) two.get(0).get("children"))
					.size(); i++) {
				((ArrayList) three).add(i,
						((ArrayList<Object>) two.get(0).get("children")).get(i));
			}
			if (adapter2 == null) {
				adapter2 = new TypeAdapter(three, 2);
				right_listView.setAdapter(adapter2);
			} else {
				adapter2.notifyDataSetChanged();
			}
		}

		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Hands the tapped index to adapter1 and redraws the left list.
				adapter1.setbiaoshi(position);
				adapter1.notifyDataSetChanged();

				ArrayList<LinkedHashTreeMap<String, Object>> list = (ArrayList<LinkedHashTreeMap<String, Object>>) two
						.get(position).get("children");

				// Empties three in place and refills it from the tapped item's children; a null
				// list skips the loop and leaves three empty.
				three.removeAll(three);
				for (int i = 0; list != null && i < list.size(); i++) {

					three.add(i, list.get(i));

				}

				// The adapter is created here the first time when startup found nothing to show on
				// the right.
				if (adapter2 == null) {
					adapter2 = new TypeAdapter(three, 2);

					right_listView.setAdapter(adapter2);

				} else {
					adapter2.notifyDataSetChanged();
				}

				// 没有下级分类时直接进入商品列表
				if (list == null || list.size() == 0) {

					// A first-level category with no children, or no children field, opens the goods
					// list straight away. It passes that category's own name and id. By now the right
					// list has just been emptied.
					Intent intent = new Intent(TypeActivity.this,
							CommonGoodsListActivity.class);
					intent.putExtra("name", two.get(position).get("name")
							.toString());
					intent.putExtra("from", 0);
					intent.putExtra("cid", two.get(position).get("id").toString());
					startActivity(intent);

				}

			}
		});

		right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(TypeActivity.this,
						CommonGoodsListActivity.class);
				// position indexes three, which holds the children of the last tapped left item,
				// or of item 0 before any tap.
				intent.putExtra("name", three.get(position).get("name").toString());
				intent.putExtra("from", 0);
				intent.putExtra("cid", three.get(position).get("id").toString());
				startActivity(intent);
			}
		});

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
	 * onCreate
	 * **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.type_layout);
		postion = getIntent().getIntExtra("position", 0);

		initview();

	}



}
