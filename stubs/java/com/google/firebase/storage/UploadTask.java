/* Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage), which cannot be had here: an upload copies the file into the local folder named by the system property fenlanor.storage.dir (default <java.io.tmpdir>/fenlanor-storage), as <bucket>/<path>, where the server stand-in reads it. Only the members the app calls. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies the file on a background thread; listeners are called on the main thread. */
public class UploadTask {
    public static class TaskSnapshot {
        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }

    private final Task<TaskSnapshot> task;

    UploadTask(FirebaseStorage storage, String path, Uri uri) {
        TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
        task = source.getTask();
        new Thread(() -> {
            try {
                File target = new File(storage.getBucketDir(), path);
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                // The URI's path is read as a local file, so only file URIs copy; Firebase also
                // uploads content URIs.
                Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                source.setResult(new TaskSnapshot(new StorageMetadata(storage.getBucket(), path)));
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
    }

    /**
     * Firebase's UploadTask is a Task itself; this one only forwards these two listener kinds to
     * an inner task.
     */
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }
}
