/*
 * Each accepted loopback connection is served on its own daemon thread, which reads the request
 * line, the headers and exactly Content-Length body bytes, then passes an Exchange to handle.
 * Because handle is synchronized, the in-memory users, months, clocks and files are read and
 * changed by one request at a time. route merges query, form, JSON or multipart fields into one
 * parameter map and dispatches on the path prefix; the handlers only fill the Exchange through
 * send, and serve then writes it out. An exception while routing becomes a 500 whose body is the
 * exception text, whereas a malformed request drops the connection without a reply.
 */
package com.norvivo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (every URL in Constant), which cannot be had. A small HTTP/1.1
 * server (one request per connection) on the loopback address, on plain JDK sockets so that it
 * can also take proxy requests such as "GET http://host HTTP/1.1", which the JDK's HttpServer
 * rejects. Its data is seeded from stubs/server/data (seed.json and the images in upload/;
 * another directory with -Dstubserver.data) and kept in memory: every answer is computed from
 * that data and the request, and changes last as long as the process. Month keys in the
 * seed are offsets from the current month ("0" this month, "-1" last month). A request for
 * another host sent to it as an HTTP proxy gets an empty 200 with the Date header.
 */
public class StubServer {
	private static final int PAGE_NOTICES = 10;
	private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
	private final Gson gson = new Gson();
	private final ServerSocket socket;
	private List<Map<String, String>> users, comAddressBooks;
	private List<List<String>> dynamics, notices, jxTypes, beacons;
	private List<String> carousel;
	private Map<String, String> pages;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** user|yyyy-MM → wage rows (name, money) */
	private final Map<String, List<List<String>>> wages = new HashMap<String, List<List<String>>>();
	/** user|yyyy-MM → onsite attendance month */
	private final Map<String, Month> months = new HashMap<String, Month>();
	/** user|yyyy-MM-dd → {check-in, check-out} */
	private final TreeMap<String, String[]> clocks = new TreeMap<String, String[]>();
	private int uploads;
	/** The target of every request, in the order they came. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** One user's onsite month: day → {jxTypeId, startTime, endTime}; state null, "0", "1" or "4". */
	static class Month {
		String state;
		TreeMap<Integer, String[]> pre = new TreeMap<Integer, String[]>(), sh = new TreeMap<Integer, String[]>();

		String shStatus() {
			return state != null ? state : pre.isEmpty() ? "2" : "3";
		}
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	private StubServer(int port) throws IOException {
		load(new File(System.getProperty("stubserver.data", "stubs/server/data")));
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						final Socket s = socket.accept();
						daemon(new Runnable() {
							public void run() {
								serve(s);
							}
						});
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** One request and its reply. */
	static class Exchange {
		URI uri;
		String type;
		byte[] body;
		int code = 200;
		String replyType = "text/plain";
		byte[] reply = new byte[0];
	}

	private void serve(Socket s) {
		try (Socket so = s) {
			so.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(so.getInputStream());
			OutputStream out = so.getOutputStream();
			String[] line = readLine(in).split(" ");
			requests.add(line[1]);
			Map<String, String> h = new HashMap<String, String>();
			for (String l = readLine(in); !l.isEmpty(); l = readLine(in))
				if (l.indexOf(':') > 0) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
			if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			Exchange ex = new Exchange();
			ex.uri = new URI(line[1]);
			ex.type = h.get("content-type");
			ex.body = in.readNBytes(num(h.get("content-length"), 0));
			handle(ex);
			out.write(("HTTP/1.1 " + ex.code + (ex.code == 200 ? " OK" : ex.code == 404 ? " Not Found" : " Error")
					+ "\r\nDate: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
					+ "\r\nContent-Type: " + ex.replyType + "\r\nContent-Length: " + ex.reply.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(ex.reply);
			out.flush();
		} catch (Exception e) {
			// a broken request: the connection is dropped
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) throw new IOException("connection closed");
			if (c != '\r') b.write(c);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private void load(File dir) throws IOException {
		JsonObject o;
		try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "seed.json")), StandardCharsets.UTF_8)) {
			o = JsonParser.parseReader(r).getAsJsonObject();
		}
		users = gson.fromJson(o.get("users"), new TypeToken<List<Map<String, String>>>() {}.getType());
		comAddressBooks = gson.fromJson(o.get("comAddressBooks"), new TypeToken<List<Map<String, String>>>() {}.getType());
		TypeToken<List<List<String>>> rows = new TypeToken<List<List<String>>>() {};
		dynamics = gson.fromJson(o.get("dynamics"), rows.getType());
		notices = gson.fromJson(o.get("notices"), rows.getType());
		jxTypes = gson.fromJson(o.get("jxTypes"), rows.getType());
		beacons = gson.fromJson(o.get("beacons"), rows.getType());
		carousel = gson.fromJson(o.get("carousel"), new TypeToken<List<String>>() {}.getType());
		pages = gson.fromJson(o.get("pages"), new TypeToken<Map<String, String>>() {}.getType());
		Map<String, Map<String, List<List<String>>>> w = gson.fromJson(o.get("wages"),
				new TypeToken<Map<String, Map<String, List<List<String>>>>>() {}.getType());
		for (String u : w.keySet())
			for (Map.Entry<String, List<List<String>>> e : w.get(u).entrySet())
				wages.put(u + "|" + ym(e.getKey()), e.getValue());
		Map<String, Map<String, Map<String, Object>>> a = gson.fromJson(o.get("attendance"),
				new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType());
		for (String u : a.keySet())
			for (Map.Entry<String, Map<String, Object>> e : a.get(u).entrySet()) {
				Month m = new Month();
				m.state = (String) e.getValue().get("shStatus");
				days(e.getValue().get("pre"), m.pre);
				days(e.getValue().get("sh"), m.sh);
				months.put(u + "|" + ym(e.getKey()), m);
			}
		Map<String, Map<String, Map<String, String[]>>> c = gson.fromJson(o.get("clocks"),
				new TypeToken<Map<String, Map<String, Map<String, String[]>>>>() {}.getType());
		for (String u : c.keySet())
			for (Map.Entry<String, Map<String, String[]>> e : c.get(u).entrySet())
				for (Map.Entry<String, String[]> d : e.getValue().entrySet())
					clocks.put(u + "|" + ym(e.getKey()) + "-" + d.getKey(), d.getValue());
		File[] up = new File(dir, "upload").listFiles();
		for (int i = 0; up != null && i < up.length; i++)
			files.put("/upload/" + up[i].getName(), Files.readAllBytes(up[i].toPath()));
	}

	@SuppressWarnings("unchecked")
	private static void days(Object seed, Map<Integer, String[]> into) {
		if (seed != null)
			for (Map.Entry<String, List<String>> d : ((Map<String, List<String>>) seed).entrySet())
				into.put(Integer.valueOf(d.getKey()), d.getValue().toArray(new String[0]));
	}

	private static String ym(String offset) {
		return YearMonth.now().plusMonths(Integer.parseInt(offset)).toString();
	}

	private synchronized void handle(Exchange ex) {
		try {
			route(ex);
		} catch (Exception e) {
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void route(Exchange ex) throws Exception {
		URI uri = ex.uri;
		if (uri.getHost() != null && uri.getPort() != socket.getLocalPort()) {
			return; // proxied request for another host: an empty 200 whose Date header is the answer
		}
		Map<String, String> p = new HashMap<String, String>();
		form(uri.getRawQuery(), p);
		Object[] file = null;
		if (ex.type != null && ex.type.startsWith("multipart/form-data")) file = multipart(ex.type, ex.body, p);
		else if (ex.type != null && ex.type.startsWith("application/json"))
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(ex.body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
				p.put(e.getKey(), e.getValue().getAsString());
		else form(new String(ex.body, StandardCharsets.UTF_8), p);
		String path = uri.getPath().replaceAll("/+", "/");
		String last = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/ioms/app/")) app(ex, path.substring(10), p, file);
		else if (path.startsWith("/ioms/appwpkq/")) onsite(ex, last, p);
		else if (path.startsWith("/php/")) php(ex, last, p);
		else if (path.startsWith("/kq/")) kq(ex, path.substring(4), last, p);
		else if (path.startsWith("/ioms/") && files.containsKey(path.substring(5))) {
			String n = path.toLowerCase();
			send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg",
					files.get(path.substring(5)));
		} else html(ex, 404, "未找到", "<p>" + path + "</p>");
	}

	private void app(Exchange ex, String op, Map<String, String> p, Object[] file) {
		if (op.equals("login")) {
			Map<String, String> u = user(p.get("loginName"));
			if (u == null || !u.get("passWord").equals(p.get("passWord"))) {
				json(ex, map("status", "0", "msg", "用户名或密码错误"));
				return;
			}
			Map<String, String> prof = new LinkedHashMap<String, String>(u);
			prof.remove("passWord");
			json(ex, map("status", "1", "msg", "登录成功", "user", prof));
		} else if (op.equals("getDynamicList")) {
			List<List<String>> all = new ArrayList<List<String>>(dynamics);
			Collections.sort(all, (x, y) -> y.get(4).compareTo(x.get(4)));
			int size = num(p.get("pageSize"), 10), from = (num(p.get("page"), 1) - 1) * size;
			List<Object> list = new ArrayList<Object>();
			for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
				List<String> d = all.get(i);
				list.add(map("dynamicId", d.get(0), "dynamicTitle", d.get(1), "dynamicIntro", d.get(2),
						"dynamicPic", d.get(3), "dynamicTime", d.get(4), "dynamicFrom", d.get(5)));
			}
			json(ex, map("status", "1", "msg", "", "dynamiclList", list));
		} else if (op.startsWith("dynamicDetail/")) {
			for (List<String> d : dynamics)
				if (d.get(0).equals(op.substring(14))) {
					html(ex, 200, d.get(1), "<h2>" + d.get(1) + "</h2><p>" + d.get(4) + " " + d.get(5)
							+ "</p><img src=\"/ioms" + d.get(3) + "\"/><p>" + d.get(2) + "</p>");
					return;
				}
			html(ex, 404, "未找到", "<p>没有这条动态</p>");
		} else if (pages.containsKey(op)) {
			html(ex, 200, op, pages.get(op));
		} else if (op.equals("getCarouselList")) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < carousel.size() && i < num(p.get("limit"), carousel.size()); i++)
				list.add(map("filePath", carousel.get(i)));
			json(ex, map("status", "1", "msg", "", "carouselList", list));
		} else if (op.equals("updateUserInfo") || op.equals("updateUserPhoto")) {
			Map<String, String> u = user(p.get("loginName"));
			if (u == null || !u.get("userInfoId").equals(p.get("userInfoId"))) {
				json(ex, map("status", "0", "msg", "用户不存在", "photoPath", ""));
			} else if (op.equals("updateUserPhoto")) {
				if (file == null) {
					json(ex, map("status", "0", "msg", "没有收到图片", "photoPath", ""));
					return;
				}
				String name = (String) file[0];
				String path = "/upload/photo_" + u.get("userInfoId") + "_" + (++uploads)
						+ (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
				files.put(path, (byte[]) file[1]);
				u.put("photo", path);
				json(ex, map("status", "1", "photoPath", path, "msg", "上传成功"));
			} else if (p.containsKey("newPassWord") && !u.get("passWord").equals(p.get("oldPassWord"))) {
				json(ex, map("status", "0", "msg", "原密码错误"));
			} else {
				boolean changed = false;
				for (String[] k : new String[][] { { "newPassWord", "passWord" }, { "phoneNumber", "phoneNumber" },
						{ "qq", "qq" }, { "mail", "mail" } })
					if (p.containsKey(k[0])) {
						u.put(k[1], p.get(k[0]));
						changed = true;
					}
				json(ex, changed ? map("status", "1", "msg", "修改成功") : map("status", "0", "msg", "没有要修改的内容"));
			}
		} else if (op.equals("getComAddressBookInfo")) {
			json(ex, map("status", "1", "msg", "", "comAddressBooks", comAddressBooks));
		} else if (op.equals("getUserMailInfo")) {
			String name = p.containsKey("name") ? p.get("name") : "";
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> u : users)
				if (u.get("userName").contains(name))
					list.add(map("user_name", u.get("userName"), "sex", u.get("sex"), "name", u.get("organzationName"),
							"phone_number", u.get("phoneNumber"), "QQ", u.get("qq"), "mail", u.get("mail"),
							"photo_path", u.get("photo")));
			json(ex, map("status", list.isEmpty() ? "0" : "1", "msg", list.isEmpty() ? "没有找到相关人员" : "",
					"userList", list));
		} else {
			html(ex, 404, "未找到", "<p>" + op + "</p>");
		}
	}

	/** Onsite attendance: day types per user and month, submitted for review as a whole month. */
	private void onsite(Exchange ex, String op, Map<String, String> p) {
		if (op.equals("JxTypeList")) {
			List<Object> list = new ArrayList<Object>();
			for (List<String> t : jxTypes)
				list.add(map("jxTypeId", t.get(0), "jxTypeName", t.get(1)));
			json(ex, map("status", "1", "msg", "", "jxTypes", list));
			return;
		}
		String user = p.get("username");
		int month = num(p.get("month"), 0), year = num(p.get("year"), 0);
		if (user(user) == null || month < 1 || month > 12 || year < 1) {
			json(ex, map("status", "0", "msg", "用户或日期错误"));
			return;
		}
		String key = user + "|" + YearMonth.of(year, month);
		Month m = months.containsKey(key) ? months.get(key) : new Month();
		boolean locked = "0".equals(m.state) || "1".equals(m.state);
		if (op.equals("thisInfoList")) {
			json(ex, map("status", "1", "msg", "", "shStatus", m.shStatus(), "listPre", byType(m.pre), "listSh", byType(m.sh)));
		} else if (op.equals("getDayInfo")) {
			int day = num(p.get("day"), 0);
			json(ex, map("status", "1", "msg", "", "mapPre", dayInfo(m.pre.get(day)), "mapSh", dayInfo(m.sh.get(day))));
		} else if (op.equals("AddDayTime")) {
			int day = num(p.get("day"), 0);
			if (locked) {
				json(ex, map("status", "0", "msg", "本月考勤已提交审核，不能修改"));
			} else if (day < 1 || day > YearMonth.of(year, month).lengthOfMonth() || typeName(p.get("jxTypeId")) == null) {
				json(ex, map("status", "0", "msg", "日期或考勤类型错误"));
			} else {
				m.pre.put(day, new String[] { p.get("jxTypeId"), p.get("startTime"), p.get("endTime") });
				months.put(key, m);
				json(ex, map("status", "1", "msg", "保存成功"));
			}
		} else if (op.equals("TimeUpate")) {
			if (locked || m.pre.isEmpty()) {
				json(ex, map("status", "0", "msg", locked ? "本月考勤已提交审核" : "本月没有考勤记录"));
			} else {
				m.state = "0";
				json(ex, map("status", "1", "msg", "提交成功"));
			}
		} else if (op.equals("thisTimeList")) {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<Integer, String[]> d : ("1".equals(m.state) ? m.sh : m.pre).entrySet())
				list.add(map("jxTypeName", typeName(d.getValue()[0]), "day", String.format("%02d", d.getKey()),
						"startTime", d.getValue()[1], "endTime", d.getValue()[2]));
			json(ex, map("status", "1", "msg", "", "shStatus", m.shStatus(), "list", list));
		} else {
			json(ex, map("status", "0", "msg", "未知请求"));
		}
	}

	/** The days of each type, as "3,4,12" in jxDays. */
	private List<Object> byType(Map<Integer, String[]> days) {
		Map<String, StringBuilder> by = new LinkedHashMap<String, StringBuilder>();
		for (Map.Entry<Integer, String[]> d : days.entrySet()) {
			StringBuilder sb = by.get(d.getValue()[0]);
			if (sb == null) by.put(d.getValue()[0], sb = new StringBuilder());
			sb.append(sb.length() > 0 ? "," : "").append(d.getKey());
		}
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, StringBuilder> e : by.entrySet())
			list.add(map("jxDays", e.getValue().toString(), "jxTypeId", e.getKey(), "jxTypeName", typeName(e.getKey())));
		return list;
	}

	private Map<String, Object> dayInfo(String[] d) {
		return d == null ? map() : map("jxTypeId", d[0], "jxTypeName", typeName(d[0]), "startTime", d[1], "endTime", d[2]);
	}

	private String typeName(String id) {
		for (List<String> t : jxTypes)
			if (t.get(0).equals(id)) return t.get(1);
		return null;
	}

	/** Notices and payslips, answered as XML whose info attributes are read by position. */
	private void php(Exchange ex, String op, Map<String, String> p) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><infos>");
		List<List<String>> all = new ArrayList<List<String>>(notices);
		Collections.sort(all, (x, y) -> y.get(2).compareTo(x.get(2)));
		if (op.equals("NoticeLast")) {
			if (!all.isEmpty()) info(xml, "id", all.get(0).get(0), "content", all.get(0).get(1), "time", all.get(0).get(2));
		} else if (op.equals("NoticeList.php")) {
			int from = num(p.get("limit"), 0) * PAGE_NOTICES;
			for (int i = Math.max(from, 0); i < all.size() && i < from + PAGE_NOTICES; i++)
				info(xml, "id", all.get(i).get(0), "content", all.get(i).get(1), "time", all.get(i).get(2));
		} else if (op.equals("Wage")) {
			Map<String, String> u = user(p.get("username"));
			int year = num(p.get("year"), 0), month = num(p.get("month"), 0);
			List<List<String>> rows = u == null || year < 1 || month < 1 || month > 12 ? null
					: wages.get(u.get("loginName") + "|" + YearMonth.of(year, month));
			if (rows != null && md5(u.get("passWord")).equals(p.get("password"))) {
				double net = 0;
				for (List<String> r : rows) net += Double.parseDouble(r.get(1));
				for (List<String> r : rows)
					info(xml, "wageFact", String.format("%.2f", net), "wageName", r.get(0), "wageMoney",
							String.format("%.2f", Double.parseDouble(r.get(1))));
			}
		} else {
			html(ex, 404, "未找到", "<p>" + op + "</p>");
			return;
		}
		send(ex, 200, "text/xml;charset=UTF-8", xml.append("</infos>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void info(StringBuilder xml, String... kv) {
		xml.append("<info");
		for (int i = 0; i < kv.length; i += 2)
			xml.append(' ').append(kv[i]).append("=\"").append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;")
					.replace("\"", "&quot;")).append('"');
		xml.append("/>");
	}

	/** Bluetooth attendance: beacons, and one check-in then one check-out per user and day. */
	private void kq(Exchange ex, String op, String last, Map<String, String> p) {
		String[] a = last.split(",");
		if (op.equals("blueInfo")) {
			List<Object> list = new ArrayList<Object>();
			for (List<String> b : beacons)
				list.add(map("btAdress", b.get(0), "uuId", b.get(1)));
			json(ex, map("blueTooth", list));
		} else if (op.startsWith("isclock/")) {
			boolean known = a.length == 2 && user(a[0]) != null && beacon(1, a[1]) != null;
			String[] r = known ? clocks.get(a[0] + "|" + LocalDate.now()) : null;
			String clock = !known ? "-1" : r != null && !r[1].isEmpty() ? "1" : "0";
			json(ex, map("isClock", clock, "startTime", r == null ? "" : r[0], "endTime", r == null ? "" : r[1],
					"type", r == null ? "0" : "1", "msg", known ? "" : "用户或考勤地点不存在"));
		} else if (op.equals("qiandao") || op.equals("qiandaoLixian")) {
			String user = p.get("userName");
			if (user(user) == null || beacon(0, p.get("uuidName")) == null) {
				json(ex, map("code", "1", "time", "", "msg", "用户或考勤地点不存在"));
				return;
			}
			if (op.equals("qiandao")) {
				String key = user + "|" + LocalDate.now(), now = LocalTime.now().format(HMS);
				String[] r = clocks.get(key);
				if (r != null && !r[1].isEmpty()) {
					json(ex, map("code", "1", "time", "", "msg", "今日已签退"));
					return;
				}
				if (r == null) clocks.put(key, new String[] { now, "" });
				else r[1] = now;
				json(ex, map("code", "0", "time", now, "msg", r == null ? "签到成功" : "签退成功"));
				return;
			}
			LocalDateTime t;
			try {
				t = LocalDateTime.parse(String.valueOf(p.get("Date")), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			} catch (Exception e) {
				json(ex, map("code", "1", "msg", "时间格式错误"));
				return;
			}
			int which = "签到".equals(p.get("Type")) ? 0 : "签退".equals(p.get("Type")) ? 1 : -1;
			if (which < 0) {
				json(ex, map("code", "1", "msg", "请选择签到或签退"));
				return;
			}
			String key = user + "|" + t.toLocalDate();
			if (!clocks.containsKey(key)) clocks.put(key, new String[] { "", "" });
			clocks.get(key)[which] = t.toLocalTime().format(HMS);
			json(ex, map("code", "0", "msg", "离线" + p.get("Type") + "已提交"));
		} else if (op.startsWith("history/") && a.length == 3) {
			List<Object> list = new ArrayList<Object>();
			String prefix = a[1] + "|" + a[0] + "-";
			for (Map.Entry<String, String[]> e : clocks.tailMap(prefix).entrySet()) {
				if (!e.getKey().startsWith(prefix)) break;
				String[] r = e.getValue();
				if (a[2].equals("0") && !r[0].isEmpty() && !r[1].isEmpty()) continue; // flag 0: incomplete days only
				list.add(map("clockDate", e.getKey().substring(e.getKey().indexOf('|') + 1), "startTime", r[0], "endTime", r[1]));
			}
			json(ex, map("successcode", list.isEmpty() ? "1" : "0", "jsonList", list));
		} else {
			json(ex, map("code", "1", "msg", "未知请求"));
		}
	}

	private List<String> beacon(int field, String value) {
		for (List<String> b : beacons)
			if (b.get(field).equals(value)) return b;
		return null;
	}

	private Map<String, String> user(String loginName) {
		for (Map<String, String> u : users)
			if (u.get("loginName").equals(loginName)) return u;
		return null;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Puts the text parts into p; returns the first file part as {filename, bytes}, or null. */
	private static Object[] multipart(String type, byte[] body, Map<String, String> p) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		Object[] file = null;
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !n.find() || n.start() > h) continue;
			String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
			if (f.find()) {
				if (file == null) file = new Object[] { f.group(1), data.getBytes(StandardCharsets.ISO_8859_1) };
			} else {
				p.put(n.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	private void json(Exchange ex, Object o) {
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static void html(Exchange ex, int code, String title, String body) {
		send(ex, code, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(Exchange ex, int code, String type, byte[] b) {
		ex.code = code;
		ex.replyType = type;
		ex.reply = b;
	}
}
