/*
 * Drives the text tool of both editors through private buttons and fields read by name, and
 * renders the text view to bitmaps to compare results. Applying empty text must leave the photo
 * unchanged, and applied text may only change pixels near the centre. Editing, deleting, a font
 * row and the colour dialog must each change the rendered text as expected.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import static christmas.christmastree.xmas.photoeditor.com.activities.Editor.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import christmas.christmastree.xmas.photoeditor.com.nj.canvastext.DrawText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

	/**
	 * Clicks a private view field looked up by name, then calls idle() before the caller reads any
	 * state.
	 */
	private static void click(Activity editor, String button) {
		((View) field(editor, button)).performClick();
		idle();
	}

	/** Add, type the text, Done. */
	private static DrawText add(Activity editor, String text) {
		click(editor, "btnAddText");
		((EditText) field(editor, "edText")).setText(text);
		click(editor, "btnDoneText");
		return field(editor, "pictureView");
	}

	private static Bitmap render(View view) {
		// The view must already have a non-zero size: Bitmap.createBitmap throws
		// IllegalArgumentException for a zero width or height.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	private static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				n += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void appliedTextIsDrawnIntoThePhotoAndEmptyTextChangesNothing() throws Exception {
		for (Activity editor : both(photo(200, 150))) {
			Bitmap before = frame(editor);
			tool(editor, 14);
			add(editor, "");
			apply(editor);
			// Empty text must leave both the committed photo and the frame identical to the
			// snapshot taken before the tool opened.
			assertTrue(committed(editor).sameAs(before));
			assertTrue(frame(editor).sameAs(before));

			tool(editor, 14);
			add(editor, "Merry");
			apply(editor);
			Bitmap after = committed(editor);
			int cx = after.getWidth() / 2, cy = after.getHeight() / 2, changed = 0;
			for (int y = 0; y < after.getHeight(); y++) {
				for (int x = 0; x < after.getWidth(); x++) {
					if (after.getPixel(x, y) != before.getPixel(x, y)) {
						// Each changed pixel must lie within a 160 by 80 box around the photo's
						// centre, and more than 200 must change, so the text is both drawn and
						// centred.
						assertTrue(Math.abs(x - cx) < 80 && Math.abs(y - cy) < 40);
						changed++;
					}
				}
			}
			assertTrue(changed > 200);
		}
	}

	@Test
	public void editReplacesTheTextAndDeleteRemovesIt() throws Exception {
		for (Activity editor : both(photo(200, 150))) {
			tool(editor, 14);
			DrawText text = add(editor, "Merry");
			Bitmap merry = render(text);
			click(editor, "btnEditText");
			EditText field = field(editor, "edText");
			assertEquals("Merry", field.getText().toString());
			field.setText("Xmas");
			click(editor, "btnDoneText");
			assertEquals("Xmas", text.edval);
			assertFalse(render(text).sameAs(merry));
			click(editor, "btnDeleteText");
			// After delete, every pixel of the render is transparent, so the count equals width
			// times height.
			assertEquals(merry.getWidth() * merry.getHeight(), count(render(text), Color.TRANSPARENT));
		}
	}

	@Test
	public void fontRowAndColourDialogRestyleTheText() throws Exception {
		for (Activity editor : both(photo(200, 150))) {
			tool(editor, 14);
			DrawText text = add(editor, "Merry");
			Bitmap plain = render(text);
			click(editor, "btnFontText");
			ListView fonts = field(editor, "lvFont");
			fonts.performItemClick(fonts.getChildAt(2), 2, 2);
			idle();
			Bitmap mono = render(text);
			assertFalse(mono.sameAs(plain));

			click(editor, "btnColorText");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			Bitmap blue = render(text);
			// Red text before the dialog and blue after its positive button, with equal pixel
			// counts, shows that only the colour changed and the glyph shapes did not.
			assertTrue(count(mono, Color.RED) > 100);
			assertEquals(count(mono, Color.RED), count(blue, Color.BLUE));
			assertEquals(0, count(blue, Color.RED));
		}
	}
}
