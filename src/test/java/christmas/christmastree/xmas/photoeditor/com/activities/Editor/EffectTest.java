/*
 * Robolectric tests of the effect strip (tool 18) in both editors, on a 320x320 photo in brown and
 * grey mid tones. The first test checks that the 21 thumbnails all differ. It also checks that
 * tapping one shows a full-size photo matching that thumbnail, that only the first leaves the
 * committed photo's pixels as they were, and that Apply commits the shown bitmap object. The
 * second test taps the first thumbnail before the rest have loaded.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

	/**
	 * Compares only red, green and blue, each within 12, and ignores alpha.
	 */
	private static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 12;
	}

	@Test
	public void twentyOneThumbsAndATapShowsThatEffect() throws Exception {
		for (int k = 0; k < 2; k++) {
			Activity editor = k == 0 ? imagemake(tones(320, 320)) : clipart(tones(320, 320));
			tool(editor, 18);
			List<ImageView> thumbs = field(editor, "ivThumbEffect");
			assertEquals(21, thumbs.size());
			for (int i = 0; i < 21; i++) {
				Bitmap thumb = ((BitmapDrawable) thumbs.get(i).getDrawable()).getBitmap();
				// Each thumbnail is checked against every earlier one, so no two effects look
				// alike.
				for (int j = 0; j < i; j++) {
					assertFalse(i + " = " + j, thumb.sameAs(((BitmapDrawable) thumbs.get(j).getDrawable()).getBitmap()));
				}
				thumbs.get(i).performClick();
				idle();
				Bitmap shown = shown(editor);
				assertEquals(320, shown.getWidth());
				// Points are matched at a scale of 3.2: thumb (25, 50) maps to shown (80, 160) in
				// the brown half, and (75, 50) maps to (240, 160) in the grey half.
				assertTrue("effect " + i, near(thumb.getPixel(25, 50), shown.getPixel(80, 160))
						&& near(thumb.getPixel(75, 50), shown.getPixel(240, 160)));
				// Only effect 0 leaves the shown pixels equal to the committed photo.
				assertEquals(i == 0, shown.sameAs(committed(editor)));
			}
			Bitmap last = shown(editor);
			apply(editor);
			assertSame(last, committed(editor));
		}
	}

	@Test
	public void aTapWhileTheThumbsAreStillComingTakesTheWholePhoto() throws Exception {
		for (Activity editor : both(tones(320, 320))) {
			List<ImageView> tools = field(editor, "ivThumb");
			tools.get(18).performClick();
			List<ImageView> thumbs = field(editor, "ivThumbEffect");
			// The looper runs one task at a time, stopping as soon as the first thumbnail exists
			// and the rest are still pending.
			while (thumbs.isEmpty()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			assertEquals(1, thumbs.size());
			thumbs.get(0).performClick();
			// Even this early, the tap must show the effect on the full 320 px photo, not on a
			// thumbnail-sized one.
			assertEquals(320, shown(editor).getWidth());
		}
	}
}
