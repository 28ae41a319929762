/* Part of the course portal stand-in (see Portal.java): the endpoints of the app's core screens. */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Registers the core-screen endpoints on the given Portal. Each is a lambda that reads request
 * parameters, reads or changes the portal's tables and answers with a JSON object built from
 * Portal.ok() or Portal.fail(). Login hands out a random token that p.tokens maps to the user's
 * id. projects() deep-copies every project and sets addedInd on the ones whose ids the user holds;
 * login, the project list and markProject's stored id array all use it.
 */
class Core {
	static void register(Portal p) {
		// the newest apk of a type: SplashActivity compares its numeric "code" with the app's versionCode
		p.openRoute("apkversion/apkversion!getNewestAPK", r -> {
			JsonObject v = p.find("apkversion", "type", r.p("type"));
			JsonObject o = Portal.ok();
			if (v != null) o.add("apkversion", v);
			return o;
		});
		// login: the app sends the MD5 (lower-case hex) of the password; a disabled account answers destroyind "1"
		p.openRoute("user/user!login", r -> {
			JsonObject u = p.find("users", "loginName", r.p("userName"));
			if (u == null || !md5(u.get("password").getAsString()).equalsIgnoreCase(r.p("userPwd")))
				return Portal.fail(-1, "用户名或密码错误");
			JsonObject o = Portal.ok();
			o.addProperty("destroyind", u.has("destroyind") ? u.get("destroyind").getAsString() : "0");
			if (!"0".equals(o.get("destroyind").getAsString())) { // the app shows codeDesc and stays on the login screen
				o.addProperty("codeDesc", "该账号已注销");
				return o;
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			p.tokens.put(token, u.get("id").getAsInt());
			o.addProperty("token", token);
			o.addProperty("service", "");
			o.addProperty("deviceStatus", 0);
			JsonObject user = new JsonObject();
			for (String k : new String[] {"id", "img", "sex", "loginName", "name", "phone", "chain_name", "deliver_address", "nickName", "department"})
				user.add(k, u.get(k));
			o.add("user", user);
			o.add("projectList", projects(p, u, false));
			return o;
		});
		// register: stores the user (employeenumber is the phone number and login name) so that it can log in
		p.openRoute("user/user!saveRegister", r -> {
			if (r.p("employeenumber").isEmpty() || r.p("password").isEmpty()) return Portal.fail(-1, "手机号和密码不能为空");
			if (p.find("users", "loginName", r.p("employeenumber")) != null) return Portal.fail(-1, "该手机号已注册");
			JsonObject u = new JsonObject();
			u.addProperty("id", p.nextId("users"));
			u.addProperty("loginName", r.p("employeenumber"));
			u.addProperty("password", r.p("password"));
			u.addProperty("phone", r.p("employeenumber"));
			u.addProperty("province", r.p("province"));
			for (String k : new String[] {"name", "nickName", "img", "sex", "department", "chain_name", "deliver_address"}) u.addProperty(k, "");
			u.addProperty("name", r.p("employeenumber"));
			u.addProperty("zanCount", 0);
			u.addProperty("creditPoint", 0);
			u.add("projects", new JsonArray());
			p.table("users").add(u);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "注册成功");
			return o;
		});
		// retrieve password: a user the store holds is told the password goes to the e-mail sent
		p.openRoute("user/user!retrievePassword", r -> {
			if (p.find("users", "loginName", r.p("userName")) == null) return Portal.fail(-1, "该用户不存在");
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "新密码已发送到" + r.p("email"));
			return o;
		});
		// type C: the user's frequently used projects; type A: all of them, addedInd telling the frequent ones
		p.route("projectintmgt/projectmanager!getProjectListForType", r -> {
			JsonObject o = Portal.ok();
			o.add("projectList", projects(p, r.user, !"A".equals(r.p("type"))));
			o.addProperty("projectTotal", p.table("projects").size());
			return o;
		});
		// marks the projects (ids "3,7") as the user's frequently used ones, five at most
		p.route("projectintmgt/projectmanager!markProject", r -> {
			JsonArray ids = new JsonArray();
			for (String id : r.p("projectIds").split(","))
				if (!id.trim().isEmpty() && p.find("projects", "id", id.trim()) != null) ids.add(Integer.parseInt(id.trim()));
			if (ids.size() > 5) return Portal.fail(-1, "常用项目只能设置5个");
			r.user.add("projects", ids);
			return Portal.ok();
		});
	}

	/** The projects with addedInd 1 for the user's frequent ones; only those when onlyMarked. */
	static JsonArray projects(Portal p, JsonObject user, boolean onlyMarked) {
		JsonArray marked = user.has("projects") ? user.getAsJsonArray("projects") : new JsonArray();
		JsonArray out = new JsonArray();
		for (JsonElement e : p.table("projects")) {
			JsonObject pr = e.getAsJsonObject().deepCopy();
			boolean on = marked.contains(pr.get("id"));
			pr.addProperty("addedInd", on ? 1 : 0);
			if (on || !onlyMarked) out.add(pr);
		}
		return out;
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
