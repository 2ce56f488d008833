/*
 * Binds a feed that mixes user posts and native ads into a RecyclerView. The row kind for each
 * item depends on whether its BlogPost carries a UnifiedNativeAd. Post rows show text, time, a
 * community label and images, and hold two Firestore snapshot listeners on the post's Likes
 * subcollection. One listener counts the likes; the other watches the current user's own like
 * document to pick the button icon. Tapping the like button reads that same document and then
 * creates or deletes it, and the listeners redraw the row. The listeners are stored on the holder
 * and removed before each rebind and on detach.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Model.BlogPost;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat;
import com.bramerex.ananduarkaj.Friendzz.View.Post.PostDetailActivity;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.ViewHolder.PostViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlogFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<BlogPost> blogPosts;
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    /**
     * The constructor never sets this field. It is assigned only when a post holder is created,
     * and every post-row callback, date format and image load reads it from there.
     */
    private Context context;
    /**
     * Label lookup for community ids: index i holds the name for id i + 2. So id 2 gives "Films"
     * and id 10 gives "News"; id 0 is handled separately in onBindViewHolder.
     */
    private ArrayList<String> communityNames;




    public BlogFeedAdapter(List<BlogPost> blogPosts,Context context) {

        // The application object supplies the shared Firestore and FirebaseAuth instances. The
        // context passed in must belong to the App application class, or this cast throws
        // ClassCastException.
        App application = (App) context.getApplicationContext();

        this.firestore = application.getFirestore();
        this.auth = application.getAuth();
        this.blogPosts = blogPosts;
        communityNames = new ArrayList<>();

        communityNames.add("Films");
        communityNames.add("Music");
        communityNames.add("Photography");
        communityNames.add("LifeStyle");
        communityNames.add("Pets");
        communityNames.add("Travel");
        communityNames.add("Meetup");
        communityNames.add("People");
        communityNames.add("News");


    }


    @Override
    public int getItemViewType(int position) {
        // An item is an ad row exactly when getAdView() returns non-null; every other item binds
        // as a post.
        return blogPosts.get(position).getAdView() == null ? POST_VIEW_TYPE : AD_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mHolder;

        // Any view type other than POST_VIEW_TYPE inflates the ad layout; getItemViewType yields
        // only 0 or 1.
        if(viewType != POST_VIEW_TYPE) {

            View mItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_ad, parent, false);
            mHolder = new AdViewHolder(mItemView);

        } else {

            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_postitem, parent, false);
            mHolder = new PostViewHolder(item);
            // Captures the parent's context for post binding and its click and listener callbacks;
            // creating an ad row never sets it.
            context = parent.getContext();

        }

        return mHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception thrown while binding is caught below and leaves the row only partly
        // filled. This includes a null current user at getCurrentUser() and a community id beyond
        // the list.
        try {
            if(getItemViewType(position) != POST_VIEW_TYPE) {
                UnifiedNativeAd item = blogPosts.get(position).getAdView();
                UnifiedNativeAdView view = ((BlogFeedAdapter.AdViewHolder) holder).getAdView();
                fillAdView(item, view);
            } else {
                final PostViewHolder postHolder = (PostViewHolder) holder;
                final BlogPost post = blogPosts.get(position);
                // Post rows stay out of the recycle pool, so each post gets a fresh holder, and
                // the detach hook further down is where its listeners end.
                postHolder.setIsRecyclable(false);
                String postId = post.getPostid();
                String userId = auth.getCurrentUser().getUid();
                postHolder.setDescText(post.getDesc());
                // Id 0 maps to "LifeStyle", and ids from 2 up read communityNames at id - 2 (id 7
                // gives communityNames.get(5) = "Travel"). Id 1 and negative ids leave the label
                // as the layout set it, and ids above 10 throw inside the try.
                if (post.getCommunityid() == 0) {

                    postHolder.getBlogUserName().setText("LifeStyle");

                } else {
                    if (post.getCommunityid() - 2 >= 0) {

                        postHolder.getBlogUserName().setText(communityNames.get(post.getCommunityid() - 2));

                    }


                }
                String formattedDate = formatTime(post.gettime());
                postHolder.setTime(formattedDate);

                // Without an image URL, the image view is removed from the layout with GONE rather
                // than left as an empty space.
                if (post.geturl() != null) {
                    postHolder.setBlogImage(post.geturl(), context);
                } else {

                    postHolder.getBlogImageView().setVisibility(View.GONE);

                }
                // There is no else branch: with no user image, whatever the layout shows stays.
                if (post.getUserimage() != null)

                {
                    postHolder.setBlogUserImage(post.getUserimage(), context);
                }



                // The listeners of the post the row showed before stop first.
                postHolder.removeLikeListeners();
                // On each change, counts every document in the post's Likes subcollection. The
                // count is both drawn and written back into the BlogPost through setupdate, and a
                // null snapshot (the error case) shows zero.
                postHolder.likesListener = this.firestore.collection(AppConstant.api5() + "/" + postId + "/Likes").addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {

                        if (documentSnapshots != null) {
                            int count = documentSnapshots.size();

                            postHolder.updateLikesCount(BlogFeedAdapter.this.context, count);
                            post.setupdate(count);

                        } else {
                            postHolder.updateLikesCount(BlogFeedAdapter.this.context, 0);
                        }
                    }
                });

                // Watches only the current user's like document, and its existence picks the
                // accent or gray icon. The icon therefore follows the toggle below without any
                // local state.
                postHolder.likedListener = this.firestore.collection(AppConstant.api5() + "/" + postId + "/Likes").document(userId).addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                        if (documentSnapshot != null && documentSnapshot.exists()) {
                            // Already liked the post.
                            postHolder.getBlogLikeBtn().setImageDrawable(ContextCompat.getDrawable(BlogFeedAdapter.this.context, R.mipmap.action_like_accent));
                        } else {
                            // Not liked by the user yet
                            postHolder.getBlogLikeBtn().setImageDrawable(ContextCompat.getDrawable(BlogFeedAdapter.this.context, R.mipmap.action_like_gray));
                        }
                    }
                });
                // Toggles the like document of the current user.
                postHolder.getBlogLikeBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap reads the like document from Firestore instead of relying on
                        // which icon is showing.
                        BlogFeedAdapter.this.firestore.collection(AppConstant.api5() + "/" + postId + "/Likes").document(userId)
                                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                // A failed read (offline, say) leaves the like as it is.
                                if (!task.isSuccessful()) return;
                                // A missing document means not yet liked, so {"value": true} is
                                // written; an existing one means liked, so it is deleted. Either
                                // write triggers both snapshot listeners above.
                                if (!task.getResult().exists()) {
                                    Map<String, Object> likesMap = new HashMap<>();
                                    likesMap.put("value", true);
                                    BlogFeedAdapter.this.firestore.collection(AppConstant.api5() + "/" + postId + "/Likes").document(userId).set(likesMap);
                                } else {
                                    BlogFeedAdapter.this.firestore.collection(AppConstant.api5() + "/" + postId + "/Likes").document(userId).delete();
                                }
                            }
                        });
                    }
                });

                postHolder.getBlogUserImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping one's own avatar does nothing; another user's avatar opens
                        // ProfileActivity with their id under "userid".
                        if (!post.getuserid().equals(userId)) {
                            Intent communityProfile = new Intent(BlogFeedAdapter.this.context, ProfileActivity.class);
                            communityProfile.putExtra("userid", post.getuserid());
                            BlogFeedAdapter.this.context.startActivity(communityProfile);

                        }
                    }
                });

                postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BlogFeedAdapter.this.context != null) {
                            Intent postDetailsIntent = new Intent(BlogFeedAdapter.this.context, PostDetailActivity.class);

                            // The whole BlogPost goes into the intent as the "post" extra, so it
                            // must be a type putExtra accepts, such as Serializable or Parcelable.
                            postDetailsIntent.putExtra("post", post);
                            BlogFeedAdapter.this.context.startActivity(postDetailsIntent);
                        }
                    }
                });
                // The comment button opens the same detail screen as tapping the row itself.
                postHolder.getBlogCommentBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent postDetailsIntent = new Intent(BlogFeedAdapter.this.context, PostDetailActivity.class);

                        postDetailsIntent.putExtra("post", post);
                        BlogFeedAdapter.this.context.startActivity(postDetailsIntent);


                    }
                });


            }
        }catch (Exception ignored) {

        }


    }

    /**
     * A null time yields the literal "00:00"; otherwise TimeFormat builds a relative label using
     * the captured context.
     */
    private String formatTime(Date time) {
        if (time != null) {
            return TimeFormat.formatTimeAgo(time.getTime(), this.context,false);
        } else {
            return "00:00";
        }
    }

    @Override
    public int getItemCount() {
        // Ads and posts both live in blogPosts, so both are counted.
        return blogPosts.size();
    }

    /**
     * A post row is never recycled, so leaving the list ends it: its like listeners stop.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostViewHolder) ((PostViewHolder) holder).removeLikeListeners();
    }

    /**
     * Copies each asset of the loaded ad into the views registered by AdViewHolder. Headline, body
     * and call to action are always set. Icon, price, store, rating and advertiser are each hidden
     * with INVISIBLE when absent, which keeps their space so the layout does not shift.
     */
    private void fillAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is filled, so the ad is attached to a fully populated
        // view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Row kinds returned by getItemViewType: 0 selects blog_postitem, 1 selects layout_ad.
     */
    private static final int POST_VIEW_TYPE = 0;
    private static final int AD_VIEW_TYPE = 1;

    /**
     * Holds the UnifiedNativeAdView of one ad row. The constructor registers each asset view once,
     * so fillAdView only has to set content.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);

            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {

            return adView;

        }

    }


}
