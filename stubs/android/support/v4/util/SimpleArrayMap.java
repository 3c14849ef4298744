// Stand-in: the support-library map the time picker's font cache uses, which support-v4 r7, the
// served version, does not have.
package android.support.v4.util;

import java.util.HashMap;

public class SimpleArrayMap<K, V> {
    private final HashMap<K, V> map = new HashMap<>();

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }
}
