/* Part of the course portal stand-in (see Portal.java): the endpoints of the personal area (我的): news, friends, collections, notes, points, growth. */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class Myself {
	static final String[] GROW_CODES = {"COURSE", "DOC", "IMAGE", "VEDIO"};

	static void register(Portal p) {
		// the home: the user, the project's newest news (hasRead from table "announReads") and its posters
		p.route("user/user!getUser", r -> {
			JsonObject o = Portal.ok();
			JsonObject u = new JsonObject();
			for (String k : new String[] {"id", "creditPoint", "name", "img", "zanCount", "loginName", "sex"}) u.add(k, r.user.get(k));
			o.add("user", u);
			JsonArray news = new JsonArray(), posters = new JsonArray();
			for (JsonObject a : newestFirst(p.table("announs"))) if (a.get("projectId").getAsInt() == r.i("projectId", -1)) news.add(announ(p, r, a));
			for (JsonElement e : p.table("posters")) if (e.getAsJsonObject().get("projectId").getAsInt() == r.i("projectId", -1)) posters.add(e);
			o.add("announList", Portal.page(news, r));
			o.add("posterList", posters);
			return o;
		});
		p.route("announ/announ!getAnnounList", r -> {
			JsonArray all = new JsonArray();
			for (JsonObject a : newestFirst(p.table("announs"))) if (str(a, "title").contains(r.p("searchContent"))) all.add(announ(p, r, a));
			JsonObject o = Portal.ok();
			o.add("announList", Portal.page(all, r));
			return o;
		});
		// one news item; reading it marks it read for the user
		p.route("announ/announ!getAnnounDetail", r -> {
			JsonObject a = p.find("announs", "id", r.p("id"));
			if (a == null) return Portal.fail(-1, "该资讯不存在");
			if (mine(p, "announReads", r.user, "announId", r.p("id")) == null) p.table("announReads").add(row(r.user, "announId", a.get("id").getAsInt()));
			JsonObject o = Portal.ok(), one = new JsonObject();
			for (String k : new String[] {"id", "title", "createDate", "content"}) one.add(k, a.get(k));
			o.add("announ", one);
			return o;
		});

		// relations (table "attentions": userId follows targetId): FRIEND both ways, CARE the ones userId follows, ATTENTION the ones following userId
		p.route("attention/attention!getRelationList", r -> {
			int me = r.i("userId", r.user.get("id").getAsInt());
			JsonArray all = new JsonArray();
			for (JsonElement e : p.table("users")) {
				JsonObject u = e.getAsJsonObject();
				int id = u.get("id").getAsInt();
				boolean out = follows(p, me, id), in = follows(p, id, me);
				String t = r.p("searchType");
				if (id == me || !("FRIEND".equals(t) ? out && in : "CARE".equals(t) ? out : "ATTENTION".equals(t) && in)) continue;
				if (matches(u, r.p("searchContent"))) all.add(person(p, r.user, u));
			}
			JsonObject o = Portal.ok();
			o.add("relationList", Portal.page(all, r));
			return o;
		});
		// people search, the asker left out: ALL, EXPERT / TALENT (searchId: their tag ids joined by "~"), DEPARTMENT / POSITION (the user's own)
		p.route("attention/attention!searchUser", r -> {
			String t = r.p("searchType");
			List<String> tags = new ArrayList<>();
			for (String s : r.p("searchId").split("~")) if (!s.isEmpty() && !"0".equals(s)) tags.add(s);
			String tagKey = "EXPERT".equals(t) ? "expertTags" : "talentTags";
			JsonArray all = new JsonArray();
			for (JsonElement e : p.table("users")) {
				JsonObject u = e.getAsJsonObject();
				boolean in;
				if ("EXPERT".equals(t) || "TALENT".equals(t)) {
					JsonArray has = u.has(tagKey) ? u.getAsJsonArray(tagKey) : new JsonArray();
					in = has.size() > 0;
					if (in && !tags.isEmpty()) {
						in = false;
						for (JsonElement h : has) in |= tags.contains(h.getAsString());
					}
				} else if ("DEPARTMENT".equals(t)) in = !str(r.user, "department").isEmpty() && str(r.user, "department").equals(str(u, "department"));
				else if ("POSITION".equals(t)) in = !position(p, r.user).isEmpty() && position(p, r.user).equals(position(p, u));
				else in = "ALL".equals(t);
				if (in && !u.get("id").equals(r.user.get("id")) && matches(u, r.p("searchContent"))) all.add(person(p, r.user, u));
			}
			JsonObject o = Portal.ok();
			o.add("relationList", Portal.page(all, r));
			if ("EXPERT".equals(t)) o.add("expertList", p.table("expertTags"));
			if ("TALENT".equals(t)) o.add("talentList", p.table("talentTags"));
			return o;
		});
		// follow toggle; isAttention is the new state (0 none, 1 followed, 2 friends)
		p.route("attention/attention!attentionUser", r -> {
			int me = r.user.get("id").getAsInt(), target = r.i("targetid", -1);
			if (p.user(target) == null || target == me) return Portal.fail(-1, "该用户不存在");
			JsonObject f = mine(p, "attentions", r.user, "targetId", String.valueOf(target));
			if (f != null) p.table("attentions").remove(f);
			else p.table("attentions").add(row(r.user, "targetId", target));
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", f != null ? "已取消关注" : "关注成功");
			o.addProperty("isAttention", isAttention(p, me, target));
			return o;
		});

		// the user's collections of a type (table "collects", tags in tagIds), filtered by tags and the search text
		p.route("collect/collect!getCollectList", r -> {
			List<String> tags = new ArrayList<>();
			for (String s : r.p("tagId").split("~")) if (!s.isEmpty()) tags.add(s);
			String type = r.p("type");
			int userId = r.i("userId", r.user.get("id").getAsInt());
			JsonArray all = new JsonArray();
			for (JsonObject c : newestFirst(p.table("collects"))) {
				if (c.get("userId").getAsInt() != userId || !type.equals(str(c, "targetType"))) continue;
				if (!tags.isEmpty() && tags.stream().noneMatch(t -> tagIds(c).contains(new com.google.gson.JsonPrimitive(Integer.valueOf(t))))) continue;
				JsonObject item = collected(p, r, c);
				if (item != null && title(item).contains(r.p("searchContent"))) all.add(item);
			}
			JsonObject o = Portal.ok();
			JsonArray tagList = new JsonArray();
			for (JsonObject t : tags(p, userId)) {
				JsonObject one = t.deepCopy();
				one.addProperty("isNotChecked", tags.contains(t.get("id").getAsString()));
				tagList.add(one);
			}
			o.add("tagList", tagList);
			o.add("collectList", Portal.page(all, r));
			return o;
		});
		// the user's tags, isNotChecked telling those the collection (targetId: its id) carries
		p.route("collect/collect!getTagList", r -> {
			JsonObject c = p.find("collects", "id", r.p("targetId"));
			JsonArray tagList = new JsonArray();
			for (JsonObject t : tags(p, r.i("userId", r.user.get("id").getAsInt()))) {
				JsonObject one = t.deepCopy();
				one.addProperty("isNotChecked", c != null && tagIds(c).contains(new com.google.gson.JsonPrimitive(t.get("id").getAsInt())));
				tagList.add(one);
			}
			JsonObject o = Portal.ok();
			o.add("tagList", tagList);
			return o;
		});
		p.route("collect/collect!updateCollectTag", r -> {
			JsonObject c = p.find("collects", "id", r.p("id"));
			if (c == null || c.get("userId").getAsInt() != r.user.get("id").getAsInt()) return Portal.fail(-1, "该收藏不存在");
			JsonArray ids = new JsonArray();
			for (String s : r.p("tagidLst").split("~"))
				if (!s.isEmpty() && p.find("collectTags", "id", s) != null) ids.add(Integer.parseInt(s));
			c.add("tagIds", ids);
			return Portal.ok();
		});
		p.route("collect/collect!saveTag", r -> {
			String name = r.p("name").trim();
			if (name.isEmpty()) return Portal.fail(-1, "请输入标签名称");
			for (JsonObject t : tags(p, r.user.get("id").getAsInt())) if (name.equals(str(t, "name"))) return Portal.fail(-1, "标签已存在");
			JsonObject t = row(r.user, "name", name);
			t.addProperty("id", p.nextId("collectTags"));
			p.table("collectTags").add(t);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "标签已添加");
			return o;
		});
		p.route("collect/collect!deleteTag", r -> {
			JsonObject t = p.find("collectTags", "id", r.p("id"));
			if (t == null || t.get("userId").getAsInt() != r.user.get("id").getAsInt()) return Portal.fail(-1, "该标签不存在");
			p.table("collectTags").remove(t);
			for (JsonElement e : p.table("collects")) tagIds(e.getAsJsonObject()).remove(t.get("id"));
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "删除成功");
			return o;
		});

		// notes (table "notes": userId, targetType ESSAY/COURSE, targetId, title, content, createDate)
		p.route("note/note!list", r -> {
			JsonArray all = new JsonArray();
			for (JsonObject n : newestFirst(p.table("notes")))
				if (n.get("userId").getAsInt() == r.user.get("id").getAsInt() && (str(n, "title") + str(n, "content")).contains(r.p("searchContent"))) all.add(note(p, r, n));
			JsonObject o = Portal.ok();
			o.add("noteList", Portal.page(all, r));
			return o;
		});
		p.route("note/note!detail", r -> {
			JsonObject n = p.find("notes", "id", r.p("id"));
			if (n == null) return Portal.fail(-1, "该笔记已删除");
			JsonObject one = note(p, r, n), u = p.user(n.get("userId").getAsInt()), who = new JsonObject();
			for (String k : new String[] {"id", "name", "img"}) who.add(k, u.get(k));
			one.add("user", who);
			JsonObject o = Portal.ok();
			JsonArray list = new JsonArray();
			list.add(one);
			o.add("noteList", list);
			return o;
		});
		// a new note (ESSAY, or on a course), or with id an edit of the user's own
		java.util.function.Function<Portal.Req, JsonObject> save = r -> {
			if (r.p("content").trim().isEmpty() || r.p("title").trim().isEmpty()) return Portal.fail(-1, "标题和内容不能为空");
			JsonObject n;
			if (!r.p("id").isEmpty()) {
				n = p.find("notes", "id", r.p("id"));
				if (n == null || n.get("userId").getAsInt() != r.user.get("id").getAsInt()) return Portal.fail(-1, "该笔记不存在");
			} else {
				n = row(r.user, "targetType", r.p("targetType"));
				n.addProperty("targetId", r.p("targetId").isEmpty() ? r.p("targetid") : r.p("targetId"));
				n.addProperty("id", p.nextId("notes"));
				n.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				p.table("notes").add(n);
			}
			n.addProperty("title", r.p("title"));
			n.addProperty("content", r.p("content"));
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "笔记保存成功");
			o.add("id", n.get("id"));
			return o;
		};
		p.route("note/note!save", save);
		p.route("note/note!delete", r -> {
			JsonObject n = p.find("notes", "id", r.p("id"));
			if (n == null || n.get("userId").getAsInt() != r.user.get("id").getAsInt()) return Portal.fail(-1, "该笔记不存在");
			p.table("notes").remove(n);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "删除成功");
			return o;
		});

		// points: the user's points and rank, the ranking of all users by points
		p.route("integral/integral!getMyIntegral", r -> {
			List<JsonObject> users = new ArrayList<>();
			for (JsonElement e : p.table("users")) users.add(e.getAsJsonObject());
			users.sort((a, b) -> b.get("creditPoint").getAsInt() - a.get("creditPoint").getAsInt());
			JsonArray all = new JsonArray();
			for (JsonObject u : users) {
				JsonObject one = new JsonObject();
				one.add("id", u.get("id"));
				one.add("totalIntegral", u.get("creditPoint"));
				one.addProperty("ranking", ranking(users, u));
				one.addProperty("name", str(u, "name"));
				one.addProperty("img", str(u, "img"));
				one.add("iconPerm", u.has("iconPerm") ? u.get("iconPerm") : new JsonArray());
				all.add(one);
			}
			JsonObject o = Portal.ok(), mine = new JsonObject();
			mine.add("creditPoint", r.user.get("creditPoint"));
			mine.addProperty("creditRank", ranking(users, r.user));
			o.add("totalIntegral", mine);
			o.add("rankingList", Portal.page(all, r));
			return o;
		});
		p.route("integral/integral!getIntegralRule", r -> {
			JsonObject o = Portal.ok();
			o.add("ruleList", p.table("integralRules"));
			return o;
		});

		// growth (table "learnRecords": userId, courseId, completeDate; the course's knowledgeName names its "knowledges" row)
		p.route("growth/growth!list", r -> {
			JsonObject o = Portal.ok();
			int me = r.user.get("id").getAsInt();
			if ("3".equals(r.p("type"))) {
				int year = r.i("start", 0), users = p.table("users").size();
				JsonArray data1 = new JsonArray(), data2 = new JsonArray();
				for (int m = 1; m <= 12; m++) {
					int month = year * 12 + m - 1, mineN = 0, allN = 0;
					for (JsonObject rec : records(p)) {
						if (month(str(rec, "completeDate")) != month) continue;
						allN++;
						if (rec.get("userId").getAsInt() == me) mineN++;
					}
					data1.add(point("month", m, mineN));
					data2.add(point("month", m, Math.round((float) allN / users))); // the chart reads whole numbers
				}
				o.add("data1", data1);
				o.add("data2", data2);
				return o;
			}
			int from = month(r.p("start")), to = month(r.p("end"));
			o.addProperty("start", r.p("start"));
			o.addProperty("end", r.p("end"));
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject rec : records(p)) {
				int m = month(str(rec, "completeDate"));
				if (rec.get("userId").getAsInt() == me && m >= from && m <= to && course(p, rec) != null) mine.add(rec);
			}
			JsonArray data = new JsonArray();
			if ("2".equals(r.p("type"))) {
				JsonArray months = new JsonArray();
				for (int m = from; m <= to; m++) {
					months.add(String.format("%d-%02d", m / 12, m % 12 + 1));
					for (String code : GROW_CODES) {
						int n = 0;
						for (JsonObject rec : mine) if (month(str(rec, "completeDate")) == m && code.equals(code(course(p, rec)))) n++;
						JsonObject one = point("tdate", m % 12 + 1, n);
						one.addProperty("type", code);
						data.add(one);
					}
				}
				o.add("months", months);
				o.add("data", data);
				return o;
			}
			for (JsonElement e : p.table("knowledges")) {
				JsonObject k = e.getAsJsonObject();
				int n = 0;
				for (JsonObject rec : mine) if (str(course(p, rec), "knowledgeName").equals(str(k, "name"))) n++;
				if (n == 0) continue;
				JsonObject one = new JsonObject();
				one.addProperty("data", n);
				one.addProperty("label", str(k, "name"));
				one.addProperty("percent", Math.round(1000.0 * n / mine.size()) / 10.0);
				one.addProperty("knowId", str(k, "id"));
				data.add(one);
			}
			// rank: the share of users who completed fewer courses in the range
			int fewer = 0;
			for (JsonElement e : p.table("users")) {
				int n = 0, id = e.getAsJsonObject().get("id").getAsInt();
				for (JsonObject rec : records(p)) {
					int m = month(str(rec, "completeDate"));
					if (rec.get("userId").getAsInt() == id && m >= from && m <= to) n++;
				}
				if (n < mine.size()) fewer++;
			}
			o.add("data", data);
			o.addProperty("total", mine.size());
			o.addProperty("rank", 100.0 * fewer / p.table("users").size());
			return o;
		});
		// the courses of one knowledge completed in the range, with the counts by kind
		p.route("growth/growth!getCourseList", r -> {
			JsonObject k = p.find("knowledges", "id", r.p("knowId"));
			int from = month(r.p("start")), to = month(r.p("end"));
			JsonArray all = new JsonArray();
			int[] counts = new int[GROW_CODES.length];
			for (JsonObject rec : records(p)) {
				JsonObject c = course(p, rec);
				int m = month(str(rec, "completeDate"));
				if (k == null || c == null || rec.get("userId").getAsInt() != r.user.get("id").getAsInt() || m < from || m > to || !str(k, "name").equals(str(c, "knowledgeName"))) continue;
				counts[Arrays.asList(GROW_CODES).indexOf(code(c))]++;
				JsonObject one = new JsonObject();
				one.add("id", c.get("id"));
				one.addProperty("completeDate", str(rec, "completeDate"));
				one.addProperty("name", str(c, "name"));
				one.addProperty("zanTotal", count(p, "zans", "C", c.get("id").getAsString()));
				one.addProperty("commentTotal", count(p, "comments", "C", c.get("id").getAsString()));
				one.addProperty("img", str(c, "courseImg"));
				one.addProperty("courseImg", str(c, "courseImg"));
				one.addProperty("rescode", str(c, "rescode"));
				one.addProperty("snsptag", Study.zanned(p, r.user, "C", c.get("id").getAsString()) ? 1 : 0);
				all.add(one);
			}
			JsonArray detail = new JsonArray();
			for (int i = 0; i < GROW_CODES.length; i++) {
				JsonObject d = new JsonObject();
				d.addProperty("data", counts[i]);
				d.addProperty("code", GROW_CODES[i]);
				detail.add(d);
			}
			JsonObject o = Portal.ok();
			o.addProperty("total", all.size());
			o.add("data", Portal.page(all, r));
			o.add("detail", detail);
			return o;
		});
	}

	static JsonObject announ(Portal p, Portal.Req r, JsonObject a) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"id", "icon", "title", "createDate"}) o.add(k, a.get(k));
		o.addProperty("commentTotal", count(p, "comments", "G", a.get("id").getAsString()));
		o.addProperty("zanTotal", String.valueOf(count(p, "zans", "G", a.get("id").getAsString())));
		o.addProperty("hasRead", mine(p, "announReads", r.user, "announId", a.get("id").getAsString()) == null ? 0 : 1);
		return o;
	}

	/** A user as the people lists read it: rank = the expert and talent tags, department = [{id,name}], isAttention from me. */
	static JsonObject person(Portal p, JsonObject me, JsonObject u) {
		JsonObject o = new JsonObject();
		o.add("id", u.get("id"));
		for (String k : new String[] {"name", "nickName", "img", "loginName"}) o.addProperty(k, str(u, k));
		o.addProperty("posname", position(p, u));
		o.add("iconPerm", u.has("iconPerm") ? u.get("iconPerm") : new JsonArray());
		JsonArray rank = new JsonArray(), dept = new JsonArray();
		for (String key : new String[] {"expertTags", "talentTags"})
			if (u.has(key)) for (JsonElement id : u.getAsJsonArray(key)) {
				JsonObject t = p.find(key, "id", id.getAsString());
				if (t != null) rank.add(t);
			}
		if (!str(u, "department").isEmpty()) {
			JsonObject d = new JsonObject();
			d.addProperty("id", 0);
			d.addProperty("name", str(u, "department"));
			dept.add(d);
		}
		o.add("rank", rank);
		o.add("department", dept);
		o.addProperty("isAttention", String.valueOf(isAttention(p, me.get("id").getAsInt(), u.get("id").getAsInt())));
		return o;
	}

	static int isAttention(Portal p, int me, int id) {
		return !follows(p, me, id) ? 0 : follows(p, id, me) ? 2 : 1;
	}

	static boolean follows(Portal p, int from, int to) {
		for (JsonElement e : p.table("attentions"))
			if (e.getAsJsonObject().get("userId").getAsInt() == from && e.getAsJsonObject().get("targetId").getAsInt() == to) return true;
		return false;
	}

	static boolean matches(JsonObject u, String text) {
		return str(u, "name").contains(text) || str(u, "nickName").contains(text) || str(u, "loginName").contains(text);
	}

	/** The user's position: its own field, else its row in "positions". */
	static String position(Portal p, JsonObject u) {
		if (u.has("position")) return str(u, "position");
		return str(p.find("positions", "userId", u.get("id").getAsString()), "name");
	}

	static List<JsonObject> tags(Portal p, int userId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : p.table("collectTags")) if (e.getAsJsonObject().get("userId").getAsInt() == userId) out.add(e.getAsJsonObject());
		return out;
	}

	static JsonArray tagIds(JsonObject collect) {
		if (!collect.has("tagIds")) collect.add("tagIds", new JsonArray());
		return collect.getAsJsonArray("tagIds");
	}

	/** A collection as the lists read it: {id, course|note|question}; null when its target is gone. */
	static JsonObject collected(Portal p, Portal.Req r, JsonObject c) {
		JsonObject o = new JsonObject();
		o.add("id", c.get("id"));
		String id = str(c, "targetId");
		if ("C".equals(str(c, "targetType"))) {
			JsonObject k = p.find("courses", "id", id);
			if (k == null) return null;
			JsonObject one = new JsonObject();
			one.add("id", k.get("id"));
			one.addProperty("title", str(k, "name"));
			one.addProperty("img", str(k, "courseImg"));
			one.addProperty("knowledgePoint", str(k, "knowledgeName"));
			one.addProperty("rescode", str(k, "rescode"));
			one.addProperty("createdate", str(k, "createDate"));
			one.addProperty("allowLearn", true);
			one.addProperty("commentTotal", count(p, "comments", "C", id));
			one.addProperty("collectTotal", count(p, "collects", "C", id));
			one.addProperty("zanTotal", count(p, "zans", "C", id));
			JsonObject s = mine(p, "studying", r.user, "courseId", id);
			one.addProperty("complete", s == null ? "0" : str(s, "complete"));
			one.addProperty("actAttId", str(k, "attId"));
			int enrolled = 0;
			for (JsonElement e : p.table("studying")) if (id.equals(str(e.getAsJsonObject(), "courseId"))) enrolled++;
			one.addProperty("enrolledTotal", enrolled);
			o.add("course", one);
		} else if ("N".equals(str(c, "targetType"))) {
			JsonObject n = p.find("notes", "id", id);
			if (n == null) return null;
			JsonObject one = note(p, r, n);
			one.addProperty("creatorName", str(p.user(n.get("userId").getAsInt()), "name"));
			o.add("note", one);
		} else if ("Q".equals(str(c, "targetType"))) {
			JsonObject q = p.find("knowQuestions", "id", id);
			if (q == null) return null;
			JsonObject one = new JsonObject();
			for (String k : new String[] {"id", "rewardpoints", "text", "createdate", "knowStatus"}) one.add(k, q.get(k));
			int replies = 0;
			for (JsonElement e : p.table("knowAnswers")) if (id.equals(str(e.getAsJsonObject(), "questionId"))) replies++;
			one.addProperty("replyTotal", String.valueOf(replies));
			JsonObject u = p.user(q.get("userId").getAsInt()), who = new JsonObject();
			for (String k : new String[] {"id", "name", "img"}) who.add(k, u.get(k));
			one.add("user", who);
			o.add("question", one);
		} else return null;
		return o;
	}

	/** The text a collection is searched by: the course's title, the note's title and content, the question's text. */
	static String title(JsonObject item) {
		if (item.has("course")) return str(item.getAsJsonObject("course"), "title");
		if (item.has("note")) return str(item.getAsJsonObject("note"), "title") + str(item.getAsJsonObject("note"), "content");
		return str(item.getAsJsonObject("question"), "text");
	}

	static JsonObject note(Portal p, Portal.Req r, JsonObject n) {
		JsonObject o = new JsonObject();
		String id = n.get("id").getAsString();
		for (String k : new String[] {"id", "title", "content"}) o.add(k, n.get(k));
		o.addProperty("type", str(n, "targetType"));
		o.addProperty("targettype", str(n, "targetType"));
		o.addProperty("targetid", str(n, "targetId").isEmpty() ? "0" : str(n, "targetId"));
		o.addProperty("createdate", str(n, "createDate"));
		o.addProperty("zanTotal", count(p, "zans", "N", id));
		o.addProperty("collectTotal", count(p, "collects", "N", id));
		o.addProperty("commentTotal", count(p, "comments", "N", id));
		o.addProperty("alreadyZan", mine(p, "zans", r.user, "targetType", "N", "targetId", id) != null);
		o.addProperty("alreadyCollect", mine(p, "collects", r.user, "targetType", "N", "targetId", id) != null);
		// a share is a post of type N (or a row of "shares")
		o.addProperty("alreadyShare", mine(p, "posts", r.user, "type", "N", "targetId", id) != null || mine(p, "shares", r.user, "targettype", "N", "targetid", id) != null);
		return o;
	}

	static int ranking(List<JsonObject> users, JsonObject u) {
		int higher = 0;
		for (JsonObject o : users) if (o.get("creditPoint").getAsInt() > u.get("creditPoint").getAsInt()) higher++;
		return higher + 1;
	}

	static List<JsonObject> records(Portal p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : p.table("learnRecords")) out.add(e.getAsJsonObject());
		return out;
	}

	static JsonObject course(Portal p, JsonObject rec) {
		return p.find("courses", "id", str(rec, "courseId"));
	}

	/** The growth kind of a course by its resource code. */
	static String code(JsonObject c) {
		String rc = str(c, "rescode");
		return "VIDEO".equals(rc) ? "VEDIO" : "ARTICLE".equals(rc) ? "DOC" : "IMAGE".equals(rc) ? "IMAGE" : "COURSE";
	}

	/** "2026-3", "2026-03" or "2026-03-15" as a month count (year*12 + month-1); -1 when it does not parse. */
	static int month(String date) {
		String[] s = date.split("-");
		try {
			return Integer.parseInt(s[0].trim()) * 12 + Integer.parseInt(s[1].trim()) - 1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static JsonObject point(String key, int at, int data) {
		JsonObject o = new JsonObject();
		o.addProperty(key, at);
		o.addProperty("data", data);
		return o;
	}

	static int count(Portal p, String table, String type, String id) {
		int n = 0;
		for (JsonElement e : p.table(table)) if (type.equals(str(e.getAsJsonObject(), "targetType")) && id.equals(str(e.getAsJsonObject(), "targetId"))) n++;
		return n;
	}

	static JsonObject mine(Portal p, String table, JsonObject user, String k, String v) {
		return mine(p, table, user, k, v, k, v);
	}

	static JsonObject mine(Portal p, String table, JsonObject user, String k1, String v1, String k2, String v2) {
		for (JsonElement e : p.table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(user.get("id").getAsString()) && str(o, k1).equals(v1) && str(o, k2).equals(v2)) return o;
		}
		return null;
	}

	static JsonObject row(JsonObject user, String k, Object v) {
		JsonObject o = new JsonObject();
		o.addProperty("userId", user.get("id").getAsInt());
		if (v instanceof Number) o.addProperty(k, (Number) v);
		else o.addProperty(k, String.valueOf(v));
		return o;
	}

	static List<JsonObject> newestFirst(JsonArray rows) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : rows) out.add(e.getAsJsonObject());
		out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		return out;
	}

	static String str(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}
}
