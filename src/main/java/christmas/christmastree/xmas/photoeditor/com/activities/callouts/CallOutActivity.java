/*
 * Shows the photo from Utils.tempbitmap, lets the user add callout bubbles made in
 * CallOutEditorActivity, and writes the composed picture back to Utils.tempbitmap. Tapping open
 * starts the editor with request code 7. On RESULT_OK, onActivityResult wraps the bubble bitmap
 * from Utils.resetbitmap in a new SingleFingerView inside flContainer and selects it. The static
 * viewsList, alphaList and selectedPos stay index-aligned, so the seek bar listener can find the
 * selected view and record its alpha. Apply hides every view's push handle, captures rlCapture and
 * finishes with RESULT_OK.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.callouts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;
import christmas.christmastree.xmas.photoeditor.com.stickers.SingleFingerView;

import java.util.ArrayList;

public class CallOutActivity extends Activity implements SeekBar.OnSeekBarChangeListener 
{
	RelativeLayout rlCapture;
	/**
	 * Its progress becomes the background alpha of the selected callout's mView.
	 */
	public static SeekBar opacity;
	ImageView ivPic;
	FrameLayout flContainer;
	/**
	 * Static, and emptied when this activity is destroyed, so no finished screen's views stay.
	 */
	public static ArrayList<Integer> alphaList = new ArrayList<Integer>(); // For saving alpha values
	public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>(); // For saving views
	/**
	 * Index into both viewsList and alphaList of the callout the seek bar acts on;
	 * onActivityResult points it at the newest view.
	 */
	public static int selectedPos;  // For getting Selected Pos
	ImageView currentView;
	TextView calout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout);

		opacity=(SeekBar)findViewById(R.id.seekBar1call);
		
		calout=(TextView)findViewById(R.id.calout);
		Typeface face = Typeface.createFromAsset(getAssets(), "harington.ttf");
		calout.setTypeface(face);

		opacity.incrementProgressBy(1);
		opacity.setOnSeekBarChangeListener(this);
		
		flContainer = (FrameLayout)findViewById(R.id.fl_containercall);
		rlCapture = (RelativeLayout) findViewById(R.id.rl_contentcall);
		
		ivPic = (ImageView)findViewById(R.id.iv_piccall);
		ivPic.setImageBitmap(Utils.tempbitmap);
		
		findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 7 must match the check in onActivityResult, or the returned bubble
				// is never added.
				startActivityForResult(new Intent(CallOutActivity.this, CallOutEditorActivity.class), 7);
			}
		});
		
		findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// Handles are hidden before the capture so they do not appear in the saved bitmap.
				for(SingleFingerView sfv : viewsList) 
				{
					sfv.hidePushView();
				}
				
				rlCapture.setDrawingCacheEnabled(true);
				Utils.tempbitmap = Bitmap.createBitmap(rlCapture.getDrawingCache());
				rlCapture.setDrawingCacheEnabled(false);
			 	
			 	setResult(RESULT_OK);
			 	finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 7 && resultCode == RESULT_OK) {
			LayoutInflater nikflater;
			SingleFingerView sfv = null;
			
			try {
				nikflater = LayoutInflater.from(this);
				// Inflating with flContainer as root attaches the layout to it and returns
				// flContainer itself, so the new SingleFingerView is its last child.
				FrameLayout frame = (FrameLayout) nikflater.inflate(R.layout.raw_image_callout, flContainer);
				sfv = (SingleFingerView) frame.getChildAt(frame.getChildCount() - 1);
				// The tag is set before the add, so it equals the view's index in viewsList: the
				// first bubble gets 0, the second 1.
				sfv.setTag(viewsList.size());
			} catch(Exception e) {
				e.printStackTrace();
			}
					
			viewsList.add(sfv);
			
			try {
				Drawable d = new BitmapDrawable(getResources(), Utils.resetbitmap);
				sfv.setDrawable(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			selectedPos = viewsList.size() - 1;
			// Each new view starts at 255, which keeps alphaList the same length as viewsList.
			alphaList.add(255);
					
			// Only the newest view keeps its push handle visible, which marks it as the selected
			// one.
			for(int i = 0; i < viewsList.size(); i++) {
				viewsList.get(i).hidePushView();
			}
					
			sfv.showPushView();
			CallOutEditorActivity.bm_cache = null;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		viewsList.clear();
		alphaList.clear();
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) 
	{             
		// Progress is passed straight to setAlpha; currentView stays null until a drag has started
		// while viewsList is non-empty.
		if(currentView!=null)currentView.getBackground().setAlpha(progress);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		if(viewsList.isEmpty() == false) {
			// The target is fixed when the drag starts, so the whole drag changes one view.
			currentView = viewsList.get(selectedPos).mView;	
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		if(alphaList.isEmpty() == false) {
			// Stores the final value at the view's own index, e.g. dragging to 128 with the second
			// bubble selected sets alphaList[1] to 128.
			alphaList.set(selectedPos, seekBar.getProgress());
		}
	}
}
