/*
 * A Robolectric test of the bokeh overlay screen (tool 15) in both editors. `pickSecondBokeh`
 * opens `MaskActivity`, taps the second strip entry and sets the opacity bar to 128. Back must
 * keep the shown bitmap. Apply must blend the second bokeh asset over the photo at about half
 * opacity and commit the result.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.SeekBar;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.mask.MaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskTest {

	/**
	 * The second strip entry's first child is the element that takes the tap.
	 */
	private static MaskActivity pickSecondBokeh(Activity editor) {
		tool(editor, 15);
		MaskActivity mask = child(editor, MaskActivity.class);
		ViewGroup strip = mask.findViewById(R.id.llh00);
		((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
		((SeekBar) mask.findViewById(R.id.seekBar1we)).setProgress(128);
		return mask;
	}

	@Test
	public void secondBokehAtHalfOpacityIsBlendedIntoThePhoto() throws Exception {
		for (int k = 0; k < 2; k++) {
			Activity editor = k == 0 ? imagemake(photo(320, 160)) : clipart(photo(320, 160));
			Bitmap before = shown(editor);

			MaskActivity mask = pickSecondBokeh(editor);
			// The strip has one entry for each file in the bokeh assets.
			assertEquals(mask.getAssets().list("bokeh").length, ((ViewGroup) mask.findViewById(R.id.llh00)).getChildCount());
			mask.findViewById(R.id.btnBack00).performClick();
			returnTo(editor, mask);
			assertSame(before, shown(editor));

			mask = pickSecondBokeh(editor);
			mask.findViewById(R.id.btn_apply00).performClick();
			returnTo(editor, mask);
			String second = "bokeh/" + mask.getAssets().list("bokeh")[1];
			Bitmap bokeh = BitmapFactory.decodeStream(mask.getAssets().open(second));
			// An opacity of 128/255, about 0.5, is used to compare against the shown photo.
			assertTrue(overlaid(shown(editor), before, bokeh, 128 / 255f) > 0.97f);
			assertSame(shown(editor), committed(editor));
		}
	}
}
