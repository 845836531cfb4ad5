/*
 * Drives the real start path end to end without a device, at a fixed 360 by 640 dp screen. The
 * test builds MainActivity from a launcher intent and saves its screenshot; with no photo property
 * it stops there. Otherwise it clicks the pick button, answers the started picker intent with a
 * content URI whose stream is the given file, then builds Imagemake from whatever intent
 * MainActivity starts next.
 */
package christmas.christmastree.xmas.photoeditor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.screenshot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import christmas.christmastree.xmas.photoeditor.com.activities.Editor.Imagemake;
import christmas.christmastree.xmas.photoeditor.com.activities.Editor.MainActivity;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app on Robolectric as the launcher does (the README's start command): shows
 * MainActivity and, given -Dphoto=FILE, answers the image picker with that file and opens the
 * editor. Each screen shown is saved as target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Same action, category and component the launcher would send, so MainActivity sees a
		// normal cold start.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("christmas.christmastree.xmas.photoeditor", MainActivity.class.getName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		screenshot(main, "MainActivity");

		// Without -Dphoto, or with it empty, only the first screen is captured.
		String photo = System.getProperty("photo");
		if (photo == null || photo.isEmpty()) {
			return;
		}
		main.findViewById(R.id.btnPickPhoto).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// The URI is only a key: registerInputStream makes the shadow content resolver return the
		// file's bytes when the app opens it.
		Uri picked = Uri.parse("content://media/external/images/media/1");
		shadowOf(main.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
		// receiveResult delivers the picker's answer to onActivityResult as the system would after
		// a real pick.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		// The editor intent is the one MainActivity itself built, so Imagemake gets exactly its
		// extras.
		Intent editor = shadowOf(main).getNextStartedActivity();
		Imagemake imagemake = Robolectric.buildActivity(Imagemake.class, editor).setup().get();
		// Runs work Imagemake posted to the main looper during setup, so the screenshot shows the
		// loaded photo.
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(imagemake, "Imagemake");
	}
}
