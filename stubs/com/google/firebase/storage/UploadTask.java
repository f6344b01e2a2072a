// Stand-in for com.google.firebase.storage.UploadTask (firebase-storage is not served): copies the
// bytes to a file on a background thread, reports progress on the main thread, and completes a real
// Task (play-services-tasks), whose success and failure listeners run on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * It is not a Task and cannot be paused, resumed or cancelled, as Firebase upload tasks can.
 */
public class UploadTask {

    interface Source {
        InputStream open() throws IOException;
    }

    private static final Executor UPLOADS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "storage-upload");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final TaskCompletionSource<TaskSnapshot> completion = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TaskSnapshot deliveredProgress;

    private UploadTask() {
    }

    static UploadTask start(final File target, final Source source) {
        final UploadTask task = new UploadTask();
        UPLOADS.execute(new Runnable() {
            @Override
            public void run() {
                task.copy(target, source);
            }
        });
        return task;
    }

    private void copy(File target, Source source) {
        try {
            File folder = target.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            long transferred = 0;
            try (InputStream in = source.open(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    transferred += read;
                    progress(new TaskSnapshot(transferred));
                }
            }
            completion.setResult(new TaskSnapshot(transferred));
        } catch (IOException | RuntimeException e) {
            completion.setException(e);
        }
    }

    private void progress(final TaskSnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliveredProgress = snapshot;
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        completion.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        completion.getTask().addOnFailureListener(listener);
        return this;
    }

    /** A listener added after progress was reported is first told the last progress reported. */
    public UploadTask addOnProgressListener(final OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        final TaskSnapshot snapshot = deliveredProgress;
        if (snapshot != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(snapshot);
                }
            });
        }
        return this;
    }

    /**
     * It carries only the byte count, while Firebase's snapshot also gives the total size, the
     * metadata and the reference.
     */
    public class TaskSnapshot {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }
}
