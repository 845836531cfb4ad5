package android.support.v8.renderscript;

/**
 * Stand-in for the support library's RenderScript Gaussian blur (not available to this build),
 * computed on the CPU: a separable Gaussian with RenderScript's kernel (sigma = 0.4 * radius + 0.6
 * over ceil(radius) pixels each side, edges clamped), on alpha-premultiplied channels.
 */
public class ScriptIntrinsicBlur {

    private Allocation input;
    private float radius = 5f;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored here, while the support library's create throws for elements other
     * than U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation in) {
        input = in;
    }

    /**
     * No range check in this stub; the support library's setRadius throws
     * RSIllegalArgumentException for a radius outside (0, 25].
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void forEach(Allocation out) {
        int w = input.width, h = input.height;
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }

        int n = w * h;
        int[] px = input.pixels;
        float[] alpha = new float[n];
        float[] buf = new float[n];
        float[] tmp = new float[n];
        for (int p = 0; p < n; p++) {
            buf[p] = px[p] >>> 24;
        }
        pass(buf, tmp, w, h, kernel, r, true);
        pass(tmp, alpha, w, h, kernel, r, false);
        int[] result = new int[n];
        for (int p = 0; p < n; p++) {
            result[p] = clamp(alpha[p]) << 24;
        }
        // Colours are blurred premultiplied by alpha, then divided by the blurred alpha.
        for (int shift = 16; shift >= 0; shift -= 8) {
            for (int p = 0; p < n; p++) {
                buf[p] = ((px[p] >> shift) & 0xff) * (px[p] >>> 24) / 255f;
            }
            pass(buf, tmp, w, h, kernel, r, true);
            pass(tmp, buf, w, h, kernel, r, false);
            for (int p = 0; p < n; p++) {
                result[p] |= clamp(alpha[p] > 0 ? buf[p] * 255f / alpha[p] : 0) << shift;
            }
        }
        System.arraycopy(result, 0, out.pixels, 0, n);
    }

    private static void pass(float[] in, float[] out, int w, int h, float[] kernel, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float v = 0;
                for (int i = -r; i <= r; i++) {
                    int sx = horizontal ? Math.min(w - 1, Math.max(0, x + i)) : x;
                    int sy = horizontal ? y : Math.min(h - 1, Math.max(0, y + i));
                    v += in[sy * w + sx] * kernel[i + r];
                }
                out[y * w + x] = v;
            }
        }
    }

    private static int clamp(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
