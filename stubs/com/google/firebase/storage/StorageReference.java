// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage is not served): a path
// in a bucket folder on local disk; put* copy the bytes to the file at that path (the metadata given
// is not kept: nothing reads it back).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class StorageReference {

    final FirebaseStorage storage;
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** pathString is relative; leading, trailing and repeated slashes are dropped. */
    public StorageReference child(String pathString) {
        // An empty pathString is accepted here, where Firebase throws IllegalArgumentException.
        String child = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public UploadTask putBytes(byte[] bytes) {
        return putBytes(bytes, null);
    }

    public UploadTask putBytes(final byte[] bytes, StorageMetadata metadata) {
        return UploadTask.start(file(), new UploadTask.Source() {
            @Override
            public InputStream open() {
                return new ByteArrayInputStream(bytes);
            }
        });
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    /** uri: a file: or content: URI, read through the app's ContentResolver. */
    public UploadTask putFile(final Uri uri, StorageMetadata metadata) {
        return UploadTask.start(file(), new UploadTask.Source() {
            @Override
            public InputStream open() throws java.io.IOException {
                InputStream stream = storage.app.getApplicationContext().getContentResolver().openInputStream(uri);
                if (stream == null) {
                    throw new java.io.FileNotFoundException(uri.toString());
                }
                return stream;
            }
        });
    }

    public UploadTask putStream(final InputStream stream) {
        return UploadTask.start(file(), new UploadTask.Source() {
            @Override
            public InputStream open() {
                return stream;
            }
        });
    }

    File file() {
        return new File(storage.bucketDir, path);
    }
}
