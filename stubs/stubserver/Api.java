/*
 * Handlers of the stand-in backend (tests and local runs only): one small function per /huiju/api path,
 * each reading the request object and the state of StubServer and computing its reply. Keys follow the
 * gson field names of the app's beans; every reply carries code (0 = ok) and, on a refusal, failinfo.
 * State kinds (seed.json): users, types, infos (catalog 1 notices, 2 training, 3 exams, 4 check tasks,
 * 5 surveys, 6 sign-ups, 7 activities, 10 courseware), comments, exams, surveys, circle, circle_replies,
 * asks, ask_replies; made at run time: favorites, orders, exchanges, results, mine (per-user state), heartbeats.
 * Keys starting with '_' are internal and never sent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.StubServer.*;

class Api {

	/** A refusal: StubServer answers it as {code:1, failinfo}. */
	static class Refuse extends RuntimeException {
		Refuse(String text) {
			super(text);
		}
	}

	/** Related-item lists of an activity detail, each naming the catalog its ids belong to. */
	private static final String[][] RELATED = {{"Notice_ID", "1"}, {"Training_ID", "2"}, {"Exam_ID", "3"},
			{"Check_ID", "4"}, {"SURVERY_ID", "5"}, {"Signup_ID", "6"}};

	static void register() {
		api.put("get_random", q -> {
			JsonObject o = ok();
			o.addProperty("rand_verify", randVerify());
			o.addProperty("sid", newSid());
			return o;
		});
		api.put("login", Api::login);
		api.put("heartbeat", q -> {
			if (!sessions.containsKey(str(q, "sid"))) throw new Refuse("会话已失效");
			kind("heartbeats").add(str(q, "sid")); // the sids of the beats received, in order
			JsonObject o = ok();
			o.addProperty("time", now());
			return o;
		});
		api.put("change_password", q -> {
			JsonObject u = me(q);
			if (!str(u, "password").equals(str(q, "encrypted"))) throw new Refuse("原密码错误");
			if (str(q, "newpass").trim().isEmpty()) throw new Refuse("新密码不能为空");
			u.addProperty("password", str(q, "newpass"));
			return ok();
		});
		api.put("set_portrait", q -> {
			JsonObject u = me(q);
			String p = has(q, "image") ? image(q.get("image")) : str(q, "portrait");
			u.addProperty("portrait", p);
			return with(ok(), "portrait", p);
		});
		api.put("get_type", q -> with(ok(), "types", select(kind("types"), t -> str(t, "catalog").equals(str(q, "catalog")), null)));
		api.put("get_info_list", Api::infoList);
		api.put("get_info_detail", Api::infoDetail);
		api.put("get_sublabels", q -> {
			Set<String> asked = labels(q), subs = new LinkedHashSet<>();
			for (JsonElement e : kind("infos")) {
				Set<String> own = labels(e.getAsJsonObject());
				if (!asked.isEmpty() && own.containsAll(asked)) subs.addAll(own);
			}
			subs.removeAll(asked);
			JsonArray a = new JsonArray();
			subs.forEach(a::add);
			return with(ok(), "labels", a);
		});
		// a comment keeps its item in _catalog/_item; its own id tells comments apart in the app
		api.put("get_comments", q -> {
			JsonObject item = find2(str(q, "catalog"), str(q, "id"));
			return with(ok(), "comments", page(item == null ? new JsonArray() : comments(item), q));
		});
		api.put("post_comment", q -> {
			JsonObject u = me(q), item = item(str(q, "catalog"), str(q, "id"));
			if (str(q, "content").trim().isEmpty()) throw new Refuse("评论内容不能为空");
			JsonObject c = new JsonObject();
			c.addProperty("_catalog", str(item, "catalog"));
			c.addProperty("_item", str(item, "id"));
			c.addProperty("id", "c" + nextId());
			c.addProperty("content", str(q, "content"));
			c.addProperty("authorname", str(u, "username"));
			c.addProperty("authorimg", str(u, "portrait"));
			c.addProperty("publishtime", now());
			addFirst(kind("comments"), c);
			bump(item, "commentcount", 1);
			return ok();
		});
		api.put("trigger_favorite", q -> {
			JsonObject u = me(q), item = item(str(q, "catalog"), str(q, "id"));
			JsonArray favs = kind("favorites");
			JsonObject f = first(favs, x -> str(x, "phone").equals(str(u, "phone")) && same(x, item, "catalog") && same(x, item, "id"));
			boolean on = has(q, "isfavorite") ? num(q, "isfavorite", 1) == 1 : f == null;
			if (on && f == null) {
				f = new JsonObject();
				f.addProperty("phone", str(u, "phone"));
				f.addProperty("catalog", str(item, "catalog"));
				f.addProperty("id", str(item, "id"));
				addFirst(favs, f);
			} else if (!on && f != null) {
				favs.remove(f);
			}
			mine(u, item).addProperty("isfavorite", on ? 1 : 0);
			return with(ok(), "isfavorite", on ? 1 : 0);
		});
		api.put("get_favoirate", q -> {
			JsonObject u = me(q);
			JsonArray data = new JsonArray();
			for (JsonElement e : kind("favorites")) {
				JsonObject f = e.getAsJsonObject(), item = find2(str(f, "catalog"), str(f, "id"));
				if (str(f, "phone").equals(str(u, "phone")) && item != null) {
					JsonObject v = view(item, u);
					v.addProperty("store", n(num(v, "score", 0)));
					data.add(v);
				}
			}
			return with(ok(), "data", page(data, q));
		});
		api.put("trigger_approve", q -> {
			JsonObject u = me(q), item = item(str(q, "catalog"), str(q, "id")), m = mine(u, item);
			boolean on = has(q, "isapprove") ? num(q, "isapprove", 1) == 1 : num(m, "isapprove", 0) == 0;
			if (on != (num(m, "isapprove", 0) == 1)) bump(item, "approvecount", on ? 1 : -1);
			m.addProperty("isapprove", on ? 1 : 0);
			return with(with(ok(), "isapprove", on ? 1 : 0), "approvecount", num(item, "approvecount", 0));
		});
		Modules.register();
	}

	/** The app sends phone, encrypted (the password as typed) and the sid from get_random. */
	static JsonObject login(JsonObject q) {
		String sid = str(q, "sid");
		JsonObject user = first(kind("users"), u -> str(u, "phone").equals(str(q, "phone")));
		JsonObject o;
		if (!sessions.containsKey(sid)) {
			o = fail("会话已失效，请重新登录");
		} else if (user == null || !str(user, "password").equals(str(q, "encrypted"))) {
			o = fail("用户名或密码错误");
		} else {
			sessions.put(sid, str(user, "phone"));
			o = clean(user);
			o.remove("password");
			o.addProperty("code", 0);
			return o;
		}
		o.addProperty("username", ""); // the app reads failinfo only from a reply naming "username"
		return o;
	}

	/** Items of a catalog, filtered by type and labels when sent, paged by begin/limit. Catalogs 101-104 are
	 *  the columns: their entries are the events (catalog 7) of that type. */
	static JsonObject infoList(JsonObject q) {
		JsonObject u = user(q);
		boolean column = str(q, "catalog").matches("10[1-4]");
		String catalog = column ? "7" : str(q, "catalog"), type = column ? str(q, "catalog") : str(q, "type");
		Set<String> wanted = labels(q);
		JsonArray all = select(kind("infos"), i -> str(i, "catalog").equals(catalog) && (type.isEmpty() || str(i, "type").equals(type))
				&& labels(i).containsAll(wanted), i -> view(i, u));
		return with(ok(), "data", page(all, q));
	}

	/** One item with its content, its comments and related lists; the reading user's copy is marked read. */
	static JsonObject infoDetail(JsonObject q) {
		JsonObject u = user(q), item = find2(str(q, "catalog"), str(q, "id"));
		if (item == null) { // the ask screen asks its detail by OrigArticleID
			JsonObject ask = first(kind("asks"), a -> str(a, "OrigArticleID").equals(str(q, "id")));
			if (ask == null) throw new Refuse("信息不存在");
			JsonObject o = clean(ask);
			o.addProperty("code", 0);
			o.addProperty("content", str(ask, "Content"));
			return o;
		}
		bump(item, "viewcount", 1);
		if (u != null) mine(u, item).addProperty("read", 1);
		JsonObject o = view(item, u);
		o.add("comments", comments(item));
		for (String[] r : RELATED) { // an activity (catalog 7) names every list, empty when it has none
			if (item.has(r[0]) || "7".equals(str(item, "catalog"))) {
				JsonArray list = new JsonArray();
				for (JsonElement id : item.has(r[0]) ? item.getAsJsonArray(r[0]) : new JsonArray()) {
					JsonObject rel = find2(r[1], id.getAsString());
					if (rel != null) list.add(view(rel, u));
				}
				o.add(r[0], list);
			}
		}
		if (u != null && "10".equals(str(item, "catalog"))) { // paid only by an order marked paid
			o.addProperty("paid", first(kind("orders"), x -> str(x, "phone").equals(str(u, "phone"))
					&& str(x, "INFO_ID").equals(str(item, "id")) && str(x, "state").equals("paid")) != null ? 1 : 0);
		}
		o.addProperty("code", 0);
		return o;
	}

	static String versionXml() {
		JsonObject v = clean(db.getAsJsonObject("version"));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info><version>" + str(v, "version") + "</version><name>"
				+ str(v, "name") + "</name><url>" + str(v, "url") + "</url><updateInfo>" + str(v, "updateInfo")
				+ "</updateInfo></info>\n";
	}

	static byte[] apk(String name) {
		return ("stand-in package " + name + " version " + str(db.getAsJsonObject("version"), "version")).getBytes(StandardCharsets.UTF_8);
	}

	// ---- helpers ----

	/** The logged-in user of the request's sid, or null. */
	static JsonObject user(JsonObject q) {
		String phone = sessions.get(str(q, "sid"));
		return phone == null || phone.isEmpty() ? null : first(kind("users"), u -> str(u, "phone").equals(phone));
	}

	/** As user(), refusing a request that is not logged in. */
	static JsonObject me(JsonObject q) {
		JsonObject u = user(q);
		if (u == null) throw new Refuse("请先登录");
		return u;
	}

	/** The per-user state of an item (state, score, read, isfavorite, isapprove), made on first use. */
	static JsonObject mine(JsonObject u, JsonObject item) {
		JsonObject all = db.has("mine") ? db.getAsJsonObject("mine") : new JsonObject();
		db.add("mine", all);
		String key = str(u, "phone") + "/" + str(item, "catalog") + "/" + str(item, "id");
		if (!all.has(key)) all.add(key, new JsonObject());
		return all.getAsJsonObject(key);
	}

	/** The item as a user sees it: stored fields less the internal ones, state from its times, then the user's own state. */
	static JsonObject view(JsonObject item, JsonObject u) {
		JsonObject v = clean(item);
		if (has(item, "starttime") && has(item, "endtime")) { // 1 open, 2 not yet open, 4 over
			String t = now();
			v.addProperty("state", t.compareTo(str(item, "starttime")) < 0 ? 2 : t.compareTo(str(item, "endtime")) > 0 ? 4 : 1);
		}
		if (u != null) mine(u, item).entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
		if ("1".equals(str(item, "catalog"))) v.addProperty("state", num(v, "read", 0) == 1 ? 2 : 1); // a notice: 1 unread, 2 read
		return v;
	}

	/** Refuses work on an item outside its start and end time. */
	static JsonObject open(JsonObject item) {
		double s = num(view(item, null), "state", 1);
		if (s == 2 || s == 4) throw new Refuse(s == 2 ? "尚未开始" : "已经结束");
		return item;
	}

	/** A copy less the internal keys, with stored "/huiju/..." links made absolute for the host the app uses. */
	static JsonObject clean(JsonObject o) {
		JsonObject v = new JsonObject();
		o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> v.add(e.getKey(), abs(e.getValue())));
		return v;
	}

	static JsonElement abs(JsonElement e) {
		if (e.isJsonObject()) return clean(e.getAsJsonObject());
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			e.getAsJsonArray().forEach(x -> a.add(abs(x)));
			return a;
		}
		return e.isJsonPrimitive() && e.getAsString().startsWith("/huiju/") ? new JsonPrimitive(base + e.getAsString().substring(7)) : e.deepCopy();
	}

	static JsonObject item(String catalog, String id) {
		JsonObject i = find2(catalog, id);
		if (i == null) throw new Refuse("信息不存在");
		return i;
	}

	/** The comments kept on an item (by _catalog/_item). */
	static JsonArray comments(JsonObject item) {
		return select(kind("comments"), c -> str(c, "_catalog").equals(str(item, "catalog")) && str(c, "_item").equals(str(item, "id")), null);
	}

	/** The item of that catalog and id; else the item of that id (ids are unique: the training detail screen
	 *  names catalog 2 for every item it shows, courses of catalog 10 too). */
	static JsonObject find2(String catalog, String id) {
		JsonObject i = first(kind("infos"), x -> str(x, "catalog").equals(catalog) && str(x, "id").equals(id));
		return i != null ? i : first(kind("infos"), x -> str(x, "id").equals(id));
	}

	static JsonObject first(JsonArray list, Predicate<JsonObject> p) {
		for (JsonElement e : list) {
			if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
		}
		return null;
	}

	static JsonArray select(JsonArray list, Predicate<JsonObject> p, java.util.function.Function<JsonObject, JsonObject> f) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			if (p.test(e.getAsJsonObject())) out.add(f == null ? clean(e.getAsJsonObject()) : f.apply(e.getAsJsonObject()));
		}
		return out;
	}

	/** The slice [begin, begin + limit) the app asks for (limit 16 when not sent). */
	static JsonArray page(JsonArray all, JsonObject q) {
		int begin = Math.max(0, (int) num(q, "begin", 0)), limit = (int) num(q, "limit", 16);
		JsonArray out = new JsonArray();
		for (int i = begin; i < all.size() && i < begin + limit; i++) out.add(all.get(i));
		return out;
	}

	/** Adds an entry at the front, so lists show the newest first. */
	static void addFirst(JsonArray list, JsonElement e) {
		list.add(e);
		for (int i = list.size() - 1; i > 0; i--) list.set(i, list.get(i - 1));
		list.set(0, e);
	}

	/** labels as a JSON array, or as text "a,b" / "[a, b]" from a form or query. */
	static Set<String> labels(JsonObject o) {
		Set<String> s = new LinkedHashSet<>();
		JsonElement e = o.get("labels");
		if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> s.add(x.getAsString()));
		else if (e != null && !e.isJsonNull()) for (String x : e.getAsString().replaceAll("[\\[\\]]", "").split(",")) if (!x.trim().isEmpty()) s.add(x.trim());
		return s;
	}

	/** An image sent as text: a URL is kept; base64 data is stored and served under /huiju/upload/. */
	static String image(JsonElement e) {
		if (e == null || e.isJsonNull()) return "";
		JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
		String s = o == null ? e.getAsString() : str(o, o.has("Image") ? "Image" : "image");
		if (s.isEmpty() || s.startsWith("http")) return s;
		uploads.add(Base64.getMimeDecoder().decode(s.replaceFirst("^data:[^,]*,", "")));
		return base + "upload/" + (uploads.size() - 1) + ".jpg";
	}

	/** A JSON value the form or query carried as text ("[...]" / "{...}"), parsed. */
	static JsonElement json(JsonObject q, String key) {
		JsonElement e = q.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsString().trim().matches("(?s)^[\\[{].*") ? JsonParser.parseString(e.getAsString()) : e;
	}

	static void bump(JsonObject o, String key, int by) {
		o.addProperty(key, n(num(o, key, 0) + by));
	}

	static boolean same(JsonObject a, JsonObject b, String key) {
		return str(a, key).equals(str(b, key));
	}

	static boolean has(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() && !str(o, key).isEmpty();
	}

	static JsonObject with(JsonObject o, String key, Object v) {
		o.add(key, v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive(n(((Number) v).doubleValue())) : new JsonPrimitive(String.valueOf(v)));
		return o;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonObject o, String key, double def) {
		try {
			return Double.parseDouble(str(o, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Whole numbers as integers, so int fields of the app's beans read them. */
	static Number n(double d) {
		return d == Math.rint(d) ? (Number) (long) d : d;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
