/*
 * Builds an empty UTF-8 JSON response body and ignores its input. The shared INSTANCE can be
 * passed wherever an RxJava Function is expected.
 */
package app.diary.load;

import io.reactivex.functions.Function;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;

/** Turns any error into an empty JSON response body. */
public final class ErrorToJsonBodyMapper<T, R> implements Function {
    public static final ErrorToJsonBodyMapper INSTANCE = new ErrorToJsonBodyMapper<>();

    @Override
    public Object apply(Object obj) {
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        Charset charset = Charsets.UTF_8;
        // The parsed type already names a charset, so that charset is used. A type without one
        // would get the UTF-8 parameter appended and keep the UTF-8 default.
        if (contentType != null) {
            Charset contentCharset = contentType.charset(null);
            if (contentCharset == null) {
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            } else {
                charset = contentCharset;
            }
        }
        // Writing the empty string leaves the buffer at size 0, so the body declares a length of
        // zero.
        Buffer buffer = new Buffer();
        buffer.writeString("", 0, "".length(), charset);
        long size = buffer.size();
        return ResponseBody.create(contentType, size, buffer);
    }
}
