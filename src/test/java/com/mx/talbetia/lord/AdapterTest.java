/*
 * Robolectric tests that bind the order and search adapters directly through getView. The order
 * test builds orders from JSON and checks each row's number, status, pay button, price, time and
 * goods, then waits for the image loader to deliver a local picture. The search test checks the
 * text filter, row height and image by from.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.store4247.R;
import com.mx.talbetia.lord.adapter.MyOrderAdapter;
import com.mx.talbetia.lord.adapter.SearchAdapter;
import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

	private CommonGoodsListActivity activity;
	private ListView listView;

	@Before
	public void open() {
		// setup() runs onCreate, which records the activity as Database.currentActivity;
		// SearchAdapter is built below without a context and relies on that.
		activity = Robolectric.buildActivity(CommonGoodsListActivity.class).setup().get();
		listView = new ListView(activity);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void orderRowsShowNumberStatusPriceTimeAndGoods() throws Exception {
		// A file URI of a drawable in the source tree lets the image loader decode a real picture
		// without network.
		String picture = "file://" + new File("src/main/res/drawable/online.png").getAbsolutePath();
		String seven = "";
		// Goods g0 to g5 carry the picture and g6 has none, seven in all; substring(1) below drops
		// the leading comma.
		for (int i = 0; i < 6; i++) {
			seven += ",{'name':'g" + i + "','picture':'" + picture + "'}";
		}
		seven += ",{'name':'g6'}";
		// Gson turns the untyped JSON into lists and maps whose values stay strings, since every
		// value is quoted.
		ArrayList<LinkedHashTreeMap<String, Object>> orders = (ArrayList<LinkedHashTreeMap<String, Object>>) new Gson().fromJson(
				"[{'ocode':'A1','mstatus':'0','sum':'12.5','addtime':'2014-03-01 10:00',"
						+ "'goods':[{'name':'Kettle','picture':'" + picture + "'}]},"
						+ "{'ocode':'A2','mstatus':'1','type':'0','paytype':'2','goods':[" + seven.substring(1) + "]},"
						+ "{'ocode':'A3','mstatus':'1','type':'0','paytype':'1'},"
						+ "{'ocode':'A4','mstatus':'2','type':'0','paytype':'2'},"
						+ "{'ocode':'A5','mstatus':'2','type':'1','paytype':'2'},"
						+ "{'ocode':'A6','mstatus':'5'}]", Object.class);
		MyOrderAdapter adapter = new MyOrderAdapter(activity, orders);
		listView.setAdapter(adapter);
		View[] rows = new View[orders.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = adapter.getView(i, null, listView);
		}
		// Expected per order A1 to A6: A2 and A3 differ only in paytype, 2 giving a pay button and
		// 1 none; A4 and A5 differ only in type.
		String[] status = { "Cancelled", "Awaiting payment", "Processing", "Shipped", "Shipped", "Completed" };
		int[] toPay = { View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE };
		for (int i = 0; i < rows.length; i++) {
			assertEquals("A" + (i + 1), text(rows[i], R.string.length_warranty));
			assertEquals(status[i], text(rows[i], R.string.product_description));
			assertEquals(toPay[i], rows[i].findViewById(R.id.to_pay).getVisibility());
		}
		// A sum of "12.5" is expected shown with two decimals behind a yuan sign.
		assertEquals("¥12.50", text(rows[0], R.string.yixinmoments));
		assertEquals("2014-03-01 10:00", text(rows[0], R.id.time));

		// A single good fills the first child of the goods strip, with pic2 hidden.
		ViewGroup one = (ViewGroup) ((ViewGroup) rows[0].findViewById(R.string.whatsapp)).getChildAt(0);
		assertEquals("Kettle", text(one, R.id.describe));
		assertEquals(View.GONE, one.findViewById(R.id.pic2).getVisibility());
		ViewGroup goods = (ViewGroup) rows[1].findViewById(R.string.whatsapp);
		// Seven goods are expected to fold into three children, the third showing pic2 with an
		// image slot that stays empty.
		assertEquals(3, goods.getChildCount());
		assertEquals(View.VISIBLE, goods.getChildAt(2).findViewById(R.id.pic2).getVisibility());
		assertNull(((ImageView) goods.getChildAt(2).findViewById(R.string.the_collection_btn)).getDrawable());

		ImageView image = (ImageView) one.findViewById(R.string.the_guest_service);
		// The loader decodes off the main thread, so the test pumps the looper until the picture
		// is set.
		WarrantyCardActivityTest.await(() -> image.getDrawable() != null);
		assertEquals(24, image.getDrawable().getIntrinsicWidth());

		// Bound again, the goods with a picture show it from the memory cache at once, and the
		// last good, which has none, shows no other good's picture.
		goods = (ViewGroup) adapter.getView(1, null, listView).findViewById(R.string.whatsapp);
		assertEquals(24, ((ImageView) goods.getChildAt(1).findViewById(R.string.to_buy)).getDrawable().getIntrinsicWidth());
		assertNull(((ImageView) goods.getChildAt(2).findViewById(R.string.the_guest_service)).getDrawable());
	}

	@Test
	public void searchRowsShowFilteredTextAndImageByFrom() {
		// Traced: the ideographic space becomes a space, 【 and 】 become brackets, Ｋｅｔｔｌｅ and ！
		// drop by 0xFEE0 to ASCII, and trim removes the spaces at both ends, giving "[Kettle]!".
		SearchAdapter shown = new SearchAdapter(Arrays.asList("\u3000【Ｋｅｔｔｌｅ】！ "), 0);
		View row = shown.getView(0, null, listView);
		assertEquals("[Kettle]!", text(row, R.id.type_name));
		// 45 dp converted for the test display's density and rounded is the row height expected
		// for from 0.
		assertEquals(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				activity.getResources().getDisplayMetrics())), row.findViewById(R.id.type_name).getLayoutParams().height);
		assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());

		// from 1 is expected to hide the image.
		row = new SearchAdapter(Arrays.asList("Kettle"), 1).getView(0, null, listView);
		assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
	}

}
