/* Part of the course portal stand-in (see Portal.java): the endpoints of the community tab (社区): classmate circle, Q&A. */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables: "posts" (the classmate circle: type D, an original post with images, or a share of a C course / N note /
 * Q question / K knowledge item with its targetId; the study and myself areas read shares there), "zans" (likes of any targetType/targetId by userId), "knowQuestions", "knowAnswers", "knowCatalogs" (parentId 0 =
 * top level; a question's pictures are uploads served under files/know/), "groups" (members = user ids). Comments on posts are the
 * study area's comment table (targetType D), read here for the posts' commentList; collects are its "collects" table.
 */
class Community {
	/** the study area's comment table (comment/comment!save|list, generic over targetType) */
	static final String COMMENTS = "comments";

	static void register(Portal p) {
		// ---- classmate circle ----
		p.route("sns/sns!getDynamicList", r -> {
			JsonObject o = Portal.ok();
			o.add("user", userHead(r.user));
			o.add("dynamicList", posts(p, r, post -> true));
			return o;
		});
		// a user's history: type 1 their posts, 2 their comments on posts, 3 only the user
		p.route("sns/sns!getShareHistory", r -> {
			JsonObject u = p.user(r.i("userId", -1));
			if (u == null) return Portal.fail(-1, "用户不存在");
			JsonObject o = Portal.ok();
			o.add("user", userHead(u));
			int type = r.i("type", 1);
			if (type == 1) o.add("dynamicList", posts(p, r, post -> post.get("userId").equals(u.get("id"))));
			if (type == 2) {
				JsonArray all = new JsonArray();
				for (JsonObject c : newestFirst(p.table(COMMENTS)))
					if ("D".equals(str(c, "targetType")) && u.get("id").getAsInt() == commentUserId(c)) all.add(comment(p, c));
				o.add("commentList", Portal.page(all, r));
			}
			return o;
		});
		p.route("sns/sns!getUserInfo", r -> {
			JsonObject u = p.user(r.i("userId", -1));
			if (u == null) return Portal.fail(-1, "用户不存在");
			JsonObject user = new JsonObject();
			for (String k : new String[] {"id", "name", "img", "loginName", "department", "position"}) user.addProperty(k, str(u, k));
			user.addProperty("id", u.get("id").getAsInt());
			JsonObject o = Portal.ok();
			o.add("user", user);
			return o;
		});
		p.route("content/content!getContentInfo", r -> {
			JsonObject post = circle(p, r.p("id"));
			if (post == null) return Portal.fail(-1, "该动态已删除或者不存在");
			JsonObject o = Portal.ok();
			o.add("dynamicData", post(p, post, r.user));
			return o;
		});
		// deletes one's own comment (of the study area's comment table, which serves comment!save and comment!list)
		p.route("comment/comment!delete", r -> {
			JsonObject c = p.find(COMMENTS, "id", r.p("id"));
			if (c == null || commentUserId(c) != r.user.get("id").getAsInt()) return Portal.fail(-1, "只能删除自己的评论");
			p.table(COMMENTS).remove(c);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "删除成功");
			o.addProperty("id", c.get("id").getAsInt());
			return o;
		});
		// like toggle of anything (D post, Q answer, C course, N note, A works): the likers as {id,name}
		p.route("zan/zan!zanContent", r -> {
			String type = r.p("targetType"), target = r.p("targetId");
			if (type.isEmpty() || target.isEmpty()) return Portal.fail(-1, "参数错误");
			JsonObject mine = null;
			for (JsonObject z : zans(p, type, target)) if (z.get("userId").equals(r.user.get("id"))) mine = z;
			if (mine != null) p.table("zans").remove(mine);
			else {
				JsonObject z = new JsonObject();
				z.addProperty("id", maxId(p.table("zans")) + 1);
				z.addProperty("userId", r.user.get("id").getAsInt());
				z.addProperty("targetType", type);
				z.addProperty("targetId", Integer.parseInt(target));
				p.table("zans").add(z);
			}
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", mine == null ? "点赞成功" : "已取消赞");
			o.addProperty("alreadyZan", mine == null);
			o.addProperty("targetId", Integer.parseInt(target));
			JsonArray list = new JsonArray();
			for (JsonObject z : zans(p, type, target)) {
				JsonObject u = p.user(z.get("userId").getAsInt());
				JsonObject e = new JsonObject();
				e.addProperty("id", z.get("userId").getAsInt());
				e.addProperty("name", u == null ? "" : str(u, "name"));
				list.add(e);
			}
			o.addProperty("zanTotal", list.size());
			o.add("zanList", list);
			return o;
		});
		// shares a resource into the circle as a post of its type
		p.route("share/share!save", r -> {
			String type = r.p("targettype"), target = r.p("targetid");
			if (type.isEmpty() || !target.matches("\\d+")) return Portal.fail(-1, "参数错误");
			if (share(p, r.user, type, target) != null) return Portal.fail(-1, "已经分享过了");
			JsonObject post = new JsonObject();
			post.addProperty("id", p.nextId("posts"));
			post.addProperty("userId", r.user.get("id").getAsInt());
			post.addProperty("type", type);
			post.addProperty("targetId", Integer.parseInt(target));
			post.addProperty("scope", r.p("scope").isEmpty() ? "OPEN" : r.p("scope"));
			post.addProperty("content", r.p("content"));
			post.addProperty("createdate", now("yyyy-MM-dd HH:mm"));
			p.table("posts").add(post);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "分享成功");
			return o;
		});
		// with type: cancels the user's share of that resource; without: deletes the user's own post by its id
		p.route("share/share!delete", r -> {
			JsonObject post = r.p("type").isEmpty() ? circle(p, r.p("id")) : share(p, r.user, r.p("type"), r.p("id"));
			if (post == null || !post.get("userId").equals(r.user.get("id"))) return Portal.fail(-1, "没有可删除的分享");
			p.table("posts").remove(post);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "删除成功");
			return o;
		});
		// who liked the user's posts and answers
		p.route("user/user!getPraisedUserList", r -> {
			JsonArray all = new JsonArray();
			for (JsonObject z : newestFirst(p.table("zans"))) {
				JsonObject target = "D".equals(str(z, "targetType")) ? circle(p, str(z, "targetId"))
						: "Q".equals(str(z, "targetType")) ? p.find("knowAnswers", "id", str(z, "targetId")) : null;
				JsonObject u = p.user(z.get("userId").getAsInt());
				if (target == null || u == null || !target.get("userId").equals(r.user.get("id"))) continue;
				JsonObject e = new JsonObject();
				e.addProperty("id", u.get("id").getAsInt());
				for (String k : new String[] {"img", "loginName", "nickName", "name"}) e.addProperty(k, str(u, k));
				e.addProperty("praiseId", z.has("id") ? z.get("id").getAsInt() : 0);
				e.add("iconPerm", u.has("iconPerm") ? u.get("iconPerm") : new JsonArray());
				e.add("rank", new JsonArray());
				e.add("posname", names(str(u, "position")));
				e.add("department", names(str(u, "department")));
				all.add(e);
			}
			JsonObject o = Portal.ok();
			o.add("userList", Portal.page(all, r));
			return o;
		});
		p.route("group/group!getMyGroupList", r -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonElement e : p.table("groups"))
				if (e.getAsJsonObject().getAsJsonArray("members").contains(r.user.get("id"))) mine.add(e.getAsJsonObject());
			String sort = r.p("sortname").isEmpty() ? "createDate" : r.p("sortname");
			mine.sort((a, b) -> str(a, sort).compareTo(str(b, sort)) * ("asc".equals(r.p("sortorder")) ? 1 : -1));
			JsonArray all = new JsonArray();
			for (JsonObject g : mine) {
				JsonObject e = new JsonObject();
				for (String k : new String[] {"id", "title", "img", "type", "openingdegree"}) e.add(k, g.get(k));
				e.addProperty("personTotal", g.getAsJsonArray("members").size());
				all.add(e);
			}
			JsonObject o = Portal.ok();
			o.add("groupList", Portal.page(all, r));
			return o;
		});

		// ---- 问吧 ----
		// searchType ALL, or ticked filters joined by "~": MYPROVIDE/MYANSWER (either) and PENDING/SOLVED (either)
		p.route("know/knowquestion!getMobileKnowQuestionList", r -> {
			List<String> f = Arrays.asList(r.p("searchType").split("~"));
			int me = r.user.get("id").getAsInt();
			JsonArray all = new JsonArray();
			for (JsonObject q : newestFirst(p.table("knowQuestions"))) {
				boolean mine = q.get("userId").getAsInt() == me, answered = false;
				for (JsonObject a : answers(p, q)) answered |= a.get("userId").getAsInt() == me;
				boolean who = !f.contains("MYPROVIDE") && !f.contains("MYANSWER") || f.contains("MYPROVIDE") && mine || f.contains("MYANSWER") && answered;
				boolean status = !f.contains("PENDING") && !f.contains("SOLVED") || f.contains(str(q, "knowStatus"));
				if (!f.contains("ALL") && !(who && status) || !str(q, "text").contains(r.p("searchContent"))) continue;
				JsonObject e = new JsonObject();
				for (String k : new String[] {"id", "rewardpoints", "text", "createdate", "knowStatus"}) e.add(k, q.get(k));
				e.addProperty("replyTotal", String.valueOf(answers(p, q).size()));
				e.add("user", userOf(p, q, false));
				all.add(e);
			}
			JsonObject o = Portal.ok();
			o.add("knowQuestionList", Portal.page(all, r));
			return o;
		});
		// the asker deletes a question; codeDesc is JSON text {"msg":...}, as both callers parse it
		p.route("know/knowquestion!deleteMobileKnowQuestion", r -> {
			JsonObject q = p.find("knowQuestions", "id", r.p("id"));
			JsonObject msg = new JsonObject();
			if (q == null || !q.get("userId").equals(r.user.get("id"))) {
				msg.addProperty("msg", "只能删除自己的问题");
				return Portal.fail(-1, msg.toString());
			}
			p.table("knowQuestions").remove(q);
			for (JsonObject a : answers(p, q)) p.table("knowAnswers").remove(a);
			msg.addProperty("msg", "删除成功");
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", msg.toString());
			return o;
		});
		p.route("know/knowquestion!getKnowQuestionDetails", r -> {
			JsonObject q = p.find("knowQuestions", "id", r.p("id"));
			if (q == null) return Portal.fail(-1, "该问题已删除或者不存在");
			JsonObject k = new JsonObject();
			k.addProperty("isNotPraise", mine(zans(p, "Q", str(q, "id")), r.user));
			k.addProperty("isNotCollect", collected(p, r.user, str(q, "id")));
			k.addProperty("isNotShare", share(p, r.user, "Q", str(q, "id")) != null);
			for (String f : new String[] {"id", "text", "additionaltext", "knowStatus", "rewardpoints", "createdate", "questionType", "imgList"}) k.add(f, q.get(f));
			k.add("user", userOf(p, q, false));
			JsonArray list = new JsonArray();
			for (JsonObject a : answers(p, q)) {
				JsonObject e = new JsonObject();
				for (String f : new String[] {"id", "text", "correctind", "createdate", "questionType"}) e.add(f, a.get(f));
				e.add("user", userOf(p, a, false));
				JsonArray likers = new JsonArray();
				for (JsonObject z : zans(p, "Q", str(a, "id"))) {
					JsonObject u = p.user(z.get("userId").getAsInt()), l = new JsonObject();
					l.addProperty("id", z.get("userId").getAsInt());
					l.addProperty("name", u == null ? "" : str(u, "name"));
					likers.add(l);
				}
				e.add("zanList", likers);
				e.add("imgList", new JsonArray());
				list.add(e);
			}
			k.add("answerList", list);
			JsonObject o = Portal.ok();
			o.add("knowQuestion", k);
			return o;
		});
		p.route("know/knowquestion!getKnlCatalog", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : p.table("knowCatalogs")) {
				JsonObject c = e.getAsJsonObject();
				if (!str(c, "parentId").equals(String.valueOf(r.i("knlId", 0)))) continue;
				JsonObject l = new JsonObject();
				l.add("id", c.get("id"));
				l.add("name", c.get("name"));
				list.add(l);
			}
			JsonObject o = Portal.ok();
			o.add("childKnlList", list);
			return o;
		});
		// asks a question (GET, or the multipart POST with its pictures as fileImg parts); the reward is taken from the asker's points
		p.route("know/knowquestion!save", r -> {
			if (r.p("text").trim().isEmpty()) return Portal.fail(-1, "问题不能为空");
			if (p.find("knowCatalogs", "id", r.p("knlId")) == null) return Portal.fail(-1, "请选择分类");
			int reward = r.i("rewardpoints", -1), points = r.user.has("creditPoint") ? r.user.get("creditPoint").getAsInt() : 0;
			if (reward < 0 || reward > points) return Portal.fail(-1, "悬赏积分已大于剩余积分");
			JsonObject q = new JsonObject();
			int id = p.nextId("knowQuestions");
			q.addProperty("id", id);
			q.addProperty("userId", r.user.get("id").getAsInt());
			q.addProperty("text", r.p("text"));
			q.addProperty("additionaltext", r.p("additionaltext"));
			q.addProperty("knlId", r.i("knlId", 0));
			q.addProperty("rewardpoints", reward);
			q.addProperty("createdate", now("yyyy-MM-dd HH:mm:ss"));
			q.addProperty("knowStatus", "PENDING");
			q.addProperty("questionType", 1);
			JsonArray imgs = new JsonArray();
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				if (!f.getKey().startsWith("fileImg:")) continue;
				String name = "know/" + id + "/" + f.getKey().substring(8);
				p.uploads.put(name, f.getValue());
				imgs.add("files/" + name);
			}
			q.add("imgList", imgs);
			p.table("knowQuestions").add(q);
			r.user.addProperty("creditPoint", points - reward);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "提问成功");
			o.addProperty("id", id);
			return o;
		});
		p.route("know/knowquestion!saveAnswer", r -> {
			JsonObject q = p.find("knowQuestions", "id", r.p("id"));
			if (q == null) return Portal.fail(-1, "该问题已删除或者不存在");
			if (r.p("text").trim().isEmpty()) return Portal.fail(-1, "回答不能为空");
			if ("SOLVED".equals(str(q, "knowStatus")) || q.get("userId").equals(r.user.get("id"))) return Portal.fail(-1, "不能回答这个问题");
			JsonObject a = new JsonObject();
			a.addProperty("id", p.nextId("knowAnswers"));
			a.addProperty("questionId", q.get("id").getAsInt());
			a.addProperty("userId", r.user.get("id").getAsInt());
			a.addProperty("text", r.p("text"));
			a.addProperty("correctind", 0);
			a.addProperty("createdate", now("yyyy-MM-dd HH:mm:ss"));
			a.addProperty("questionType", 1);
			p.table("knowAnswers").add(a);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "回答成功");
			return o;
		});
		// the asker picks the best answer of a pending question: it is solved and the answerer gets the reward
		p.route("know/knowquestion!setBestAnswer", r -> {
			JsonObject q = p.find("knowQuestions", "id", r.p("id"));
			JsonObject a = p.find("knowAnswers", "id", r.p("knowQueAnswerId"));
			if (q == null || a == null || !a.get("questionId").equals(q.get("id"))) return Portal.fail(-1, "该回答不存在");
			if (!q.get("userId").equals(r.user.get("id")) || !"PENDING".equals(str(q, "knowStatus"))) return Portal.fail(-1, "不能设置最佳答案");
			a.addProperty("correctind", 1);
			q.addProperty("knowStatus", "SOLVED");
			JsonObject answerer = p.user(a.get("userId").getAsInt());
			if (answerer != null) answerer.addProperty("creditPoint", (answerer.has("creditPoint") ? answerer.get("creditPoint").getAsInt() : 0) + q.get("rewardpoints").getAsInt());
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "已设为最佳答案");
			return o;
		});
		p.route("know/knowquestion!deleteAnswer", r -> {
			JsonObject a = p.find("knowAnswers", "id", r.p("answerId"));
			if (a == null || !str(a, "questionId").equals(r.p("id"))) return Portal.fail(-1, "该回答不存在");
			if (!a.get("userId").equals(r.user.get("id")) || a.get("correctind").getAsInt() == 1) return Portal.fail(-1, "不能删除这个回答");
			p.table("knowAnswers").remove(a);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "删除成功");
			return o;
		});
	}

	// ---- answers built from the store ----

	/** A page of posts (newest first) that pass the filter, each shaped as dynamicData. */
	static JsonArray posts(Portal p, Portal.Req r, Predicate<JsonObject> filter) {
		JsonArray all = new JsonArray();
		for (JsonObject post : newestFirst(p.table("posts"))) if (filter.test(post)) all.add(post);
		JsonArray out = new JsonArray();
		for (JsonElement e : Portal.page(all, r)) out.add(post(p, e.getAsJsonObject(), r.user));
		return out;
	}

	/** A post as the detail's dynamicData (and a feed row): its author, likers, comments, images or shared resource. */
	static JsonObject post(Portal p, JsonObject post, JsonObject me) {
		JsonObject d = new JsonObject();
		for (String k : new String[] {"id", "scope", "createdate", "targetId", "type", "content"}) d.add(k, post.get(k));
		List<JsonObject> zans = zans(p, "D", str(post, "id"));
		JsonArray zanList = new JsonArray();
		for (JsonObject z : zans) {
			JsonObject u = p.user(z.get("userId").getAsInt()), e = new JsonObject();
			e.addProperty("userId", z.get("userId").getAsInt());
			e.addProperty("userName", u == null ? "" : str(u, "name"));
			e.add("targetId", z.get("targetId"));
			e.add("targetType", z.get("targetType"));
			zanList.add(e);
		}
		JsonArray commentList = new JsonArray();
		for (JsonElement e : p.table(COMMENTS)) {
			JsonObject c = e.getAsJsonObject();
			if ("D".equals(str(c, "targetType")) && str(c, "targetId").equals(str(post, "id"))) commentList.add(comment(p, c));
		}
		d.addProperty("zanTotal", zans.size());
		d.addProperty("isNotPraise", mine(zans, me) ? 1 : 0);
		d.addProperty("commentTotal", commentList.size());
		d.add("user", userOf(p, post, true));
		d.add("zanList", zanList);
		d.add("commentList", commentList);
		if ("D".equals(str(post, "type"))) {
			d.add("thumbnail", post.has("thumbnail") ? post.get("thumbnail") : new JsonArray());
			d.add("images", post.has("images") ? post.get("images") : new JsonArray());
		} else {
			JsonObject s = new JsonObject();
			s.add("id", post.get("targetId"));
			s.addProperty("title", title(p, str(post, "type"), str(post, "targetId")));
			s.addProperty("allowLearn", true);
			d.add("shareResourceData", s);
		}
		return d;
	}

	/** A comment of the study area's table as the app reads it (commentList items, history tab 2). */
	static JsonObject comment(Portal p, JsonObject c) {
		if (c.has("user") && c.get("user").isJsonObject()) return c; // already stored in the answered shape
		JsonObject e = new JsonObject();
		for (String k : new String[] {"id", "content", "parentId", "targetId", "createDate", "targetType", "beReplyUserId"}) e.add(k, c.get(k));
		e.addProperty("beReplyUserName", str(p.user(c.get("beReplyUserId").getAsInt()), "name"));
		JsonObject u = p.user(commentUserId(c)), user = new JsonObject();
		user.addProperty("id", commentUserId(c));
		for (String k : new String[] {"name", "img", "loginName"}) user.addProperty(k, u == null ? "" : str(u, k));
		e.add("user", user);
		return e;
	}

	static int commentUserId(JsonObject c) {
		if (c.has("user") && c.get("user").isJsonObject()) return c.getAsJsonObject("user").get("id").getAsInt();
		return c.has("userId") ? c.get("userId").getAsInt() : -1;
	}

	/** The title of a shared resource: the question's text, or the name/title in the table of its area. */
	static String title(Portal p, String type, String id) {
		String[][] where = {{"Q", "knowQuestions", "text"}, {"C", "courses", "name"}, {"N", "notes", "title"}, {"K", "knowledges", "name"}};
		for (String[] w : where) {
			JsonObject o = w[0].equals(type) ? p.find(w[1], "id", id) : null;
			if (o != null) return str(o, w[2]);
		}
		return "";
	}

	/** The author (field userId) of a row: {id,name,img[,loginName,iconPerm]}. */
	static JsonObject userOf(Portal p, JsonObject row, boolean full) {
		JsonObject u = p.user(row.get("userId").getAsInt()), o = new JsonObject();
		o.addProperty("id", row.get("userId").getAsInt());
		o.addProperty("name", u == null ? "" : str(u, "name"));
		o.addProperty("img", u == null ? "" : str(u, "img"));
		if (full) {
			o.addProperty("loginName", u == null ? "" : str(u, "loginName"));
			o.add("iconPerm", u != null && u.has("iconPerm") ? u.get("iconPerm") : new JsonArray());
		}
		return o;
	}

	/** The header user of the feed and the history: {id,name,img,loginName,backgroundimg}. */
	static JsonObject userHead(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.get("id").getAsInt());
		for (String k : new String[] {"name", "img", "loginName", "backgroundimg"}) o.addProperty(k, str(u, k));
		return o;
	}

	static List<JsonObject> zans(Portal p, String type, String target) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : p.table("zans")) {
			JsonObject z = e.getAsJsonObject();
			if (type.equals(str(z, "targetType")) && target.equals(str(z, "targetId"))) out.add(z);
		}
		return out;
	}

	static boolean mine(List<JsonObject> rows, JsonObject me) {
		for (JsonObject z : rows) if (z.get("userId").equals(me.get("id"))) return true;
		return false;
	}

	static List<JsonObject> answers(Portal p, JsonObject q) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : p.table("knowAnswers"))
			if (e.getAsJsonObject().get("questionId").equals(q.get("id"))) out.add(e.getAsJsonObject());
		return out;
	}

	/** The user's share (post) of a resource, or null. */
	static JsonObject share(Portal p, JsonObject user, String type, String target) {
		for (JsonElement e : p.table("posts")) {
			JsonObject post = e.getAsJsonObject();
			if (str(post, "userId").equals(user.get("id").getAsString()) && type.equals(str(post, "type")) && target.equals(str(post, "targetId"))) return post;
		}
		return null;
	}

	static JsonObject circle(Portal p, String id) { return p.find("posts", "id", id); }

	static int maxId(JsonArray rows) {
		int max = 0;
		for (JsonElement e : rows) if (e.getAsJsonObject().has("id")) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		return max;
	}

	/** Whether the user collected the question (the collect table of collect/collect!collect, rows with targetType Q). */
	static boolean collected(Portal p, JsonObject user, String id) {
		for (JsonElement e : p.table("collects")) {
			JsonObject c = e.getAsJsonObject();
			if (user.get("id").getAsString().equals(str(c, "userId")) && "Q".equals(str(c, "targetType")) && id.equals(str(c, "targetId"))) return true;
		}
		return false;
	}

	static JsonArray names(String name) {
		JsonArray a = new JsonArray();
		if (name.isEmpty()) return a;
		JsonObject o = new JsonObject();
		o.addProperty("id", 0);
		o.addProperty("name", name);
		a.add(o);
		return a;
	}

	static List<JsonObject> newestFirst(JsonArray rows) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : rows) out.add(0, e.getAsJsonObject());
		out.sort((a, b) -> (b.has("id") ? b.get("id").getAsInt() : 0) - (a.has("id") ? a.get("id").getAsInt() : 0));
		return out;
	}

	static String str(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
