package v.n.a;

import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the minified name of androidx.exifinterface.media.ExifInterface: e is
 * getAttributeInt, and n is the library's debug-logging flag.
 */
public class a extends ExifInterface {
    public static final boolean n = Log.isLoggable("ExifInterface", Log.DEBUG);

    public a(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    public int e(String tag, int defaultValue) {
        return getAttributeInt(tag, defaultValue);
    }
}
