// Stand-in for Cloud Firestore (com.google.firebase.firestore), which is not served here: collections
// of documents read from the JSON data file named by the system property "stickers.data".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collection) {
        super(firestore, collection);
    }

    /** Adds a document with a new id; answered on the main looper. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        TaskCompletionSource<DocumentReference> source = new TaskCompletionSource<>();
        source.setResult(new DocumentReference(collection + "/" + firestore.add(collection, data)));
        return source.getTask();
    }
}
