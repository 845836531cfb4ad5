package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Opens the two editors as the app does and drives them by their own fields, which carry the same
 * names in Imagemake and ClipartActivity, so one test can run through both.
 */
public class EditorHarness {

	/** Runs AsyncTasks in place and everything posted to the main thread. */
	public static void idle() {
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A photo of the given size: left half red, right half blue. */
	public static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.RED);
		canvas.clipRect(width / 2, 0, width, height);
		canvas.drawColor(Color.BLUE);
		return photo;
	}

	/** Imagemake on a photo file, as MainActivity hands it over. */
	public static Imagemake imagemake(Bitmap photo) throws Exception {
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Constants.selected_image_path = file.getAbsolutePath();
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		Imagemake editor = Robolectric.buildActivity(Imagemake.class).setup().get();
		idle();
		return editor;
	}

	/** ClipartActivity on a picture, as Imagemake's save hands it over. */
	public static ClipartActivity clipart(Bitmap picture) {
		Utils.tempbitmap = picture;
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		ClipartActivity editor = Robolectric.buildActivity(ClipartActivity.class).setup().get();
		idle();
		return editor;
	}

	/** Both editors, each opened on the given photo (the second as its square picture). */
	public static Activity[] both(Bitmap photo) throws Exception {
		return new Activity[] { imagemake(photo), clipart(photo) };
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Activity editor, String name) {
		try {
			Field f = editor.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(editor);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps tool i of the editor's strip. */
	public static void tool(Activity editor, int i) {
		List<ImageView> tools = field(editor, "ivThumb");
		tools.get(i).performClick();
		idle();
	}

	/** The square the editor shows the photo in, as its own capture takes it. */
	public static Bitmap frame(Activity editor) {
		return editor instanceof Imagemake ? Imagemake.getFrameBitmap() : ClipartActivity.getFrameBitmap();
	}

	/** The editor's committed photo. */
	public static Bitmap committed(Activity editor) {
		return field(editor, "bitmap");
	}

	public static void apply(Activity editor) {
		View apply = field(editor, "btnApply");
		apply.performClick();
		idle();
	}

	/** Builds the child screen the editor started last, for its result. */
	public static <T extends Activity> T child(Activity editor, Class<T> type) {
		IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		T child = Robolectric.buildActivity(type, started.intent).setup().get();
		idle();
		shadowOf(child).setCallingActivity(editor.getComponentName());
		childRequest = started;
		return child;
	}

	private static IntentForResult childRequest;

	/** Hands the finished child's result back to the editor. */
	public static void returnTo(Activity editor, Activity child) {
		shadowOf(editor).receiveResult(childRequest.intent, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** Saves a screenshot of the activity under target/ for a look by eye. */
	public static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A touch event with a finger at each (x, y) pair; a pointer action names the last finger. */
	public static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			action |= (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	/** Hands the events to the view in turn. */
	public static void touches(View view, MotionEvent... events) {
		for (MotionEvent e : events) {
			view.dispatchTouchEvent(e);
		}
	}

	/** A finger along the points (x, y pairs), then lifted; the stroke's effect is waited for. */
	public static void stroke(Activity editor, float... xy) {
		View overlay = field(editor, "glView");
		int n = xy.length / 2;
		for (int i = 0; i < n; i++) {
			touches(overlay, touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[2 * i], xy[2 * i + 1]));
		}
		touches(overlay, touch(MotionEvent.ACTION_UP, xy[2 * n - 2], xy[2 * n - 1]));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The bitmap the editor's photo view shows. */
	public static Bitmap shown(Activity editor) {
		ImageView photo = field(editor, "ivImgPhoto");
		return ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap();
	}

	/** A photo in mid tones: left half brown (200, 120, 60), right half grey (128). */
	public static Bitmap tones(int width, int height) {
		Bitmap photo = photo(width, height);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.rgb(200, 120, 60));
		canvas.clipRect(width / 2, 0, width, height);
		canvas.drawColor(Color.GRAY);
		return photo;
	}

	/** Share of the pixels of shown that are the photo with the overlay stretched over it at that opacity. */
	public static float overlaid(Bitmap shown, Bitmap photo, Bitmap overlay, float opacity) {
		int w = shown.getWidth(), h = shown.getHeight(), near = 0;
		Bitmap p = Bitmap.createScaledBitmap(photo, w, h, true), o = Bitmap.createScaledBitmap(overlay, w, h, true);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = p.getPixel(x, y), b = o.getPixel(x, y), s = shown.getPixel(x, y);
				float k = opacity * Color.alpha(b) / 255f;
				boolean ok = true;
				for (int shift = 0; shift < 24; shift += 8) {
					ok &= Math.abs((s >> shift & 255) - (b >> shift & 255) * k - (a >> shift & 255) * (1 - k)) < 12;
				}
				near += ok ? 1 : 0;
			}
		}
		return near / (float) (w * h);
	}
}
