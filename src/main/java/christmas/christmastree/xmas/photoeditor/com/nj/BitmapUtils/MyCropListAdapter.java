/*
 * Fills a list of crop choices with rows built in code: each row is horizontal, with an icon on
 * the left and a white single-line label after it. Labels and icons are read at the same position,
 * and the label count sets the row count, so icons needs at least as many entries as labels. Rows
 * handed back for reuse are refilled in place instead of being rebuilt.
 */
package christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of the editors' crop chooser pop-up: an icon and its label.
 */
public class MyCropListAdapter extends BaseAdapter {

	private final Context context;
	private final String[] labels;
	private final int[] icons;

	public MyCropListAdapter(Context context, String[] labels, int[] icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is taken to be one built below, with the icon as child 0 and the label as
		// child 1. The two lines after the if block rely on that order.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int pad = dp(8);
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);

			ImageView icon = new ImageView(context);
			icon.setLayoutParams(new LinearLayout.LayoutParams(dp(28), dp(28)));
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			row.addView(icon);

			TextView label = new TextView(context);
			label.setTextColor(Color.WHITE);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			label.setSingleLine(true);
			label.setPadding(pad, 0, 0, 0);
			row.addView(label);
		}
		((ImageView) row.getChildAt(0)).setImageResource(icons[position]);
		((TextView) row.getChildAt(1)).setText(labels[position]);
		return row;
	}

	private int dp(int value) {
		// Converts density-independent pixels to pixels, rounded: at density 2, dp(8) gives 16 and
		// dp(28) gives 56.
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}
}
