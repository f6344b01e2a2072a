/*
 * Writes a JPEG copy of an image, shrunk by default to fit 612 by 816 at quality 80, into an
 * images folder under the app cache directory. compress hands decoding and scaling to
 * BitmapLoader.decodeSampled, then writes the result to a file named by the caller.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageCompressor {
    public final Context context;

    public ImageCompressor(Context context) {
        this.context = context;
        this.maxWidth = (float) 612;
        this.maxHeight = (float) 816;
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 80;
        this.cacheDirectory = context.getCacheDir().getPath() + File.separator + "images";
    }

    /**
     * Public and mutable, so callers can change the bounds or quality before calling compress;
     * each call reads them afresh.
     */
    public float maxWidth;
    public float maxHeight;

    public final String cacheDirectory;

    public final Bitmap.CompressFormat format;
    public int quality;

    public final File compress(Object file, String compressedFileName) {
        try {
            // An existing file of the same name is overwritten.
            String destinationPath = this.cacheDirectory + File.separator + compressedFileName;
            FileOutputStream stream = null;
            try {
                // The images folder is created if missing. The stream is opened before decoding, so a
                // null decode returns an empty file.
                new File(this.cacheDirectory).mkdirs();
                stream = new FileOutputStream(destinationPath);
                Bitmap bitmap = BitmapLoader.decodeSampled(this.context, file, this.maxWidth, this.maxHeight);
                if (bitmap != null) {
                    bitmap.compress(this.format, this.quality, stream);
                }
            } catch (Throwable exception) {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
                throw exception;
            }
            stream.flush();
            stream.close();
            return new File(destinationPath);
        } catch (Throwable thrown) {
            // The original Throwable leaves compress unwrapped, checked or not, because
            // sneakyThrow throws it as is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
