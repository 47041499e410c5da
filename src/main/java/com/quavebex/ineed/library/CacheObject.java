/*
 * Holds one value with the time it was stored, and get returns null once that value is older than
 * the expiration time, which defaults to two hours.
 */
package com.quavebex.ineed.library;

@SuppressWarnings("unused")
public class CacheObject<K> {

    private K mValue;
    /**
     * Only stored and reported; neither get nor hasExpired reads it.
     */
    private boolean mCacheEnabled = true;
    private long mExpirationTime = 2*60*60*1000;
    /**
     * Starts at construction, so the constructor counts as the first set; set restamps it.
     */
    private long mInsertedTime = System.currentTimeMillis();

    public CacheObject(K value) {
        this.mValue = value;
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

    public void set(K value) {
        this.mInsertedTime = System.currentTimeMillis();
        this.mValue = value;
    }

    public boolean hasExpired() {
        // Strictly greater, so a value exactly the expiration time old is still returned.
        return (System.currentTimeMillis() - mInsertedTime) > mExpirationTime;
    }

    public K get() {
        if (hasExpired()) {
            return null;
        } else {
            return mValue;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public K get(boolean ignoreExpiration) {
        return ignoreExpiration ? this.mValue : get();
    }

}
