package com.dalvavio.smenc.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This custom LinkedHashMap is an LRU fixed-size cache.
 *
 * @param <K> The type of keys in the cache map
 * @param <V> The type of values in the cache map
 */
public class CacheLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * default serial version id
     */
    private static final long serialVersionUID = -4079213299110600395L;

    /**
     * Constructor for a cache with access order and capacity.
     * initialCapacity is the maximum size + 1 to prevent the internal
     * HashMap from rehashing. Loadfactor is set to 1.2 to save some more
     * of the memory. Access order is true to keep last used items at the
     * head of the cache.
     */
    public CacheLinkedHashMap() {
        // Access order (true) moves an entry to the end of iteration order on each get or put, so
        // removeEldestEntry evicts the least recently used entry once size exceeds 10000. HashMap
        // rounds 10001 up to 16384 buckets, and with load factor 1.2 the resize threshold is about
        // 19660, so the table never grows.
        super(10001, 1.2f, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // return true if the current eldest entry must be removed
        return size() > 10000;
    }

}
