/*
 * A Robolectric test of the filter strip (tool 1) in both editors. It checks the thumbnails'
 * labels in order. Tapping "Lomo" must set the editor's GPUImage (via its shadow) to
 * `IFLomoFilter` and show a new bitmap. Apply must commit it. Reopening the strip must keep the
 * same thumbnails, and "Original" must show the committed photo again.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFLomoFilter;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.ShadowGPUImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	/**
	 * 19 labels; index 0 is the unfiltered photo.
	 */
	private static final String[] LABELS = { "Original", "1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson",
			"Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Sutro", "Toaster", "Valencia", "Walden",
			"Xp roll", "Sepia" };

	@Test
	public void lomoThumbRunsLomoOnThePhotoAndApplyCommitsIt() throws Exception {
		for (Activity editor : both(photo(200, 100))) {
			tool(editor, 1);
			List<LinearLayout> thumbs = field(editor, "ivFilterEffect");
			String[] labels = new String[thumbs.size()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = ((TextView) thumbs.get(i).findViewById(R.id.tvEffectName)).getText().toString();
			}
			assertArrayEquals(LABELS, labels);

			// Thumb 8 is "Lomo". `Utils.filterIndex` becomes 7, one less, since "Original" is not
			// counted.
			thumbs.get(8).performClick();
			ShadowGPUImage gpu = Shadow.extract((GPUImage) field(editor, "mGpuImage"));
			assertEquals(IFLomoFilter.class, gpu.getFilter().getClass());
			assertEquals(7, Utils.filterIndex);
			// The shown bitmap is a separate object with the same pixels as the committed one.
			assertNotSame(committed(editor), shown(editor));
			assertTrue(committed(editor).sameAs(shown(editor)));

			apply(editor);
			assertSame(shown(editor), committed(editor));

			tool(editor, 1);
			// Reopening must not add a second set of thumbnails to the list.
			assertEquals(LABELS.length, thumbs.size());
			thumbs.get(1).performClick();
			// Tapping the image inside the "Original" entry, after another filter, must bring back
			// the committed bitmap object itself.
			thumbs.get(0).findViewById(R.id.ivThumb).performClick();
			assertSame(committed(editor), shown(editor));
		}
	}
}
