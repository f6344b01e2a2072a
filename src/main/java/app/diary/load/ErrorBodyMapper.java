/*
 * Builds an okhttp body of zero bytes: the media type is parsed, then its charset is either read
 * from it or appended to it. An empty okio Buffer written in that charset is wrapped together with
 * its size; one static instance is shared.
 */
package app.diary.load;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

// Maps any error to an empty JSON response body
public final class ErrorBodyMapper<T, R> implements io.reactivex.functions.Function {
    public static final ErrorBodyMapper INSTANCE;

    @Override
    public Object apply(final Object o) {
        MediaType mediaTypeOrNull = MediaType.parse("application/json; charset=utf-8");
        Charset charset = z.s.a.a;
        // MediaType.parse returns null for an unparsable string, in which case the body is created
        // with a null type and the default charset.
        if (mediaTypeOrNull != null) {
            final Charset mediaCharset = mediaTypeOrNull.charset(null);
            // A type naming no charset gets "; charset=utf-8" appended and keeps the default
            // charset. This string already names utf-8, so the else branch adopts it.
            if (mediaCharset == null) {
                mediaTypeOrNull = MediaType.parse(mediaTypeOrNull + "; charset=utf-8");
            }
            else {
                charset = mediaCharset;
            }
        }
        final okio.Buffer buffer = new okio.Buffer();
        buffer.writeString("", 0, 0, charset);
        // Nothing is written, so size is 0 and the body reads as empty.
        final long size = buffer.size();
        return ResponseBody.create(mediaTypeOrNull, size, buffer);
    }

    static {
        INSTANCE = new ErrorBodyMapper();
    }
}
