/*
 * Key-value cache where each key carries the time it was last set, and reads treat entries older
 * than the expiration time as absent. Two maps hold the same keys: set and remove update both, and
 * clearExpired drops every stale key from each. Expiry is judged against the current expiration
 * time, so changing it also affects entries already stored.
 */
package com.quavebex.ineed.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class CacheMap<K, V> {

    /**
     * Read only by contains; get returns entries whatever this flag says.
     */
    private boolean mCacheEnabled = true;
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private long mExpirationTime = 2*60*60*1000;
    private HashMap<K, V> mData = null;
    private HashMap<K, Long> mExpirationMap = null;

    public CacheMap() {
        mExpirationMap = new HashMap<>();
        mData = new HashMap<>();
    }

    public boolean isEnabled() {
        return this.mCacheEnabled;
    }

    public void setEnabled(boolean cacheEnabled) {
        this.mCacheEnabled = cacheEnabled;
    }

    public long getExpirationTime() {
        return this.mExpirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.mExpirationTime = expirationTime;
    }

    public void set(K key, V value) {
        mExpirationMap.put(key, System.currentTimeMillis());
        mData.put(key, value);
    }

    /**
     * A key without a timestamp, never set or removed, counts as expired. An entry exactly
     * mExpirationTime old still counts as fresh.
     */
    private boolean hasExpired(K key) {
        return !mExpirationMap.containsKey(key) || (System.currentTimeMillis() - mExpirationMap.get(key)) > mExpirationTime;
    }

    public V get(K key) {
        if (hasExpired(key)) {
            return null;
        } else {
            return mData.get(key);
        }
    }

    public V get(K key, boolean ignoreExpiration) {
        // Passing true still returns a stale value until clearExpired or remove drops it.
        return ignoreExpiration ? mData.get(key) : get(key);
    }

    public void remove(K key) {
        mData.remove(key);
        mExpirationMap.remove(key);
    }

    /**
     * Keys are collected first and removed afterwards in clearExpired, because removing from the
     * map while iterating its entry set would throw ConcurrentModificationException.
     */
    private List<K> getExpiredKeys() {
        Set<Map.Entry<K, Long>> set = mExpirationMap.entrySet();
        List<K> list = new ArrayList<>();

        for (Map.Entry<K, Long> aSet : set) {
            if (hasExpired(aSet.getKey())) {
                list.add(aSet.getKey());
            }
        }

        return list;
    }

    @SuppressWarnings("WeakerAccess")
    public void clearExpired() {
        for (K key : getExpiredKeys()) {
            remove(key);
        }
    }

    public boolean contains(K key) {
        return mCacheEnabled && mExpirationMap.containsKey(key) && !hasExpired(key);
    }

}
