/*
 * Builds a product tile in code: a FrameLayout that holds a vertical LinearLayout with a bold
 * title above a price. bindProduct stores the ProductRegistry and the ProductDetails and fills
 * both texts from the details. The getters return the same objects, so code that handles a tap can
 * find what this tile stands for. Before bindProduct runs, getDelegate and getDetails return null
 * and both texts are empty.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.bramerex.ananduarkaj.Purchase.product.ProductRegistry;

import java.util.List;

/**
 * One product of the shop (Purchase/BaseActivity's Tab1 and Tab2): shows the bound product's title
 * and price, and keeps the registry that buys it.
 */
public class SubscriptionButton extends FrameLayout {
    private final LinearLayout layout;
    private final TextView title;
    private final TextView price;
    private ProductRegistry delegate;
    private ProductDetails details;

    public SubscriptionButton(Context context) {
        // Passes null attributes to the two-argument constructor, so a tile built in code gets the
        // same children as one inflated from XML.
        this(context, null);
    }

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding is 12 dp converted to pixels; for example, at density 3.0 it is 36 px on each
        // side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        price = new TextView(context);
        price.setGravity(Gravity.CENTER);
        layout.addView(title);
        layout.addView(price);
        // The inner layout fills the frame, so its padding and centering apply across the whole
        // tile.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Can be called again to rebind the tile; the previous registry, details and texts are
     * replaced. details must not be null, because getTitle is called on it.
     */
    public void bindProduct(ProductRegistry delegate, ProductDetails details) {
        this.delegate = delegate;
        this.details = details;
        title.setText(details.getTitle());
        price.setText(formattedPrice(details));
    }

    /** A one-time product has one price; a subscription's is its first offer's first phase. */
    private static String formattedPrice(ProductDetails details) {
        // Play Billing sets one-time offer details only for in-app products, so a subscription
        // goes on to the offer list below.
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        // A subscription with no offers shows an empty price instead of failing.
        if (offers == null || offers.isEmpty()) {
            return "";
        }
        // Shows the first pricing phase of the first offer. For example, an offer that starts with
        // a trial phase and then a paid phase shows the trial phase's price, not the later one.
        return offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }

    public ProductRegistry getDelegate() {
        return delegate;
    }

    public ProductDetails getDetails() {
        return details;
    }

    public LinearLayout getLayout() {
        return layout;
    }
}
