/*
 * Contrast 1.35 and saturation 1.3 run first, then a colour matrix applied at full intensity, then
 * a black vignette from 0.3 to 0.85.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * X-Pro II: cross-processed, with hard contrast, saturated yellow-green tones and a vignette.
 */
public class IFXprollFilter extends IFFilterGroup {

    /**
     * The matrix scales red by 1.1, green by 1.05 and blue by 0.8, and feeds 0.05 of green into
     * blue. Mid grey 0.5 therefore comes out as about 0.55, 0.525 and 0.425.
     */
    public IFXprollFilter(Context context) {
        super(new GPUImageContrastFilter(1.35f), new GPUImageSaturationFilter(1.3f),
                new GPUImageColorMatrixFilter(1f, new float[]{
                        1.1f, 0f, 0f, 0f,
                        0f, 1.05f, 0f, 0f,
                        0f, 0.05f, 0.8f, 0f,
                        0f, 0f, 0f, 1f}),
                vignette(0.3f, 0.85f));
    }
}
