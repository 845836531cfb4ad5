/*
 * The channel scale comes first (red 0.9, green 1, blue 1.15), then exposure +0.15, about ×1.11,
 * and last contrast 1.15 about mid grey. The blue boost is therefore brightened along with the
 * rest of the picture.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Hudson: a bright, icy blue look with extra contrast.
 */
public class IFHudsonFilter extends IFFilterGroup {

    public IFHudsonFilter(Context context) {
        super(new GPUImageRGBFilter(0.9f, 1.0f, 1.15f), new GPUImageExposureFilter(0.15f),
                new GPUImageContrastFilter(1.15f));
    }
}
