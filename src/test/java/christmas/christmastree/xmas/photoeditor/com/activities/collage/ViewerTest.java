/*
 * Tests the single-photo viewer, opened with the path of a temporary PNG in the "image_path"
 * extra. Share must wrap an ACTION_SEND of that file in a chooser, Delete must remove the file and
 * close the screen, and a missing path must close it too. The second test drives the custom view
 * with one- and two-finger gestures and reads its private scale and rotation fields, which must
 * accumulate across gestures.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.collage;

import static android.view.MotionEvent.*;
import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import christmas.christmastree.xmas.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	private static SinglePhotoViewerScreen open(int width, int height) throws Exception {
		File file = File.createTempFile("image_edit", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Robolectric.buildActivity(SinglePhotoViewerScreen.class, new Intent().putExtra("image_path", file.getPath())).setup().get();
	}

	@Test
	public void shareOffersTheFileDeleteRemovesItAndNoPathCloses() throws Exception {
		SinglePhotoViewerScreen viewer = open(200, 100);
		String path = viewer.getIntent().getStringExtra("image_path");
		viewer.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(path, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertFalse(viewer.isFinishing());
		// With checkActivities(true), Robolectric throws ActivityNotFoundException for a started
		// intent that no activity resolves, so the second share fails and the viewer must show the
		// toast.
		shadowOf(viewer.getApplication()).checkActivities(true);
		viewer.findViewById(R.id.btnShare).performClick();
		assertEquals("The photo could not be shared", ShadowToast.getTextOfLatestToast());

		viewer.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(path).exists());
		assertTrue(viewer.isFinishing());
		// Reopening with the deleted path must leave the view without a bitmap.
		SinglePhotoViewerScreen gone = Robolectric.buildActivity(SinglePhotoViewerScreen.class, viewer.getIntent()).setup().get();
		assertNull(((PhotoViewerCustomeView) gone.findViewById(R.id.photoviewer_custom_view)).getBitmapImage());

		assertTrue(Robolectric.buildActivity(SinglePhotoViewerScreen.class).setup().get().isFinishing());
	}

	@Test
	public void dragPansAndGesturesKeepRunningScaleAndAngle() throws Exception {
		PhotoViewerCustomeView view = open(200, 200).findViewById(R.id.photoviewer_custom_view);
		// 20 pixels right of centre is blue at first; after a 40-pixel drag to the right it must
		// show what was 20 left of centre, which is red.
		int x = view.getWidth() / 2 + 20, y = view.getHeight() / 2;
		assertEquals(Color.BLUE, drawn(view).getPixel(x, y));
		touches(view, touch(ACTION_DOWN, 100, 200), touch(ACTION_MOVE, 140, 200), touch(ACTION_UP, 140, 200));
		assertEquals(Color.RED, drawn(view).getPixel(x, y));

		// The second pointer's offset goes from (100,0) through (0,100) to (-160,-120): length 100
		// to 200 gives scale 2, and the angle goes from 0 to atan2(-120,-160) = -143.13 degrees,
		// or 216.87 within 0 to 360.
		touches(view, touch(ACTION_DOWN, 100, 200), touch(ACTION_POINTER_DOWN, 100, 200, 200, 200), touch(ACTION_MOVE, 100, 200, 100, 300),
				touch(ACTION_MOVE, 100, 200, -60, 80), touch(ACTION_POINTER_UP, 100, 200, -60, 80), touch(ACTION_UP, 100, 200));
		assertEquals(2, get(view, "scale"), 1e-4);
		assertEquals(216.87, get(view, "rotation"), 0.01);

		// A new pinch from offset (100,0) to (0,150) multiplies the scale by 1.5, giving 3, and
		// adds 90 degrees, giving 306.87, so both values carry over between gestures.
		touches(view, touch(ACTION_DOWN, 100, 200), touch(ACTION_POINTER_DOWN, 100, 200, 200, 200), touch(ACTION_MOVE, 100, 200, 100, 350));
		assertEquals(3, get(view, "scale"), 1e-4);
		assertEquals(306.87, get(view, "rotation"), 0.01);
	}

	private static Bitmap drawn(PhotoViewerCustomeView view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/**
	 * Reads a private float field by reflection; a renamed field fails with NoSuchFieldException.
	 */
	private static float get(Object view, String name) throws ReflectiveOperationException {
		Field f = view.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getFloat(view);
	}
}
