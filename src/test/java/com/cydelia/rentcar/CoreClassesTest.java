/*
 * Checks the support classes directly under Robolectric: the saved account and the user id it puts
 * into device data, ticket counts read from the local database, rent and time formatting, and
 * parsing of the payment result string. Each test builds its own input and needs no server.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydelia.alipy.Result;
import com.cydelia.rentcar.db.DBManager;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.TimeUtil;
import com.cydelia.rentcar.util.Utils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the support classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreClassesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void savedAccountIsReadBackAndIdentifiesTheCaller() {
		// The account is stored as its JSON text, and reading it back parses the nested rentInfo
		// too.
		SPUtil.saveUser(context, "{\"id\":7,\"mobilePhone\":\"13800000007\",\"rentInfo\":{\"id\":7,\"status\":\"1\"}}");
		AccountDO account = SPUtil.getUserInfo(context);
		assertEquals(7, account.getId());
		assertEquals("1", account.getRentInfo().getStatus());
		assertEquals("7", Constants.getDeviceData(context).get("userId"));

		SPUtil.clearUserInfo(context);
		assertNull(SPUtil.getUserInfo(context));
		// Once the account is cleared, device data still carries a userId key, set to the empty
		// string.
		assertEquals("", Constants.getDeviceData(context).get("userId"));
	}

	@Test
	public void ticketCountsComeFromTheTicketTable() {
		DBManager manager = new DBManager(context);
		// Rows go straight into the ticket table through the helper, so the counts depend on that
		// table alone.
		SQLiteDatabase db = manager.helper.getWritableDatabase();
		String[][] tickets = { { "a", "1" }, { "a", "0" }, { "a", "1" }, { "b", "1" } };
		for (String[] t : tickets) {
			ContentValues values = new ContentValues();
			values.put("activityId", t[0]);
			values.put("isChecked", t[1]);
			db.insert("ticket", null, values);
		}
		assertEquals(3, manager.getToatleTicketsNum("a"));
		// Of the three rows for a, two have isChecked 1, so the checked count is 2 while the total
		// is 3; b's row counts only for b.
		assertEquals(2, manager.getIsCheckedTicketsNum("a"));
		assertEquals(1, manager.getToatleTicketsNum("b"));
		manager.closeDB();
	}

	@Test
	public void rentOfSixDaysAndEightHoursCostsNoMoreThanAWeekAndAnUnparsedTimeIsPassedOn() {
		Date take = new Date(1700000000000L);
		// At 100 a day, six days and eight hours give 600 and seven days and eight hours give 700,
		// so the extra hours add nothing in either case.
		assertEquals(600, Utils.calculateRent(take, new Date(take.getTime() + (6 * 24 + 8) * 3600000L), 100));
		assertEquals(700, Utils.calculateRent(take, new Date(take.getTime() + (7 * 24 + 8) * 3600000L), 100));
		// The input lacks the time part the pattern asks for, so it cannot be parsed and comes
		// back unchanged.
		assertEquals("2026-12-20", TimeUtil.getYmdByFormat("2026-12-20", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void payResultStatusIsReadFromTheResultString() {
		assertEquals("9000", new Result("resultStatus={9000};memo={};result={out_trade_no=\"1\"&success=\"true\"}").resultStatus);
		// Without a resultStatus part the field stays null.
		assertNull(new Result("memo={用户取消}").resultStatus);
	}
}
