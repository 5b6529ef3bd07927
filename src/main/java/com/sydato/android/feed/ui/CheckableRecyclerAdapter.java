/*
 * Base for multi-select RecyclerView adapters: subclasses keep the checked state behind the five
 * abstract methods, and toggleCheck builds on isChecked, check and uncheck. Callers learn whether
 * the action mode is showing through the protected listener field, which reads as not shown while
 * it is unset.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This adapter class will provide basic functionality for adapters of RecyclerView that implement
 * multi-select.
 */
public abstract class CheckableRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public static class VH extends RecyclerView.ViewHolder {
        public VH(View v) {
            super(v);
        }
    }

    protected ActionModeListener actionModeListener;

    public abstract void clearChecked();
    public abstract void check(int i);
    public abstract void uncheck(int i);
    public abstract int numChecked();
    public abstract boolean isChecked(int i);

    public void toggleCheck(int i) {
        if (isChecked(i)) {
            uncheck(i);
        } else {
            check(i);
        }
        // Redraws all rows rather than only row i.
        this.notifyDataSetChanged();
    }

    public boolean isActionModeShown() {
        return actionModeListener != null && actionModeListener.isActionModeShown();
    }

    public interface ActionModeListener {
        boolean isActionModeShown();
    };
}
