/*
 * A Robolectric test of the draw tool (tool 13) in both editors. It opens `DrawActivity` as a
 * child screen and drags a horizontal line across the photo's blue half. Back must leave the
 * committed bitmap object untouched. With the first colour and the fourth stroke width, Apply must
 * paint a red band around the line and change no pixel far from it.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.drawactivity.DrawActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

	/**
	 * A single-pointer event stamped with the current uptime.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags a finger across the right (blue) part of the photo at half its height. */
	private static void drag(DrawActivity draw, Bitmap photo) {
		// The points are in photo pixels, x from 55% to 95% of the width. `mapPoints` rewrites
		// them in place into view coordinates through the photo view's matrix.
		float[] line = { photo.getWidth() * 0.55f, photo.getHeight() / 2f, photo.getWidth() * 0.95f, photo.getHeight() / 2f };
		((ImageView) draw.findViewById(R.id.iv_draw_photo)).getImageMatrix().mapPoints(line);
		// Touches go to the `dv` view rather than the photo's image view.
		View dv = field(draw, "dv");
		touch(dv, MotionEvent.ACTION_DOWN, line[0], line[1]);
		// Ten evenly spaced moves, so the stroke is drawn as a line and not a single jump.
		for (int i = 1; i <= 10; i++) {
			touch(dv, MotionEvent.ACTION_MOVE, line[0] + (line[2] - line[0]) * i / 10, line[1]);
		}
		touch(dv, MotionEvent.ACTION_UP, line[2], line[3]);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void wideRedStrokeLandsOnThePhotoAndBackChangesNothing() throws Exception {
		for (int e = 0; e < 2; e++) {
			Activity editor = e == 0 ? imagemake(photo(200, 150)) : clipart(photo(200, 150));
			Bitmap before = committed(editor);
			tool(editor, 13);
			DrawActivity draw = child(editor, DrawActivity.class);
			drag(draw, before);
			draw.findViewById(R.id.btn_draw_back).performClick();
			returnTo(editor, draw);
			assertSame(before, committed(editor));

			tool(editor, 13);
			draw = child(editor, DrawActivity.class);
			((List<View>) field(draw, "colorViews")).get(0).performClick();
			((List<View>) field(draw, "strokeViews")).get(3).performClick();
			// `before` only supplies the photo size here.
			drag(draw, before);
			draw.findViewById(R.id.btn_draw_apply).performClick();
			returnTo(editor, draw);

			Bitmap after = committed(editor);
			int w = before.getWidth(), h = before.getHeight();
			assertEquals(w, after.getWidth());
			assertEquals(h, after.getHeight());
			// For a 200x150 photo, x runs over 120..179, inside the stroked span of 110..190. Rows
			// 67 and 83 (75 ∓ 8) must both be red, so the stroke is at least 16 px thick.
			for (int x = (int) (w * 0.6f); x < w * 0.9f; x++) {
				assertEquals(Color.RED, after.getPixel(x, h / 2 - 8));
				assertEquals(Color.RED, after.getPixel(x, h / 2 + 8));
			}
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Only rows more than 20 px from mid height are compared (y < 55 or y > 95),
					// which leaves room for the stroke's width and edge blending.
					if (Math.abs(y - h / 2) > 20) {
						assertEquals(before.getPixel(x, y), after.getPixel(x, y));
					}
				}
			}
		}
	}
}
