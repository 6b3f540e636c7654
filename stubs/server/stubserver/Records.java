/*
 * Defines the records the stub server keeps in its lists. Gson writes each public field into
 * replies under its own name and leaves out the transient ones, which only the server and tests
 * read.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The records the stub server holds (stand-in, see StubServer). Public fields are the JSON the app
 * reads (Gson field names = the app's entity fields); transient fields are the server's own
 * bookkeeping, readable by tests but never sent.
 */
public class Records {

	/** One user; JSON = the app's AccountDO. */
	public static class Account {
		public long id;
		public String name, firstName, lastName, mobilePhone, email = "", birthday = "", userIcon = "";
		public RentInfo rentInfo;
		public CarOwnerInfo carOwnerInfo;
		public transient String password;
		/** Set by a test to stand for the back office's block (login code 6). */
		public transient boolean disabled;
		/** Failed logins on failDay ("yyyy-MM-dd"). */
		public transient String failDay = "";
		public transient int failCount;
		/** ID card pictures sent with authrent (RentInfoDO has no field for them). */
		public transient String cardPic1, cardPic2;
		/** Alipay account saved by the last withdraw, for getAlipay. */
		public transient String alipayNo = "", alipayName = "";
	}

	/** Renter verification; JSON = RentInfoDO. */
	public static class RentInfo {
		public Long id;
		public String drivingPic1, drivingPic2, drivingNo = "", drivingGrade = "C1", drivingIssueDate = "";
		public String status, auditAdvice = "", lastUpdateTime;
		public Double drivingScore = 12.0;
		public Long succRentCarCount = 0L;
	}

	/** Owner verification; JSON = CarOwnerInfoDO. */
	public static class CarOwnerInfo {
		public Long id;
		public String carDrivingPic1, carDrivingPic2, policyPic1, policyPic2 = "";
		public Long succRentCount = 0L;
		public int averageRespTime;
		public String status, auditAdvice = "", lastUpdateTime;
	}

	/** A published car: key = the CarRequest record with codes as the app sent it. */
	public static class Car {
		public long id;
		public long ownerId;
		/** "1" = 审核通过 (approved when submitted). */
		public String status = "1";
		public int carSecMoney, breakRuleMoney;
		public Map<String, Object> key = new LinkedHashMap<String, Object>();
	}

	/** A renter's bid; JSON = OfferResponse (responses added when sent). */
	public static class Offer {
		public long id, total, rent;
		public String takingTime, takingAddr, backTime, backAddr, carMode, perNeed, descp, endDate, email,
				telephone, sendTime, brand, gearbox;
		public int expectedPrice, expectedPrice2, timeLength, responseCount;
		/** 0 open, 1 closed (an order was made from one of its answers). */
		public short status;
		public transient long renterId;
	}

	/** One car answering a bid; JSON = TempOrderResponse (carInfo, offer and the two ids added when sent). */
	public static class TempOrder {
		public int id, status, oldRent;
		public boolean price;
		public int rentFirstPrice, rentSecPrice, rentThirdPrice, carFirstPrice, carSecPrice, carThirdPrice;
		public String rentFirstDescp = "", rentSecDescp = "", rentThirdDescp = "";
		public String carFisrtDescp = "", carSecDescp = "", carThirdDescp = "";
		public transient long offerId, carId, ownerId, renterId;
	}

	/** An order; JSON = OrderDO. */
	public static class Order {
		public String orderNo, status;
		public Long carId, carOwnerId, rentId, realRentLength = 0L;
		public int rentDays;
		public Double rentMoney = 0.0, rentTotalMoney = 0.0, carSecMoney = 0.0, breakMoney = 0.0,
				breakRuleMoney = 0.0, dealMoney = 0.0, deductSecMoney = 0.0, realSecMoney = 0.0;
		public String takingTime, takingAddr, backTime, backAddr, readyBackTime = "", realTakingTime = "",
				realTakingAddr = "", realBackAddr = "", carAddr, carNo, carPic, model, gearbox, contcatName,
				contcatSex = "", contcatTelephone, contcatEmail, contcatAddr = "", createTime, dayType = "",
				responseTime = "", safeNo = "", takingPic = "", backPic = "", tranType, useOil,
				deductSecRemark = "";
		public boolean addCushion, addDrive, freeGps, takingDoor, safe, isBreakRule, isSec, carownerComment,
				rentComment, getRent, cashPledge, backBreakRule;
		public transient String tmpOrderId = "";
	}

	/** A rating; JSON = OrderCommentDO. type "0" renter→owner, "1" renter→car, "2" owner→renter. */
	public static class Comment {
		public Long id;
		public String orderNo, orderTakingTime, orderBackTime;
		public double orderTotalMoney;
		public String carBrand, carModel, rentName, rentUserIcon, carOwnerName, carOwnerUserIcon, type;
		public int starGrade, carStarGrade;
		public String content, commentTime, expContent = "", expTime = "", carImage;
		/** Writer, rated account (the owner for types 0 and 1, the renter for 2), and the car. */
		public transient long writerId, subjectId, carId;
	}

	/** One feedback message. */
	public static class Feedback {
		public long id;
		public Long userId;
		public String title, content, time;
	}

	/** An SMS code as made and logged. */
	public static class Sms {
		public String phone, bussType, code, time;
	}
}
