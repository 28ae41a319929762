/* Part of the course portal stand-in (see Portal.java): the endpoints of the personal area's settings, subscriptions, downloads and the video players' course actions. */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Registers the personal-area endpoints on the given Portal, each reading request parameters and
 * the logged-in r.user, changing the portal's tables and answering with Portal.ok() or
 * Portal.fail(). Subscriptions link a user to a knowledge whose parentId is not 0. children(),
 * contents() and subscribe() are linear scans that the list routes use to build the category tree,
 * the content counts and the isSubscribe flag. course!player opens a session with a start time.
 * saveAccessPeriod must follow it with the same session_id: it adds the whole elapsed seconds to
 * period and removes the session, so the same session is never counted twice. recordInfo only
 * appends a record holding the reported time.
 */
class Media {
	static void register(Portal p) {
		// logout: the token stops working
		p.route("user/user!logout", r -> {
			p.tokens.remove(r.p("token"));
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "退出成功");
			return o;
		});
		// change password: the old one (as typed) must match the stored one
		p.route("user/user!updPassword", r -> {
			if (!r.user.get("password").getAsString().equals(r.p("oldPassword"))) return Portal.fail(-1, "原密码不正确");
			if (r.p("newPassword").isEmpty()) return Portal.fail(-2, "新密码不能为空");
			r.user.addProperty("password", r.p("newPassword"));
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "密码修改成功，请重新登录");
			return o;
		});
		// feedback: stored with the device the app names
		p.route("feedback/feedback!save", r -> {
			if (r.p("content").isEmpty()) return Portal.fail(-1, "反馈的信息不能为空");
			JsonObject f = new JsonObject();
			f.addProperty("id", p.nextId("feedbacks"));
			f.add("userId", r.user.get("id"));
			for (String k : new String[] {"content", "system", "version", "models", "brand"}) f.addProperty(k, r.p(k));
			f.addProperty("createDate", now());
			p.table("feedbacks").add(f);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "感谢您的反馈");
			return o;
		});

		// ---- subscriptions: knowledges ("subscribeKnowledges", parentId 0 = a category), the user's subscribes, the contents of a knowledge ----
		// the user's subscribed knowledges, with the number of contents each has
		p.route("subscribe/subscribe!list", r -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : p.table("subscribes")) {
				JsonObject s = e.getAsJsonObject();
				if (!s.get("userId").getAsString().equals(r.p("userId"))) continue;
				JsonObject k = p.find("subscribeKnowledges", "id", s.get("knowledgeId").getAsString());
				if (k == null) continue;
				JsonObject o = new JsonObject();
				o.add("id", k.get("id"));
				o.add("subscribeId", s.get("id"));
				o.addProperty("resTotal", contents(p, k.get("id").getAsString()).size());
				for (String f : new String[] {"name", "nameShort", "img"}) o.add(f, k.get(f));
				o.add("createDate", s.get("createDate"));
				all.add(o);
			}
			JsonObject o = Portal.ok();
			o.add("list", Portal.page(all, r));
			return o;
		});
		// the subscription center: the categories, each with its knowledges
		p.route("subscribe/subscribe!prepareKnowledgeList", r -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : p.table("subscribeKnowledges")) {
				JsonObject k = e.getAsJsonObject();
				if (k.get("parentId").getAsInt() != 0) continue;
				JsonObject o = new JsonObject();
				for (String f : new String[] {"id", "img", "name", "nameShort"}) o.add(f, k.get(f));
				JsonArray sub = new JsonArray();
				for (JsonElement c : children(p, k.get("id").getAsString())) {
					JsonObject s = new JsonObject();
					s.add("id", c.getAsJsonObject().get("id"));
					s.add("nameShort", c.getAsJsonObject().get("nameShort"));
					sub.add(s);
				}
				o.add("subList", sub);
				all.add(o);
			}
			JsonObject o = Portal.ok();
			o.add("list", Portal.page(all, r));
			return o;
		});
		// the knowledges of a category, telling which the user has subscribed
		p.route("subscribe/subscribe!getKnowledgeList", r -> {
			JsonArray all = new JsonArray();
			for (JsonElement c : children(p, r.p("knowledgeId"))) {
				JsonObject k = c.getAsJsonObject(), o = new JsonObject();
				for (String f : new String[] {"id", "name", "nameShort", "img", "description"}) o.add(f, k.get(f));
				JsonObject s = subscribe(p, r.user, k.get("id").getAsString());
				o.addProperty("isSubscribe", s == null ? 0 : 1);
				o.addProperty("subscribeId", s == null ? 0 : s.get("id").getAsInt());
				all.add(o);
			}
			JsonObject o = Portal.ok();
			o.add("list", Portal.page(all, r));
			return o;
		});
		// subscribes the user to the knowledge resId
		p.route("subscribe/subscribe!addSubscribe", r -> {
			JsonObject k = p.find("subscribeKnowledges", "id", r.p("resId"));
			if (k == null || k.get("parentId").getAsInt() == 0) return Portal.fail(-1, "没有这个订阅");
			if (subscribe(p, r.user, r.p("resId")) != null) return Portal.fail(-2, "已经订阅过了");
			JsonObject s = new JsonObject();
			s.addProperty("id", Math.max(600, p.nextId("subscribes")));
			s.add("userId", r.user.get("id"));
			s.add("knowledgeId", k.get("id"));
			s.addProperty("createDate", now());
			p.table("subscribes").add(s);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "订阅成功");
			o.add("subscribeId", s.get("id"));
			return o;
		});
		// removes one of the user's subscribes
		p.route("subscribe/subscribe!delSubscribe", r -> {
			JsonObject s = p.find("subscribes", "id", r.p("subscribeId"));
			if (s == null || !s.get("userId").equals(r.user.get("id"))) return Portal.fail(-1, "没有这个订阅");
			p.table("subscribes").remove(s);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "已取消订阅");
			return o;
		});
		// the contents of a knowledge
		p.route("subscribe/subscribe!contentList", r -> {
			JsonObject o = Portal.ok();
			o.add("list", Portal.page(contents(p, r.p("knowledgeId")), r));
			return o;
		});

		// ---- the players' watch-time report: an attempt per start, its time saved on leaving ----
		// starts an attempt of the user on a course resource; actAttId 0 asks for a new one
		p.route("courseintmgt/course!player", r -> {
			JsonObject a = r.i("actAttId", 0) == 0 ? null : p.find("attempts", "id", r.p("actAttId"));
			if (a == null || !a.get("userId").equals(r.user.get("id"))) {
				a = new JsonObject();
				a.addProperty("id", Math.max(600, p.nextId("attempts")));
				a.add("userId", r.user.get("id"));
				a.addProperty("courseId", r.i("courseId", 0));
				a.addProperty("modId", r.i("modId", 0));
				a.addProperty("resId", r.i("resId", 0));
				a.addProperty("period", 0);
				p.table("attempts").add(a);
			}
			a.addProperty("session_id", UUID.randomUUID().toString().replace("-", ""));
			a.addProperty("started", System.currentTimeMillis());
			JsonObject o = Portal.ok();
			o.add("session_id", a.get("session_id"));
			o.add("actAttId", a.get("id"));
			return o;
		});
		// ends the session: the seconds since the player started are added to the attempt
		p.route("courseintmgt/course!saveAccessPeriod", r -> {
			JsonObject a = p.find("attempts", "id", r.p("actAttId"));
			if (a == null || !a.get("userId").equals(r.user.get("id")) || !a.has("session_id") || !a.get("session_id").getAsString().equals(r.p("session_id")))
				return Portal.fail(-1, "学习记录不存在");
			a.addProperty("period", a.get("period").getAsLong() + (System.currentTimeMillis() - a.get("started").getAsLong()) / 1000);
			a.remove("session_id");
			return Portal.ok();
		});
		// the watched time a player reports (attemptPeriod) for the user on a course resource
		p.route("courseintmgt/course!recordInfo", r -> {
			JsonObject rec = new JsonObject();
			rec.addProperty("id", Math.max(600, p.nextId("records")));
			rec.add("userId", r.user.get("id"));
			rec.addProperty("courseId", r.i("courseId", 0));
			rec.addProperty("modId", r.i("modId", 0));
			rec.addProperty("resId", r.i("resId", 0));
			rec.addProperty("attemptPeriod", r.i("attemptPeriod", r.i("totalperiod", 0)));
			rec.addProperty("session_id", UUID.randomUUID().toString().replace("-", ""));
			p.table("records").add(rec);
			JsonObject o = Portal.ok();
			o.add("session_id", rec.get("session_id"));
			return o;
		});
	}

	static JsonArray children(Portal p, String parentId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : p.table("subscribeKnowledges"))
			if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId)) out.add(e);
		return out;
	}

	static JsonArray contents(Portal p, String knowledgeId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : p.table("knowledgeContents"))
			if (e.getAsJsonObject().get("knowledgeId").getAsString().equals(knowledgeId)) out.add(e);
		return out;
	}

	static JsonObject subscribe(Portal p, JsonObject user, String knowledgeId) {
		for (JsonElement e : p.table("subscribes")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("userId").equals(user.get("id")) && s.get("knowledgeId").getAsString().equals(knowledgeId)) return s;
		}
		return null;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
