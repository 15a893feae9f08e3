/*
 * Shows a list of strings as ListView rows, each passed through TextViewUtil.StringFilter into a
 * text view whose layout params are set on every bind. The inflater and display metrics both come
 * from Database.currentActivity, which must be set before the adapter is built and while rows are
 * drawn. The from value, fixed at construction, decides whether each row's image is shown.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.TextViewUtil;
import com.mx.talbetia.lord.constant.Database;
import com.mx.store4247.R;

import java.util.List;

/***
 * 使用适配器
 */
public class SearchAdapter extends BaseAdapter{

	private List<String> list ;
	private LayoutInflater mInflater = null;
	/**
	 * 0 shows each row's image, 1 hides it, and any other value keeps the layout's own visibility.
	 */
	private int from;

	public SearchAdapter(List<String> list,int from) {
		super();
		this.list = list;
		mInflater = (LayoutInflater) Database.currentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.from=from;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// ListView列表显示的内容由这里控制
		ViewHolder holder;

		if (convertView == null) {
			// 载入界面模板
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.type_list_item, null);
			holder.type_name = (TextView) convertView.findViewById(com.mx.store56018.R.id.type_name);
			holder.layout=(RelativeLayout) convertView.findViewById(R.string.to_confirm_receipt);
			holder.imageView=(ImageView) convertView.findViewById(com.mx.store56018.R.id.image);

			// Visibility is set only when a row is inflated; because from never changes after
			// construction, recycled rows already carry the right state.
			switch(from){
			case 0:
				holder.imageView.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.imageView.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		Log.i("adapter", position+"");

		// New params on each bind: wrap content with a 10 px left margin, since setMargins takes
		// pixels.
		RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		p.setMargins(10, 0, 0, 0);

		holder.type_name.setLayoutParams(p);


		// The height is fixed at 45 dp converted to pixels for the current screen, e.g. 90 px at
		// density 2.0.
		p.height = Math.round(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 45, Database.currentActivity.getResources().getDisplayMetrics() ));

		holder.type_name.setLayoutParams(p);

		// list.get needs position below getCount(); a null list gives zero rows, so getView is not
		// reached.
		holder.type_name.setText(TextViewUtil.StringFilter(list.get(position)));






		return convertView;
	}

	protected int biaoshi;
	
	public void setbiaoshi(int i){
		this.biaoshi=i;
		
	}
	
	public static class ViewHolder {
		public TextView type_name;
		public RelativeLayout layout;
		public ImageView imageView;

	}
}
