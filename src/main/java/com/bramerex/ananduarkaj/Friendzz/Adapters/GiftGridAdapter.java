/*
 * Shows a grid of gifts, each with its price and image, and highlights one selected cell. The
 * selection is an index set from outside with setSelectedPosition. Each getView compares it with
 * the cell's position, so a change appears only when the cells are drawn again. getItem and
 * getItemId return fixed values, so callers work with positions into their own list.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bramerex.ananduarkaj.Friendzz.Model.Gift;
import com.bramerex.ananduarkaj.Friendzz.R;

import java.util.ArrayList;

public class GiftGridAdapter extends BaseAdapter {

    private ArrayList<Gift> gifts;
    /**
     * -1 means no gift is selected; any index outside the list range also highlights nothing.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private LayoutInflater inflater;

    public GiftGridAdapter(Context context, ArrayList<Gift> gifts) {
        this.gifts = gifts;

        inflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup parent) {

        // A new cell is inflated on every call, without reusing the recycled view, so each cell's
        // background is set fresh below.
        View grid = inflater.inflate(R.layout.item_grid, null);
        ImageView imageView = grid.findViewById(R.id.gallaryimage);
        TextView coins = grid.findViewById(R.id.coins);
        coins.setVisibility(View.VISIBLE);
        // The price label is made visible here because the shared item_grid layout is also used by
        // grids that show no price.
        coins.setText(gifts.get(i).getGiftmoney());
        Picasso.get().load(gifts.get(i).getGiftsrc()).into(imageView);
        // Only the cell whose index equals selectedPosition gets the chat_main background; every
        // other cell is cleared to transparent.
        if (i == selectedPosition) {
            grid.setBackgroundResource(R.drawable.chat_main);
        } else {
            grid.setBackgroundColor(Color.TRANSPARENT);
        }
        return grid;
    }
}
