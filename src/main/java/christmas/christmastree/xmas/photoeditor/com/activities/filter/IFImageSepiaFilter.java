/*
 * Uses GPUImage's sepia tone filter on its own, with no chain. Intensity 1 replaces the colours
 * fully with the sepia mix.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Sepia: GPUImage's full-strength sepia tone.
 */
public class IFImageSepiaFilter extends GPUImageSepiaToneFilter {

    public IFImageSepiaFilter(Context context) {
        super(1f);
    }
}
