// Stand-in for Cloud Firestore (com.google.firebase.firestore), which is not served here: collections
// of documents read from the JSON data file named by the system property "stickers.data".
package com.google.firebase.firestore;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
