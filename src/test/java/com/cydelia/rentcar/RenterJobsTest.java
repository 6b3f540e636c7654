/*
 * Drives the app's renter side under Robolectric against the same stub: finding and filtering the
 * car list, the search screen, a car's detail with comments and blocked dates, and booking. Each
 * test first builds its data straight on the stub through post, which sends JSON as a given user
 * and asserts that the reply's status is 1. Only then is a Host started and the screens driven.
 * Views are reached through taps, and dialogs and popups are answered through Robolectric shadows.
 * Pull-to-refresh lists are driven by setting the library's private drag state. The static
 * selection lists in the calendar adapters are checked to be empty when a second car's calendar
 * opens.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.Host.tap;
import static host.Host.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelia.rentcar.activity.CalendarActivity;
import com.cydelia.rentcar.activity.CalendarChoiceTimeActivity;
import com.cydelia.rentcar.activity.CarCommentsListActivity;
import com.cydelia.rentcar.activity.DetailActivity;
import com.cydelia.rentcar.activity.FindCarActivity;
import com.cydelia.rentcar.activity.LoginActivity;
import com.cydelia.rentcar.activity.MainActivity;
import com.cydelia.rentcar.activity.MapActivity;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.activity.SearchResultActivity;
import com.cydelia.rentcar.activity.SetOrderActivity;
import com.cydelia.rentcar.activity.UploadZuKeInfoActivity;
import com.cydelia.rentcar.adapter.CalendarAdapter;
import com.cydelia.rentcar.adapter.ChoiceTimeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import stubserver.Records.Order;

/** Renter jobs: find cars, search, a car's detail with its comments and dates, booking it. */
@RunWith(RobolectricTestRunner.class)
public class RenterJobsTest {
	/**
	 * One password for every account, used by both account() and host.start.
	 */
	private static final String PWD = "secret9";
	/** The start's default position (Shanghai) and Beijing: latitude, longitude. */
	private static final double[] SH = { 31.2304, 121.4737 }, BJ = { 39.9042, 116.4074 };

	@After
	public void requestsWentOverHttpsOnOneQueue() {
		Host.checkRequests();
	}

	@Test
	public void findCarsFiltersSortsRefreshesLoadsMoreAndOpensARow() throws Exception {
		// Eleven Shanghai cars at 731 to 741 a day plus one Beijing car at 745: twelve cars in the
		// 730 to 750 range, more than one page.
		for (int rent = 731; rent <= 741; rent++) {
			publish("13900000021", rent, "1_1", "1", "5", SH);
		}
		publish("13900000021", 745, "1_1", "1", "5", BJ);
		Host host = new Host();
		Activity find = host.tab(host.start("13900000022", PWD), R.id.imgFindCar);
		assertEquals(FindCarActivity.class, find.getClass());
		PullToRefreshListView list = (PullToRefreshListView) find.findViewById(R.id.listview);
		waitGone(find.findViewById(R.id.loadingView));

		find.findViewById(R.id.viewPrice).performClick();
		View price = popup();
		// A custom range: an eleven-digit minimum is refused with the format toast before a valid
		// 730 to 750 range is confirmed.
		price.findViewById(R.id.txZidingyi).performClick();
		((EditText) price.findViewById(R.id.edMin)).setText("99999999999");
		((EditText) price.findViewById(R.id.edMax)).setText("750");
		price.findViewById(R.id.btnConfirm).performClick();
		assertEquals("价格格式不正确", Host.toast());
		((EditText) price.findViewById(R.id.edMin)).setText("730");
		((EditText) price.findViewById(R.id.edMax)).setText("750");
		price.findViewById(R.id.btnConfirm).performClick();
		// The first page holds ten rows. One pull up loads the other two, and a further pull finds
		// nothing more.
		waitRows(list, 10, null);
		pull(list, true);
		waitRows(list, 12, null);
		pull(list, true);
		assertTrue(Host.waitFor(() -> "没有更多数据了".equals(Host.toast()), 3000));

		find.findViewById(R.id.viewSort).performClick();
		// view3 in the sort popup must put the 745 car first.
		popup().findViewById(R.id.view3).performClick();
		// Entering touch mode makes the list lay out the new rows, as the search test notes.
		list.getRefreshableView().onTouchModeChanged(true);
		waitRows(list, 10, "745元/天");
		find.findViewById(R.id.viewCityAll).performClick();
		// After view2 in the city popup, 741 must lead, so the Beijing car at 745 no longer does.
		// A pull down refreshes and keeps that order.
		popup().findViewById(R.id.view2).performClick();
		waitRows(list, 10, "741元/天");
		pull(list, false);
		waitRows(list, 10, "741元/天");

		ListView rows = list.getRefreshableView();
		// The row position skips the header views, so this taps the first car.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Activity detail = host.next(2000);
		assertEquals(DetailActivity.class, detail.getClass());
		assertTrue(Host.waitFor(() -> "741元/天".equals(text(detail, R.id.tx2)), 3000));
	}

	@Test
	public void searchWithEveryFilterFindsTheCarWhoseAddressTheMapShows() throws Exception {
		// Two cars that differ only in gearbox, "2" and "1". Only 866 must come back, so the 自动挡
		// filter has to tell them apart.
		publish("13900000031", 866, "3_3", "2", "7", SH);
		publish("13900000031", 867, "3_3", "1", "7", SH);
		Host host = new Host();
		Activity find = host.tab(host.start("13900000032", PWD), R.id.imgFindCar);
		find.findViewById(R.id.search).performClick();
		Activity search = host.next(2000);
		assertEquals("搜索", Host.title(search));

		search.findViewById(R.id.viewQuChe).performClick();
		pick(host.next(2000), R.id.listView1, "上海市");
		pick(host.next(2000), R.id.listView, "浦东新区");
		host.settle();
		// Picking the district must show a toast beginning with a latitude of 31.23, the Shanghai
		// value in SH.
		assertTrue(Host.waitFor(() -> Host.toast() != null && Host.toast().startsWith("纬度：31.23"), 3000));
		assertEquals("浦东新区", text(search, R.id.searchQuChe));

		search.findViewById(R.id.viewPinPai).performClick();
		pick(host.next(2000), R.id.country_lvcountry, "本田");
		pick(host.next(2000), R.id.listView, "CR-V");
		host.settle();
		assertEquals("本田CR-V", text(search, R.id.searchBtnCarPinPai));
		// Each pair is the row to tap and the view that must then show the chosen value.
		int[][] lists = { { R.id.viewBsx, R.id.bsx }, { R.id.viewCarType, R.id.carType }, { R.id.viewKzrs, R.id.kezairenshu },
				{ R.id.viewCzsb, R.id.czsb } };
		String[] values = { "自动挡", "SUV", "7座", "GPS导航" };
		for (int i = 0; i < lists.length; i++) {
			search.findViewById(lists[i][0]).performClick();
			pick(host.next(2000), R.id.listView, values[i]);
			host.settle();
			assertEquals(values[i], text(search, lists[i][1]));
		}
		// Take is ten days ahead, and return is two days after that.
		LocalDate take = LocalDate.now().plusDays(10), back = take.plusDays(2);
		search.findViewById(R.id.startTime).performClick();
		date(take);
		time(9, 0);
		search.findViewById(R.id.endTime).performClick();
		date(back);
		time(18, 30);
		// The shown time has no zero padding: 18:30 here, and 9:0 for nine o'clock.
		assertEquals(back.getYear() + "-" + back.getMonthValue() + "-" + back.getDayOfMonth() + " 18:30", text(search, R.id.txEndTime));
		// Reopening the start, picking a date and cancelling the time dialog leaves the earlier
		// start text untouched.
		search.findViewById(R.id.startTime).performClick();
		date(back);
		cancel();
		assertEquals(take.getYear() + "-" + take.getMonthValue() + "-" + take.getDayOfMonth() + " 9:0", text(search, R.id.txStartTime));
		((EditText) search.findViewById(R.id.edMin)).setText("860");
		((EditText) search.findViewById(R.id.edMax)).setText("870");
		// Both cars fall within 860 to 870, so the other filters alone must narrow the result.
		search.findViewById(R.id.search).performClick();

		Activity result = host.next(2000);
		assertEquals(SearchResultActivity.class, result.getClass());
		PullToRefreshListView list = (PullToRefreshListView) result.findViewById(R.id.listview);
		waitRows(list, 1, "866元/天");
		// A pull up on a one-row result must toast that there is no more data and leave the row.
		pull(list, true);
		assertTrue(Host.waitFor(() -> "没有更多数据了".equals(Host.toast()), 3000));
		waitRows(list, 1, "866元/天");
		result.findViewById(R.id.viewSort).performClick();
		popup().findViewById(R.id.view3).performClick();
		// Touching the screen before the reply, after keys were used, lays the list out.
		list.getRefreshableView().onTouchModeChanged(true);
		waitRows(list, 1, "866元/天");
		list.getRefreshableView().performItemClick(null, list.getRefreshableView().getHeaderViewsCount(), 0);
		Activity detail = host.next(2000);
		assertTrue(Host.waitFor(() -> "866元/天".equals(text(detail, R.id.tx2)), 3000));
		// The address row opens MapActivity, which must toast the car's published address.
		detail.findViewById(R.id.viewAddress).performClick();
		assertEquals(MapActivity.class, host.next(2000).getClass());
		assertTrue(Host.waitFor(() -> "上海市浦东新区世纪大道866号".equals(Host.toast()), 3000));
	}

	@Test
	public void detailFromTheIndexShowsCarCommentsAndDatesThenBackLeadsToTheTabs() throws Exception {
		// The first day of next month. The car is blocked today and on the 10th of that month.
		LocalDate month = LocalDate.now().plusMonths(1).withDayOfMonth(1);
		long car = publish("13900000041", 555, "2_2", "2", "5", SH, LocalDate.now().toString(), month.withDayOfMonth(10).toString());
		// Gives the car one finished order and one comment from renter 0042.
		rentAndRate(car, "13900000041", "13900000042", "车况很好，车主准时");
		publish("13900000041", 556, "2_2", "2", "5", SH);
		Host host = new Host();
		// Opens the detail of the car showing 555元/天. The 556 car is there for the second calendar
		// check at the end.
		Activity detail = openFromIndex(host, host.start("13900000043", PWD), "555元/天");
		assertTrue(Host.waitFor(() -> "555元/天".equals(text(detail, R.id.tx2)), 3000));
		// The unavailable days come in a second reply, after the car is shown.
		assertTrue(Host.waitFor(() -> !((List<?>) ReflectionHelpers.getField(detail, "noDates")).isEmpty(), 3000));
		assertEquals("丰田 凯美瑞", text(detail, R.id.tx1));
		// The asserted deposit is 5550 for the 555 daily rent.
		assertEquals("押金：5550元", text(detail, R.id.tx6));
		assertEquals("违章押金：2000元", text(detail, R.id.tx7));
		// The nickname asserted for owner 13900000041 is 车友0041, and the commenter's below is
		// 车友0042.
		assertEquals("车友0041", text(detail, R.id.nickname));
		assertEquals("上海市浦东新区世纪大道555号", text(detail, R.id.tx17));
		ViewGroup evaluate = (ViewGroup) detail.findViewById(R.id.evaluate);
		assertEquals(1, evaluate.getChildCount());
		assertEquals("车况很好，车主准时", text(evaluate.getChildAt(0), R.id.commentDesc));

		detail.findViewById(R.id.moreComments).performClick();
		Activity comments = host.next(2000);
		assertEquals(CarCommentsListActivity.class, comments.getClass());
		ListView commentRows = (ListView) comments.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> commentRows.getAdapter() != null && commentRows.getAdapter().getCount() == 1, 3000));
		View row = commentRows.getAdapter().getView(0, null, commentRows);
		assertEquals("车友0042", text(row, R.id.name));
		comments.findViewById(R.id.back).performClick();
		host.settle();

		detail.findViewById(R.id.tx5).performClick();
		Activity blocked = host.next(2000);
		assertEquals(CalendarActivity.class, blocked.getClass());
		GridView days = (GridView) blocked.findViewById(R.id.maingridview);
		// The blocked-day calendar opens on this month, so only today's day is listed and the 10th
		// of next month is not.
		assertEquals(Arrays.asList("" + LocalDate.now().getDayOfMonth()), ((CalendarAdapter) days.getAdapter()).dayList);
		blocked.findViewById(R.id.btnConfirm).performClick();
		host.settle();

		detail.findViewById(R.id.btnChoose).performClick();
		Activity calendar = host.next(2000);
		assertEquals(CalendarChoiceTimeActivity.class, calendar.getClass());
		// right moves to next month, whose label is built as year, 年, month, 月.
		calendar.findViewById(R.id.right).performClick();
		String shown = month.getYear() + "年" + month.getMonthValue() + "月";
		assertTrue(Host.waitFor(() -> shown.equals(text(calendar, R.id.leftTopDate)), 3000));
		// Day 10 is blocked and must not be taken; days 3 and 4 are taken.
		for (int day : new int[] { 10, 3, 4 }) {
			tapDay(calendar, day);
		}
		assertFalse(ChoiceTimeAdapter.checkedUseTimeList.contains(shown + "10日"));
		calendar.findViewById(R.id.btnSave).performClick();
		host.settle();
		// rentTime must show the picked days as ISO dates joined by a comma.
		assertEquals(month.withDayOfMonth(3) + "," + month.withDayOfMonth(4), text(detail, R.id.rentTime));

		// Back from a detail opened on the index must lead to MainActivity and then
		// FindCarActivity.
		detail.findViewById(R.id.back).performClick();
		assertEquals(MainActivity.class, host.next(2000).getClass());
		assertEquals(FindCarActivity.class, host.next(2000).getClass());
		// Another car's calendar opens with none of these picks.
		openFromIndex(host, host.start("13900000043", PWD), "556元/天").findViewById(R.id.btnChoose).performClick();
		assertEquals(CalendarChoiceTimeActivity.class, host.next(2000).getClass());
		// checkedUseTimeList is static, and it must be empty when a new car's calendar opens.
		assertTrue(ChoiceTimeAdapter.checkedUseTimeList.isEmpty());
	}

	@Test
	public void bookingSendsTheOrderThatThenShowsInTheRentersOrders() throws Exception {
		// The renter is verified on the stub first, so submit opens the order screen instead of
		// asking for verification.
		long car = publish("13900000051", 432, "4_1", "2", "5", SH);
		verifiedRenter("13900000052");
		Host host = new Host();
		Activity detail = openFromIndex(host, host.start("13900000052", PWD), "432元/天");
		assertTrue(Host.waitFor(() -> "432元/天".equals(text(detail, R.id.tx2)), 3000));
		detail.findViewById(R.id.submit).performClick();
		Activity order = host.next(2000);
		assertEquals(SetOrderActivity.class, order.getClass());
		LocalDate take = LocalDate.now().plusDays(3);
		order.findViewById(R.id.layout_time).performClick();
		date(take);
		// Giving up a dialog ends the pick and keeps the period shown and sent.
		cancel();
		// Cancelling the date dialog closes it.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		order.findViewById(R.id.layout_time).performClick();
		date(take);
		time(10, 0);
		date(take.plusDays(2));
		time(10, 0);
		// 864 is two days at 432. The total adds 4320, ten times the daily rent.
		assertEquals("864", text(order, R.id.tvPrice));
		assertEquals("" + (864 + 4320), text(order, R.id.tvTotalPrice));
		String period = text(order, R.id.tvYongCheShiJian);
		// A third pick, cancelled at its end date, leaves the period from the second pick.
		order.findViewById(R.id.layout_time).performClick();
		date(take.plusDays(1));
		time(12, 0);
		date(take.plusDays(5));
		cancel();
		assertEquals(period, text(order, R.id.tvYongCheShiJian));
		((EditText) order.findViewById(R.id.etName)).setText("李租客");
		order.findViewById(R.id.image).performClick();
		tap(order, "提交订单");
		assertTrue(Host.waitFor(() -> "订单提交成功，等待车主确认".equals(Host.toast()), 3000));
		assertTrue(order.isFinishing());
		Order o = null;
		// Keeps the last stub order for this car.
		for (Order x : Host.server().orders) {
			o = x.carId == car ? x : o;
		}
		// The stored order must have status "0", a take time at 10:00, two days, the typed name,
		// and the 864 rent without the deposit.
		assertEquals("0", o.status);
		assertEquals(take + " 10:00", o.takingTime);
		assertEquals(2, o.rentDays);
		assertEquals("李租客", o.contcatName);
		assertEquals(864.0, o.rentTotalMoney, 0);

		// After logging in again as the renter, the renter screen's tabTx2 tab must show the order
		// number somewhere in its views.
		Activity renter = host.tab(host.start("13900000052", PWD), R.id.imgRenter);
		renter.findViewById(R.id.tabTx2).performClick();
		final String no = o.orderNo;
		assertTrue(Host.waitFor(() -> find(renter.getWindow().getDecorView(), no), 3000));
	}

	@Test
	public void bookingAsksALoggedOutPersonToLogInAndAnUnverifiedOneForRenterVerification() throws Exception {
		publish("13900000061", 321, "1_2", "1", "5", SH);
		Host host = new Host();
		// Started with no phone or password, submit must toast 请登录 and open LoginActivity.
		Activity detail = openFromIndex(host, host.start(null, null), "321元/天");
		assertTrue(Host.waitFor(() -> "321元/天".equals(text(detail, R.id.tx2)), 3000));
		detail.findViewById(R.id.submit).performClick();
		assertEquals("请登录", Host.toast());
		assertEquals(LoginActivity.class, host.next(2000).getClass());

		// Logged in but never verified as a renter, submit must open UploadZuKeInfoActivity
		// instead.
		Activity detail2 = openFromIndex(host, host.start("13900000062", PWD), "321元/天");
		assertTrue(Host.waitFor(() -> "321元/天".equals(text(detail2, R.id.tx2)), 3000));
		detail2.findViewById(R.id.submit).performClick();
		assertEquals("请进行租客认证", Host.toast());
		assertEquals(UploadZuKeInfoActivity.class, host.next(2000).getClass());
	}

	@Test
	public void searchWithOnlyALowestOrATooLargePriceSaysSo() {
		Host host = new Host();
		Activity find = host.tab(host.start("13900000071", PWD), R.id.imgFindCar);
		find.findViewById(R.id.search).performClick();
		Activity search = host.next(2000);
		((EditText) search.findViewById(R.id.edMin)).setText("100");
		search.findViewById(R.id.search).performClick();
		// A minimum without a maximum is refused, an eleven-digit maximum is refused by format,
		// and no screen may open within 300 ms.
		assertEquals("最高价格不能为空", Host.toast());
		((EditText) search.findViewById(R.id.edMax)).setText("99999999999");
		search.findViewById(R.id.search).performClick();
		assertEquals("价格格式不正确", Host.toast());
		assertEquals(null, host.next(300));
	}

	// ------------------------------------------------------------------ helpers

	/** Publishes a car as its owner's app does (car/publish_set), the owner registered when new; gives its id. */
	private static long publish(String owner, int rent, String model, String gearbox, String seats, double[] at, String... noDates)
			throws Exception {
		long id = account(owner);
		JSONArray days = new JSONArray();
		// Each blocked date is sent as a carNoTimes entry marked byOwner.
		for (String d : noDates) {
			days.put(new JSONObject().put("noDate", d).put("byOwner", true).put("carInfo", 0));
		}
		// cardNo is 9 followed by the rent, so each car's plate differs by rent. The address also
		// ends with the rent, which the map test reads back.
		JSONObject car = new JSONObject().put("model", model).put("gearbox", gearbox).put("displacement", "2")
				.put("regYear", "2015").put("loadUsers", seats).put("mileage", "1").put("shape", "2").put("oilType", "1")
				.put("cardProvince", "1").put("cardCity", "1").put("cardNo", "9" + rent).put("isGps", true)
				.put("isPrice", false).put("rentDay", rent).put("boast", "").put("changePostion", "上海市浦东新区世纪大道" + rent + "号")
				.put("latitude", at[0]).put("longitude", at[1])
				.put("carInfoPics", new JSONArray().put(new JSONObject().put("picUrl", "car/none.jpg").put("type", 0)))
				.put("carNoTimes", days);
		// The reply's data holds the new car's id.
		return post("car/publish_set", id, new JSONObject().put("request", car)).getLong("id");
	}

	/** The account's id, registering it when new. */
	private static long account(String phone) {
		Host.server();
		Host.register(phone, PWD);
		return Host.server().account(phone).id;
	}

	private static void verifiedRenter(String phone) throws Exception {
		long id = account(phone);
		// Posts both driving pictures to authrent as the user, before the booking test opens the
		// order screen.
		post("account/id/" + id + "/authrent", id, new JSONObject().put("drivingPic1", "account/1.jpg").put("drivingPic2", "account/2.jpg"));
	}

	/** An earlier renter books the car, the order runs to 交易成功 and he rates the car. */
	private static void rentAndRate(long car, String owner, String renter, String content) throws Exception {
		long o = account(owner), r = account(renter);
		String take = LocalDate.now().plusDays(40).toString();
		String no = post("orders", r, new JSONObject().put("carId", car).put("takingTime", take + " 09:00")
				.put("backTime", take + " 20:00").put("rentDays", 1).put("rentTotalMoney", 555).put("tmpOrderId", ""))
						.getString("orderNo");
		// Each step is posted as the user who acts. The owner approves, the renter pays the rent
		// and then the breakrule payment and takes the car, and the owner takes it back and
		// withdraws. The renter then comments. post fails the test at the first step that gets a
		// refusal.
		post("order/id/" + no + "/audit", o, new JSONObject().put("status", "1"));
		post("order/" + no + "/alipaying", r, new JSONObject().put("type", "rent"));
		post("order/" + no + "/alipaying", r, new JSONObject().put("type", "breakrule"));
		post("order/" + no + "/taking", r, new JSONObject());
		post("order/" + no + "/back", o, new JSONObject());
		post("order/" + no + "/withdraw", o, new JSONObject());
		post("comments/add", r, new JSONObject().put("request", new JSONArray()
				.put(new JSONObject().put("order", no).put("type", "1").put("starGrade", 5).put("content", content))));
	}

	/** Posts as the user; gives data, failing on an error reply. */
	private static JSONObject post(String path, long user, JSONObject body) throws Exception {
		// userId goes as a string inside deviceData.
		body.put("deviceData", new JSONObject().put("userId", "" + user));
		JSONObject reply = Host.post("/api/v1/app/" + path, body.toString());
		// Any status other than 1 fails with the whole reply as the message. optJSONObject gives
		// null when data is missing or not an object.
		assertEquals(reply.toString(), 1, reply.getInt("status"));
		return reply.optJSONObject("data");
	}

	/** Taps the recommended car on the index whose price shows, and gives the detail screen opened. */
	private static Activity openFromIndex(Host host, Activity index, String price) {
		ViewPager pager = (ViewPager) index.findViewById(R.id.viewPager);
		View[] page = new View[1];
		// Scans the pager's children until one shows the price; when several match, the last child
		// wins.
		assertTrue(Host.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (price.equals(text(pager.getChildAt(i), R.id.index_price))) {
					page[0] = pager.getChildAt(i);
				}
			}
			return page[0] != null;
		}, 5000));
		page[0].performClick();
		Activity detail = host.next(2000);
		assertEquals(DetailActivity.class, detail.getClass());
		return detail;
	}

	/** Taps the row of a list screen that shows the text. */
	private static void pick(Activity screen, int listId, String value) {
		ListView list = (ListView) screen.findViewById(listId);
		int[] at = { -1 };
		// A row matches when its item's string equals the value, or when any TextView in a freshly
		// built row contains it.
		assertTrue(Host.waitFor(() -> {
			Adapter a = list.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				if (value.equals(String.valueOf(a.getItem(i))) || find(a.getView(i, null, list), value)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}, 3000));
		// The click passes no view, only the position.
		list.performItemClick(null, at[0], at[0]);
	}

	/** Whether a view or one of its children shows the text. */
	private static boolean find(View v, String value) {
		// Uses contains rather than equals, so a text that only includes the value also matches.
		if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(value)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (find(((ViewGroup) v).getChildAt(i), value)) {
				return true;
			}
		}
		return false;
	}

	private static void tapDay(Activity calendar, int day) {
		GridView grid = (GridView) calendar.findViewById(R.id.maingridview);
		ChoiceTimeAdapter a = (ChoiceTimeAdapter) grid.getAdapter();
		// Day d sits at cell getStartPositon() - 7 + d - 1. With a start position of 12, day 3 is
		// cell 7.
		int position = a.getStartPositon() - 7 + day - 1;
		grid.performItemClick(null, position, position);
	}

	private static View popup() {
		// The content view of the latest popup window the application shows.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void date(LocalDate d) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so March is passed as 2.
		dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the click posted before the next step reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives up the open date or time dialog. */
	private static void cancel() {
		// cancel runs any OnCancelListener, as a back press would.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void time(int hour, int minute) {
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitGone(View v) {
		assertTrue(Host.waitFor(() -> v.getVisibility() == View.GONE, 3000));
	}

	/** Waits until the list holds that many rows, the first showing the price when given. */
	private static void waitRows(PullToRefreshListView list, int count, String firstPrice) {
		ListView rows = list.getRefreshableView();
		assertTrue("rows " + count + " " + firstPrice, Host.waitFor(() -> {
			// Counts only the wrapped adapter's rows, leaving out header and footer views, and
			// waits until refreshing ends. When firstPrice is given, the first row's t4 text must
			// match it.
			Adapter a = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
			return a.getCount() == count && !list.isRefreshing()
					&& (firstPrice == null || firstPrice.equals(text(a.getView(0, null, rows), R.id.t4)));
		}, 3000));
	}

	/** A person's pull on the list, down from the top or up from the end, released past the mark. */
	private static void pull(PullToRefreshListView list, boolean up) throws Exception {
		set(list, "mCurrentMode", up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		set(list, "mState", PullToRefreshBase.State.RELEASE_TO_REFRESH);
		set(list, "mIsBeingDragged", true);
		// With the drag state set, an ACTION_UP makes the library start the action for that mode.
		// The tests pull with PULL_FROM_END for the next page and PULL_FROM_START to refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static void set(Object o, String name, Object value) throws Exception {
		// The fields are declared on PullToRefreshBase, so they are looked up on that class rather
		// than on the list's own class.
		Field f = PullToRefreshBase.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
