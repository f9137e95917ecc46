/*
 * Stand-in for the app's web back end (news, experts, data documents, accounts, messages), together with
 * the outside services it leans on: the SMS gateway (the code goes to this server's log), the payment page
 * and `checkPaid` (always unpaid; only a test's own markPaid call records a purchase), the app store (update
 * info from the seed; the apk is not a valid package) and the feedback box. The JDK's HttpServer with Gson,
 * seeded from seed.json beside this file, state in memory. The app reaches it through the HTTP proxy
 * setting (useAsProxy); it answers by host and path, in the JSON the app's parsers read.
 */
package com.eltario.unite.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {
	/**
	 * Name of the session cookie that login sets and that answer looks for in the Cookie header.
	 */
	private static final String SID = "UNITESID";
	private static final int PAGE = 10;
	private static final String API = "data.campus.example", CMS = "www.service.example", STORE = "www.appvendor.example";

	interface Route {
		Object answer(Req r) throws Exception;
	}

	/** One request: host, path, the query and form parameters merged, and the session's user id. */
	static class Req {
		/**
		 * setCookie is filled by login and sent as Set-Cookie only when the route's reply becomes
		 * JSON in answer; Raw replies never carry it.
		 */
		String method, host, path, user, sid, setCookie;
		final Map<String, String> params = new HashMap<>();

		/**
		 * Absent parameters read as "", so routes test isEmpty rather than null; values are
		 * trimmed.
		 */
		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		/**
		 * An absent or non-numeric value gives def; for example, page=abc gives 1.
		 */
		int n(String key, int def) {
			try {
				return Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A reply that is not JSON. */
	static class Raw {
		final int code;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Raw(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private final HttpServer http;
	private final AtomicInteger inFlight = new AtomicInteger();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Route> routes = new HashMap<>();
	private final Random random = new Random();
	private final byte[] png;
	private JsonObject seed;
	private final List<JsonObject> users = new ArrayList<>(), news = new ArrayList<>(), experts = new ArrayList<>(),
			expertNews = new ArrayList<>(), items = new ArrayList<>(), messages = new ArrayList<>(),
			purchases = new ArrayList<>(), favourites = new ArrayList<>(), follows = new ArrayList<>(),
			feedback = new ArrayList<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final List<String[]> nextReplies = new ArrayList<>();
	/**
	 * One counter serves users, experts, messages, favourites, follows and trades, so new ids
	 * never repeat across kinds.
	 */
	private int nextId = 9000;
	private volatile boolean rootRelativeScripts;

	private StubServer(int port) throws IOException {
		load();
		png = placeholderPng();
		routeAll();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		// Daemon threads, so a running server does not keep the JVM alive.
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Requests being answered now. */
	public int inFlight() {
		return inFlight.get();
	}

	/** Test-only: the last SMS code sent to this number. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Test-only: the next request whose path ends with this one gets this body (status 200); calls queue up. */
	public synchronized void replyNext(String path, String body) {
		nextReplies.add(new String[] { path, body });
	}

	/** Test-only: adds an expert to a category. */
	public synchronized void addExpert(String categoryId, String name) {
		JsonObject e = new JsonObject();
		e.addProperty("expert_id", String.valueOf(nextId++));
		e.addProperty("category_id", categoryId);
		e.addProperty("expert_name", name);
		e.addProperty("identify_date", "2026-12-01");
		experts.add(e);
	}

	/** Test-only: records a paid purchase of a data item by a user. */
	public synchronized void markPaid(String userid, String itemId) {
		JsonObject item = find(items, "article_id", itemId);
		JsonObject p = new JsonObject();
		p.addProperty("trade_id", "T" + (nextId++));
		p.addProperty("article_id", itemId);
		p.addProperty("user_id", userid);
		p.addProperty("fee", item == null ? "0" : s(item, "price"));
		p.addProperty("paytime", String.valueOf(System.currentTimeMillis() / 1000));
		purchases.add(p);
		log("purchase of " + itemId + " by " + userid + " marked paid");
	}

	/** Test-only: article pages name their script by a path from the site's root. */
	public void rootRelativeScripts(boolean on) {
		rootRelativeScripts = on;
	}

	/** Test-only: the next request to this path is answered with an error reply, not its data or file. */
	public void breakNext(String path) {
		replyNext(path, gson.toJson(fail("服务器繁忙")));
	}

	/** Points the JVM's HTTP proxy (what the app's clients use) at a server on this machine. */
	public static void useAsProxy(int port) {
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		log("listening on 127.0.0.1:" + server.port() + "; use it as the HTTP proxy");
	}

	private static void log(String text) {
		System.out.println("[StubServer] " + text);
	}

	// ---- seed ----

	private void load() throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
			seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		}
		fill(users, "users");
		fill(experts, "experts");
		fill(expertNews, "expertNews");
		fill(items, "data");
		fill(messages, "messages");
		long newest = epoch(seed.get("newsDate").getAsString());
		for (JsonElement e : seed.getAsJsonArray("newsCategories")) {
			JsonObject cat = e.getAsJsonObject();
			if (!cat.has("articles")) {
				continue;
			}
			int catid = cat.get("catid").getAsInt();
			JsonArray titles = cat.getAsJsonArray("articles");
			for (int i = 0; i < titles.size(); i++) {
				JsonObject a = new JsonObject();
				// Ids are catid*100 + index + 1, so catid 3's first article is "301". Times step
				// back 3 hours per article and 10 minutes per catid from newsDate.
				a.addProperty("id", String.valueOf(catid * 100 + i + 1));
				a.addProperty("catid", catid);
				a.addProperty("title", titles.get(i).getAsString());
				a.addProperty("catname", cat.get("catname").getAsString());
				a.addProperty("time", newest - i * 3 * 3600 - catid * 600);
				a.addProperty("banner", cat.getAsJsonArray("banner").contains(new JsonPrimitive(i)));
				a.addProperty("rec", cat.getAsJsonArray("rec").contains(new JsonPrimitive(i)));
				news.add(a);
			}
		}
		news.sort(Comparator.comparingLong((JsonObject a) -> a.get("time").getAsLong()).reversed());
	}

	private void fill(List<JsonObject> list, String key) {
		for (JsonElement e : seed.getAsJsonArray(key)) {
			list.add(e.getAsJsonObject());
		}
	}

	private static long epoch(String text) {
		// Text of ten characters or fewer is read as a date at midnight. Longer text is read as
		// date and time, with a space before the hour. Both use the machine's time zone.
		LocalDateTime t = text.length() <= 10 ? LocalDate.parse(text).atStartOfDay()
				: LocalDateTime.parse(text.replace(' ', 'T'));
		return t.atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(Object data) {
		return obj("status", "1", "message", "", "data", data);
	}

	private static Map<String, Object> fail(String message) {
		return obj("status", "0", "message", message);
	}

	/** One page of a list (page from 1; page -1 gives all). */
	private static <T> List<T> page(List<T> all, Req r, int size) {
		int page = r.n("page", 1);
		size = r.n("pagesize", size);
		if (page < 0) {
			return all;
		}
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** "count" of the whole list and "models" of the page. */
	private static <T> Map<String, Object> counted(List<T> all, List<?> models) {
		return obj("count", String.valueOf(all.size()), "models", models);
	}

	/** Ids as the app sends them: plain "1,2,3" or Base64 of that. */
	private static List<String> ids(String text) {
		if (!text.matches("[0-9, ]*")) {
			try {
				String decoded = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
				if (decoded.matches("[0-9, ]*")) {
					text = decoded;
				}
			} catch (IllegalArgumentException e) {
				// not Base64: taken as written
			}
		}
		List<String> out = new ArrayList<>();
		for (String id : text.split(",")) {
			if (!id.trim().isEmpty()) {
				out.add(id.trim());
			}
		}
		return out;
	}

	// ---- accounts ----

	private JsonObject user(String loginuser, String type, String countrycode) {
		for (JsonObject u : users) {
			// The condition is (type is email or the name has @). Email compares without case; a
			// mobile number must also match the country code, with empty meaning 86.
			if ("email".equals(type) || loginuser.contains("@") ? s(u, "email").equalsIgnoreCase(loginuser)
					: s(u, "mobile").equals(loginuser)
							&& (countrycode.isEmpty() ? "86" : countrycode).equals(s(u, "countrycode"))) {
				return u;
			}
		}
		return null;
	}

	private String realname(String userid) {
		JsonObject u = find(users, "userid", userid);
		if (u != null) {
			return s(u, "realname");
		}
		JsonObject e = find(experts, "expert_id", userid);
		return e == null ? "" : s(e, "expert_name");
	}

	private Map<String, Object> base(String userid) {
		JsonObject u = find(users, "userid", userid);
		return obj("userid", userid, "realname", realname(userid), "nickname", u == null ? "" : s(u, "nickname"),
				"avatar", "http://u1.pic.example/avatar/" + userid + ".png", "idcardcode", "",
				"birthday", u == null ? "" : s(u, "birthday"), "gender", u == null ? "" : s(u, "gender"));
	}

	private Object sendSms(Req r) {
		String mobile = r.p("mobile");
		if (!mobile.matches("[0-9]{5,15}")) {
			return fail("手机号格式有误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		String cc = r.p("countrycode").isEmpty() ? "86" : r.p("countrycode");
		log("SMS to +" + cc + " " + mobile + ": verification code " + code);
		return obj("status", "1", "message", "验证码已发送", "data",
				obj("mobile", mobile, "verifycode", "", "createdate", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	private boolean codeOk(Req r) {
		return !r.p("code").isEmpty() && r.p("code").equals(smsCodes.get(r.p("mobile")));
	}

	private Object register(Req r) {
		if (!codeOk(r)) {
			return fail("验证码错误");
		}
		if (user(r.p("mobile"), "mobile", r.p("countrycode")) != null) {
			return fail("此号码已注册过");
		}
		if (r.p("pwd").length() < 6 || r.p("name").isEmpty()) {
			return fail("昵称不能为空，密码不能少于6位");
		}
		JsonObject u = new JsonObject();
		u.addProperty("userid", String.valueOf(nextId++));
		u.addProperty("mobile", r.p("mobile"));
		u.addProperty("countrycode", r.p("countrycode").isEmpty() ? "86" : r.p("countrycode"));
		u.addProperty("email", "");
		u.addProperty("password", r.p("pwd"));
		u.addProperty("realname", r.p("name"));
		u.addProperty("nickname", r.p("name"));
		u.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
		users.add(u);
		smsCodes.remove(r.p("mobile"));
		return obj("status", "1", "message", "注册成功");
	}

	private Object reset(Req r) {
		JsonObject u = user(r.p("mobile"), "mobile", r.p("countrycode"));
		if (u == null) {
			return fail("此号码尚未注册");
		}
		if (!codeOk(r)) {
			return fail("验证码错误");
		}
		if (r.p("pwd").length() < 6) {
			return fail("密码不能少于6位");
		}
		u.addProperty("password", r.p("pwd"));
		smsCodes.remove(r.p("mobile"));
		return obj("status", "1", "message", "密码重置成功");
	}

	private Object login(Req r) {
		JsonObject u = user(r.p("loginuser"), r.p("type"), r.p("countrycode"));
		if (u == null && r.p("countrycode").isEmpty()) {
			// The app's re-login sends no country code (it stores none): 86 first, else the one
			// account with that mobile number.
			List<JsonObject> same = filter(users, o -> s(o, "mobile").equals(r.p("loginuser")));
			u = same.size() == 1 ? same.get(0) : null;
		}
		if (u == null || !s(u, "password").equals(r.p("pwd"))) {
			return fail("用户名或密码错误");
		}
		// Each login makes a new id; earlier ids stay in sessions and keep working.
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, s(u, "userid"));
		u.addProperty("lastlogintime", String.valueOf(System.currentTimeMillis() / 1000));
		r.setCookie = SID + "=" + sid + "; Path=/";
		return obj("status", "1", "message", "登录成功", "data", obj("sessionname", SID, "sessionid", sid));
	}

	private Object userInfo(Req r) {
		JsonObject u = find(users, "userid", r.user);
		Map<String, Object> login = obj("userid", r.user, "password", "", "mobile", s(u, "mobile"),
				"lastlogintime", s(u, "lastlogintime"), "lastloginip", "127.0.0.1", "email", s(u, "email"),
				"createtime", String.valueOf(epochOf(s(u, "createtime"))));
		return ok(obj("login", login, "base", base(r.user), "ext", ""));
	}

	// ---- news ----

	private Map<String, Object> newsRow(JsonObject a) {
		String id = s(a, "id");
		return obj("id", id, "catid", a.get("catid").getAsInt(), "title", s(a, "title"),
				"thumb", "http://u1.pic.example/news/" + id + ".png", "inputtime", s(a, "time"), "updatetime", s(a, "time"),
				"style", "");
	}

	private Object newsList(List<JsonObject> articles, Req r) {
		// The banner list takes every banner article of the list unpaged; only data_lists follows
		// page and pagesize.
		List<Map<String, Object>> banner = new ArrayList<>(), rows = new ArrayList<>();
		for (JsonObject a : filter(articles, a -> a.get("banner").getAsBoolean())) {
			Map<String, Object> row = newsRow(a);
			row.put("catid", s(a, "catid"));
			row.remove("updatetime");
			banner.add(row);
		}
		for (JsonObject a : page(articles, r, PAGE)) {
			rows.add(newsRow(a));
		}
		return obj("data_position", obj("data", banner), "data_lists", obj("data", rows));
	}

	/**
	 * With rootRelativeScripts on, the script src is a path from the root, so it resolves against
	 * whichever host served the page.
	 */
	private Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
				+ "<link rel=\"stylesheet\" href=\"http://www.service.example/statics/css/article.css\">"
				+ "<script src=\"" + (rootRelativeScripts ? "" : "http://www.service.example") + "/statics/js/article.js\"></script></head><body>"
				+ "<h1>" + title + "</h1>" + body + "</body></html>";
		return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private Raw article(String id) {
		JsonObject a = find(news, "id", id);
		if (a == null) {
			return new Raw(404, "text/html; charset=utf-8", "<html><body>文章不存在</body></html>".getBytes(StandardCharsets.UTF_8));
		}
		return page(s(a, "title"), "<p class=\"meta\">" + s(a, "catname") + "</p>"
				+ "<img src=\"http://u1.pic.example/news/" + id + "_1.png\"><p>" + s(a, "title") + "。</p>");
	}

	// ---- experts and data ----

	private Map<String, Object> expertRow(JsonObject e) {
		return obj("category_id", s(e, "category_id"), "description", s(e, "description"), "expert_id", s(e, "expert_id"),
				"expert_name", s(e, "expert_name"), "identify_date", String.valueOf(epoch(s(e, "identify_date"))),
				"identify_status", "1");
	}

	private Map<String, Object> item(JsonObject d) {
		String id = s(d, "article_id");
		return obj("article_id", id, "article_title", s(d, "article_title"), "category", s(d, "category"),
				"create_date", String.valueOf(epoch(s(d, "create_date"))), "description", s(d, "description"),
				"directory", s(d, "directory"), "discipline", s(d, "discipline"), "document_format", s(d, "document_format"),
				"download_num", s(d, "download_num"), "expert_id", s(d, "expert_id"), "expert_name", realname(s(d, "expert_id")),
				"file_id", id, "img_url", "http://u1.pic.example/data/cover/" + id + ".png", "ispreview", "1", "isverify", "1",
				"preview_num", "1", "price", s(d, "price"), "tag", s(d, "tag"), "view_num", s(d, "view_num"));
	}

	private List<Map<String, Object>> items(List<JsonObject> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (JsonObject d : list) {
			out.add(item(d));
		}
		return out;
	}

	private Object itemList(List<JsonObject> all, Req r) {
		return ok(counted(all, items(page(all, r, PAGE))));
	}

	private Object search(Req r) {
		String keyword = r.p("keyword").toLowerCase();
		List<JsonObject> found = filter(items, d -> (keyword.isEmpty()
				|| (s(d, "article_title") + s(d, "description") + s(d, "tag") + realname(s(d, "expert_id"))).toLowerCase().contains(keyword))
				&& (r.p("xk").isEmpty() || r.p("xk").equals(s(d, "discipline")))
				&& (r.p("category").isEmpty() || r.p("category").equals(s(d, "category")))
				&& (r.p("df").isEmpty() || r.p("df").equalsIgnoreCase(s(d, "document_format"))));
		// orderby is clamped to 0..4 and defaults to 1; 0 and 1 both sort by view_num, and
		// orderby=9 sorts by create_date. An asc of "0" or "desc" gives descending order; anything
		// else gives ascending.
		String key = new String[] { "view_num", "view_num", "download_num", "price", "create_date" }[Math.max(0, Math.min(4, r.n("orderby", 1)))];
		Comparator<JsonObject> order = key.equals("create_date") ? Comparator.comparingLong(d -> epoch(s(d, key)))
				: Comparator.comparingDouble(d -> Double.parseDouble(s(d, key)));
		found.sort("0".equals(r.p("asc")) || "desc".equalsIgnoreCase(r.p("asc")) ? order.reversed() : order);
		return itemList(found, r);
	}

	/** The offline reader's page files, 1.json … n.json in GB2312: the title and description, then the contents. */
	private Raw zip(JsonObject d) throws IOException {
		List<String> pages = new ArrayList<>();
		pages.add(s(d, "article_title") + "\n" + s(d, "description"));
		Collections.addAll(pages, s(d, "directory").split("\\|"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < pages.size(); i++) {
				List<Object> parags = new ArrayList<>();
				String[] lines = pages.get(i).split("\n");
				for (int j = 0; j < lines.length; j++) {
					// Each line of a page becomes one paragraph, placed 40 units lower than the
					// one before.
					parags.add(obj("index", String.valueOf(j + 1), "t", "1", "c", lines[j], "o", "",
							"cc", obj("ix", "0", "iy", String.valueOf(j * 40), "iw", "0", "ih", "0")));
				}
				zip.putNextEntry(new ZipEntry((i + 1) + ".json"));
				zip.write(gson.toJson(obj("page", String.valueOf(i + 1), "parags", parags)).getBytes(Charset.forName("GB2312")));
				zip.closeEntry();
			}
		}
		return new Raw(200, "application/zip", bytes.toByteArray());
	}

	private Object download(Req r) throws IOException {
		JsonObject d = find(items, "article_id", r.p("id"));
		if (d == null) {
			return new Raw(404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8));
		}
		// A price of "0" is free. Any other price needs a recorded purchase by the session's user,
		// so a caller without a session gets 403. download_num rises only when the zip is sent.
		if (!"0".equals(s(d, "price")) && !paid(r.user, r.p("id"))) {
			return new Raw(403, "text/plain", "not paid".getBytes(StandardCharsets.UTF_8));
		}
		d.addProperty("download_num", String.valueOf(Integer.parseInt(s(d, "download_num")) + 1));
		return zip(d);
	}

	private boolean paid(String userid, String itemId) {
		return userid != null && !filter(purchases, p -> s(p, "user_id").equals(userid) && s(p, "article_id").equals(itemId)).isEmpty();
	}

	private Object payHistory(Req r) {
		long from = r.p("btime").isEmpty() ? 0 : Long.parseLong(r.p("btime"));
		// One day is added to etime so purchases during the end day count; the range is from ≤ t <
		// to.
		long to = r.p("etime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("etime")) + 86400;
		// isexpert=1 lists sales of the user's own items, otherwise the user's purchases. The list
		// is then reversed so the latest recorded comes first.
		boolean income = "1".equals(r.p("isexpert"));
		List<JsonObject> list = filter(purchases, p -> {
			JsonObject d = find(items, "article_id", s(p, "article_id"));
			long t = Long.parseLong(s(p, "paytime"));
			return (income ? d != null && r.user.equals(s(d, "expert_id")) : r.user.equals(s(p, "user_id")))
					&& t >= from && t < to;
		});
		Collections.reverse(list);
		List<Object> rows = new ArrayList<>();
		for (JsonObject p : page(list, r, PAGE)) {
			rows.add(obj("trade_id", s(p, "trade_id"), "article_id", s(p, "article_id"), "creattime", s(p, "paytime"),
					"fee", s(p, "fee"), "paystatus", "1", "paytime", s(p, "paytime"), "paytype", "alipay", "user_id", s(p, "user_id")));
		}
		return obj("status", "1", "message", "", "data", obj("count", String.valueOf(list.size()), "models", rows));
	}

	private Object favouriteAdd(Req r) {
		JsonObject d = find(items, "article_id", r.p("object_id"));
		if (d == null) {
			return fail("数据不存在");
		}
		if (!filter(favourites, f -> s(f, "user_id").equals(r.user) && s(f, "object_id").equals(r.p("object_id"))).isEmpty()) {
			return fail("您已收藏过该数据");
		}
		JsonObject f = new JsonObject();
		f.addProperty("favorite_id", String.valueOf(nextId++));
		f.addProperty("user_id", r.user);
		f.addProperty("object_type", r.p("object_type").isEmpty() ? "0" : r.p("object_type"));
		f.addProperty("object_id", r.p("object_id"));
		f.addProperty("create_date", String.valueOf(System.currentTimeMillis() / 1000));
		favourites.add(f);
		return obj("status", "1", "message", "收藏成功");
	}

	private Object favouriteList(Req r) {
		List<JsonObject> mine = filter(favourites, f -> s(f, "user_id").equals(r.user));
		Collections.reverse(mine);
		List<Object> rows = new ArrayList<>();
		for (JsonObject f : page(mine, r, PAGE)) {
			Map<String, Object> d = item(find(items, "article_id", s(f, "object_id")));
			Map<String, Object> row = obj("favorite_id", s(f, "favorite_id"), "user_id", s(f, "user_id"),
					"object_type", s(f, "object_type"), "object_id", s(f, "object_id"), "create_date", s(f, "create_date"),
					"article_title", d.get("article_title"), "article_img", d.get("img_url"), "article_author", d.get("expert_name"));
			rows.add(row);
		}
		return ok(counted(mine, rows));
	}

	private Object follow(Req r, boolean on) {
		String fuid = r.p("fuid");
		List<JsonObject> mine = filter(follows, f -> s(f, "uid").equals(r.user) && s(f, "fuid").equals(fuid));
		// Fails when following someone already followed, or when cancelling a follow that does not
		// exist.
		if (on == !mine.isEmpty()) {
			return fail(on ? "已关注" : "未关注");
		}
		if (!on) {
			follows.removeAll(mine);
			return obj("status", "1", "message", "已取消关注");
		}
		if (find(experts, "expert_id", fuid) == null) {
			return fail("专家不存在");
		}
		JsonObject f = new JsonObject();
		f.addProperty("gid", String.valueOf(nextId++));
		f.addProperty("uid", r.user);
		f.addProperty("fuid", fuid);
		f.addProperty("fusername", realname(fuid));
		f.addProperty("create_date", String.valueOf(System.currentTimeMillis() / 1000));
		follows.add(f);
		return obj("status", "1", "message", "关注成功");
	}

	private Map<String, Object> messageRow(JsonObject m, Map<String, Object> extra) {
		Map<String, Object> row = obj("message_id", s(m, "message_id"), "send_userid", s(m, "send_userid"),
				"send_username", realname(s(m, "send_userid")), "receive_userid", s(m, "receive_userid"),
				"content", s(m, "content"), "create_date", String.valueOf(epochOf(s(m, "create_date"))));
		row.putAll(extra);
		return row;
	}

	private static long epochOf(String text) {
		return text.contains("-") ? epoch(text) : Long.parseLong(text);
	}

	private Object myMessages(Req r) {
		List<JsonObject> mine = filter(messages, m -> r.user.equals(s(m, "send_userid")) || r.user.equals(s(m, "receive_userid")));
		mine.sort(Comparator.comparingLong((JsonObject m) -> epochOf(s(m, "create_date"))).reversed());
		List<Object> models = new ArrayList<>(), feedbacks = new ArrayList<>();
		for (JsonObject m : page(mine, r, PAGE)) {
			models.add(messageRow(m, obj()));
			List<Object> replies = new ArrayList<>();
			for (JsonElement e : m.getAsJsonArray("replies")) {
				JsonObject reply = e.getAsJsonObject();
				replies.add(obj("send_userid", s(reply, "send_userid"), "send_username", realname(s(reply, "send_userid")),
						"content", s(reply, "content"), "create_date", String.valueOf(epochOf(s(reply, "create_date")))));
			}
			feedbacks.add(obj("messageid", s(m, "message_id"), "messages", replies));
		}
		return ok(obj("count", String.valueOf(mine.size()), "models", models, "feedbacks", feedbacks));
	}

	private Object leaveMessage(Req r, boolean reply) {
		if (r.p("message").isEmpty()) {
			return fail("留言内容不能为空");
		}
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject m;
		// Only the original message's sender or receiver may reply. The reply joins that message's
		// replies and no new message is made.
		if (reply) {
			m = find(messages, "message_id", r.p("messageid"));
			if (m == null || !(r.user.equals(s(m, "send_userid")) || r.user.equals(s(m, "receive_userid")))) {
				return fail("留言不存在");
			}
			JsonObject fb = new JsonObject();
			fb.addProperty("send_userid", r.user);
			fb.addProperty("content", r.p("message"));
			fb.addProperty("create_date", now);
			m.getAsJsonArray("replies").add(fb);
		} else {
			if (find(experts, "expert_id", r.p("recuserid")) == null) {
				return fail("专家不存在");
			}
			m = new JsonObject();
			m.addProperty("message_id", String.valueOf(nextId++));
			m.addProperty("send_userid", r.user);
			m.addProperty("receive_userid", r.p("recuserid"));
			m.addProperty("content", r.p("message"));
			m.addProperty("create_date", now);
			m.add("replies", new JsonArray());
			messages.add(m);
		}
		return obj("status", "1", "message", reply ? "回复成功" : "留言成功", "data", obj("content", r.p("message"),
				"create_date", now, "feedback_message_id", reply ? s(m, "message_id") : "0", "isdelete", "0", "isread", "0",
				"receive_userid", s(m, "receive_userid"), "message_id", s(m, "message_id")));
	}

	// ---- routes ----

	/** Calls that need a logged-in user answer errorcode "00001" without a session. */
	private void route(boolean login, Route route, String... paths) {
		for (String path : paths) {
			routes.put(path.toLowerCase(), login ? r -> r.user == null
					? obj("status", "0", "errorcode", "00001", "message", "请先登录") : route.answer(r) : route);
		}
	}

	private void routeAll() {
		route(false, r -> user(r.p("loginuser"), r.p("type"), r.p("countrycode")) != null
				? obj("status", "1", "message", "该账号已注册") : obj("status", "0"), API + "/api/user/check");
		route(false, this::sendSms, API + "/api/user/smsCode");
		route(false, this::register, API + "/api/user/register");
		route(false, this::reset, API + "/api/user/resetPwd");
		route(false, this::login, API + "/api/user/login");
		route(true, this::userInfo, API + "/api/user/info");
		route(false, r -> obj("status", "1", "message", "", "data",
				find(experts, "expert_id", r.p("user_id")) != null && find(users, "userid", r.p("user_id")) != null), API + "/api/user/isExpert");
		route(false, r -> {
			List<Object> list = new ArrayList<>();
			for (String id : ids(r.p("ids"))) {
				if (find(users, "userid", id) != null || find(experts, "expert_id", id) != null) {
					list.add(base(id));
				}
			}
			return ok(list);
		}, API + "/api/user/infos");
		Route categories = r -> {
			List<Object> list = new ArrayList<>();
			for (JsonElement e : seed.getAsJsonArray("newsCategories")) {
				JsonObject c = e.getAsJsonObject();
				list.add(obj("catname", s(c, "catname"), "catid", s(c, "catid"), "posid", s(c, "posid"),
						"requesturl", "0".equals(s(c, "catid")) ? "http://www.service.example/recommend/lists"
						: "http://www.service.example/index.php?m=content&c=app_v2&a=lists_position&thumb_cat=1&catid=" + s(c, "catid")));
			}
			return obj("status", true, "message", "", "data", list);
		};
		route(false, r -> newsList(filter(news, a -> a.get("rec").getAsBoolean()), r), CMS + "/recommend/lists");
		route(false, r -> article(r.path.substring(r.path.lastIndexOf('/') + 1)), CMS + "/recommend/redirect");
		route(false, r -> "show".equals(r.p("a")) ? article(r.p("id")) : "category".equals(r.p("a")) ? categories.answer(r)
				: newsList(filter(news, a -> s(a, "catid").equals(r.p("catid"))), r), CMS + "/index.php");
		route(false, r -> {
			List<Object> list = new ArrayList<>();
			for (JsonElement e : seed.getAsJsonArray("expertCategories")) {
				JsonObject c = e.getAsJsonObject();
				list.add(obj("category_id", s(c, "category_id"), "category_name", s(c, "category_name"), "is_show", "1",
						"parent_id", "0", "type", "1"));
			}
			return ok(list);
		}, API + "/api/expert/categoryList");
		route(false, r -> {
			List<JsonObject> all = filter(experts, e -> r.p("category").isEmpty() || r.p("category").equals(s(e, "category_id")));
			List<Object> rows = new ArrayList<>();
			for (JsonObject e : page(all, r, 24)) {
				rows.add(expertRow(e));
			}
			Map<String, Object> data = counted(all, rows);
			if (all.isEmpty()) {
				data.remove("models"); // ProfessorListModel reads a list without "models" as empty
			}
			return ok(data);
		}, API + "/api/expert/list");
		route(false, r -> {
			JsonObject e = find(experts, "expert_id", r.p("expert_id"));
			if (e == null) {
				return fail("专家不存在");
			}
			e.addProperty("view_num", String.valueOf(Integer.parseInt(s(e, "view_num")) + 1));
			Map<String, Object> m = expertRow(e);
			m.keySet().retainAll(java.util.Arrays.asList("category_id", "description", "expert_id", "expert_name"));
			for (String k : new String[] { "country", "nation", "birthland", "profession", "school", "view_num" }) {
				m.put(k, s(e, k));
			}
			m.put("article_num", String.valueOf(filter(items, d -> s(d, "expert_id").equals(s(e, "expert_id"))).size()));
			return ok(obj("count", "1", "models", m));
		}, API + "/api/expert/info");
		route(false, r -> {
			List<JsonObject> all = filter(expertNews, n -> s(n, "expert_id").equals(r.p("expert_id")));
			List<Object> rows = new ArrayList<>();
			for (JsonObject n : page(all, r, PAGE)) {
				rows.add(obj("news_id", s(n, "news_id"), "expert_id", s(n, "expert_id"), "title", s(n, "title"),
						"description", s(n, "title"), "tag", s(n, "tag"), "status", "1",
						"creattime", String.valueOf(epoch(s(n, "creattime"))), "img_url", "n" + s(n, "news_id") + ".png"));
			}
			return ok(counted(all, rows));
		}, API + "/api/expert/newsList");
		route(false, r -> {
			JsonObject n = find(expertNews, "news_id", r.p("news_id").isEmpty() ? r.path.substring(r.path.lastIndexOf('/') + 1) : r.p("news_id"));
			return n == null ? new Raw(404, "text/html", new byte[0]) : page(s(n, "title"), "<p class=\"meta\">"
					+ realname(s(n, "expert_id")) + " · " + s(n, "tag") + "</p><img src=\"http://u1.pic.example/data/"
					+ s(n, "expert_id") + "/n" + s(n, "news_id") + ".png\"><p>" + s(n, "title") + "。</p>");
		}, API + "/api/expert/newsDetail/id");
		route(false, r -> itemList(filter(items, d -> s(d, "expert_id").equals(r.p("expert_id"))
				&& ("-1".equals(r.p("category")) || r.p("category").isEmpty() || r.p("category").equals(s(d, "category")))), r),
				API + "/api/expert/works");
		route(false, r -> {
			List<Object> rows = new ArrayList<>();
			for (String id : ids(r.p("ids"))) {
				JsonObject e = find(experts, "expert_id", id);
				if (e != null) {
					rows.add(obj("expert_id", id, "expert_name", s(e, "expert_name")));
				}
			}
			return ok(obj("models", rows));
		}, API + "/api/expert/names");
		route(true, r -> follow(r, true), API + "/api/follow/add");
		route(true, r -> follow(r, false), API + "/api/follow/cancel");
		route(false, r -> ok(obj("relation_status", r.user != null
				&& !filter(follows, f -> s(f, "uid").equals(r.user) && s(f, "fuid").equals(r.p("fuid"))).isEmpty())),
				API + "/api/follow/status");
		route(true, r -> {
			List<JsonObject> mine = filter(follows, f -> s(f, "uid").equals(r.user));
			return obj("status", "1", "message", "", "data", counted(mine, page(mine, r, PAGE)));
		}, API + "/api/follow/list");
		route(true, r -> leaveMessage(r, false), API + "/api/message/send");
		route(true, r -> leaveMessage(r, true), API + "/api/message/reply");
		route(true, this::myMessages, API + "/api/message/list");
		route(false, r -> ok(obj("\u5b66\u79d1", seed.get("subjects"), "\u6570\u636e\u5206\u7c7b", seed.get("dataCategories"),
				"\u6587\u4ef6\u683c\u5f0f", seed.get("formats"))), API + "/api/article/category");
		route(false, r -> itemList(filter(items, d -> r.p("xk").isEmpty() || r.p("xk").equals(s(d, "discipline"))), r),
				API + "/api/article/list");
		route(false, this::search, API + "/api/article/search");
		route(false, r -> {
			JsonObject d = find(items, "article_id", r.p("id"));
			if (d == null) {
				return fail("数据不存在");
			}
			d.addProperty("view_num", String.valueOf(Integer.parseInt(s(d, "view_num")) + 1));
			return ok(item(d));
		}, API + "/api/article/detail");
		route(false, r -> {
			List<JsonObject> found = new ArrayList<>();
			for (String id : ids(r.p("ids"))) {
				JsonObject d = find(items, "article_id", id);
				if (d != null && !found.contains(d)) {
					found.add(d);
				}
			}
			return ok(obj("count", String.valueOf(found.size()), "models", items(found)));
		}, API + "/api/article/listByIds");
		route(false, this::download, API + "/api/article/download");
		route(true, r -> {
			List<JsonObject> all = filter(items, d -> s(d, "expert_id").equals(r.user));
			List<Object> rows = new ArrayList<>();
			for (JsonObject d : all) {
				Map<String, Object> m = item(d);
				rows.add(obj("article_id", m.get("article_id"), "img_url", m.get("img_url"), "article_title",
						m.get("article_title"), "create_date", m.get("create_date"), "price", m.get("price")));
			}
			return ok(obj("count", String.valueOf(all.size()), "models", rows));
		}, API + "/api/expert/myWorks");
		route(true, this::favouriteAdd, API + "/api/favorite/add");
		route(true, r -> favourites.removeIf(f -> s(f, "favorite_id").equals(r.p("id")) && s(f, "user_id").equals(r.user))
				? obj("status", "1", "message", "删除成功") : fail("收藏不存在"), API + "/api/favorite/delete");
		route(true, this::favouriteList, API + "/api/favorite/list");
		route(true, this::payHistory, API + "/api/pay/history");
		route(true, r -> ok(paid(r.user, r.p("articleid")) ? "1" : "0"), API + "/api/pay/checkPaid");
		route(false, r -> page("支付", "<p>订单：" + r.p("subject") + "，金额 " + (r.n("fee", 0) / 100.0)
				+ " 元</p><p class=\"notice\">支付暂不可用，请稍后再试。</p>"), API + "/api/pay/page");
		route(false, r -> ok(seed.get("app")), STORE + "/app/update");
		route(false, r -> {
			if (r.p("title").isEmpty() || r.p("content").isEmpty()) {
				return fail("标题和内容不能为空");
			}
			JsonObject f = new JsonObject();
			for (String k : new String[] { "title", "content", "email", "source" }) {
				f.addProperty(k, r.p(k));
			}
			feedback.add(f);
			log("feedback from " + r.p("email") + ": " + r.p("title") + " / " + r.p("content"));
			return obj("status", "1", "message", "感谢您的反馈，我们会尽快处理");
		}, CMS + "/feedBack/appSubmit");
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		// Counted until the body is written, and decremented in finally, so tests can wait for
		// zero.
		inFlight.incrementAndGet();
		try {
			Raw out;
			try {
				out = answer(ex);
			} catch (Exception e) {
				e.printStackTrace();
				out = new Raw(500, "application/json; charset=utf-8", gson.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
			}
			ex.getResponseHeaders().set("Content-Type", out.type);
			for (Map.Entry<String, String> h : out.headers.entrySet()) {
				ex.getResponseHeaders().add(h.getKey(), h.getValue());
			}
			// A length of -1 tells HttpServer there is no body.
			ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out.body);
			}
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private Raw answer(HttpExchange ex) throws Exception {
		Req r = new Req();
		URI uri = ex.getRequestURI();
		r.method = ex.getRequestMethod();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "localhost" : host.replaceAll(":\\d+$", "");
		r.path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		parse(uri.getRawQuery(), r.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		// The body is read as ISO-8859-1 so each byte stays one char, and parse's UTF-8 decoding
		// turns the escapes into text. Body values replace query values of the same name; other
		// content types are not read.
		if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
			parse(new String(body, StandardCharsets.ISO_8859_1), r.params);
		}
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		for (String c : cookies == null ? new String[0] : cookies.split(";\\s*")) {
			if (c.startsWith(SID + "=")) {
				r.sid = c.substring(SID.length() + 1);
			}
		}
		String lower = r.path.toLowerCase();
		// Image, CSS, JS and apk paths are answered before sessions, queued replies and routes are
		// looked at.
		if (lower.matches(".*\\.(png|jpe?g|gif)$") || lower.contains("/width/") || lower.startsWith("/data/")) {
			return new Raw(200, "image/png", png);
		}
		if (lower.endsWith(".css") || lower.endsWith(".js")) {
			String text = lower.endsWith(".css") ? "body{font-family:sans-serif;margin:12px;color:#333}h1{font-size:20px}img{max-width:100%}"
					: "document.addEventListener('DOMContentLoaded',function(){document.body.className='ready';});";
			return new Raw(200, lower.endsWith(".css") ? "text/css" : "application/javascript", text.getBytes(StandardCharsets.UTF_8));
		}
		if (lower.endsWith(".apk")) {
			return new Raw(200, "application/vnd.android.package-archive",
					"This is the app store stand-in's download: not a valid Android package.".getBytes(StandardCharsets.UTF_8));
		}
		Route route;
		Object reply;
		// The shared lists and maps are read and changed only inside this lock; JSON writing
		// happens after it.
		synchronized (this) {
			r.user = r.sid == null ? null : sessions.get(r.sid);
			for (String[] next : nextReplies) {
				// The method returns right after the removal, so the list is not iterated again
				// once it changes.
				if (r.path.endsWith(next[0]) && nextReplies.remove(next)) {
					return new Raw(200, "application/json; charset=utf-8", next[1].getBytes(StandardCharsets.UTF_8));
				}
			}
			String key = (r.host + r.path).toLowerCase();
			route = routes.get(key.replaceAll("/+$", ""));
			if (route == null && key.matches(".*/[0-9]+/?$")) {
				route = routes.get(key.replaceAll("/[0-9]+/?$", ""));
			}
			if (route == null) {
				log("no route for " + r.method + " http://" + r.host + r.path);
				return new Raw(404, "application/json; charset=utf-8", gson.toJson(fail("not found")).getBytes(StandardCharsets.UTF_8));
			}
			reply = route.answer(r);
		}
		if (reply instanceof Raw) {
			return (Raw) reply;
		}
		Raw out = new Raw(200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		if (r.setCookie != null) {
			out.headers.put("Set-Cookie", r.setCookie);
		}
		return out;
	}

	private static void parse(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			// A pair without "=" gets an empty value; a later pair with the same name wins.
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] placeholderPng() throws IOException {
		BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x6FA8DC));
		g.fillRect(0, 0, 96, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
