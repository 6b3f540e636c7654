/*
 * These are Robolectric tests that walk the account screens as a person would: register, log in,
 * reset or change a password, edit personal info, open the Me tab's pages, give feedback and
 * verify as a renter. host.start launches the app with an optional saved phone and password.
 * host.tab opens a bottom tab and host.next waits for the next screen the app opens. The tests set
 * up and check accounts by reading and editing the server's records directly. The helpers stand in
 * for the user's side of the system: sendCode reads the code from the recorded SMS, and picture,
 * camera and answer answer the gallery, camera and crop screens with chosen results.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.Host.tap;
import static host.Host.text;
import static host.Host.type;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cydelia.rentcar.activity.FeedbackActivity;
import com.cydelia.rentcar.activity.FlowActivity;
import com.cydelia.rentcar.activity.HelpActivity;
import com.cydelia.rentcar.activity.IndexActivity;
import com.cydelia.rentcar.activity.LoginActivity;
import com.cydelia.rentcar.activity.MCheZhuActivity;
import com.cydelia.rentcar.activity.MRenterActivity;
import com.cydelia.rentcar.activity.MyActivity;
import com.cydelia.rentcar.activity.PersonCenterActivity;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.activity.RegisterSuccessActivity;
import com.cydelia.rentcar.activity.UploadZuKeInfoActivity;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.Records.Account;
import stubserver.Records.CarOwnerInfo;
import stubserver.Records.Feedback;
import stubserver.Records.RentInfo;
import stubserver.Records.Sms;
import stubserver.StubServer;

/** The account jobs, each from the app's start through the real screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Host host = new Host();
	/**
	 * Server records that the tests read to check outcomes and edit to prepare accounts before the
	 * app reads them.
	 */
	private final StubServer server = Host.server();

	/**
	 * Runs after every test, so each job also fails if Host.checkRequests rejects the requests it
	 * made.
	 */
	@After
	public void requestsWentOverHttpsOnOneQueue() {
		Host.checkRequests();
	}

	@Test
	public void registerWithAnSmsCodeOpensTheSuccessScreenWhoseOwnerButtonAsksToLogIn() {
		Activity my = host.tab(host.start(null, null), R.id.imgMy);
		assertEquals("未登录", text(my, R.id.txRenterStatus));
		my.findViewById(R.id.regist).performClick();
		Activity regist = host.next(2000);
		type(regist, R.id.etPhone, "13700000001");
		String code = sendCode(regist, "13700000001");
		// A wrong code is tried first: registration must show the error toast and leave no account
		// on the server. The same form is then submitted with the real code.
		type(regist, R.id.etSmsCode, wrong(code));
		type(regist, R.id.etPassword1, "pw0001");
		type(regist, R.id.etPassword2, "pw0001");
		regist.findViewById(R.id.image).performClick();
		tap(regist, "注册");
		waitToast("短信验证码错误400");
		assertNull(server.account("13700000001"));
		type(regist, R.id.etSmsCode, code);
		tap(regist, "注册");
		// The success screen can take up to 5 s to appear, since it only opens after the server's
		// reply.
		Activity success = host.next(5000);
		assertEquals(RegisterSuccessActivity.class, success.getClass());
		assertEquals("注册成功", Host.toast());
		assertEquals("pw0001", server.account("13700000001").password);
		tap(success, "我是车主");
		assertEquals(LoginActivity.class, host.next(1000).getClass());
	}

	@Test
	public void aWrongSavedPasswordLeadsToLoginWhereTheRightOneLogsInAndSetsThePushAlias() {
		register("13700000002", "pw0002");
		// ANDROID_ID is set before start so the push alias set at login can be checked as
		// "setAlias device7".
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
		// The saved password is wrong, so the app lands on the login screen with the server's
		// remaining-tries message in place of the index.
		Activity login = host.start("13700000002", "wrong");
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("用户名或密码错误\n当日还可登录4次", Host.toast());
		type(login, R.id.etPhone, "13700000002");
		type(login, R.id.etPassword, "pw0002");
		tap(login, "登录");
		waitToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals("13700000002", SPUtil.getUserInfo(context).getMobilePhone());
		assertEquals("pw0002", SPUtil.getValue(context, "password"));
		// Checks the application's manifest flags: FLAG_ALLOW_BACKUP must be cleared because the
		// phone and password are saved in plain preferences.
		assertEquals("the saved login is kept out of backups", 0, context.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
		List<ShadowLog.LogItem> push = ShadowLog.getLogsForTag("JPushInterface");
		// Only the newest JPushInterface log entry counts, so this reads the alias set by this
		// login.
		assertEquals("setAlias device7", push.get(push.size() - 1).msg);
	}

	@Test
	public void aForgottenPasswordIsResetWithAnSmsCode() {
		register("13700000003", "pw0003");
		Activity my = host.tab(host.start(null, null), R.id.imgMy);
		my.findViewById(R.id.login).performClick();
		Activity login = host.next(2000);
		tap(login, "忘记密码");
		Activity forget = host.next(2000);
		type(forget, R.id.etPhone, "13700000003");
		String code = sendCode(forget, "13700000003");
		// The wrong code runs first, then the real one. Each pass submits a new password on a
		// fresh second screen, and the server keeps "pw0003" until the real code is used.
		for (String typed : Arrays.asList(wrong(code), code)) {
			type(forget, R.id.etSmsCode, typed);
			tap(forget, "下一步");
			Activity forget2 = host.next(2000);
			type(forget2, R.id.etPassword1, "new0003");
			type(forget2, R.id.etPassword2, "new0003");
			tap(forget2, "确定");
			waitToast(typed.equals(code) ? "新密码设置成功" : "新密码设置失败-0");
			assertEquals(typed.equals(code) ? "new0003" : "pw0003", server.account("13700000003").password);
		}
	}

	@Test
	public void changingThePasswordLogsOutToTheLoginScreen() {
		Activity my = host.tab(host.start("13700000004", "pw0004"), R.id.imgMy);
		tap(my, "修改密码");
		Activity change = host.next(2000);
		type(change, R.id.etOldPassword, "pw0004");
		type(change, R.id.etPassword1, "new0004");
		type(change, R.id.etPassword2, "new0004");
		tap(change, "确定修改");
		waitToast("新密码设置成功,请重新登陆");
		assertEquals(LoginActivity.class, host.next(1000).getClass());
		// A password change clears the saved user, so the next start with no saved login opens the
		// index rather than the login screen.
		assertNull(SPUtil.getUserInfo(context));
		assertEquals("new0004", server.account("13700000004").password);
		assertEquals(IndexActivity.class, host.start(null, null).getClass());
	}

	@Test
	public void anAvatarAndAnEmailAreSavedAndShownAgain() throws Exception {
		Activity my = host.tab(host.start("13700000005", "pw0005"), R.id.imgMy);
		my.findViewById(R.id.viewWdgrxx).performClick();
		Activity info = host.next(2000);
		assertEquals("13700000005", text(info, R.id.edMobile));
		// Cache files changed from one second before the upload onward are taken as written by
		// this test.
		long start = System.currentTimeMillis() - 1000;
		camera(info, R.id.cvHead, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		// The loading overlay hides when the avatar upload ends; waiting here keeps the email save
		// from running alongside the upload.
		assertTrue(Host.waitFor(() -> info.findViewById(R.id.loadingView).getVisibility() == View.GONE, 5000));
		type(info, R.id.edEmail, "a5@example.com");
		info.findViewById(R.id.btnRight).performClick();
		waitToast("修改个人信息成功");
		Account a = server.account("13700000005");
		assertEquals("a5@example.com", a.email);
		assertTrue(a.userIcon, a.userIcon.startsWith("account/"));
		boolean cached = false;
		// The avatar counts as cached only if some cache file is new enough and holds exactly the
		// bytes the server stored under the account's userIcon path.
		for (File f : new File(Utils.CACHE_IMG_DIR_PATH).listFiles()) {
			cached |= f.lastModified() >= start && Arrays.equals(server.files.get(a.userIcon), Files.readAllBytes(f.toPath()));
		}
		assertTrue("the uploaded avatar is kept in the cache folder", cached);
		// Lets the info screen finish closing before it is reopened, so the email shown comes from
		// a fresh load.
		host.settle();
		my.findViewById(R.id.viewWdgrxx).performClick();
		assertEquals("a5@example.com", text(host.next(2000), R.id.edEmail));
	}

	@Test
	public void aNewPhoneCheckedBySmsComesBackToPersonalInfoAndBecomesTheLogin() {
		register("13700000006", "pw0006");
		// Gives the account an avatar path before the app first loads it.
		server.account("13700000006").userIcon = "account/avatar6.jpg";
		Activity my = host.tab(host.start("13700000006", "pw0006"), R.id.imgMy);
		my.findViewById(R.id.viewWdgrxx).performClick();
		Activity info = host.next(2000);
		// The first pass confirms the new number with a wrong code. The info screen still shows
		// the number, but the save fails with the SMS error. The second pass uses the real code,
		// and the save succeeds.
		for (boolean right : new boolean[] { false, true }) {
			info.findViewById(R.id.edMobile).performClick();
			Activity phone1 = host.next(2000);
			type(phone1, R.id.etCode, sendCode(phone1, "13700000006"));
			tap(phone1, "下一步");
			Activity phone2 = host.next(2000);
			type(phone2, R.id.phone, "13700000016");
			String code = sendCode(phone2, "13700000016");
			type(phone2, R.id.etCode, right ? code : wrong(code));
			tap(phone2, "确定");
			host.settle();
			assertEquals("13700000016", text(info, R.id.edMobile));
			type(info, R.id.edEmail, "a6@example.com");
			info.findViewById(R.id.btnRight).performClick();
			// Saving a changed phone number asks for confirmation first; btn_pos accepts it.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
			waitToast(right ? "修改个人信息成功" : "短信验证码错误");
		}
		// Looks the account up by the stored user id, since its phone number has changed; the
		// saved username must follow the new number too.
		assertEquals("13700000016", server.accountById(SPUtil.getUserInfo(context).getId()).mobilePhone);
		assertEquals("13700000016", SPUtil.getValue(context, "username"));
	}

	@Test
	public void theMeTabShowsTheVerifiedStatesOpensBothRolesThePersonCentreAndHelpAndLogsOut() {
		register("13700000007", "pw0007");
		Account a = server.account("13700000007");
		// Both role records get status "1", which the Me tab must show as "已认证" for the renter and
		// the owner.
		a.rentInfo = new RentInfo();
		a.rentInfo.id = a.id;
		a.rentInfo.status = "1";
		a.carOwnerInfo = new CarOwnerInfo();
		a.carOwnerInfo.id = a.id;
		a.carOwnerInfo.status = "1";
		Activity my = host.tab(host.start("13700000007", "pw0007"), R.id.imgMy);
		assertEquals(MyActivity.class, my.getClass());
		assertEquals("已认证", text(my, R.id.txRenterStatus));
		assertEquals("已认证", text(my, R.id.txCheZhuStatus));
		assertEquals(a.name, text(my, R.id.nickname));
		String time = text(my, R.id.etTime);
		my.findViewById(R.id.etTime).performClick();
		// Cancelling the date dialog must not go on to a time dialog, so the latest dialog is
		// still the DatePickerDialog.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no time picker after a cancelled date", ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		my.findViewById(R.id.etTime).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(time, text(my, R.id.etTime));
		my.findViewById(R.id.viewRenter).performClick();
		Activity renter = host.next(2000);
		assertEquals(MRenterActivity.class, renter.getClass());
		renter.findViewById(R.id.help).performClick();
		Activity help = host.next(2000);
		assertEquals(HelpActivity.class, help.getClass());
		assertEquals("租车帮助", Host.title(help));
		// Clicks go to the Me tab's views even though other screens were opened over it; each
		// click still opens the next screen.
		my.findViewById(R.id.viewCheZhu).performClick();
		Activity owner = host.next(2000);
		assertEquals(MCheZhuActivity.class, owner.getClass());
		owner.findViewById(R.id.help).performClick();
		assertEquals("车主帮助", Host.title(host.next(2000)));
		my.findViewById(R.id.loginView).performClick();
		Activity centre = host.next(2000);
		assertEquals(PersonCenterActivity.class, centre.getClass());
		assertEquals(a.name, text(centre, R.id.nickname));
		// Logging out clears the saved user and resets the status labels to "未登录" without leaving
		// the tab.
		my.findViewById(R.id.btnRight).performClick();
		assertEquals("退出成功！", Host.toast());
		assertNull(SPUtil.getUserInfo(context));
		assertEquals("未登录", text(my, R.id.txCheZhuStatus));
		// With no stored account, both screens must still open from an empty intent and close on
		// "返回".
		for (Class<? extends Activity> c : Arrays.<Class<? extends Activity>>asList(MCheZhuActivity.class, PersonCenterActivity.class)) {
			Activity loggedOut = host.launch(c, new Intent());
			tap(loggedOut, "返回");
			assertTrue(c.getSimpleName() + " opens and closes with no stored account", loggedOut.isFinishing());
		}
	}

	@Test
	public void feedbackIsStoredWithItsWriter() {
		Activity my = host.tab(host.start("13700000008", "pw0008"), R.id.imgMy);
		my.findViewById(R.id.viewYjfk).performClick();
		Activity feedback = host.next(2000);
		assertEquals(FeedbackActivity.class, feedback.getClass());
		type(feedback, R.id.etFeedbackTitle, "建议");
		type(feedback, R.id.etFeedback, "希望多些车型");
		feedback.findViewById(R.id.submit).performClick();
		waitToast("提交成功");
		Feedback f = server.feedbacks.get(server.feedbacks.size() - 1);
		assertEquals("希望多些车型", f.content);
		assertEquals(Long.valueOf(server.account("13700000008").id), f.userId);

		// Left before the reply: the gone screen's request is cancelled, so it shows nothing.
		host.settle();
		my.findViewById(R.id.viewYjfk).performClick();
		Activity again = host.next(2000);
		type(again, R.id.etFeedbackTitle, "建议");
		type(again, R.id.etFeedback, "再多些SUV");
		// The second submit is followed at once by back. After the screen is gone and a further
		// second has passed, no new toast may appear.
		int toasts = ShadowToast.shownToastCount();
		again.findViewById(R.id.submit).performClick();
		again.findViewById(R.id.back).performClick();
		host.settle();
		// The condition is never true, so this only lets a second pass with pending work running.
		Host.waitFor(() -> false, 1000);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void theRentalFlowShowsItsSecondTab() {
		Activity renterTab = host.tab(host.start(null, null), R.id.imgRenter);
		renterTab.findViewById(R.id.czlc).performClick();
		Activity flow = host.next(2000);
		assertEquals(FlowActivity.class, flow.getClass());
		assertEquals("租车流程", Host.title(flow));
		flow.findViewById(R.id.btn2).performClick();
		// Tapping the second tab button moves the pager to page index 1 and turns that button red.
		assertEquals(1, ((ViewPager) flow.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(flow.getResources().getColor(R.color.red), ((TextView) flow.findViewById(R.id.btn2)).getCurrentTextColor());
	}

	@Test
	public void renterVerificationUploadsFourPicturesAndTheMeTabShowsItAfterTheNextLogin() {
		Activity my = host.tab(host.start("13700000009", "pw0009"), R.id.imgMy);
		assertEquals("未认证", text(my, R.id.txRenterStatus));
		my.findViewById(R.id.viewRenter).performClick();
		Activity upload = host.next(2000);
		assertEquals(UploadZuKeInfoActivity.class, upload.getClass());
		camera(upload, R.id.cv1, null); // the crop gives back no picture: the upload fails
		assertTrue(Host.waitFor(() -> upload.findViewById(R.id.psb).getVisibility() == View.GONE, 5000));
		// With no front picture uploaded, submit stops at the first missing slot's toast.
		tap(upload, "提交认证");
		assertEquals("请上传身份证正面", Host.toast());
		camera(upload, R.id.cv1, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		assertTrue(Host.waitFor(() -> upload.findViewById(R.id.psb).getVisibility() == View.GONE, 5000));
		upload.findViewById(R.id.cv2).performClick();
		// Cancelling the photo dialog for cv2 leaves the back side empty, so submit now stops at
		// the back-side toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		tap(upload, "提交认证");
		assertEquals("请上传身份证背面", Host.toast());
		// All four slots are filled from the gallery; each upload is awaited through the psb
		// progress view before the next tap.
		for (int cv : new int[] { R.id.cv1, R.id.cv2, R.id.cv3, R.id.cv4 }) {
			picture(upload, cv);
			assertTrue(Host.waitFor(() -> upload.findViewById(R.id.psb).getVisibility() == View.GONE, 5000));
		}
		tap(upload, "提交认证");
		waitToast("租客认证申请提交，等待系统审核");
		RentInfo r = server.account("13700000009").rentInfo;
		assertEquals("1", r.status);
		// The stored path must be an uploaded file under "account/" that the server actually
		// holds.
		assertTrue(r.drivingPic2, r.drivingPic2.startsWith("account/") && server.files.containsKey(r.drivingPic2));
		// A fresh start with the same login reloads the account, and the Me tab then shows the
		// renter as verified.
		my = host.tab(host.start("13700000009", "pw0009"), R.id.imgMy);
		assertEquals("已认证", text(my, R.id.txRenterStatus));
	}

	@Test
	public void loginWithAnEmptyPhoneAsksForItAndChangingThePasswordAsksToLogIn() {
		Activity my = host.tab(host.start(null, null), R.id.imgMy);
		my.findViewById(R.id.login).performClick();
		Activity login = host.next(2000);
		type(login, R.id.etPassword, "pw");
		tap(login, "登录");
		assertEquals("请输入手机号码", Host.toast());
		// Validation stops before any request, so nothing is saved.
		assertNull(SPUtil.getUserInfo(context));
		tap(login, "修改密码");
		assertEquals("请先登录", Host.toast());
	}

	/** An account made before this run of the app, as a person who registered earlier. */
	private static void register(String phone, String password) {
		// Creates the account on the server directly, without going through the app's screens.
		Host.register(phone, password);
	}

	/** Taps 获取验证码 and gives the code the server sent to phone (read from the SMS, as a person would). */
	private String sendCode(Activity a, final String phone) {
		// Only SMS sent after this tap count. Host.waitFor repeats the scan until a code for this
		// phone shows up; if several arrive, the last one wins.
		final int before = server.sms.size();
		tap(a, "获取验证码");
		final String[] code = new String[1];
		assertTrue(Host.waitFor(() -> {
			for (int i = before; i < server.sms.size(); i++) {
				Sms s = server.sms.get(i);
				code[0] = phone.equals(s.phone) ? s.code : code[0];
			}
			return code[0] != null;
		}, 5000));
		return code[0];
	}

	/** Another code than the one sent, as a person who mistypes it. */
	private static String wrong(String code) {
		// Adds one and wraps within six digits, keeping leading zeros: "123456" gives "123457",
		// "999999" gives "000000", "000041" gives "000042". The code must be all digits.
		return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
	}

	/** Taps a picture slot, picks the gallery in the photo dialog, and hands back the picked and cropped picture. */
	private void picture(Activity a, int slot) {
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_photo).performClick();
		// The gallery answer is asked for with request code 8 and the crop with 9; answer fails if
		// the app used another code.
		answer(a, 8, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		answer(a, 9, new Intent().putExtra("data", photo));
	}

	/** As picture, with the camera: the crop (1:1, small enough to come back inline) is of the shot and gives back photo. */
	private void camera(Activity a, int slot, Bitmap photo) {
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		// The camera intent's EXTRA_OUTPUT URI is read before answering, so the check below can
		// show that the crop opens that same file.
		Uri shot = shadowOf(a).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		answer(a, 7, null);
		ShadowActivity.IntentForResult crop = shadowOf(a).peekNextStartedActivityForResult();
		assertTrue("the crop takes the shot", crop != null && shot != null && shot.equals(crop.intent.getData()));
		int x = crop.intent.getIntExtra("outputX", 0);
		// Pixels are 4 bytes (ARGB), so for example outputX 300 gives 300*300*4 = 360000, which is
		// under 1 << 20 = 1048576.
		assertTrue("1:1, under the binder's 1 MB", x == crop.intent.getIntExtra("outputY", 0) && x * x * 4 < 1 << 20);
		answer(a, 9, new Intent().putExtra("data", photo));
	}

	/** Answers the system screen (picker, crop) that a asked for with requestCode. */
	private void answer(Activity a, int requestCode, Intent data) {
		// Takes the start off the application's record as well as the activity's, so it is not
		// later mistaken for a screen the app opened.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(requestCode, asked.requestCode);
		// Delivers RESULT_OK with data to the activity's result handling, as the system screen
		// would.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	private static void waitToast(final String text) {
		// The failure message names the last toast seen, which is often the app's actual reply.
		assertTrue("toast " + text + ", saw " + Host.toast(), Host.waitFor(() -> text.equals(Host.toast()), 5000));
	}
}
