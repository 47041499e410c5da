/*
 * Base RecyclerView adapter backed by a caller-supplied list, where each mutating method changes
 * the list and then sends the matching item-level notification, so only the affected rows are
 * redrawn. Subclasses still create and bind the view holders.
 */
package com.quavebex.ineed.library;

import android.support.v7.widget.RecyclerView;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> mObjects;

    public ArrayAdapter(List<T> objects) {
        // Keeps the caller's list reference, so edits made to it outside these methods reach the
        // adapter without any notification.
        mObjects = objects;
    }

    public void addAll(Collection<T> data){
        mObjects.addAll(data);
        // Start is computed after adding: 3 items plus 2 new gives size 5, so rows 3 and 4 are
        // reported.
        notifyItemRangeInserted(getItemCount() - data.size(), data.size());
    }

    public void add(T item){
        mObjects.add(item);
        notifyItemInserted(getItemCount()-1);
    }

    public void clear() {
        int oldSize = getItemCount();
        mObjects.clear();
        notifyItemRangeRemoved(0,oldSize);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(index);
    }

    public void remove(T item) {
        // Looked up before removal because indexOf would return -1 afterwards; only the first
        // equal element is removed.
        int position = getPosition(item);
        if (mObjects.remove(item)) notifyItemRemoved(position);
    }

    public void sort(Comparator<? super T> comparator) {
        Collections.sort(mObjects, comparator);
        notifyItemRangeChanged(0, getItemCount());
    }

}
