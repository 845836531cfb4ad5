/*
 * Builds the entries of the editors' tool strip and crop ratio row in code, and routes every
 * entry's click to the context the builder was made with. Each call makes the entry for index i
 * and appends its clickable view to the caller's list, so that list follows the order of the
 * calls. Tool entries put an icon from the given table over a label from the tool_names array.
 * Crop entries are padded boxes holding the ratio text.
 */
package christmas.christmastree.xmas.photoeditor.com.nj.editorpack;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import java.util.ArrayList;

/**
 * Builds the editors' tool strip and crop ratio entries. The context is the editor, which
 * handles the entries' clicks.
 */
public class HsBoundRuntime {

	private final Context context;
	private final View.OnClickListener listener;

	public HsBoundRuntime(Context context) {
		this.context = context;
		// The context must implement View.OnClickListener, or this cast throws ClassCastException
		// on construction.
		this.listener = (View.OnClickListener) context;
	}

	/** Tool strip entry i of Imagemake. */
	public View HSinitThumbList(int i, ArrayList<ImageView> ivThumb) {
		return toolEntry(Utils.mThumbResId[i], i, ivThumb);
	}

	/** Tool strip entry i of ClipartActivity. */
	public View initStickerThumbList(int i, ArrayList<ImageView> ivThumb) {
		return toolEntry(Utils.stickerThumbResId[i], i, ivThumb);
	}

	/** Crop ratio entry i, labelled with Utils.cropArr[i]. */
	public LinearLayout HSCropList(int i, ArrayList<LinearLayout> llArr) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.setMargins(dp(4), dp(4), dp(4), dp(4));
		ll.setLayoutParams(params);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(dp(14), dp(6), dp(14), dp(6));
		ll.setBackgroundResource(R.drawable.crop_deselection);

		TextView tv = new TextView(context);
		tv.setText(Utils.cropArr[i]);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		ll.addView(tv);

		// Here the whole box takes the click, while tool entries put the listener on the icon
		// alone, so llArr holds boxes and ivThumb holds icons.
		ll.setOnClickListener(listener);
		llArr.add(ll);
		return ll;
	}

	private View toolEntry(int iconResId, int i, ArrayList<ImageView> ivThumb) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setPadding(dp(6), dp(4), dp(6), dp(4));

		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(dp(44), dp(44)));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageResource(iconResId);
		iv.setOnClickListener(listener);
		ll.addView(iv);

		TextView tv = new TextView(context);
		// Index i must exist in tool_names as well as in the icon table.
		tv.setText(context.getResources().getStringArray(R.array.tool_names)[i]);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		ll.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		ivThumb.add(iv);
		return ll;
	}

	private int dp(int value) {
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}
}
