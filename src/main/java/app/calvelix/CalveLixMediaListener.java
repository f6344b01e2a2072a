/*
 * Opens the full-screen preview for one news post's image when its media is tapped. Each instance
 * holds the adapter, which supplies the Context, and the entity whose acf image URL it sends; the
 * tapped position goes along as the media position.
 */
package app.calvelix;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import media.viewer.MediaItemClickListener;

import au.com.dortelio.entity.CalveLixEntity;
import au.com.dortelio.ui.preview.PreviewActivity;

public final class CalveLixMediaListener implements MediaItemClickListener {
    public final CalveLixAdapter adapter;
    public final CalveLixEntity entity;

    public CalveLixMediaListener(CalveLixAdapter adapter, CalveLixEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onMediaDoubleTap(Object item, View view, int position) {
    }

    @Override
    public void onRowAction(Object item, View view, int position) {
        Context context = adapter.getContext();
        String imageUrl = entity.getAcf().getImageUrl();
        Intent intent = new Intent(context, PreviewActivity.class);
        // The extras mark the media as remote rather than a local file, and position is the pager
        // index passed in by the caller.
        intent.putExtra("intent_preview_media", imageUrl);
        intent.putExtra("intent_preview_is_local", false);
        intent.putExtra("intent_preview_media_post", position);
        context.startActivity(intent);
    }
}
