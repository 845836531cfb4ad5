/*
 * Checks that the blur bar alone sets how soft the background of flSubMain is, counting mixed
 * pixels along its middle row. Moving the bar up must widen that count and moving it back must
 * give the same count again.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {

	/** How many pixels of the background's middle row mix red and blue. */
	private static int blurWidth(Imagemake editor) {
		View square = field(editor, "flSubMain");
		Bitmap bg = ((BitmapDrawable) square.getBackground()).getBitmap();
		int mixed = 0;
		for (int x = 0; x < bg.getWidth(); x++) {
			int c = bg.getPixel(x, bg.getHeight() / 2);
			// A pixel counts as mixed only when both red and blue exceed 20.
			mixed += Color.red(c) > 20 && Color.blue(c) > 20 ? 1 : 0;
		}
		return mixed;
	}

	@Test
	public void theSliderSetsHowBlurredTheBackgroundIs() throws Exception {
		Imagemake editor = imagemake(photo(320, 160));
		tool(editor, 19);
		SeekBar bar = field(editor, "sbblurr");
		// setProgress alone, with no touch release, must already update the background.
		bar.setProgress(2);
		int sharp = blurWidth(editor);
		bar.setProgress(25);
		int soft = blurWidth(editor);
		bar.setProgress(2);
		// Back at 2 the count must equal the first exactly, so each blur starts again from the
		// unblurred source rather than blurring the last result.
		assertTrue(sharp + " " + soft, soft > sharp + 20 && blurWidth(editor) == sharp);
	}
}
