/*
 * These Robolectric tests follow bids through the app. A renter posts a bid. The owner takes it or
 * refuses a bargain. The renter books an agreed answer. The 车主 and 租客 tabs list orders, bids and
 * cars. Each test first builds its world on the server by posting JSON requests through Host.post:
 * accounts, a verified renter, a published car, bids, answers and orders. It then drives the
 * screens from the app's start. Pull-to-refresh lists wrap their adapter with one header and one
 * footer, so the helpers shift row positions by one and subtract two from counts; for example,
 * getCount() == 3 means one real row.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static host.Host.text;
import static host.Host.type;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelia.rentcar.activity.BiDeActivity;
import com.cydelia.rentcar.activity.CheZhuActivity;
import com.cydelia.rentcar.activity.ChoiceCityActivity;
import com.cydelia.rentcar.activity.CommonListActivity;
import com.cydelia.rentcar.activity.EditCarInfoActivity;
import com.cydelia.rentcar.activity.FindCarActivity;
import com.cydelia.rentcar.activity.IndexActivity;
import com.cydelia.rentcar.activity.MyActivity;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.activity.RentCarActivity;
import com.cydelia.rentcar.activity.SetOrderActivity;
import com.cydelia.rentcar.activity.TempOrderDetailActivity;
import com.cydelia.rentcar.activity.YaoYueReceiveListActivity;
import com.cydelia.rentcar.activity.YaoYueSendListActivity;
import com.cydelia.rentcar.adapter.MyAllCarAdapter;
import com.cydelia.rentcar.adapter.OwnerOrderAdapter;
import com.cydelia.rentcar.adapter.ReceiveBideAdapter;
import com.cydelia.rentcar.adapter.SendBidAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import stubserver.Records.Offer;
import stubserver.Records.Order;
import stubserver.Records.TempOrder;

/** Bids, the owners' answers and bargaining, and the 车主/租客 tabs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BidJobsTest {
	private final Host host = new Host();

	@After
	public void requestsWentOverHttpsOnOneQueue() {
		Host.checkRequests();
	}

	@Test
	public void verifiedRenterPostsABidFromTheBidTab() throws Exception {
		// The car is published at 501 a day before the bid is made. The bid later matches it, and
		// temp(o).carId must be this car.
		long car = car("13100000001", 501);
		account("13100000002", true);
		Activity bid = host.tab(host.start("13100000002", "pw1234"), R.id.imgBid);
		assertEquals(BiDeActivity.class, bid.getClass());
		click(bid, R.id.viewPinPai);
		// Brand row 3, then model row 1, must read "宝马X5" and post brand "4" with carMode "4_2".
		pick(list(host.next(1000), R.id.country_lvcountry), 3);
		pick(list(host.next(1000), R.id.listView), 1);
		host.settle();
		assertEquals("宝马X5", text(bid, R.id.txPinPai));
		click(bid, R.id.viewBsx);
		pick(list(host.next(1000), R.id.listView), 1);
		host.settle();
		click(bid, R.id.viewQuChe);
		Activity city = host.next(1000);
		assertEquals(ChoiceCityActivity.class, city.getClass());
		// Picking a city opens a district list, and picking a district fills the pickup address
		// that backAddr is checked against.
		pick(list(city, R.id.listView1), 1);
		Activity district = host.next(1000);
		assertEquals(CommonListActivity.class, district.getClass());
		pick(list(district, R.id.listView), 0);
		host.settle();
		String addr = text(bid, R.id.searchQuChe);
		// Start is set to day +3 at 9:00. An end time whose time dialog is cancelled reads "不限". A
		// start re-pick whose time dialog is cancelled keeps the earlier start text.
		pickTime(bid, R.id.startTime, 3, 9);
		String start = text(bid, R.id.txStartTime);
		pickTime(bid, R.id.endTime, 5, -1);
		assertEquals("不限", text(bid, R.id.txEndTime));
		pickTime(bid, R.id.endTime, 4, 18);
		pickTime(bid, R.id.startTime, 2, -1);
		assertEquals(start, text(bid, R.id.txStartTime));
		type(bid, R.id.edMin, "501");
		type(bid, R.id.edMax, "501");
		type(bid, R.id.desc, "要干净");
		click(bid, R.id.t2);
		click(bid, R.id.sendInvite);
		// The confirm dialog is shown once the bid passes checks; waiting avoids clicking a dialog
		// that is not shown yet.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Activity sent = host.next(2000);
		assertEquals(YaoYueSendListActivity.class, sent.getClass());
		waitFor(() -> rows(sent) == 1);

		Offer o = lastOffer("13100000002");
		assertEquals("4", o.brand);
		assertEquals("4_2", o.carMode);
		assertEquals("2", o.gearbox);
		assertEquals(501, o.expectedPrice);
		assertEquals(60, o.timeLength);
		assertEquals(addr, o.backAddr);
		// takingTime begins with a 10-character date, so substring(10) is the space and the hour,
		// here " 09:00".
		assertEquals(" 09:00", o.takingTime.substring(10));
		assertEquals("要干净", o.descp);
		assertEquals(car, temp(o).carId);
		assertEquals("流水号:" + o.id, text(sent, R.id.t1));
	}

	@Test
	public void ownerTakesAReceivedBidAndTheListShowsItOnce() throws Exception {
		car("13100000011", 502);
		account("13100000012", true);
		// The bid is posted directly and its one answer is looked up on the server; the owner's
		// list must show that answer.
		TempOrder t = temp(bid("13100000012", 502));
		Activity my = host.tab(host.start("13100000011", "pw1234"), R.id.imgMy);
		click(my, R.id.viewCheZhu);
		click(host.next(1000), R.id.yaoyue_receive);
		Activity list = host.next(1000);
		assertEquals(YaoYueReceiveListActivity.class, list.getClass());
		waitFor(() -> rows(list) == 1);
		Activity detail = open(list, 0);
		click(detail, R.id.btnOk);
		waitFor(detail::isFinishing);
		assertEquals("接单成功", Host.toast());
		host.settle();
		// The server's answer record itself is checked: taking it sets status 1.
		assertEquals(1, t.status);
		waitFor(() -> "已接单".equals(rowText(list, 0, R.id.t5)));
		// The row changes to "已接单" in place, and the list still holds exactly one row, not a
		// second copy.
		assertEquals(1, rows(list));
	}

	@Test
	public void renterBargainsAndTheOwnerRefusesItInTheOwnerTab() throws Exception {
		car("13100000021", 503);
		account("13100000022", true);
		TempOrder t = temp(bid("13100000022", 503));
		// The owner agrees first, so the renter's detail screen shows a bargain button.
		agree(t, "13100000021");
		Activity my = host.tab(host.start("13100000022", "pw1234"), R.id.imgMy);
		click(my, R.id.viewRenter);
		click(host.next(1000), R.id.me_send_bid);
		Activity list = host.next(1000);
		waitFor(() -> rows(list) == 1);
		Activity detail = open(list, 0);
		click(detail, R.id.btnYiJia);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edJine)).setText("450");
		d.findViewById(R.id.btn_pos).performClick();
		waitFor(detail::isFinishing);
		assertEquals("发送议价成功,请等待车主回应", Host.toast());
		host.settle();
		assertEquals(2, t.status);
		// The typed amount becomes rentFirstPrice, and the status moves to 2.
		assertEquals(450, t.rentFirstPrice);
		assertEquals("价格偏高", t.rentFirstDescp);
		waitFor(() -> "租客议价中".equals(rowText(list, 0, R.id.t5)));
		assertEquals(1, rows(list));

		Activity owner = host.tab(host.start("13100000021", "pw1234"), R.id.imgCheZhu);
		PullToRefreshListView bids = pager(owner, ReceiveBideAdapter.class);
		// 3 counts the header and footer, so the owner tab's bid list holds one answer.
		waitFor(() -> bids.getRefreshableView().getAdapter().getCount() == 3);
		Activity answer = open(owner, bids, 0);
		assertEquals("拒绝议价", text(answer, R.id.btnNo));
		click(answer, R.id.btnNo);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitFor(answer::isFinishing);
		host.settle();
		// Refusing the bargain moves the answer to status 4, with the owner's reason stored in
		// carFisrtDescp.
		assertEquals(4, t.status);
		assertEquals("车辆已被预订", t.carFisrtDescp);
		waitFor(() -> "车主拒绝议价".equals(String.valueOf(((TextView) row(bids, 0).findViewById(R.id.t5)).getText())));
	}

	@Test
	public void renterBooksAnAgreedAnswerFromTheRenterTab() throws Exception {
		long car = car("13100000031", 504);
		account("13100000032", true);
		Offer o = bid("13100000032", 504);
		TempOrder t = temp(o);
		agree(t, "13100000031");
		Activity tab = host.tab(host.start("13100000032", "pw1234"), R.id.imgRenter);
		assertEquals(RentCarActivity.class, tab.getClass());
		PullToRefreshListView bids = pager(tab, SendBidAdapter.class);
		waitFor(() -> bids.getRefreshableView().getAdapter().getCount() == 3);
		Activity detail = open(tab, bids, 0);
		click(detail, R.id.btnConfirm);
		Activity book = host.next(1000);
		assertEquals(SetOrderActivity.class, book.getClass());
		click(book, R.id.image);
		ArrayList<View> save = new ArrayList<View>();
		// The submit button is found by its text, since the test looks it up by label rather than
		// by id.
		book.getWindow().getDecorView().findViewsWithText(save, "提交订单", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(save.get(0).performClick());
		waitFor(book::isFinishing);
		assertEquals("订单提交成功，等待车主确认", Host.toast());
		Order order = Host.server().orders.get(Host.server().orders.size() - 1);
		assertEquals(car, (long) order.carId);
		assertEquals("" + t.id, order.tmpOrderId);
		// The bid runs from day +5 10:00 to day +6 10:00, one day at 504, so the total is 504.0.
		assertEquals(504.0, order.rentTotalMoney, 0);
		assertEquals(o.takingTime, order.takingTime);
		// Booking moves the answer to status 6 and the offer to status 1.
		assertEquals(6, t.status);
		assertEquals(1, o.status);
	}

	@Test
	public void eachIconOpensItsTabAndTheTabsHomeIconLeadsBack() {
		// icons and tabs are parallel: icons[i] must open tabs[i].
		int[] icons = { R.id.imgFindCar, R.id.imgRenter, R.id.imgBid, R.id.imgCheZhu, R.id.imgMy };
		Class<?>[] tabs = { FindCarActivity.class, RentCarActivity.class, BiDeActivity.class, CheZhuActivity.class,
				MyActivity.class };
		Activity index = host.start(null, null);
		assertEquals(IndexActivity.class, index.getClass());
		for (int i = 0; i < icons.length; i++) {
			Activity tab = host.tab(index, icons[i]);
			assertEquals(tabs[i], tab.getClass());
			click(tab, R.id.icon_home);
			assertTrue(tab.isFinishing());
			host.settle();
			// Closing a tab with its home icon must leave the same index activity on top for the
			// next icon.
			assertEquals(index, host.top());
		}
	}

	@Test
	public void ownerTabAcceptsAnOrderAndEditsAndDeletesACar() throws Exception {
		long car = car("13100000041", 505);
		long renter = account("13100000042", true);
		// An order set to status "9" is created first, and the list at 743 shows it as the only
		// row.
		order(car, renter, 10).status = "9";
		Activity tab = host.tab(host.start("13100000041", "pw1234"), R.id.imgCheZhu);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.viewStatus2).getVisibility());
		click(tab, R.id.tabTx2);
		PullToRefreshListView orders = pager(tab, OwnerOrderAdapter.class);
		rows(tab, orders, 3);
		Order order = order(car, renter, 8);
		// Leaving the tab and coming back reloads the list, which then holds the second order made
		// after the first load.
		click(tab, R.id.tabTx1);
		click(tab, R.id.tabTx2);
		rows(tab, orders, 4);
		// getChildAt(1) is the laid-out view just below the header, unlike row(), which builds a
		// fresh view from the adapter.
		View shown = orders.getRefreshableView().getChildAt(1);
		assertEquals("待车主回复", text(shown, R.id.tvStatus));
		assertEquals(View.GONE, shown.findViewById(R.id.tvBackBreakRule).getVisibility());
		// Row 0 is the order made at 744: accepting it sets that server order's status to "1", and
		// the row's status text then updates.
		row(orders, 0).findViewById(R.id.btnOk).performClick();
		waitFor(() -> "1".equals(order.status));
		waitFor(() -> "已接受，等待支付".equals(String.valueOf(((TextView) row(orders, 0).findViewById(R.id.tvStatus)).getText())));

		click(tab, R.id.tabTx3);
		PullToRefreshListView cars = pager(tab, MyAllCarAdapter.class);
		rows(tab, cars, 3);
		row(cars, 0).findViewById(R.id.btnEditCar).performClick();
		Activity edit = host.next(1000);
		assertEquals(EditCarInfoActivity.class, edit.getClass());
		// The edit screen must receive the car's id in its "id" extra; it is closed without
		// changes.
		assertEquals(car, edit.getIntent().getLongExtra("id", 0));
		edit.finish();
		host.settle();
		row(cars, 0).findViewById(R.id.btnDeleteCar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		// A count of 2 is only the header and footer, so the deleted car's row is gone; the server
		// no longer finds the car either.
		waitFor(() -> cars.getRefreshableView().getAdapter().getCount() == 2);
		assertEquals("删除车辆成功", Host.toast());
		assertEquals(null, Host.server().findCar(car));
	}

	@Test
	public void renterTabShowsTheBidTheOrdersAndTheLicence() throws Exception {
		long car = car("13100000051", 506);
		long renter = account("13100000052", true);
		Offer o = bid("13100000052", 506);
		order(car, renter, 8);
		Activity tab = host.tab(host.start("13100000052", "pw1234"), R.id.imgRenter);
		PullToRefreshListView bids = pager(tab, SendBidAdapter.class);
		rows(tab, bids, 3);
		assertEquals("流水号:" + o.id, text(tab, R.id.t1));
		assertEquals("待接单", String.valueOf(((TextView) row(bids, 0).findViewById(R.id.t5)).getText()));
		click(tab, R.id.tabTx2);
		PullToRefreshListView orders = pager(tab, OwnerOrderAdapter.class);
		rows(tab, orders, 3);
		// On the renter's side the order row hides the accept button.
		assertEquals(View.GONE, row(orders, 0).findViewById(R.id.btnOk).getVisibility());
		click(tab, R.id.tabTx3);
		assertEquals("C1", text(tab, R.id.driving_licence_t2));
		Activity owner = host.tab(host.start("13100000052", "pw1234"), R.id.imgCheZhu);
		// The 车主 tab shows viewStatus2 for the account with a published car at 740 and hides it
		// for this renter-only account.
		assertEquals(View.GONE, owner.findViewById(R.id.viewStatus2).getVisibility());
	}

	@Test
	public void aBidWithOnlyTheTopPriceIsRefused() {
		account("13100000061", true);
		Activity bid = host.tab(host.start("13100000061", "pw1234"), R.id.imgBid);
		int before = Host.server().offers.size();
		type(bid, R.id.edMax, "300");
		click(bid, R.id.sendInvite);
		assertEquals("最低价格不能为空", Host.toast());
		// The number is larger than Integer.MAX_VALUE (2147483647) and must be refused with the
		// format toast.
		type(bid, R.id.edMin, "99999999999");
		click(bid, R.id.sendInvite);
		assertEquals("价格格式不正确", Host.toast());
		// Neither refused attempt may reach the server, so its offer count is unchanged.
		assertEquals(before, Host.server().offers.size());
	}

	// ------------------------------------------------------------------ what came before the job

	/** A registered account; a renter is verified as authrent does it. */
	private static long account(String phone, boolean renter) {
		Host.register(phone, "pw1234");
		long id = Host.server().account(phone).id;
		if (renter) {
			// A status "0" authrent request with four picture paths marks the account as a
			// verified renter, the precondition for bidding.
			Host.post("/bidzc/api/v1/app/account/id/" + id + "/authrent", "{\"status\":\"0\",\"cardPic1\":\"a\",\"cardPic2\":\"b\","
					+ "\"drivingPic1\":\"c\",\"drivingPic2\":\"d\",\"deviceData\":{\"userId\":\"" + id + "\"}}");
		}
		return id;
	}

	/** An owner's published BMW X5 (automatic) at rentDay a day; gives the car's id. */
	private static long car(String owner, int rentDay) throws Exception {
		long id = account(owner, false);
		JSONObject r = Host.post("/api/v1/app/car/publish_set", "{\"request\":{\"model\":\"4_2\",\"gearbox\":\"2\",\"rentDay\":"
				+ rentDay + ",\"changePostion\":\"人民广场\",\"cardProvince\":\"1\",\"cardCity\":\"1\",\"cardNo\":\"A" + rentDay
				+ "\",\"carInfoPics\":[{\"picUrl\":\"car/x.jpg\",\"type\":0}]},\"deviceData\":{\"userId\":\"" + id + "\"}}");
		// The publish reply's data.id is the new car's id; the other tests use it to match bids,
		// orders and edits.
		return r.getJSONObject("data").getLong("id");
	}

	/** A bid for exactly that price, posted as BiDeActivity posts it. */
	private static Offer bid(String renter, int price) {
		// Both price fields carry the same value, so the bid asks for exactly that price. It runs
		// from day +5 to day +6 at 10:00.
		Host.post("/api/v1/app/offer/add2", "{\"request\":{\"takingTime\":\"" + day(5) + " 10:00\",\"backTime\":\"" + day(6)
				+ " 10:00\",\"brand\":\"4\",\"carMode\":\"4_2\",\"gearbox\":\"2\",\"expectedPrice\":\"" + price
				+ "\",\"expectedPrice2\":\"" + price + "\",\"timeLength\":\"60\",\"backAddr\":\"\",\"descp\":\"\"},"
				+ "\"deviceData\":{\"userId\":\"" + Host.server().account(renter).id + "\"}}");
		return lastOffer(renter);
	}

	private static void agree(TempOrder t, String owner) {
		Host.post("/api/v1/app/temporder/agree", "{\"id\":" + t.id + ",\"deviceData\":{\"userId\":\"" + Host.server().account(owner).id + "\"}}");
	}

	private static Order order(long car, long renter, int ahead) throws Exception {
		JSONObject r = Host.post("/api/v1/app/orders", "{\"carId\":" + car + ",\"takingTime\":\"" + day(ahead) + " 10:00\",\"backTime\":\""
				+ day(ahead + 1) + " 10:00\",\"rentMoney\":505,\"rentDays\":1,\"rentTotalMoney\":505,\"tmpOrderId\":\"\",\"deviceData\":{\"userId\":\""
				+ renter + "\"}}");
		// The order is found through the orderNo in the reply, so the test holds the server's own
		// record and sees later status changes.
		return Host.server().findOrder(r.getJSONObject("data").getString("orderNo"));
	}

	private static String day(int ahead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, ahead);
		// %tF formats year-month-day with a four-digit year, 10 characters, the same form the app
		// sends before the time.
		return String.format("%tF", c);
	}

	private static Offer lastOffer(String renter) {
		long id = Host.server().account(renter).id;
		Offer last = null;
		for (Offer o : Host.server().offers) {
			// Keeps overwriting as it walks the list, so the result is this renter's offer that
			// comes latest in the list, or null if there is none.
			if (o.renterId == id) {
				last = o;
			}
		}
		return last;
	}

	/** The offer's only answer. */
	private static TempOrder temp(Offer o) {
		TempOrder found = null;
		for (TempOrder t : Host.server().tempOrders) {
			if (t.offerId == o.id) {
				// Fails if an offer has a second answer, so temp also checks that there is only
				// one.
				assertEquals(null, found);
				found = t;
			}
		}
		assertNotNull(found);
		return found;
	}

	// ------------------------------------------------------------------ what a person does on a screen

	private static void waitFor(Callable<Boolean> c) {
		assertTrue(Host.waitFor(c, 5000));
	}

	/** Waits until the tab's list has loaded (its loading overlay gone) and holds n rows. */
	private static void rows(Activity tab, PullToRefreshListView list, int n) {
		// Both parts are needed: the count alone could be read from the list before the reload
		// behind the overlay ends.
		waitFor(() -> tab.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE && list.getRefreshableView().getAdapter().getCount() == n);
	}

	private static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		Host.waitFor(() -> true, 0);
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// For a pull-to-refresh list, the inner ListView is the one that holds the adapter and
		// takes item clicks.
		final ListView l = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		return l;
	}

	private static void pick(ListView l, int position) {
		// Builds the row's view at that position and clicks it with the position as id; callers
		// add one for lists with a header.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		Host.waitFor(() -> true, 0);
	}

	/** A pull-to-refresh list's rows, its header and footer left out. */
	private static int rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView().getAdapter().getCount() - 2;
	}

	private static View row(PullToRefreshListView l, int i) {
		ListView lv = l.getRefreshableView();
		// Position i + 1 skips the header. Each call builds a new view from the adapter's current
		// data, so a waitFor on it sees updates.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	private static String rowText(Activity a, int i, int id) {
		return String.valueOf(((TextView) row((PullToRefreshListView) a.findViewById(R.id.listview), i).findViewById(id)).getText());
	}

	/** The list a tab's pager shows with that adapter, once the pager has it. */
	private static PullToRefreshListView pager(Activity tab, Class<?> adapter) {
		final ViewGroup p = (ViewGroup) tab.findViewById(R.id.viewpager);
		final PullToRefreshListView[] found = new PullToRefreshListView[1];
		waitFor(() -> {
			for (int i = 0; i < p.getChildCount(); i++) {
				PullToRefreshListView l = (PullToRefreshListView) p.getChildAt(i).findViewById(R.id.listview);
				// The pager holds several pages at once, so every child is searched and its list's
				// wrapped adapter is compared. If several lists match, the last one is kept.
				if (l != null && adapter.isInstance(((HeaderViewListAdapter) l.getRefreshableView().getAdapter()).getWrappedAdapter())) {
					found[0] = l;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps row i of a list screen; gives the answer's detail once loaded. */
	private Activity open(Activity a, int i) {
		return open(a, (PullToRefreshListView) a.findViewById(R.id.listview), i);
	}

	private Activity open(Activity a, PullToRefreshListView l, int i) {
		// i + 1 skips the list's header.
		pick(l.getRefreshableView(), i + 1);
		Activity detail = host.next(1000);
		assertEquals(TempOrderDetailActivity.class, detail.getClass());
		// The detail screen counts as loaded once t4 shows text from the answer.
		waitFor(() -> ((TextView) detail.findViewById(R.id.t4)).getText().length() > 0);
		return detail;
	}

	/** Picks day +ahead at hour:00 in the date dialog, then the time dialog it opens (cancelled for a negative hour). */
	private static void pickTime(Activity a, int id, int ahead, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, ahead);
		click(a, id);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date opens the time dialog; waiting until it is the latest dialog keeps
		// the cast below from finding the date dialog.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog, 1000);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// A negative hour still sets the picker to 0:00, and then the dialog is cancelled rather
		// than confirmed.
		time.updateTime(Math.max(hour, 0), 0);
		time.getButton(hour < 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> !time.isShowing(), 1000);
		assertFalse(time.isShowing());
	}
}
