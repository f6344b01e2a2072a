package app.diary.load;

import a0.b0_2;
import a0.l0;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

// Maps any error to an empty JSON response body
public final class ErrorBodyMapper<T, R> implements x.a.p.e {
    public static final ErrorBodyMapper INSTANCE;

    @Override
    public Object d(final Object o) {
        final b0_2.a companion = b0_2.f_3;
        b0_2 mediaTypeOrNull = b0_2.a.b("application/json; charset=utf-8");
        Charset charset = z.s.a.a;
        if (mediaTypeOrNull != null) {
            final Pattern pattern = b0_2.d;
            final Charset mediaCharset = mediaTypeOrNull.a(null);
            // If the parsed type names no charset, utf-8 is appended and the charset from z.s.a.a
            // is kept.
            if (mediaCharset == null) {
                mediaTypeOrNull = b0_2.a.b(mediaTypeOrNull + "; charset=utf-8");
            }
            else {
                charset = mediaCharset;
            }
        }
        final b0.e buffer = new b0.e();
        // An empty string writes no bytes, so the size is read only after this write.
        buffer.o0("", 0, 0, charset);
        final long size = buffer.f;
        return new l0(buffer, mediaTypeOrNull, size);
    }

    static {
        INSTANCE = new ErrorBodyMapper();
    }
}
