// Stand-in for Cloud Firestore (com.google.firebase.firestore), which is not served here: collections
// of documents read from the JSON data file named by the system property "stickers.data".
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The content service. Its documents come from a JSON file, read afresh on each query:
 * {"collection": {"documentId": {"field": value, ...}, ...}, ...}. Whole numbers arrive as Long,
 * other numbers as Double, objects as HashMap, arrays as ArrayList. The file is the system
 * property "stickers.data" (default stubs/data/stickers.json, relative to the working directory).
 * Documents added by the app are kept in memory beside the file's.
 */
public class FirebaseFirestore {
    private static final String DATA_PROPERTY = "stickers.data";
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, Map<String, Map<String, Object>>> added = new HashMap<>();
    private int nextId;

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The collection's documents by id: the data file's, then those added. */
    synchronized Map<String, Map<String, Object>> read(String collection) throws Exception {
        Map<String, Map<String, Object>> documents = new TreeMap<>();
        File file = new File(System.getProperty(DATA_PROPERTY, "stubs/data/stickers.json"));
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONObject docs = data.optJSONObject(collection);
        if (docs != null) {
            for (Iterator<String> ids = docs.keys(); ids.hasNext(); ) {
                String id = ids.next();
                documents.put(id, toMap(docs.getJSONObject(id)));
            }
        }
        Map<String, Map<String, Object>> own = added.get(collection);
        if (own != null) {
            documents.putAll(own);
        }
        return documents;
    }

    synchronized String add(String collection, Map<String, Object> data) {
        String id = "doc" + (++nextId);
        Map<String, Map<String, Object>> own = added.get(collection);
        if (own == null) {
            own = new TreeMap<>();
            added.put(collection, own);
        }
        own.put(id, new HashMap<>(data));
        return id;
    }

    private static HashMap<String, Object> toMap(JSONObject object) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        return value == JSONObject.NULL ? null : value;
    }
}
