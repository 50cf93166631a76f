package com.caltaro.mother.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's own HTTP server, which cannot be had. It answers the calls the parent
 * app makes under /service/ with replies computed from an in-memory state; it commands no phone
 * (no push reaches any child device). The state is filled from a JSON seed file at start and is
 * lost at stop.
 *
 * Replies are {"result":1|0,"data":...}, except fileupload.do ("result" is the string "1") and
 * filedownload.do and download/NAME (raw bytes, 404 when unknown).
 */
public class ServerStandIn {

	/** A family member, with the fields of model/User plus password and family (never sent). */
	public static class User {
		public String userkey, usercode, alias, headimg = "", cellphone;
		public int online, phonelimit, ref, id;
		public Location loc;
		public String password, pushid;
		public int family;
	}

	/** Fields as in model/Location. */
	public static class Location {
		public float A, AC, D, V, Z;
		public String ADCODE, ADDRESS, CITY, CITYCODE, KEY;
		public int LT;
		public long T1, T2;
		public double X, Y;
	}

	/** Fields as in model/AppInfo; changed is when it was created or its type last set. */
	public static class App {
		public int id;
		public String appname, icon, remark, createuser, packetname;
		public long createdt, codesize;
		public int type;
		public transient long changed;
	}

	/** Fields as in model/ControlInfo, plus who sent it, when it arrived and its text. */
	public static class Control {
		public String usercode, from, text;
		public long fdt, edt, dt;
		public int status;
	}

	/** Fields as in model/JMessage. */
	public static class Msg {
		public long dt, validtm;
		public String from, to, data;
		public int type;
	}

	public static class Feedback {
		public String usercode, title, remark, type;
		public long dt;
	}

	public static class StoredFile {
		public int type;
		public String base64;
		public byte[] bytes;
	}

	public static class Version {
		public int versionCode;
		public String versionName, path;
	}

	/** Everything the server knows; read it under the server's lock (synchronized on the server). */
	public static class State {
		public List<User> users = new ArrayList<>();
		public List<App> apps = new ArrayList<>();
		public List<Control> controls = new ArrayList<>();
		public Map<Integer, List<Msg>> messages = new LinkedHashMap<>();
		public List<Feedback> feedback = new ArrayList<>();
		public Map<String, StoredFile> files = new LinkedHashMap<>();
		public Map<String, String> codes = new LinkedHashMap<>();
		public Version version;
	}

	private static final int MSG_STATUS_CONTROL = 12;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final State state;
	private HttpServer server;
	private ExecutorService executor;

	private ServerStandIn(State state) {
		this.state = state;
	}

	public static ServerStandIn start(int port, String seedPath) throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
		State st = new Gson().fromJson(seed, State.class);
		for (App a : st.apps)
			a.changed = a.createdt;
		for (StoredFile f : st.files.values())
			if (f.bytes == null && f.base64 != null)
				f.bytes = Base64.getDecoder().decode(f.base64);
		ServerStandIn s = new ServerStandIn(st);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.executor = Executors.newFixedThreadPool(4);
		s.server.setExecutor(s.executor);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The port really bound (useful when started with port 0). */
	public int port() {
		return server.getAddress().getPort();
	}

	/** The live state; synchronize on this server while reading it during requests. */
	public synchronized State state() {
		return state;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
		ServerStandIn s = start(port, seed);
		System.out.println("ServerStandIn listening on http://127.0.0.1:" + s.port() + "/service/");
	}

	// ---- HTTP plumbing ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			boolean upload = path.equals("/service/fileupload.do");
			if (!upload && (ct == null || ct.contains("x-www-form-urlencoded")))
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			if (upload) {
				String key = newKey();
				StoredFile f = new StoredFile();
				f.type = toInt(p.get("type"), 0);
				f.bytes = body;
				state.files.put(key, f);
				JsonObject o = new JsonObject();
				o.addProperty("result", "1");
				o.addProperty("data", key);
				send(ex, 200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/service/filedownload.do") || path.startsWith("/service/download/")) {
				// download/NAME serves file NAME of type 1 (app packages) under a URL ending in its name
				boolean named = path.startsWith("/service/download/");
				StoredFile f = state.files.get(named ? path.substring(18) : p.get("key"));
				if (f == null || f.type != (named ? 1 : toInt(p.get("type"), -1)))
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/octet-stream", f.bytes);
			} else {
				JsonObject o = path.startsWith("/service/") ? call(path.substring(9), p, ex) : fail("unknown path");
				send(ex, 200, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		o.add("data", data);
		return o;
	}

	private static JsonObject ok(String data) {
		return ok(new JsonPrimitive(data));
	}

	private static JsonObject fail(String why) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("data", why);
		return o;
	}

	// ---- the calls ----

	private JsonObject call(String op, Map<String, String> p, HttpExchange ex) {
		switch (op) {
		case "user/login.do":
			return login(p);
		case "user/check.do": {
			User u = account(p.get("phone"));
			return u == null ? fail("no account") : ok(u.usercode);
		}
		case "user/verifycode.do": {
			String phone = p.get("cellphone");
			if (empty(phone))
				return fail("no cellphone");
			String code = String.format("%06d", random.nextInt(1000000));
			state.codes.put(phone, code); // sent to the phone by text message, not in the reply
			return ok("");
		}
		case "user/resetpass.do": {
			String phone = p.get("cellphone");
			User u = empty(phone) ? byKey(p.get("key")) : account(phone);
			if (u == null || empty(p.get("newpassword")))
				return fail("no account");
			u.password = p.get("newpassword");
			return ok("");
		}
		case "msg/count.do": {
			User u = byKey(p.get("key"));
			if (u == null && !empty(p.get("key")))
				return fail("invalid key");
			long fdt = toLong(p.get("fdt"), 0);
			int n = 0;
			for (Map.Entry<Integer, List<Msg>> e : state.messages.entrySet())
				if (u == null || e.getKey() == u.family)
					for (Msg m : e.getValue())
						if (m.dt > fdt)
							n++;
			return ok(new JsonPrimitive(n));
		}
		}
		User me = byKey(p.get("key"));
		if (me == null)
			return fail("invalid key");
		switch (op) {
		case "user/userinfo.do":
			return ok(userJson(me));
		case "user/usergroup.do": {
			List<User> fam = family(me.family);
			fam.sort(Comparator.comparingInt(u -> u.ref == 0 ? 0 : 1));
			JsonArray a = new JsonArray();
			for (User u : fam)
				a.add(userJson(u));
			return ok(a);
		}
		case "user/update.do":
			if (p.get("alias") != null)
				me.alias = p.get("alias");
			if (!empty(p.get("headerimg")))
				me.headimg = p.get("headerimg");
			return ok(userJson(me));
		case "user/logout.do":
			me.online = 0;
			me.userkey = newKey();
			return ok("");
		case "user/online.do":
			me.online = 1;
			if (p.get("pushid") != null)
				me.pushid = p.get("pushid");
			return ok("");
		case "user/destroy.do": {
			int fam = me.family;
			for (User u : family(fam))
				removeUser(u);
			state.messages.remove(fam);
			return ok("");
		}
		case "user/del.do": {
			User u = member(me, p.get("usercode"));
			if (u == null || u == me)
				return fail("no such member");
			removeUser(u);
			return ok("");
		}
		case "app/download.do": {
			User child = member(me, p.get("usercode"));
			if (child == null)
				return fail("no such member");
			long lastdt = toLong(p.get("lastdt"), 0);
			JsonArray a = new JsonArray();
			for (App app : state.apps)
				if (child.usercode.equals(app.createuser) && app.changed > lastdt)
					a.add(gson.toJsonTree(app));
			return ok(a);
		}
		case "app/status.do": {
			App app = null;
			for (App x : state.apps)
				if (x.id == toInt(p.get("id"), -1) && member(me, x.createuser) != null)
					app = x;
			if (app == null || p.get("status") == null)
				return fail("no such app");
			app.type = toInt(p.get("status"), app.type);
			app.changed = System.currentTimeMillis();
			return ok(gson.toJsonTree(app));
		}
		case "app/count.do": {
			User child = member(me, p.get("usercode"));
			if (child == null)
				return fail("no such member");
			int[] n = new int[3];
			for (App app : state.apps)
				if (child.usercode.equals(app.createuser) && app.type >= 0 && app.type <= 2)
					n[app.type]++;
			JsonObject c = new JsonObject();
			c.addProperty("blackcount", n[2]);
			c.addProperty("whitecount", n[1]);
			c.addProperty("fixcount", n[0]);
			return ok(c);
		}
		case "control/send.do": {
			User child = member(me, p.get("usercode"));
			if (child == null || child.ref == 0)
				return fail("no such child");
			Control c = new Control();
			c.usercode = child.usercode;
			c.from = me.usercode;
			c.dt = System.currentTimeMillis();
			c.fdt = toLong(p.get("fdt"), c.dt);
			c.edt = toLong(p.get("edt"), c.fdt);
			c.status = toInt(p.get("status"), 0);
			c.text = me.alias + (c.status == 1 ? "允许" : "限制") + child.alias + "使用";
			state.controls.add(c);
			child.phonelimit = c.status;
			JsonObject o = ok("控制指令已发送给" + child.alias);
			o.addProperty("type", 4);
			return o;
		}
		case "control/list.do": {
			User child = member(me, p.get("usercode"));
			if (child == null)
				return fail("no such member");
			JsonArray a = new JsonArray();
			List<Control> cs = controlsOf(child.usercode);
			for (int i = cs.size() - 1; i >= 0; i--)
				a.add(gson.toJsonTree(controlMsg(cs.get(i))));
			return ok(a);
		}
		case "status/detail.do": {
			User child = member(me, p.get("usercode"));
			if (child == null)
				return fail("no such member");
			JsonObject o = new JsonObject();
			o.addProperty("sumtime", allowedToday(child.usercode, System.currentTimeMillis()));
			return ok(o);
		}
		case "location/get.do":
		case "location/last.do": {
			User child = member(me, p.get("usercode"));
			if (child == null || child.loc == null)
				return fail("no location");
			return ok(gson.toJsonTree(child.loc));
		}
		case "push/push.do": {
			Msg m = parseMsg(p.get("msg"));
			if (m == null)
				return fail("bad msg");
			if (m.from == null)
				m.from = me.usercode;
			if (m.dt == 0)
				m.dt = System.currentTimeMillis();
			state.messages.computeIfAbsent(me.family, k -> new ArrayList<>()).add(m);
			return ok(gson.toJsonTree(m));
		}
		case "msg/list.do":
			return ok(gson.toJsonTree(familyMessages(me.family)));
		case "feedback/add.do": {
			Feedback f = new Feedback();
			f.usercode = me.usercode;
			f.title = p.get("title");
			f.remark = p.get("remark");
			f.type = p.get("type");
			f.dt = System.currentTimeMillis();
			state.feedback.add(f);
			return ok("");
		}
		case "update.do": {
			Version v = state.version;
			if (v == null)
				return fail("no version");
			String host = ex.getRequestHeaders().getFirst("Host");
			if (empty(host))
				host = "127.0.0.1:" + port();
			JsonObject o = new JsonObject();
			o.addProperty("versionCode", v.versionCode);
			o.addProperty("versionName", v.versionName);
			o.addProperty("url", "http://" + host + "/" + v.path);
			return ok(o);
		}
		}
		return fail("unknown path");
	}

	private JsonObject login(Map<String, String> p) {
		if ("0".equals(p.get("logtype"))) {
			User u = byKey(p.get("key"));
			if (u == null)
				return fail("invalid key");
			u.online = 1;
			return ok(u.userkey);
		}
		if (!"1".equals(p.get("logtype")))
			return fail("unknown logtype");
		String phone = empty(p.get("cellphone")) ? p.get("usercode") : p.get("cellphone");
		String password = p.get("password") == null ? "" : p.get("password");
		User u = account(phone);
		if (u == null) {
			if (empty(phone) || !state.codes.remove(phone, p.get("code")))
				return fail("no account");
			u = new User();
			for (User x : state.users)
				u.id = Math.max(u.id, x.id);
			u.id++;
			u.family = u.id;
			u.ref = 0;
			u.usercode = phone;
			u.cellphone = phone;
			u.password = password;
			u.alias = "新用户";
			u.userkey = newKey();
			state.users.add(u);
		} else if (!password.equals(u.password)) {
			return fail("wrong password");
		}
		u.online = 1;
		if (p.get("pushid") != null)
			u.pushid = p.get("pushid");
		return ok(u.userkey);
	}

	// ---- state helpers ----

	private User byKey(String key) {
		if (empty(key))
			return null;
		for (User u : state.users)
			if (key.equals(u.userkey))
				return u;
		return null;
	}

	/** The parent account (ref 0) registered with this cellphone. */
	private User account(String phone) {
		if (empty(phone))
			return null;
		for (User u : state.users)
			if (u.ref == 0 && phone.equals(u.cellphone))
				return u;
		return null;
	}

	private List<User> family(int fam) {
		List<User> l = new ArrayList<>();
		for (User u : state.users)
			if (u.family == fam)
				l.add(u);
		return l;
	}

	/** The member of me's family with this usercode, or null. */
	private User member(User me, String usercode) {
		for (User u : family(me.family))
			if (u.usercode.equals(usercode))
				return u;
		return null;
	}

	private void removeUser(User u) {
		state.users.remove(u);
		state.apps.removeIf(a -> u.usercode.equals(a.createuser));
		state.controls.removeIf(c -> u.usercode.equals(c.usercode));
	}

	private List<Msg> familyMessages(int fam) {
		return state.messages.getOrDefault(fam, new ArrayList<>());
	}

	private List<Control> controlsOf(String usercode) {
		List<Control> l = new ArrayList<>();
		for (Control c : state.controls)
			if (c.usercode.equals(usercode))
				l.add(c);
		l.sort((a, b) -> Long.compare(a.fdt, b.fdt));
		return l;
	}

	/** As a JMessage of type 12, data "status:edt:text", dt the start of the control. */
	private static Msg controlMsg(Control c) {
		Msg m = new Msg();
		m.dt = c.fdt;
		m.from = c.from;
		m.to = c.usercode;
		m.type = MSG_STATUS_CONTROL;
		m.data = c.status + ":" + c.edt + ":" + c.text;
		return m;
	}

	/**
	 * Ms of allowed use today in the periods that are over: each status-1 control runs to its edt or
	 * the next control. A period still running is left out; the app adds its part itself.
	 */
	private long allowedToday(String usercode, long now) {
		long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		List<Control> cs = controlsOf(usercode);
		long sum = 0;
		for (int i = 0; i < cs.size(); i++) {
			Control c = cs.get(i);
			if (c.status != 1)
				continue;
			long end = c.edt;
			if (i + 1 < cs.size())
				end = Math.min(end, cs.get(i + 1).fdt);
			if (end > now)
				continue;
			long start = Math.max(c.fdt, dayStart);
			if (end > start)
				sum += end - start;
		}
		return sum;
	}

	/** The user as model/User: no password, family or pushid; lastMsg is the newest control. */
	private JsonObject userJson(User u) {
		JsonObject o = gson.toJsonTree(u).getAsJsonObject();
		o.remove("password");
		o.remove("family");
		o.remove("pushid");
		List<Control> cs = controlsOf(u.usercode);
		if (!cs.isEmpty())
			o.add("lastMsg", gson.toJsonTree(controlMsg(cs.get(cs.size() - 1))));
		return o;
	}

	private Msg parseMsg(String json) {
		try {
			return gson.fromJson(json, Msg.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static long toLong(String s, long dflt) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static int toInt(String s, int dflt) {
		return (int) toLong(s, dflt);
	}
}
