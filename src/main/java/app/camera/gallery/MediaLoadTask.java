/*
 * Queries MediaStore's external files table for one page of up to 40 entries, newest modification
 * first, and turns the rows into MediaEntity objects. The constructor's flags decide which media
 * types the selection string admits, and offset picks the page. The caller's selected list is
 * matched by thumbnail URI to pre-set each entity's selected flag. Returns null when the cursor is
 * null or has no rows, otherwise a list.
 */
package app.camera.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class MediaLoadTask<V> implements Callable<V> {
    public final List selectedMedia;
    public final Context context;
    public final int offset;
    public final boolean includePdf;
    public final boolean includeAudio;
    public final boolean includeVideo;

    @Override
    public V call() {
        // Only _id, _data, date_added, media_type and _size are read below; the MediaStore
        // constants used for column lookup resolve to these names.
        String[] projection = {"_id", "_data", "date_added", "media_type", "mime_type", "title", "_size"};

        String selectionArgPdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        // Images are always admitted. With the video and pdf flags on, the string reads
        // "media_type=1 OR media_type=3 OR mime_type='application/pdf' AND mime_type IS NOT NULL",
        // where the PDF type comes from MimeTypeMap.
        String selectionMimeType = "media_type=1";
        if (includeVideo) {
            selectionMimeType += " OR media_type=3";
        }
        if (includeAudio) {
            selectionMimeType += " OR media_type=2";
        }
        if (includePdf) {
            selectionMimeType += " OR mime_type='" + selectionArgPdf + "'";
        }
        selectionMimeType += " AND mime_type IS NOT NULL";
        Uri queryUri = MediaStore.Files.getContentUri("external");

        Cursor cursor;
        // From API 29, paging and sorting go through ContentResolver query arguments. Older
        // releases append LIMIT offset,count to the sort order, so offset 40 gives "date_modified
        // DESC LIMIT 40,40", which returns rows 41 to 80.
        if (Build.VERSION.SDK_INT >= 29) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 40);
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selectionMimeType);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, null);
            cursor = context.getContentResolver().query(queryUri, projection, queryArgs, null);
        } else {
            String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC LIMIT " + offset + "," + 40;
            cursor = context.getContentResolver().query(queryUri, projection, selectionMimeType, null, sortOrder);
        }

        // Stays null unless the cursor has a first row, so an empty result reaches the caller as
        // null rather than as an empty list.
        List<MediaEntity> mediaEntities = null;

        if (cursor != null) {
            int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            int mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            if (cursor.moveToFirst()) {
                mediaEntities = new ArrayList<>();

                do {
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.setDate(cursor.getLong(dateIndex));
                    mediaEntity.setData(cursor.getString(dataIndex));
                    mediaEntity.setSize(cursor.getLong(sizeIndex));
                    mediaEntity.setFromGallery(true);
                    // MEDIA_TYPE_NONE and MEDIA_TYPE_DOCUMENT both become "pdf". Any other code
                    // hits continue, which in this do-while jumps to moveToNext and drops the row.
                    switch (cursor.getInt(mediaTypeIndex)) {
                        case FileColumns.MEDIA_TYPE_NONE:
                            mediaEntity.setMediaType("pdf");
                            break;

                        case FileColumns.MEDIA_TYPE_IMAGE:
                            mediaEntity.setMediaType("image");
                            break;

                        case FileColumns.MEDIA_TYPE_VIDEO:
                            mediaEntity.setMediaType("video");
                            break;

                        case FileColumns.MEDIA_TYPE_AUDIO:
                            mediaEntity.setMediaType("audio");
                            break;

                        case FileColumns.MEDIA_TYPE_DOCUMENT:
                            mediaEntity.setMediaType("pdf");
                            break;

                        default:
                            continue;
                    }

                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                    String query = contentUri.toString();
                    mediaEntity.setThumbnail(query);

                    String thumbnail = mediaEntity.getThumbnail();
                    if (thumbnail != null && thumbnail.length() != 0) {
                        // Mark the entry as selected when the caller already selected it
                        Iterator<MediaEntity> selectedIterator = selectedMedia.iterator();

                        int index = 0;

                        // Linear search over selectedMedia using a null-safe equals on thumbnails;
                        // only whether index ends at -1 matters. selectedMedia must be non-null
                        // once any row reaches here.
                        while (true) {
                            if (!selectedIterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Intrinsics.areEqual(selectedIterator.next().getThumbnail(), mediaEntity.getThumbnail())) {
                                break;
                            }
                            index++;
                        }

                        boolean isSelected = index >= 0;
                        mediaEntity.setSelected(isSelected);
                        mediaEntities.add(mediaEntity);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // Unchecked cast: callers receive a List<MediaEntity> or null whatever V is.
        return (V) mediaEntities;
    }

    /**
     * Only stores its arguments; the query runs in call(), on whatever thread invokes it.
     */
    public MediaLoadTask(boolean includeVideo, boolean includeAudio, boolean includePdf, int offset, Context context, List selectedMedia) {
        this.includeVideo = includeVideo;
        this.includeAudio = includeAudio;
        this.includePdf = includePdf;
        this.offset = offset;
        this.context = context;
        this.selectedMedia = selectedMedia;
    }
}
