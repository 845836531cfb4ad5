/*
 * Drives callouts through both editors: CallOutActivity places finished bubbles from
 * CallOutEditorActivity as SingleFingerView children of fl_containercall, its opacity bar fades
 * the one touched last, and apply returns the photo with them drawn in. Static viewsList and
 * alphaList carry state between these screens, so each test starts by clearing them. spot and
 * assertHalfOver turn view positions and colours into checks on the applied photo.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.activities.callouts.CallOutActivity;
import christmas.christmastree.xmas.photoeditor.com.activities.callouts.CallOutEditorActivity;
import christmas.christmastree.xmas.photoeditor.com.stickers.SingleFingerView;

import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalloutTest {

	@Before
	public void forgetEarlierCallouts() {
		// These lists are static and outlive a test, so callouts from an earlier test would
		// otherwise remain.
		CallOutActivity.viewsList.clear();
		CallOutActivity.alphaList.clear();
	}

	private static void drag(View v, float x, float y, float toX, float toY) {
		// A full down, move, up sequence goes through dispatchTouchEvent, so SingleFingerView
		// selects on the down as with a real finger.
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
		idle();
	}

	private static void click(AdapterView<?> list, int position) {
		// The child view at the position stands for the clicked row; the id passed is just the
		// position.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	private static CallOutEditorActivity open(CallOutActivity screen) {
		screen.findViewById(R.id.btn_open).performClick();
		return child(screen, CallOutEditorActivity.class);
	}

	/** Where the point (dx, dy) of v lies in the frame the callouts are placed in. */
	private static int[] spot(View v, View frame, int dx, int dy) {
		int[] a = new int[2], b = new int[2];
		v.getLocationInWindow(a);
		frame.getLocationInWindow(b);
		// Both views' window positions are subtracted, so the result is in the frame's own pixels
		// plus the offset.
		return new int[] { a[0] - b[0] + dx, a[1] - b[1] + dy };
	}

	private static void assertHalfOver(int over, int under, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			// Only shifts 0, 8 and 16 are checked: blue, green, red, each to within 3 of the plain
			// average; alpha is not compared. Over 0xFFFFFFFF and under red give 255 red, 127
			// green and 127 blue.
			int expected = ((over >> shift & 255) + (under >> shift & 255)) / 2;
			assertTrue(Integer.toHexString(actual), Math.abs(expected - (actual >> shift & 255)) <= 3);
		}
	}

	@Test
	public void fadedHoHoCalloutIsInTheAppliedPhoto() throws Exception {
		for (int k = 0; k < 2; k++) {
			// k = 0 runs in Imagemake and k = 1 in the clipart editor, both on a 300 by 300 photo.
			Activity editor = k == 0 ? imagemake(photo(300, 300)) : clipart(photo(300, 300));
			tool(editor, 7);
			CallOutActivity screen = child(editor, CallOutActivity.class);
			ViewGroup placed = screen.findViewById(R.id.fl_containercall);
			CallOutEditorActivity bubble = open(screen);
			bubble.onBackPressed();
			returnTo(screen, bubble);
			// Backing out of the bubble editor must place nothing.
			assertEquals(0, placed.getChildCount());

			bubble = open(screen);
			click((AdapterView<?>) bubble.findViewById(R.id.listView_frames), 1);
			click((AdapterView<?>) bubble.findViewById(R.id.gridView_bubbles), 1);
			((EditText) bubble.findViewById(R.id.person_name)).setText("Ho ho");
			((SeekBar) bubble.findViewById(R.id.seekBar111)).setProgress(50);
			bubble.findViewById(R.id.button1).performClick();
			idle();
			AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
			View hue = colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
			// A press and release at two thirds of the hue bar's height picks a colour, confirmed
			// by the positive button.
			drag(hue, 1, hue.getHeight() * 2 / 3f, 1, hue.getHeight() * 2 / 3f);
			colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			bubble.findViewById(R.id.apply_btnnn).performClick();
			returnTo(screen, bubble);

			SingleFingerView callout = (SingleFingerView) placed.getChildAt(0);
			Bitmap drawn = ((BitmapDrawable) callout.mView.getBackground()).getBitmap();
			int top = drawn.getHeight(), bottom = 0;
			for (int y = 0; y < drawn.getHeight(); y++) {
				for (int x = 0; x < drawn.getWidth(); x++) {
					if (drawn.getPixel(x, y) == Color.GREEN) {
						top = Math.min(top, y);
						bottom = Math.max(bottom, y);
					}
				}
			}
			// Green text pixels must span more than 32 rows of the bubble's bitmap.
			assertTrue(bottom - top > 32);
			Bitmap box = BitmapFactory.decodeStream(bubble.getAssets().open("bb1/" + bubble.getAssets().list("bb1")[1]));
			int fill = box.getPixel(box.getWidth() / 2, box.getHeight() / 5);
			// The fill a fifth down the asset must reach the same relative point unchanged, so the
			// bubble is drawn at its asset's own proportions.
			assertEquals(fill, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 5));

			// left is taken before the move, three quarters across; now is taken after it, a
			// quarter across, both in frame pixels.
			int[] left = spot(callout.mView, placed, drawn.getWidth() * 3 / 4, drawn.getHeight() / 5);
			float x = callout.getWidth() / 2f, y = callout.getHeight() / 2f;
			// A drag from the centre moves the callout 40 px left and 50 px down.
			drag(callout, x, y, x - 40, y + 50);
			int[] now = spot(callout.mView, placed, drawn.getWidth() / 4, drawn.getHeight() / 5);
			SeekBar opacity = screen.findViewById(R.id.seekBar1call);
			// The middle of the bar's track, between its paddings, sets half opacity.
			float half = opacity.getPaddingLeft() + (opacity.getWidth() - opacity.getPaddingLeft() - opacity.getPaddingRight()) / 2f;
			drag(opacity, half, 10, half, 10);
			screen.findViewById(R.id.btn_apply).performClick();
			// The screen's result code is handed to the editor by hand, since its activity result
			// is not delivered otherwise here.
			shadowOf(editor).receiveResult(new Intent(editor, CallOutActivity.class), shadowOf(screen).getResultCode(), null);
			idle();

			Bitmap photo = committed(editor);
			assertEquals(placed.getWidth(), photo.getWidth());
			// The applied photo must match the frame's width, show the faded callout as a half mix
			// of fill over red, and show blue again where the callout was before it moved.
			assertHalfOver(fill, Color.RED, photo.getPixel(now[0], now[1]));
			assertEquals(Color.BLUE, photo.getPixel(left[0], left[1]));
		}
	}

	@Test
	public void sliderFadesOnlyTheCalloutTouchedLastAndClosingForgetsThem() throws Exception {
		Activity editor = imagemake(photo(300, 300));
		tool(editor, 7);
		CallOutActivity screen = child(editor, CallOutActivity.class);
		SeekBar opacity = screen.findViewById(R.id.seekBar1call);
		// A slide with no callout yet must not carry over: both callouts added afterwards start at
		// 255.
		drag(opacity, opacity.getWidth() / 2f, 10, 0, 10);
		for (int i = 0; i < 2; i++) {
			CallOutEditorActivity bubble = open(screen);
			bubble.findViewById(R.id.apply_btnnn).performClick();
			returnTo(screen, bubble);
		}
		ViewGroup placed = screen.findViewById(R.id.fl_containercall);
		SingleFingerView first = (SingleFingerView) placed.getChildAt(0), second = (SingleFingerView) placed.getChildAt(1);
		float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
		// The second callout is moved 100 px down; the first is then only touched, which selects
		// it.
		drag(second, x, y, x, y + 100);
		drag(first, x, y, x, y);
		drag(opacity, opacity.getWidth() / 2f, 10, 0, 10);
		assertEquals(0, first.mView.getBackground().getAlpha());
		assertEquals(255, second.mView.getBackground().getAlpha());
		// alphaList keeps one alpha per callout in placing order.
		assertEquals(Arrays.asList(0, 255), CallOutActivity.alphaList);

		screen.findViewById(R.id.btn_apply).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
		// Destroying the screen after apply must empty both static lists.
		assertTrue(CallOutActivity.viewsList.isEmpty() && CallOutActivity.alphaList.isEmpty());
	}
}
