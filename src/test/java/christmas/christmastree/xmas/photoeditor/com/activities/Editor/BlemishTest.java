/*
 * Checks that a blemish stroke changes only pixels under the stroke. The photo is a 10 px red and
 * blue checkerboard; a horizontal stroke is passed to stroke, and every changed pixel must lie in
 * the stroke's band.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlemishTest {

	@Test
	public void aStrokeOverThePhotoBlursItAlongTheStrokeOnly() throws Exception {
		Bitmap checks = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 320; y++) {
				// Squares alternate by the parity of x / 10 + y / 10: (15, 3) gives 1, so blue;
				// (25, 3) gives 2, so red.
				checks.setPixel(x, y, (x / 10 + y / 10) % 2 == 0 ? Color.RED : Color.BLUE);
			}
		}
		Imagemake editor = imagemake(checks);
		// 101 points as x, y pairs, from (150, 165) to (250, 165).
		float[] line = new float[202];
		for (int i = 0; i <= 100; i++) {
			line[2 * i] = 150 + i;
			line[2 * i + 1] = 165;
		}
		stroke(editor, line);

		Bitmap shown = shown(editor);
		int along = 0, elsewhere = 0;
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 320; y++) {
				if (shown.getPixel(x, y) != checks.getPixel(x, y)) {
					// The allowed band reaches x 252 and rows 165 to 166, a little past the points
					// themselves.
					boolean onStroke = x >= 150 && x <= 252 && (y == 165 || y == 166);
					along += onStroke ? 1 : 0;
					elsewhere += onStroke ? 0 : 1;
				}
			}
		}
		// More than 20 changed pixels must fall in the band and none anywhere else.
		assertTrue(along > 20);
		assertEquals(0, elsewhere);
	}
}
