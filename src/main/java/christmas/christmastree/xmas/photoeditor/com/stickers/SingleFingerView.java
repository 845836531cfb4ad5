package christmas.christmastree.xmas.photoeditor.com.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import christmas.christmastree.xmas.photoeditor.com.activities.callouts.CallOutActivity;

/**
 * A picture over the photo (mView's background) with a push handle at its bottom-right corner.
 * Dragging the picture moves the view; dragging the handle turns and scales it about its centre.
 * Touching it selects it: its handle shows and the handles of its sibling views hide.
 */
public class SingleFingerView extends FrameLayout {

	private static final int MAX_SIDE = 300;

	public ImageView mView;
	private ImageView pushView;

	// Finger and view state when the current drag began, in the parent's coordinates.
	private float downX, downY, downTransX, downTransY;
	private float downAngle, downDist, downRotation, downScale;

	public SingleFingerView(Context context) {
		this(context, null);
	}

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int handle = (int) (24 * context.getResources().getDisplayMetrics().density);

		mView = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
		addView(mView, lp);

		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.WHITE);
		circle.setStroke(Math.max(1, handle / 8), Color.DKGRAY);
		pushView = new ImageView(context);
		pushView.setImageDrawable(circle);
		addView(pushView, new LayoutParams(handle, handle, Gravity.BOTTOM | Gravity.RIGHT));
		pushView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float[] p = toParent(event.getX() + v.getLeft(), event.getY() + v.getTop());
				float dx = p[0] - centreX(), dy = p[1] - centreY();
				float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
				float dist = (float) Math.hypot(dx, dy);
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downAngle = angle;
					downDist = dist;
					downRotation = getRotation();
					downScale = getScaleX();
					break;
				case MotionEvent.ACTION_MOVE:
					if (downDist > 0) {
						float scale = Math.max(0.2f, downScale * dist / downDist);
						setScaleX(scale);
						setScaleY(scale);
					}
					setRotation(downRotation + angle - downAngle);
					break;
				}
				return true;
			}
		});
	}

	public void setDrawable(Drawable d) {
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		float f = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
		mView.setBackground(d);
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.width = Math.round(w * f);
		lp.height = Math.round(h * f);
		mView.setLayoutParams(lp);
	}

	public void showPushView() {
		pushView.setVisibility(View.VISIBLE);
	}

	public void hidePushView() {
		pushView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The handle's visibility is changed only after the down is dispatched, so a touch on an
		// unselected view always starts a move.
		boolean handled = super.dispatchTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			select();
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float[] p = toParent(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = p[0];
			downY = p[1];
			downTransX = getTranslationX();
			downTransY = getTranslationY();
			break;
		case MotionEvent.ACTION_MOVE:
			setTranslationX(downTransX + p[0] - downX);
			setTranslationY(downTransY + p[1] - downY);
			break;
		}
		return true;
	}

	private void select() {
		if (getTag() instanceof Integer)
			CallOutActivity.selectedPos = (Integer) getTag();
		if (getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i) instanceof SingleFingerView)
					((SingleFingerView) parent.getChildAt(i)).hidePushView();
			}
		}
		showPushView();
	}

	/** Maps a point of this view's own coordinates to its parent's. */
	private float[] toParent(float x, float y) {
		float[] p = { x, y };
		getMatrix().mapPoints(p);
		p[0] += getLeft();
		p[1] += getTop();
		return p;
	}

	private float centreX() {
		return getLeft() + getWidth() / 2f + getTranslationX();
	}

	private float centreY() {
		return getTop() + getHeight() / 2f + getTranslationY();
	}
}
