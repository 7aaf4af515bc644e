/* Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage), which cannot be had here: an upload copies the file into the local folder named by the system property fenlanor.storage.dir (default <java.io.tmpdir>/fenlanor-storage), as <bucket>/<path>, where the server stand-in reads it. Only the members the app calls. */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** url is "gs://<bucket>". */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(url.replaceFirst("^gs://", "").replaceAll("/+$", ""));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    String getBucket() {
        return bucket;
    }

    File getBucketDir() {
        String root = System.getProperty("fenlanor.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "fenlanor-storage").getPath());
        return new File(root, bucket);
    }
}
