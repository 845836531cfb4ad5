package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveTest {

	/**
	 * The same colour but for the filtering of a move by part of a pixel and the 4 bits a channel of
	 * the blemish stroke's picture.
	 */
	private static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(expected + " ~ " + actual, Math.abs((expected >> shift & 255) - (actual >> shift & 255)) <= 8);
		}
	}

	/**
	 * A drag of 150 px to the right, in 5 px steps, drifting half a pixel down (points exactly on
	 * one line give Android's gesture box a squareness of 1).
	 */
	private static void drag(Activity editor) {
		float[] xy = new float[62];
		for (int i = 0; i <= 30; i++) {
			xy[2 * i] = 20 + 5 * i;
			xy[2 * i + 1] = 150 + i / 60f;
		}
		stroke(editor, xy);
	}

	@Test
	public void aSidewaysDragMovesThePhotoAndLaterPicturesStayWhereTheyAreShown() throws Exception {
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 640; x++) {
			for (int y = 0; y < 480; y++) {
				photo.setPixel(x, y, Color.rgb(x * 255 / 640, y * 255 / 480, (x / 40 + y / 40) % 2 * 255));
			}
		}
		for (Activity editor : both(photo)) {
			// A drag, then Text + Apply; a drag from where that shows the picture, then a scribble.
			for (int turn = 0; turn < 2; turn++) {
				Bitmap before = frame(editor);
				drag(editor);
				Bitmap moved = frame(editor);
				for (int x = 0; x < 150; x += 30) {
					assertNear(before.getPixel(x, 150), moved.getPixel(x + 150, 150));
				}
				if (turn == 0) {
					tool(editor, 14);
					apply(editor);
				} else {
					stroke(editor, 20, 250, 60, 280, 20, 300, 60, 310, 20, 310);
				}
				assertNear(moved.getPixel(300, 70), frame(editor).getPixel(300, 70));
			}
		}
	}
}
