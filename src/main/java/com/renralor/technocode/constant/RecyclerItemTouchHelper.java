/*
 * Swipe callback for a RecyclerView whose rows are EmployeeLeaveAdapter.MyViewHolder: while a row
 * is selected, swiped or redrawn it moves only that holder's viewForeground, leaving the rest of
 * the row fixed beneath, and on a completed swipe it hands the holder, direction and adapter
 * position to the listener given at construction. Every hook casts the holder to that type, so
 * attaching it to another adapter throws ClassCastException.
 */
package com.renralor.technocode.constant;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RelativeLayout;

import com.renralor.technocode.adapter.guest.EmployeeLeaveAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

  /**
   * Must be non-null: onSwiped calls it without a check.
   */
  private RecyclerItemTouchHelperListener listener;

  /**
   * dragDirs and swipeDirs are ItemTouchHelper direction flags, for example 0 and
   * ItemTouchHelper.LEFT to allow only left swipes.
   */
  public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
    super(dragDirs, swipeDirs);
    this.listener = listener;
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    // Returns true without touching the adapter, so a drag, if dragDirs allows one, changes no
    // data.
    return true;
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // ItemTouchHelper calls this with a null holder when selection ends, hence the check before
    // the cast.
    if (viewHolder != null) {
      final RelativeLayout foregroundView = ((EmployeeLeaveAdapter.MyViewHolder) viewHolder).viewForeground;
      getDefaultUIUtil().onSelected(foregroundView);
    }
  }
  @Override
  public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder, float dX, float dY,
                              int actionState, boolean isCurrentlyActive) {
    // Drawing only the foreground view is what slides it away and exposes the rest of the row.
    final RelativeLayout foregroundView = ((EmployeeLeaveAdapter.MyViewHolder) viewHolder).viewForeground;
    getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY,
            actionState, isCurrentlyActive);
  }
  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    final RelativeLayout foregroundView = ((EmployeeLeaveAdapter.MyViewHolder) viewHolder).viewForeground;
    // Resets the foreground view's translation once the swipe or drag is over, so a recycled row
    // starts in place.
    getDefaultUIUtil().clearView(foregroundView);
  }
  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          float dX, float dY, int actionState, boolean isCurrentlyActive) {
    final RelativeLayout foregroundView = ((EmployeeLeaveAdapter.MyViewHolder) viewHolder).viewForeground;
    getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY,
            actionState, isCurrentlyActive);
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row's position is
      // pending an update, so the listener should check it before indexing.
      listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
  }

  @Override
  public int convertToAbsoluteDirection(int flags, int layoutDirection) {
    // Only delegates to the superclass, keeping the default relative-direction handling.
    return super.convertToAbsoluteDirection(flags, layoutDirection);
  }

/**
 * Nested in the callback; implementers receive the swiped holder, the direction flag and its
 * adapter position.
 */
public interface RecyclerItemTouchHelperListener{
    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);

}


  }
