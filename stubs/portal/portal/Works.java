/* Part of the course portal stand-in (see Portal.java): the endpoints of the works showcase: works lists and search, sign-up, uploads, voice files. */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * Table "works": id (= rid), activityId, userId, title, description, type IMAGE|AUDIO|OTHER, createdate, filepath (the
 * recording), img (the pictures); the files are in the store's "files" (served at files/<name>). Likes and comments of a
 * work are the study tab's "zans" and "comments" with targetType "A" and targetId the work's id; a sign-up is a row of
 * "signups" (activityId, userId), which the activity list counts.
 */
class Works {
	static void register(Portal p) {
		// the works of an activity: selectView 1 newest first, 2 most liked and commented first; searchText filters
		// title and description; row rows a page
		p.route("actdetail/deatil!list", r -> {
			String text = r.p("searchText").trim();
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : p.table("works")) {
				JsonObject w = e.getAsJsonObject();
				if (w.get("activityId").getAsInt() != r.i("activityId", -1)) continue;
				if (!text.isEmpty() && !w.get("title").getAsString().contains(text) && !w.get("description").getAsString().contains(text)) continue;
				rows.add(row(p, r, w));
			}
			rows.sort((a, b) -> b.get("createdate").getAsString().compareTo(a.get("createdate").getAsString()));
			if (r.i("selectView", 1) == 2)
				rows.sort((a, b) -> hot(b) - hot(a));
			int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("row", 10));
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) out.add(rows.get(i));
			JsonObject o = Portal.ok();
			o.add("activityList", out);
			return o;
		});
		// deletes one of the user's own works with its likes and comments
		p.route("actdetail/deatil!delete", r -> {
			JsonObject w = p.find("works", "id", r.p("rid"));
			if (w == null) return Portal.fail(-1, "作品不存在");
			if (w.get("userId").getAsInt() != r.user.get("id").getAsInt()) return Portal.fail(-1, "只能删除自己的作品");
			p.table("works").remove(w);
			for (String t : new String[] {"zans", "comments"})
				p.table(t).asList().removeIf(e -> of(e.getAsJsonObject(), w));
			return Portal.ok();
		});
		// signs the user up for an activity (once) and keeps the form's name, shop, phone, address and province as
		// the user's profile
		p.route("actdetail/deatil!signUser", r -> {
			if (p.find("activities", "id", r.p("activityId")) == null) return Portal.fail(-1, "活动不存在");
			for (String k : new String[] {"username", "chain_name", "mobilePhone", "deliver_address", "province"})
				if (r.p(k).trim().isEmpty()) return Portal.fail(-1, "请填写完整的报名信息");
			if (!r.p("mobilePhone").matches("1\\d{10}")) return Portal.fail(-1, "手机号码不正确");
			JsonObject u = r.user;
			u.addProperty("name", r.p("username"));
			u.addProperty("chain_name", r.p("chain_name"));
			u.addProperty("phone", r.p("mobilePhone"));
			u.addProperty("deliver_address", r.p("deliver_address"));
			u.addProperty("province", r.p("province"));
			boolean again = Study.mine(p, "signups", u, "activityId", r.p("activityId"), null, null) != null;
			if (!again) {
				JsonObject s = new JsonObject();
				s.addProperty("userId", u.get("id").getAsInt());
				s.addProperty("activityId", r.i("activityId", 0));
				p.table("signups").add(s);
			}
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", again ? "报名信息已更新" : "报名成功");
			o.addProperty("username", r.p("username"));
			o.addProperty("chain_name", r.p("chain_name"));
			o.addProperty("mobilePhone", r.p("mobilePhone"));
			return o;
		});
		// a new work (multipart): its pictures come as fileImg parts, its recording as fileVideo; typeCode IMAGE,
		// AUDIO or empty (text only)
		p.route("actdetail/deatil!uploadManager", r -> {
			if (r.p("title").trim().isEmpty()) return Portal.fail(-1, "请输入标题");
			if (p.find("activities", "id", r.p("activityId")) == null) return Portal.fail(-1, "活动不存在");
			String type = r.p("typeCode");
			String part = "IMAGE".equals(type) ? "fileImg:" : "AUDIO".equals(type) ? "fileVideo:" : null;
			if (part != null && r.files.keySet().stream().noneMatch(k -> k.startsWith(part))) return Portal.fail(-1, "没有收到上传的文件");
			int id = Math.max(200, p.nextId("works"));
			JsonObject w = new JsonObject();
			w.addProperty("id", id);
			w.addProperty("activityId", r.i("activityId", 0));
			w.addProperty("userId", r.user.get("id").getAsInt());
			w.addProperty("title", r.p("title").trim());
			w.addProperty("description", r.p("description").trim());
			w.addProperty("type", part == null ? "OTHER" : type);
			w.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			w.addProperty("filepath", "");
			JsonArray img = new JsonArray();
			int n = 0;
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				if (part == null || !f.getKey().startsWith(part)) continue;
				String name = "works/w" + id + "-" + (++n) + "-" + f.getKey().substring(part.length());
				p.uploads.put(name, f.getValue());
				if ("AUDIO".equals(type)) w.addProperty("filepath", "files/" + name);
				else img.add("files/" + name);
			}
			w.add("img", img);
			p.table("works").add(w);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "上传成功");
			o.addProperty("rid", id);
			return o;
		});
	}

	/** A work as the list shows it to the request's user: author, counts and the user's own marks from the store. */
	static JsonObject row(Portal p, Portal.Req r, JsonObject w) {
		String id = w.get("id").getAsString();
		JsonObject u = p.user(w.get("userId").getAsInt()), o = new JsonObject();
		o.addProperty("id", w.get("id").getAsInt());
		o.addProperty("rid", w.get("id").getAsInt());
		o.add("username", u.get("name"));
		o.add("userimg", u.get("img"));
		o.add("rname", w.get("title"));
		o.add("desription", w.get("description"));
		o.add("createdate", w.get("createdate"));
		o.add("filepath", w.get("filepath"));
		o.add("type", w.get("type"));
		o.addProperty("zanTotal", Study.count(p, "zans", "targetType", "A", "targetId", id));
		o.addProperty("commentTotal", Study.count(p, "comments", "targetType", "A", "targetId", id));
		o.addProperty("snsptag", Study.zanned(p, r.user, "A", id) ? 1 : 0);
		o.addProperty("uuid", UUID.nameUUIDFromBytes(("work" + id).getBytes(StandardCharsets.UTF_8)).toString());
		o.addProperty("isMyOpus", u.get("id").equals(r.user.get("id")) ? "Y" : "N");
		if ("IMAGE".equals(w.get("type").getAsString())) o.add("img", w.get("img"));
		return o;
	}

	static int hot(JsonObject w) { return w.get("zanTotal").getAsInt() + w.get("commentTotal").getAsInt(); }

	/** Whether a like or comment row is about the work. */
	static boolean of(JsonObject o, JsonObject w) {
		return o.has("targetType") && "A".equals(o.get("targetType").getAsString()) && o.get("targetId").getAsString().equals(w.get("id").getAsString());
	}
}
