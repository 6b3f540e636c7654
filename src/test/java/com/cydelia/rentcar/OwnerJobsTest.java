/*
 * Drives the app's owner screens end to end under Robolectric, against a stub server reached
 * through Host: publishing a car step by step, listing, paging, deleting and editing an owner's
 * cars, and the no-rent calendar. Each test starts the app as a phone number and reaches a screen
 * through taps. It follows the screens those taps open with host.next and calls host.settle after
 * each save before the next step. Checks read either the views on screen or the stub's stored
 * records (Host.server().cars), whose key map holds the fields the app sent. The helpers stand in
 * for a person: they choose list rows, pick or shoot photos through faked activity results, drag
 * lists and wait on conditions with a five-second limit.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.Host.tap;
import static host.Host.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydelia.rentcar.activity.CalendarSetNoRentTimeActivity;
import com.cydelia.rentcar.activity.ChoiceCityActivity;
import com.cydelia.rentcar.activity.EditCarInfoActivity;
import com.cydelia.rentcar.activity.FabuMainActivity;
import com.cydelia.rentcar.activity.MyCarActivity;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.adapter.BaseCalendarAdapter;
import com.cydelia.rentcar.adapter.CalendarSetNoRentTimeAdapter;
import com.cydelia.rentcar.entity.CarRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import stubserver.Records.Car;

/** Owner jobs: publish a car through every step, my cars (list, paging, delete, edit). */
@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {
	/**
	 * A fresh Host for every test, since JUnit builds a new instance of the class for each test
	 * method; the static Host calls work alongside it.
	 */
	private final Host host = new Host();

	/**
	 * JUnit runs this after every test, whether it passed or failed, so Host.checkRequests always
	 * runs on that test's requests.
	 */
	@After
	public void requestsWentOverHttpsOnOneQueue() {
		Host.checkRequests();
	}

	@Test
	public void publishACarThroughEveryStep() {
		// A new owner's row opens FabuMainActivity, the hub that every publish step starts from
		// and returns to.
		Activity hub = ownerScreen(host.start("13800000001", "secret8"), R.id.viewCheZhu);
		assertEquals(FabuMainActivity.class, hub.getClass());

		hub.findViewById(R.id.a).performClick();
		Activity basic = host.next(2000);
		basicInfo(basic);
		tap(basic, "车辆配置");
		choose("天窗");
		assertEquals("天窗", text(basic, R.id.tvCheLiangPeiZhi));
		tap(basic, "保存");
		host.settle();
		assertEquals("已编辑", text(hub, R.id.tvCLJBXX));

		// Tapping 天窗 opens an AlertDialog, and its positive button must be pressed before the
		// save.
		hub.findViewById(R.id.b).performClick();
		Activity config = host.next(2000);
		tap(config, "天窗");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(config, "保存");
		host.settle();

		hub.findViewById(R.id.photo).performClick();
		Activity photos = host.next(2000);
		// The six picture slots are filled in order. Just before the last one, the save is tried
		// once and must be refused with the toast asking for other photos, because a slot is still
		// empty.
		int[] slots = { R.id.cv1, R.id.cv2, R.id.cv3, R.id.cv4, R.id.cv5, R.id.cv6 };
		for (int slot : slots) {
			if (slot == R.id.cv6) {
				tap(photos, "保存");
				assertEquals("请上传座驾其他照片", Host.toast());
			}
			upload(photos, slot);
		}
		// The first slot is then replaced through the camera path, so both ways of taking a
		// picture end up in the record.
		camera(photos, R.id.cv1, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		tap(photos, "保存");
		host.settle();
		for (int i = 0; i < 2; i++) { // the value record holds the pictures' URLs, after a save and after a save of the reopened screen
			hub.findViewById(R.id.photo).performClick();
			photos = host.next(2000);
			// The carRequestValue extra handed to the reopened photo screen carries the pictures
			// as full URLs, unlike the car/ paths the stub stores (checked after publishing).
			assertTrue(String.valueOf(((CarRequest) photos.getIntent().getExtras().get("carRequestValue")).getCarInfoPics().get(0).getPicUrl()).startsWith("https://pic."));
			tap(photos, "保存");
			host.settle();
		}

		hub.findViewById(R.id.d).performClick();
		Activity boast = host.next(2000);
		((EditText) boast.findViewById(R.id.etDescription)).setText("车况很好");
		tap(boast, "保存");
		host.settle();

		// setPrice runs twice, once moving the slider to 50 and once leaving it. Both times the
		// screen must still show 130元人民币.
		setPrice(hub, 50);
		setPrice(hub, -1);
		assertEquals("已编辑", text(hub, R.id.tvCZJG));

		// This step opens a city list and then a district list before its own screen, so the two
		// choose calls come before host.next.
		hub.findViewById(R.id.e).performClick();
		choose("上海市");
		choose("徐汇区");
		Activity address = host.next(2000);
		((EditText) address.findViewById(R.id.etAddress)).setText("漕溪北路1号");
		tap(address, "保存");
		host.settle();
		assertEquals("已编辑", text(hub, R.id.tvJCDZ));

		hub.findViewById(R.id.f).performClick();
		Activity papers = host.next(2000);
		// Each paper opens its own upload screen from the papers screen. Each screen is refused
		// once, after a failed front picture, before a good one is shot.
		papers.findViewById(R.id.tvShenfenzheng).performClick();
		Activity card = host.next(2000);
		camera(card, R.id.cvZhengMian, null); // the crop gives back no picture: the upload fails
		upload(card, R.id.cvBeiMian);
		tap(card, "保存");
		assertEquals("请上传身份证正面", Host.toast());
		camera(card, R.id.cvZhengMian, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		tap(card, "保存");
		host.settle();
		papers.findViewById(R.id.tvXingshizheng).performClick();
		Activity licence = host.next(2000);
		assertEquals("上传行驶证", Host.title(licence));
		camera(licence, R.id.cvZhengMian, null);
		upload(licence, R.id.cvBeiMian);
		tap(licence, "保存");
		assertEquals("请上传行驶证正本", Host.toast());
		camera(licence, R.id.cvZhengMian, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		tap(licence, "保存");
		host.settle();
		// The policy screen is driven through one slot only, so no gallery upload comes before its
		// refused save.
		papers.findViewById(R.id.tvJiaobaoxian).performClick();
		Activity policy = host.next(2000);
		camera(policy, R.id.cvZhengMian, null);
		tap(policy, "保存");
		assertEquals("请上传保险单", Host.toast());
		camera(policy, R.id.cvZhengMian, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		tap(policy, "保存");
		host.settle();
		tap(papers, "保存");
		host.settle();

		// The no-rent day is set last, and its yyyy-MM-dd text is kept to compare with carNoTimes
		// in the stored record.
		String day = noRentDay(hub, R.id.bukezushijian);

		// The labels the owner picked survive the other steps.
		hub.findViewById(R.id.a).performClick();
		basic = host.next(2000);
		assertEquals("卡罗拉", text(basic, R.id.tvPinPaiXingHao));
		assertEquals("自动挡", text(basic, R.id.tvBianSuXiang));
		assertEquals("12345", text(basic, R.id.etCardId));
		basic.findViewById(R.id.back).performClick();
		host.settle();

		// Publishing finishes the hub and stores the car as the newest stub record. The asserts
		// below read the request the app built from every step.
		tap(hub, "发布");
		waitFor(() -> "车辆发布成功，正在等待审核".equals(Host.toast()));
		Car car = newest();
		Map<String, Object> k = car.key;
		assertEquals("2_1", k.get("model"));
		// rentDay 130 matches the price the price screen showed.
		assertEquals(130L, k.get("rentDay"));
		assertEquals("漕溪北路1号", k.get("changePostion"));
		assertEquals("310104", k.get("areaRegion"));
		assertEquals(true, k.get("isTc"));
		assertEquals(6, ((List<?>) k.get("carInfoPics")).size());
		// The sixth picture, uploaded from the gallery, is stored as a car/ path; if it is not,
		// the message shows the whole list.
		assertTrue(k.get("carInfoPics").toString(), ((Map<?, ?>) ((List<?>) k.get("carInfoPics")).get(5)).get("picUrl").toString().startsWith("car/"));
		assertTrue(((String) k.get("drivePic2")).startsWith("account/"));
		assertTrue(((String) k.get("jqxPic")).startsWith("account/"));
		assertEquals(day, ((Map<?, ?>) ((List<?>) k.get("carNoTimes")).get(0)).get("noDate"));
		assertTrue(hub.isFinishing());

		// A search with zero price bounds must now return the new car's id. The trailing comma in
		// the match keeps id 12 from matching id 123.
		JSONObject found = Host.post("/api/v1/app/car/carSearch", "{\"page\":1,\"rows\":\"10\",\"priceMin\":\"0\",\"priceMax\":\"0\","
				+ "\"around\":\"0\",\"sort\":\"0\",\"deviceData\":{\"userId\":\"\"}}");
		assertTrue(found.toString().contains("\"id\":" + car.id + ","));
	}

	@Test
	public void myCarsListPageDeleteAndEdit() {
		// Eleven cars for one owner, so the list fills a first page and has one more car to load.
		long me = ownerWithCars("13800000002", 11);
		// The third newest car has lost its pictures: it still lists and opens for editing (below).
		Host.server().cars.get(Host.server().cars.size() - 3).key.put("carInfoPics", new ArrayList<Object>());
		Activity owner = ownerScreen(host.start("13800000002", "secret8"), R.id.viewCheZhu);
		owner.findViewById(R.id.wodecheliang).performClick();
		MyCarActivity cars = (MyCarActivity) host.next(2000);
		final ListView rows = ((PullToRefreshListView) cars.findViewById(R.id.listview)).getRefreshableView();
		// The adapter's count is two more than the cars it shows: 12 here is the first ten of the
		// eleven cars, and 13 after paging is all eleven. Row 1 is therefore the first car.
		waitFor(() -> rows.getAdapter().getCount() == 12);
		assertEquals("丰田", text(row(rows, 1), R.id.tvCarName));
		assertEquals("130元/天", text(row(rows, 1), R.id.tvRentDay));

		// Dragged up past its end, the list brings the next page.
		PullToRefreshListView pull = (PullToRefreshListView) cars.findViewById(R.id.listview);
		// Pulls up at most ten times, each pull followed by a second of main-looper time, until
		// the count moves past 12, since one drag may not start the load.
		for (int i = 0; i < 10 && rows.getAdapter().getCount() == 12; i++) {
			pullUp(pull);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Host.waitFor(() -> rows.getAdapter().getCount() > 12, 300);
		}
		assertEquals(13, rows.getAdapter().getCount());

		// Row 1 shows the newest car, which is the last in the stub's list; its id is kept to
		// check the delete on the server.
		long id = Host.server().cars.get(Host.server().cars.size() - 1).id;
		row(rows, 1).findViewById(R.id.btnDeleteCar).performClick();
		// The delete asks first, and btn_pos in the latest dialog confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitFor(() -> "删除车辆成功".equals(Host.toast()));
		assertEquals(12, rows.getAdapter().getCount());
		// Ten of the owner's eleven cars remain in the stub.
		assertEquals(10, count(me));
		assertTrue(Host.server().findCar(id) == null);

		row(rows, 1).findViewById(R.id.btnEditCar).performClick();
		Activity edit = host.next(2000);
		assertEquals(EditCarInfoActivity.class, edit.getClass());
		// The edit screen's psb view must reach GONE before any step is driven.
		waitFor(() -> edit.findViewById(R.id.psb).getVisibility() == View.GONE);
		edit.findViewById(R.id.b).performClick();
		Activity config = host.next(2000);
		tap(config, "倒车雷达");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(config, "保存");
		host.settle();
		edit.findViewById(R.id.d).performClick();
		Activity boast = host.next(2000);
		((EditText) boast.findViewById(R.id.etDescription)).setText("新换的轮胎");
		tap(boast, "保存");
		host.settle();
		// Leaving the slider keeps the loaded 130 price, which is checked as rentDay after the
		// save.
		setPrice(edit, -1);
		edit.findViewById(R.id.a).performClick();
		Activity basic = host.next(2000);
		assertEquals("卡罗拉", text(basic, R.id.tvPinPaiXingHao));
		basic.findViewById(R.id.back).performClick();
		host.settle();
		tap(edit, "保存");
		waitFor(() -> "车辆编辑成功".equals(Host.toast()));
		// The edited car is now the last stub record, because the delete removed the one after it.
		Car car = newest();
		assertEquals("新换的轮胎", car.key.get("boast"));
		assertEquals(true, car.key.get("isDcld"));
		assertEquals(130L, car.key.get("rentDay"));
		// Row 2 is now the car whose pictures were emptied above; its edit screen must still load
		// and its price screen still open.
		row(rows, 2).findViewById(R.id.btnEditCar).performClick();
		Activity bare = host.next(2000);
		waitFor(() -> bare.findViewById(R.id.psb).getVisibility() == View.GONE);
		setPrice(bare, -1);
	}

	@Test
	public void noRentDaysOneTapAndBackToThisMonth() {
		Locale.setDefault(Locale.US); // Robolectric restores the default locale after each test
		Activity hub = ownerScreen(host.start("13800000003", "secret8"), R.id.viewCheZhu);
		hub.findViewById(R.id.bukezushijian).performClick();
		Activity calendar = host.next(2000);
		TextView month = (TextView) calendar.findViewById(R.id.leftTopDate);
		String thisMonth = month.getText().toString();
		tap(calendar, "下个月");
		// The month label may change only after a delay, so the main looper is advanced 500 ms on
		// each check.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return !thisMonth.equals(month.getText().toString());
		});
		tap(calendar, "回到本月");
		assertEquals(thisMonth, month.getText().toString());
		// 工作日全选 ticks the workdays of the shown month. Each ticked label must start with the month
		// text and fall Monday to Friday (ISO day values 1 to 5).
		tap(calendar, "工作日全选");
		for (String d : CalendarSetNoRentTimeAdapter.checkedList) {
			assertTrue(d, d.startsWith(thisMonth));
			assertTrue(d, LocalDate.parse(d, DateTimeFormatter.ofPattern("yyyy年M月d日")).getDayOfWeek().getValue() < 6);
		}
		// A second tap clears them all and leaves the static checkedList empty, so the save is
		// then refused.
		tap(calendar, "工作日全选");
		assertEquals(0, CalendarSetNoRentTimeAdapter.checkedList.size());
		tap(calendar, "保存");
		assertEquals("请设置不可租用的日期", Host.toast());
	}

	@Test
	public void aSecondCarsNoRentCalendarOpensWithoutTheFirstCarsDays() {
		Activity my = host.tab(host.start("13800000005", "secret8"), R.id.imgMy);
		my.findViewById(R.id.viewCheZhu).performClick();
		// The first hub gets one no-rent day saved.
		noRentDay(host.next(2000), R.id.bukezushijian);
		// A second hub from the owner row, and its calendar, must start with an empty checkedList;
		// that list is static and outlives the first calendar screen.
		my.findViewById(R.id.viewCheZhu).performClick();
		host.next(2000).findViewById(R.id.bukezushijian).performClick();
		host.next(2000);
		assertEquals(0, CalendarSetNoRentTimeAdapter.checkedList.size());
	}

	@Test
	public void basicInfoWithoutBrandIsRefused() {
		// Every field but the brand is filled, so the save must be refused with the brand toast
		// and the screen must stay open.
		Activity hub = ownerScreen(host.start("13800000004", "secret8"), R.id.viewCheZhu);
		hub.findViewById(R.id.a).performClick();
		Activity basic = host.next(2000);
		tap(basic, "省");
		choose("沪");
		tap(basic, "市");
		choose("A");
		((EditText) basic.findViewById(R.id.etCardId)).setText("12345");
		tap(basic, "保存");
		assertEquals("请选择品牌型号", Host.toast());
		assertTrue(!basic.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** From the index: the My tab, then the owner row (the hub for a new owner, his screen once verified). */
	private Activity ownerScreen(Activity index, int row) {
		// Opens the My tab from the index and clicks the given row. host.next gives the screen
		// that the click started.
		Activity my = host.tab(index, R.id.imgMy);
		my.findViewById(row).performClick();
		return host.next(2000);
	}

	/**
	 * Fills the basic-info screen with 沪, A, 12345, the 丰田 卡罗拉 brand and one choice for each of
	 * seven list fields. Each choice is made on the list screen its tap opens.
	 */
	private void basicInfo(Activity basic) {
		tap(basic, "省");
		choose("沪");
		tap(basic, "市");
		choose("A");
		((EditText) basic.findViewById(R.id.etCardId)).setText("12345");
		tap(basic, "品牌型号");
		choose("丰田");
		choose("卡罗拉");
		String[][] picks = { { "变速箱", "自动挡" }, { "排量", "1.6L-2.0L" }, { "注册年份", "2015年" }, { "可载人数", "5座" },
				{ "行驶里程", "1-5万公里" }, { "车辆类型", "轿车" }, { "油型", "汽油" } };
		for (String[] p : picks) {
			tap(basic, p[0]);
			choose(p[1]);
		}
	}

	/** Opens the price screen, waits for the suggestion, moves the slider (or leaves it at -1) and saves. */
	private void setPrice(Activity hub, int progress) {
		hub.findViewById(R.id.c).performClick();
		Activity price = host.next(2000);
		// The suggestion comes from the server. The slider is touched only once the suggestion
		// shows, so the screen has finished loading.
		waitFor(() -> text(price, R.id.tvAdvicePrice).contains("130000"));
		// A negative progress means the slider stays where the screen put it.
		if (progress >= 0) {
			((SeekBar) price.findViewById(R.id.seekbar)).setProgress(progress);
		}
		assertEquals("130元人民币", text(price, R.id.tvPrice));
		tap(price, "保存");
		host.settle();
	}

	/** Marks one workday of next week as not for rent; gives it as yyyy-MM-dd. */
	private String noRentDay(Activity hub, int button) {
		hub.findViewById(button).performClick();
		CalendarSetNoRentTimeActivity calendar = (CalendarSetNoRentTimeActivity) host.next(2000);
		Calendar c = Calendar.getInstance();
		// Picks the 20th when today is before the 15th, otherwise the 10th, in the current month.
		// It then steps forward past a weekend: if the 20th is a Saturday, the day becomes Monday
		// the 22nd.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) < 15 ? 20 : 10);
		while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		AdapterView<?> grid = (AdapterView<?>) calendar.findViewById(R.id.maingridview);
		// The grid cell for day d is getStartPositon() - 7 + d - 1. With a start position of 9,
		// day 20 is cell 9 - 7 + 19 = 21.
		int position = ((BaseCalendarAdapter) grid.getAdapter()).getStartPositon() - 7
				+ c.get(Calendar.DAY_OF_MONTH) - 1;
		// performItemClick is given a real cell view, which the adapter builds for that position.
		grid.performItemClick(grid.getAdapter().getView(position, null, (ViewGroup) grid), position, position);
		// One day does not tick "all workdays".
		assertEquals(R.drawable.ic_checkbox_normal,
				shadowOf(((ImageView) calendar.findViewById(R.id.imgWorkday)).getDrawable()).getCreatedFromResId());
		tap(calendar, "保存");
		host.settle();
		// %tF formats the Calendar as yyyy-MM-dd, the form the stored noDate takes.
		return String.format("%tF", c);
	}

	/** Picks a photo from the gallery for a slot, crops it, and waits for the upload. */
	private void upload(Activity screen, int slot) {
		screen.findViewById(slot).performClick();
		// choice_photo in the dialog takes the gallery path.
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_photo).performClick();
		// Each faked start is taken both from the application's queue of started activities and
		// from the screen's for-result queue, so neither queue is left holding the picker or the
		// crop.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The gallery result is a content URI. The app then starts a crop, whose result carries a
		// 40x40 bitmap as the data extra.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		// The wait ends once psb has gone from view.
		final ProgressBar busy = (ProgressBar) screen.findViewById(R.id.psb);
		waitFor(() -> busy.getVisibility() == View.GONE);
	}

	/** Takes a slot's picture with the camera; the crop (1:1, small enough to come back inline) is of the shot and gives back photo. */
	private void camera(Activity screen, int slot, Bitmap photo) {
		screen.findViewById(slot).performClick();
		// The photo entry in the dialog takes the camera path.
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent shot = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The camera result carries no data. The crop that follows must work on the file passed as
		// EXTRA_OUTPUT, which the next assert checks.
		shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue("the crop takes the shot", crop != null && out != null && out.equals(crop.intent.getData()));
		int x = crop.intent.getIntExtra("outputX", 0);
		// outputX must equal outputY, and a bitmap of that size at 4 bytes a pixel must stay under
		// 1 << 20 = 1048576 bytes. For example, 300 passes with 360000 bytes and 600 fails with
		// 1440000.
		assertTrue("1:1, under the binder's 1 MB", x == crop.intent.getIntExtra("outputY", 0) && x * x * 4 < 1 << 20);
		// A null photo makes the crop give back no picture, which callers use to make the upload
		// fail.
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		final ProgressBar busy = (ProgressBar) screen.findViewById(R.id.psb);
		waitFor(() -> busy.getVisibility() == View.GONE);
	}

	/** On the list screen the app opened, taps the row showing value, and hands the choice back. */
	private void choose(String value) {
		// Some choices open a new screen and some stay on the top one, so the one-second wait for
		// a new screen may give null.
		Activity screen = host.next(1000);
		screen = screen != null ? screen : host.top();
		// The first ListView found depth-first in the window is taken as the list of choices.
		final ListView list = (ListView) first(screen.getWindow().getDecorView(), ListView.class);
		// A one-element array lets the lambda hand back the index it found.
		final int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				// City rows may be ChoiceCityActivity.Item objects wrapping a map. In that case
				// the map is matched on its value key; any other item is matched by its string
				// form.
				item = item instanceof ChoiceCityActivity.Item && ((ChoiceCityActivity.Item) item).map != null
						? ((ChoiceCityActivity.Item) item).map : item;
				if (value.equals(item instanceof Map ? ((Map<?, ?>) item).get("value") : String.valueOf(item))) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// The click uses a row view built for that position, and host.settle then lets the choice
		// reach the screen that asked for it.
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
		host.settle();
	}

	/**
	 * Preorder depth-first search: the view itself first, then each child subtree in order. It
	 * gives null when no view of the type exists.
	 */
	private static View first(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter rather than reading a laid-out one, so it works
		// even for a row off screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Drags the list's end upwards as a finger would. */
	private static void pullUp(PullToRefreshListView list) {
		// A down at y 400, ten moves of 40 px each 20 ms apart up to y 0, then an up at 240 ms: a
		// 400 px upward drag.
		long t = SystemClock.uptimeMillis();
		float x = 100, y = 400;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	private static Car newest() {
		// The tests take the last stub car as the most recently published one.
		List<Car> cars = Host.server().cars;
		return cars.get(cars.size() - 1);
	}

	private static int count(long owner) {
		int n = 0;
		for (Car c : Host.server().cars) {
			// Counts the stub cars whose ownerId is the given owner.
			n += c.ownerId == owner ? 1 : 0;
		}
		return n;
	}

	/** Registers an owner and publishes n cars for him on the stub; gives his id. */
	private static long ownerWithCars(String phone, int n) {
		// Same password that host.start uses later, so the test can log in as this owner.
		Host.register(phone, "secret8");
		long id = Host.server().account(phone).id;
		for (int i = 0; i < n; i++) {
			// Each car gets one picture, car/i.jpg, and a boast of 车 plus i, so the cars differ.
			// All of them share model 2_1 and the 130 rent that the list row shows.
			String pics = "[{\"picUrl\":\"car/" + i + ".jpg\",\"type\":0}]";
			Host.post("/api/v1/app/car/publish_set", "{\"request\":{\"model\":\"2_1\",\"gearbox\":\"2\",\"rentDay\":130,\"boast\":\"车"
					+ i + "\",\"changePostion\":\"徐汇区\",\"carInfoPics\":" + pics + "},\"deviceData\":{\"userId\":\"" + id + "\"}}");
		}
		return id;
	}

	private static void waitFor(Callable<Boolean> condition) {
		// Fails the test with "timed out" when the condition does not hold within five seconds.
		assertTrue("timed out", Host.waitFor(condition, 5000));
	}
}
