package org.telvivo.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telvivo.crypto.DesCipher;

/**
 * Stand-in for the app's server, which the code names app-server.example, appserver.example,
 * server.example and service.example (port 80, plain http; runs and tests map the four names to
 * 127.0.0.1 with -Djdk.net.hosts.file). It serves every endpoint the app calls, on the JDK's
 * com.sun.net.httpserver, and keeps its data in memory. Sign-in is a plain stand-in that keeps the
 * accounts registration creates; card, portrait, push list, transfer logs and version check do
 * their work on what they are sent. Replies are JSON objects with "result" "true"/"false" (and
 * "failMsg"), the keys the callers read.
 *
 * Passwords: registration sends CRC32(password)+realTime; the account keeps that CRC32 as its
 * "pwd", which login (DES of password+realTime), autoLogin (pwd), change password and the signed
 * calls (code = uid+realTime+DES(pwd)+"l"+uid.length()) are checked against.
 *
 * Run: mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=org.telvivo.host.AppServer
 *      [-Dexec.arguments=port[,versionCode,versionName,page]]   (port 80 on 127.0.0.1 by default)
 * Tests: AppServer.start() (port 80, empty) in @Before or @BeforeClass, AppServer.stop() after.
 *      Seed after start: addUser(usn, password, portraitBytes or null) gives the Account (id, pwd,
 *      imgFileName "heads/..."); addPush(title, content, beginTime, endTime) with times as
 *      "yyyy-MM-dd HH:mm:ss" gives its id; setNewestVersion(code, name, page) makes the version
 *      check answer it, and GET /page serves its update page.
 *      Read: account(usn), file("heads/...") (stored images), logs (uploaded transfer logs).
 */
public final class AppServer implements HttpHandler {

	/** One account; pwd is the CRC32 of its password, as text. */
	public static final class Account {
		public String id, usn, pwd, imgFileName, realName, phone, email;
	}

	public static final List<Account> accounts = new ArrayList<Account>();
	public static final List<JSONObject> logs = new ArrayList<JSONObject>();
	static final List<Map<String, Object>> pushes = new ArrayList<Map<String, Object>>();
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	static Map<String, Object> version;
	private static HttpServer server;
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		if (args.length > 3) {
			setNewestVersion(Integer.parseInt(args[1]), args[2], args[3]);
		}
		System.out.println("app server on 127.0.0.1:" + server.getAddress().getPort());
	}

	public static void start() throws IOException {
		start(80);
	}

	/** Starts empty on 127.0.0.1:port, stopping a running one first. */
	public static synchronized void start(int port) throws IOException {
		stop();
		accounts.clear();
		logs.clear();
		pushes.clear();
		files.clear();
		version = null;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new AppServer());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static synchronized Account addUser(String usn, String password, byte[] portrait) {
		return newAccount(usn, crc(password), portrait);
	}

	public static synchronized int addPush(String title, String content, String beginTime, String endTime) {
		int id = pushes.size() + 1;
		pushes.add(map("id", id, "title", title, "content", content, "beginTime", beginTime, "endTime", endTime));
		return id;
	}

	public static synchronized void setNewestVersion(int versionCode, String versionName, String page) {
		version = map("versionCode", versionCode, "versionName", versionName, "path", page);
		files.put(page, ("<html><body>Version " + versionName + "</body></html>").getBytes());
	}

	public static synchronized Account account(String usn) {
		for (Account a : accounts) {
			if (a.usn.equals(usn)) {
				return a;
			}
		}
		return null;
	}

	public static synchronized byte[] file(String path) {
		return files.get(path);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String type = path.startsWith("heads/") ? "application/octet-stream" : "text/html; charset=utf-8";
		byte[] out;
		try {
			byte[] body = readAll(exchange.getRequestBody());
			synchronized (AppServer.class) {
				if (path.startsWith("json/")) {
					Map<String, Object> reply = answer(path.substring(5),
							params(exchange.getRequestHeaders().getFirst("Content-Type"), body));
					out = reply == null ? null : new JSONObject(reply).toString().getBytes("UTF-8");
					type = "application/json; charset=utf-8";
				} else {
					out = files.get(path);
				}
			}
		} catch (Exception e) {
			System.out.println("AppServer " + path + ": " + e);
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		if (out == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
		}
		exchange.close();
	}

	/** The reply to json/<action>, or null for an unknown action. */
	private static Map<String, Object> answer(String action, Map<String, Object> p) throws Exception {
		String usn = (String) p.get("usn");
		Account a = signed(p);
		if ("userAction_registVerify.action".equals(action)) {
			return map("result", String.valueOf(account(usn) == null));
		} else if ("userAction_regist.action".equals(action)) {
			if (usn == null || "".equals(usn) || account(usn) != null) {
				return fail("This user name is taken");
			}
			long pwd = Long.parseLong((String) p.get("code")) - Long.parseLong((String) p.get("realTime"));
			a = newAccount(usn, String.valueOf(pwd), "0".equals(p.get("imgNum")) ? (byte[]) p.get("img") : null);
			return map("result", "true", "user", user(a));
		} else if ("userAction_login.action".equals(action)) {
			a = account(usn);
			String plain = DesCipher.decrypt((String) p.get("code"));
			String time = (String) p.get("realTime");
			if (a == null || plain == null || time == null || !plain.endsWith(time)
					|| !a.pwd.equals(crc(plain.substring(0, plain.length() - time.length())))) {
				return fail("Wrong user name or password");
			}
			return map("result", "true", "user", user(a), "userCard", card(a));
		} else if ("userAction_autoLogin.action".equals(action)) {
			a = account(usn);
			if (a == null || !a.pwd.equals(p.get("pwd"))) {
				return fail("Please log in again");
			}
			return map("result", "true", "user", user(a), "userCard", card(a));
		} else if ("versionAction_verifyVersion.action".equals(action)) {
			return version == null ? map("result", "false") : map("result", "true", "version", new JSONObject(version));
		} else if ("pushAction_listPush.action".equals(action)) {
			return map("push", new JSONArray(pushes));
		} else if ("userCardAction_update.action".equals(action)) {
			if (a == null) {
				return fail("Please log in again");
			}
			a.realName = (String) p.get("realName");
			a.phone = (String) p.get("phone");
			a.email = (String) p.get("email");
			return map("result", "true");
		} else if ("userAction_updateImg.action".equals(action)) {
			if (a == null || !(p.get("img") instanceof byte[])) {
				return fail(a == null ? "Please log in again" : "No image");
			}
			a.imgFileName = store(a, (byte[]) p.get("img"));
			return map("result", "true", "imgFileName", a.imgFileName);
		} else if ("userAction_updatePwd.action".equals(action)) {
			if (a == null || !a.pwd.equals(crc((String) p.get("oldPwd")))) {
				return fail(a == null ? "Please log in again" : "Wrong old password");
			}
			a.pwd = crc((String) p.get("pwd"));
			return map("result", "true", "pwd", a.pwd);
		} else if ("userAction_updateUsn.action".equals(action)) {
			if (a == null || usn == null || "".equals(usn) || account(usn) != null) {
				return fail(a == null ? "Please log in again" : "This user name is taken");
			}
			a.usn = usn;
			return map("result", "true");
		} else if ("sendLogAction_uploadLogs.action".equals(action)) {
			if (a == null) {
				return fail("Please log in again");
			}
			JSONArray list = new JSONArray((String) p.get("logs"));
			for (int i = 0; i < list.length(); i++) {
				logs.add(list.getJSONObject(i));
			}
			return map("result", "true");
		}
		return null;
	}

	private static Account newAccount(String usn, String pwd, byte[] portrait) {
		Account a = new Account();
		a.id = String.valueOf(accounts.size() + 1);
		a.usn = usn;
		a.pwd = pwd;
		if (portrait != null) {
			a.imgFileName = store(a, portrait);
		}
		accounts.add(a);
		return a;
	}

	/** The account whose signature the request's code is. */
	private static Account signed(Map<String, Object> p) {
		for (Account a : accounts) {
			String code = a.id + p.get("realTime") + DesCipher.encrypt(a.pwd) + "l" + a.id.length();
			if (code.equals(p.get("code"))) {
				return a;
			}
		}
		return null;
	}

	private static String store(Account a, byte[] image) {
		String name = "heads/" + a.id + "_" + files.size() + ".jpg";
		files.put(name, image);
		return name;
	}

	private static JSONObject user(Account a) {
		return new JSONObject(map("id", a.id, "usn", a.usn, "pwd", a.pwd, "imgFileName", a.imgFileName));
	}

	private static JSONObject card(Account a) {
		return new JSONObject(map("realName", a.realName, "phone", a.phone, "email", a.email));
	}

	private static Map<String, Object> fail(String message) {
		return map("result", "false", "failMsg", message);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static String crc(String password) {
		CRC32 crc32 = new CRC32();
		crc32.update(password.getBytes());
		return String.valueOf(crc32.getValue());
	}

	/** Form fields as text; multipart fields as text, file parts as bytes. */
	private static Map<String, Object> params(String type, byte[] body) throws IOException {
		Map<String, Object> p = new HashMap<String, Object>();
		String text = new String(body, "ISO-8859-1");
		if (type != null && type.startsWith("multipart/")) {
			String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
			for (String part : text.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher m = NAME.matcher(part);
				if (head < 0 || !m.find() || m.start() > head) {
					continue;
				}
				byte[] data = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
				p.put(m.group(1), part.substring(0, head).contains("filename=") ? data : new String(data, "UTF-8"));
			}
		} else {
			for (String pair : text.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
