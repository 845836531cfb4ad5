/*
 * A Robolectric test of the frame tool (tool 17) in both editors. It opens `FrameActivity` as a
 * child screen. Apply with no frame picked, and Back after picking one, must both leave the shown
 * bitmap object unchanged. Applying the first frame asset must show it laid over the photo, and
 * that result must be what is committed.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.activities.frameactivity.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	@Test
	public void appliedFrameSurroundsThePhoto() throws Exception {
		for (int k = 0; k < 2; k++) {
			Activity editor = k == 0 ? imagemake(photo(320, 160)) : clipart(photo(320, 160));
			Bitmap before = shown(editor);
			// Frame assets are listed, and the first is the one the strip's first entry is
			// compared with.
			String[] names = editor.getAssets().list("photoframes");

			// Apply is tried without choosing a frame, and Back after choosing one; neither may
			// change the shown bitmap.
			for (int button : new int[] { R.id.btn_frame_apply, R.id.btn_frame_back }) {
				tool(editor, 17);
				FrameActivity screen = child(editor, FrameActivity.class);
				if (button == R.id.btn_frame_back) {
					((ViewGroup) screen.findViewById(R.id.ll_frames)).getChildAt(0).performClick();
				}
				screen.findViewById(button).performClick();
				returnTo(editor, screen);
				assertSame(before, shown(editor));
			}

			tool(editor, 17);
			FrameActivity screen = child(editor, FrameActivity.class);
			((ViewGroup) screen.findViewById(R.id.ll_frames)).getChildAt(0).performClick();
			screen.findViewById(R.id.btn_frame_apply).performClick();
			returnTo(editor, screen);
			Bitmap frame = BitmapFactory.decodeStream(editor.getAssets().open("photoframes/" + names[0]));
			// More than 97% of the pixels must match the frame laid fully over the photo.
			assertTrue(overlaid(shown(editor), before, frame, 1) > 0.97f);
			// The frame must differ from the bare photo in over 5% of its pixels, so the check
			// above cannot pass on an unframed photo.
			assertTrue(overlaid(before, before, frame, 1) < 0.95f);
			assertSame(shown(editor), committed(editor));
		}
	}
}
