/*
 * Drives the app through whole order flows under Robolectric against the server behind Host,
 * asserting both what the screens show and what the server then holds. Setup goes straight to the
 * server: the helpers register a renter and an owner, publish a car and post the parties' calls
 * that move a new order to the wanted status, all through post, which stamps each body with the
 * caller's id. The test then enters through the app's start screen, walks to a list or detail with
 * host.next, which hands over each newly opened screen, and acts with clicks, typing and touches.
 * Waits poll with Host.waitFor for up to five seconds, because the screens fill in only after
 * their requests answer.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.Host.find;
import static host.Host.tap;
import static host.Host.text;
import static host.Host.type;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.cydelia.rentcar.activity.GetRenterMoneyActivity;
import com.cydelia.rentcar.activity.OrderDetailActivity;
import com.cydelia.rentcar.activity.PayActivity;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.activity.TakeCarActivity;
import com.cydelia.rentcar.view.AppraiseStars;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.Records.Account;
import stubserver.Records.Comment;
import stubserver.Records.Order;

/** Order jobs: the order lists and detail, pay, take and return the car, withdraw, and the comments. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * Static, so the counters keep counting across the fresh instance JUnit makes for each test:
	 * every phone() gives a new account and every order() a new day.
	 */
	private static int phones, days;
	private final Host host = new Host();

	@After
	public void unpaid() {
		// Resets payment to failing, which renterPaysRentThenTheViolationDeposit relies on for its
		// first press.
		PayTask.setPaid(false);
	}

	@After
	public void requestsWentOverHttpsOnOneQueue() {
		// Every test ends with Host's check of the requests it recorded, so a test whose requests
		// break that check fails here even if its assertions passed.
		Host.checkRequests();
	}

	@Test
	public void ownerRefusesFromTheListAndAcceptsInTheDetail() {
		String owner = phone(), renter = renter();
		long car = car(owner);
		String refused = order(renter, car, 0), accepted = order(renter, car, 0);
		ListView list = orders(owner, true);
		assertEquals(2, list.getCount());
		// The list shows the newest order first, so row 1 is the order booked first, the one
		// refused here.
		View row = list.getChildAt(1);
		assertEquals("待车主回复", text(row, R.id.tvStatus));
		row.findViewById(R.id.btnNo).performClick();
		waitToast("操作成功");
		assertEquals("2", order(refused).status);
		// The row's status changes in place, without reopening the list.
		assertEquals("已拒绝", text(list.getChildAt(1), R.id.tvStatus));

		// Row 0 is the later order, still waiting for the owner.
		Activity detail = open(list, 0);
		assertEquals("待车主回复", text(detail, R.id.tvStatus));
		detail.findViewById(R.id.btnOk).performClick();
		// Accepting in the detail closes it.
		assertTrue(waitFinished(detail));
		assertEquals("1", order(accepted).status);
	}

	@Test
	public void renterPaysRentThenTheViolationDeposit() {
		String owner = phone(), renter = renter();
		String no = order(renter, car(owner), 1);
		Activity detail = open(orders(renter, false), 0);
		assertEquals("已接受，等待支付", text(detail, R.id.tvStatus));
		detail.findViewById(R.id.btnPayOne).performClick();
		Activity pay = host.next(3000);
		assertEquals(PayActivity.class, pay.getClass());
		assertEquals("支付租金和押金", Host.title(pay));
		pay.findViewById(R.id.btnPay).performClick();
		// With setPaid false the payment fails, so the order stays at status 1.
		waitToast("支付失败");
		assertEquals("1", order(no).status);

		PayTask.setPaid(true);
		pay.findViewById(R.id.btnPay).performClick();
		waitToast("支付成功");
		assertTrue(waitFinished(pay));
		assertEquals("3", order(no).status);
		comeBack(detail, "租金、押金已支付");

		// With rent and deposit paid, btnPaySec opens the second payment.
		detail.findViewById(R.id.btnPaySec).performClick();
		pay = host.next(3000);
		assertEquals("支付违章金", Host.title(pay));
		// Paid is still set from above, so this payment succeeds at once.
		pay.findViewById(R.id.btnPay).performClick();
		assertTrue(waitFinished(pay));
		assertEquals("5", order(no).status);
		comeBack(detail, "待取车");
	}

	@Test
	public void renterTakesTheCarOnce() {
		String owner = phone(), renter = renter();
		String no = order(renter, car(owner), 5);
		Activity detail = open(orders(renter, false), 0);
		detail.findViewById(R.id.btnGetCar).performClick();
		Activity take = host.next(3000);
		assertEquals(TakeCarActivity.class, take.getClass());
		type(take, R.id.etAddress, "人民广场停车场");
		tap(take, "确认取车");
		// The second tap goes out after the first succeeded, so the server refuses it with 409
		// because the order has left status 5; both toasts must show.
		tap(take, "确认取车");
		waitToast("取车成功");
		waitToast("取车失败订单当前状态不能进行此操作409");
		assertEquals("7", order(no).status);
		assertEquals("人民广场停车场", order(no).realTakingAddr);
		comeBack(detail, "租客已接车");
		assertEquals(View.GONE, detail.findViewById(R.id.btnGetCar).getVisibility());
	}

	@Test
	public void ownerConfirmsTheReturn() {
		String owner = phone(), renter = renter();
		String no = order(renter, car(owner), 7);
		Activity detail = open(orders(owner, true), 0);
		assertEquals("租客已接车", text(detail, R.id.tvStatus));
		detail.findViewById(R.id.btnBackCar).performClick();
		Activity back = host.next(3000);
		assertEquals("收车", Host.title(back));
		type(back, R.id.etAddress, "虹桥火车站");
		tap(back, "确认收车");
		waitToast("收车成功");
		assertEquals("8", order(no).status);
		assertEquals("虹桥火车站", order(no).realBackAddr);
		comeBack(detail, "车主已收车");
		// Once the car is back, the withdraw button appears.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnGetRentMoney).getVisibility());
	}

	@Test
	public void ownerWithdrawsTheRentToTheSavedAlipayAccount() {
		String owner = phone(), renter = renter();
		long car = car(owner);
		String first = order(renter, car, 8), second = order(renter, car, 8);
		ListView list = orders(owner, true);
		// Row 1 is the older order; its empty name field shows no account was saved before.
		Activity detail = open(list, 1);
		Activity money = withdraw(detail);
		assertEquals("", text(money, R.id.et3));
		type(money, R.id.et1, "owner@alipay.example");
		type(money, R.id.et2, "owner@alipay.example");
		type(money, R.id.et3, "王车主");
		tap(money, "提取租金");
		waitToast("发送成功，等待系统付款");
		assertEquals("9", order(first).status);
		// The withdrawal stores the typed account on the owner's server account.
		assertEquals("owner@alipay.example", Host.server().account(owner).alipayNo);
		comeBack(detail, "交易成功");
		// Leaves the detail so the list is back on top before row 0 is opened.
		detail.findViewById(R.id.back).performClick();
		host.settle();

		money = withdraw(open(list, 0));
		// The second withdrawal starts with the fields filled from the account saved by the first,
		// so tapping alone is enough and the screen closes.
		assertEquals("owner@alipay.example", text(money, R.id.et2));
		assertEquals("王车主", text(money, R.id.et3));
		tap(money, "提取租金");
		assertTrue(waitFinished(money));
		assertEquals("9", order(second).status);
	}

	@Test
	public void renterRatesTheCarAndTheOwner() {
		String owner = phone(), renter = renter();
		String no = order(renter, car(owner), 9);
		Activity detail = open(orders(renter, false), 0);
		detail.findViewById(R.id.btnCommentOwner).performClick();
		Activity rate = host.next(3000);
		star(rate, R.id.rbCar, 4);
		assertEquals("4分", text(rate, R.id.tvCarStar));
		type(rate, R.id.etCar, "车很干净");
		star(rate, R.id.rbOwner, 5);
		type(rate, R.id.etOwner, "车主很准时");
		tap(rate, "提交评价");
		waitToast("评价成功");
		// Type 1 is the car comment and type 0 the owner comment, in the order the server stores
		// them.
		assertEquals("1 4 车很干净, 0 5 车主很准时", comments(no));
		comeBack(detail, "交易成功");
		assertEquals(View.GONE, detail.findViewById(R.id.btnCommentOwner).getVisibility());
	}

	@Test
	public void ownerRatesTheRenter() {
		String owner = phone(), renter = renter();
		String no = order(renter, car(owner), 9);
		Activity detail = open(orders(owner, true), 0);
		detail.findViewById(R.id.btnCommentRenter).performClick();
		Activity rate = host.next(3000);
		// Pressed on star 2 and lifted past the last star, the rating ends at the top value, 5,
		// not at 2 or 6.
		star(rate, R.id.rbCar, 2, 6);
		assertEquals("5分", text(rate, R.id.tvCarStar));
		star(rate, R.id.rbCar, 3);
		assertEquals("3分", text(rate, R.id.tvCarStar));
		type(rate, R.id.etCar, "按时还车");
		tap(rate, "提交评价");
		waitToast("评价成功");
		// The owner's comment on the renter has type 2.
		assertEquals("2 3 按时还车", comments(no));
		comeBack(detail, "交易成功");
		assertEquals(View.GONE, detail.findViewById(R.id.btnCommentRenter).getVisibility());
	}

	@Test
	public void sentCommentsListDeletesTheTickedOnesAfterScrolling() throws Exception {
		String owner = phone(), renter = renter();
		long car = car(owner);
		for (int i = 1; i <= 6; i++) {
			// Six settled orders with two comments each give the texts 评价1 to 评价12, the renter's
			// only comments.
			rate(renter, order(renter, car, 9), "评价" + (2 * i - 1), "评价" + (2 * i));
		}
		Activity my = host.tab(host.start(renter, PWD), R.id.imgMy);
		my.findViewById(R.id.wofachudepingjia).performClick();
		Activity list = host.next(3000);
		assertEquals("我发出的评论", Host.title(list));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// 评价12 must be reachable on the first page; 评价1 is looked for only after the pull-up below
		// has loaded more.
		scrollTo(rows, "评价12");
		Account me = Host.server().account(renter);
		// With the account gone from the server, the next page request fails and the app shows
		// 加载失败; putting it back lets the second pull-up load the rest.
		Host.server().accounts.remove(me);
		pullUp((PullToRefreshListView) list.findViewById(R.id.listview));
		waitToast("加载失败");
		Host.server().accounts.add(me);
		pullUp((PullToRefreshListView) list.findViewById(R.id.listview));
		scrollTo(rows, "评价1");
		// btnRight first switches the list to ticking mode; pressed again below, it deletes the
		// ticked rows.
		list.findViewById(R.id.btnRight).performClick();
		CheckBox first = (CheckBox) scrollTo(rows, "评价12").findViewById(R.id.cb);
		first.performClick();
		scrollTo(rows, "评价3").findViewById(R.id.cb).performClick();
		// Rows are rebuilt while scrolling, so the tick on 评价12 must survive leaving the screen
		// and coming back.
		assertTrue(((CheckBox) scrollTo(rows, "评价12").findViewById(R.id.cb)).isChecked());
		list.findViewById(R.id.btnRight).performClick();
		waitToast("删除成功");
		// The adapter count includes the pull-to-refresh list's header and footer views, so they
		// are taken off: 12 rows less 2 ticked leaves 10.
		assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		String left = "";
		for (Comment c : Host.server().comments) {
			left += c.writerId == id(renter) ? c.content + " " : "";
		}
		// On the server only 评价3 and 评价12 are gone, and the rest keep their order.
		assertEquals("评价1 评价2 评价4 评价5 评价6 评价7 评价8 评价9 评价10 评价11 ", left);
	}

	@Test
	public void carCommentsOpenFromTheCarDetail() {
		String owner = phone(), renter = renter();
		long car = car(owner);
		rate(renter, order(renter, car, 9), "空调很凉", "车主热情");
		Activity detail = carDetail(renter);
		detail.findViewById(R.id.moreComments).performClick();
		Activity comments = host.next(3000);
		assertEquals("车辆评价", Host.title(comments));
		final ListView rows = (ListView) comments.findViewById(R.id.listview);
		// The car has only the one car comment, so the list settles at one row; its stars are the
		// 4 that rate gives car comments.
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() == 1;
			}
		}, 5000));
		assertEquals("空调很凉", text(rows.getChildAt(0), R.id.comment));
		assertEquals(4, ((AppraiseStars) rows.getChildAt(0).findViewById(R.id.rb1)).getSelectedStars());
	}

	@Test
	public void renterSetsTheReturnAddressWhenBooking() {
		String owner = phone(), renter = renter();
		car(owner);
		carDetail(renter).findViewById(R.id.submit).performClick();
		Activity book = host.next(3000);
		tap(book, "还车地址");
		Activity address = host.next(3000);
		// The address screen starts with the car's change position sent by car().
		assertEquals("人民广场", text(address, R.id.etAddress));
		type(address, R.id.etAddress, "浦东机场");
		tap(address, "保存");
		// settle lets the saved address reach the booking screen before the time picker opens.
		host.settle();
		book.findViewById(R.id.layout_time).performClick();
		// DatePickerDialog months count from zero, so 5 is the sixth month, as the takingTime
		// assertion below expects; the second pick sets the back time one day later.
		pick(2027, 5, 1, 10);
		pick(2027, 5, 2, 10);
		book.findViewById(R.id.image).performClick();
		tap(book, "提交订单");
		waitToast("订单提交成功，等待车主确认");
		// The new order is the last one the server holds.
		Order o = Host.server().orders.get(Host.server().orders.size() - 1);
		assertEquals(id(renter), (long) o.rentId);
		assertEquals("2027-06-01 10:00 浦东机场", o.takingTime + " " + o.backAddr);
	}

	@Test
	public void takingTheCarWithoutAnAddressIsRefused() {
		String owner = phone(), renter = renter();
		String no = order(renter, car(owner), 5);
		open(orders(renter, false), 0).findViewById(R.id.btnGetCar).performClick();
		Activity take = host.next(3000);
		tap(take, "确认取车");
		// Without an address the screen shows a toast, stays open, and the order keeps status 5.
		assertEquals("请输入提车地点", Host.toast());
		assertTrue(!take.isFinishing());
		assertEquals("5", order(no).status);
	}

	// ------------------------------------------------------------------ helpers

	private static final String PWD = "secret11";

	private static String phone() {
		// A fixed prefix plus a four-digit counter, so the third call ends in 0003; after 9999 the
		// number grows by a digit.
		return String.format("1311000%04d", ++phones);
	}

	private static long id(String phone) {
		return Host.server().account(phone).id;
	}

	private static JSONObject post(String phone, String path, String body) {
		// The body is spliced as text: the caller's fields, a comma only if there are any, then
		// deviceData with the caller's server id, or an empty userId when phone is null; an empty
		// body gives just the deviceData object.
		JSONObject r = Host.post(path, "{" + body + (body.isEmpty() ? "" : ",") + "\"deviceData\":{\"userId\":\""
				+ (phone == null ? "" : "" + id(phone)) + "\"}}");
		// Any reply whose status is not 1 fails the test, with the whole reply as the message.
		assertEquals(r.toString(), 1, r.optInt("status"));
		return r;
	}

	/** A verified renter, as authrent leaves him. */
	private static String renter() {
		String phone = phone();
		// Registers first, so id(phone) can find the account for the path.
		Host.register(phone, PWD);
		post(phone, "/bidzc/api/v1/app/account/id/" + id(phone) + "/authrent",
				"\"status\":\"0\",\"drivingPic1\":\"account/1.jpg\",\"drivingPic2\":\"account/2.jpg\"");
		return phone;
	}

	/** The owner's published car, as publish_set leaves it. */
	private static long car(String owner) {
		// car registers the owner itself, so the owner needs no separate setup; rentDay 300 is
		// what carDetail later looks for as 300元/天.
		Host.register(owner, PWD);
		return post(owner, "/api/v1/app/car/publish_set", "\"request\":{\"model\":\"1_1\",\"gearbox\":\"2\","
				+ "\"cardProvince\":\"1\",\"cardCity\":\"1\",\"cardNo\":\"K1100\",\"rentDay\":300,"
				+ "\"changePostion\":\"人民广场\",\"carInfoPics\":[{\"picUrl\":\"car/1.jpg\",\"type\":0}]}")
				.optJSONObject("data").optLong("id");
	}

	/** A booked order moved on to the status by the calls of its parties. */
	private static String order(String renter, long car, int status) {
		// Each order gets its own day from the shared counter, 28 to a month: counter 0 gives day
		// 1 of month 1, 27 gives day 28, and 28 gives day 1 of month 2. Past 336 orders the month
		// would go beyond 12.
		String day = String.format("2027-%02d-%02d", 1 + days / 28, 1 + days++ % 28);
		String no = post(renter, "/api/v1/app/orders", "\"carId\":" + car + ",\"tranType\":\"0\",\"takingTime\":\""
				+ day + " 09:00\",\"backTime\":\"" + day + " 18:00\",\"takingAddr\":\"人民广场\",\"backAddr\":\"人民广场\","
				+ "\"rentMoney\":300,\"rentDays\":1,\"rentTotalMoney\":300,\"safe\":false,\"useOil\":\"youxing\","
				+ "\"tmpOrderId\":\"\",\"contcatName\":\"李租客\",\"contcatTelephone\":\"" + renter + "\","
				+ "\"contcatEmail\":\"\"").optJSONObject("data").optString("orderNo");
		// o is the server's record for the order; its status is reread on every pass of the loop
		// below, so the loop depends on the server updating that same record.
		Order o = order(no);
		String owner = Host.server().accountById(o.carOwnerId).mobilePhone;
		// Each step, posted by the party that makes it, moves the order one stage: audit to 1,
		// rent payment to 3, violation payment to 5, taking to 7, back to 8 and withdraw to 9.
		String[][] steps = { { owner, "id/" + no + "/audit", "\"status\":\"1\"" },
				{ renter, no + "/alipaying", "\"type\":\"rent\"" }, { renter, no + "/alipaying", "\"type\":\"breakrule\"" },
				{ renter, no + "/taking", "\"realTakingAddr\":\"人民广场\",\"realTakingTime\":\"" + day + " 09:00:00\"" },
				{ owner, no + "/back", "\"realBackAddr\":\"人民广场\",\"realBackTime\":\"" + day + " 18:00:00\"" },
				{ owner, no + "/withdraw", "\"buyerEmail\":\"\",\"buyerName\":\"\"" } };
		for (String[] s : steps) {
			// Steps run only while the status is below the target, so target 0 posts none and
			// target 9 posts all six; a target between stages, such as 2, overshoots and fails the
			// assertion below.
			if (Integer.parseInt(o.status) < status) {
				post(s[0], "/api/v1/app/order/" + s[1], s[2]);
			}
		}
		assertEquals("" + status, o.status);
		return no;
	}

	private static Order order(String no) {
		return Host.server().findOrder(no);
	}

	/** The renter's comments on a settled order, as comments/add takes them (car 4 stars, owner 5). */
	private static void rate(String renter, String no, String car, String owner) {
		// The car comment has type 1 and 4 stars, and the owner comment type 0 and 5 stars, both
		// for the same order.
		post(renter, "/api/v1/app/comments/add", "\"request\":[{\"content\":\"" + car + "\",\"order\":\"" + no
				+ "\",\"starGrade\":4,\"type\":\"1\"},{\"content\":\"" + owner + "\",\"order\":\"" + no
				+ "\",\"starGrade\":5,\"type\":\"0\"}]");
	}

	/** The server's comments on the order: type, stars and text. */
	private static String comments(String no) {
		String s = "";
		for (Comment c : Host.server().comments) {
			// Matching comments are joined in the server's order, with ", " only between them, as
			// in "1 4 x, 0 5 y".
			s += c.orderNo.equals(no) ? (s.isEmpty() ? "" : ", ") + c.type + " " + c.starGrade + " " + c.content : "";
		}
		return s;
	}

	/** Touches the n-th star as a finger would. */
	private static void star(Activity a, int id, int n) {
		star(a, id, n, n);
	}

	/** Presses on star down and lifts the finger over star up (counted on past the last star). */
	private static void star(Activity a, int id, int down, int up) {
		AppraiseStars stars = (AppraiseStars) a.findViewById(id);
		// w is one star's width, so w * (k - 0.5) is the middle of star k: for a 250-wide view
		// with 5 stars, w is 50, star 2 is at 75, and an up on 6 lands at 275, past the view's
		// end. The view must be laid out, or every x is 0.
		float w = stars.getWidth() / (float) stars.getStarNumbers();
		stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * (down - 0.5f), 1, 0));
		stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w * (up - 0.5f), 1, 0));
	}

	/** A person's pull up from the list's end, released past the mark. */
	private static void pullUp(PullToRefreshListView list) throws Exception {
		// Sets PullToRefreshBase's private fields to the state that a drag from the end past the
		// threshold leaves, so the ACTION_UP that follows starts a refresh; a renamed field makes
		// getDeclaredField throw.
		String[] names = { "mCurrentMode", "mState", "mIsBeingDragged" };
		Object[] values = { PullToRefreshBase.Mode.PULL_FROM_END, PullToRefreshBase.State.RELEASE_TO_REFRESH, true };
		for (int i = 0; i < names.length; i++) {
			Field f = PullToRefreshBase.class.getDeclaredField(names[i]);
			f.setAccessible(true);
			f.set(list, values[i]);
		}
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Scrolls the list until the row showing the text is on screen; gives that row. */
	private static View scrollTo(final ListView list, final String text) {
		// A one-slot array, because the anonymous Callable can only read final locals yet must
		// hand the row back.
		final View[] row = new View[1];
		assertTrue(text, Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// First looks among the rows on screen and stops at the first one that shows the
				// text.
				for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
					row[0] = find(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
				}
				// If none does, each adapter row is built off screen to find the position, which
				// is then selected; a later poll finds it among the laid-out children.
				for (int i = 0; row[0] == null && list.getAdapter() != null && i < list.getCount(); i++) {
					if (find(list.getAdapter().getView(i, null, list), text) != null) {
						list.setSelection(i);
						break;
					}
				}
				return row[0] != null;
			}
		}, 5000));
		return row[0];
	}

	/** From the app's start: the index's newest car (the test's own), its detail once loaded. */
	private Activity carDetail(String phone) {
		final Activity index = host.start(phone, PWD);
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The index shows the price of the car published by car(); waiting for it lets the
				// list load before the tap.
				return find(index.getWindow().getDecorView(), "300元/天") != null;
			}
		}, 5000);
		tap(index, "300元/天");
		final Activity detail = host.next(3000);
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail counts as loaded once tx17 shows the change position that car() sent.
				return "人民广场".equals(text(detail, R.id.tx17));
			}
		}, 5000);
		return detail;
	}

	/** Picks a day in the date picker and then an hour in the time picker that follows it. */
	private static void pick(int year, int month, int day, int hour) {
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's listener, which opens the time dialog read next.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling here lets the chosen time reach the booking screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the app's start: 我的, then 我是车主 or 我是租客, then its order list, once loaded. */
	private ListView orders(String phone, boolean owner) {
		Activity my = host.tab(host.start(phone, PWD), R.id.imgMy);
		my.findViewById(owner ? R.id.viewCheZhu : R.id.viewRenter).performClick();
		tap(host.next(3000), owner ? "车主订单" : "租客订单");
		final ListView list = (ListView) host.next(3000).findViewById(R.id.listview);
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// All rows laid out as children means getChildAt(i) is row i, which open and the
				// tests rely on; this holds only while the list fits the screen.
				return list.getAdapter() != null && list.getChildCount() == list.getCount();
			}
		}, 5000);
		return list;
	}

	/** Picks a row of the order list; gives the detail once it shows the server's order. */
	private Activity open(ListView list, int position) {
		// The position also serves as the id.
		list.performItemClick(list.getChildAt(position), position, position);
		final Activity detail = host.next(3000);
		assertEquals(OrderDetailActivity.class, detail.getClass());
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty status text marks the order as loaded from the server.
				return text(detail, R.id.tvStatus).length() > 0;
			}
		}, 5000);
		return detail;
	}

	/** 提取租金 on the detail; gives the screen once the saved Alipay account has been asked for. */
	private Activity withdraw(Activity detail) {
		detail.findViewById(R.id.btnGetRentMoney).performClick();
		final Activity money = host.next(3000);
		assertEquals(GetRenterMoneyActivity.class, money.getClass());
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The loading layout hides once the saved account request has answered.
				return money.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
			}
		}, 5000);
		return money;
	}

	/** Back on the detail after the screen above it closed: it reloads the order and shows the status. */
	private void comeBack(final Activity detail, final String status) {
		// settle first lets the screen above finish; pausing and resuming the detail by hand then
		// runs its resume path, which reloads the order.
		host.settle();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(detail);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(detail);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until loading has ended and the given status text shows; after five
				// seconds the wait gives false and the assertion fails.
				return detail.findViewById(R.id.loadingView).getVisibility() == View.GONE
						&& status.equals(text(detail, R.id.tvStatus));
			}
		}, 5000));
	}

	private static boolean waitFinished(final Activity a) {
		return Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// True once the activity is finishing; waitFor gives false after five seconds.
				return a.isFinishing();
			}
		}, 5000);
	}

	private static void waitToast(final String text) {
		// The failure message shows the expected text next to the latest toast.
		assertTrue(text + " / " + Host.toast(), Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		}, 5000));
	}
}
