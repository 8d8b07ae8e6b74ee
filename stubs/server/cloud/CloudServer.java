/*
 * Serves the camera-cloud calls from static state that start() fills once from cloud.txt before
 * the HTTP server begins taking requests. handle() reads the body and authenticates first;
 * /civil/api/ paths go to civil(), whose answers are wrapped by envelope(), and other paths are
 * split as /device/<cmd>/<devId> and passed to device(). A device that is unknown or owned by
 * another user gives 403, and an offline one gives 503. A null answer becomes 404, and any
 * exception becomes 500 with an empty body. BindDevice changes a device's owner under a lock on
 * devices, and GetDeviceListEx reads owners under the same lock.
 */
package cloud;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

/**
 * Video cloud stand-in (replaces the camera cloud platform, which can't be had): an in-process HTTP server on
 * 127.0.0.1:18081 answering the calls the monitor screens make through com.telberen.client.
 * - POST /civil/api/civil.user.UserLogin, civil.device.GetDeviceListEx, CheckDeviceBindOrNot, BindDevice: answer
 *   {"code":1000,"desc":..,"data":{..}} (the envelope CivilApiResponse reads); code 1000 is success.
 * - GET /device/trans-url/<devId>/<real|talk|playback>/..: {"RtspUrl":"rtsp://.."} (nothing serves these addresses:
 *   the player stand-in in stubs/java/com/mm takes them as they are);
 *   POST /device/ptz-control/<devId>/<channel>: stores the command (ptzCommands()), answers {};
 *   POST /device/records/<devId>: up to three made-up 10-minute records, one per hour of the asked span.
 * Every call must carry the x-hs-auth header of a user of its list (digest = md5(nonce + x-hs-date + md5(password)));
 * otherwise it answers HTTP 401. App key signatures are not checked. Users, devices (with owner) and channels come
 * from cloud.txt.
 */
public class CloudServer {
	public static final int PORT = 18081;

	static class User {
		String name, password, phone;
	}

	static class Channel {
		int id;
		boolean online;
		String ability, name;
	}

	static class Device {
		String id, owner, ability, name;
		boolean online;
		List<Channel> channels = new ArrayList<Channel>();
	}

	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private static final List<String> ptzCommands = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		load();
		server = BackendServer.serve("cloud", PORT, CloudServer::handle, 2);
	}

	/** The PTZ commands received, as "<devId>/<channel> H=<h> V=<v> Z=<z>", oldest first. */
	public static List<String> ptzCommands() {
		return ptzCommands;
	}

	private static void load() throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(CloudServer.class.getResourceAsStream("cloud.txt"), "UTF-8"));
		String line;
		while ((line = r.readLine()) != null) {
			String[] f = line.trim().split("\\s+", 6);
			if (f[0].equals("user")) {
				User u = new User();
				u.name = f[1];
				u.password = f[2];
				u.phone = f[3];
				users.put(u.name, u);
			} else if (f[0].equals("device")) {
				Device d = new Device();
				d.id = f[1];
				d.owner = f[2].equals("-") ? null : f[2];
				d.online = Boolean.parseBoolean(f[3]);
				d.ability = f[4].equals("-") ? "" : f[4];
				d.name = f[5];
				devices.put(d.id, d);
			} else if (f[0].equals("channel")) {
				Channel c = new Channel();
				c.id = Integer.parseInt(f[2]);
				c.online = Boolean.parseBoolean(f[3]);
				c.ability = f[4].equals("-") ? "" : f[4];
				c.name = f[5];
				devices.get(f[1]).channels.add(c);
			}
		}
		r.close();
	}

	private static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String answer;
		try {
			String body = new String(BackendServer.readAll(ex.getRequestBody()), "UTF-8");
			User user = authenticate(ex);
			if (user == null) {
				status = 401;
				answer = "";
			} else {
				String path = ex.getRequestURI().getPath();
				if (path.startsWith("/civil/api/")) {
					answer = civil(path.substring("/civil/api/".length()), user, JsonParser.parseString(body)
							.getAsJsonObject().getAsJsonObject("data"));
				} else {
					String[] p = path.split("/");
					// /device/<cmd>/<devId>/<option...>
					Device d = p.length > 3 ? devices.get(p[3]) : null;
					if (d == null || !user.name.equals(d.owner)) {
						status = 403;
						answer = "";
					} else if (!d.online) {
						status = 503;
						answer = "";
					} else {
						answer = device(p[2], d, path.substring(("/device/" + p[2] + "/" + p[3]).length()), body);
					}
				}
				if (answer == null) {
					status = 404;
					answer = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = "";
		}
		ex.getResponseHeaders().set("x-hs-date", date());
		BackendServer.send(ex, status, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
		ex.close();
	}

	/** The user whose x-hs-auth digest matches md5(nonce + x-hs-date + md5(password)), or null. */
	private static User authenticate(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("x-hs-auth");
		String date = ex.getRequestHeaders().getFirst("x-hs-date");
		if (auth == null || date == null) {
			return null;
		}
		Matcher m = Pattern.compile("user=\"(.*)\", nonce=\"(.*)\", digest=\"(.*)\"").matcher(auth);
		if (!m.matches()) {
			return null;
		}
		User u = users.get(m.group(1));
		if (u == null || !md5(m.group(2) + date + md5(u.password)).equals(m.group(3))) {
			return null;
		}
		return u;
	}

	private static String civil(String method, User user, JsonObject data) {
		JsonObject out = new JsonObject();
		if (method.equals("civil.user.UserLogin")) {
			out.addProperty("username", user.name);
			out.addProperty("nickname", user.name);
			out.addProperty("phoneNumber", user.phone);
		} else if (method.equals("civil.device.GetDeviceListEx")) {
			JsonArray list = new JsonArray();
			boolean bind = "bind".equals(str(data, "mode"));
			List<String> filter = new ArrayList<String>();
			if (data.has("filter")) {
				for (JsonElement e : data.getAsJsonArray("filter")) {
					filter.add(e.getAsString());
				}
			}
			synchronized (devices) {
				for (Device d : devices.values()) {
					boolean mine = user.name.equals(d.owner);
					if ((bind ? mine : d.owner == null) && (filter.isEmpty() || filter.contains(d.id))) {
						list.add(deviceJson(d));
					}
				}
			}
			out.addProperty("pageCount", 1);
			out.add("devices", list);
		} else if (method.equals("civil.device.CheckDeviceBindOrNot")) {
			Device d = devices.get(str(data, "deviceId"));
			if (d == null) {
				return envelope(3002, "设备不存在", null);
			}
			out.addProperty("isBind", d.owner != null);
		} else if (method.equals("civil.device.BindDevice")) {
			Device d = devices.get(str(data, "deviceId"));
			if (d == null) {
				return envelope(3002, "设备不存在", null);
			}
			synchronized (devices) {
				if (d.owner != null && !d.owner.equals(user.name)) {
					return envelope(3001, "设备已被绑定", null);
				}
				d.owner = user.name;
			}
		} else {
			return envelope(1002, "不支持的接口", null);
		}
		return envelope(1000, "成功", out);
	}

	private static JsonObject deviceJson(Device d) {
		JsonObject o = new JsonObject();
		o.addProperty("deviceId", d.id);
		o.addProperty("name", d.name);
		o.addProperty("ability", d.ability);
		o.addProperty("online", d.online);
		o.addProperty("videoInputChannelsCount", d.channels.size());
		JsonArray chs = new JsonArray();
		for (Channel c : d.channels) {
			JsonObject co = new JsonObject();
			co.addProperty("channelId", c.id);
			co.addProperty("channelName", c.name);
			co.addProperty("channelAbility", c.ability);
			co.addProperty("channelOnline", c.online);
			chs.add(co);
		}
		o.add("videoInputChannels", chs);
		return o;
	}

	private static String envelope(int code, String desc, JsonObject data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("desc", desc);
		if (data != null) {
			o.add("data", data);
		}
		return o.toString();
	}

	/** The device gateway: cmd from /device/<cmd>/<devId>, rest is "/<option...>" or "". */
	private static String device(String cmd, Device d, String rest, String body) throws Exception {
		String base = "rtsp://127.0.0.1:18554/" + d.id;
		if (cmd.equals("trans-url")) {
			Matcher real = Pattern.compile("/real/(\\d+)/(\\d+)(/encrypt)?").matcher(rest);
			Matcher back = Pattern.compile("/playback/(\\d+)/(\\d+)-(\\d+)(/encrypt)?").matcher(rest);
			String url;
			if (real.matches() && channelOnline(d, real.group(1))) {
				url = base + "/real/" + real.group(1) + "/" + real.group(2);
			} else if (back.matches() && channelOnline(d, back.group(1))) {
				url = base + "/playback/" + back.group(1) + "?begin=" + back.group(2) + "&end=" + back.group(3);
			} else if (rest.matches("/talk(/encrypt)?") && d.ability.contains("AudioTalk")) {
				url = base + "/talk";
			} else {
				return null;
			}
			JsonObject o = new JsonObject();
			o.addProperty("RtspUrl", url);
			return o.toString();
		}
		if (cmd.equals("ptz-control")) {
			JsonObject b = JsonParser.parseString(body).getAsJsonObject();
			ptzCommands.add(d.id + rest + " H=" + b.get("H").getAsDouble() + " V=" + b.get("V").getAsDouble()
					+ " Z=" + b.get("Z").getAsDouble());
			return "{}";
		}
		if (cmd.equals("records")) {
			JsonObject b = JsonParser.parseString(body).getAsJsonObject();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long begin = f.parse(str(b, "BeginTime")).getTime();
			long end = f.parse(str(b, "EndTime")).getTime();
			JsonArray recs = new JsonArray();
			for (int i = 0; i < 3 && begin + i * 3600000L + 600000L <= end; i++) {
				long s = begin + i * 3600000L;
				JsonObject r = new JsonObject();
				r.addProperty("ID", b.get("ID").getAsInt());
				r.addProperty("FileName", d.id + "_" + b.get("ID").getAsInt() + "_" + i + ".dav");
				r.addProperty("BeginTime", f.format(new Date(s)));
				r.addProperty("EndTime", f.format(new Date(s + 600000L)));
				r.addProperty("Type", "Normal");
				recs.add(r);
			}
			JsonObject o = new JsonObject();
			o.addProperty("RecordNum", recs.size());
			o.add("Record", recs);
			return o.toString();
		}
		return null;
	}

	private static boolean channelOnline(Device d, String id) {
		for (Channel c : d.channels) {
			if (c.id == Integer.parseInt(id)) {
				return c.online;
			}
		}
		return false;
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static String date() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		return f.format(new Date());
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
