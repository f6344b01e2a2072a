/*
 * Single callback receiving an object, a view and an int.
 */
package app.recycler;

import android.view.View;

public interface RowActionListener {
    public abstract void onRowAction(Object obj , View view , int i);
}
