package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlemishTest {

	@Test
	public void aStrokeOverThePhotoBlursItAlongTheStrokeOnly() throws Exception {
		Bitmap checks = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 320; y++) {
				checks.setPixel(x, y, (x / 10 + y / 10) % 2 == 0 ? Color.RED : Color.BLUE);
			}
		}
		Imagemake editor = imagemake(checks);
		MotionEvent[] stroke = new MotionEvent[102];
		for (int i = 0; i <= 100; i++) {
			stroke[i] = touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 150 + i, 165);
		}
		stroke[101] = touch(MotionEvent.ACTION_UP, 250, 165);
		touches(field(editor, "glView"), stroke);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Bitmap shown = shown(editor);
		int along = 0, elsewhere = 0;
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 320; y++) {
				if (shown.getPixel(x, y) != checks.getPixel(x, y)) {
					boolean onStroke = x >= 150 && x <= 252 && (y == 165 || y == 166);
					along += onStroke ? 1 : 0;
					elsewhere += onStroke ? 0 : 1;
				}
			}
		}
		assertTrue(along > 20);
		assertEquals(0, elsewhere);
	}
}
