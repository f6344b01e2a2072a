// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage is not served): a bucket
// is a folder on local disk, under the folder named by the system property firebase.storage.dir, else
// under the app's files dir (firebase-storage/<bucket>).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    /** System property naming the folder that holds the buckets. */
    public static final String DIR_PROPERTY = "firebase.storage.dir";

    final FirebaseApp app;
    final File bucketDir;

    private FirebaseStorage(FirebaseApp app, File bucketDir) {
        this.app = app;
        this.bucketDir = bucketDir;
    }

    /** url: gs://bucket; the bucket's files go to a folder of that name. */
    public static FirebaseStorage getInstance(FirebaseApp app, String url) {
        if (app == null) {
            throw new IllegalArgumentException("Null is not a valid value for the FirebaseApp.");
        }
        if (!url.toLowerCase().startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        String bucket = url.substring("gs://".length());
        // A path after the bucket is dropped here, while Firebase Storage rejects such a URL with
        // IllegalArgumentException.
        int slash = bucket.indexOf('/');
        if (slash >= 0) {
            bucket = bucket.substring(0, slash);
        }
        String root = System.getProperty(DIR_PROPERTY);
        File rootDir = root != null
                ? new File(root)
                : new File(app.getApplicationContext().getFilesDir(), "firebase-storage");
        return new FirebaseStorage(app, new File(rootDir, bucket));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
