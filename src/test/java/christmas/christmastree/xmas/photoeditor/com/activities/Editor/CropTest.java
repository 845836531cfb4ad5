/*
 * Robolectric tests of the crop tool in both editors, each run on a photo with a red left half and
 * a blue right half. `choose` opens the crop popup and picks a mode row. Row 0 crops by ratio
 * buttons and `apply`, in place. Rows 1 and 2 start a child screen, which `drag` traces on before
 * the result goes back through `returnTo`. Every test then reads the committed bitmap's size and a
 * few pixels to check which part of the photo survived.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;
import christmas.christmastree.xmas.photoeditor.customViews.FreeCropActivity;
import christmas.christmastree.xmas.photoeditor.customViews.PaintAndCropActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

	/** Both editors on a 320x160 photo, which fills the 320 px wide screen in each. */
	private static Activity[] editors() throws Exception {
		// At 320 px wide the photo is drawn at scale 1, so `drag` can pass photo pixels with only
		// a vertical offset.
		return both(photo(320, 160));
	}

	/** Taps the crop tool and the popup's row; the editor works on its committed photo. */
	private static void choose(Activity editor, int row) {
		// The static is set before the tool is tapped, so it is already in place when the chosen
		// crop mode starts.
		Utils.tempbitmap = committed(editor);
		tool(editor, 0);
		PopupWindow popup = field(editor, "popup");
		// The popup's content holds the row list as its first child.
		ListView rows = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		// The row index serves as both position and id.
		rows.performItemClick(rows.getChildAt(row), row, row);
		idle();
		// Picking a row must also close the popup.
		assertFalse(popup.isShowing());
	}

	private static void ratio(Activity editor, int i) {
		// The ratio buttons, in strip order.
		List<LinearLayout> ratios = field(editor, "llArr");
		ratios.get(i).performClick();
		idle();
	}

	/** Drags a finger through the points, given in photo pixels, on the crop screen's view. */
	private static void drag(Activity screen, float... xy) {
		View view = screen.findViewById(R.id.cut_view);
		// The photo is centred vertically in the crop view, and 160 is its height; if the view
		// were 480 high, top = 160 and photo y 20 would land at view y 180.
		float top = (view.getHeight() - 160) / 2f;
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(touch(action, xy[i], xy[i + 1] + top));
		}
		// The lift repeats the last point, which closes the outline.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1] + top));
	}

	@Test
	public void squareRatioCropsASquareFromThePhotoAndTheFrame() throws Exception {
		for (Activity editor : editors()) {
			// Row 0 with ratio 1 gives the centred 160 px square, photo x 80 to 240. Cut x 40 is
			// photo x 120 (red), and cut x 120 is photo x 200 (blue).
			choose(editor, 0);
			ratio(editor, 1);
			apply(editor);
			Bitmap square = committed(editor);
			assertEquals(160, square.getWidth());
			assertEquals(160, square.getHeight());
			assertEquals(Color.RED, square.getPixel(40, 80));
			assertEquals(Color.BLUE, square.getPixel(120, 80));

			// Tool 3 opens the ratio strip without the popup. Ratio 4 yields 320x180, wider than
			// the 160 px square, so this crop works on a 320 px wide picture.
			tool(editor, 3);
			ratio(editor, 4);
			apply(editor);
			assertEquals(320, committed(editor).getWidth());
			assertEquals(180, committed(editor).getHeight());
		}
	}

	@Test
	public void freeHandOutlineComesBackCutAndTransparentOutside() throws Exception {
		for (Activity editor : editors()) {
			choose(editor, 1);
			FreeCropActivity screen = child(editor, FreeCropActivity.class);
			// The triangle's bounding box is 160x120 from (40, 20). Cut (10, 10) is photo (50,
			// 30), red, and cut (130, 5) is photo (170, 25), blue. Cut (150, 110) is photo (190,
			// 130); at y 130 the long edge is at x ≈ 53, so that point lies outside and must be
			// transparent.
			drag(screen, 40, 20, 200, 20, 40, 140);
			screen.findViewById(R.id.btn_crop_apply).performClick();
			returnTo(editor, screen);
			Bitmap cut = committed(editor);
			assertEquals(160, cut.getWidth());
			assertEquals(120, cut.getHeight());
			assertEquals(Color.RED, cut.getPixel(10, 10));
			assertEquals(Color.BLUE, cut.getPixel(130, 5));
			assertEquals(Color.TRANSPARENT, cut.getPixel(150, 110));

			choose(editor, 1);
			screen = child(editor, FreeCropActivity.class);
			drag(screen, 10, 10, 100, 10, 10, 100);
			// Back after a full outline must keep the very same committed bitmap object.
			screen.findViewById(R.id.btn_crop_back).performClick();
			returnTo(editor, screen);
			assertSame(cut, committed(editor));
		}
	}

	@Test
	public void paintedStrokeComesBackFullSizeAndTransparentElsewhere() throws Exception {
		for (Activity editor : editors()) {
			choose(editor, 2);
			PaintAndCropActivity screen = child(editor, PaintAndCropActivity.class);
			// A stroke along y 80 from x 40 to 280. The result keeps full size. Blue at (250, 100)
			// means the brush reaches at least 20 px off the line, while rows 10 and 150, 70 px
			// off, stay transparent.
			drag(screen, 40, 80, 280, 80);
			screen.findViewById(R.id.btn_crop_apply).performClick();
			returnTo(editor, screen);
			Bitmap kept = committed(editor);
			assertEquals(320, kept.getWidth());
			assertEquals(160, kept.getHeight());
			assertEquals(Color.RED, kept.getPixel(100, 80));
			assertEquals(Color.BLUE, kept.getPixel(250, 100));
			assertEquals(Color.TRANSPARENT, kept.getPixel(100, 10));
			assertEquals(Color.TRANSPARENT, kept.getPixel(250, 150));
		}
	}
}
