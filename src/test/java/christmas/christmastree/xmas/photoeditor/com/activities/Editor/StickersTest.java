/*
 * Checks, for Imagemake and then the clipart editor, that stickers placed on the sticker screen
 * end up in the committed photo. Two thumbnails are tapped and the second placed sticker is
 * dragged 80 pixels right and down. After Apply, the photo's pixels are compared with the
 * thumbnails' centre colours and with its corner colours.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.stickers.MultiStickersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

	/**
	 * Colour at the middle of a thumbnail's bitmap, the point expected to land at a placed
	 * sticker's centre.
	 */
	private static int centre(View thumb) {
		Bitmap sticker = ((BitmapDrawable) ((ImageView) thumb).getDrawable()).getBitmap();
		return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
	}

	@Test
	public void twoStickersOneDraggedAreInTheAppliedPhoto() throws Exception {
		for (int k = 0; k < 2; k++) {
			Activity editor = k == 0 ? imagemake(photo(300, 300)) : clipart(photo(300, 300));
			tool(editor, 5);
			MultiStickersActivity screen = child(editor, MultiStickersActivity.class);
			ViewGroup strip = screen.findViewById(R.id.ll_stickers);
			ViewGroup placed = screen.findViewById(R.id.fl_stickers);
			// Both stickers are expected to appear centred in the frame: the first stays at (cx,
			// cy) and the dragged one ends 80 pixels right and down from it.
			strip.getChildAt(2).performClick();
			strip.getChildAt(3).performClick();
			idle();
			View moved = placed.getChildAt(1);
			float x = moved.getWidth() / 2f, y = moved.getHeight() / 2f;
			moved.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
			moved.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 80, y + 80));
			moved.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 80, y + 80));
			screen.findViewById(R.id.btnApplyStickers).performClick();
			returnTo(editor, screen);

			Bitmap photo = committed(editor);
			int cx = placed.getWidth() / 2, cy = placed.getHeight() / 2;
			// The photo must be as wide as the sticker frame so frame and photo coordinates line
			// up one to one.
			assertEquals(placed.getWidth(), photo.getWidth());
			assertEquals(centre(strip.getChildAt(2)), photo.getPixel(cx, cy));
			assertEquals(centre(strip.getChildAt(3)), photo.getPixel(cx + 80, cy + 80));
			assertEquals(Color.RED, photo.getPixel(5, 5));
			assertEquals(Color.BLUE, photo.getPixel(photo.getWidth() - 5, 5));
		}
	}
}
