/*
 * Binds a list of order maps to ListView rows. Each row shows the order code, a status label
 * chosen from mstatus, type and paytype, the sum formatted to two decimals, the add time, and a
 * nested grid of good pictures, three per line. getView reuses a ViewHolder kept in the row's tag
 * and clears the reused fields first. It then rebuilds the picture grid from scratch on every
 * call, loading pictures asynchronously through addImage with the image loader and options held by
 * MyApplication. getItemViewType splits rows into two recycling pools by mstatus, though both
 * pools inflate the same layout.
 */
package com.mx.talbetia.lord.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store4247.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/***
 * 使用适配器Holder
 */
public class MyOrderAdapter extends BaseAdapter{

	// 一个ListView对应多个IMAGE和其他数据，而使用一般的ListView，
	// 每条记录只能显示一个IMAGE和一些数据，这不是我们理想中的效果，
	// 而我们却要对这些图片进行管理，若在这里再加固定大小的IMAGE，
	// 又损失了ListView的可复用特性，为了兼顾ListView的可复用特性和
	// 显示多个IMAGE的特性，本程序把显示多个IMAGE的任务交给每条记录中的LinearLayout，
	// 所以，每条记录里面一个LinearLayout和几个相关信息，
	// 这些别管说是ListView的限制还是说是开发技巧的体现，统称为ViewHolder技术
	private ArrayList<LinkedHashTreeMap<String, Object>> list;
	/**
	 * Taken from the constructor's context and reused to inflate every outer row template.
	 */
	private LayoutInflater mInflater = null;
	private Context context;
	/**
	 * Shared by every row and every image; it is reset for each good and set only when that good
	 * has a non-empty picture.
	 */
	private String url="";

	/**
	 * Starts an asynchronous load of url into imageView with the application-wide loader and
	 * display options; every listener callback is empty, so start, failure, completion and
	 * cancellation add no behaviour here.
	 */
	public void addImage(String url, ImageView imageView) {
		MyApplication.getInstance().imageLoader.displayImage(url, imageView,
				MyApplication.getInstance().options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	public MyOrderAdapter(Context context,
			ArrayList<LinkedHashTreeMap<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check: position must be below getCount().
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are just positions, so they do not stay with an order if the list changes.
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns 0 or 1
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Missing data falls into type 1. Traced: mstatus "0" gives 0, "1" and "2" give 1, and any
		// other value such as "3" gives 0. The ListView only hands back a convertView from the
		// same type, so each pool recycles among itself.
		if(list==null || list.size()==0 || list.get(position).get("mstatus")==null){

			return 1;
		}else{


			if(list.get(position).get("mstatus").toString().equals("0")){
				return 0;
			}else if(list.get(position).get("mstatus").toString().equals("1")){
				return 1;
			}else if(list.get(position).get("mstatus").toString().equals("2")){
				return 1;
			}else{
				return 0;
			}

		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// ListView列表显示的内容由这里控制
		ViewHolder holder;

		// Only a freshly inflated row looks up its child views; a recycled one gets them back from
		// its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			// 载入界面模板
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_order_listview_item,
					null);
			holder.layout=(RelativeLayout) convertView.findViewById(com.mx.store56018.R.id.order_listview);
			holder.order_num=(TextView) convertView.findViewById(R.string.length_warranty);
			holder.order_status=(TextView) convertView.findViewById(R.string.product_description);
			holder.layout2=(LinearLayout) convertView.findViewById(cn.sharesdk.R.string.whatsapp);
			holder.price=(TextView) convertView.findViewById(cn.sharesdk.R.string.yixinmoments);
			holder.order_time=(TextView) convertView.findViewById(com.mx.store56018.R.id.time);
			holder.to_pay=(TextView) convertView.findViewById(com.mx.store56018.R.id.to_pay);

			// ViewHolder是用来减少页面读取内容
			// 这样子可以加快系统运作,以及有效的使用内存
			// 所以把显示的资料与控件朕好
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still show to_pay and the texts of an earlier order, so they are
		// hidden and cleared first. to_pay is shown again only for mstatus "1" or "2" with type
		// "0" and paytype "2".
		holder.to_pay.setVisibility(View.GONE);
		holder.order_num.setText("");
		holder.order_status.setText("");
		holder.price.setText("");
		holder.order_time.setText("");

		// ocode is compared to "" as an Object, so only an empty String is skipped; any other
		// value is shown through toString().
		if(list!=null && list.size()!=0 && list.get(position).get("ocode")!=null && !list.get(position).get("ocode").equals("")){

			holder.order_num.setText(list.get(position).get("ocode").toString());



		}
		if(list!=null && list.size()!=0 && list.get(position).get("mstatus")!=null){

			// For "1" the status text is replaced by a second label when the order also has type
			// "0" and paytype "2", the same case that shows to_pay.
			if(list.get(position).get("mstatus").toString().equals("1")){
				holder.order_status.setText(context.getResources().getString(R.id.gotomap));

				if(list.get(position).get("type")!=null && list.get(position).get("type").toString().equals("0")){

					// paytype is compared without toString(), so it matches only when stored as
					// the String "2", unlike type and mstatus.
					if(list.get(position).get("paytype")!=null && list.get(position).get("paytype").equals("2")){

						holder.to_pay.setVisibility(View.VISIBLE);

						holder.order_status.setText(context.getResources().getString(R.id.kefu_map));

					}else {

						holder.to_pay.setVisibility(View.GONE);

					}

				}




			}else if(list.get(position).get("mstatus").toString().equals("2")){
				holder.order_status.setText(context.getResources().getString(R.id.qrcode_btn));


				if(list.get(position).get("type")!=null && list.get(position).get("type").toString().equals("0")){

					if(list.get(position).get("paytype")!=null && list.get(position).get("paytype").equals("2")){

						holder.to_pay.setVisibility(View.VISIBLE);

					}else {


						holder.to_pay.setVisibility(View.GONE);

					}
				}



			}else if(list.get(position).get("mstatus").toString().equals("0")){
				holder.order_status.setText(context.getResources().getString(R.id.right_qrcode_btn));

				holder.to_pay.setVisibility(View.GONE);


			}else{
				// Any mstatus other than "0", "1" or "2" gets this fallback label.
				holder.order_status.setText(context.getResources().getString(R.id.qrcode_btn_text));
				holder.to_pay.setVisibility(View.GONE);

			}

		}

		if(list!=null && list.size()!=0 && list.get(position).get("sum")!=null && !list.get(position).get("sum").equals("")){

			String no=list.get(position).get("sum").toString();

			// sum must parse as a decimal number, or the BigDecimal constructor throws
			// NumberFormatException; parsing its text keeps the amount exact before formatting.
			BigDecimal price_string=new BigDecimal(no);

			DecimalFormat df = new DecimalFormat("0.00");

			// The "0.00" pattern gives exactly two decimals, e.g. "12.5" becomes "12.50" and "8"
			// becomes "8.00"; the result is appended to a resource prefix.
			String rs=df.format(price_string);

				holder.price.setText(context.getResources().getString(R.id.no_text)+rs);
		}
		if(list!=null && list.size()!=0 && list.get(position).get("addtime")!=null && !list.get(position).get("addtime").equals("")){


			holder.order_time.setText(list.get(position).get("addtime").toString());




		}

		ArrayList<LinkedHashTreeMap<String, Object>> list2=new ArrayList<LinkedHashTreeMap<String,Object>>();

		if(list!=null && list.size()!=0 && list.get(position).get("goods")!=null && !list.get(position).get("goods").equals("")){



			// goods must hold an ArrayList of maps, or this cast throws ClassCastException; when
			// goods is absent or empty, list2 stays empty and no grid lines are built.
			list2=(ArrayList<LinkedHashTreeMap<String, Object>>) list.get(position).get("goods");

		}

		int grid_nums_xu;


		if(list2!=null) {
			// Rounds the number of grid lines up: 7 goods give 7/3 = 2 with remainder 1, so 3
			// lines; 6 goods give exactly 2.
			grid_nums_xu = list2.size() / 3;
			// 单元格总数
			int grid_nums = list2.size();
			if (grid_nums % 3 != 0) {
				grid_nums_xu++;
			}
		}else{

			grid_nums_xu=0;
		}
		// The context passed to the constructor must be an Activity for this cast to succeed.
		LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();


		// A recycled row still holds the grid lines of its earlier order, so they are removed
		// before new ones are added.
		holder.layout2.removeAllViews();

		for (int i = 0; i < grid_nums_xu; i++) {
			View convertView2 = layoutInflater.inflate(R.layout.my_order_listview_item_child, null);

			ImageView image1 =(ImageView) convertView2.findViewById(R.string.the_guest_service);
			ImageView image2 =(ImageView) convertView2.findViewById(R.string.the_collection_btn);
			ImageView image3 =(ImageView) convertView2.findViewById(R.string.to_buy);


			TextView describe=(TextView) convertView2.findViewById(com.mx.store56018.R.id.describe);

			LinearLayout pic2=(LinearLayout) convertView2.findViewById(com.mx.store56018.R.id.pic2);


			describe.setVisibility(View.INVISIBLE);

			pic2.setVisibility(View.GONE);
			// With exactly one good, the line shows that good's name and keeps pic2 hidden; with
			// two or more goods, the name is hidden and pic2 is shown.
			if(list2!=null && list2.size()==1) {

				describe.setVisibility(View.VISIBLE);

				pic2.setVisibility(View.GONE);

				if(list2!=null && list2.size()!=0 && list2.get(0).get("name")!=null && !list2.get(0).get("name").equals("")){

					describe.setText((CharSequence) list2.get(0).get("name"));
				}



			}else{

				describe.setVisibility(View.GONE);

				pic2.setVisibility(View.VISIBLE);


			}
			for(int c=0;c<3;c++){


				int position2=i*3+c;


				if(position2>list2.size()-1){



					break;
				}


				url = "";
				if(list2!=null && list2.size()!=0 && list2.get(position2).get("picture")!=null && !list2.get(position2).get("picture").equals("")){
					url = (String) list2.get(position2).get("picture");



				}

				// Column c picks which of the three ImageViews in this line receives the load.
				if(c==0){

					addImage(url,image1);

				}
				if(c==1){

					addImage(url,image2);

				}
				if(c==2){
					addImage(url,image3);

				}


			}	
			// Each line, full or partial, is appended in order, so the grid grows top to bottom.
			holder.layout2.addView(convertView2);
		}














		return convertView;
	}

	/**
	 * 重写页内控件类
	 * 
	 */
	public static class ViewHolder {
		public RelativeLayout layout;
		public TextView order_num;
		public TextView order_status;
		public TextView price;
		public TextView order_time;
		public TextView to_pay;
		/**
		 * Receives one inflated child line per three goods and is emptied at the start of each
		 * bind.
		 */
		public LinearLayout layout2;

	}
}
