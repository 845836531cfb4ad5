/*
 * Runs the photo editor screen. It decodes the chosen photo at screen width and shows it over a
 * blurred copy of itself inside a square frame. A strip of tool thumbs opens in-place panels for
 * filters, crop, background, adjustments, text, orientation, effects and blur, or starts separate
 * activities for stickers, callouts, drawing, masks and frames. The shared static Utils.tempbitmap
 * carries the pending result, while the field bitmap holds the committed image. backPage records
 * which panel is open, and performActivityChange closes it, committing Utils.tempbitmap when
 * isapply is set and restoring it from bitmap otherwise. Child activities hand back their result
 * in Utils.tempbitmap, and saving renders the square frame into bitsave before moving on to
 * ClipartActivity.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.activities.callouts.CallOutActivity;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IF1977Filter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFAmaroFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFBrannanFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFEarlybirdFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFHefeFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFHudsonFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFImageSepiaFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFInkwellFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFLomoFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFLordKelvinFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFNashvilleFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFRiseFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFSierraFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFSutroFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFToasterFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFValenciaFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFWaldenFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFXprollFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.frameactivity.FrameActivity;
import christmas.christmastree.xmas.photoeditor.com.drawactivity.DrawActivity;
import christmas.christmastree.xmas.photoeditor.com.multitouch.TouchListener;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.BitmapCompression;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.MyCropListAdapter;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;
import christmas.christmastree.xmas.photoeditor.com.nj.canvastext.DrawText;
import christmas.christmastree.xmas.photoeditor.com.nj.canvastext.fontlistAdapter;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.BlemishEffect;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.DrawingView;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.FocusTouch;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.HsBoundRuntime;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.LightenEffect;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.PhotoThumb;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.RotationAdjust;
import christmas.christmastree.xmas.photoeditor.com.nj.mask.MaskActivity;
import christmas.christmastree.xmas.photoeditor.com.stickers.MultiStickersActivity;
import christmas.christmastree.xmas.photoeditor.customViews.FreeCropActivity;
import christmas.christmastree.xmas.photoeditor.customViews.PaintAndCropActivity;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.ResponseListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Imagemake extends Activity implements OnClickListener,
        GestureOverlayView.OnGesturePerformedListener,
        OnSeekBarChangeListener, OnTouchListener,
        ResponseListener<Bitmap> {

    public final float length = 0;
    public final float points[] = null;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public static File mFileTemp;
    /**
     * Set to this activity in onCreate, and used as the context for the GPUImage instance.
     */
    public static Activity mContext;
    LinearLayout llContrast, llRotate, llCrop, llText, llDraw, llHsList, llThumb, llDrawColor, llDrawStroke, HsBackground;
    LinearLayout llPaperResult, llThumbResult, llblurStrokeList, llDrawView, llBackground, llShapeList, blurr, llBlemish, llFocus;
    FrameLayout fl_main, flcroppedView, flMatrix, flSubMain, flExtraSupport, flExtraSupport1, flmat, flTextWork;
    HorizontalScrollView HsList;
    /**
     * Static, like flImgEditor and bitsave, so it can be reached without an instance of the
     * activity.
     */
    public static ImageView ivImgPhoto;
    ImageView btnLeftRotate, btnRightRotate, btnHorizantalFlip, btnVerticalFlip;
    ImageView btnDoneText, btnBlurCir, btnBlurRect, ivMatrix, ivExtraSupport, ivExtraSupport1, ivmat;
    LinearLayout hsThumbList, hsThumbResult, hsThumbPaper;
    GestureOverlayView glView;
    /**
     * The container that getFrameBitmap snapshots; it is static so that getFrameBitmap can be
     * static as well.
     */
    static FrameLayout flImgEditor;
    SeekBar sbContrast, sbblurr;
    /**
     * bitmap is the committed image, blur keeps the last effect result, and blrtemp keeps the
     * blurred backdrop drawn behind the photo.
     */
    Bitmap bitmap, blur, blrimg, blrtemp;
    PopupWindow popup;
    /**
     * isRotate is true while the orientation panel is open, so performActivityChange knows to
     * reset the rotate and flip views; isapply is raised by the apply button and cleared once the
     * commit is done; isShapeCrop switches onTouch to drag and pinch handling.
     */
    boolean isRotate, isapply = false, isShapeCrop, isFlip, isImageEffetable = false;
    Matrix m = new Matrix();
    /**
     * Holds the final render made by captureImage just before the editor hands over to the next
     * screen.
     */
    public static Bitmap bitsave;
    RotationAdjust rotationAdjust;
    LightenEffect lightenEffect;
    DrawingView dv;
    BlemishEffect blemishEffect;
    /**
     * Filter thumb rows in display order. Index 0 is always the Original row, so filter k of fList
     * sits at index k + 1. The list is recreated each time the filter thumbs are built.
     */
    ArrayList<LinearLayout> ivFilterEffect;
    /**
     * Aspect-ratio rows made by initHsCropList; the list is cleared together with
     * llCropAspectRatio's views so the two stay the same length.
     */
    ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
    /**
     * Main tool thumbs filled by HsBoundRuntime. A thumb's position in this list is the tool code
     * that onClick switches on and stores in backPage.
     */
    ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();
    /**
     * ivThumbEffect is filled by addThumbToHs in effect order, so a thumb's position is the effect
     * index passed to ApplyEfffectToImg.
     */
    ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>(), ivThumbPaper = new ArrayList<ImageView>(),
            ivThumbColor = new ArrayList<ImageView>();
    ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>(), llRedeyeStroke = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> ivShapeCrop = new ArrayList<LinearLayout>();
    ArrayList<GestureStroke> stroke;
    PhotoThumb photoThumb;

    // Image view text
    EditText edText;
    Button btnColorText, btnEditText, btnDeleteText, btnAddText, btnFontText, btnApply, save;
    TextView txtHeader;

    CropImageView croppedView;
    LinearLayout llShapeCrop, llCropAspectRatio;
    /**
     * Position in thumbName of the next filter thumb that response labels; addFilters and
     * addFilterThumbsToHs reset it to 0.
     */
    private int i;
    /**
     * width and height are the screen size in pixels; the photo frame and its helper frames are
     * width by width squares.
     */
    int width, height, cropphotoWidth, cropphotoHeight,
            fwidth, fheight, h, w;
    int value;

    Uri imageUri;
    Animation r_l;
    GPUImage mGpuImage;
    Display display;
    private GPUImageView mGPUImageView;
    LinearLayout gpu;
    // Rotaion And Lip Code
    float p_starting, p_current, xTemp, temp, radi;
    /**
     * Start and end scale factors of the flip animations, always plus or minus 1; each flip swaps
     * one pair so the next flip animates back.
     */
    float pY1 = 1, pY2 = -1, pX1 = 1, pX2 = -1;
    boolean flag, isFirst, isFocus;
    /**
     * backPage holds the tool code of the open panel, and 99 means the main tool strip is showing.
     */
    int backPage = 99, selectedFilter;
    int imageWidth, imageHeight;

    // Text Work
    LinearLayout llForFont, rlForText;
    DrawText pictureView;
    ListView lvFont;

    ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();

    /**
     * Request codes for the child activities. The draw, callout and mask screens all share
     * REQ_CALLOUT, and onActivityResult treats all four codes the same way.
     */
    private int REQ_CROP_IMAGE = 777;
    private static int REQ_STICKERS = 2015;

    /**
     * The 18 filters, in the same order as thumbName.
     */
    List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
    private static int REQ_CALLOUT = 147;
    private static int REQ_FRAME = 143;
    /**
     * Effect index of the next thumb in the addThumbToHs chain; it runs from 0 to 20 and is then
     * reset.
     */
    int counter = 0;

    /**
     * File names under the bg asset folder, listed once in onCreate; a background thumb's tag is
     * its position in this array.
     */
    String[] names;

    Uri mImageUri;

    /**
     * Order matters here. width is read from the metrics before findById, because findById sizes
     * the square frames from it. findById runs before loadImage, which draws into ivImgPhoto and
     * flSubMain. addFilters fills fList before any filter thumbs can be built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_image_editor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Static copies of the screen size that getResizedBitmap uses to size the decode.
        Utils.width = metrics.widthPixels;
        Utils.height = metrics.heightPixels;
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        imageUri = getIntent().getData();
        System.out.println("ImageUri = " + imageUri);
        findById();
        txtHeader.setText("Editor");
        Typeface face = Typeface.createFromAsset(getAssets(), "harington.ttf");
        txtHeader.setTypeface(face);
        mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        bitmap = Constants.startBmp;
        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
        mContext = Imagemake.this;

        addFilters();
        mGpuImage = new GPUImage(mContext);

        llHsList = (LinearLayout) findViewById(R.id.llhsListtt);
        HsList = (HorizontalScrollView) findViewById(R.id.hsFilterListtt);
        gpu = (LinearLayout) findViewById(R.id.gppp);
        loadImage();
        initHsThumbList();
        try {
            // If listing the folder fails, the error is printed and names stays null.
            names = getAssets().list("bg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds each filter once, using the application context. The order must match thumbName,
     * because response labels thumbs by position and onclickFilterApply maps thumb k to fList
     * entry k - 1.
     */
    private void addFilters() {
        fList.add(new IF1977Filter(getApplicationContext()));
        fList.add(new IFAmaroFilter(getApplicationContext()));
        fList.add(new IFBrannanFilter(getApplicationContext()));
        fList.add(new IFEarlybirdFilter(getApplicationContext()));
        fList.add(new IFHefeFilter(getApplicationContext()));
        fList.add(new IFHudsonFilter(getApplicationContext()));
        fList.add(new IFInkwellFilter(getApplicationContext()));
        fList.add(new IFLomoFilter(getApplicationContext()));
        fList.add(new IFLordKelvinFilter(getApplicationContext()));
        fList.add(new IFNashvilleFilter(getApplicationContext()));
        fList.add(new IFRiseFilter(getApplicationContext()));
        fList.add(new IFSierraFilter(getApplicationContext()));
        fList.add(new IFSutroFilter(getApplicationContext()));
        fList.add(new IFToasterFilter(getApplicationContext()));
        fList.add(new IFValenciaFilter(getApplicationContext()));
        fList.add(new IFWaldenFilter(getApplicationContext()));
        fList.add(new IFXprollFilter(getApplicationContext()));
        fList.add(new IFImageSepiaFilter(getApplicationContext()));

        i = 0;
    }

    /**
     * Looks up every view and wires the click, seek and touch listeners. flSubMain and both
     * flExtraSupport frames get centered width by width layout params, so the photo area is a
     * square as wide as the screen.
     */
    private void findById() {
        ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhoto);
        flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditor);
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        flSubMain = (FrameLayout) findViewById(R.id.fl_sub_main);
        flSubMain.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));

        // dv is created in code and added to fl_main hidden; performActivityChange hides it again
        // after every panel closes.
        dv = new DrawingView(this, 3);
        fl_main.addView(dv);
        dv.setVisibility(View.INVISIBLE);
        ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupport);
        flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupport);
        ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport1);
        flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport1);
        flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
        flExtraSupport1.setLayoutParams(new FrameLayout.LayoutParams(width, width, Gravity.CENTER));
        txtHeader = (TextView) findViewById(R.id.txtedHeaderder);

        btnApply = (Button) findViewById(R.id.btnApply);
        btnApply.setOnClickListener(onclickApply);

        save = (Button) findViewById(R.id.btnApply1);
        save.setOnClickListener(onclickSave);

        hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImage);
        llThumb = (LinearLayout) findViewById(R.id.llhorizonList);

        hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResult);
        llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresut);

        hsThumbPaper = (LinearLayout) findViewById(R.id.hsThumbPaper);
        llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbs);
        llBlemish = (LinearLayout) findViewById(R.id.llBlemish);

        llblurStrokeList = (LinearLayout) findViewById(R.id.llblurStrokeList);

        glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView1);
        // Finished gestures on the overlay go to onGesturePerformed, which blurs the image along
        // each stroke.
        glView.addOnGesturePerformedListener(this);

        llRotate = (LinearLayout) findViewById(R.id.llRotate);
        btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeft);
        btnRightRotate = (ImageView) findViewById(R.id.btnRotateRight);
        btnHorizantalFlip = (ImageView) findViewById(R.id.btnFlipHorizantal);
        btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVertical);

        btnLeftRotate.setOnClickListener(this);
        btnRightRotate.setOnClickListener(this);
        btnHorizantalFlip.setOnClickListener(this);
        btnVerticalFlip.setOnClickListener(this);

        // Add Text Code

        llText = (LinearLayout) findViewById(R.id.llText);
        edText = (EditText) findViewById(R.id.edText);
        btnAddText = (Button) findViewById(R.id.btnAddText);
        btnAddText.setOnClickListener(onclickbtnaddText);
        btnEditText = (Button) findViewById(R.id.btnEditText);
        btnEditText.setOnClickListener(onclickbtnEditText);
        btnDeleteText = (Button) findViewById(R.id.btnDeleteText);
        btnDeleteText.setOnClickListener(onclickbtnDeleteText);
        btnDoneText = (ImageView) findViewById(R.id.btnTextDone);
        btnDoneText.setOnClickListener(onclickbtnDoneText);
        btnFontText = (Button) findViewById(R.id.btnFontText);
        btnFontText.setOnClickListener(onclickbtnFontText);
        btnColorText = (Button) findViewById(R.id.btnColoText);
        btnColorText.setOnClickListener(onclickbtnColor);

        rlForText = (LinearLayout) findViewById(R.id.rlForText);
        llForFont = (LinearLayout) findViewById(R.id.llForFont);
        flTextWork = (FrameLayout) findViewById(R.id.flTextWork);

        lvFont = (ListView) findViewById(R.id.lvTextFont);
        // Picking a font passes its list position to setTextTypeface and then hides the whole text
        // work area.
        lvFont.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                pictureView.setTextTypeface(position);
                flTextWork.setVisibility(View.GONE);
                llForFont.setVisibility(View.GONE);
                rlForText.setVisibility(View.GONE);

            }
        });

        ivmat = (ImageView) findViewById(R.id.imageView);
        flmat = (FrameLayout) findViewById(R.id.flmatContenor);
        // Both flmat and ivMatrix send their touches to onTouch, which only consumes them in focus
        // or shape-crop mode.
        flmat.setOnTouchListener(this);

        llContrast = (LinearLayout) findViewById(R.id.llContrast);
        sbContrast = (SeekBar) findViewById(R.id.sbContrast);
        sbContrast.setOnSeekBarChangeListener(this);

        blurr = (LinearLayout) findViewById(R.id.blur);
        sbblurr = (SeekBar) findViewById(R.id.sbblur);
        // The blur bar has its own listener, while sbContrast uses the activity's methods, which
        // run the adjustment only when the finger lifts.
        sbblurr.setOnSeekBarChangeListener(onSeekBarChanged());

        // Crop Code
        llCrop = (LinearLayout) findViewById(R.id.llCrop);
        llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatio);

        croppedView = (CropImageView) findViewById(R.id.CropImageView);
        flcroppedView = (FrameLayout) findViewById(R.id.flCropView);

        // Draw Code

        llDraw = (LinearLayout) findViewById(R.id.llDraw);
        llDrawView = (LinearLayout) findViewById(R.id.llDrawView);
        llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStroke);
        llDrawColor = (LinearLayout) findViewById(R.id.llDrawColor);

        // Background Code

        llBackground = (LinearLayout) findViewById(R.id.llBackground);
        HsBackground = (LinearLayout) findViewById(R.id.hsBackground);

        llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCrop);
        llShapeList = (LinearLayout) findViewById(R.id.llShapeList);

        flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenor);
        ivMatrix = (ImageView) findViewById(R.id.ivMatrix);
        ivMatrix.setOnTouchListener(this);
    }

    // on seekbar change
    private SeekBar.OnSeekBarChangeListener onSeekBarChanged() {
        return new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                radi = sbblurr.getProgress();
                blrtemp = blur(Utils.tempbitmap, radi);
                flSubMain.setBackgroundDrawable(new BitmapDrawable(blrtemp));

            }
        };
    }

    /**
     * Blurs a copy of original with RenderScript's intrinsic Gaussian blur and returns a new
     * ARGB_8888 bitmap of the same size. The radius is clamped because the intrinsic accepts only
     * values above 0 and up to 25: for example, 0 becomes 0.1 and 40 becomes 25. A RenderScript
     * context is created and destroyed on every call. The U8_4 element matches the four 8-bit
     * channels of the output.
     */
    private Bitmap blur(Bitmap original, float radius) {
        if (radius <= 0) {
            radius = 0.1f;
        } else if (radius > 25) {
            radius = 25.0f;
        }
        Bitmap bitmap = Bitmap.createBitmap(original.getWidth(),
                original.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(this);

        Allocation allocIn = Allocation.createFromBitmap(rs, original);
        Allocation allocOut = Allocation.createFromBitmap(rs, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));
        blur.setInput(allocIn);
        blur.setRadius(radius);
        blur.forEach(allocOut);

        allocOut.copyTo(bitmap);
        rs.destroy();

        return bitmap;
    }

    /**
     * Decodes the selected photo scaled to fit the square, makes it both the pending and the shown
     * image, and draws a radius 20 blur of it as the backdrop. It then centers the photo in the
     * width by width square: a 1080 by 810 image on a 1080 pixel wide screen gets x = 0 and y =
     * (1080 - 810) / 2 = 135.
     */
    private void loadImage() {

        bitmap = getResizedBitmap(Constants.selected_image_path);
        // A file that cannot be decoded leaves nothing to edit, so the editor closes.
        if (bitmap == null) {
            Toast.makeText(this, "This photo cannot be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Utils.tempbitmap = bitmap;
        ivImgPhoto.setImageBitmap(null);
        ivImgPhoto.setImageBitmap(bitmap);

        blrtemp = blur(Utils.tempbitmap, 20);

        flSubMain.setBackgroundDrawable(new BitmapDrawable(blrtemp));
        // The TouchListener is given the centering matrix, so dragging starts from the centered
        // position and not from the top-left corner.
        TouchListener listener = new TouchListener();

        int x = (width - bitmap.getWidth()) / 2;
        int y = (width - bitmap.getHeight()) / 2;

        Matrix m = new Matrix();
        m.postTranslate(x, y);

        listener.setMatrix(m);

        ivImgPhoto.setImageMatrix(m);

        ivImgPhoto.setOnTouchListener(listener);
    }

    /**
     * Adds one tool thumb for each entry of Utils.mThumbResId; HsBoundRuntime appends each thumb
     * view to ivThumb, which gives the position that onClick uses.
     */
    private void initHsThumbList() {

        HsBoundRuntime hscall = new HsBoundRuntime(this);
        int len = Utils.mThumbResId.length;
        for (int i = 0; i < len; i++) {
            llThumb.addView(hscall.HSinitThumbList(i, ivThumb));
        }
    }

    /**
     * Adds one aspect-ratio row for each entry of Utils.cropArr, collecting them in llArr. Callers
     * clear llArr and the container first, so the rows are not duplicated.
     */
    private void initHsCropList() {

        HsBoundRuntime hscall = new HsBoundRuntime(this);
        int len = Utils.cropArr.length;
        for (int i = 0; i < len; i++) {
            llCropAspectRatio.addView(hscall.HSCropList(i, llArr));
        }
    }

    /**
     * Back closes the open panel without applying it; on the main strip it leaves for
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        performActivityChange();
    }

    /**
     * Closes the panel named by backPage, then either commits or discards the pending image
     * depending on isapply, and finally returns to the main strip by setting backPage to 99. The
     * panel views are hidden first; the commit then reads crop, draw or text state before those
     * views are cleared.
     */
    public void performActivityChange() {

        txtHeader.setText("Photo Editor");
        save.setVisibility(View.VISIBLE);
        btnApply.setVisibility(View.INVISIBLE);

        switch (backPage) {
            case 1:// Filter

                hsThumbList.setVisibility(View.VISIBLE);
                HsList.setVisibility(View.GONE);

                llHsList.setVisibility(View.GONE);
                break;
            case 3:// crop
                hsThumbList.setVisibility(View.VISIBLE);

                llCrop.setVisibility(View.GONE);
                croppedView.setVisibility(View.GONE);
                flcroppedView.setVisibility(View.GONE);
                llArr.clear();
                llCropAspectRatio.removeAllViews();
                break;

            case 4:// background
                hsThumbList.setVisibility(View.VISIBLE);
                HsBackground.setVisibility(View.GONE);
                break;

            case 8:// Lighten

                hsThumbList.setVisibility(View.VISIBLE);
                llContrast.setVisibility(View.GONE);
                break;
            case 9:// contrast
                hsThumbList.setVisibility(View.VISIBLE);
                llContrast.setVisibility(View.GONE);
                break;

            case 10:// saturation

                hsThumbList.setVisibility(View.VISIBLE);
                llContrast.setVisibility(View.GONE);
                // Saturation widens sbContrast to 512, so closing it restores the max of 100 that
                // the other slider panels rely on.
                sbContrast.setMax(100);
                break;
            case 11:// Warmth
                hsThumbList.setVisibility(View.VISIBLE);
                llContrast.setVisibility(View.GONE);
                break;

            case 12:// Sharpness
                hsThumbList.setVisibility(View.VISIBLE);
                llContrast.setVisibility(View.GONE);
                break;

            case 13:// Draw
            case 14:// Edit Text
                pictureView.setNullBorder();
                llText.setVisibility(View.GONE);
                flTextWork.setVisibility(View.GONE);

            case 15:// Mask
                hsThumbList.setVisibility(View.VISIBLE);
                llShapeCrop.setVisibility(View.GONE);
                flmat.setVisibility(View.GONE);
                ivmat.setVisibility(View.GONE);
                llShapeList.removeAllViews();
                isShapeCrop = false;
                break;

            case 16:// Orientation
                hsThumbList.setVisibility(View.VISIBLE);
                llRotate.setVisibility(View.GONE);
                ivImgPhoto.setVisibility(View.VISIBLE);
                break;

            case 18:// Effect
                hsThumbList.setVisibility(View.VISIBLE);
                hsThumbResult.setVisibility(View.GONE);

                ivThumbEffect.clear();
                llThumbResult.removeAllViews();

                break;

            case 19:// Blur
                hsThumbList.setVisibility(View.VISIBLE);
                blurr.setVisibility(View.GONE);
                break;


            // From the main strip, back cancels and returns to MainActivity. The rest of the
            // method still runs, taking the discard path because isapply is false.
            case 99:// Change Activity
                setResult(RESULT_CANCELED);
                Intent i = new Intent(getApplicationContext(),
                        MainActivity.class);
                startActivity(i);
                finish();
                break;
        }
        // Apply path: the pending image in Utils.tempbitmap becomes the committed bitmap.
        if (isapply) {

            // The earlier rotate and flip animations use fill-after, so their last transform stays
            // on the helper frames. A zero-turn rotation and an identity scale replace those
            // transforms before the helpers are hidden.
            if (isRotate) {
                ivImgPhoto.setImageBitmap(null);
                ivExtraSupport.setImageBitmap(null);
                ivExtraSupport1.setImageBitmap(null);
                flExtraSupport.setVisibility(View.GONE);
                flExtraSupport1.setVisibility(View.GONE);
                isRotate = false;
                RotateAnimation anim2 = new RotateAnimation(0, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                anim2.setDuration(300);

                anim2.setFillAfter(true);
                anim2.setFillEnabled(true);

                ivExtraSupport.startAnimation(anim2);

                ScaleAnimation anim4 = new ScaleAnimation(1f, 1f, 1f, 1f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                anim4.setDuration(500);

                anim4.setFillAfter(true);
                anim4.setFillEnabled(true);

                flExtraSupport1.startAnimation(anim4);
            }

            // The crop result becomes the pending image. If getCroppedImage throws, the pending
            // image stays as it was.
            if (backPage == 3) {
                try {
                    Utils.tempbitmap = croppedView.getCroppedImage();

                } catch (Exception e) {
                }

            }

            // For draw and text, the pending image is a snapshot of the whole frame with the
            // overlay drawn in; the overlay views are removed afterwards.
            if (backPage == 13) {

                Utils.tempbitmap = getFrameBitmap();

                llDrawView.setVisibility(View.GONE);
                if (dv != null) {
                    dv.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }

            } else if (backPage == 14) {
                if (pictureView != null) {
                    // Called before the snapshot, so the snapshot shows the view as
                    // refreshViewForDraw leaves it.
                    pictureView.refreshViewForDraw();
                }
                Utils.tempbitmap = getFrameBitmap();
                if (pictureView != null) {
                    pictureView.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }

                llDrawView.setVisibility(View.GONE);
            }
            bitmap = Utils.tempbitmap;
            isapply = false;
            ivImgPhoto.setImageBitmap(bitmap);
            dv.setVisibility(View.INVISIBLE);

            // These results come from frame snapshots, crops or rotations, so they are shown
            // centered at their own pixel size rather than through the touch matrix.
            if (backPage == 16
                    || backPage == 3 || backPage == 13
                    || backPage == 14 || backPage == 2) {
                ivImgPhoto.setImageBitmap(Utils.tempbitmap);
                ivImgPhoto.setScaleType(ScaleType.CENTER);
                bitmap = Utils.tempbitmap;
            }

        } else {

            if (isRotate) {

                ivExtraSupport.setImageBitmap(null);
                ivExtraSupport1.setImageBitmap(null);
                flExtraSupport.setVisibility(View.GONE);
                flExtraSupport1.setVisibility(View.GONE);
                isRotate = false;
                RotateAnimation anim2 = new RotateAnimation(0, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                anim2.setDuration(300);

                anim2.setFillAfter(true);
                anim2.setFillEnabled(true);

                ivExtraSupport.startAnimation(anim2);

                ScaleAnimation anim4 = new ScaleAnimation(1f, 1f, 1f, 1f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                anim4.setDuration(500);

                anim4.setFillAfter(true);
                anim4.setFillEnabled(true);

                flExtraSupport1.startAnimation(anim4);

                flExtraSupport.setVisibility(View.GONE);

            }
            dv.setVisibility(View.INVISIBLE);
            ivImgPhoto.setImageBitmap(bitmap);
            Utils.tempbitmap = bitmap;
            Utils.bmp = null;
            Utils.mPointBuffer.clear();
            Utils.PointBuffer.clear();

            if (backPage == 13) {

                llDrawView.setVisibility(View.GONE);

                if (dv != null) {
                    dv.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }

            } else if (backPage == 14) {

                llDrawView.setVisibility(View.GONE);

                if (pictureView != null) {
                    pictureView.destroyDrawingCache();
                    llDrawView.removeAllViews();
                }
            }

        }
        // Every exit, whether applied or cancelled, lands back on the main strip.
        backPage = 99;

    }

    // Code for show PopUp Crop List

    private void showCropPopUp(View v) {

        ArrayList<String> al = new ArrayList<String>();
        al.add("Crop ");
        al.add("Free Hand");
        al.add("Draw ");

        String[] p_contents = new String[al.size()];
        al.toArray(p_contents);

        popup = new PopupWindow(this);
        popup.setBackgroundDrawable(new BitmapDrawable(
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.crop_pop_up)));

        LinearLayout llO = new LinearLayout(getApplicationContext());
        llO.setPadding(5, 5, 5, 30);
        ListView lv = new ListView(getApplicationContext());
        lv.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lv.setOnItemClickListener(itemCropclick);

        MyCropListAdapter adapter = new MyCropListAdapter(this, p_contents,
                new int[]{R.drawable.crop_pop, R.drawable.freehand_pop,
                        R.drawable.draw_pop});
        lv.setAdapter(adapter);

        llO.addView(lv);

        popup.setFocusable(true);
        popup.setWidth(250);
        // Width follows the screen height: 1920 gives 270, 800 keeps 250, and 480 gives 150.
        if (height > 1000) {
            popup.setWidth(270);
        } else if (height < 490) {
            popup.setWidth(150);
        }
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setContentView(llO);

        popup.showAsDropDown(v, 5, 5);

    }

    // On Click Code for DrawFilterApply

    View.OnClickListener onclickFilterApply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 1; i < ivFilterEffect.size(); i++) {
                if (v == ivFilterEffect.get(i)) {
                    Utils.filterIndex = i - 1;
                    Utils.tempbitmap = bitmap;

                    mGpuImage.setFilter(fList.get(Utils.filterIndex));
                    mGpuImage.setImage(Utils.tempbitmap);
                    Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();

                    ivImgPhoto.setImageBitmap(Utils.tempbitmap);
                }

            }

        }
    };

    // On Click Code For Text
    View.OnClickListener onclickbtnColor = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            flTextWork.setVisibility(View.GONE);
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(Imagemake.this,
                    Color.BLUE, new OnAmbilWarnaListener() {

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    pictureView.setTextColor(color);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }
            });
            dialog.show();

        }
    };
    /**
     * Shows the text entry area and raises isAddText, so the Done button creates a new text item
     * instead of changing the current one.
     */
    View.OnClickListener onclickbtnaddText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            flTextWork.setVisibility(View.VISIBLE);
            int height = (int) getResources().getDimension(
                    R.dimen.middle_fortext_height);
            flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, height, 0));
            rlForText.setVisibility(View.VISIBLE);
            llForFont.setVisibility(View.GONE);

            isAddText = true;
        }
    };

    Boolean isAddText = false;

    /**
     * Clears isAddText and fills the field with the current text (pictureView.edval), putting the
     * cursor at the end.
     */
    View.OnClickListener onclickbtnEditText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isAddText = false;
            flTextWork.setVisibility(View.VISIBLE);
            int height = (int) getResources().getDimension(
                    R.dimen.middle_fortext_height);
            flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, height, 0));
            llForFont.setVisibility(View.GONE);

            rlForText.setVisibility(View.VISIBLE);
            edText.setText(pictureView.edval);
            edText.setSelection(edText.getText().length());
        }
    };
    /**
     * Hides the text areas and the keyboard. In add mode a new text item is created first; in both
     * modes the typed text is then set on the current item, and the field is emptied.
     */
    View.OnClickListener onclickbtnDoneText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            flTextWork.setVisibility(View.GONE);
            llForFont.setVisibility(View.GONE);
            rlForText.setVisibility(View.GONE);
            if (isAddText) {
                pictureView.addText();
                pictureView.setTypeText(edText.getText() + "");
            } else {
                pictureView.setTypeText(edText.getText() + "");
            }
            edText.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
        }
    };
    View.OnClickListener onclickbtnDeleteText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pictureView.removeText();
        }
    };
    /**
     * Shows the taller font area. A new fontlistAdapter is set each time the font list opens.
     */
    View.OnClickListener onclickbtnFontText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            flTextWork.setVisibility(View.VISIBLE);
            int height = (int) getResources().getDimension(
                    R.dimen.middle_fortextfont_height);
            flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, height, 0));
            llForFont.setVisibility(View.VISIBLE);
            rlForText.setVisibility(View.GONE);

            fontlistAdapter adapter = new fontlistAdapter(Imagemake.this);
            lvFont.setAdapter(adapter);
        }
    };

    // Crop Contents
    AdapterView.OnItemClickListener itemCropclick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            popup.dismiss();
            switch (position) {
                case 0:
                    backPage = 3;
                    txtHeader.setText("Crop");
                    hsThumbList.setVisibility(View.GONE);
                    llCrop.setVisibility(View.VISIBLE);
                    save.setVisibility(View.INVISIBLE);
                    btnApply.setVisibility(View.VISIBLE);

                    croppedView.setImageBitmap(Utils.tempbitmap);
                    croppedView.setVisibility(View.VISIBLE);
                    flcroppedView.setVisibility(View.VISIBLE);

                    if (llArr.size() > 0) {
                        llArr.clear();
                        llCropAspectRatio.removeAllViews();
                    }
                    initHsCropList();

                    btnApply.setBackgroundResource(R.drawable.verificatioketch);

                    break;

                case 1:
                    Intent it_free_crop = new Intent(getApplicationContext(),
                            FreeCropActivity.class);
                    startActivityForResult(it_free_crop, REQ_CROP_IMAGE);
                    overridePendingTransition(0, 0);
                    break;

                case 2:
                    Intent it_paint_crop = new Intent(getApplicationContext(),
                            PaintAndCropActivity.class);
                    startActivityForResult(it_paint_crop, REQ_CROP_IMAGE);
                    overridePendingTransition(0, 0);
                    break;

                default:
                    break;
            }
        }
    };

    // Code For All Imageview ONClick Implementation Like HorizantalThumb List
    // And All Other Code are Done Here

    String[] thumbName = {"1977", "Amaro", "Brannan", "Earlybird", "Hefe",
            "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
            "Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll",
            "Sepia"};

    /**
     * Handles every click routed to the activity. A tool thumb is found by identity, opens its
     * panel and returns at once. Any other view passes through the effect, blur-stroke,
     * crop-ratio, draw-stroke, color and red-eye lists in turn, and then the rotate and flip
     * buttons by id. In each list the clicked row gets crop_selection and all other rows get
     * crop_deselection, so only one row per list is highlighted.
     */
    @Override
    public void onClick(View v) {

        btnApply.setBackgroundResource(R.drawable.verificatioketch);

        for (int i = 0; i < ivThumb.size(); i++) {

            if (v == ivThumb.get(i)) {
                // The thumb position becomes backPage. Tools that start another activity set it
                // back to 99, because no panel stays open.
                backPage = i;
                switch (i) {
                    case 0:// Crop
                        backPage = 99;
                        btnApply.setBackgroundResource(R.drawable.verificatioketch);
                        showCropPopUp(v);
                        break;

                    case 1:// Filter
                        txtHeader.setText("Filter");
                        hsThumbList.setVisibility(View.GONE);
                        HsList.setVisibility(View.VISIBLE);
                        sbContrast.setVisibility(View.VISIBLE);

                        llHsList.setVisibility(View.VISIBLE);

                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);

                        // Filter thumbs are built only on the first opening, since closing the
                        // panel hides llHsList but keeps its children.
                        if (llHsList.getChildCount() < 1) {
                            new addFilterThumbsToHs().execute();
                        }

                        break;

                    case 3:// Crop
                        backPage = 3;
                        txtHeader.setText("CROP");
                        hsThumbList.setVisibility(View.GONE);
                        llCrop.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);

                        // This crop entry starts from a snapshot of the whole frame, background
                        // included, rather than from Utils.tempbitmap.
                        Utils.tempbitmap = getFrameBitmap();

                        croppedView.setImageBitmap(Utils.tempbitmap);
                        croppedView.setVisibility(View.VISIBLE);
                        flcroppedView.setVisibility(View.VISIBLE);

                        if (llArr.size() > 0) {
                            llArr.clear();
                            llCropAspectRatio.removeAllViews();
                        }
                        initHsCropList();

                        break;

                    case 4:// Background
                        txtHeader.setText("Background");
                        hsThumbList.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);
                        HsBackground.setVisibility(View.VISIBLE);

                        // The background list is emptied and rebuilt each time the panel opens.
                        llBackground.removeAllViews();
                        new addBGToHs().execute();
                        break;

                    case 5:// Stickers
                        btnApply.setBackgroundResource(R.drawable.verificatioketch);
                        backPage = 99;
                        Intent it_sticker = new Intent(getApplicationContext(), MultiStickersActivity.class);
                        startActivityForResult(it_sticker, REQ_STICKERS);

                        break;

                    case 7:// Callout

                        btnApply.setBackgroundResource(R.drawable.verificatioketch);

                        backPage = 99;

                        Intent it_callout = new Intent(getApplicationContext(),
                                CallOutActivity.class);
                        startActivityForResult(it_callout, REQ_CALLOUT);
                        break;

                    case 8:// Light

                        txtHeader.setText("Brightness");
                        sbContrast.setProgress(50);
                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);
                        hsThumbList.setVisibility(View.GONE);
                        llContrast.setVisibility(View.VISIBLE);
                        // Each slider panel resets the pending image to the committed bitmap and
                        // creates a new LightenEffect, so a slider change starts again from the
                        // last applied image rather than stacking.
                        Utils.tempbitmap = bitmap;
                        lightenEffect = new LightenEffect(this);
                        break;

                    case 9:// Contrast

                        txtHeader.setText("Contrast");
                        sbContrast.setProgress(50);
                        hsThumbList.setVisibility(View.GONE);
                        llContrast.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);

                        btnApply.setVisibility(View.VISIBLE);
                        Utils.tempbitmap = bitmap;
                        lightenEffect = new LightenEffect(this);
                        break;

                    case 10:// Saturation
                        txtHeader.setText("Saturation");
                        hsThumbList.setVisibility(View.GONE);
                        llContrast.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);
                        Utils.tempbitmap = bitmap;
                        // The midpoint of 256 out of 512 maps to a saturation factor of 1.0 in
                        // setLightenonSeekBar, so the image starts unchanged.
                        sbContrast.setMax(512);
                        sbContrast.setProgress(256);
                        lightenEffect = new LightenEffect(this);
                        break;

                    case 11:// Warmth
                        txtHeader.setText("Warmth");
                        hsThumbList.setVisibility(View.GONE);
                        llContrast.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);

                        btnApply.setVisibility(View.VISIBLE);
                        Utils.tempbitmap = bitmap;
                        sbContrast.setProgress(50);
                        lightenEffect = new LightenEffect(this);
                        break;

                    case 12:// sharpness
                        txtHeader.setText("Sharpness");
                        sbContrast.setProgress(50);
                        hsThumbList.setVisibility(View.GONE);
                        llContrast.setVisibility(View.VISIBLE);
                        btnApply.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);

                        Utils.tempbitmap = bitmap;
                        lightenEffect = new LightenEffect(this);
                        break;

                    case 13:
                        backPage = 99;

                        btnApply.setBackgroundResource(R.drawable.verificatioketch);
                        Intent it = new Intent(getApplicationContext(), DrawActivity.class);
                        startActivityForResult(it, REQ_CALLOUT);
                        overridePendingTransition(0, 0);
                        break;

                    case 14:// EditText

                        txtHeader.setText("Edit Text");
                        hsThumbList.setVisibility(View.GONE);
                        llText.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);

                        llDrawView.setVisibility(View.VISIBLE);
                        // Any earlier DrawText is removed, and a new one with drawing cache
                        // enabled takes its place, so each visit starts with a new text layer.
                        if (pictureView != null) {
                            llDrawView.removeAllViews();
                            pictureView.destroyDrawingCache();
                        }

                        pictureView = new DrawText(this);
                        pictureView.setDrawingCacheEnabled(true);
                        llDrawView.addView(pictureView);

                        break;

                    case 15:

                        btnApply.setBackgroundResource(R.drawable.verificatioketch);

                        backPage = 99;

                        Intent it_mask = new Intent(getApplicationContext(),
                                MaskActivity.class);
                        startActivityForResult(it_mask, REQ_CALLOUT);

                        break;
                    case 16:// ORientation

                 /* Orientaion Code */
                        txtHeader.setText("Orientation");
                        hsThumbList.setVisibility(View.GONE);
                        llRotate.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);
                        // The photo is hidden and the pending image is shown in flExtraSupport,
                        // where the rotate animations play. isFirst marks that no button has been
                        // pressed yet, so the first flip takes over the flip frame. The angles and
                        // scale factors are reset to upright.
                        isRotate = true;
                        rotationAdjust = new RotationAdjust(this);
                        ivImgPhoto.setVisibility(View.GONE);
                        flExtraSupport.setVisibility(View.VISIBLE);
                        isFirst = true;

                        Utils.tempbitmap = bitmap;
                        r_l = AnimationUtils.loadAnimation(this,
                                R.anim.r_left);

                        p_starting = 0.0f;
                        p_current = 90.0f;

                        pY1 = 1f;
                        pY2 = -1f;
                        pX1 = 1f;
                        pX2 = -1f;
                        ivExtraSupport.setImageBitmap(bitmap);

                        Utils.tempbitmap = bitmap;

                        break;

                    case 17:// Frame
                        btnApply.setBackgroundResource(R.drawable.verificatioketch);
                        backPage = 99;
                        Intent it_frame = new Intent(getApplicationContext(), FrameActivity.class);
                        startActivityForResult(it_frame, REQ_FRAME);
                        break;

                    case 18:
                        txtHeader.setText("EFFECT");
                        hsThumbList.setVisibility(View.GONE);
                        hsThumbResult.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);
                        btnApply.setVisibility(View.VISIBLE);
                        // Effect thumbs are computed from a 100 by 100 thumbnail of the pending
                        // image, so the 21 previews stay cheap.
                        photoThumb = new PhotoThumb(getApplicationContext(), ThumbnailUtils.extractThumbnail(Utils.tempbitmap, 100, 100));
                        new addThumbHs().execute();
                        break;

                    case 19:// Blur
                        value = 1;
                        // Falls back to the pending image when no backdrop has been made yet.
                        if (blrtemp == null) {
                            blrtemp = Utils.tempbitmap;
                        }

                        save.setVisibility(View.GONE);
                        hsThumbList.setVisibility(View.GONE);
                        blurr.setVisibility(View.VISIBLE);
                        btnApply.setVisibility(View.VISIBLE);
                        // Setting 20 redraws the backdrop through onSeekBarChanged, unless the bar
                        // already sits at 20, because SeekBar only reports actual changes.
                        sbblurr.setProgress(20);
                        break;


                }
                return;
            }

        }

        // Apply effect on the image
        for (int i = 0; i < ivThumbEffect.size(); i++) {

            if (v == ivThumbEffect.get(i)) {
                ivImgPhoto.setImageBitmap(null);

                // The effect applies to the full committed bitmap, even while the thumb chain's
                // photoThumb still wraps the 100x100 thumbnail.
                Bitmap bm = new PhotoThumb(getApplicationContext(), bitmap).ApplyEfffectToImg(i);
                ivImgPhoto.setImageBitmap(bm);
                // The effect result is kept in blur and as the pending image; it becomes the
                // committed bitmap only through apply.
                blur = bm;
                Utils.tempbitmap = bm;

                return;
            }
        }

        // Blur Stroke

        for (int i = 0; i < llBlurStroke.size(); i++) {

            if (v == llBlurStroke.get(i)) {

                llBlurStroke.get(i).setBackgroundResource(
                        R.drawable.crop_selection);
                // The width grows in steps of 20: the first row gives 20, the third gives 60. The
                // same value is stored in Utils and passed to dv.
                Utils.BLUR_STROKE_WIDTH = (i + 1) * 20;
                dv.setStroke((i + 1) * 20);

            } else {

                llBlurStroke.get(i).setBackgroundResource(
                        R.drawable.crop_deselection);
            }

        }

        // Crop Contents

        for (int i = 0; i < llArr.size(); i++) {

            if (v == llArr.get(i)) {

                // The row's position in llArr is passed to RotationAdjust.cropView as the ratio
                // index, together with croppedView.
                RotationAdjust.cropView(i, croppedView);

                llArr.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {

                llArr.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }

        }

        // Draw Stroke
        for (int i = 0; i < llStroke.size(); i++) {

            if (v == llStroke.get(i)) {

                dv.setStroke(i);

                llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {

                llStroke.get(i).setBackgroundResource(
                        R.drawable.crop_deselection);
            }

        }

        // Draw Color Code
        for (int i = 0; i < llColor.size(); i++) {

            if (v == llColor.get(i)) {

                dv.setPaintColor(i);

                llColor.get(i).setBackgroundResource(R.drawable.crop_selection);

            } else {

                llColor.get(i).setBackgroundResource(
                        R.drawable.crop_deselection);
            }
        }

        // Redeye Code
        for (int i = 0; i < llRedeyeStroke.size(); i++) {
            if (v == llRedeyeStroke.get(i)) {

                llRedeyeStroke.get(i).setBackgroundResource(
                        R.drawable.crop_selection);

                // The row position selects the width from the Utils.mstrokeWidth table.
                Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];

                dv.setStroke(i);

            } else {
                llRedeyeStroke.get(i).setBackgroundResource(
                        R.drawable.crop_deselection);
            }

        }

        // Rotate and flip
        int id = v.getId();
        // Left rotation. After a flip, the rotation frame takes over again and shows the pending
        // image, which already holds the flip, and the angles restart at 0 and 90. Both angles
        // then drop by 90 and the view animates from p_current to p_starting: from 0 and 90 that
        // is 0 to -90, and a second press animates -90 to -180.
        if (id == R.id.btnRotateLeft) {

            isFirst = false;
            if (isFlip) {
                flExtraSupport.setVisibility(View.VISIBLE);
                flExtraSupport1.setVisibility(View.GONE);
                ivExtraSupport.setImageBitmap(Utils.tempbitmap);
                ivExtraSupport1.setImageBitmap(null);
                isFlip = false;
                p_starting = 0.0f;
                p_current = 90.0f;

            }
            p_starting -= 90;
            p_current -= 90;
            RotateAnimation anim2 = new RotateAnimation(p_current,
                    p_starting, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            anim2.setDuration(300);

            anim2.setFillAfter(true);
            anim2.setFillEnabled(true);

            ivExtraSupport.startAnimation(anim2);
            Utils.tempbitmap = RotationAdjust.RotateBitmap(2);
        } else if (id == R.id.btnRotateRight) {
            // Right rotation animates from p_starting to p_current before stepping both by 90:
            // from 0 and 90 it plays 0 to 90 and leaves 90 and 180. A left press after that plays
            // 90 to 0, so mixed presses stay continuous.
            isFirst = false;
            if (isFlip) {
                flExtraSupport.setVisibility(View.VISIBLE);
                flExtraSupport1.setVisibility(View.GONE);
                ivExtraSupport.setImageBitmap(Utils.tempbitmap);
                ivExtraSupport1.setImageBitmap(null);
                isFlip = false;
                p_starting = 0.0f;
                p_current = 90.0f;

            }
            RotateAnimation anim = new RotateAnimation(p_starting,
                    p_current, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            anim.setDuration(300);

            anim.setFillAfter(true);
            p_starting += 90;
            p_current = p_starting + 90;

            anim.setFillEnabled(true);

            ivExtraSupport.startAnimation(anim);
            Utils.tempbitmap = RotationAdjust.RotateBitmap(1);
        } else if (id == R.id.btnFlipHorizantal) {
            // The first flip after opening the panel or after a rotation moves to the flip frame
            // showing the pending image, and resets all factors to 1 and -1.
            if (!isFlip || isFirst) {
                flExtraSupport1.setVisibility(View.VISIBLE);
                flExtraSupport.setVisibility(View.GONE);
                ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
                ivExtraSupport.setImageBitmap(null);
                isFirst = false;
                isFlip = true;
                pX1 = 1f;
                pX2 = -1f;
                pY1 = 1f;
                pY2 = -1f;

            }
            // X scales from pX1 to pX2 while Y stays at 1, because -pY2 is 1 after a reset. The
            // first press animates X from 1 to -1, and the swap makes the next press animate back
            // from -1 to 1.
            ScaleAnimation anim3 = new ScaleAnimation(pX1, pX2, pY1, -pY2,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anim3.setDuration(500);

            anim3.setFillAfter(true);
            anim3.setFillEnabled(true);

            flExtraSupport1.startAnimation(anim3);
            flExtraSupport1.setSaveEnabled(true);
            xTemp = pX2;
            pX2 = pX1;
            pX1 = xTemp;
            Utils.tempbitmap = rotationAdjust.flipImage(2);

        } else if (id == R.id.btnFlipVertical) {
            if (!isFlip || isFirst) {
                flExtraSupport1.setVisibility(View.VISIBLE);
                flExtraSupport.setVisibility(View.GONE);
                ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
                ivExtraSupport.setImageBitmap(null);
                isFirst = false;
                isFlip = true;
                pX1 = 1f;
                pX2 = -1f;
                pY1 = 1f;
                pY2 = -1f;
            }

            // Y scales from pY1 to pY2 while X keeps its current sign. After one horizontal flip,
            // pX1 is -1 and pX2 is 1, so -pX2 is also -1 and the mirror stays in place while Y
            // turns over.
            ScaleAnimation anim4 = new ScaleAnimation(pX1, -pX2, pY1, pY2,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anim4.setDuration(500);

            anim4.setFillAfter(true);
            anim4.setFillEnabled(true);

            flExtraSupport1.startAnimation(anim4);
            flExtraSupport1.setSaveEnabled(true);
            temp = pY2;
            pY2 = pY1;
            pY1 = temp;
            Utils.tempbitmap = rotationAdjust.flipImage(1);

        }

    }

    // InitialiZe Effect Thumb List

    private void initEffectThumbList() {

        new addThumbToHs().execute();

    }

    /**
     * Applies effect index to whichever PhotoThumb photoThumb currently wraps; during the thumb
     * chain that is the 100 by 100 thumbnail.
     */
    public Bitmap addViewToHS(int index) {
        return photoThumb.ApplyEfffectToImg(index);
    }

    /**
     * Builds the drawing cache of flImgEditor and makes a bitmap from it before the cache is
     * destroyed, so the result outlives the cache. It needs findById to have run in a live editor.
     */
    public static Bitmap getFrameBitmap() {
        flImgEditor.postInvalidate();
        flImgEditor.setDrawingCacheEnabled(true);
        flImgEditor.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(flImgEditor.getDrawingCache());
        flImgEditor.destroyDrawingCache();
        return bm;
    }

    // Add Defauly Like original

    public void addDefaultThumb() {
        LinearLayout layout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);
        int hslaypadding = (int) getResources().getDimension(
                R.dimen.effect_thumb_padding);
        int lhslaypadding = (int) getResources().getDimension(
                R.dimen.effect_thumb_paddingleft);
        layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);

        View child = getLayoutInflater().inflate(R.layout.lay_thumb,
                null);
        LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
        ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
        iv.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 100, 100));

        TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
        tvEffect.setText("Original");
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivImgPhoto.setImageBitmap(bitmap);
            }
        });
        fl.setTag(0);
        fl.setOnClickListener(onclickFilterApply);
        ivFilterEffect.add(fl);

        layout.addView(child);
        hsViewsFilterList.add((FrameLayout) iv.getParent());
        llHsList.addView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // Blur the image along the gesture strokes

    @Override
    public void onGesturePerformed(GestureOverlayView overlayView, Gesture gesture) {

        if (blemishEffect == null) {
            blemishEffect = new BlemishEffect(getApplicationContext());
        }

        RectF r = new RectF();
        ArrayList<GestureStroke> strokes = gesture.getStrokes();
        for (GestureStroke ges : strokes) {
            Utils.tempbitmap = getFrameBitmap();
            Bitmap overlay = Bitmap.createBitmap(Utils.tempbitmap.getWidth(),
                    Utils.tempbitmap.getHeight(), Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(overlay);
            canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);

            float[] pts = ges.points;

            // GestureStroke.points alternates x and y, so the loop steps by 2. For example, points
            // 10, 20, 30, 40 give the rectangles (10,20)-(12,22) and (30,40)-(32,42).
            for (int i = 0; i < pts.length; i += 2) {
                float x = pts[i];
                float y = pts[i + 1];

                r.set(x, y, x + 2, y + 2);

                TextView tv = new TextView(getApplicationContext());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP);

                params.setMargins((int) r.left, (int) r.top, 0, 0);
                tv.setText("  ");
                flImgEditor.addView(tv, params);

                canvas.drawBitmap(blemishEffect.fastblur(r, 2), r.left, r.top,
                        null);
            }

            ivImgPhoto.setImageBitmap(overlay);
            ivImgPhoto.setScaleType(ScaleType.CENTER);

            // A new BlemishEffect is created for each stroke, so every stroke starts from a fresh
            // helper.
            blemishEffect = new BlemishEffect(getApplicationContext());

        }
    }

    @SuppressLint("SimpleDateFormat")
    private void captureImage() {

        bitsave = Bitmap
                .createBitmap(flSubMain.getWidth(), flSubMain.getHeight(),
                        Bitmap.Config.ARGB_8888);
        flSubMain.draw(new Canvas(bitsave));

        Utils.tempbitmap = bitsave;

    }

    // LIGHTNESS EFFECT

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The adjustment runs once when the finger lifts, not on every progress step, because each
     * pass processes the whole image.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        new dolightenBg(seekBar.getProgress()).execute();
    }

    /**
     * Runs the adjustment for the open panel off the UI thread, with a progress dialog shown
     * meanwhile. The background step returns null, and its result travels through
     * Utils.tempbitmap, which onPostExecute shows.
     */
    private class dolightenBg extends AsyncTask<Void, Void, Bitmap> {

        ProgressDialog pd = null;
        int p;

        public dolightenBg(int progress) {
            p = progress;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Imagemake.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Processing Image");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {

            setLightenonSeekBar(p);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // For contrast, progress from 46 to 54 shows the committed bitmap, so values near the
            // middle of the bar display the image unchanged.
            if (backPage == 9) {
                if (p > 45 && p < 55) {
                    ivImgPhoto.setImageBitmap(bitmap);
                } else {

                    ivImgPhoto.setImageBitmap(Utils.tempbitmap);
                }
            } else {
                ivImgPhoto.setImageBitmap(Utils.tempbitmap);
            }
            pd.dismiss();
        }
    }

    /**
     * Replaces the pending image with the adjustment chosen by backPage, applied at slider value
     * p; it runs on the AsyncTask worker thread.
     */
    public void setLightenonSeekBar(int p) {

        switch (backPage) {
            case 8:// Brightness
                Utils.tempbitmap = lightenEffect.doBrightness(p);
                break;

            case 9:// Contrast
                Utils.tempbitmap = lightenEffect.adjustedContrast(p);
                break;

            case 10: // Saturation, from 0 to 2

                // Dividing by 256 maps the bar's 0 to 512 range onto 0.0 to 2.0: 128 gives 0.5 and
                // 384 gives 1.5.
                float sat = p / 256f;
                Utils.tempbitmap = lightenEffect.setSaturation(sat);

                break;

            case 11:// Warmth
                // Values below 45 and above 55 take different branches: p = 20 calls
                // createSepiaToningEffect with 3, 10, 2 and 1, and p = 80 calls it with 3, 1, 1
                // and 20. Values from 45 to 55 leave the pending image as it was.
                if (p < 45) {

                    Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3,
                            p / 2, p / 8, 1);


                } else if (p > 55) {
                    Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3,
                            1, 1, p / 4);

                }
                break;

            case 12:// Sharpness

                Utils.tempbitmap = lightenEffect.sharpenImage(p);
                break;
        }
    }


    /**
     * In focus mode, each touch phase goes to FocusTouch and ivmat takes FocusTouch.matrix. In
     * shape-crop mode, a local drag and pinch moves ivmat. Otherwise it returns false, so the
     * touch is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (isFocus) {
            ivmat.setVisibility(View.VISIBLE);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    FocusTouch.touchstart(v, event);
                    break;
                case MotionEvent.ACTION_UP:
                    FocusTouch.touchup(v, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    FocusTouch.touchmove(v, event);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    FocusTouch.pointerDown(v, event);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    FocusTouch.pointerup(v, event);
                    break;
            }
            ivmat.setImageMatrix(FocusTouch.matrix);

            return true;

        } else if (isShapeCrop) {
            ivmat.setVisibility(View.VISIBLE);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // The matrix is saved at the first touch. Each move then rebuilds the
                    // transform from that saved matrix plus the total finger offset, so moves
                    // replace each other rather than adding up.
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The second finger starts a pinch: the finger distance and midpoint are
                    // recorded, and the matrix is saved.
                    oldDist = spacing(event);
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, event.getY()
                                - start.y);// create the transformation in the matrix of
                        // points
                    } else if (mode == ZOOM) {
                        if (event.getPointerCount() == 2) {

                            float newDist = spacing(event);

                            matrix.set(savedMatrix);

                            // The scale is the current finger distance over the starting one,
                            // around the saved midpoint: fingers 200 pixels apart that spread to
                            // 300 give 1.5. Distances of 10 pixels or less are skipped.
                            if (newDist > 10f) {
                                float scale = newDist / oldDist;

                                matrix.postScale(scale, scale, mid.x, mid.y);
                            }
                        }
                    }
                    break;
            }
            ivmat.setImageMatrix(matrix);

            return true;

        } else {
            return false;
        }

    }

    /**
     * Straight-line distance between the first two pointers; fingers 30 and 40 pixels apart on the
     * two axes give 50.
     */
    private float spacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);

        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);

    }

    /**
     * Average of the first two pointers: touches at (100, 200) and (300, 400) give (200, 300).
     */
    private void midPoint(PointF point, MotionEvent event) {

        float x = event.getX(0) + event.getX(1);

        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);

    }

    /**
     * Distinct codes for the shape-crop gesture state held in mode.
     */
    final static int NONE = 5;
    final static int DRAG = 6;
    final static int ZOOM = 7;
    int mode = DRAG;

    /**
     * matrix is ivmat's current transform in shape-crop mode, and savedMatrix is the copy taken
     * when a gesture starts.
     */
    Matrix matrix = new Matrix();
    Matrix matrix1 = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    private float oldDist = 1f;
    float[] lastEvent = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * A child activity returns its image in Utils.tempbitmap. For any of the four request codes,
     * RESULT_OK makes that image the committed bitmap and shows it. Any other result changes
     * nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == REQ_CROP_IMAGE || requestCode == REQ_CALLOUT || requestCode == REQ_STICKERS || requestCode == REQ_FRAME) {
                btnApply.setBackgroundResource(R.drawable.verificatioketch);
                bitmap = Utils.tempbitmap;
                ivImgPhoto.setImageBitmap(bitmap);
                backPage = 99;

            }
        }
    }

    /**
     * Decodes the file in two passes. The first reads only its bounds, and the second decodes a
     * subsampled image, which is then scaled to fit a Utils.width square. Any failure, such as a
     * missing file or an undecodable image, is swallowed and null is returned, which loadImage
     * treats as an image that cannot be opened.
     */
    private Bitmap getResizedBitmap(String imgpath) {
        Bitmap resizedbitmap = null;
        try {
            InputStream in = new FileInputStream(imgpath);

            // decode image size (decode metadata only, not the whole image)
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = null;

            // save width and height
            int inWidth = options.outWidth;
            int inHeight = options.outHeight;

            // decode full image pre-resized
            in = new FileInputStream(imgpath);
            options = new BitmapFactory.Options();
            // calc rought re-size (this is no exact resize)
            options.inSampleSize = Math.max(inWidth
                    / Utils.width, inHeight
                    / Utils.width);
            // decode full image
            Bitmap roughBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

            // calc exact destination size
            Matrix m = new Matrix();
            RectF inRect = new RectF(0, 0, roughBitmap.getWidth(),
                    roughBitmap.getHeight());
            RectF outRect = new RectF(0, 0, Utils.width,
                    Utils.width);
            // CENTER fitting uses one scale for both axes, the smaller ratio, and the matrix keeps
            // the x and y scales at index 0 and index 4. For 2000 by 1500 into 1080 by 1080, the
            // scale is 0.54, giving 1080 by 810.
            m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            m.getValues(values);

            // resize bitmap
            resizedbitmap = Bitmap.createScaledBitmap(roughBitmap,
                    (int) (roughBitmap.getWidth() * values[0]),
                    (int) (roughBitmap.getHeight() * values[4]), true);
        } catch (Exception e) {

        }

        return resizedbitmap;
    }

    /**
     * Note the parameter order: height comes before width. The larger of the two ratios is used,
     * so the source covers the whole target and the overflow is split evenly on both sides. For
     * example, 400 by 300 into 200 by 200 gives a scale of about 0.667, a 267 by 200 image and a
     * left offset of about -33.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // scale so the source covers the whole target, then center it
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth,
                top + scaledHeight);

        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
                source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Called by GPUImage for each filtered thumbnail produced by getBitmapForMultipleFilters; the
     * view work is posted to the UI thread. Each thumb is labeled with thumbName[i], and its tag
     * is i after the increment, which equals its position in ivFilterEffect because Original holds
     * position 0. The first filtered thumb, for example, is labeled 1977 and gets tag 1.
     */
    @Override
    public void response(Bitmap item) {
        if (addEffectThumbsAsync) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LinearLayout layout = new LinearLayout(
                            getApplicationContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                    layout.setLayoutParams(lp);
                    layout.setGravity(Gravity.CENTER);
                    int hslaypadding = (int) getResources().getDimension(
                            R.dimen.effect_thumb_padding);
                    int lhslaypadding = (int) getResources().getDimension(
                            R.dimen.effect_thumb_paddingleft);
                    layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);

                    View child = getLayoutInflater().inflate(
                            R.layout.lay_thumb, null);
                    LinearLayout fl = (LinearLayout) child
                            .findViewById(R.id.llThumb);
                    ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
                    iv.setImageBitmap(item);

                    TextView tvEffect = (TextView) child
                            .findViewById(R.id.tvEffectName);
                    tvEffect.setText(thumbName[i]);
                    i = i + 1;

                    fl.setTag(i);
                    fl.setOnClickListener(onclickFilterApply);
                    if (addEffectThumbsAsync) {
                        ivFilterEffect.add(fl);
                        layout.addView(child);
                        hsViewsFilterList
                                .add((FrameLayout) iv.getParent());
                        llHsList.addView(layout);

                    }

                }
            });
        }
    }

    /**
     * Shows a loading dialog while it starts the effect thumb chain through initEffectThumbList.
     */
    private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {

        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Imagemake.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Loading effect's...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            initEffectThumbList();
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            pd.dismiss();
        }
    }

    /**
     * onPreExecute runs on the UI thread, so the new list and the Original row are in place before
     * any filtered thumb arrives through response. The background step filters a 100 by 100
     * thumbnail of the committed bitmap with every fList entry, and onPostExecute resets the label
     * index.
     */
    private class addFilterThumbsToHs extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivFilterEffect = new ArrayList<LinearLayout>();

            addDefaultThumb();

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            i = 0;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            GPUImage.getBitmapForMultipleFilters(
                    ThumbnailUtils.extractThumbnail(bitmap, 100, 100), fList,
                    Imagemake.this);
            return null;
        }

    }

    /**
     * Once the thumb chain ends, it rebuilds photoThumb from the full committed bitmap off the UI
     * thread.
     */
    private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            photoThumb = new PhotoThumb(getApplicationContext(),
                    bitmap);

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        }

    }

    // Adds one effect thumb per run and chains the next run
    private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            return addViewToHS(counter);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            LinearLayout layout = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            layout.setLayoutParams(lp);
            layout.setGravity(Gravity.CENTER);
            int hslaypadding = (int) getResources().getDimension(
                    R.dimen.effect_thumb_padding);
            int lhslaypadding = (int) getResources().getDimension(
                    R.dimen.effect_thumb_paddingleft);
            layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);

            ImageView iv = new ImageView(getApplicationContext());
            int hsdp = (int) getResources().getDimension(
                    R.dimen.hse_image_size);
            iv.setLayoutParams(new ViewGroup.LayoutParams(hsdp, hsdp));
            iv.setScaleType(ScaleType.FIT_XY);
            iv.setImageBitmap(result);
            iv.setBackgroundResource(R.drawable.image_thumb_round);
            layout.addView(iv);
            ivThumbEffect.add(iv);
            iv.setOnClickListener(Imagemake.this);

            llThumbResult.addView(layout);

            counter++;
            if (counter < 21) {
                new addThumbToHs().execute();
            } else {
                counter = 0;
                new loadEffectBitmap().execute();
            }
        }
    }

    /**
     * Builds the background thumbs off the UI thread. One sample size is computed from the bounds
     * of hs_image_border for a 100 by 100 target and reused for every asset. Each asset is
     * decoded, scaled to 100 by 100 and made circular, and its view is posted to the UI thread.
     */
    private class addBGToHs extends AsyncTask<Void, Void, Void> {
        Bitmap bmp;
        int tag;

        @Override
        protected Void doInBackground(Void... params) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            final Options opts = new Options();
            opts.inJustDecodeBounds = true;
            int width = 100;
            int height = 100;
            int sampleSize = 0;

            BitmapFactory.decodeResource(getResources(),
                    R.drawable.hs_image_border, opts);

            opts.inSampleSize = sampleSize = BitmapCompression.calculateInSampleSize(opts, width, height);

            final Options ops = new Options();
            ops.inSampleSize = sampleSize;

            for (String name : names) {

                try {
                    InputStream in = getAssets().open("bg/" + name);
                    bmp = BitmapCompression
                            .getCircularBitmap(Bitmap.createScaledBitmap(
                                    BitmapFactory.decodeStream(in, new Rect(),
                                            ops), 100, 100, false));
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The UI thread may run this after the loop has moved on, so it keeps its own thumb.
                final Bitmap thumb = bmp;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        LinearLayout ll = new LinearLayout(
                                getApplicationContext());
                        LayoutParams params = new LayoutParams(90, 90);
                        params.setMargins(5, 5, 5, 5);
                        ll.setLayoutParams(params);
                        ll.setGravity(Gravity.CENTER);

                        ImageView iv = new ImageView(getApplicationContext());
                        iv.setLayoutParams(new LayoutParams(100, 100));
                        iv.setScaleType(ScaleType.CENTER_CROP);
                        iv.setImageBitmap(thumb);
                        iv.setTag(tag);
                        // The tag counter advances on the UI thread in the order the runnables
                        // were posted, and one view is added for each name, so a thumb's tag is
                        // the position of its asset in names.
                        tag = tag + 1;
                        iv.setOnClickListener(onBGClick);
                        ll.addView(iv);

                        llBackground.addView(ll);
                    }
                });

            }
            return null;
        }

    }

    /**
     * Decodes the tapped background from assets at width by width and sets it as flSubMain's
     * background, replacing the blurred backdrop. It is not written into bitmap, but captureImage
     * picks it up because it renders flSubMain. setBackground requires API 16, so older devices
     * use setBackgroundDrawable; failures are printed and leave the background as it was.
     */
    View.OnClickListener onBGClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = Integer.parseInt(v.getTag() + "");
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    flSubMain
                            .setBackground(new BitmapDrawable(
                                    getResources(), BitmapCompression
                                    .decodeSampledBitmapFromAssets(
                                            Imagemake.this,
                                            "bg/" + names[id],
                                            width, width)));
                } else {
                    flSubMain
                            .setBackgroundDrawable(new BitmapDrawable(
                                    BitmapCompression
                                            .decodeSampledBitmapFromAssets(
                                                    Imagemake.this,
                                                    "bg/" + names[id],
                                                    width, width)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    boolean addEffectThumbsAsync = true;
    /**
     * isapply must be raised before performActivityChange, which reads it to choose the commit
     * path and then clears it.
     */
    View.OnClickListener onclickApply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Imagemake.this.isapply = true;
            performActivityChange();

        }
    };
    /**
     * Renders the final frame with captureImage, leaving it in bitsave and Utils.tempbitmap, then
     * opens ClipartActivity and finishes the editor.
     */
    View.OnClickListener onclickSave = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            captureImage();

            Intent i = new Intent(getApplicationContext(),
                    ClipartActivity.class);

            startActivity(i);

            finish();
        }
    };

}
