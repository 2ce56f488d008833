/*
 * Shows a paged feed of posts, three per query and newest first, read from the Firestore
 * collection named by AppConstant.api5(), above a horizontal strip of nine hard-coded communities
 * that filter it. setUpViews builds the lists and adapters. With a signed-in user, it then calls
 * loadPosts for the first page and registers a scroll listener that calls loadMorePosts at the
 * bottom. The two loaders share posts, lastDocument, firstPage and loadingMore. loadPosts sets the
 * cursor and clears the list for a first page, and loadMorePosts runs only after that, continuing
 * from the cursor. Each successful first load also starts loadNativeAds, whose results
 * insertNativeAd splices into posts as ad rows.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.bramerex.ananduarkaj.Friendzz.Adapters.BlogFeedAdapter;
import com.bramerex.ananduarkaj.Friendzz.Adapters.CommunityAdapter;
import com.bramerex.ananduarkaj.Friendzz.Adapters.RecyclerItemClickListener;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Model.BlogPost;
import com.bramerex.ananduarkaj.Friendzz.Model.Community;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.AppUtils;
import com.bramerex.ananduarkaj.Friendzz.View.ChatRoom.ChatRoom;
import com.bramerex.ananduarkaj.Friendzz.View.Post.PostActivity;
import com.bramerex.ananduarkaj.Friendzz.base.BaseFragment;
import com.bramerex.ananduarkaj.Friendzz.binding.HomeBinding;

import java.util.ArrayList;
import java.util.List;

public class FeedFragment extends BaseFragment {

    /**
     * Native ads delivered by every loadNativeAds call accumulate here; onDestroy destroys each
     * one.
     */
    private List<UnifiedNativeAd> nativeAds;
    /**
     * Position in nativeAds of the next ad to place. Once it passes the end, insertNativeAd falls
     * back to reusing the first ad.
     */
    private int nextAdIndex;
    private com.google.android.gms.ads.AdLoader adLoader;
    private CommunityAdapter communityAdapter;
    private List<Community> communities;
    private HomeBinding binding;
    /**
     * Query cursor: the last document of the newest page, handed to startAfter by loadMorePosts.
     */
    private DocumentSnapshot lastDocument;
    /**
     * True until a first page loads, and set back to true on each community tap; while it is true,
     * loadMorePosts does nothing.
     */
    private Boolean firstPage = true;
    /**
     * Set before a next-page query and cleared in its callback. Without it, the repeated
     * onScrolled calls at the bottom of the list would start overlapping queries.
     */
    private boolean loadingMore;
    private FirebaseFirestore firestore;
    private BlogFeedAdapter postAdapter;
    private List<BlogPost> posts;
    private FirebaseUser currentUser;
    /**
     * Starts at 1, which is none of the listed community ids (2 to 10). While it stays 1,
     * scrolling loads more from all communities, matching the loadPosts(0) first page.
     */
    private int selectedCommunityId = 1;
    /**
     * Becomes false only when getArguments() is non-null in setUpViews. Queries then match userid against
     * getCurrentUser().getUid() and ignore the community.
     */
    private Boolean guest = true;

    /**
     * nativeAds is created here rather than in setUpViews, so loaded ads outlive a rebuilt view,
     * while setUpViews creates posts anew each time it runs.
     */
    public FeedFragment() {
        // Required empty public constructor
        nativeAds = new ArrayList<>();
        nextAdIndex = 0;
    }


    /**
     * Splices one ad row into posts at index and refreshes the adapter; with no ads it returns at
     * once. Example: with two ads, the first two calls use ads 0 and 1. On the third call get(2)
     * throws, the catch reuses ad 0, and nextAdIndex stays at 2. If posts.add itself throws, as
     * for an index past the list size, the fallback throws too and nothing is inserted, though
     * notifyDataSetChanged still runs.
     */
    private void insertNativeAd(int index) {
        if (nativeAds.size() <= 0) {
            return;
        }
        BlogPost adPost = null;
        try {
            adPost = new BlogPost();
            adPost.setAdView(nativeAds.get(nextAdIndex));
            posts.add(index, adPost);
            nextAdIndex++;
        } catch (Exception e) {
            try {
                adPost = new BlogPost();
                adPost.setAdView(nativeAds.get(0));
                posts.add(index, adPost);
            } catch (Exception exception) {
            }

        }
        postAdapter.notifyDataSetChanged();


    }

    /**
     * Loads the next three after lastDocument, and does nothing without a current user or before
     * the first page is in (lastDocument may still be another community's). Guests
     * filter by communityid unless communityId is 0. Non-guests replace that with the userid filter.
     */
    private void loadMorePosts(final int communityId) {
        if (currentUser != null && !loadingMore && !firstPage) {

            Query nextQuery;
            nextQuery = firestore.collection(AppConstant.api5());
            // 0 means no community filter; the scroll listener passes 0 while the default id 1 is
            // selected.
            if (communityId != 0) {

                nextQuery = nextQuery.whereEqualTo("communityid", communityId);

            }
            nextQuery = nextQuery.orderBy("time", Query.Direction.DESCENDING).startAfter(lastDocument).limit(3L);
            // For non-guests the whole query is rebuilt from the collection, so the community
            // filter above is dropped, not combined.
            if (!guest)
                nextQuery = firestore.collection(AppConstant.api5()).whereEqualTo("userid", getApp().getCurrentUser().getUid())
                        .orderBy("time", Query.Direction.DESCENDING).startAfter(lastDocument).limit(3L);
            binding.swipeRefreshLayout.setRefreshing(true);
            loadingMore = true;
            nextQuery.get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    loadingMore = false;
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (task.isSuccessful() && task.getResult() != null) {

                        try {
                            // An empty page throws here at index -1. The exception is swallowed,
                            // leaving lastDocument and posts as they were.
                            lastDocument = task.getResult().getDocuments().get(task.getResult().size() - 1);
                            String blogPostId = null;
                            // Taken before the new page is added, so insertNativeAd below puts an
                            // ad just ahead of this page. With 3 posts and 3 new ones, the ad
                            // lands at 3 and the new posts move to 4 to 6.
                            int index = posts.size();
                            for (QueryDocumentSnapshot doc : task.getResult()) {
                                blogPostId = doc.getId();
                                BlogPost blogPost = new BlogPost();
                                blogPost.setDesc((String) doc.get("desc"));
                                if (doc.get("url") != null)
                                    blogPost.seturl((String) doc.get("url"));
                                if (doc.get("userimage") != null)
                                    blogPost.setUserimage((String) doc.get("userimage"));
                                if (doc.get("communityid") != null)
                                    blogPost.setCommunityid(Integer.parseInt(doc.get("communityid").toString()));
                                // A document without time throws here. The catch below swallows
                                // it, keeping the posts already added from this page, with
                                // lastDocument already advanced and no ad inserted.
                                blogPost.settime(doc.getTimestamp("time").toDate());
                                blogPost.setuserid((String) doc.get("userid"));
                                blogPost.setPostid(blogPostId);

                                posts.add(blogPost);
                                postAdapter.notifyDataSetChanged();
                            }
                            insertNativeAd(index);
                            postAdapter.notifyDataSetChanged();
                            binding.swipeRefreshLayout.setRefreshing(false);

                        } catch (Exception ignored) {

                        }


                    }
                }
            });
        }
    }

    /**
     * Skipped for subscribers or when getActivity() is null. After each load or failure callback, once
     * adLoader.isLoading() is false, one ad is inserted at 1, just after the first post.
     */
    private void loadNativeAds() {
        if (AppUtils.isSubscribed() || getActivity() == null) {
            return;
        }
        // Each call builds a new AdLoader and replaces the field, so the callbacks below test the
        // loader built by the latest call.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getActivity(), getActivity().getString(R.string.admob_nativead));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A native ad loaded successfully, check if the ad loader has finished loading
                // and if so, insert the ads into the list.
                nativeAds.add(unifiedNativeAd);
                if (!adLoader.isLoading()) {
                    insertNativeAd(1);
                }
            }
        });
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A native ad failed to load, check if the ad loader has finished loading
                // and if so, insert the ads into the list.
                if (!adLoader.isLoading()) {
                    // A failure adds nothing. insertNativeAd then returns early unless earlier
                    // loads already stored ads, in which case another ad row is placed at 1.
                    insertNativeAd(1);
                }
            }
        });

        adLoader = builder.build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment FeedFragment.
     */
    static FeedFragment newInstance() {
        return new FeedFragment();
    }

    /**
     * First page or refresh. On the first call and after a community tap, lastDocument is set and
     * posts are cleared. Other calls keep lastDocument and insert each doc at 0, so a page A, B, C
     * ends up C, B, A at the top.
     */
    private void loadPosts(int communityId) {

        Query firstQuery;
        firstQuery = firestore.collection(AppConstant.api5());
        // Same filter rules as loadMorePosts: 0 means all communities, and for non-guests the
        // query is rebuilt on userid alone.
        if (communityId != 0)
            firstQuery = firstQuery.whereEqualTo("communityid", communityId);
        firstQuery = firstQuery.orderBy("time", Query.Direction.DESCENDING).limit(3L);
        if (!guest)
            firstQuery = firestore.collection(AppConstant.api5()).whereEqualTo("userid", getApp().getCurrentUser().getUid())
                    .orderBy("time", Query.Direction.DESCENDING).limit(3L);
        binding.swipeRefreshLayout.setRefreshing(true);
        firstQuery.get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                binding.swipeRefreshLayout.setRefreshing(false);
                if (task.isSuccessful()) {
                    if (task.getResult() != null) {

                        try {
                            if (firstPage) {
                                // An empty first page throws here at index -1, before posts is
                                // cleared.
                                lastDocument = task.getResult().getDocuments().get(task.getResult().size() - 1);
                                posts.clear();
                            }

                            String blogPostId = null;
                            for (QueryDocumentSnapshot doc : task.getResult()) {
                                blogPostId = doc.getId();
                                BlogPost blogPost = new BlogPost();
                                blogPost.setDesc((String) doc.get("desc"));
                                if (doc.get("url") != null)
                                    blogPost.seturl((String) doc.get("url"));
                                if (doc.get("userimage") != null)
                                    blogPost.setUserimage((String) doc.get("userimage"));
                                if (doc.get("communityid") != null)
                                    blogPost.setCommunityid(Integer.parseInt(doc.get("communityid").toString()));
                                blogPost.settime(doc.getTimestamp("time").toDate());
                                blogPost.setuserid((String) doc.get("userid"));
                                blogPost.setPostid(blogPostId);

                                if (firstPage) posts.add(blogPost);
                                else posts.add(0, blogPost);
                                postAdapter.notifyDataSetChanged();
                            }
                            // Runs after every successful load, so each community tap requests ads
                            // again.
                            loadNativeAds();
                            postAdapter.notifyDataSetChanged();
                            binding.swipeRefreshLayout.setRefreshing(false);
                            // Only from here on may loadMorePosts run, since lastDocument now
                            // belongs to this query.
                            firstPage = false;
                            return;

                        } catch (Exception e) {
                            // Guests end quietly on an exception. Non-guests fall through to the
                            // no-post layout; for example, an empty first page throws at get(-1)
                            // and the message appears.
                            if (guest)
                                return;
                        }

                    }
                    // Reached when the result is null, or when a non-guest load threw; a failed
                    // task shows nothing.
                    binding.noPostLayout.setVisibility(View.VISIBLE);
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onResume() {

        for (Object object : posts) {
            if (object instanceof AdView) {
                AdView adView = (AdView) object;
                adView.resume();
            }
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Each native ad gathered from every load is destroyed once the fragment goes away.
        for (UnifiedNativeAd ad : nativeAds) ad.destroy();

        for (Object object : posts) {
            if (object instanceof AdView) {
                AdView adView = (AdView) object;
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The rows leave the list, and their like listeners stop.
        binding.blogList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {

        for (Object object : posts) {
            if (object instanceof AdView) {
                AdView adView = (AdView) object;
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void setUpViews() {
        // The adapter below is built on this same list instance, so later clear and add calls show
        // up after notifyDataSetChanged.
        posts = new ArrayList<BlogPost>();

        // A non-null getArguments() hides the app bar and switches to non-guest queries filtered by userid.
        if (getArguments() != null) {
            binding.appBar.setVisibility(View.GONE);
            guest = false;
        }

        // Has to be set before the loadPosts call further down, which queries through it.
        firestore = getApp().getFirestore();
        postAdapter = new BlogFeedAdapter(posts, getActivity().getApplicationContext());

        communities = new ArrayList<Community>();
        // The third argument is the id string that a tap parses to an int; here the ids run 2 to
        // 10.
        communities.add(new Community("Films", "https://img.icons8.com/cotton/64/000000/movie-beginning--v2.png", "2"));
        communities.add(new Community("Music", "https://img.icons8.com/bubbles/50/000000/music.png", "3"));
        communities.add(new Community("Photography", "https://img.icons8.com/nolan/64/000000/slr-camera.png", "4"));
        communities.add(new Community("LifeStyle", "https://img.icons8.com/officel/16/000000/yoga.png", "5"));

        communities.add(new Community("Pets", "https://img.icons8.com/color/48/000000/german-shepherd.png", "6"));
        communities.add(new Community("Travel", "https://img.icons8.com/officel/16/000000/passenger-with-baggage.png", "7"));

        communities.add(new Community("Meetup", "https://img.icons8.com/ios-filled/50/000000/meetup.png", "8"));
        communities.add(new Community("People", "https://img.icons8.com/dusk/64/000000/conference-call.png", "9"));
        communities.add(new Community("News", "https://img.icons8.com/dusk/64/000000/news.png", "10"));


        communityAdapter = new CommunityAdapter(getActivity(), communities);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        binding.communityList.setLayoutManager(layoutManager);
        binding.communityList.setHasFixedSize(true);
        binding.communityList.setAdapter(communityAdapter);
        binding.communityList.setNestedScrollingEnabled(false);

        // The app bar needs a Behavior to take a DragCallback; if the layout set none, one is
        // created, attached and read back.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
            params.setBehavior(behavior);
            behavior = (AppBarLayout.Behavior) params.getBehavior();
        }
        // Returning false stops the user from dragging the app bar by touching it directly.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
        // Hidden at start and again on every community tap.
        binding.chatRoomLayout.setVisibility(View.GONE);
        binding.chatRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens that community's chat, passing the id as a string extra named id; for
                // example, LifeStyle gives 5.
                if (selectedCommunityId != 0) {
                    Intent chatRoomIntent = new Intent(getActivity(), ChatRoom.class);
                    chatRoomIntent.putExtra("id", String.valueOf(selectedCommunityId));
                    getActivity().startActivity(chatRoomIntent);
                }
            }
        });

        // Tapping clears posts and reloads that community as a first page, newest first, with
        // lastDocument reset.
        binding.communityList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(), binding.communityList, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                binding.chatRoomLayout.setVisibility(View.GONE);
                // Pets, for example, gives 6, which replaces the default 1, so later scrolling
                // filters on 6.
                selectedCommunityId = Integer.parseInt(communities.get(position).getId());
                // Setting this both makes loadPosts treat the reply as a new first page and blocks
                // loadMorePosts until that reply arrives.
                firstPage = true;
                posts.clear();
                postAdapter.notifyDataSetChanged();
                loadPosts(selectedCommunityId);
                binding.communityText.setText(String.format((getActivity().getString(R.string.post1) + " %s " + getActivity().getString(R.string.comm)), communities.get(position).getName()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        currentUser = getApp().getCurrentUser();

        // Without a signed-in user no posts load and no scroll paging is set up, so the list stays
        // empty.
        if (currentUser != null) {
            binding.blogList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // canScrollVertically(1) is false once the list cannot move further down, so
                    // each scroll event at the bottom tries a next page. loadingMore and firstPage
                    // keep that to one query at a time.
                    Boolean reachedBottom = !recyclerView.canScrollVertically(1);
                    if (reachedBottom) {
                        if (selectedCommunityId == 1) {
                            loadMorePosts(0);
                        } else {
                            loadMorePosts(selectedCommunityId);
                        }
                    }

                }
            });
            loadPosts(0);
        }

        // The first query's reply arrives through a listener after this method returns, so the
        // adapter is attached before any posts are added.
        binding.blogList.setAdapter(postAdapter);


        binding.addPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newPostIntent = new Intent(getActivity(), PostActivity.class);
                startActivity(newPostIntent);
            }
        });

        // Shows two tips in order, first on the community heading and then on the add-post button,
        // each after a 500 ms delay; home1 is the sequence id.
        uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence sequence = new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence(getActivity(), "home1");
        uk.co.deanwild.materialshowcaseview.ShowcaseConfig config = new uk.co.deanwild.materialshowcaseview.ShowcaseConfig();
        config.setDelay(500L);
        sequence.setConfig(config);
        sequence.addSequenceItem(binding.communityText, "New Stories From Friends All Over The World", getActivity().getString(R.string.got_it));
        sequence.addSequenceItem(binding.addPostButton, "Click to Create New Post", getActivity().getString(R.string.got_it));
        sequence.start();

    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeBinding.inflate(inflater);
        // Inflate the layout for this fragment
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
        binding.blogList.setLayoutManager(linearLayoutManager);
        binding.blogList.setHasFixedSize(true);
        return binding.getRoot();
    }
}
