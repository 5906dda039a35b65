// Stand-in for the game server behind xs_auth.android.php and xs_synchro.android.php (not
// rebuilt). It listens on 127.0.0.1, keeps users, statuses and gifts in memory and answers every
// action the library's CommManagers post, in the compact reply layout their parsers read.
// Point the library at it with the system property iappsocial.server=http://127.0.0.1:PORT/.
package com.melberen.iappsociallibrary.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GameServer implements HttpHandler {

	private static class User {
		String name, accessKey, picture;
		// level -> that level's status object, as last posted
		TreeMap<Integer, JSONObject> levels = new TreeMap<Integer, JSONObject>();
	}

	private static class Gift {
		int id;
		String from, receiver, data;
		boolean received;
	}

	private final Map<String, User> users = new HashMap<String, User>();
	private final List<Gift> gifts = new ArrayList<Gift>();
	private HttpServer server;

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			reply = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			reply = nack("Bad request: " + e);
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	// One request at a time: HttpServer's default executor runs every exchange on one thread
	private String answer(String body) throws Exception {
		Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
		String action = field(request, "action");
		String username = field(request, "username");
		if ("ping".equals(action))
			return ack("");
		if ("register".equals(action)) {
			User user = users.get(username);
			if (user == null)
				users.put(username, user = new User());
			user.name = field(request, "name");
			user.accessKey = UUID.randomUUID().toString();
			return ack("<access_key>" + user.accessKey + "</access_key>");
		}
		User user = users.get(username);
		if (user == null || !user.accessKey.equals(field(request, "access_key")))
			return nack("Invalid user");
		if ("getStatus".equals(action))
			return ack(tag("s", status(user, null).toString()));
		if ("setStatus".equals(action)) {
			JSONArray posted = new JSONArray(field(request, "s"));
			for (int i = 0; i < posted.length(); i++)
				user.levels.put(posted.getJSONObject(i).getInt("level"), posted.getJSONObject(i));
			user.name = field(request, "name");
			user.picture = field(request, "picture");
			return ack("");
		}
		if ("bestFriends".equals(action)) {
			List<User> group = new ArrayList<User>();
			group.add(user);
			List<String> friends = all(request, "f");
			for (String uid : friends)
				if (users.containsKey(uid))
					group.add(users.get(uid));
			StringBuilder fs = new StringBuilder();
			for (String uid : friends) {
				User friend = users.get(uid);
				if (friend != null)
					fs.append("<f id=\"").append(escape(uid)).append("\">").append(tag("s", status(friend, group).toString()))
							.append(friend.picture == null ? "" : tag("i", friend.picture)).append("</f>");
			}
			return ack("<fs>" + fs + "</fs>");
		}
		if ("getLeaderboard".equals(action)) {
			String type = field(request, "tipo_classifica");
			List<String> ranked = new ArrayList<String>(users.keySet());
			final Map<String, Integer> totals = new HashMap<String, Integer>();
			for (String uid : ranked) {
				int total = 0;
				for (JSONObject level : users.get(uid).levels.values())
					total += level.optInt("hscore");
				totals.put(uid, total);
			}
			ranked.sort((a, b) -> totals.get(b) - totals.get(a));
			StringBuilder lb = new StringBuilder("<leaderboard type=\"" + escape(type) + "\">");
			for (String uid : ranked.subList(0, Math.min(ranked.size(), Integer.parseInt(field(request, "nrecords")))))
				lb.append("<e>").append(tag("u", uid)).append(tag("n", users.get(uid).name)).append(tag("tc", type))
						.append(tag("s", String.valueOf(totals.get(uid)))).append(tag("i", users.get(uid).picture)).append("</e>");
			return ack(lb + "</leaderboard>");
		}
		if ("sendGift".equals(action)) {
			Gift gift = new Gift();
			gift.id = gifts.size() + 1;
			gift.from = username;
			gift.receiver = field(request, "receiver");
			gift.data = field(request, "gift");
			gifts.add(gift);
			return ack("");
		}
		if ("getGifts".equals(action) || "giftsSent".equals(action)) {
			boolean sent = "giftsSent".equals(action);
			StringBuilder list = new StringBuilder("<gifts>");
			for (Gift gift : gifts) {
				if (sent ? username.equals(gift.from) : username.equals(gift.receiver) && !gift.received)
					list.append("<gift>").append(tag("id", String.valueOf(gift.id))).append(tag("data", gift.data))
							.append(sent ? tag("receiver", gift.receiver) : "").append("</gift>");
			}
			return ack(list + "</gifts>");
		}
		if ("giftReceived".equals(action)) {
			for (Gift gift : gifts) {
				if (String.valueOf(gift.id).equals(field(request, "gift")) && username.equals(gift.receiver)) {
					gift.received = true;
					return ack("");
				}
			}
			return nack("Unknown gift");
		}
		return nack("Unknown action");
	}

	/**
	 * The user's levels in level order. With a group, each level also gets best=1 when the user
	 * has the top hscore on it among the group, best=0 otherwise.
	 */
	private static JSONArray status(User user, List<User> group) throws JSONException {
		JSONArray status = new JSONArray();
		for (Map.Entry<Integer, JSONObject> level : user.levels.entrySet()) {
			JSONObject entry = new JSONObject(level.getValue().toString());
			if (group != null) {
				int top = 0;
				for (User other : group)
					if (other.levels.containsKey(level.getKey()))
						top = Math.max(top, other.levels.get(level.getKey()).optInt("hscore"));
				entry.put("best", level.getValue().optInt("hscore") >= top ? 1 : 0);
			}
			status.put(entry);
		}
		return status;
	}

	private static String ack(String payload) {
		return "<r><code>ack</code>" + payload + "</r>";
	}

	private static String nack(String msg) {
		return "<r><code>nack</code>" + tag("msg", msg) + "</r>";
	}

	private static String tag(String name, String text) {
		return "<" + name + ">" + escape(text) + "</" + name + ">";
	}

	private static String escape(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// The text of each element of that name, in document order
	private static List<String> all(Document request, String name) {
		List<String> values = new ArrayList<String>();
		NodeList nodes = request.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++)
			values.add(nodes.item(i).getTextContent());
		return values;
	}

	private static String field(Document request, String name) {
		List<String> values = all(request, name);
		return values.isEmpty() ? null : values.get(0);
	}
}
