/*
 * One click listener class serves two targets in a ProgramAdapter row, chosen by mode: 0 for the
 * evaluation button and 1 for the row's click area. Both reach the adapter through the holder's
 * getOuter. Both report the item and its adapter position to the adapter's RowActionListener.
 */
package app.program.list;

import android.view.View;
import android.widget.CheckBox;

import au.com.dortelio.entity.ProgramEntity;

import app.recycler.RowActionListener;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramItemClickListener implements View.OnClickListener {
  public final int mode;
  /**
   * Stored as Object and cast to ProgramAdapter.ProgramViewHolder in each branch, so only such
   * holders may be passed.
   */
  public final Object holder;
  
  public ProgramItemClickListener(int mode, Object holder) {
    this.mode = mode;
    this.holder = holder;
  }
  
  @Override
  public final void onClick(View view) {
    switch(mode) {
      case 0: {
        // The holder's current adapter position indexes adapterItems and is passed on together
        // with the tapped button view.
        ProgramAdapter.ProgramViewHolder viewHolder = (ProgramAdapter.ProgramViewHolder) this.holder;
        RowActionListener action = viewHolder.getOuter().listener;
        Intrinsics.checkNotNull(action);
        
        Object item = viewHolder.getOuter().adapterItems.get(viewHolder.getAdapterPosition());
        Intrinsics.checkNotNullExpressionValue(view, "it");
        action.onRowAction(item, view, viewHolder.getAdapterPosition());
        return;
      }
      case 1: {
        ProgramAdapter.ProgramViewHolder holder = (ProgramAdapter.ProgramViewHolder) this.holder;
        ProgramAdapter adapter = holder.getOuter();
        // The toggle happens only on an enabled adapter and only for non-heading rows. For
        // example, tapping a completed experience unticks the box and reports the checkbox itself
        // as the view.
        if (adapter.enabled && !adapter.adapterItems.get(holder.getAdapterPosition()).isChecked()) {
          CheckBox checkBox = holder.checkBox;
          checkBox.setChecked(!checkBox.isChecked());
          RowActionListener action = holder.getOuter().listener;
          Intrinsics.checkNotNull(action);
          Object item = holder.getOuter().adapterItems.get(holder.getAdapterPosition());
          
          action.onRowAction(item, holder.checkBox, holder.getAdapterPosition());
        }
        return;
      }
      default:
        // For any mode other than 0 or 1, throw null raises NullPointerException.
        throw null;
    }
  }
}
