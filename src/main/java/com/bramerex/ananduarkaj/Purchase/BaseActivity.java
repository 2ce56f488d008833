/*
 * Runs a purchase screen with two modes, chosen by the int extra "key": -1 (no extras) shows a
 * toolbar, eight feature slides and subscription products, and any other value hides the toolbar,
 * shows one coin-balance slide, loads a rewarded video ad and queries in-app products. In both
 * modes onCreate finds the views and creates a PurchaseManager with a BillingListener. When
 * billing setup finishes, onBillingSetup calls setBillingSource, which starts the product query.
 * queryProductDetails binds the first two results to the two purchase buttons. When purchases
 * load, the listener rebuilds the monthly and yearly flags from the owned product ids and then
 * calls onPurchaseFinished.
 */
package com.bramerex.ananduarkaj.Purchase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.Adapters.SlidePagerAdapter;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.Model.Slide;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Purchase.billing.ManagerProvider;
import com.bramerex.ananduarkaj.Purchase.billing.PurchaseManager;
import com.bramerex.ananduarkaj.Purchase.product.ProductRegistry;
import com.bramerex.ananduarkaj.Purchase.product.ProductRegistryHolder;

import customfonts.SubscriptionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends FragmentActivity implements ManagerProvider {
    /**
     * Set only by onPurchasesLoaded, which resets it to false and sets it to true when a
     * purchase's first product id is "gold_monthly1".
     */
    private boolean monthlyActive;
    /**
     * Same as monthlyActive, but for the "gold_yearly" product id.
     */
    private boolean yearlyActive;
    private View screenWait;
    private SubscriptionButton firstButton;
    private SubscriptionButton secondButton;
    private TextView errorText;
    private List<Slide> slides;
    private TabLayout tabIndicator;
    private ViewPager slidePager;
    private ProgressDialog loadingDialog;
    private ProgressDialog purchaseDialog;
    private PurchaseManager billingManager;
    /**
     * Stays null until setBillingSource runs, and startQuery depends on it through
     * showBillingError and createRegistryHolder. onBillingSetup sets it to this activity, so
     * getPurchaseManager then returns billingManager.
     */
    private ManagerProvider billingSource;
    private App app;
    private MainViewModel userViewModel;
    private TextView policyText;
    private RewardedVideoAd rewardedAd;
    /**
     * Set by the ad reward callback and checked in onStop, so the claims refresh is posted again
     * as the screen leaves the foreground.
     */
    private boolean rewardEarned;
    /**
     * -1 selects subscription mode and any other value selects coin mode. It stays -1 only when
     * the intent carries no extras.
     */
    int launchMode = -1;

    /**
     * Builds one query entry per product id, all with the same productType, and asks the billing
     * client for their details asynchronously. The listener then updates the UI from the response.
     */
    private void queryProductDetails(List<String> productIds, String productType, Runnable onSuccess, ProductRegistryHolder holder) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(productId);
            productBuilder.setProductType(productType);
            productList.add(productBuilder.build());
        }

        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        paramsBuilder.setProductList(productList);
        QueryProductDetailsParams params = paramsBuilder.build();

        billingManager.getBillingClient().queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                        // A non-OK response skips binding and onSuccess entirely and shows an
                        // error that depends on the manager's response code.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            showBillingError();
                            return;
                        }
                        Log.d("BaseActivity", "inside onProductDetailsResponse " + productDetails.size());
                        if (!productDetails.isEmpty()) {
                            "inapp".equals(productType);
                            // The blocking loading dialog opened in onCreate is dismissed only
                            // here, once at least one product comes back.
                            loadingDialog.dismiss();
                            if (!productDetails.isEmpty()) {
                                // Only indexes 0 and 1 are bound. For example, if three products
                                // come back, the third is never shown.
                                firstButton.bindProduct(holder.getRegistry(), productDetails.get(0));
                            }
                            if (productDetails.size() > 1) {
                                secondButton.bindProduct(holder.getRegistry(), productDetails.get(1));
                            }
                            showLoading(false);
                        } else {
                            showBillingError();
                        }

                        // This runs after a successful bind and also after the empty-result error,
                        // but not after a non-OK response.
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                });
    }

    /**
     * Fills slides with content that depends on the mode and hands them to setupSlider.
     * Subscription mode builds eight fixed slides right away. Coin mode waits for the user records
     * to load.
     */
    private void setupSlides() {
        if (launchMode == -1) {
            slides = new ArrayList<>();
            slides.add(
                    new Slide(
                            R.drawable.adsremove, getString(R.string.noads), getString(R.string.ads1de), Color.parseColor("#6200EE")));
            slides.add(
                    new Slide(R.drawable.post, getString(R.string.ads2), getString(R.string.ads2de), Color.parseColor("#dd5e89")));
            slides.add(
                    new Slide(
                            R.drawable.subscribe_last_seen, getString(R.string.ads3), getString(R.string.ads3de), Color.parseColor("#5C258D")));
            slides.add(
                    new Slide(
                            R.drawable.subscribe_request, getString(R.string.ads4), getString(R.string.ads4de), Color.parseColor("#f2747a")));
            slides.add(
                    new Slide(
                            R.drawable.translate, getString(R.string.ads5), getString(R.string.ads5de), Color.parseColor("#1cd8d2")));
            slides.add(
                    new Slide(R.drawable.emoji, getString(R.string.ads6), getString(R.string.ads6de), Color.parseColor("#0abfbc")));
            slides.add(
                    new Slide(
                            R.drawable.subscribe_snapshot, getString(R.string.ads7), getString(R.string.ads7de), Color.parseColor("#ff8008")));
            slides.add(
                    new Slide(R.drawable.post, getString(R.string.ads8), getString(R.string.ads8de), Color.parseColor("#f09819")));
            setupSlider(false);

        } else {
            // userViewModel is assigned only in the coin branch of onCreate, before setupSlides
            // runs, so it must stay assigned ahead of that call.
            userViewModel.loadUsers(app.getCurrentUser().getUid());
            userViewModel.getUsers().observe(this, userRecordList -> {
                // The slide is built only when exactly one record comes back. An empty list, a
                // longer list or null leaves the pager without slides.
                if (userRecordList != null && userRecordList.size() == 1) {
                    UserRecord record = userRecordList.get(0);
                    slides = new ArrayList<>();
                    // The slide text is the user's coin count with a string resource appended
                    // after it.
                    slides.add(new Slide(R.drawable.coinsbig, getString(R.string.buycoin), record.getCoins() + getString(R.string.cointext), Color.parseColor("#ffffff")));
                    setupSlider(true);
                }
            });
        }
    }

    /**
     * Swaps the wait view for the error text. An OK response code means billing works but the
     * query returned no products, so the "no SKUs" message is shown.
     */
    private void showBillingError() {
        screenWait.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        int responseCode = billingSource.getPurchaseManager().getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                errorText.setText(getText(R.string.error_no_skus));

                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errorText.setText(getText(R.string.error_billing_unavailable));
                break;
            default:
                errorText.setText(getText(R.string.error_billing_default));
                break;
        }

    }

    private void startQuery() {
        showLoading(true);

        querySkus();
    }

    /**
     * Chooses product ids and type by mode: subscription ids and SUBS when launchMode is -1,
     * otherwise in-app ids and INAPP. The ids come from a registry built for the current
     * billingSource.
     */
    private void querySkus() {
        final ProductRegistryHolder holder = createRegistryHolder(billingSource);
        List<String> skus = null;
        String skuType = "subs";
        Runnable onSkusQueryResult = null;
        if (launchMode == -1) {
            Log.d("BaseActivity", "here inside querysku");
            final ProductRegistry registry = holder.getRegistry();
            skuType = BillingClient.ProductType.SUBS;
            skus = registry.getProductIdsByType(BillingClient.ProductType.SUBS);
            onSkusQueryResult =
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
        } else {
            final ProductRegistry registry = holder.getRegistry();
            skuType = BillingClient.ProductType.INAPP;
            skus = registry.getProductIdsByType(BillingClient.ProductType.INAPP);
        }

        queryProductDetails(skus, skuType, onSkusQueryResult, holder);
    }

    /**
     * true hides both purchase buttons and shows the wait view, and false does the reverse. Any
     * exception thrown while changing visibility is caught and ignored.
     */
    private void showLoading(boolean loading) {
        try {
            firstButton.setVisibility(loading ? View.GONE : View.VISIBLE);
            secondButton.setVisibility(loading ? View.GONE : View.VISIBLE);
            screenWait.setVisibility(loading ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }

    }

    /**
     * Each button starts a purchase only once it holds both a delegate and product details. The
     * button that was clicked keeps the chat_main background and the other turns white, which
     * marks the last choice.
     */
    private void setupSubscriptionButtons() {
        firstButton.getLayout().setBackground(getResources().getDrawable(R.drawable.chat_main));
        secondButton.getLayout().setBackground(getResources().getDrawable(R.drawable.chat_main));
        firstButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (firstButton.getDelegate() != null && firstButton.getDetails() != null) {
                            firstButton.getDelegate().purchase(BaseActivity.this, firstButton.getDetails());
                            firstButton.getLayout().setBackground(getResources().getDrawable(R.drawable.chat_main));
                            secondButton.getLayout().setBackgroundColor(Color.WHITE);
                        }
                    }
                });
        secondButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (secondButton.getDelegate() != null && secondButton.getDetails() != null) {
                            secondButton.getDelegate().purchase(BaseActivity.this, secondButton.getDetails());
                            secondButton.getLayout().setBackground(getResources().getDrawable(R.drawable.chat_main));
                            firstButton.getLayout().setBackgroundColor(Color.WHITE);
                        }
                    }
                });
    }

    /**
     * dark selects a black page background for the adapter, used in coin mode, instead of
     * transparent. A new Timer moves to the next page 4 s after this call and then every 6 s.
     */
    private void setupSlider(boolean dark) {
        SlidePagerAdapter slidePagerAdapter = new SlidePagerAdapter(this, slides, dark ? Color.BLACK : Color.TRANSPARENT);
        slidePager.setAdapter(slidePagerAdapter);
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new SlideTimerTask(), 4000, 6000);
        tabIndicator.setupWithViewPager(slidePager, true);
    }

    /**
     * Protected so a subclass can return a different holder. It receives billingSource, which is
     * the activity itself once billing setup is done.
     */
    protected ProductRegistryHolder createRegistryHolder(ManagerProvider src) {
        return new ProductRegistryHolder(src);
    }

    private void verifyPurchases() {
        if (!isMonthlyActive()) {
            if (!isYearlyActive()) {
            }
        }
    }

    /**
     * Must be called on the main thread, or it throws. When param is non-null, it fills the
     * message's format argument. For example, a failed consume passes its response code here.
     */
    void showDialog(int messageResId, Object param) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("Dialog could be shown only from the main thread");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNeutralButton("OK", null);

        if (param == null) {
            builder.setMessage(messageResId);
        } else {
            builder.setMessage(getResources().getString(messageResId, param));
        }
        builder.create().show();
    }

    public boolean isMonthlyActive() {
        return monthlyActive;
    }

    public boolean isYearlyActive() {
        return yearlyActive;
    }

    /**
     * The query starts only when firstButton was found, which means the views from onCreate
     * already exist. A call made before setContentView just stores the source.
     */
    public void setBillingSource(ManagerProvider src) {
        billingSource = src;
        if (firstButton != null) {
            startQuery();
        }
    }

    public void onPostPurchase() {
    }

    /**
     * Shows the buttons again, checks the subscription flags and then calls onPostPurchase, an
     * empty hook that subclasses can override.
     */
    public void onPurchaseFinished() {
        showLoading(false);
        verifyPurchases();
        onPostPurchase();
    }

    @Override
    public PurchaseManager getPurchaseManager() {
        return billingManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acquire_fragment);

        Bundle bundle = getIntent().getExtras();
        app = (App) getApplicationContext();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without "key" still select coin
            // mode.
            launchMode = bundle.getInt("key");
        }
        if (launchMode == -1) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_up);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            toolbar.setTitle("" + getString(R.string.subsc));
            toolbar.setTitleTextColor(Color.WHITE);
            errorText = findViewById(R.id.error_textview);
            firstButton = findViewById(R.id.Tab1);
            secondButton = findViewById(R.id.Tab2);
            policyText = findViewById(R.id.policy);
            policyText.setVisibility(View.VISIBLE);
            tabIndicator = findViewById(R.id.indicator);
            screenWait = findViewById(R.id.screen_wait);
            slidePager = findViewById(R.id.slider_pager);
            loadingDialog = new ProgressDialog(this);
            // The dialog stays up and cannot be cancelled until queryProductDetails receives at
            // least one product.
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            setupSlides();
            setupSubscriptionButtons();

            billingManager = new PurchaseManager(this, new BillingListener());
            // billingSource is assigned only through setBillingSource, so on a normal create this
            // returns, and the query waits for onBillingSetup to call setBillingSource.
            if (billingSource == null) return;
        } else {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
            MobileAds.initialize(this, getString(R.string.app_id_Admob));
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(
                    new RewardedVideoAdListener() {
                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            rewardEarned = true;
                            // Tells observers of the claims LiveData to refresh. postValue is used
                            // because it can be called from any thread.
                            AppConstant.getClaimsRefreshLive().postValue(true);
                            Toast.makeText(
                                    BaseActivity.this,
                                    " You got rewarded 4 coins . Please Wait 2 seconds  ",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }

                        @Override
                        public void onRewardedVideoAdLoaded() {
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                        }
                    });
            // Tags the ad session with the current user's uid so rewards can be tied to that
            // account.
            rewardedAd.setUserId(app.getCurrentUser().getUid());
            rewardedAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
            Button button = findViewById(R.id.watchad);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows the ad only once loading has finished. Otherwise it asks the
                            // user to retry, and the same loadAd request keeps loading.
                            if (rewardedAd.isLoaded()) {
                                rewardedAd.show();
                            } else {
                                Toast.makeText(BaseActivity.this, " Try after 5 seconds", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            // Must be assigned before setupSlides below, because coin mode loads users through it.
            userViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
            errorText = findViewById(R.id.error_textview);
            firstButton = findViewById(R.id.Tab1);
            secondButton = findViewById(R.id.Tab2);
            tabIndicator = findViewById(R.id.indicator);
            screenWait = findViewById(R.id.screen_wait);
            slidePager = findViewById(R.id.slider_pager);
            loadingDialog = new ProgressDialog(this);
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            setupSlides();
            setupSubscriptionButtons();

            billingManager = new PurchaseManager(this, new BillingListener());
            // As in subscription mode, this returns unless a source was already set, and
            // startQuery then runs through onBillingSetup.
            if (billingSource == null) return;
        }
        startQuery();
    }


    @Override
    public void onDestroy() {
        if (billingManager != null) {
            // Closes the billing connection opened by PurchaseManager. It is skipped when the
            // manager was never created.
            billingManager.endConnection();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh the purchases when the billing manager reports an OK response code.
        if (billingManager != null && billingManager.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingManager.queryPurchases();
        }
    }

    /**
     * Receives PurchaseManager callbacks and forwards them into the activity's UI and state.
     */
    private class BillingListener implements PurchaseManager.PurchaseListener {
        @Override
        public void onConsumeResult(final String token, final int consumeResult) {
            // A failed consume shows its response code in a dialog, but onPurchaseFinished still
            // runs so the buttons reappear.
            if (consumeResult != BillingClient.BillingResponseCode.OK) {
                showDialog(R.string.alert_error_consuming, consumeResult);
            }
            onPurchaseFinished();
        }

        @Override
        public void onBillingSetup() {
            // Passing the activity starts the product query, because firstButton already exists by
            // then.
            setBillingSource(BaseActivity.this);
        }

        @Override
        public void onPurchasesLoading() {
            // A new dialog is created each time loading starts, and onPurchasesLoaded dismisses
            // whichever one was created last.
            purchaseDialog = new ProgressDialog(BaseActivity.this);
            purchaseDialog.show();
            purchaseDialog.setCancelable(false);
        }

        @Override
        public void onPurchasesLoaded(final List<Purchase> purchases) {
            if (purchaseDialog != null) {
                purchaseDialog.dismiss();
            }

            // Both flags are reset before the loop, so a subscription missing from the new list is
            // dropped. For example, a list holding only "gold_yearly" leaves monthlyActive false
            // and yearlyActive true.
            monthlyActive = false;
            yearlyActive = false;
            for (Purchase p : purchases) {
                // Only the first entry of each purchase's p.getProducts() list is matched; an empty list
                // would throw IndexOutOfBoundsException.
                switch (p.getProducts().get(0)) {
                    case "gold_monthly1":
                        monthlyActive = true;
                        break;
                    case "gold_yearly":
                        yearlyActive = true;
                }
            }
            onPurchaseFinished();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts the refresh a second time when a reward was earned during this visit, so observers
        // refresh after the user leaves the screen.
        if (rewardEarned) {
            AppConstant.getClaimsRefreshLive().postValue(true);
        }
    }

    /**
     * TimerTask runs on the timer's background thread, so the page change is posted to the UI
     * thread. The pager wraps to page 0 after the last slide. With eight slides, page 7 goes to 0.
     * With a single coin slide, it stays on 0.
     */
    class SlideTimerTask extends TimerTask {
        @Override
        public void run() {
            BaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (slidePager.getCurrentItem() < slides.size() - 1) {
                        slidePager.setCurrentItem(slidePager.getCurrentItem() + 1);
                    } else {
                        slidePager.setCurrentItem(0);
                    }
                }
            });
        }
    }
}
