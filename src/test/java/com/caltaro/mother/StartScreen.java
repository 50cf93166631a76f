/*
 * Launches whichever activity the package manager names as the app's launcher, while the server
 * from ServerRule runs. It then prints every shown, non-empty text on that screen and writes the
 * screen to a PNG file. The main looper is idled once after setup, so work posted during start-up
 * has run before the views are read and drawn.
 */
package com.caltaro.mother;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README, "Start"): starts the server stand-in with stubs/server/seed.json,
 * launches the app's launcher activity with the launcher's intent, prints the texts its screen
 * shows and writes the screen to target/start.png. Not run with the tests (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Rule
	public ServerRule serverRule = new ServerRule();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + launcher.getName() + " (server stand-in on 127.0.0.1:8090)");
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println(texts.length() == 0 ? "The screen shows no text." : "The screen shows:\n" + texts);

		// The bitmap takes the decor view's laid-out size. With native graphics mode, drawing into
		// it produces real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so Android ignores the quality value of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// A view that is not shown skips its whole subtree. The recursion is depth-first, so texts
		// print in layout order.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
