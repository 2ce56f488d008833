/*
 * Supplies ViewPager pages built from a list of Slide objects. When the pager asks for a page, it
 * is inflated from slider_item and filled with the slide's image, title, description and
 * background color. The page is then added to the container and returned as its own key, and
 * destroyItem later removes that same view. A nonzero darkMode turns the title and description
 * text black.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Friendzz.Model.Slide;
import com.bramerex.ananduarkaj.Friendzz.R;

import java.util.List;

public class SlidePagerAdapter extends PagerAdapter {

    private Context context;
    private List<Slide> slides;
    /**
     * Any nonzero value switches the slide text to black; zero keeps the layout's own colors.
     */
    private int darkMode = 0;

    public SlidePagerAdapter(Context context, List<Slide> slides, int darkMode) {
        this.context = context;
        this.slides = slides;
        this.darkMode = darkMode;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public int getCount() {

        return slides.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View slideFrame;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below attaches the page.
        slideFrame = layoutInflater.inflate(R.layout.slider_item, null);


        RelativeLayout relativeLayout = slideFrame.findViewById(R.id.slide_layout);

        ImageView slideImage = slideFrame.findViewById(R.id.image_slide);
        TextView slideTitle = slideFrame.findViewById(R.id.slide_1_title);
        TextView slideDescription = slideFrame.findViewById(R.id.slide_1_desc);

        // Picasso loads the slide image off the main thread and resizes it to 500 by 500 pixels
        // before placing it in the view.
        RequestCreator requestCreator = Picasso.get().load(slides.get(position).getImage());
        requestCreator.resize(500, 500);
        requestCreator.into(slideImage);
        slideTitle.setText(slides.get(position).getTitle());

        relativeLayout.setBackgroundColor(slides.get(position).getColor());
        slideDescription.setText(slides.get(position).getdesc());
        container.addView(slideFrame);
        if(darkMode!=0){
            slideDescription.setTextColor(Color.BLACK);
            slideTitle.setTextColor(Color.BLACK);
        }


        return slideFrame;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        View view = (View) object;
        container.removeView(view);
    }
}
