/*
 * A Robolectric shadow that replaces the SDK-sandbox check with a fixed answer, so activity
 * launches continue without the package manager call.
 */
package com.lanmevel.sunmobile;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host support: ActivityThread asks whether a launch is an SDK-sandbox activity, through a package manager call that
 * Robolectric does not support. MainActivity's tabs (launched by its LocalActivityManager) go that way; none is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, so every intent is handled as an ordinary activity launch.
		return false;
	}
}
