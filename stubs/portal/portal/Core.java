/* Part of the course portal stand-in (see Portal.java): the endpoints of the app's core screens. */
package portal;

import com.google.gson.JsonObject;

class Core {
	static void register(Portal p) {
		// the newest apk of a type: SplashActivity compares its numeric "code" with the app's versionCode
		p.openRoute("apkversion/apkversion!getNewestAPK", r -> {
			JsonObject v = p.find("apkversion", "type", r.p("type"));
			JsonObject o = Portal.ok();
			if (v != null) o.add("apkversion", v);
			return o;
		});
	}
}
