/* Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage), which cannot be had here: an upload copies the file into the local folder named by the system property fenlanor.storage.dir (default <java.io.tmpdir>/fenlanor-storage), as <bucket>/<path>, where the server stand-in reads it. Only the members the app calls. */
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = path.isEmpty() ? pathString : path + "/" + pathString;
        return new StorageReference(storage, joined.replaceAll("/+", "/").replaceAll("^/", ""));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(storage, path, uri);
    }
}
