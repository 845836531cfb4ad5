/*
 * Tests the path from the main screen into the photo editors under Robolectric. A gallery pick is
 * faked by serving a PNG under a content URI and returning it as the pick result, and the
 * Imagemake that follows is checked for a fitted photo and a blurred background. Other cases cover
 * a cancelled pick, an undecodable file, each editor's back button, and one- and two-finger
 * gestures read from the photo's matrix.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static android.view.MotionEvent.*;
import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import christmas.christmastree.xmas.photoeditor.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void pickedPhotoOpensImagemakeFittedOnItsBlurredCopy() throws Exception {
		// One landscape and one portrait size, so the longest side is the width in one run and the
		// height in the other.
		for (int[] size : new int[][] { { 400, 300 }, { 300, 600 } }) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.btnPickPhoto).performClick();
			Intent pick = shadowOf(main).getNextStartedActivity();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			photo(size[0], size[1]).compress(Bitmap.CompressFormat.PNG, 100, png);
			Uri picked = Uri.parse("content://media/external/images/media/1");
			// The stream is registered before the result is delivered, so it already exists
			// whenever the picked URI is opened.
			shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
			shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(Imagemake.class.getName(), opened.getComponent().getClassName());
			Imagemake editor = Robolectric.buildActivity(Imagemake.class, opened).setup().get();
			idle();
			// Expected size scales the longest side to the screen width, multiplying before the
			// integer division: on a 480-pixel-wide screen 400x300 gives 480x360 and 300x600 gives
			// 240x480.
			int width = editor.getResources().getDisplayMetrics().widthPixels, longest = Math.max(size[0], size[1]);
			assertEquals(size[0] * width / longest, committed(editor).getWidth());
			assertEquals(size[1] * width / longest, committed(editor).getHeight());
			Bitmap behind = ((BitmapDrawable) ((View) field(editor, "flSubMain")).getBackground()).getBitmap();
			// A sharp copy has a single colour at this point 4 pixels left of centre, so requiring
			// both red and blue above 64 checks that colours were mixed across the centre.
			int edge = behind.getPixel(behind.getWidth() / 2 - 4, behind.getHeight() / 2);
			assertTrue(Color.red(edge) > 64 && Color.blue(edge) > 64);
		}
	}

	@Test
	public void cancelledPickStaysAndBackLeavesEachEditor() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnPickPhoto).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());

		// An empty .txt file cannot be decoded as an image, so the editor is expected to finish at
		// once with this toast.
		Constants.selected_image_path = File.createTempFile("picked", ".txt").getPath();
		assertTrue(Robolectric.buildActivity(Imagemake.class).setup().get().isFinishing());
		assertEquals("This photo cannot be opened", ShadowToast.getTextOfLatestToast());

		Activity[] editors = both(photo(400, 300));
		Class<?>[] previous = { MainActivity.class, Imagemake.class };
		for (int i = 0; i < 2; i++) {
			editors[i].findViewById(R.id.btnBack).performClick();
			assertEquals(previous[i].getName(), shadowOf(editors[i]).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void oneFingerDragsAndTwoPinchTheCentredPhotoInBothEditors() throws Exception {
		for (Activity editor : both(photo(400, 300))) {
			ImageView photo = field(editor, "ivImgPhoto");
			int width = editor.getResources().getDisplayMetrics().widthPixels;
			// Expected translation is the centring offset, rounded down by integer division, plus
			// the 30,50 drag.
			float x = (width - committed(editor).getWidth()) / 2 + 30, y = (width - committed(editor).getHeight()) / 2 + 50;
			float[] m = new float[9];
			touches(photo, touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 130, 150), touch(ACTION_UP, 130, 150));
			photo.getImageMatrix().getValues(m);
			assertEquals(x, m[Matrix.MTRANS_X], 0);
			assertEquals(y, m[Matrix.MTRANS_Y], 0);

			// The pointers go from 100 to 200 pixels apart about the fixed midpoint (150,100), so
			// the scale doubles about it: x becomes 2x - 150 and y becomes 2y - 100, starting from
			// the dragged matrix.
			touches(photo, touch(ACTION_DOWN, 100, 100), touch(ACTION_POINTER_DOWN, 100, 100, 200, 100), touch(ACTION_MOVE, 50, 100, 250, 100));
			photo.getImageMatrix().getValues(m);
			assertEquals(2, m[Matrix.MSCALE_X], 1e-4);
			assertEquals(2 * x - 150, m[Matrix.MTRANS_X], 1e-3);
			assertEquals(2 * y - 100, m[Matrix.MTRANS_Y], 1e-3);
		}
	}
}
