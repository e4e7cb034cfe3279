/*
 * Adapter base where subclasses only build rows. setData swaps the backing list and redraws, and
 * count, item and id all read through the one ItemList holder. An item's id is its position, so
 * ids follow the index and do not stay with an item when the data changes. ItemList casts without
 * checking, so a wrong target type only shows up as a ClassCastException where the item is used.
 */
package com.dorbero.exgs.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the inflater and the shown data; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    /**
     * Starts with an empty list, so getCount is 0 before the first setData.
     */
    protected ItemList list = new ItemList();

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list (kept, not copied, so a caller may refill it and call this again) and
     * redraws. Null shows nothing.
     */
    public void setData(List<? extends T> data) {
        // A null turns into a fresh empty list each time, so the holder never holds null and
        // size() never throws.
        list.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Shows nothing; the list given before is left as it is.
     */
    public void clear() {
        setData(null);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The shown data. get is generic, so a subclass written against the raw base can assign an
     * item to its own type without a cast.
     */
    public static class ItemList {
        private List<?> data = new ArrayList<Object>();

        @SuppressWarnings("unchecked")
        public <E> E get(int position) {
            return (E) data.get(position);
        }

        public int size() {
            return data.size();
        }

        @SuppressWarnings("unchecked")
        public <E> List<E> all() {
            return (List<E>) data;
        }
    }
}
