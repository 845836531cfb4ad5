/*
 * Greyscale first, then contrast 1.2 about mid grey, so the contrast acts on the grey values: 0.3
 * becomes 0.26 and 0.7 becomes 0.74.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * Inkwell: black and white with a little extra contrast.
 */
public class IFInkwellFilter extends IFFilterGroup {

    public IFInkwellFilter(Context context) {
        super(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.2f));
    }
}
