/*
 * A Robolectric test of the save path. Imagemake's `btnApply1` must start `ClipartActivity`, which
 * then holds a square picture as wide as the screen. `ClipartActivity`'s `btnApply11` must write
 * that square as a JPEG and start `SinglePhotoViewerScreen`, passing the file path in the intent.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.activities.collage.SinglePhotoViewerScreen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	@Test
	public void saveHandsTheSquareOnAndWritesItAsJpegForTheViewer() throws Exception {
		Imagemake editor = imagemake(photo(400, 300));
		int width = editor.getResources().getDisplayMetrics().widthPixels;
		// The started intent is read back, and the next activity is built from it.
		editor.findViewById(R.id.btnApply1).performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(ClipartActivity.class.getName(), next.getComponent().getClassName());

		ClipartActivity clipart = Robolectric.buildActivity(ClipartActivity.class, next).setup().get();
		idle();
		Bitmap square = committed(clipart);
		assertEquals(width, square.getWidth());
		assertEquals(width, square.getHeight());
		// A point a quarter in from the left, at mid height, must be the photo's red.
		assertEquals(Color.RED, square.getPixel(width / 4, width / 2));
		// A 400x300 photo scaled to the square's width covers only 75% of its height. The point 4
		// px from the top lies in the band above the photo, and it must mix red and blue rather
		// than hold one plain colour.
		int behind = square.getPixel(width / 2 - 4, 4);
		assertTrue(Color.red(behind) > 64 && Color.blue(behind) > 64);

		clipart.findViewById(R.id.btnApply11).performClick();
		Intent done = shadowOf(clipart).getNextStartedActivity();
		assertEquals(SinglePhotoViewerScreen.class.getName(), done.getComponent().getClassName());
		File saved = new File(done.getStringExtra("image_path"));
		// The file must sit in a fixed folder directly under external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Christmas Day Photo Editor 2018"), saved.getParentFile());
		// The file name is "image_edit", 8 digits, an underscore, 6 digits, then ".jpg".
		assertTrue(saved.getName().matches("image_edit\\d{8}_\\d{6}\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(width, jpeg.getWidth());
		assertEquals(width, jpeg.getHeight());
		int red = jpeg.getPixel(width / 4, width / 2);
		// The tolerances allow for JPEG compression.
		assertTrue(Color.red(red) > 240 && Color.blue(red) < 16);
	}
}
