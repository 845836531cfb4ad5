/*
 * Chains three GPUImage steps in order: contrast cut to 0.85, brightness raised by 0.08, then red
 * ×1.1, green ×0.92 and blue ×1.08. Black goes to 0.075 after the contrast step and to 0.155 after
 * brightness.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * 1977: a faded, rosy-magenta print with lifted blacks.
 */
public class IF1977Filter extends IFFilterGroup {

    public IF1977Filter(Context context) {
        super(new GPUImageContrastFilter(0.85f), new GPUImageBrightnessFilter(0.08f),
                new GPUImageRGBFilter(1.1f, 0.92f, 1.08f));
    }
}
