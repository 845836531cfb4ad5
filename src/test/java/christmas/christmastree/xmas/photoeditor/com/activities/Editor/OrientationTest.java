/*
 * Robolectric tests of the orientation tool (tool 16) in both editors. They use a 200x100 photo,
 * red on the left and blue on the right, with a green top-left corner. Each step presses rotate or
 * flip buttons, found by field name, then applies. It reads three corners to see where the photo's
 * corners ended up and whether width and height swapped. Back must discard pending turns.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import christmas.christmastree.xmas.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest {

	/** The harness photo with a green top-left corner. */
	private static Bitmap marked() {
		Bitmap photo = photo(200, 100);
		Canvas canvas = new Canvas(photo);
		// A 20x20 green square, so the corner samples taken 2 px in fall inside it.
		canvas.clipRect(0, 0, 20, 20);
		canvas.drawColor(Color.GREEN);
		return photo;
	}

	private static void press(Activity editor, String button) {
		((View) field(editor, button)).performClick();
		idle();
	}

	private static void assertCorners(Bitmap b, int w, int h, int topLeft, int topRight, int bottomLeft) {
		assertEquals(w, b.getWidth());
		assertEquals(h, b.getHeight());
		assertEquals(topLeft, b.getPixel(2, 2));
		// Samples are taken 2 px in from each corner, clear of any edge blending.
		assertEquals(topRight, b.getPixel(w - 3, 2));
		assertEquals(bottomLeft, b.getPixel(2, h - 3));
	}

	@Test
	public void rotateRightThenLeftAndBackDiscards() throws Exception {
		for (Activity editor : both(marked())) {
			Bitmap before = committed(editor);
			int w = before.getWidth(), h = before.getHeight();
			tool(editor, 16);
			press(editor, "btnRightRotate");
			apply(editor);
			// A clockwise turn gives 100x200. The old bottom-left (red) becomes the top-left, the
			// green corner moves to the top-right, and the old bottom-right (blue) becomes the
			// bottom-left.
			assertCorners(committed(editor), h, w, Color.RED, Color.GREEN, Color.BLUE);

			tool(editor, 16);
			press(editor, "btnLeftRotate");
			apply(editor);
			// Turning left restores the photo's first layout.
			assertCorners(committed(editor), w, h, Color.GREEN, Color.BLUE, Color.RED);

			Bitmap kept = committed(editor);
			tool(editor, 16);
			press(editor, "btnRightRotate");
			press(editor, "btnHorizantalFlip");
			// Back after a turn and a flip must keep the same committed bitmap object.
			editor.findViewById(R.id.btnBack).performClick();
			idle();
			assertSame(kept, committed(editor));
		}
	}

	@Test
	public void flipsMirrorAndAFlipAfterARotationTurnsTheRotatedPhoto() throws Exception {
		for (Activity editor : both(marked())) {
			int w = committed(editor).getWidth(), h = committed(editor).getHeight();
			tool(editor, 16);
			press(editor, "btnHorizantalFlip");
			apply(editor);
			// A horizontal flip puts blue at the top-left and bottom-left and moves green to the
			// top-right.
			assertCorners(committed(editor), w, h, Color.BLUE, Color.GREEN, Color.BLUE);

			tool(editor, 16);
			press(editor, "btnVerticalFlip");
			apply(editor);
			// A vertical flip on top of that leaves green at the bottom-right and red at the
			// top-right.
			assertCorners(committed(editor), w, h, Color.BLUE, Color.RED, Color.BLUE);

			tool(editor, 16);
			press(editor, "btnRightRotate");
			press(editor, "btnVerticalFlip");
			apply(editor);
			// From that layout, turning clockwise gives top-left green, top-right red and
			// bottom-left blue. A vertical flip applied afterwards therefore gives green, red,
			// blue, which only holds if the flip acts on the turned photo.
			assertCorners(committed(editor), h, w, Color.GREEN, Color.RED, Color.BLUE);
		}
	}
}
