/*
 * Declares one abstract bind step that fills a view holder from an item, its id and its position.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemBinder<Modal, Viewholder extends RecyclerView.ViewHolder> {
    public abstract void bind(String id, Viewholder viewHolder,
                              int position, Modal item);

}
