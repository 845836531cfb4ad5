/*
 * Sepia at intensity 0.25 keeps three quarters of the original colour. Exposure +0.1 (about ×1.07)
 * and a slight contrast lift to 1.05 follow.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Valencia: a light sepia warmth, slightly brighter.
 */
public class IFValenciaFilter extends IFFilterGroup {

    public IFValenciaFilter(Context context) {
        super(new GPUImageSepiaToneFilter(0.25f), new GPUImageExposureFilter(0.1f),
                new GPUImageContrastFilter(1.05f));
    }
}
