/*
 * Contract for reporting a view type for a given list position.
 */
package com.selvezo.android.core.view;

public interface ItemTypeProvider {
    public int getItemType(int position);
}
