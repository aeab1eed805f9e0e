// The mall server can't be had: this is its stand-in (working replacement). It serves the protocol
// of stubs/PROTOCOL.md from the data file stubs/mall.json, the pictures in stubs/img and the state that
// requests leave (sign-in tokens, favourites, carts), all in memory.
package mall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

public class MallServer {
	static final int PAGE = 6;
	/** A flash sale ends 2 days 3 hours after the server starts. */
	static final long SALE_LEFT = (2 * 24 + 3) * 3600 * 1000L;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final JsonObject data;
	private final String saleEnd = String.valueOf(System.currentTimeMillis() + SALE_LEFT);
	private final Map<String, JsonObject> tokens = new HashMap<>();
	/** user id -> "type:oid" of each favourite */
	private final Map<String, Set<String>> favs = new HashMap<>();
	/** user id -> cart lines {id, gid, count} */
	private final Map<String, List<Map<String, String>>> carts = new HashMap<>();
	private int lastLine;

	private MallServer(int port) throws IOException {
		data = JsonParser.parseString(Files.readString(Path.of("stubs/mall.json"))).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static MallServer start(int port) {
		try {
			return new MallServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public String root() { return "http://127.0.0.1:" + port() + "/"; }

	public void stop() { http.stop(0); }

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).root());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8", text = null;
		String[] d = path.split("/");
		byte[] body = null;
		if (path.equals("/api")) {
			text = api(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} else if (path.matches("/img/\\w+\\.png") && Files.isRegularFile(Path.of("stubs" + path))) {
			type = "image/png";
			body = Files.readAllBytes(Path.of("stubs" + path));
		} else if (d.length == 5 && d[1].equals("detail") && d[3].equals("id")) {
			type = "text/html; charset=utf-8";
			text = detail(d[2], d[4], ex.getRequestURI().getQuery());
		}
		if (text != null) body = text.getBytes(StandardCharsets.UTF_8);
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	synchronized String detail(String uid, String id, String query) {
		JsonObject g = find("goods", "id", id);
		if (g == null || !s(g, "uid").equals(uid)) return null;
		StringBuilder more = new StringBuilder();
		if ("page=2".equals(query)) {
			more.append("<p>Page 2</p>");
			for (JsonElement p : g.getAsJsonArray("pics")) more.append("<img src=\"").append(img(p.getAsString())).append("\">");
		} else {
			more.append("<a href=\"?page=2\">More details</a>");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(g, "name") + "</title></head><body><h1>"
				+ s(g, "name") + "</h1><p>" + s(g, "info") + "</p>" + more + "</body></html>";
	}

	synchronized String api(String raw) {
		try {
			JsonObject req = JsonParser.parseString(raw).getAsJsonObject();
			JsonObject p = req.has("param") ? req.getAsJsonObject("param") : new JsonObject();
			Object result = answer(s(req, "request"), p);
			return GSON.toJson(result instanceof String ? map("code", 1000, "msg", result) : map("code", 1000, "result", result));
		} catch (RuntimeException e) {
			return GSON.toJson(map("code", 1001, "msg", String.valueOf(e.getMessage())));
		}
	}

	/** The result of one request, or a String that is the message of a success without result. */
	private Object answer(String request, JsonObject p) {
		switch (request) {
		case "START": {
			JsonObject brand = find("shops", "uid", s(data, "brandBanner"));
			JsonObject event = data.getAsJsonObject("event");
			return map("banner", each(list("banners"), b -> map("id", s(b, "id"), "pic", img(s(b, "pic")))),
					"brandBanner", map("uid", s(brand, "uid"), "app_name", s(brand, "app_name"), "pic", img(s(brand, "brand"))),
					"event", map("id", s(event, "id"), "picture", img(s(event, "picture"))),
					"ads", each(list("ads"), a -> map("picture", img(s(a, "picture")), "link", s(a, "link"))));
		}
		case "LOGIN": {
			if (s(p, "phone").isEmpty() || s(p, "password").isEmpty()) throw new IllegalArgumentException("phone and password are required");
			for (JsonObject u : list("users")) {
				if (s(u, "phone").equals(s(p, "phone")) && s(u, "password").equals(s(p, "password"))) {
					String token = UUID.randomUUID().toString().replace("-", "");
					tokens.put(token, u);
					return map("id", s(u, "id"), "phone", s(u, "phone"), "name", s(u, "name"), "token", token);
				}
			}
			throw new IllegalArgumentException("wrong phone or password");
		}
		case "MALLSERVICE": {
			JsonObject mall = data.getAsJsonObject("mall");
			return map("phone", s(mall, "phone"), "address", s(mall, "address"));
		}
		case "SHOPLIST":
			if (s(p, "type").isEmpty()) return each(list("shops"), this::shop);
			return page(list("shops"), "uid", s(p, "uid"), this::shop);
		case "BUYEARLY": {
			List<Object> sale = new ArrayList<>();
			int limit = s(p, "limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(s(p, "limit"));
			for (JsonElement id : data.getAsJsonArray("flash")) {
				if (sale.size() >= limit) break;
				JsonObject g = find("goods", "id", id.getAsString());
				sale.add(map("id", s(g, "id"), "name", s(g, "name"), "picture", picture(g), "price", s(g, "price"),
						"dprice", s(g, "dprice"), "end", saleEnd));
			}
			return sale;
		}
		case "MALLTYPE":
			return each(list("types"), t -> map("id", s(t, "id"), "name", s(t, "name"), "des", s(t, "des"), "img", img(s(t, "img"))));
		case "TYPETWO": {
			JsonObject t = need(find("types", "id", s(p, "id")), "no such type");
			return map("pic", img(s(t, "pic")),
					"list", each(objects(t, "two"), c -> map("id", s(c, "id"), "name", s(c, "name"), "img", img(s(c, "img")))));
		}
		case "GOODS":
			return page(list("goods"), "id", s(p, "id"), this::goods);
		case "HUNTGOOD": {
			String word = s(p, "keyword").toLowerCase();
			return page(filter(list("goods"), g -> s(g, "name").toLowerCase().contains(word)), "id", s(p, "id"), this::goods);
		}
		case "SHOP": {
			String name = s(p, "name").toLowerCase();
			return each(filter(list("goods"), g -> s(find("shops", "uid", s(g, "uid")), "app_name").toLowerCase().contains(name)), this::goods);
		}
		case "GINFO": {
			JsonObject g = need(find("goods", "id", s(p, "gid")), "no such goods");
			JsonObject shop = find("shops", "uid", s(g, "uid"));
			return map("id", s(g, "id"), "uid", s(g, "uid"), "name", s(g, "name"), "price", price(g), "oprice", s(g, "price"),
					"dprice", s(g, "dprice"), "sales", s(g, "sales"), "amount", s(g, "amount"), "shop_name", s(shop, "app_name"),
					"shop_pic", img(s(shop, "pic")), "warranty", s(g, "warranty"), "info", s(g, "info"),
					"pics", each(strings(g, "pics"), this::img), "phone", s(shop, "phone"), "address", s(shop, "address"),
					"end", strings(data, "flash").contains(s(g, "id")) ? saleEnd : "");
		}
		case "ADDCAR": {
			List<Map<String, String>> cart = carts.computeIfAbsent(s(user(p), "id"), k -> new ArrayList<>());
			String gid = s(need(find("goods", "id", s(p, "gid")), "no such goods"), "id");
			for (Map<String, String> line : cart) {
				if (line.get("gid").equals(gid)) {
					line.put("count", String.valueOf(Integer.parseInt(line.get("count")) + 1));
					return "added to cart";
				}
			}
			cart.add(new HashMap<>(Map.of("id", String.valueOf(++lastLine), "gid", gid, "count", "1")));
			return "added to cart";
		}
		case "DELCAR": {
			List<String> ids = Arrays.asList(s(p, "id").split(","));
			carts.getOrDefault(s(user(p), "id"), new ArrayList<>()).removeIf(line -> ids.contains(line.get("id")));
			return "removed from cart";
		}
		case "SHOPPINGCAR":
			return each(carts.getOrDefault(s(user(p), "id"), new ArrayList<>()), line -> {
				JsonObject g = find("goods", "id", line.get("gid"));
				return map("id", line.get("id"), "gid", s(g, "id"), "uid", s(g, "uid"), "name", s(g, "name"), "picture", picture(g),
						"price", price(g), "count", line.get("count"));
			});
		case "ORDERSTATUS": {
			List<String> orders = strings(user(p), "orders");
			Map<String, Object> status = new LinkedHashMap<>();
			for (String state : new String[] { "unpay", "wait", "road" }) {
				int n = filter(orders, state::equals).size();
				status.put(state, n == 0 ? "" : String.valueOf(n));
			}
			return status;
		}
		case "AFAV":
			favs.computeIfAbsent(s(user(p), "id"), k -> new HashSet<>()).add(s(p, "type") + ":" + s(p, "oid"));
			return "added to favourites";
		case "FAVDEL":
			favs.getOrDefault(s(user(p), "id"), new HashSet<>()).remove(s(p, "type") + ":" + s(p, "oid"));
			return "removed from favourites";
		case "STOREINFO": {
			JsonObject shop = need(find("shops", "uid", s(p, "uid")), "no such store");
			String key = "2:" + s(shop, "uid");
			JsonObject u = tokens.get(s(p, "token"));
			List<JsonObject> own = storeGoods(shop);
			return map("uid", s(shop, "uid"), "pic", img(s(shop, "pic")), "app_name", s(shop, "app_name"),
					"fans", String.valueOf(Integer.parseInt(s(shop, "fans")) + filter(new ArrayList<>(favs.values()), f -> f.contains(key)).size()),
					"goods", String.valueOf(own.size()), "newIn", String.valueOf(filter(own, g -> s(g, "new").equals("Y")).size()),
					"discount", String.valueOf(filter(own, g -> !s(g, "dprice").equals("0")).size()), "news", s(shop, "news"),
					"collect", u != null && favs.getOrDefault(s(u, "id"), new HashSet<>()).contains(key) ? "Y" : "N",
					"brand", img(s(shop, "brand")), "info", s(shop, "info"), "address", s(shop, "address"), "phone", s(shop, "phone"));
		}
		case "WEEK": {
			List<JsonObject> own = storeGoods(find("shops", "uid", s(p, "uid")));
			own.sort((a, b) -> Integer.parseInt(s(b, "sales")) - Integer.parseInt(s(a, "sales")));
			return each(own.subList(0, Math.min(3, own.size())), this::goods);
		}
		case "STORETYPE":
			return each(objects(need(find("shops", "uid", s(p, "uid")), "no such store"), "categories"),
					c -> map("id", s(c, "id"), "name", s(c, "name"), "picture", img(s(c, "picture"))));
		case "NEWGOOD":
			return page(filter(storeGoods(find("shops", "uid", s(p, "uid"))), g -> s(g, "new").equals("Y")), "id", s(p, "id"), this::goods);
		case "GLIST":
			return page(storeGoods(find("shops", "uid", s(p, "uid"))), "id", s(p, "id"), this::goods);
		default:
			throw new IllegalArgumentException("unknown request " + request);
		}
	}

	private Map<String, Object> goods(JsonObject g) {
		return map("id", s(g, "id"), "uid", s(g, "uid"), "name", s(g, "name"), "picture", picture(g), "price", s(g, "price"),
				"dprice", s(g, "dprice"), "sales", s(g, "sales"), "amount", s(g, "amount"));
	}

	private Map<String, Object> shop(JsonObject shop) {
		List<JsonObject> own = storeGoods(shop);
		return map("uid", s(shop, "uid"), "app_name", s(shop, "app_name"), "pic", img(s(shop, "pic")),
				"threegood", each(own.subList(0, Math.min(3, own.size())), g -> map("id", s(g, "id"), "picture", picture(g))));
	}

	private List<JsonObject> storeGoods(JsonObject shop) {
		String uid = s(shop, "uid");
		return filter(list("goods"), g -> s(g, "uid").equals(uid));
	}

	/** The price the goods sells at now: its discount price when it has one. */
	private static String price(JsonObject g) {
		return s(g, "dprice").equals("0") ? s(g, "price") : s(g, "dprice");
	}

	private String picture(JsonObject g) { return img(strings(g, "pics").get(0)); }

	private String img(String name) { return root() + "img/" + name + ".png"; }

	/** The user of the request's token; a missing or unknown token fails the request. */
	private JsonObject user(JsonObject p) {
		return need(tokens.get(s(p, "token")), "please log in");
	}

	private static <T> T need(T value, String msg) {
		if (value == null) throw new IllegalArgumentException(msg);
		return value;
	}

	/** The PAGE items after the one whose key is after ("" or "0": the first page). */
	private static <T> List<T> page(List<JsonObject> items, String key, String after, Function<JsonObject, T> f) {
		int from = 0;
		if (!after.isEmpty() && !after.equals("0")) {
			from = items.size();
			for (int i = 0; i < items.size(); i++) if (s(items.get(i), key).equals(after)) from = i + 1;
		}
		return each(items.subList(from, Math.min(from + PAGE, items.size())), f);
	}

	private static <A, T> List<T> each(List<A> items, Function<A, T> f) {
		List<T> out = new ArrayList<>();
		for (A a : items) out.add(f.apply(a));
		return out;
	}

	private static <A> List<A> filter(List<A> items, Predicate<A> keep) {
		List<A> out = new ArrayList<>();
		for (A a : items) if (keep.test(a)) out.add(a);
		return out;
	}

	private List<JsonObject> list(String key) { return objects(data, key); }

	private static List<JsonObject> objects(JsonObject o, String key) {
		return each(o.getAsJsonArray(key).asList(), JsonElement::getAsJsonObject);
	}

	private static List<String> strings(JsonObject o, String key) {
		return each(o.getAsJsonArray(key).asList(), JsonElement::getAsString);
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonObject o : list(key)) if (s(o, field).equals(value)) return o;
		return null;
	}

	private static String s(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
