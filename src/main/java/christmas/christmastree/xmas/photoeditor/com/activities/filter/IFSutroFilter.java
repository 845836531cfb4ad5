/*
 * Halves saturation and darkens with exposure −0.3 (about ×0.81). It then scales red and blue by
 * 1.05 and green by 0.9, and ends with a black vignette from 0.2 to 0.8.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Sutro: dark, muted purple-brown tones with a deep vignette.
 */
public class IFSutroFilter extends IFFilterGroup {

    public IFSutroFilter(Context context) {
        super(new GPUImageSaturationFilter(0.5f), new GPUImageExposureFilter(-0.3f),
                new GPUImageRGBFilter(1.05f, 0.9f, 1.05f), vignette(0.2f, 0.8f));
    }
}
