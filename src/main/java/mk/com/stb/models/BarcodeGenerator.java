package mk.com.stb.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * Draws barcodes as bitmaps, black bars on white.
 */
public class BarcodeGenerator {

    /**
     * A Code 128 barcode, as printed on Visa Vero vouchers.
     */
    public static class Code128 {

        private String data;

        /**
         * The context is not needed to draw; callers pass their activity.
         */
        public Code128(Context context) {
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * The bars are stretched to the given size; null when the data cannot be encoded.
         */
        public Bitmap getBitmap(int width, int height) {
            BitMatrix matrix;
            try {
                matrix = new Code128Writer().encode(data, BarcodeFormat.CODE_128, width, height);
            } catch (WriterException | IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        }
    }
}
