/*
 * Base list adapter for OrmLite cursor-backed media lists. Every row view is inflated from the
 * subclass layout, and binding the mapped item is left to handleBindView. Both framework methods
 * are final, so subclasses supply only the layout and the binding.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OrmLiteCursorAdapter;

public abstract class BaseCursorBasedMediaBrowserAdapter<T> extends OrmLiteCursorAdapter<T, View> {

    public BaseCursorBasedMediaBrowserAdapter(Context context) {
        super(context);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the parent does not apply the layout_ attributes on
        // the row layout's root.
        return inflater.inflate(layoutResourceId(), null);
    }

    @Override
    public final void bindView(View view, Context context, T item) {
        handleBindView(view, context, item);
    }

    protected abstract void handleBindView(View view, Context context, T item);

    protected abstract int layoutResourceId();
}
