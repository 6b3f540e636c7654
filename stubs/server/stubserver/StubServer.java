/*
 * Runs an in-memory imitation of the app's backend behind a local proxy port. start opens an inner
 * HttpServer on a port the system picks and a front ServerSocket on the given port. relay hands
 * each front connection to the inner server, and a CONNECT tunnel first has its TLS ended with the
 * stub's own context. handle turns each POST into call, which parses the JSON body, finds the
 * caller from deviceData.userId and routes by the path after /api/v1/app/ through dispatch. A Fail
 * thrown anywhere becomes the error reply. Handlers change the public record lists one at a time,
 * because call runs inside synchronized(this).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import stubserver.Records.Account;
import stubserver.Records.Car;
import stubserver.Records.CarOwnerInfo;
import stubserver.Records.Comment;
import stubserver.Records.Feedback;
import stubserver.Records.Offer;
import stubserver.Records.Order;
import stubserver.Records.RentInfo;
import stubserver.Records.Sms;
import stubserver.Records.TempOrder;

/**
 * STAND-IN for the app's backend: a small working replacement that does the real work in memory (no
 * persistence), for tests and the start runner only. It serves by path and ignores the host (the app reaches
 * it as an HTTP proxy); a GET to a host starting with "pic." serves an uploaded file. The app's https requests
 * come as a proxy CONNECT: the stub ends their TLS with its own certificate (the keystore stub.keystore, made by
 * the build with keytool, which the JVM trusts through javax.net.ssl.trustStore) and serves them the same way. Every API call is a POST
 * with a JSON body whose deviceData.userId is the caller; replies are {"status":1,"data":...} or
 * {"status":0,"errorMsg":...,"errorCode":...} (errorCode "400" bad input, "401" not logged in, "403" not
 * yours, "404" unknown record, "409" wrong state). Each request line and every SMS code go to stdout.
 *
 * Back-office rules (no screen makes these decisions):
 * - Renter verification (authrent): approved when submitted, rentInfo.status "1" (licence read as C1, 12 points).
 * - Owner verification and car review: a published car is approved when submitted (status "1", label
 *   审核通过); the first publish also creates the account's carOwnerInfo with status "1" from its pictures.
 * - Settlement: the owner's withdraw (order 8) settles at once: status 9 (交易成功), getRent, cashPledge and
 *   backBreakRule true (deposits returned), dealMoney = rent, realSecMoney = deposit.
 * - Payments: alipaying rent 1 -> 3, breakrule 3 -> 5. Taking 5 -> 7. Back 7 -> 8. Audit 0 -> 1/2.
 *
 * The stub's own rules:
 * - Ids: rentInfo.id = carOwnerInfo.id = the account id, so getorders' rentId/carOwnerId are account ids.
 * - Deposits set on publish: carSecMoney = max(1000, 10 x rentDay); breakRuleMoney = 2000.
 * - car/price: data.price = the model's reference purchase price in yuan (MODELS below); the app's slider
 *   makes rentDay = price * progress / 100 / 1000 * 2, i.e. at most 0.2% of that price a day.
 * - ddsortScale (接单率) = orders the owner accepted / orders he answered on that car, "100%" with none;
 *   ddsort = the same number; pjsort = mean car rating (comments of type 1), 0 with none.
 * - carSearch: approved cars; rentDay within priceMin..priceMax ("0","0" = any, max 0 = no top); around =
 *   radius in km from longitude/latitude (0 or no position = no limit); getCarTime..backCarTime ("0" = any)
 *   must not touch an unavailable day (carDisables); gearbox/brand/model/shape/loadUsers equal the car's code;
 *   carDevices "1" 天窗 = isTc, "2" 倒车雷达 = isDcld, "3" GPS导航 = isGps. Sort (SortDialog rows): "0" 默认排序 =
 *   nearest first when a position is sent, else newest; "1" rentDay up; "2" rentDay down; "3" ddsort down.
 * - offer/add2 makes a temp order (status 0, oldRent = the car's rentDay) for every approved car of another
 *   owner that fits brand, carMode, gearbox, expectedPrice..expectedPrice2 (as above) and is free on the
 *   bid's days; backAddr (a city name) is not matched. endDate = now + timeLength minutes. send3 = the
 *   caller's latest bid; total = its answers accepted (status 1 or 3), responseCount = all its answers.
 *   An order made with tmpOrderId (that temp order must be the caller's, status 1 or 3) ends it (6) and
 *   closes the bid (status 1).
 * - Orders: refused when the chosen days touch an unavailable day. carSecMoney/breakRuleMoney come from the
 *   car; rent amounts as sent. back stores realBackTime in readyBackTime (OrderDO has no realBackTime).
 * - Comments: only on an order in status 9, renter types "0"/"1" once (rentComment), owner type "2" once
 *   (carownerComment). orderComments id 0 = written by the caller, -1 = about the caller (types 0/1 about
 *   the owner, 2 about the renter), > 0 = type-1 comments on that car. delete removes the caller's own.
 * - SMS codes: sms/send makes a six-digit code, logs it and keeps it in sms; its reply does not carry it. The
 *   code the person typed comes back as vaildCode with the step it guards, which is refused (短信验证码错误, "400")
 *   unless that is the latest code sent to that phone for that bussType: register (REGISTER_VAILCODE), updatepwd
 *   with an empty oldPassword, i.e. the forgotten-password reset (FIND_PWD_VAILCODE), and updatebaseinfo when it
 *   changes mobilePhone (UPDATE_PHONE: vaildCode for the new phone, oldVaildCode for the current one).
 * - Login: code 2 empty, 1 not 11 digits starting with 1, 3 unknown, 6 Account.disabled, 4 five failures
 *   today, 5 wrong password (laveCount = 5 - failures today), 0 ok (failures reset).
 * - file/upload: a file part that is missing or empty is refused (400 没有上传文件).
 * - Code table: stubs/server/codetable.json (version 2; one CAR_CARTYPE entry more than the app's asset
 *   bdcode.json, version 1). Brands and models (businessParam) are MODELS below.
 *
 * Tests: start(port) / stop(); what the server holds is in the public fields (accounts, cars, offers,
 * tempOrders, orders, comments, feedbacks, sms, files, codeTable, brands, and the cleartext requests).
 */
public class StubServer implements HttpHandler {

	/** Where the app downloads the code table (syscode/version's filepath). */
	public static final String TABLE_URL = "https://www.carshare.example/api/v1/app/syscode/file";

	/** brand key, brand name, model key, model name, reference purchase price in yuan. */
	static final String[][] MODELS = {
			{ "1", "大众", "1_1", "朗逸", "120000" }, { "1", "大众", "1_2", "帕萨特", "200000" },
			{ "2", "丰田", "2_1", "卡罗拉", "130000" }, { "2", "丰田", "2_2", "凯美瑞", "210000" },
			{ "3", "本田", "3_1", "思域", "140000" }, { "3", "本田", "3_2", "雅阁", "190000" },
			{ "3", "本田", "3_3", "CR-V", "220000" }, { "4", "宝马", "4_1", "3系", "320000" },
			{ "4", "宝马", "4_2", "X5", "700000" } };

	/** Car fields shown with a code-table label in the value record. */
	static final String[][] LABELS = { { "gearbox", "CAR_GEARBOX" }, { "displacement", "CAR_DISPLACEMENT" },
			{ "regYear", "CAR_REGIST_YEAR" }, { "loadUsers", "CAR_LOADUSERS" }, { "mileage", "CAR_MILEAGE" },
			{ "shape", "CAR_CARTYPE" }, { "oilType", "CAR_OILTYPE" }, { "cardProvince", "CAR_PROVINCE" },
			{ "cardCity", "CAR_CITY" } };

	/** CAR_DEVICES key -> the car's flag. */
	static final String[][] DEVICES = { { "1", "isTc" }, { "2", "isDcld" }, { "3", "isGps" } };

	static final Pattern PHONE = Pattern.compile("1\\d{10}");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Type MAP = new TypeToken<Map<String, Object>>() {
	}.getType();

	public final List<Account> accounts = new ArrayList<Account>();
	public final List<Car> cars = new ArrayList<Car>();
	public final List<Offer> offers = new ArrayList<Offer>();
	public final List<TempOrder> tempOrders = new ArrayList<TempOrder>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<Feedback> feedbacks = new ArrayList<Feedback>();
	public final List<Sms> sms = new ArrayList<Sms>();
	/** Requests that came in plain HTTP, not through the TLS tunnel ("POST http://host/path"). */
	public final List<String> cleartext = new ArrayList<String>();
	/** Uploaded files by path ("car/3.jpg"). */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** The server's code table (stubs/server/codetable.json). */
	public final Map<String, Object> codeTable;
	/** businessParam's data: brands with their models. */
	public final List<Map<String, Object>> brands = new ArrayList<Map<String, Object>>();

	private final Gson in = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private final Gson out = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Long> seq = new LinkedHashMap<String, Long>();
	private final Random random = new Random();
	private HttpServer http;
	private ServerSocket front;

	/** A failed call: errorMsg and errorCode. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String msg, String code) {
			super(msg);
			this.code = code;
		}
	}

	public StubServer() {
		codeTable = in.fromJson(readTable(), MAP);
		Map<String, Object> brand = null;
		for (String[] m : MODELS) {
			if (brand == null || !m[0].equals(brand.get("key"))) {
				brand = map("key", m[0], "value", m[1], "children", new ArrayList<Object>());
				brands.add(brand);
			}
			list(brand.get("children")).add(map("key", m[2], "value", m[3]));
		}
	}

	/** Starts a server on 127.0.0.1:port: a proxy front that hands every request on to the HTTP server behind it. */
	public static StubServer start(int port) {
		final StubServer s = new StubServer();
		final SSLContext tls = tls();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.http.createContext("/", s);
		s.http.start();
		daemon(new Runnable() {
			public void run() {
				while (true) {
					final Socket c;
					try {
						c = s.front.accept();
					} catch (IOException e) {
						return;
					}
					daemon(new Runnable() {
						public void run() {
							relay(c, s.http.getAddress().getPort(), tls);
						}
					});
				}
			}
		});
		log("stub server on 127.0.0.1:" + port);
		return s;
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		http.stop(0);
	}

	/** The certificate from -Dstub.keystore (PKCS12, password -Dstub.keypass). */
	private static SSLContext tls() {
		try {
			char[] pass = System.getProperty("stub.keypass", "stubpass").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream f = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.p12"));
			try {
				keys.load(f, pass);
			} finally {
				f.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			SSLContext c = SSLContext.getInstance("TLS");
			c.init(kmf.getKeyManagers(), null, null);
			return c;
		} catch (Exception e) {
			throw new IllegalStateException("stub keystore (made by mvn test-compile, or set -Dstub.keystore)", e);
		}
	}

	/**
	 * One proxy connection: a CONNECT gets "200" and its tunnel's TLS ended here; a plain proxy request goes on as it
	 * came. Both are then copied to and from the HTTP server until either side closes.
	 */
	private static void relay(Socket c, int inner, SSLContext tls) {
		try {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (head.size() < 8) {
				int b = in.read();
				if (b < 0) {
					c.close();
					return;
				}
				head.write(b);
			}
			Socket client = c;
			// Unlike a forwarding proxy, the stub never opens the tunnel to the CONNECT target. It
			// skips the request line and headers, sends the 200 reply, and then acts as the TLS
			// server itself. A client only completes the handshake if it trusts the stub's
			// certificate, whatever host it asked for.
			if (head.toString("ISO-8859-1").equals("CONNECT ")) {
				for (int crlf = 0; crlf < 4;) {
					int b = in.read();
					if (b < 0) {
						c.close();
						return;
					}
					crlf = b == "\r\n".charAt(crlf % 2) ? crlf + 1 : b == '\r' ? 1 : 0;
				}
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), true);
				s.setUseClientMode(false);
				client = s;
				head.reset();
			}
			final Socket server = new Socket("127.0.0.1", inner);
			// A plain proxy request is not sent to the host it names either. Its first eight
			// bytes, already consumed while checking for CONNECT, are replayed into the inner
			// server, and the inner server answers whatever the host.
			server.getOutputStream().write(head.toByteArray());
			final Socket from = client;
			daemon(new Runnable() {
				public void run() {
					copy(from, server);
				}
			});
			copy(server, client);
		} catch (IOException e) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Copies from one socket to the other until either closes, then closes both. */
	private static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub");
		t.setDaemon(true);
		t.start();
	}

	/** Runs until killed; port from -Dstub.port (default 18080). */
	public static void main(String[] args) {
		start(Integer.getInteger("stub.port", 18080));
	}

	// ------------------------------------------------------------------ HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			byte[] body = readAll(ex.getRequestBody());
			String shown = uri.getHost() != null ? uri.toString() : "https://" + ex.getRequestHeaders().getFirst("Host") + uri;
			if (uri.getHost() != null) {
				synchronized (this) {
					cleartext.add(ex.getRequestMethod() + " " + shown);
				}
			}
			if ("GET".equals(ex.getRequestMethod())) {
				log("GET " + shown);
				serveGet(ex, uri, path);
				return;
			}
			String boundary = null;
			List<String> types = ex.getRequestHeaders().get("Content-Type");
			for (String t : types == null ? Collections.<String>emptyList() : types) {
				int i = t.indexOf("boundary=");
				if (t.startsWith("multipart/form-data") && i >= 0) {
					boundary = t.substring(i + 9).replace("\"", "").split(";")[0].trim();
				}
			}
			String text = boundary == null ? new String(body, StandardCharsets.UTF_8) : "";
			log(ex.getRequestMethod() + " " + shown + (boundary == null ? " " + text : " [multipart]"));
			Object reply;
			synchronized (this) {
				reply = call(path, uri.getRawQuery(), text, boundary == null ? null : parts(body, boundary));
			}
			byte[] b = out.toJson(reply == null ? fail(new Fail("接口不存在", "404")) : reply)
					.getBytes(StandardCharsets.UTF_8);
			send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", b);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					out.toJson(fail(new Fail("服务器错误", "500"))).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveGet(HttpExchange ex, URI uri, String path) throws IOException {
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		byte[] b = null;
		String type = "image/jpeg";
		if (host != null && host.startsWith("pic.")) {
			synchronized (this) {
				b = files.get(path.substring(1));
			}
		} else if (path.endsWith("/api/v1/app/syscode/file")) {
			b = out.toJson(codeTable).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		if (b == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, b);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	/** One API call by its path (anything before /api/v1/app/, e.g. /bidzc or /rent, is ignored). */
	Map<String, Object> call(String path, String query, String text, Map<String, byte[]> parts) {
		int i = path.indexOf("/api/v1/app/");
		if (i < 0) {
			return null;
		}
		String p = path.substring(i + 12);
		try {
			Map<String, Object> q = text.trim().isEmpty() ? new LinkedHashMap<String, Object>()
					: in.<Map<String, Object>>fromJson(text, MAP);
			Account me = caller(q);
			Object data = dispatch(p, query, q, me, parts);
			if (data == NONE) {
				return null;
			}
			Map<String, Object> r = map("status", 1);
			r.put("data", data);
			return r;
		} catch (Fail f) {
			log("  -> fail " + f.getMessage() + " " + f.code);
			return fail(f);
		}
	}

	private static final Object NONE = new Object();

	private Object dispatch(String p, String query, Map<String, Object> q, Account me, Map<String, byte[]> parts) {
		switch (p) {
		case "account/login": return login(q);
		case "account/register": return register(q);
		case "sms/send/": case "sms/send": return smsSend(q);
		case "account/updatepwd": return updatePwd(q);
		case "account/updatebaseinfo": return updateBaseInfo(me, q);
		case "account/getAlipay": return map("alipayNo", need(me).alipayNo, "alipayName", me.alipayName);
		case "feedback": return feedback(me, q);
		case "syscode/version": return map("version", lng(codeTable, "version"), "filepath", TABLE_URL);
		case "businessParam": return brands;
		case "file/upload": return upload(parts);
		case "car/publish_set": return publishSet(me, q);
		case "car/publish_get": return publishGet(q);
		case "car/publish/get": return carDetail(q);
		case "carDisables/get": return carDisables(car(lng(q, "id")));
		case "car/ownerList2": return ownerList(me, q);
		case "car/delete": return deleteCar(me, q);
		case "car/recommend": return recommend();
		case "car/price": return price(q);
		case "car/carSearch": return search(q);
		case "offer/add2": return offerAdd(me, q);
		case "offer/send3": return send3(me, q);
		case "offer/receive2": return receive2(me, q);
		case "offer/reply2": return reply2(me, q);
		case "temporder/detail2": return tempDetail(me, q);
		case "temporder/agree": return agree(me, q);
		case "temporder/discuss": return discuss(me, q);
		case "orders": return orderAdd(me, q);
		case "getorders": return getOrders(me, q, query);
		case "comments/add": return commentAdd(me, q);
		case "comments/orderComments": return commentList(me, q);
		case "comments/delete": return commentDelete(me, q);
		default:
		}
		String[] s = p.split("/");
		if (s.length == 4 && s[0].equals("account") && s[1].equals("id") && s[3].equals("authrent")) {
			return authRent(me, s[2], q);
		}
		if (s.length == 3 && s[0].equals("order") && s[1].equals("id")) {
			return party(me, order(s[2]));
		}
		if (s.length == 4 && s[0].equals("order") && s[1].equals("id") && s[3].equals("audit")) {
			return audit(me, order(s[2]), q);
		}
		if (s.length == 3 && s[0].equals("orderpays")) {
			return payInfo(me, order(s[1]), s[2]);
		}
		if (s.length == 3 && s[0].equals("order")) {
			Order o = order(s[1]);
			switch (s[2]) {
			case "alipaying": return paid(me, o, str(q, "type"));
			case "taking": return taking(me, o, q);
			case "back": return back(me, o, q);
			case "withdraw": return withdraw(me, o, q);
			default:
			}
		}
		return NONE;
	}

	// ------------------------------------------------------------------ accounts

	private Object login(Map<String, Object> q) {
		String phone = str(q, "phone"), pwd = str(q, "password");
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		Account a = account(phone);
		int code;
		if (phone.isEmpty() || pwd.isEmpty()) {
			code = 2;
		} else if (!PHONE.matcher(phone).matches()) {
			code = 1;
		} else if (a == null) {
			code = 3;
		} else if (a.disabled) {
			code = 6;
		} else {
			String today = LocalDate.now().toString();
			if (!today.equals(a.failDay)) {
				a.failDay = today;
				a.failCount = 0;
			}
			if (a.failCount >= 5) {
				code = 4;
			} else if (!pwd.equals(a.password)) {
				a.failCount++;
				code = 5;
				d.put("laveCount", 5 - a.failCount);
			} else {
				a.failCount = 0;
				code = 0;
				d.put("account", a);
			}
		}
		d.put("code", code);
		return d;
	}

	private Object register(Map<String, Object> q) {
		String phone = str(q, "phone"), pwd = str(q, "password");
		if (phone.isEmpty() || pwd.isEmpty()) {
			throw new Fail("手机号或密码为空", "400");
		}
		checkPhone(phone);
		if (account(phone) != null) {
			throw new Fail("该手机号已注册", "409");
		}
		checkCode(q, "vaildCode", phone, "REGISTER_VAILCODE");
		Account a = new Account();
		a.id = next("account");
		a.mobilePhone = phone;
		a.password = pwd;
		a.lastName = "车友";
		a.firstName = phone.substring(7);
		a.name = a.lastName + a.firstName;
		accounts.add(a);
		return map("id", a.id);
	}

	private Object smsSend(Map<String, Object> q) {
		Sms s = new Sms();
		s.phone = str(q, "phone");
		checkPhone(s.phone);
		s.bussType = str(q, "bussType");
		s.code = String.format("%06d", random.nextInt(1000000));
		s.time = now();
		sms.add(s);
		log("  SMS to " + s.phone + " (" + s.bussType + "): " + s.code);
		return map();
	}

	/** The latest code sent to the phone for the business type, or null when none was. */
	public String code(String phone, String bussType) {
		String code = null;
		for (Sms s : sms) {
			code = s.phone.equals(phone) && s.bussType.equals(bussType) ? s.code : code;
		}
		return code;
	}

	private void checkCode(Map<String, Object> q, String field, String phone, String bussType) {
		String code = code(phone, bussType);
		if (code == null || !code.equals(str(q, field))) {
			throw new Fail("短信验证码错误", "400");
		}
	}

	private Object updatePwd(Map<String, Object> q) {
		Account a = account(str(q, "phone"));
		if (a == null) {
			throw new Fail("用户未注册", "404");
		}
		String old = str(q, "oldPassword"), pwd = str(q, "password");
		if (pwd.isEmpty()) {
			throw new Fail("新密码不能为空", "400");
		}
		if (!old.isEmpty() && !old.equals(a.password)) {
			throw new Fail("原密码错误", "400");
		}
		if (old.isEmpty()) {
			checkCode(q, "vaildCode", a.mobilePhone, "FIND_PWD_VAILCODE");
		}
		a.password = pwd;
		a.failCount = 0;
		return map();
	}

	private Object updateBaseInfo(Account me, Map<String, Object> q) {
		need(me);
		String phone = str(q, "mobilePhone");
		if (!phone.isEmpty() && !phone.equals(me.mobilePhone)) {
			checkPhone(phone);
			if (account(phone) != null) {
				throw new Fail("该手机号已被使用", "409");
			}
			checkCode(q, "oldVaildCode", me.mobilePhone, "UPDATE_PHONE");
			checkCode(q, "vaildCode", phone, "UPDATE_PHONE");
			me.mobilePhone = phone;
		}
		if (q.containsKey("email")) {
			me.email = str(q, "email");
		}
		if (q.containsKey("userIcon")) {
			me.userIcon = str(q, "userIcon");
		}
		return me;
	}

	private Object authRent(Account me, String id, Map<String, Object> q) {
		Account a = accountById(parseLong(id));
		if (a == null) {
			throw new Fail("用户不存在", "404");
		}
		if (me == null || me.id != a.id) {
			throw new Fail("只能认证自己的账号", "403");
		}
		RentInfo r = a.rentInfo != null ? a.rentInfo : new RentInfo();
		r.id = a.id;
		r.drivingPic1 = str(q, "drivingPic1");
		r.drivingPic2 = str(q, "drivingPic2");
		r.status = "1";
		r.lastUpdateTime = now();
		a.cardPic1 = str(q, "cardPic1");
		a.cardPic2 = str(q, "cardPic2");
		a.rentInfo = r;
		return r;
	}

	private Object feedback(Account me, Map<String, Object> q) {
		Feedback f = new Feedback();
		f.id = next("feedback");
		f.userId = me == null ? null : me.id;
		f.title = str(q, "title");
		f.content = str(q, "content");
		f.time = now();
		feedbacks.add(f);
		return map("id", f.id);
	}

	private Object upload(Map<String, byte[]> parts) {
		if (parts == null || parts.get("file") == null || parts.get("file").length == 0) {
			throw new Fail("没有上传文件", "400");
		}
		String category = parts.containsKey("category")
				? new String(parts.get("category"), StandardCharsets.UTF_8).trim().toLowerCase() : "";
		String path = (category.isEmpty() ? "file" : category) + "/" + next("file") + ".jpg";
		files.put(path, parts.get("file"));
		return map("filePath", path);
	}

	// ------------------------------------------------------------------ cars

	private Object publishSet(Account me, Map<String, Object> q) {
		need(me);
		Map<String, Object> r = obj(q.get("request"));
		String model = str(r, "model");
		if (modelName(model) == null) {
			throw new Fail("请选择品牌型号", "400");
		}
		if (list(r.get("carInfoPics")).isEmpty()) {
			throw new Fail("请上传车辆照片", "400");
		}
		Car c;
		if (lng(r, "id") > 0) {
			c = car(lng(r, "id"));
			if (c.ownerId != me.id) {
				throw new Fail("只能编辑自己的车辆", "403");
			}
		} else {
			c = new Car();
			c.id = next("car");
			c.ownerId = me.id;
			cars.add(c);
		}
		r.put("id", c.id);
		r.put("brand", model.split("_")[0]);
		for (Object o : list(r.get("carNoTimes"))) {
			Map<String, Object> t = obj(o);
			t.put("id", next("noDate"));
			t.put("carInfo", c.id);
			t.put("byOwner", true);
		}
		c.key = r;
		c.status = "1";
		c.carSecMoney = (int) Math.max(1000, 10 * lng(r, "rentDay"));
		c.breakRuleMoney = 2000;
		if (me.carOwnerInfo == null) {
			CarOwnerInfo o = new CarOwnerInfo();
			o.id = me.id;
			o.carDrivingPic1 = str(r, "drivePic1");
			o.carDrivingPic2 = str(r, "drivePic2");
			o.policyPic1 = str(r, "jqxPic");
			o.status = "1";
			o.lastUpdateTime = now();
			me.carOwnerInfo = o;
		}
		return map("id", c.id);
	}

	private Object publishGet(Map<String, Object> q) {
		Car c = car(lng(q, "id"));
		return map("key", carKey(c), "value", carValue(c));
	}

	private Object carDetail(Map<String, Object> q) {
		Car c = car(lng(q, "id"));
		Double lon = dbl(q, "longitude"), lat = dbl(q, "latitude");
		return map("key", carResponse(c, false, lon, lat), "value", carResponse(c, true, lon, lat));
	}

	private Object carDisables(Car c) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : list(c.key.get("carNoTimes"))) {
			Map<String, Object> t = obj(o);
			l.add(map("id", t.get("id"), "carInfo", c.id, "noDate", str(t, "noDate"), "byOwner", true));
		}
		for (String d : orderDays(c)) {
			l.add(map("id", 0, "carInfo", c.id, "noDate", d, "byOwner", false));
		}
		return l;
	}

	private Object ownerList(Account me, Map<String, Object> q) {
		need(me);
		List<Car> mine = new ArrayList<Car>();
		for (Car c : cars) {
			if (c.ownerId == me.id) {
				mine.add(0, c);
			}
		}
		List<Object> rows = new ArrayList<Object>();
		for (Car c : page(mine, q)) {
			rows.add(map("key", carResponse(c, false, null, null), "value", carResponse(c, true, null, null)));
		}
		return map("total", mine.size(), "rows", rows);
	}

	private Object deleteCar(Account me, Map<String, Object> q) {
		need(me);
		Car c = car(lng(q, "id"));
		if (c.ownerId != me.id) {
			throw new Fail("只能删除自己的车辆", "403");
		}
		cars.remove(c);
		for (int i = tempOrders.size() - 1; i >= 0; i--) {
			if (tempOrders.get(i).carId == c.id) {
				tempOrders.remove(i);
			}
		}
		return map();
	}

	/** The five newest approved cars, recommendPath = their first picture. */
	private Object recommend() {
		List<Object> rows = new ArrayList<Object>();
		for (int i = cars.size() - 1; i >= 0 && rows.size() < 5; i--) {
			Car c = cars.get(i);
			if ("1".equals(c.status)) {
				Map<String, Object> k = carKey(c), v = carValue(c);
				k.put("recommendPath", firstPic(c));
				v.put("recommendPath", firstPic(c));
				rows.add(map("key", k, "value", v));
			}
		}
		return map("rows", rows);
	}

	private Object price(Map<String, Object> q) {
		for (String[] m : MODELS) {
			if (m[2].equals(str(q, "request"))) {
				return map("price", Integer.parseInt(m[4]));
			}
		}
		throw new Fail("未知车型", "404");
	}

	private Object search(Map<String, Object> q) {
		final Double lon = dbl(q, "longitude"), lat = dbl(q, "latitude");
		long min = lng(q, "priceMin"), max = lng(q, "priceMax");
		double around = num(q, "around");
		String take = str(q, "getCarTime"), back = str(q, "backCarTime");
		Set<String> days = take.isEmpty() || take.equals("0") || back.isEmpty() || back.equals("0") ? null
				: days(take, back);
		List<Car> hits = new ArrayList<Car>();
		for (Car c : cars) {
			Map<String, Object> k = c.key;
			if ("1".equals(c.status) && rentFits(lng(k, "rentDay"), min, max) && same(q, k, "gearbox")
					&& same(q, k, "brand") && same(q, k, "model") && same(q, k, "shape") && same(q, k, "loadUsers")
					&& hasDevices(k, str(q, "carDevices"))
					&& (around <= 0 || lon == null || lat == null || distance(c, lon, lat) <= around)
					&& (days == null || Collections.disjoint(days, unavailable(c)))) {
				hits.add(0, c);
			}
		}
		String sort = str(q, "sort");
		Comparator<Car> by = null;
		if (sort.equals("1") || sort.equals("2")) {
			final int sign = sort.equals("1") ? 1 : -1;
			by = new Comparator<Car>() {
				public int compare(Car a, Car b) {
					return sign * Long.compare(lng(a.key, "rentDay"), lng(b.key, "rentDay"));
				}
			};
		} else if (sort.equals("3")) {
			by = new Comparator<Car>() {
				public int compare(Car a, Car b) {
					return Integer.compare(ddsort(b), ddsort(a));
				}
			};
		} else if (lon != null && lat != null) {
			by = new Comparator<Car>() {
				public int compare(Car a, Car b) {
					return Double.compare(distance(a, lon, lat), distance(b, lon, lat));
				}
			};
		}
		if (by != null) {
			Collections.sort(hits, by);
		}
		List<Object> rows = new ArrayList<Object>();
		for (Car c : page(hits, q)) {
			Map<String, Object> k = carKey(c), v = carValue(c);
			double d = lon == null || lat == null ? 0 : round2(distance(c, lon, lat));
			k.put("distance", d);
			v.put("distance", d);
			rows.add(map("key", k, "value", v));
		}
		return map("total", hits.size(), "rows", rows);
	}

	// ------------------------------------------------------------------ bids

	private Object offerAdd(Account me, Map<String, Object> q) {
		need(me);
		Map<String, Object> r = obj(q.get("request"));
		Offer o = new Offer();
		o.takingTime = str(r, "takingTime").trim();
		o.backTime = str(r, "backTime").trim();
		Set<String> days = days(o.takingTime, o.backTime);
		o.id = next("offer");
		o.renterId = me.id;
		o.takingAddr = str(r, "takingAddr");
		o.backAddr = str(r, "backAddr");
		o.brand = str(r, "brand");
		o.carMode = str(r, "carMode");
		o.gearbox = str(r, "gearbox");
		o.descp = str(r, "descp");
		o.perNeed = str(r, "perNeed");
		o.email = str(r, "email");
		o.telephone = str(r, "telephone");
		o.expectedPrice = (int) lng(r, "expectedPrice");
		o.expectedPrice2 = (int) lng(r, "expectedPrice2");
		o.timeLength = (int) lng(r, "timeLength");
		LocalDateTime now = LocalDateTime.now();
		o.sendTime = now.format(TIME);
		o.endDate = now.plusMinutes(o.timeLength).format(TIME);
		offers.add(o);
		for (Car c : cars) {
			Map<String, Object> k = c.key;
			if ("1".equals(c.status) && c.ownerId != me.id
					&& (o.brand.isEmpty() || o.brand.equals(str(k, "brand")))
					&& (o.carMode.isEmpty() || o.carMode.equals(str(k, "model")))
					&& (o.gearbox.isEmpty() || o.gearbox.equals(str(k, "gearbox")))
					&& rentFits(lng(k, "rentDay"), o.expectedPrice, o.expectedPrice2)
					&& Collections.disjoint(days, unavailable(c))) {
				TempOrder t = new TempOrder();
				t.id = (int) next("temp");
				t.offerId = o.id;
				t.carId = c.id;
				t.ownerId = c.ownerId;
				t.renterId = me.id;
				t.oldRent = (int) lng(k, "rentDay");
				t.price = bool(k, "isPrice");
				tempOrders.add(t);
			}
		}
		count(o);
		return map("id", o.id, "responseCount", o.responseCount);
	}

	private Object send3(Account me, Map<String, Object> q) {
		need(me);
		Offer o = null;
		for (Offer x : offers) {
			if (x.renterId == me.id) {
				o = x;
			}
		}
		if (o == null) {
			return "";
		}
		Map<String, Object> m = offerMap(o, true);
		List<Object> rows = new ArrayList<Object>();
		for (TempOrder t : page(temps(o), q)) {
			rows.add(tempMap(t));
		}
		m.put("responses", rows);
		return m;
	}

	private Object receive2(Account me, Map<String, Object> q) {
		need(me);
		List<TempOrder> mine = new ArrayList<TempOrder>();
		for (TempOrder t : tempOrders) {
			if (t.ownerId == me.id) {
				mine.add(0, t);
			}
		}
		return tempRows(mine, q);
	}

	private Object reply2(Account me, Map<String, Object> q) {
		need(me);
		Offer o = offer(lng(q, "id"));
		if (o.renterId != me.id) {
			throw new Fail("只能查看自己的要约", "403");
		}
		return tempRows(temps(o), q);
	}

	private Object tempDetail(Account me, Map<String, Object> q) {
		TempOrder t = temp(q);
		if (me == null || (me.id != t.renterId && me.id != t.ownerId)) {
			throw new Fail("无权查看", "403");
		}
		Car c = car(t.carId);
		Offer o = offer(t.offerId);
		Account renter = accountById(t.renterId), owner = accountById(t.ownerId);
		Map<String, Object> m = toMap(t);
		Map<String, Object> info = carValue(c);
		info.put("isDcld", bool(c.key, "isDcld") ? "Y" : "N");
		info.put("status", "UP");
		info.put("carOwnerInfo", String.valueOf(c.ownerId));
		info.put("carNoTimes", String.join(",", ownerDays(c)));
		info.put("purchasePrice", lng(c.key, "purchasePrice"));
		info.put("ddsort", ddsort(c));
		info.put("pjsort", pjsort(c));
		m.put("carInfo", info);
		m.put("offer", map("key", offerMap(o, false), "value", offerMap(o, true)));
		m.put("rentName", renter.name);
		m.put("rentUserIcon", renter.userIcon);
		m.put("carOwnerName", owner.name);
		m.put("carOwnerUserIcon", owner.userIcon);
		m.put("carSecMoney", c.carSecMoney);
		m.put("breakRuleMoney", c.breakRuleMoney);
		return m;
	}

	private Object agree(Account me, Map<String, Object> q) {
		TempOrder t = temp(q);
		if (me == null || me.id != t.ownerId) {
			throw new Fail("只有车主可以同意", "403");
		}
		if (t.status == 0 || t.status == 2) {
			t.status++;
		} else {
			throw new Fail("当前状态不能同意", "409");
		}
		return map("status", t.status);
	}

	/** The renter bargains (next free round, status 2); the owner refuses (0 -> 5, 2 -> 4) with a reason. */
	private Object discuss(Account me, Map<String, Object> q) {
		TempOrder t = temp(q);
		int price = (int) lng(q, "price");
		String reason = str(q, "reason");
		if (me != null && me.id == t.renterId) {
			if (t.status == 5 || t.status == 6) {
				throw new Fail("该应答已结束，不能议价", "409");
			}
			if (t.rentFirstPrice == 0 && t.rentFirstDescp.isEmpty()) {
				t.rentFirstPrice = price;
				t.rentFirstDescp = reason;
			} else if (t.rentSecPrice == 0 && t.rentSecDescp.isEmpty()) {
				t.rentSecPrice = price;
				t.rentSecDescp = reason;
			} else if (t.rentThirdPrice == 0 && t.rentThirdDescp.isEmpty()) {
				t.rentThirdPrice = price;
				t.rentThirdDescp = reason;
			} else {
				throw new Fail("最多只能议价三次", "409");
			}
			t.status = 2;
		} else if (me != null && me.id == t.ownerId) {
			if (t.status == 0) {
				t.status = 5;
			} else if (t.status == 2) {
				t.status = 4;
			} else {
				throw new Fail("当前状态不能拒绝", "409");
			}
			if (t.carFisrtDescp.isEmpty()) {
				t.carFisrtDescp = reason;
			} else if (t.carSecDescp.isEmpty()) {
				t.carSecDescp = reason;
			} else {
				t.carThirdDescp = reason;
			}
		} else {
			throw new Fail("无权操作", "403");
		}
		return map("status", t.status);
	}

	// ------------------------------------------------------------------ orders

	private Object orderAdd(Account me, Map<String, Object> q) {
		need(me);
		Car c = car(lng(q, "carId"));
		Order o = new Order();
		o.takingTime = str(q, "takingTime").trim();
		o.backTime = str(q, "backTime").trim();
		if (!Collections.disjoint(days(o.takingTime, o.backTime), unavailable(c))) {
			throw new Fail("所选日期车辆不可租", "409");
		}
		o.tmpOrderId = str(q, "tmpOrderId");
		TempOrder t = null;
		if (!o.tmpOrderId.isEmpty()) {
			t = findTemp(lng(q, "tmpOrderId"));
			if (t == null || t.renterId != me.id || (t.status != 1 && t.status != 3)) {
				throw new Fail("该应答不能下单", "409");
			}
		}
		Map<String, Object> v = carValue(c);
		o.orderNo = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
				+ String.format("%04d", next("order"));
		o.status = "0";
		o.carId = c.id;
		o.carOwnerId = c.ownerId;
		o.rentId = me.id;
		o.rentDays = (int) lng(q, "rentDays");
		o.rentMoney = num(q, "rentMoney");
		o.rentTotalMoney = num(q, "rentTotalMoney");
		o.carSecMoney = (double) c.carSecMoney;
		o.breakRuleMoney = (double) c.breakRuleMoney;
		o.takingAddr = str(q, "takingAddr");
		o.backAddr = str(q, "backAddr");
		o.carAddr = str(v, "changePostion");
		o.carNo = str(v, "cardProvince") + str(v, "cardCity") + str(v, "cardNo");
		o.carPic = firstPic(c);
		o.model = str(v, "brand") + str(v, "model");
		o.gearbox = str(v, "gearbox");
		o.contcatName = str(q, "contcatName");
		o.contcatTelephone = str(q, "contcatTelephone");
		o.contcatEmail = str(q, "contcatEmail");
		o.tranType = str(q, "tranType");
		o.useOil = str(q, "useOil");
		o.safe = bool(q, "safe");
		o.takingDoor = bool(q, "takingDoor");
		o.addDrive = bool(q, "addDrive");
		o.freeGps = bool(q, "freeGps");
		o.addCushion = bool(q, "addCushion");
		o.createTime = now();
		orders.add(o);
		if (t != null) {
			t.status = 6;
			offer(t.offerId).status = 1;
		}
		return map("message", "订单提交成功，等待车主确认", "orderNo", o.orderNo);
	}

	private Object getOrders(Account me, Map<String, Object> q, String query) {
		need(me);
		int start = 0, max = Integer.MAX_VALUE;
		for (String kv : query == null ? new String[0] : query.split("&")) {
			String[] a = kv.split("=");
			if (a.length == 2 && a[0].equals("start")) {
				start = Integer.parseInt(a[1]);
			} else if (a.length == 2 && a[0].equals("max_size")) {
				max = Integer.parseInt(a[1]);
			}
		}
		String begin = str(q, "beginDate"), end = str(q, "endDate");
		List<Order> l = new ArrayList<Order>();
		for (Order o : orders) {
			if ((o.rentId == me.id || o.carOwnerId == me.id) && is(q, "orderId", o.orderNo)
					&& is(q, "rentId", "" + o.rentId) && is(q, "carOwnerId", "" + o.carOwnerId)
					&& is(q, "carId", "" + o.carId) && is(q, "status", o.status)
					&& (begin.isEmpty() || o.takingTime.compareTo(begin) >= 0)
					&& (end.isEmpty() || o.takingTime.substring(0, 10).compareTo(end) <= 0)) {
				l.add(0, o);
			}
		}
		return l.subList(Math.min(start, l.size()), (int) Math.min((long) start + max, l.size()));
	}

	private Order party(Account me, Order o) {
		if (me == null || (me.id != o.rentId && me.id != o.carOwnerId)) {
			throw new Fail("无权查看该订单", "403");
		}
		return o;
	}

	private Object audit(Account me, Order o, Map<String, Object> q) {
		String st = str(q, "status");
		owner(me, o);
		state(o, "0");
		if (!st.equals("1") && !st.equals("2")) {
			throw new Fail("审核结果不正确", "400");
		}
		o.status = st;
		o.responseTime = now();
		return map("status", st);
	}

	private Object payInfo(Account me, Order o, String type) {
		renter(me, o);
		double amount;
		if (type.equals("rent")) {
			state(o, "1");
			amount = o.rentTotalMoney + o.carSecMoney;
		} else if (type.equals("breakrule")) {
			state(o, "3");
			amount = o.breakRuleMoney;
		} else {
			throw new Fail("支付类型不正确", "400");
		}
		return "out_trade_no=\"" + o.orderNo + "\"&subject=\"" + type + "\"&total_fee=\""
				+ String.format("%.2f", amount) + "\"";
	}

	private Object paid(Account me, Order o, String type) {
		renter(me, o);
		if (type.equals("rent")) {
			state(o, "1");
			o.status = "3";
		} else if (type.equals("breakrule")) {
			state(o, "3");
			o.status = "5";
		} else {
			throw new Fail("支付类型不正确", "400");
		}
		return map("status", o.status);
	}

	private Object taking(Account me, Order o, Map<String, Object> q) {
		renter(me, o);
		state(o, "5");
		o.realTakingAddr = str(q, "realTakingAddr");
		o.realTakingTime = str(q, "realTakingTime");
		o.status = "7";
		return map("status", o.status);
	}

	private Object back(Account me, Order o, Map<String, Object> q) {
		owner(me, o);
		state(o, "7");
		o.realBackAddr = str(q, "realBackAddr");
		o.readyBackTime = str(q, "realBackTime");
		o.status = "8";
		return map("status", o.status);
	}

	private Object withdraw(Account me, Order o, Map<String, Object> q) {
		owner(me, o);
		state(o, "8");
		me.alipayNo = str(q, "buyerEmail");
		me.alipayName = str(q, "buyerName");
		o.status = "9";
		o.getRent = true;
		o.cashPledge = true;
		o.backBreakRule = true;
		o.dealMoney = o.rentTotalMoney;
		o.realSecMoney = o.carSecMoney;
		if (me.carOwnerInfo != null) {
			me.carOwnerInfo.succRentCount++;
		}
		Account renter = accountById(o.rentId);
		if (renter != null && renter.rentInfo != null) {
			renter.rentInfo.succRentCarCount++;
		}
		return map("status", o.status);
	}

	// ------------------------------------------------------------------ comments

	private Object commentAdd(Account me, Map<String, Object> q) {
		need(me);
		List<Object> items = list(q.get("request"));
		for (Object i : items) {
			Map<String, Object> m = obj(i);
			Order o = order(str(m, m.containsKey("order") ? "order" : "orderNo"));
			String type = str(m, "type");
			boolean byRenter = type.equals("0") || type.equals("1");
			if (!"9".equals(o.status) || !(byRenter ? me.id == o.rentId && !o.rentComment
					: type.equals("2") && me.id == o.carOwnerId && !o.carownerComment)) {
				throw new Fail("该订单当前不能评价", "409");
			}
		}
		for (Object i : items) {
			Map<String, Object> m = obj(i);
			Order o = order(str(m, m.containsKey("order") ? "order" : "orderNo"));
			Account renter = accountById(o.rentId), owner = accountById(o.carOwnerId);
			Car c = findCar(o.carId);
			Comment cm = new Comment();
			cm.id = next("comment");
			cm.type = str(m, "type");
			cm.orderNo = o.orderNo;
			cm.orderTakingTime = o.takingTime;
			cm.orderBackTime = o.backTime;
			cm.orderTotalMoney = o.rentTotalMoney;
			cm.carBrand = c == null ? o.model : brandName(str(c.key, "brand"));
			cm.carModel = c == null ? "" : modelName(str(c.key, "model"));
			cm.carImage = o.carPic;
			cm.rentName = renter.name;
			cm.rentUserIcon = renter.userIcon;
			cm.carOwnerName = owner.name;
			cm.carOwnerUserIcon = owner.userIcon;
			cm.starGrade = (int) lng(m, "starGrade");
			cm.carStarGrade = cm.type.equals("1") ? cm.starGrade : 0;
			cm.content = str(m, "content");
			cm.commentTime = now();
			cm.writerId = me.id;
			cm.subjectId = cm.type.equals("2") ? o.rentId : o.carOwnerId;
			cm.carId = o.carId;
			comments.add(cm);
			if (cm.type.equals("2")) {
				o.carownerComment = true;
			} else {
				o.rentComment = true;
			}
		}
		return map("count", items.size());
	}

	private Object commentList(Account me, Map<String, Object> q) {
		long id = lng(q, "id");
		if (id <= 0) {
			need(me);
		}
		List<Comment> l = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (id == 0 ? c.writerId == me.id : id < 0 ? c.subjectId == me.id : c.carId == id && c.type.equals("1")) {
				l.add(0, c);
			}
		}
		List<Object> rows = new ArrayList<Object>();
		for (Comment c : page(l, q)) {
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> f : toMap(c).entrySet()) {
				e.put(f.getKey(), text(f.getValue()));
			}
			rows.add(map("key", e, "value", e));
		}
		return map("total", l.size(), "rows", rows);
	}

	private Object commentDelete(Account me, Map<String, Object> q) {
		need(me);
		int n = 0;
		for (String id : str(q, "request").split(",")) {
			for (int i = comments.size() - 1; !id.trim().isEmpty() && i >= 0; i--) {
				Comment c = comments.get(i);
				if (String.valueOf(c.id).equals(id.trim()) && c.writerId == me.id) {
					comments.remove(i);
					n++;
				}
			}
		}
		if (n == 0) {
			throw new Fail("没有可删除的评论", "404");
		}
		return map("count", n);
	}

	// ------------------------------------------------------------------ records as the app reads them

	/** The CarRequest record with codes. */
	Map<String, Object> carKey(Car c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(c.key);
		m.put("ddsortScale", ddsort(c) + "%");
		return m;
	}

	/** The same record with code-table labels and brand/model names. */
	Map<String, Object> carValue(Car c) {
		Map<String, Object> m = carKey(c);
		for (String[] f : LABELS) {
			m.put(f[0], label(f[1], str(m, f[0])));
		}
		m.put("brand", brandName(str(c.key, "brand")));
		m.put("model", modelName(str(c.key, "model")));
		return m;
	}

	/** CarResponse: the car record plus owner, deposits, distance, comments and ratings. */
	Map<String, Object> carResponse(Car c, boolean labels, Double lon, Double lat) {
		Map<String, Object> m = labels ? carValue(c) : carKey(c);
		Account o = accountById(c.ownerId);
		m.put("carOwnerName", o.name);
		m.put("carOwnerUserIcon", o.userIcon);
		m.put("status", labels ? ("1".equals(c.status) ? "审核通过" : "审核中") : c.status);
		m.put("carSecMoney", c.carSecMoney);
		m.put("breakRuleMoney", c.breakRuleMoney);
		m.put("distance", lon == null || lat == null ? 0 : round2(distance(c, lon, lat)));
		List<Object> l = new ArrayList<Object>();
		for (Comment cm : comments) {
			if (cm.carId == c.id && cm.type.equals("1")) {
				l.add(0, toMap(cm));
			}
		}
		m.put("comments", l);
		m.put("ddsort", ddsort(c));
		m.put("pjsort", pjsort(c));
		return m;
	}

	/** OfferResponse without responses, codes or labels. */
	Map<String, Object> offerMap(Offer o, boolean labels) {
		count(o);
		Map<String, Object> m = toMap(o);
		if (labels) {
			m.put("brand", o.brand.isEmpty() ? "" : brandName(o.brand));
			m.put("carMode", o.carMode.isEmpty() ? "" : modelName(o.carMode));
			m.put("gearbox", label("CAR_GEARBOX", o.gearbox));
		}
		return m;
	}

	/** TempOrderResponse. */
	Map<String, Object> tempMap(TempOrder t) {
		Map<String, Object> m = toMap(t);
		Car c = car(t.carId);
		Offer o = offer(t.offerId);
		m.put("carOwnerInfo", t.ownerId);
		m.put("rentInfo", t.renterId);
		m.put("carInfo", map("key", carKey(c), "value", carValue(c)));
		m.put("offer", map("key", offerMap(o, false), "value", offerMap(o, true)));
		return m;
	}

	private Object tempRows(List<TempOrder> l, Map<String, Object> q) {
		List<Object> rows = new ArrayList<Object>();
		for (TempOrder t : page(l, q)) {
			Map<String, Object> m = tempMap(t);
			rows.add(map("key", m, "value", m));
		}
		return map("total", l.size(), "rows", rows);
	}

	private void count(Offer o) {
		o.responseCount = 0;
		o.total = 0;
		for (TempOrder t : temps(o)) {
			o.responseCount++;
			if (t.status == 1 || t.status == 3) {
				o.total++;
			}
		}
	}

	// ------------------------------------------------------------------ rules

	/** Percent of the car's answered orders that the owner accepted (100 with none). */
	public int ddsort(Car c) {
		int answered = 0, accepted = 0;
		for (Order o : orders) {
			if (o.carId == c.id && !"0".equals(o.status)) {
				answered++;
				if (!"2".equals(o.status)) {
					accepted++;
				}
			}
		}
		return answered == 0 ? 100 : accepted * 100 / answered;
	}

	/** Mean car rating, 0 with none. */
	public int pjsort(Car c) {
		int n = 0, sum = 0;
		for (Comment cm : comments) {
			if (cm.carId == c.id && cm.type.equals("1")) {
				n++;
				sum += cm.starGrade;
			}
		}
		return n == 0 ? 0 : Math.round((float) sum / n);
	}

	/** Days ("yyyy-MM-dd") the car cannot be rented: the owner's no-rent dates and its live orders' days. */
	public Set<String> unavailable(Car c) {
		Set<String> s = new TreeSet<String>(ownerDays(c));
		s.addAll(orderDays(c));
		return s;
	}

	private List<String> ownerDays(Car c) {
		List<String> l = new ArrayList<String>();
		for (Object o : list(c.key.get("carNoTimes"))) {
			l.add(str(obj(o), "noDate"));
		}
		return l;
	}

	private Set<String> orderDays(Car c) {
		Set<String> s = new TreeSet<String>();
		for (Order o : orders) {
			if (o.carId == c.id && !Arrays.asList("2", "4", "10", "11").contains(o.status)) {
				s.addAll(days(o.takingTime, o.backTime));
			}
		}
		return s;
	}

	/** Every day from the first time's date to the second's ("yyyy-MM-dd..." each). */
	static Set<String> days(String from, String to) {
		Set<String> s = new TreeSet<String>();
		try {
			LocalDate a = LocalDate.parse(from.trim().substring(0, 10)), b = LocalDate.parse(to.trim().substring(0, 10));
			if (b.isBefore(a) || b.isAfter(a.plusYears(1))) {
				throw new Fail("还车时间不正确", "400");
			}
			for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1)) {
				s.add(d.toString());
			}
		} catch (RuntimeException e) {
			if (e instanceof Fail) {
				throw e;
			}
			throw new Fail("请选择正确的取车和还车时间", "400");
		}
		return s;
	}

	static boolean rentFits(long rent, long min, long max) {
		return rent >= min && (max <= 0 || rent <= max);
	}

	static boolean hasDevices(Map<String, Object> car, String keys) {
		for (String k : keys.split(",")) {
			for (String[] d : DEVICES) {
				if (d[0].equals(k.trim()) && !bool(car, d[1])) {
					return false;
				}
			}
		}
		return true;
	}

	/** Kilometres between the car and a position. */
	static double distance(Car c, double lon, double lat) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(c.key, "latitude"));
		double dla = la2 - la1, dlo = Math.toRadians(num(c.key, "longitude") - lon);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	// ------------------------------------------------------------------ look-ups

	public Account account(String phone) {
		for (Account a : accounts) {
			if (a.mobilePhone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	public Account accountById(long id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	public Car findCar(long id) {
		for (Car c : cars) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public TempOrder findTemp(long id) {
		for (TempOrder t : tempOrders) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	public Order findOrder(String orderNo) {
		for (Order o : orders) {
			if (o.orderNo.equals(orderNo)) {
				return o;
			}
		}
		return null;
	}

	private Car car(long id) {
		Car c = findCar(id);
		if (c == null) {
			throw new Fail("车辆不存在", "404");
		}
		return c;
	}

	private Offer offer(long id) {
		for (Offer o : offers) {
			if (o.id == id) {
				return o;
			}
		}
		throw new Fail("要约不存在", "404");
	}

	private TempOrder temp(Map<String, Object> q) {
		TempOrder t = findTemp(lng(q, "id"));
		if (t == null) {
			throw new Fail("应答不存在", "404");
		}
		return t;
	}

	private Order order(String orderNo) {
		Order o = findOrder(orderNo);
		if (o == null) {
			throw new Fail("订单不存在", "404");
		}
		return o;
	}

	private List<TempOrder> temps(Offer o) {
		List<TempOrder> l = new ArrayList<TempOrder>();
		for (TempOrder t : tempOrders) {
			if (t.offerId == o.id) {
				l.add(t);
			}
		}
		return l;
	}

	private String firstPic(Car c) {
		List<Object> l = list(c.key.get("carInfoPics"));
		return l.isEmpty() ? "" : str(obj(l.get(0)), "picUrl");
	}

	String label(String table, String key) {
		for (Object o : list(codeTable.get(table))) {
			if (key.equals(str(obj(o), "key"))) {
				return str(obj(o), "value");
			}
		}
		return key;
	}

	static String brandName(String key) {
		for (String[] m : MODELS) {
			if (m[0].equals(key)) {
				return m[1];
			}
		}
		return key;
	}

	static String modelName(String key) {
		for (String[] m : MODELS) {
			if (m[2].equals(key)) {
				return m[3];
			}
		}
		return null;
	}

	private Account caller(Map<String, Object> q) {
		Object d = q.get("deviceData");
		return d instanceof Map ? accountById(parseLong(str(obj(d), "userId"))) : null;
	}

	private static Account need(Account me) {
		if (me == null) {
			throw new Fail("请先登录", "401");
		}
		return me;
	}

	private static void owner(Account me, Order o) {
		if (me == null || me.id != o.carOwnerId) {
			throw new Fail("只有车主可以操作", "403");
		}
	}

	private static void renter(Account me, Order o) {
		if (me == null || me.id != o.rentId) {
			throw new Fail("只有租客可以操作", "403");
		}
	}

	private static void state(Order o, String status) {
		if (!status.equals(o.status)) {
			throw new Fail("订单当前状态不能进行此操作", "409");
		}
	}

	private static void checkPhone(String phone) {
		if (!PHONE.matcher(phone).matches()) {
			throw new Fail("手机号格式错误", "400");
		}
	}

	// ------------------------------------------------------------------ small helpers

	private long next(String kind) {
		Long n = seq.get(kind);
		n = n == null ? 1 : n + 1;
		seq.put(kind, n);
		return n;
	}

	private static <T> List<T> page(List<T> l, Map<String, Object> q) {
		int p = (int) Math.max(1, lng(q, "page")), rows = (int) lng(q, "rows");
		rows = rows <= 0 ? 10 : rows;
		int from = (p - 1) * rows;
		return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + rows));
	}

	private Map<String, Object> toMap(Object o) {
		return in.fromJson(out.toJsonTree(o), MAP);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> obj(Object o) {
		return o instanceof Map ? (Map<String, Object>) o
				: o instanceof String ? in.<Map<String, Object>>fromJson((String) o, MAP) : new LinkedHashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	private List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o
				: o instanceof String && ((String) o).trim().startsWith("[") ? in.fromJson((String) o, List.class)
						: new ArrayList<Object>();
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> fail(Fail f) {
		return map("status", 0, "errorMsg", f.getMessage(), "errorCode", f.code);
	}

	/** A value as text: "" for null, whole numbers without ".0". */
	static String text(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return String.valueOf(v);
	}

	static String str(Map<String, Object> m, String k) {
		return text(m.get(k));
	}

	static double num(Map<String, Object> m, String k) {
		Object v = m.get(k);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(text(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long lng(Map<String, Object> m, String k) {
		return (long) num(m, k);
	}

	static Double dbl(Map<String, Object> m, String k) {
		String s = text(m.get(k)).trim();
		return s.isEmpty() ? null : num(m, k);
	}

	static boolean bool(Map<String, Object> m, String k) {
		return Boolean.TRUE.equals(m.get(k)) || "true".equals(m.get(k));
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A filter field: empty = any, else equal to the record's value. */
	private static boolean is(Map<String, Object> q, String k, String value) {
		return str(q, k).isEmpty() || str(q, k).equals(value);
	}

	private static boolean same(Map<String, Object> q, Map<String, Object> car, String k) {
		return is(q, k, str(car, k));
	}

	static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static void log(String s) {
		System.out.println("[stub] " + s);
		System.out.flush();
	}

	static byte[] readAll(InputStream s) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = s.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/** The table from -Dstub.codetable, else stubs/server/codetable.json, else codetable.json on the class path. */
	private static String readTable() {
		try {
			File f = new File(System.getProperty("stub.codetable", "stubs/server/codetable.json"));
			if (f.isFile()) {
				return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
			InputStream s = StubServer.class.getResourceAsStream("/codetable.json");
			if (s == null) {
				throw new IOException("codetable.json not found (run from the project folder or set -Dstub.codetable)");
			}
			return new String(readAll(s), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** multipart/form-data parts by name. */
	static Map<String, byte[]> parts(byte[] body, String boundary) {
		Map<String, byte[]> m = new LinkedHashMap<String, byte[]>();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = head < 0 ? -1 : indexOf(body, delim, head + 4);
			if (next < 0) {
				break;
			}
			Matcher n = name.matcher(new String(body, start, head - start, StandardCharsets.UTF_8));
			if (n.find()) {
				m.put(n.group(1), Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2)));
			}
			pos = next;
		}
		return m;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
