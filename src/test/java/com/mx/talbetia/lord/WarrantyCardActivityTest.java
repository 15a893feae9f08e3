/*
 * Robolectric tests of the warranty card screen against ShopServer, a loopback HTTP server started
 * once for the class. Each test opens the screen with a uid and token, pumps the main looper until
 * the reply has been shown, then checks the card rows, the no-card view, the service record toggle
 * and the reload for a scanned code. The data file gives uid 1001 two cards, 1002 none and 1003 a
 * desk lamp.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ShopServer;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back from the server's address.
		server = ShopServer.start(0, "stubs/cards.json");
		// WarrantyCardDetailTask reads this static for each request, so every request in the class
		// goes to the local server.
		Constant.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static ListView list(WarrantyCardActivity activity) {
		return (ListView) activity.findViewById(R.id.result_bxk_listview);
	}

	private static int noCard(WarrantyCardActivity activity) {
		return activity.findViewById(R.id.no_warranty_card).getVisibility();
	}

	/** Runs the main looper until the request's answer has reached the screen. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about five seconds; it returns quietly on timeout and leaves
		// the failure to the asserts after it. Idling runs tasks posted to the main looper, which
		// is how the background request's result reaches the screen.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static WarrantyCardActivity open(String from, String uid) throws InterruptedException {
		// Uid and token are in place before setup() creates the screen.
		Constant.UID = uid;
		Database.USER_MAP = new HashMap<String, String>();
		Database.USER_MAP.put("token", "t-" + uid);
		WarrantyCardActivity activity = Robolectric.buildActivity(WarrantyCardActivity.class,
				new Intent().putExtra("from", from)).setup().get();
		// Done once either outcome shows: a list adapter for cards, or the no-card view for none
		// or a failed request.
		await(() -> list(activity).getAdapter() != null || noCard(activity) == View.VISIBLE);
		return activity;
	}

	private static View row(WarrantyCardActivity activity, int position) {
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// Compares icons by the resource id the shadow records for the drawable.
		return shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheUsersCards() throws Exception {
		WarrantyCardActivity activity = open("myactivity", "1001");
		assertEquals(View.VISIBLE, list(activity).getVisibility());
		assertEquals(View.GONE, noCard(activity));
		assertEquals(2, list(activity).getAdapter().getCount());
		View first = row(activity, 0);
		assertEquals("Rice cooker", text(first, R.id.product_name));
		assertEquals("RC-2013-0042", text(first, R.id.product_labeling));
		assertEquals("2013-05-02", text(first, R.id.starting_time));
		// A tab is expected between the number and the unit.
		assertEquals("12\tmonths", text(first, R.id.warranty_time));
		assertEquals("Heating plate and controller", text(first, R.id.product_description));
		assertEquals(R.drawable.offline, icon(first));
		assertEquals(R.drawable.online, icon(row(activity, 1)));
	}

	@Test
	public void showsTheNoCardButtonWithoutCardsOrServer() throws Exception {
		WarrantyCardActivity activity = open("myactivity", "1002");
		assertEquals(View.VISIBLE, noCard(activity));
		assertEquals(View.GONE, list(activity).getVisibility());

		String url = Constant.SERVER_URL;
		// Starting and stopping at once yields a port with nothing listening, so the request is
		// refused.
		HttpServer down = ShopServer.start(0, "stubs/cards.json");
		down.stop(0);
		Constant.SERVER_URL = "http://127.0.0.1:" + down.getAddress().getPort() + "/";
		try {
			activity = open("myactivity", "1001");
		} finally {
			// Restored in finally so later tests still reach the running server even when open
			// throws.
			Constant.SERVER_URL = url;
		}
		assertEquals(View.VISIBLE, noCard(activity));
		assertEquals(View.GONE, list(activity).getVisibility());
		assertEquals("Could not load the warranty cards", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordToggleShowsTheLogAndHides() throws Exception {
		WarrantyCardActivity activity = open("myactivity", "1001");
		View row = row(activity, 0);
		View toggle = row.findViewById(R.id.warranty_record);
		ViewGroup log = (ViewGroup) row.findViewById(R.id.have_record);
		// Two clicks are expected to leave the record shown, with the log filled once: two
		// entries, not four.
		toggle.performClick();
		toggle.performClick();
		assertEquals("Service record", text(row, R.id.warranty_record));
		assertEquals(View.VISIBLE, row.findViewById(R.id.warranty_record_lay).getVisibility());
		assertEquals(2, log.getChildCount());
		assertEquals("2013-09-10", text(log.getChildAt(0), R.id.record_warranty_time));
		assertEquals("Controller checked", text(log.getChildAt(1), R.id.record_warranty_describe));

		// Hiding restores the toggle's label.
		row.findViewById(R.id.but_hidden).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.warranty_record_lay).getVisibility());
		assertEquals("Show service record", text(row, R.id.warranty_record));

		// The second card has no service record, shown as a single placeholder entry.
		row = row(activity, 1);
		row.findViewById(R.id.warranty_record).performClick();
		log = (ViewGroup) row.findViewById(R.id.have_record);
		assertEquals(1, log.getChildCount());
		assertEquals(View.VISIBLE, log.getChildAt(0).findViewById(R.id.no_record_warranty).getVisibility());
		assertEquals("No service record", text(log.getChildAt(0), R.id.no_record_warranty));
	}

	@Test
	public void qrcodeShowsOneCardOfTheLatestRequest() throws Exception {
		WarrantyCardActivity activity = open("qrcode", "1001");
		// Asked again for uid 1001, which has two cards, the scanned-code screen is expected to
		// show one.
		activity.getWarrantyCardDetails("", "1001", "", "", null);
		await(() -> list(activity).getAdapter() != null);
		assertEquals(1, list(activity).getAdapter().getCount());

		activity.getWarrantyCardDetails("", "1003", "", "", null);
		// The adapter already exists from the first request, so the wait is on the row's text
		// changing instead.
		await(() -> text(row(activity, 0), R.id.product_name).equals("Desk lamp"));
		assertEquals("Desk lamp", text(row(activity, 0), R.id.product_name));
		assertEquals("24\tmonths", text(row(activity, 0), R.id.warranty_time));
	}

}
