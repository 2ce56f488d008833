/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. A GestureDetector
 * sees the events passed to onInterceptTouchEvent. A finished single tap is reported there through
 * onItemClick, and a long press is reported from the detector's onLongPress. Both find the child
 * under the touch point and pass along its adapter position.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private ClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ClickListener listener){
        this.listener = listener;

        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes gestureDetector.onTouchEvent return true for the tap's up
            // event, which is what triggers onItemClick in onInterceptTouchEvent.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });

    }



    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because of short-circuiting, the detector is fed only when a child lies under the touch
        // and a listener exists.
        if (child!= null&& listener!=null && gestureDetector.onTouchEvent(motionEvent)){
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }

        // Always returns false, so the RecyclerView keeps every touch and its scrolling and child
        // clicks still work.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public interface ClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
