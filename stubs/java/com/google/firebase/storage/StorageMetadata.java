/* Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage), which cannot be had here: an upload copies the file into the local folder named by the system property fenlanor.storage.dir (default <java.io.tmpdir>/fenlanor-storage), as <bucket>/<path>, where the server stand-in reads it. Only the members the app calls. */
package com.google.firebase.storage;

public class StorageMetadata {
    private final String bucket;
    private final String path;

    StorageMetadata(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }
}
