// Stand-in for Cloud Firestore (com.google.firebase.firestore), which is not served here: collections
// of documents read from the JSON data file named by the system property "stickers.data".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A query over one collection: all its documents, ordered by id. */
public class Query {
    final FirebaseFirestore firestore;
    final String collection;

    Query(FirebaseFirestore firestore, String collection) {
        this.firestore = firestore;
        this.collection = collection;
    }

    /** Reads the documents now; the task's listeners are answered later on the main looper. */
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        try {
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : firestore.read(collection).entrySet()) {
                documents.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue()));
            }
            source.setResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
