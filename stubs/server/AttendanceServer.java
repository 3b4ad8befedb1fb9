/*
 * Stand-in for the company's attendance server (UrlData.BaseUrl, http://attendance.example/),
 * which can't be had. It answers the app's .ashx handlers from its own data file (companies with
 * their users, workers and projects), keeps sign-ins and photos beside that file, and serves
 * version.txt and logos/ from the file's folder. Replies follow KHttp's rules: 200 with the JSON,
 * or another status with a plain text. Run the app's JVM with http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port> so UrlData's addresses reach it as written.
 *
 * Start (from the project folder, after any mvn build has put gson in ~/.m2):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/server/AttendanceServer.java <port> [data file]
 * The data file defaults to stubs/server/data/company.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AttendanceServer {

	/** Text of the 401 for a sign-in whose foreman is no longer a user of the company (KHttp makes it an OutLogin). */
	public static final String LOGIN_INVALID = "Your login is no longer valid, please log in again!";

	private final Path dataFile;
	private final Path folder;
	private final HttpServer http;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Gson gson = new Gson();
	private final AtomicInteger imageCount = new AtomicInteger();

	public AttendanceServer(Path dataFile, int port) throws IOException {
		this.dataFile = dataFile.toAbsolutePath();
		this.folder = this.dataFile.getParent();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(executor);
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The file the sign-ins are kept in, one JSON row a line, beside the data file. */
	public Path signInFile() {
		return folder.resolve("signins.txt");
	}

	public Path imageFolder() {
		return folder.resolve("images");
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data/company.json");
		AttendanceServer server = new AttendanceServer(data, port);
		server.start();
		System.out.println("Attendance stand-in on 127.0.0.1:" + server.getPort() + " from " + data.toAbsolutePath());
	}

	/** A reply: its status and its text. */
	private static class Reply extends Exception {
		final int status;

		Reply(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.endsWith(".ashx")) {
				JsonObject js = readJson(ex);
				String method = text(js, "method");
				String body; // JSON, but a plain text where the app asks KHttp for a String
				if (name.equals("LoginHandler.ashx") && method.equals("companyUserLogin"))
					body = login(js);
				else if (name.equals("CompanyHandler.ashx") && method.equals("getCompanyData"))
					body = companyData(js);
				else if (name.equals("UserHandler.ashx") && method.equals("workerSignIn"))
					body = signIn(js);
				else if (name.equals("ImageUpload.ashx") && method.equals("uploadImage"))
					body = uploadImage(js);
				else
					throw new Reply(400, "Unknown method " + method + " for " + name);
				send(ex, 200, body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/version.txt") || path.matches("/logos/logo_\\d+\\.png")) {
				Path file = folder.resolve(path.substring(1));
				if (!Files.isRegularFile(file))
					throw new Reply(404, "Not found: " + path);
				send(ex, 200, path.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8", Files.readAllBytes(file));
			} else {
				throw new Reply(404, "Not found: " + path);
			}
		} catch (Reply r) {
			send(ex, r.status, "text/plain; charset=utf-8", r.getMessage().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The request's form field "json" (urlencoded body or query). */
	private static JsonObject readJson(HttpExchange ex) throws IOException, Reply {
		Map<String, String> form = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), form);
		parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
		String json = form.get("json");
		if (json == null)
			throw new Reply(400, "Missing form field json");
		try {
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Reply(400, "Bad json: " + e.getMessage());
		}
	}

	private static void parseForm(String s, Map<String, String> form) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static String text(JsonObject js, String key) throws Reply {
		JsonElement e = js.get(key);
		if (e == null || e.isJsonNull())
			throw new Reply(400, "Missing " + key);
		return e.getAsString();
	}

	private JsonArray companies() throws IOException {
		JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
		return data.getAsJsonArray("companies");
	}

	private JsonObject companyBy(String key, String value) throws IOException, Reply {
		for (JsonElement c : companies()) {
			if (c.getAsJsonObject().get(key).getAsString().equals(value))
				return c.getAsJsonObject();
		}
		throw new Reply(403, "Company Id Error!");
	}

	private static boolean isUser(JsonObject company, String foremanId) {
		for (JsonElement u : company.getAsJsonArray("userList")) {
			if (u.getAsJsonObject().get("foreman_id").getAsString().equals(foremanId))
				return true;
		}
		return false;
	}

	/** companyUserLogin: the company by companyUdid, the user by userName, the MD5 password compared. */
	private String login(JsonObject js) throws IOException, Reply {
		JsonObject company = companyBy("companyUdid", text(js, "companyUdid"));
		String userName = text(js, "userName");
		for (JsonElement e : company.getAsJsonArray("userList")) {
			JsonObject user = e.getAsJsonObject();
			if (!user.get("userName").getAsString().equals(userName))
				continue;
			if (!user.get("password").getAsString().equalsIgnoreCase(text(js, "password")))
				throw new Reply(403, "Password Error!");
			JsonObject login = new JsonObject();
			login.add("companyId", company.get("companyId"));
			login.add("companyName", company.get("companyName"));
			login.add("companyUdid", company.get("companyUdid"));
			login.addProperty("foreman_name", userName);
			login.add("foreman_id", user.get("foreman_id"));
			return gson.toJson(login);
		}
		throw new Reply(403, "No This User!");
	}

	/** getCompanyData: that company's userList, workerList and projectList. */
	private String companyData(JsonObject js) throws IOException, Reply {
		JsonObject company = companyBy("companyId", text(js, "companyId"));
		JsonObject answer = new JsonObject();
		answer.add("userList", company.get("userList"));
		answer.add("workerList", company.get("workerList"));
		answer.add("projectList", company.get("projectList"));
		return gson.toJson(answer);
	}

	/**
	 * workerSignIn: singinList is the JSON text of the SingInEntity rows. Every row's foreman must
	 * still be a user of its company (of any company when the row names none), else nothing is
	 * kept and the answer is a 401. Each kept row also gets the request's device and is_off (and
	 * its time when the row has none). The answer is the text "success".
	 */
	private String signIn(JsonObject js) throws IOException, Reply {
		JsonElement list = js.get("singinList");
		if (list == null || list.isJsonNull())
			throw new Reply(400, "Missing singinList");
		JsonArray rows;
		try {
			rows = list.isJsonArray() ? list.getAsJsonArray() : JsonParser.parseString(list.getAsString()).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Reply(400, "Bad singinList: " + e.getMessage());
		}
		JsonArray companies = companies();
		StringBuilder lines = new StringBuilder();
		for (JsonElement e : rows) {
			JsonObject row = e.getAsJsonObject();
			String foreman = text(row, "foreman_id");
			boolean known = false;
			for (JsonElement c : companies) {
				JsonObject company = c.getAsJsonObject();
				if ((!row.has("companyId") || company.get("companyId").getAsString().equals(row.get("companyId").getAsString()))
						&& isUser(company, foreman))
					known = true;
			}
			if (!known)
				throw new Reply(401, LOGIN_INVALID);
			for (String key : new String[] { "dev_brand", "dev_type", "singdatetime", "is_off" }) {
				if (js.has(key) && !row.has(key))
					row.add(key, js.get(key));
			}
			lines.append(gson.toJson(row)).append('\n');
		}
		synchronized (this) {
			Files.writeString(signInFile(), lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		return "success";
	}

	/** uploadImage: "image" holds the photo in Base64; it is stored under images/ and its name answered as plain text. */
	private String uploadImage(JsonObject js) throws IOException, Reply {
		byte[] photo;
		try {
			photo = Base64.getMimeDecoder().decode(text(js, "image"));
		} catch (IllegalArgumentException e) {
			throw new Reply(400, "Bad image: " + e.getMessage());
		}
		if (photo.length == 0)
			throw new Reply(400, "Empty image");
		String name = "img_" + System.currentTimeMillis() + "_" + imageCount.incrementAndGet() + ".jpg";
		Files.createDirectories(imageFolder());
		Files.write(imageFolder().resolve(name), photo);
		return name;
	}
}
