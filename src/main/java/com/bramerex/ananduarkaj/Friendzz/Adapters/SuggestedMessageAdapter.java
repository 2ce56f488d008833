/*
 * Lists suggested message strings and reports a tapped one through a Callback. Each row shows one
 * string in list_item_text_view, and a click hands that same string to listener.onValue.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

import java.util.List;

public class SuggestedMessageAdapter  extends RecyclerView.Adapter<SuggestedMessageAdapter.SuggestedViewHolder> {

    private Context context;

    /**
     * Held as given; its size is the row count.
     */
    private List<String> items;
    /**
     * Called on every tap of a row, so it must not be null.
     */
    private Callback listener;


    public SuggestedMessageAdapter(List<String> items, Callback listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    class SuggestedViewHolder extends RecyclerView.ViewHolder{
        TextView textView;

        public SuggestedViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.list_item_text_view);
        }
    }

    @Override
    public SuggestedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     View view = LayoutInflater.from(this.context).inflate(R.layout.item_suggested_message,
                parent, false);
        return new SuggestedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestedViewHolder holder, final int position) {
        holder.textView.setText(items.get(position));
       // The listener uses the position captured at bind time, so a click reads items at that
       // index when the click happens.
       holder.textView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               listener.onValue(items.get(position));
           }
       });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
