/*
 * Signature box that wraps a SignaturePad with a hint text and a clear icon. initView, run by
 * every constructor, inflates the layout, registers this view as the pad's listener and makes the
 * clear icon wipe the pad. Pad events toggle the clear icon and are then passed on to the optional
 * signedListener. setSignature can load an existing signature image from a URL and push the bitmap
 * back into the pad.
 */
package au.com.dortelio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.gcacace.signaturepad.views.SignaturePad;

import app.session.UiHelper;
import app.core.ViewIds;

import java.util.HashMap;

public final class SignatureView extends RelativeLayout implements SignaturePad.OnSignedListener {

    /**
     * Delegates to the pad inside the inflated layout, so it is valid only after initView.
     */
    public final boolean isEmpty() {
        final SignaturePad signaturePad = (SignaturePad) this.getCachedView(ViewIds.signature_pad);
        return signaturePad.isEmpty();
    }
    /**
     * View-id cache used by getCachedView and created on the first lookup.
     */
    public HashMap viewCache;
    public SignaturePad.OnSignedListener signedListener;

    // Looks a child view up by id once and keeps it for later calls.
    public View getCachedView(int key) {
        View view;
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        HashMap cache = this.viewCache;
        // A null result is stored but reads back as null, so a missing id is searched again on
        // each call.
        if ((view = (View) cache.get(key)) == null) {
            view = this.findViewById(key);
            cache.put(key, view);
        }
        return view;
    }
    @Override
    public void onSigned() {
        final ImageView imageView = (ImageView) this.getCachedView(ViewIds.signature_imv_clear);
        // The clear icon shows once there is a signature and hides again in onClear.
        imageView.setVisibility(View.VISIBLE);

        if (signedListener != null) {
            SignaturePad.OnSignedListener signedListener = this.signedListener;
            signedListener.onSigned();
        }
    }

    public final void initView(final Context context) {
        // Inflation must run before the lookups below, which find the pad and the clear icon
        // inside the inflated layout.
        LayoutInflater.from(context).inflate(au.com.dortelio.eu.R.layout.layout_signature, this, true);
        ((SignaturePad) this.getCachedView(ViewIds.signature_pad)).setOnSignedListener(this);
        ((ImageView) this.getCachedView(ViewIds.signature_imv_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                ((SignaturePad) getCachedView(ViewIds.signature_pad)).clear();
            }
        });
    }

    public final SignaturePad getSignaturePad() {
        return (SignaturePad) this.getCachedView(ViewIds.signature_pad);
    }

    @Override
    public void onClear() {
        final ImageView imageView = (ImageView) this.getCachedView(ViewIds.signature_imv_clear);
        imageView.setVisibility(View.GONE);
        if (this.signedListener != null) {
            final SignaturePad.OnSignedListener signedListener = this.signedListener;
            signedListener.onClear();
        }
    }

    @Override
    public void onStartSigning() {
        final ImageView imageView = (ImageView) this.getCachedView(ViewIds.signature_imv_clear);
        // The icon is shown as soon as a stroke begins, not only when signing completes.
        imageView.setVisibility(View.VISIBLE);
        if (this.signedListener != null) {
            final SignaturePad.OnSignedListener signedListener = this.signedListener;
            signedListener.onStartSigning();
        }
    }

    /**
     * Takes a string resource id, while the String overload sets literal text.
     */
    public final void setHint(final int n) {
        ((TextView) this.getCachedView(ViewIds.signature_tv_hint)).setText(n);
    }

    public final void setHint(final String text) {
        final TextView textView = (TextView) this.getCachedView(ViewIds.signature_tv_hint);
        textView.setText(text);
    }

    @SuppressLint({"CheckResult"})
    public final void setSignature(final String signature) {
        // Null or empty input is ignored, leaving the pad as it is.
        if (signature != null && signature.length() != 0) {
            final UiHelper instance = UiHelper.INSTANCE;
            final Context context = this.getContext();
            instance.loadImage(context,
                    (ImageView) this.getCachedView(ViewIds.excursion_imv_sign),
                    instance.rewriteImageUrl(signature), null,
                    new RequestListener() {
                        @Override public boolean onLoadFailed(final GlideException e, final Object model,
                                final Target target, final boolean isFirstResource) {
                            // Returning false lets Glide continue with its default failure
                            // handling.
                            return false;
                        }

                        @Override public boolean onResourceReady(final Object resource, final Object model,
                                final Target target, final DataSource dataSource, final boolean isFirstResource) {
                            // The loaded resource is cast to Bitmap, so the request must decode to
                            // a bitmap. It is shown in excursion_imv_sign and also copied into the
                            // pad, and returning false lets Glide still set it on that view.
                            final Bitmap bitmap = (Bitmap) resource;
                            ((SignaturePad) getCachedView(ViewIds.signature_pad)).setSignatureBitmap(bitmap);
                            return false;
                        }
                    });
        }
    }

    /**
     * Only one outside listener is kept: a later call replaces it, and null stops forwarding.
     */
    public final void setSignedListener(final SignaturePad.OnSignedListener onSignedListener) {
        this.signedListener = onSignedListener;
    }

    public SignatureView(final Context context) {
        super(context);
        this.initView(context);
    }

    public SignatureView(final Context context, final AttributeSet set) {
        super(context, set);
        this.initView(context);
    }

    public SignatureView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.initView(context);
    }
}
