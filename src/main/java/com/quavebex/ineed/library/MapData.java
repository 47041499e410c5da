/*
 * Process-wide store that files objects under long keys so they can be passed around by number and
 * later fetched, cast or removed. put derives the key from the object's hashCode, probing upward
 * past taken keys, and returns the key the caller must keep. The methods declared here guard map
 * access with one static lock.
 */
package com.quavebex.ineed.library;

import com.google.gson.internal.Primitives;

import java.util.HashMap;

public class MapData extends HashMap<Long, Object> {

    private final static String TAG = "MapData";

    private static final Object lock = new Object();

    private static MapData mData;

    private MapData() { }

    public static synchronized MapData getInstance(){
        if(mData == null){
            mData = new MapData();
        }
        return mData;
    }

    /**
     * Linear probe: if hashCode 42 is taken but 43 is free, 43 is returned.
     */
    private long findAvailablePosition(int startPosition) {
        // Initial best-case, position available
        if (!super.containsKey((long) startPosition)) {
            return startPosition;
        }

        long awaiting = startPosition + 1L;

        while (true) {
            if (!super.containsKey(awaiting)) {
                return awaiting;
            } else {
                // The modulo turns Long.MAX_VALUE into 0, so the probe wraps to 0 rather than
                // overflowing; returning to the start key ends the loop with an exception.
                awaiting = (awaiting + 1) % Long.MAX_VALUE;
                if (awaiting == startPosition) {
                    throw new IndexOutOfBoundsException("No available position");
                }
            }
        }
    }

    public long put(Object object) {
        synchronized (lock) {
            // Equal hash codes move on to the next key rather than replace, so storing the same
            // object twice gives two keys.
            long position = findAvailablePosition(object.hashCode());
            super.put(position, object);
            return position;
        }
    }

    public Object get(long position) {
        Object result;
        synchronized (lock) {
            result = super.get(position);
        }
        return result;
    }

    public Object getAndDelete(long position) {
        Object result;
        synchronized (lock) {
            result = super.remove(position);
        }
        return result;
    }

    public <T> T getAndDelete(long position, Class<T> klass) throws ClassCastException {
        Object result;
        synchronized (lock) {
            result = super.remove(position);
        }
        // wrap maps a primitive class such as int.class to its boxed type so the stored Integer
        // casts; a missing key casts null and returns null.
        return Primitives.wrap(klass).cast(result);
    }

    public <T> T get(long position, Class<T> klass) throws ClassCastException {
        Object result;
        synchronized (lock) {
            result = super.get(position);
        }
        return Primitives.wrap(klass).cast(result);
    }

    public void delete(long position) {
        synchronized (lock) {
            super.remove(position);
        }
        Log.i(TAG, "Removed " + position + " object. MapData size: " + super.size());
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

}
