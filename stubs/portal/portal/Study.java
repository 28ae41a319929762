/* Part of the course portal stand-in (see Portal.java): the endpoints of the study tab (学习): courses, catalogues, activities, comments, collections. */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Study {
	static void register(Portal p) {
		// 在学: the courses of the project the user studies (table "studying": userId, courseId, complete)
		p.route("personalintmgt/personal!getPersonalCourseList", r -> {
			JsonArray all = new JsonArray();
			for (JsonObject c : courses(p, r)) if (studying(p, r.user, c) != null) all.add(course(p, r, c));
			return list(all, r);
		});
		// the course lists: HOT (most liked and commented first), RECOMMED, ALL (of a catalogue and with its
		// sub-catalogues on the first page when catalogId > 0; a search when isSearch)
		p.route("activity/activity!list", r -> {
			String type = r.p("type"), text = r.p("searchContent");
			int catalogId = r.i("catalogId", -1);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : courses(p, r)) {
				if ("RECOMMED".equals(type) && !flag(c, "recommend")) continue;
				if (catalogId > 0 && !inCatalog(p, c, catalogId)) continue;
				if ("true".equals(r.p("isSearch")) && !c.get("name").getAsString().contains(text)) continue;
				rows.add(course(p, r, c));
			}
			if ("HOT".equals(type))
				rows.sort((a, b) -> hot(b) - hot(a));
			JsonArray all = new JsonArray();
			rows.forEach(all::add);
			JsonObject o = list(all, r);
			o.add("catalog", catalogId > 0 && Math.max(1, r.i("page", 1)) == 1 ? catalogs(p, r, catalogId) : new JsonArray());
			return o;
		});
		// 公开课: catalogId 0 gives the project's top catalogues; another id its courses and its sub-catalogues
		p.route("courseintmgt/course!getCourseChoseList", r -> {
			int catalogId = r.i("catalogId", 0);
			JsonArray all = new JsonArray();
			if (catalogId > 0) for (JsonObject c : courses(p, r)) if (c.get("catalogId").getAsInt() == catalogId) all.add(course(p, r, c));
			JsonObject o = list(all, r);
			JsonArray cats = catalogs(p, r, catalogId);
			o.add("catalog", catalogId == 0 ? Portal.page(cats, r) : Math.max(1, r.i("page", 1)) == 1 ? cats : new JsonArray());
			return o;
		});
		// the required courses of the project
		p.route("courseintmgt/course!getCourseListForType", r -> {
			JsonArray all = new JsonArray();
			for (JsonObject c : courses(p, r)) if (!"REQUIRED".equals(r.p("type")) || flag(c, "compulsory")) all.add(course(p, r, c));
			return list(all, r);
		});
		// the SCORM / SMCX player: the course's resource page, for its course, resource, module and kind (SMCX also its url)
		p.route("courseintmgt/playResource", r -> {
			JsonObject c = p.find("courses", "id", r.p("courseId"));
			if (c == null || !is(c, "resId", r.p("resId")) || !is(c, "modId", r.p("modId")) || !is(c, "rescode", r.p("type"))
					|| r.params.containsKey("url") && !is(c, "url", r.p("url"))) return Portal.fail(-1, "该课件不存在");
			JsonObject o = Portal.ok();
			o.add("location", c.get("resource"));
			return o;
		});
		// one course by id
		p.route("courseintmgt/course!getCourseListForID", r -> {
			JsonObject c = p.find("courses", "id", r.p("courseId"));
			JsonObject o = Portal.ok();
			JsonArray one = new JsonArray();
			if (c != null) one.add(course(p, r, c));
			o.add("course", one);
			return o;
		});
		// 精彩活动: the activities of the project, signTotal counting the sign-ups (table "signups": activityId)
		p.route("activity/activity!getActivityList", r -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : p.table("activities")) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("projectId").getAsInt() != r.i("projectId", -1)) continue;
				JsonObject row = a.deepCopy();
				row.addProperty("signTotal", count(p, "signups", "activityId", a.get("id").getAsString(), null, null));
				all.add(row);
			}
			JsonObject o = Portal.ok();
			o.add("activity", Portal.page(all, r));
			return o;
		});
		// comments of any target type (C course, A work, N note, D post); a reply names parentId and beReplyUserId.
		// Likes (zan/zan!zanContent, table "zans") and shares (share/share!*, table "posts") are served by Community.java,
		// notes (note/note!save, table "notes") by Myself.java.
		p.route("comment/comment!list", r -> {
			String type = r.p("targetType"), id = r.p("targetId");
			JsonArray all = new JsonArray();
			for (JsonElement e : p.table("comments")) {
				JsonObject c = e.getAsJsonObject();
				if (!type.equals(c.get("targetType").getAsString()) || !id.equals(c.get("targetId").getAsString()) || c.get("parentId").getAsInt() != 0) continue;
				JsonObject row = comment(p, c);
				row.addProperty("praisecount", count(p, "zans", "targetType", "M", "targetId", c.get("id").getAsString()));
				row.addProperty("alreadyZan", zanned(p, r.user, "M", c.get("id").getAsString()) ? 1 : 0);
				JsonArray replies = new JsonArray();
				for (JsonElement f : p.table("comments"))
					if (f.getAsJsonObject().get("parentId").getAsInt() == c.get("id").getAsInt()) replies.add(comment(p, f.getAsJsonObject()));
				row.add("replyList", replies);
				all.add(row);
			}
			JsonObject o = Portal.ok();
			o.addProperty("total", count(p, "comments", "targetType", type, "targetId", id)); // replies count too, as in the rows' commentTotal
			o.add("comment", Portal.page(all, r));
			return o;
		});
		p.route("comment/comment!save", r -> {
			if (r.p("content").trim().isEmpty()) return Portal.fail(-1, "请输入评论内容");
			JsonObject c = new JsonObject();
			c.addProperty("id", p.nextId("comments"));
			c.addProperty("targetType", r.p("targetType"));
			c.addProperty("targetId", r.i("targetId", 0));
			c.addProperty("userId", r.user.get("id").getAsInt());
			c.addProperty("content", r.p("content"));
			c.addProperty("parentId", r.i("parentId", 0));
			c.addProperty("beReplyUserId", r.i("beReplyUserId", 0));
			c.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			p.table("comments").add(c);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "评论成功");
			o.add("comment", comment(p, c));
			return o;
		});
		// collect toggle; when collected, id is the collection's id (for its tags)
		p.route("collect/collect!collect", r -> {
			String type = r.p("targetType"), id = r.p("targetId");
			JsonObject mine = mine(p, "collects", r.user, "targetType", type, "targetId", id);
			if (mine != null) p.table("collects").remove(mine);
			else {
				mine = row(r.user, "targetType", type, "targetId", id);
				mine.addProperty("id", p.nextId("collects"));
				mine.addProperty("title", r.p("title"));
				p.table("collects").add(mine);
			}
			boolean on = p.table("collects").contains(mine);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", on ? "收藏成功" : "已取消收藏");
			o.addProperty("alreadyCollect", on);
			if (on) o.add("id", mine.get("id"));
			o.addProperty("collectTotal", String.valueOf(count(p, "collects", "targetType", type, "targetId", id)));
			return o;
		});
	}

	/** The courses of the request's project. */
	static List<JsonObject> courses(Portal p, Portal.Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : p.table("courses"))
			if (e.getAsJsonObject().get("projectId").getAsInt() == r.i("projectId", -1)) out.add(e.getAsJsonObject());
		return out;
	}

	/** A course row as the app reads it, with the counts and the user's own marks computed from the store. */
	static JsonObject course(Portal p, Portal.Req r, JsonObject c) {
		JsonObject o = c.deepCopy();
		String id = c.get("id").getAsString();
		o.addProperty("zanTotal", count(p, "zans", "targetType", "C", "targetId", id));
		o.addProperty("commentTotal", count(p, "comments", "targetType", "C", "targetId", id));
		o.addProperty("snsptag", zanned(p, r.user, "C", id) ? 1 : 0);
		o.addProperty("snsctag", mine(p, "collects", r.user, "targetType", "C", "targetId", id) != null ? 1 : 0);
		o.addProperty("alreadyShare", mine(p, "posts", r.user, "type", "C", "targetId", id) != null ? 1 : 0);
		JsonObject n = mine(p, "notes", r.user, "targetType", "COURSE", "targetId", id);
		o.addProperty("noteId", n == null ? 0 : n.get("id").getAsInt());
		JsonObject s = studying(p, r.user, c);
		o.addProperty("complete", s == null ? 0 : s.get("complete").getAsInt());
		return o;
	}

	static JsonObject studying(Portal p, JsonObject user, JsonObject c) {
		return mine(p, "studying", user, "courseId", c.get("id").getAsString(), null, null);
	}

	/** The sub-catalogues of a catalogue (0: the project's top ones), total counting their courses. */
	static JsonArray catalogs(Portal p, Portal.Req r, int parentId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : p.table("catalogs")) {
			JsonObject k = e.getAsJsonObject();
			if (k.get("projectId").getAsInt() != r.i("projectId", -1) || k.get("parentId").getAsInt() != parentId) continue;
			JsonObject row = k.deepCopy();
			int total = 0;
			for (JsonObject c : courses(p, r)) if (inCatalog(p, c, k.get("id").getAsInt())) total++;
			row.addProperty("total", total);
			out.add(row);
		}
		return out;
	}

	/** Whether the course lies in the catalogue or one below it. */
	static boolean inCatalog(Portal p, JsonObject c, int catalogId) {
		for (int k = c.get("catalogId").getAsInt(); k > 0; ) {
			if (k == catalogId) return true;
			JsonObject cat = p.find("catalogs", "id", String.valueOf(k));
			k = cat == null ? 0 : cat.get("parentId").getAsInt();
		}
		return false;
	}

	static int hot(JsonObject c) { return c.get("zanTotal").getAsInt() + c.get("commentTotal").getAsInt(); }

	static boolean flag(JsonObject o, String k) { return o.has(k) && o.get(k).getAsInt() == 1; }

	static JsonObject list(JsonArray all, Portal.Req r) {
		JsonObject o = Portal.ok();
		o.add("course", Portal.page(all, r));
		return o;
	}

	static JsonObject comment(Portal p, JsonObject c) {
		JsonObject o = c.deepCopy();
		JsonObject u = p.user(c.get("userId").getAsInt()), who = new JsonObject();
		for (String k : new String[] {"id", "name", "img", "loginName"}) who.add(k, u.get(k));
		o.add("user", who);
		JsonObject to = p.user(c.get("beReplyUserId").getAsInt());
		o.addProperty("beReplyUserName", to == null ? "" : to.get("name").getAsString());
		return o;
	}

	static boolean zanned(Portal p, JsonObject user, String type, String id) {
		return mine(p, "zans", user, "targetType", type, "targetId", id) != null;
	}

	/** The user's row in a table matching the fields (k2 may be null). */
	static JsonObject mine(Portal p, String table, JsonObject user, String k1, String v1, String k2, String v2) {
		for (JsonElement e : p.table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("userId").getAsInt() == user.get("id").getAsInt() && is(o, k1, v1) && (k2 == null || is(o, k2, v2))) return o;
		}
		return null;
	}

	static int count(Portal p, String table, String k1, String v1, String k2, String v2) {
		int n = 0;
		for (JsonElement e : p.table(table)) if (is(e.getAsJsonObject(), k1, v1) && (k2 == null || is(e.getAsJsonObject(), k2, v2))) n++;
		return n;
	}

	static boolean is(JsonObject o, String k, String v) { return o.has(k) && o.get(k).getAsString().equals(v); }

	static JsonObject row(JsonObject user, String k1, String v1, String k2, String v2) {
		JsonObject o = new JsonObject();
		o.addProperty("userId", user.get("id").getAsInt());
		o.addProperty(k1, v1);
		o.addProperty(k2, v2);
		return o;
	}
}
