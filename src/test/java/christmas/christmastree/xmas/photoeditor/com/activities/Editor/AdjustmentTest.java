/*
 * Checks the five adjustment sliders of both editors through their SeekBar listener: release
 * previews a change without committing it, apply commits the very bitmap shown, and back discards
 * it. measure reduces a bitmap to four numbers that each step compares before and after a release.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustmentTest {

	/**
	 * Consecutive tool numbers, so the loop in aSecondReleaseReplacesTheFirstAndBackDiscards
	 * visits all five.
	 */
	private static final int BRIGHTNESS = 8, CONTRAST = 9, SATURATION = 10, WARMTH = 11, SHARPNESS = 12;

	/**
	 * Every tool is driven through the one bar sbContrast; calling onStopTrackingTouch stands for
	 * the finger lifting, and idle lets the preview finish before it is read.
	 */
	private static Bitmap release(Activity editor, int progress) {
		SeekBar bar = field(editor, "sbContrast");
		bar.setProgress(progress);
		((OnSeekBarChangeListener) editor).onStopTrackingTouch(bar);
		idle();
		return shown(editor);
	}

	/** Sum of the channels, the spread between them, red minus blue, and the step at the edge. */
	private static int[] measure(Bitmap b) {
		// The indices used by the third column of steps: 0 channel sum, 1 channel spread, 2 red
		// minus blue, 3 red step across x = 159 and 160.
		int c = b.getPixel(80, 160), r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
		int edge = Math.abs(Color.red(b.getPixel(159, 160)) - Color.red(b.getPixel(160, 160)));
		int grey = b.getPixel(240, 160);
		return new int[] { r + g + bl, Math.max(r, Math.max(g, bl)) - Math.min(r, Math.min(g, bl)),
				Color.red(grey) - Color.blue(grey), edge };
	}

	@Test
	public void eachSliderMovesThePhotoItsWay() throws Exception {
		// tool, progress, measure, least change (negative: a fall)
		int[][] steps = { { BRIGHTNESS, 75, 0, 150 }, { BRIGHTNESS, 25, 0, -150 }, { CONTRAST, 75, 1, 40 },
				{ CONTRAST, 25, 1, -40 }, { SHARPNESS, 100, 3, 40 }, { SHARPNESS, 0, 3, -20 },
				{ WARMTH, 30, 2, 20 }, { WARMTH, 80, 2, -20 }, { SATURATION, 0, 1, -50 } };
		// Columns of steps: tool, progress, measure index, bound; BRIGHTNESS at 75 must raise the
		// channel sum by at least 150, CONTRAST at 25 must cut the spread by at least 40.
		for (Activity editor : both(tones(320, 320))) {
			Bitmap start = committed(editor);
			tool(editor, CONTRAST);
			// Release at 54 then apply must leave the committed photo pixel for pixel as it
			// started.
			release(editor, 54);
			apply(editor);
			assertTrue(committed(editor).sameAs(start));
			for (int[] s : steps) {
				// Steps build on each other: before is read from the photo committed by the
				// previous step.
				int before = measure(committed(editor))[s[2]];
				tool(editor, s[0]);
				Bitmap after = release(editor, s[1]);
				int change = measure(after)[s[2]] - before;
				// A positive bound is a least rise (change >= s[3]), a negative one a least fall
				// (change <= s[3]).
				assertTrue(s[0] + "@" + s[1] + ": " + change, s[3] > 0 ? change >= s[3] : change <= s[3]);
				apply(editor);
				// Apply commits the same object that was previewed, not a copy.
				assertSame(after, committed(editor));
			}
			// The last step, SATURATION at 0, must leave the sample pixel grey, with channels at
			// most 1 apart.
			assertTrue(measure(committed(editor))[1] <= 1);
		}
	}

	@Test
	public void warmthLeavesThePhotoAsItIsInItsDeadBand() throws Exception {
		for (Activity editor : both(tones(320, 320))) {
			tool(editor, WARMTH);
			// Nothing is applied here, so each release is compared with the untouched original;
			// 45, 50 and 55 must change nothing, 44 and 56 must change something.
			for (int p = 45; p <= 55; p += 5) {
				assertTrue(release(editor, p).sameAs(committed(editor)));
			}
			assertFalse(release(editor, 44).sameAs(committed(editor)));
			assertFalse(release(editor, 56).sameAs(committed(editor)));
		}
	}

	@Test
	public void aSecondReleaseReplacesTheFirstAndBackDiscards() throws Exception {
		for (Activity editor : both(tones(320, 320))) {
			for (int t = BRIGHTNESS; t <= SHARPNESS; t++) {
				Bitmap before = committed(editor);
				tool(editor, t);
				Bitmap once = release(editor, 20);
				release(editor, 80);
				// Release 20, 80, 20 must match the first preview, so each release starts from the
				// committed photo and not from the last preview.
				assertTrue("tool " + t, release(editor, 20).sameAs(once));
				// Only Imagemake is checked for back: both the committed and the shown bitmap must
				// be the very object from before the tool; the other editor applies instead.
				if (editor instanceof Imagemake) {
					editor.onBackPressed();
					idle();
					assertSame(before, committed(editor));
					assertSame(before, shown(editor));
				} else {
					apply(editor);
				}
			}
		}
	}
}
