/*
 * Process-wide key-value map reached through a lazily created singleton, with each read and write
 * synchronized on the backing HashMap.
 */
package app.realidentity.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedStore {

    public static SharedStore instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SharedStore getInstance() {
        if (instance == null) {
            instance = new SharedStore();
        }
        return instance;
    }

    public HashMap<String, Object> store = new HashMap<>();

    public void put(String key, Object value) {
        synchronized (store) {
            // Null keys or values are ignored, so put never stores a null value.
            if (key == null || value == null) {
                return;
            }
            store.put(key, value);
        }
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        synchronized (store) {
            // Returns the live entry view, not a copy, so removing through it changes the store.
            return store.entrySet();
        }
    }

    public Object get(String key) {
        synchronized (store) {
            if (store.containsKey(key)) {
                return store.get(key);
            }
            return null;
        }
    }

    public void remove(String key) {
        synchronized (store) {
            if (store.containsKey(key)) {
                store.remove(key);
            }
        }
    }

    public void clear() {
        synchronized (store) {
            store.clear();
        }
    }
}
