/*
 * start() launches the splash screen and repeats the same step up to six times: render the current
 * screen to a PNG, then wait for it to start the next one. follow advances the main looper until
 * an intent appears, using act once to move a screen that is waiting for input. The portal is
 * stopped in finally, so it is freed even when a step fails.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import portal.Portal;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: starts the portal stand-in, points GameURL.URL at it, launches SplashActivity
 * as Android would (the manifest's APP is created) and follows the app to the screens it opens, printing each screen's
 * class and saving a screenshot of each under target/screens/. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Portal portal = Host.startPortal();
		try {
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Stops when a screen starts nothing or after six screens, so a cycle of screens
			// cannot run forever.
			for (int step = 0; screen != null && step < 6; step++) {
				show(screen, step);
				screen = follow(screen);
			}
		} finally {
			portal.stop();
		}
	}

	/** Lets time pass (the splash delay, answers from the portal) until the screen starts another one; null when it doesn't. */
	static Activity follow(Activity screen) throws Exception {
		// 100 rounds of 100 ms of app time each, which gives a screen about 10 s of app time to
		// move on.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) return Host.launch(next);
			// After about 3 s of app time with no new screen, the screen is taken to be waiting
			// for the user, and act runs once.
			if (i == 30) act(screen);
			Thread.sleep(20);
		}
		return null;
	}

	/** What a new user does on a screen that waits for them: starts from the guide's last page, logs in with the seed user. */
	static void act(Activity screen) {
		if (screen instanceof GuideActivity) {
			((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
			ShadowLooper.idleMainLooper();
			screen.findViewById(R.id.iv_start_weibo).performClick();
		} else if (screen instanceof LoginActivity) {
			((EditText) screen.findViewById(R.id.username)).setText(Host.USER);
			((EditText) screen.findViewById(R.id.password)).setText(Host.PASSWORD);
			screen.findViewById(R.id.loginButton).performClick();
		}
	}

	static void show(Activity screen, int step) throws Exception {
		System.out.println("screen " + step + ": " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		// Measures and lays out at a fixed 480×800, so every screenshot has the same size as the
		// bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		new File("target/screens").mkdirs();
		// The step comes first in the name, so files sort in the order they were reached, for
		// example 0-SplashActivity.png.
		try (FileOutputStream out = new FileOutputStream("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
