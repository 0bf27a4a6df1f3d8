/*
 * Module paths of the stand-in backend (tests and local runs only): exams, surveys, check-in, colleague
 * circle, questions and answers, sign-ups, courseware orders, credits, plus the statistics web pages.
 * Each handler computes its reply from the request and the state in StubServer (see Api for the kinds).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static stubserver.Api.*;
import static stubserver.StubServer.*;

class Modules {

	static void register() {
		api.put("get_exam", q -> {
			JsonObject exam = paper("exams", str(q, "id")), o = ok();
			o.addProperty("totaltime", n(num(open(item("3", str(q, "id"))), "totaltime", 0)));
			o.add("questions", select(exam.getAsJsonArray("questions"), x -> true, null));
			return o;
		});
		api.put("commit_user_answer", Modules::commitExam);
		api.put("get_survey", q -> with(ok(), "questions", select(paper("surveys", str(open(item("5", str(q, "id"))), "id")).getAsJsonArray("questions"), x -> true, null)));
		api.put("commit_user_survey", Modules::commitSurvey);
		api.put("check", q -> {
			JsonObject u = me(q), task = open(item("4", str(q, "id")));
			double d = metres(num(q, "lat", 0), num(q, "lon", 0), num(task, "lat", 0), num(task, "lon", 0));
			if (d > num(task, "radius", 500)) throw new Refuse("不在签到范围内（相距" + Math.round(d) + "米）");
			JsonObject m = mine(u, task);
			m.addProperty("state", 3);
			m.addProperty("checktime", now());
			return ok();
		});
		api.put("post_signup", q -> {
			JsonObject u = me(q), it = first(kind("infos"), i -> same(i, q, "id") && (!has(q, "catalog") || same(i, q, "catalog")));
			if (it == null) throw new Refuse("报名项目不存在");
			JsonArray names = it.has("_signups") ? it.getAsJsonArray("_signups") : new JsonArray();
			it.add("_signups", names);
			JsonObject m = mine(u, it);
			if (num(q, q.has("IsSignup") ? "IsSignup" : "isSignup", 1) == 1) {
				if (!names.contains(u.get("phone"))) {
					open(it);
					if (has(it, "maxSignup") && names.size() >= num(it, "maxSignup", 0)) throw new Refuse("报名人数已满");
					names.add(u.get("phone"));
				}
				m.addProperty("state", 3);
			} else {
				names.remove(u.get("phone"));
				m.remove("state");
			}
			it.addProperty("signupcount", names.size());
			return with(ok(), "signupcount", names.size());
		});
		api.put("pay/createOrder", q -> {
			JsonObject u = me(q), it = item(has(q, "INFO_TYPE") ? str(q, "INFO_TYPE") : "10", str(q, "INFO_ID")), o = new JsonObject();
			o.addProperty("ORDER_ID", "ORD" + nextId());
			o.addProperty("INFO_ID", str(it, "id"));
			o.addProperty("PRICE", num(it, "charge", 0));
			o.addProperty("PRODUCT_NAME", str(q, "PRODUCT_NAME"));
			o.addProperty("PAY_PATH", str(q, "PAY_PATH"));
			o.addProperty("state", "unpaid"); // the payment stand-in never pays; nothing here marks it paid
			o.addProperty("phone", str(u, "phone"));
			o.addProperty("time", now());
			kind("orders").add(o);
			JsonObject v = clean(o);
			v.remove("phone");
			return with(ok(), "order", v);
		});
		api.put("get_my_credits", q -> {
			JsonObject u = me(q), o = ok();
			List<JsonObject> rank = new ArrayList<>();
			kind("users").forEach(e -> rank.add(e.getAsJsonObject()));
			rank.sort((a, b) -> Double.compare(num(b, "credits", 0), num(a, "credits", 0)));
			JsonArray top = new JsonArray();
			for (JsonObject r : rank.subList(0, Math.min(10, rank.size()))) {
				JsonObject t = new JsonObject();
				t.addProperty("AVATAR", str(r, "portrait"));
				t.addProperty("CREDITS", n(num(r, "credits", 0)));
				t.addProperty("NAME", str(r, "username"));
				t.addProperty("USERNAME", str(r, "phone"));
				top.add(t);
			}
			o.addProperty("mycredit", n(num(u, "credits", 0)));
			o.addProperty("rank", rank.indexOf(u) + 1);
			o.addProperty("crediticon", str(db.getAsJsonObject("config"), "crediticon"));
			o.add("top10", top);
			return o;
		});
		api.put("credit_exchange", q -> {
			JsonObject u = me(q), book = item(has(q, "catalog") ? str(q, "catalog") : "2", str(q, "infoid"));
			double price = num(book, "credit_price", 0), have = num(u, "credits", 0);
			for (String k : new String[] {"address", "contact", "phone"}) if (!has(q, k)) throw new Refuse("兑换信息不完整");
			if (price > have) throw new Refuse("积分不足，需要" + n(price) + "分，当前" + n(have) + "分");
			u.addProperty("credits", n(have - price));
			JsonObject x = clean(q);
			x.remove("sid");
			x.addProperty("user", str(u, "phone"));
			x.addProperty("time", now());
			kind("exchanges").add(x);
			return with(ok(), "mycredit", n(have - price));
		});
		// colleague circle: posts in "circle", replies in "circle_replies", approvers kept in the post
		api.put("get_circle_list", q -> with(ok(), "data", page(select(kind("circle"), x -> true, Modules::post), q)));
		api.put("post_circle", q -> posting(q, "circle", "circle_replies", "PublishTime"));
		api.put("get_circle_replies", q -> with(ok(), "data", page(replies("circle_replies", q), q)));
		api.put("get_circle_approval", q -> {
			JsonArray data = new JsonArray();
			for (JsonElement p : approvers(thread("circle", str(q, "OrigArticleID")))) {
				JsonObject u = first(kind("users"), x -> str(x, "phone").equals(p.getAsString())), a = new JsonObject();
				a.addProperty("UserID", str(u, "userid"));
				a.addProperty("UserName", str(u, "username"));
				a.addProperty("Image", str(u, "portrait"));
				data.add(a);
			}
			return with(ok(), "data", data);
		});
		api.put("approve_circle", q -> {
			JsonObject u = me(q);
			JsonArray a = approvers(thread("circle", str(q, "OrigArticleID")));
			a.remove(u.get("phone"));
			if (num(q, "IsApprove", 1) == 1) a.add(u.get("phone"));
			return with(ok(), "ApprovalCount", a.size());
		});
		api.put("del_circle", q -> {
			JsonObject u = me(q), p = first(kind("circle"), x -> str(x, "OrigArticleID").equals(str(q, "ArticleID")));
			JsonObject r = first(kind("circle_replies"), x -> str(x, "ArticleID").equals(str(q, "ArticleID")));
			JsonObject target = p != null ? p : r;
			if (target == null) throw new Refuse("内容不存在或已删除");
			if (!str(target, "AuthorID").equals(str(u, "userid"))) throw new Refuse("只能删除自己发布的内容");
			if (p != null) {
				kind("circle").remove(p);
				kind("circle_replies").asList().removeIf(x -> same(x.getAsJsonObject(), p, "OrigArticleID"));
			} else {
				kind("circle_replies").remove(r);
			}
			return ok();
		});
		// questions and answers: asks by type in "asks", answers in "ask_replies"
		api.put("get_ask_list", q -> with(ok(), "data", page(select(kind("asks"),
				a -> !has(q, "type") || same(a, q, "type"), a -> counted(a, "ask_replies")), q)));
		api.put("post_ask", q -> posting(q, "asks", "ask_replies", "PUBLISHTIME"));
		api.put("get_ask_replies", q -> with(ok(), "data", page(replies("ask_replies", q), q)));
	}

	/** Scores each answer list against the stored right answers; the user's item gets state 3 and the score. */
	static JsonObject commitExam(JsonObject q) {
		JsonObject u = me(q), info = open(item("3", str(q, "id"))), exam = paper("exams", str(q, "id"));
		JsonObject answers = given(q);
		double score = 0, total = 0;
		int right = 0;
		for (JsonElement e : exam.getAsJsonArray("questions")) {
			JsonObject x = e.getAsJsonObject();
			total += num(x, "score", 0);
			List<String> want = strings(x.get("_right")), got = strings(answers.get(str(x, "id")));
			boolean blanks = num(x, "type", 1) == 4;
			if (!blanks) {
				want = new ArrayList<>(new TreeSet<>(want));
				got = new ArrayList<>(new TreeSet<>(got));
			}
			if (!want.isEmpty() && want.equals(got)) {
				score += num(x, "score", 0);
				right++;
			}
		}
		JsonObject m = mine(u, info), r = new JsonObject();
		m.addProperty("state", 3);
		m.addProperty("score", n(score));
		r.addProperty("id", str(info, "id"));
		r.addProperty("user", str(u, "username"));
		r.addProperty("score", n(score));
		r.addProperty("right", right);
		r.addProperty("time", has(q, "endtime") ? str(q, "endtime") : now());
		kind("results").add(r);
		JsonObject o = with(ok(), "score", n(score));
		o.addProperty("totalscore", n(total));
		o.addProperty("passed", score >= num(info, "passscore", 0) ? 1 : 0);
		return o;
	}

	/** Counts each chosen answer per question in the survey's tally; one submission per user. */
	static JsonObject commitSurvey(JsonObject q) {
		JsonObject u = me(q), info = open(item("5", str(q, "id"))), survey = paper("surveys", str(q, "id"));
		JsonObject m = mine(u, info);
		if (num(m, "state", 0) == 3) throw new Refuse("您已提交过该问卷");
		JsonObject answers = given(q), tally = survey.has("_tally") ? survey.getAsJsonObject("_tally") : new JsonObject();
		survey.add("_tally", tally);
		answers.entrySet().forEach(e -> {
			JsonObject t = tally.has(e.getKey()) ? tally.getAsJsonObject(e.getKey()) : new JsonObject();
			tally.add(e.getKey(), t);
			for (String a : strings(e.getValue())) bump(t, a, 1);
		});
		m.addProperty("state", 3);
		bump(survey, "_count", 1);
		return with(ok(), "tally", tally);
	}

	/** A new thread (no OrigArticleID; its time under timeKey) or a reply to one, photos stored; answers with its ArticleID. */
	static JsonObject posting(JsonObject q, String threads, String repliesKind, String timeKey) {
		JsonObject u = me(q), x = new JsonObject();
		if (!has(q, "Content")) throw new Refuse("内容不能为空");
		boolean anonymous = num(q, "IsAnonymous", 0) == 1;
		String id = nextId();
		x.addProperty("Content", str(q, "Content"));
		x.addProperty("IsAnonymous", anonymous ? 1 : 0);
		x.addProperty("AuthorID", str(u, "userid"));
		x.addProperty("AuthorName", anonymous ? "匿名用户" : str(u, "username"));
		x.addProperty("AuthorImg", anonymous ? "" : str(u, "portrait"));
		x.addProperty(has(q, "OrigArticleID") ? "PublishTime" : timeKey, now()); // answers read PublishTime, asks PUBLISHTIME
		JsonArray images = new JsonArray();
		JsonElement sent = json(q, "ImageList");
		if (sent != null && sent.isJsonArray()) {
			for (JsonElement e : sent.getAsJsonArray()) {
				JsonObject img = new JsonObject();
				img.addProperty("Image", image(e));
				img.addProperty("OrigImage", str(img, "Image"));
				images.add(img);
			}
		}
		x.add("ImageList", images);
		if (!has(q, "OrigArticleID")) {
			x.addProperty("OrigArticleID", id);
			x.addProperty("type", has(q, "type") ? str(q, "type") : str(q, "catalog"));
			addFirst(kind(threads), x);
		} else {
			thread(threads, str(q, "OrigArticleID"));
			x.addProperty("ArticleID", id);
			for (String k : new String[] {"OrigArticleID", "ReplyArticleID", "ReplyID", "ReplyName"}) x.addProperty(k, str(q, k));
			x.addProperty("Image", str(x, "AuthorImg"));
			kind(repliesKind).add(x);
		}
		return with(ok(), "ArticleID", id);
	}

	static JsonObject post(JsonObject p) {
		JsonObject v = counted(p, "circle_replies");
		v.addProperty("ApprovalCount", approvers(p).size());
		return v;
	}

	static JsonObject counted(JsonObject thread, String repliesKind) {
		JsonObject v = clean(thread);
		v.addProperty("ReplyCount", select(kind(repliesKind), r -> same(r, thread, "OrigArticleID"), null).size());
		return v;
	}

	static JsonArray replies(String repliesKind, JsonObject q) {
		return select(kind(repliesKind), r -> same(r, q, "OrigArticleID"), null);
	}

	static JsonArray approvers(JsonObject post) {
		if (!post.has("_approvers")) post.add("_approvers", new JsonArray());
		return post.getAsJsonArray("_approvers");
	}

	static JsonObject thread(String threads, String id) {
		JsonObject t = first(kind(threads), x -> str(x, "OrigArticleID").equals(id));
		if (t == null) throw new Refuse("内容不存在或已删除");
		return t;
	}

	static JsonObject paper(String kind, String id) {
		JsonObject p = first(kind(kind), x -> str(x, "id").equals(id));
		if (p == null) throw new Refuse("试卷不存在");
		return p;
	}

	/** answers: {questionId: [{answer}]} as JSON, or as JSON text in a form field. */
	static JsonObject given(JsonObject q) {
		JsonElement a = json(q, "answers");
		return a != null && a.isJsonObject() ? a.getAsJsonObject() : new JsonObject();
	}

	/** ["A","B"] or [{"answer":"A"}, ...] as a list of texts. */
	static List<String> strings(JsonElement e) {
		List<String> out = new ArrayList<>();
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) out.add((x.isJsonObject() ? str(x.getAsJsonObject(), "answer") : x.getAsString()).trim());
		}
		return out;
	}

	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	/** statistics/analyze_info_byid.do?INFO_ID= and statistics/view_exam_result?EXAM_INFO_ID= as small pages. */
	static String statistics(String path, JsonObject q) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		if (path.contains("view_exam_result")) {
			b.append("<h3>考试成绩</h3><table>");
			for (JsonElement e : kind("results")) {
				JsonObject r = e.getAsJsonObject();
				if (str(r, "id").equals(str(q, "EXAM_INFO_ID"))) {
					b.append("<tr><td>").append(str(r, "user")).append("</td><td>").append(str(r, "score")).append("分</td><td>")
							.append(str(r, "time")).append("</td></tr>");
				}
			}
			b.append("</table>");
		} else {
			JsonObject it = first(kind("infos"), i -> str(i, "id").equals(str(q, "INFO_ID")));
			b.append("<h3>").append(str(it, "title")).append("</h3><p>浏览 ").append(n(num(it, "viewcount", 0)))
					.append(" 次，评论 ").append(n(num(it, "commentcount", 0))).append(" 条，点赞 ")
					.append(n(num(it, "approvecount", 0))).append(" 次</p>");
			JsonObject s = first(kind("surveys"), x -> str(x, "id").equals(str(q, "INFO_ID"))); // a survey's answers as counted
			if (s != null && s.has("_tally")) {
				b.append("<p>答卷 ").append(n(num(s, "_count", 0))).append(" 份</p>");
				s.getAsJsonObject("_tally").entrySet().forEach(e -> b.append("<p>").append(e.getKey()).append(" ").append(e.getValue()).append("</p>"));
			}
		}
		return b.append("</body></html>").toString();
	}
}
