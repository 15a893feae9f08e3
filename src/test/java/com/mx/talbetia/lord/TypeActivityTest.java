/*
 * Robolectric tests of the two-list category screen, fed a category tree through
 * Database.TYPE_LIST and started with a "position" extra. They check which names each list shows,
 * which left entry is activated, which goods-list intent a tap starts, and that back finishes both
 * this and the warranty card screen.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;
import com.mx.talbetia.lord.ui.activity.TypeActivity;
import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

	private TypeActivity activity;
	private ListView left;
	private ListView right;

	@SuppressWarnings("unchecked")
	@Before
	public void open() {
		// The category tree as the shop server sends it; the screen shows the second top entry.
		Database.TYPE_LIST = (ArrayList<LinkedHashTreeMap<String, Object>>) new Gson().fromJson(
				"[{'id':'9','name':'Other','children':[]},{'id':'1','name':'Home','children':["
						+ "{'id':'11','name':'Kitchen','children':[{'id':'111','name':'Rice cookers'},{'id':'112','name':'Kettles'}]},"
						+ "{'id':'12','name':'Lighting','children':[{'id':'121','name':'Lamps'}]},"
						+ "{'id':'13','name':'Gifts','children':[]},{'id':'14','name':'Toys'}]}]", Object.class);
		// Position 1 picks "Home": its four children fill the left list, and the children of its
		// first child, Kitchen, fill the right one.
		Intent intent = new Intent().putExtra("position", 1);
		activity = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
		left = (ListView) activity.findViewById(R.id.left_listview);
		right = (ListView) activity.findViewById(R.id.right_listview);
	}

	/**
	 * A fresh view is bound each time, so the result reflects the adapter's state at the call, not
	 * a laid-out row.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.type_name)).getText().toString();
	}

	/**
	 * Reads and consumes the next started intent; the -1 default makes a missing "from" fail
	 * rather than pass as 0.
	 */
	private void assertOpensGoodsList(String name, String cid) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonGoodsListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(name, started.getStringExtra("name"));
		assertEquals(0, started.getIntExtra("from", -1));
		assertEquals(cid, started.getStringExtra("cid"));
	}

	@Test
	public void opensWithTheChosenCategoryAndItsFirstEntry() {
		assertEquals("Categories", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
		assertEquals(4, left.getAdapter().getCount());
		assertEquals("Kitchen", name(left, 0));
		assertEquals("Gifts", name(left, 2));
		assertEquals(2, right.getAdapter().getCount());
		assertEquals("Rice cookers", name(right, 0));
		assertEquals("Kettles", name(right, 1));
	}

	@Test
	public void leftEntryWithChildrenIsMarkedAndFillsTheRightList() {
		// A null view with position and id 1 stands for tapping "Lighting", which has one child.
		left.performItemClick(null, 1, 1);
		assertTrue(row(left, 1).isActivated());
		// Freshly bound rows carry the mark, so it lives in the adapter's state; row 0 must have
		// lost it.
		assertFalse(row(left, 0).isActivated());
		assertEquals(1, right.getAdapter().getCount());
		assertEquals("Lamps", name(right, 0));
		// Null means the tap started no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void leftEntryWithoutChildrenOpensItsGoodsList() {
		// Gifts has an empty children list, so the right list empties and its goods list opens
		// with cid 13.
		left.performItemClick(null, 2, 2);
		assertEquals(0, right.getAdapter().getCount());
		assertOpensGoodsList("Gifts", "13");
		// An entry that has no children field at all is treated the same.
		left.performItemClick(null, 3, 3);
		assertOpensGoodsList("Toys", "14");

		// A top-level category with an empty children list opens with both lists empty.
		activity = Robolectric.buildActivity(TypeActivity.class).setup().get();
		assertEquals(0, ((ListView) activity.findViewById(R.id.left_listview)).getAdapter().getCount());
		assertNull(((ListView) activity.findViewById(R.id.right_listview)).getAdapter());
	}

	@Test
	public void rightEntryOpensItsGoodsList() {
		right.performItemClick(null, 1, 1);
		assertOpensGoodsList("Kettles", "112");
	}

	@Test
	public void backZoomsAndFinishesEitherScreen() {
		View back = activity.findViewById(R.string.yixin_client_inavailable);
		back.performClick();
		// A non-null animation shows a zoom was started by the click, and isFinishing that
		// finish() was called.
		assertNotNull(back.getAnimation());
		assertTrue(activity.isFinishing());

		// The warranty card screen's back button is checked the same way, opened as from a scanned
		// code.
		WarrantyCardActivity cards = Robolectric.buildActivity(WarrantyCardActivity.class,
				new Intent().putExtra("from", "qrcode")).setup().get();
		back = cards.findViewById(R.string.yixin_client_inavailable);
		back.performClick();
		assertNotNull(back.getAnimation());
		assertTrue(cards.isFinishing());
	}

}
