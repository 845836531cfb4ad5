/*
 * Checks the background strip of both editors: it must hold one round thumbnail per asset in the
 * bg folder, in listing order, and clicking the second must paint flSubMain with that picture.
 * Async tasks are forced onto a real worker thread so the strip is built off the UI thread.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	@Test
	public void roundThumbsInOrderAndTheSecondPaintsTheSquare() throws Exception {
		for (Activity editor : both(photo(200, 100))) {
			// The asset listing order is the order the strip is expected to follow.
			String[] names = editor.getAssets().list("bg");
			// The strip is built on a worker thread while the UI thread is busy, as on a phone.
			ShadowPausedAsyncTask.overrideExecutor(task -> {
				// Each task runs on a fresh thread while the UI thread waits in join, so posting
				// back to the UI thread cannot complete until the task ends.
				Thread worker = new Thread(task);
				worker.start();
				try {
					worker.join();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			});
			List<ImageView> tools = field(editor, "ivThumb");
			// The fifth tool, whose click must fill llBackground.
			tools.get(4).performClick();
			idle();

			ViewGroup strip = field(editor, "llBackground");
			// Exactly one strip entry per asset.
			assertEquals(names.length, strip.getChildCount());
			Bitmap[] pictures = new Bitmap[names.length];
			for (int i = 0; i < names.length; i++) {
				pictures[i] = BitmapFactory.decodeStream(editor.getAssets().open("bg/" + names[i]));
				Bitmap thumb = ((BitmapDrawable) thumb(strip, i).getDrawable()).getBitmap();
				// The centre must equal an unfiltered 100 by 100 scale of the asset, and the
				// corner at (2, 2) must be fully transparent, so each thumbnail is rounded.
				assertEquals(Bitmap.createScaledBitmap(pictures[i], 100, 100, false).getPixel(50, 50), thumb.getPixel(50, 50));
				assertEquals(0, Color.alpha(thumb.getPixel(2, 2)));
			}

			thumb(strip, 1).performClick();
			View square = field(editor, "flSubMain");
			Drawable background = square.getBackground();
			Bitmap drawn = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
			// Drawn through setBounds so the check holds whatever Drawable type the background is.
			background.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
			background.draw(new Canvas(drawn));
			// The square's drawing is scored against the first two pictures by overlaid and must
			// exceed 0.97.
			assertTrue(overlaid(drawn, pictures[0], pictures[1], 1) > 0.97f);
		}
	}

	private static ImageView thumb(ViewGroup strip, int i) {
		return (ImageView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
	}
}
