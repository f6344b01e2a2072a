/*
 * Decodes an image from a File or content Uri into a bitmap scaled to fit a given width and height
 * while keeping its aspect ratio. decodeSampled opens the source three times through openStream.
 * The first read takes only the bounds. The second decodes with a power-of-two sample size, and
 * the result is drawn, scaled, onto a bitmap of the target size. The third reads an orientation
 * value that sets a final rotation.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    public static Bitmap decodeSampled(Context context, Object source, float destWidth, float destHeight) throws IOException {
        // First pass only reads the image bounds.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = openStream(context, source);
        Bitmap scaledBitmap = null;
        // With inJustDecodeBounds set, decodeStream returns null and only fills options.outWidth
        // and outHeight, so no pixels are allocated yet.
        Bitmap bm = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgWidth = (float) actualWidth;
        float imgHeight = (float) actualHeight;
        float imgRatio = imgWidth / imgHeight;
        float actualRatio = destWidth / destHeight;

        int targetHeight;
        int targetWidth;
        // Only images larger than the box in either direction are shrunk; smaller ones keep their
        // own size.
        if (imgHeight > destHeight || imgWidth > destWidth) {
            // An image relatively narrower than the box is fitted to the box height, e.g.
            // 1000x4000 into 612x816 gives 204x816.
            if (imgRatio < actualRatio) {
                targetWidth = (int) (destHeight / imgHeight * imgWidth);
                targetHeight = (int) destHeight;
            } else {
                // A relatively wider image is fitted to the box width, e.g. 4000x3000 gives
                // 612x459; an equal ratio takes the box size exactly.
                if (imgRatio > actualRatio) {
                    targetHeight = (int) (destWidth / imgWidth * imgHeight);
                } else {
                    targetHeight = (int) destHeight;
                }
                targetWidth = (int) destWidth;
            }
        } else {
            targetHeight = actualHeight;
            targetWidth = actualWidth;
        }

        int inSampleSize;
        if (actualHeight > targetHeight || actualWidth > targetWidth) {
            int halfHeight = actualHeight / 2;
            int halfWidth = actualWidth / 2;

            // The sample size doubles while both halved dimensions divided by it still reach the
            // target, ending at a power of two of at least 2; 4000x3000 to 612x459 stops at 4.
            for (inSampleSize = 2; halfHeight / inSampleSize >= targetHeight && halfWidth / inSampleSize >= targetWidth; inSampleSize *= 2) {
            }
        } else {
            inSampleSize = 1;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            InputStream fullStream = openStream(context, source);
            try {
                bm = BitmapFactory.decodeStream(fullStream, null, options);
            } finally {
                fullStream.close();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        // After the second decode, outWidth and outHeight hold the sampled size, e.g. 1000x750, so
        // both ratios here are 0.612.
        float ratioX = (float) targetWidth / options.outWidth;
        float ratioY = (float) targetHeight / options.outHeight;
        float middleX = (float) targetWidth / 2.0F;
        float middleY = (float) targetHeight / 2.0F;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target's centre, with the bitmap drawn centred on that point,
        // stretches it to fill the target exactly.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bm, middleX - bm.getWidth() / 2, middleY - bm.getHeight() / 2, new Paint(2));
        bm.recycle();

        Bitmap rotateBm = scaledBitmap;
        try {
            // Static flag read; its value is not used.
            boolean exifFlag = v.n.a.a.n;
            InputStream exifStream = openStream(context, source);
            int orientation;
            try {
                v.n.a.a exif = new v.n.a.a(exifStream);
                orientation = exif.e("Orientation", 0);
            } finally {
                exifStream.close();
            }
            Matrix rotation = new Matrix();
            // The value read under "Orientation" picks the rotation: 6 gives 90, 3 gives 180, 8
            // gives 270 degrees, and any other value gives none.
            if (orientation == 6) {
                rotation.postRotate(90.0F);
            } else if (orientation == 3) {
                rotation.postRotate(180.0F);
            } else if (orientation == 8) {
                rotation.postRotate(270.0F);
            }

            rotateBm = Bitmap.createBitmap(rotateBm, 0, 0, rotateBm.getWidth(), rotateBm.getHeight(), rotation, true);
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return rotateBm;
    }

    /**
     * Gives a file stream for a File, a content resolver stream for a Uri, and null for anything
     * else; the caller closes it.
     */
    public static InputStream openStream(Context context, Object source) throws FileNotFoundException {
        if (source instanceof File) {
            return  new FileInputStream((File) source);
        } else {
            return (source instanceof Uri)
                    ? context.getContentResolver().openInputStream((Uri) source)
                    : null;
        }
    }
}
