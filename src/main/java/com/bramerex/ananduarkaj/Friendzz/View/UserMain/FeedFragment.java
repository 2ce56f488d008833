package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.e.b.b.h.l;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.k_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.q;
import com.google.firebase.firestore.a0;
import com.google.firebase.firestore.b0;
import com.google.firebase.firestore.c0;
import com.google.firebase.firestore.i_2;
import com.google.firebase.firestore.n;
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

/**
 * Post feed: pages posts three at a time, newest first. Guests can filter by community; non-guests
 * are filtered by their userid. Native ads are spliced into the same list.
 */
public class FeedFragment extends BaseFragment {

    /**
     * Filled as ads load; nextAdIndex points at the next unused one.
     */
    private List<k_2> nativeAds;
    private int nextAdIndex;
    private com.google.android.gms.ads.d_2 adLoader;
    private CommunityAdapter communityAdapter;
    private List<Community> communities;
    private HomeBinding binding;
    private i_2 lastDocument;
    private Boolean firstPage = true;
    private n firestore;
    private BlogFeedAdapter postAdapter;
    private List<BlogPost> posts;
    private q currentUser;
    /**
     * 1 is the starting value. The scroll listener treats 1 as no filter and loads more with id 0.
     */
    private int selectedCommunityId = 1;
    /**
     * Becomes false only when r() is non-null in setUpViews. Queries then match userid against
     * getCurrentUser().o0() and ignore the community.
     */
    private Boolean guest = true;

    public FeedFragment() {
        // Required empty public constructor
        nativeAds = new ArrayList<>();
        nextAdIndex = 0;
    }


    /**
     * Inserts one ad post at index and does nothing when no ads are loaded. Once nextAdIndex
     * passes the list end, the get throws and ad 0 is reused without advancing. With two ads, the
     * third call reuses ad 0.
     */
    private void insertNativeAd(int index) {
        if (nativeAds.size() <= 0) {
            return;
        }
        BlogPost currentItem = null;
        try {
            currentItem = new BlogPost();
            currentItem.setAdView(nativeAds.get(nextAdIndex));
            posts.add(index, currentItem);
            nextAdIndex++;
        } catch (Exception e) {
            try {
                currentItem = new BlogPost();
                currentItem.setAdView(nativeAds.get(0));
                posts.add(index, currentItem);
            } catch (Exception exception) {
            }

        }


    }

    /**
     * Loads the next three after lastDocument, and does nothing without a current user. Guests
     * filter by communityid unless id is 0. Non-guests replace that with the userid filter.
     */
    private void loadMorePosts(final int id) {
        if (currentUser != null) {

            a0 firstQuery;
            firstQuery = firestore.a(AppConstant.api5());
            if (id != 0) {

                firstQuery = firstQuery.B("communityid", id);

            }
            firstQuery = firstQuery.s("time", a0.b_2.DESCENDING).u(lastDocument).p(3L);
            if (!guest)
                firstQuery = firestore.a(AppConstant.api5()).B("userid", getApp().getCurrentUser().o0())
                        .s("time", a0.b_2.DESCENDING).u(lastDocument).p(3L);
            binding.swipeRefreshLayout.setRefreshing(true);
            firstQuery.h().d(new c.e.b.b.h.f_2<c0>() {
                @Override
                public void a(l<c0> task) {
                    if (task.s() && task.o() != null) {

                        try {
                            // An empty page throws here at index -1. The exception is swallowed,
                            // leaving lastDocument, posts and the refresh indicator as they were.
                            lastDocument = task.o().o().get(task.o().size() - 1);
                            String blogPostId = null;
                            // The old size, so the ad goes just before this page. With 3 posts,
                            // the ad lands at 3 and the new posts at 4 to 6.
                            int index = posts.size();
                            for (b0 doc : task.o()) {
                                blogPostId = doc.i();
                                BlogPost blogPost = new BlogPost();
                                blogPost.setDesc((String) doc.f("desc"));
                                if (doc.f("url") != null)
                                    blogPost.seturl((String) doc.f("url"));
                                if (doc.f("userimage") != null)
                                    blogPost.setUserimage((String) doc.f("userimage"));
                                if (doc.f("communityid") != null)
                                    blogPost.setCommunityid(Integer.parseInt(doc.f("communityid").toString()));
                                blogPost.settime(doc.m("time").n());
                                blogPost.setuserid((String) doc.f("userid"));
                                blogPost.setPostid(blogPostId);

                                posts.add(blogPost);
                                postAdapter.o();
                            }
                            insertNativeAd(index);
                            postAdapter.o();
                            binding.swipeRefreshLayout.setRefreshing(false);

                        } catch (Exception ignored) {

                        }


                    }
                }
            });
        }
    }

    /**
     * Skipped for subscribers or when l() is null. After each load or failure callback, once
     * adLoader.a() is false, one ad is inserted at 1, just after the first post.
     */
    private void loadNativeAds() {
        if (AppUtils.isSubscribed() || l() == null) {
            return;
        }
        com.google.android.gms.ads.d_2.a_2 builder = new com.google.android.gms.ads.d_2.a_2(l(), l().getString(R.string.admob_nativead));
        builder.e(new k_2.a_2() {

            @Override
            public void l(k_2 unifiedNativeAd) {
                // A native ad loaded successfully, check if the ad loader has finished loading
                // and if so, insert the ads into the list.
                nativeAds.add(unifiedNativeAd);
                if (!adLoader.a()) {
                    insertNativeAd(1);
                }
            }
        });
        builder.f(new com.google.android.gms.ads.c_2() {
            @Override
            public void E(int errorCode) {
                // A native ad failed to load, check if the ad loader has finished loading
                // and if so, insert the ads into the list.
                if (!adLoader.a()) {
                    insertNativeAd(1);
                }
            }
        });

        adLoader = builder.a();
        adLoader.b(new com.google.android.gms.ads.e_2.a_2().d());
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
     * First page or refresh. On the first call, lastDocument is set and posts are cleared. Later
     * calls keep lastDocument and insert each doc at 0, so a page A, B, C ends up C, B, A at the
     * top.
     */
    private void loadPosts(int id) {

        a0 firstQuery;
        firstQuery = firestore.a(AppConstant.api5());
        if (id != 0)
            firstQuery = firstQuery.B("communityid", id);
        firstQuery = firstQuery.s("time", a0.b_2.DESCENDING).p(3L);
        if (!guest)
            firstQuery = firestore.a(AppConstant.api5()).B("userid", getApp().getCurrentUser().o0())
                    .s("time", a0.b_2.DESCENDING).p(3L);
        binding.swipeRefreshLayout.setRefreshing(true);
        firstQuery.h().d(new c.e.b.b.h.f_2<c0>() {
            @Override
            public void a(l<c0> task) {
                if (task.s()) {
                    if (task.o() != null) {

                        try {
                            if (firstPage) {
                                lastDocument = task.o().o().get(task.o().size() - 1);
                                posts.clear();
                            }

                            String blogPostId = null;
                            for (b0 doc : task.o()) {
                                blogPostId = doc.i();
                                BlogPost blogPost = new BlogPost();
                                blogPost.setDesc((String) doc.f("desc"));
                                if (doc.f("url") != null)
                                    blogPost.seturl((String) doc.f("url"));
                                if (doc.f("userimage") != null)
                                    blogPost.setUserimage((String) doc.f("userimage"));
                                if (doc.f("communityid") != null)
                                    blogPost.setCommunityid(Integer.parseInt(doc.f("communityid").toString()));
                                blogPost.settime(doc.m("time").n());
                                blogPost.setuserid((String) doc.f("userid"));
                                blogPost.setPostid(blogPostId);

                                if (firstPage) posts.add(blogPost);
                                else posts.add(0, blogPost);
                                postAdapter.o();
                            }
                            // Ads are requested after every successful page, so each reload
                            // inserts more at position 1.
                            loadNativeAds();
                            postAdapter.o();
                            binding.swipeRefreshLayout.setRefreshing(false);
                            firstPage = false;
                            // An empty first page throws at index -1. Guests then return silently;
                            // non-guests fall through to noPostLayout. A null result also shows
                            // it.
                            return;

                        } catch (Exception e) {
                            if (guest)
                                return;
                        }

                    }
                    binding.noPostLayout.setVisibility(View.VISIBLE);
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void B0() {

        for (Object object : posts) {
            if (object instanceof AdView) {
                AdView adView = (AdView) object;
                adView.d();
            }
        }

        super.B0();
    }

    @Override
    public void l0() {

        for (Object object : posts) {
            if (object instanceof AdView) {
                AdView adView = (AdView) object;
                adView.a();
            }
        }
        super.l0();
    }

    @Override
    public void n0() {
        super.n0();
    }

    @Override
    public void w0() {

        for (Object object : posts) {
            if (object instanceof AdView) {
                AdView adView = (AdView) object;
                adView.c();
            }
        }
        super.w0();
    }

    @Override
    public void setUpViews() {
        posts = new ArrayList<BlogPost>();

        // A non-null r() hides the app bar and switches to non-guest queries filtered by userid.
        if (r() != null) {
            binding.appBar.setVisibility(View.GONE);
            guest = false;
        }

        firestore = getApp().getFirestore();
        postAdapter = new BlogFeedAdapter(posts, l().getApplicationContext());

        communities = new ArrayList<Community>();
        // Ids are strings parsed on tap and start at 2, so a tap never selects 1, the unfiltered
        // value.
        communities.add(new Community("Films", "https://img.icons8.com/cotton/64/000000/movie-beginning--v2.png", "2"));
        communities.add(new Community("Music", "https://img.icons8.com/bubbles/50/000000/music.png", "3"));
        communities.add(new Community("Photography", "https://img.icons8.com/nolan/64/000000/slr-camera.png", "4"));
        communities.add(new Community("LifeStyle", "https://img.icons8.com/officel/16/000000/yoga.png", "5"));

        communities.add(new Community("Pets", "https://img.icons8.com/color/48/000000/german-shepherd.png", "6"));
        communities.add(new Community("Travel", "https://img.icons8.com/officel/16/000000/passenger-with-baggage.png", "7"));

        communities.add(new Community("Meetup", "https://img.icons8.com/ios-filled/50/000000/meetup.png", "8"));
        communities.add(new Community("People", "https://img.icons8.com/dusk/64/000000/conference-call.png", "9"));
        communities.add(new Community("News", "https://img.icons8.com/dusk/64/000000/news.png", "10"));


        communityAdapter = new CommunityAdapter(l(), communities);

        LinearLayoutManager layoutManager = new LinearLayoutManager(l(), LinearLayoutManager.HORIZONTAL, false);

        binding.communityList.setLayoutManager(layoutManager);
        binding.communityList.setHasFixedSize(true);
        binding.communityList.setAdapter(communityAdapter);
        binding.communityList.setNestedScrollingEnabled(false);

        // When no Behavior is set, one is created and then read back, so the callback attaches to
        // the instance the params hold.
        CoordinatorLayout.f_2 params = (CoordinatorLayout.f_2) binding.appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.f();
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
            params.o(behavior);
            behavior = (AppBarLayout.Behavior) params.f();
        }
        behavior.o0(new AppBarLayout.Behavior.a_2() {
            @Override
            public boolean a(AppBarLayout appBarLayout) {
                return false;
            }
        });
        // Starts hidden; a click with selectedCommunityId 0 does nothing.
        binding.chatRoomLayout.setVisibility(View.GONE);
        binding.chatRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCommunityId != 0) {
                    Intent Chatintent = new Intent(l(), ChatRoom.class);
                    Chatintent.putExtra("id", String.valueOf(selectedCommunityId));
                    l().startActivity(Chatintent);
                }
            }
        });

        // Tapping clears posts and reloads that community. firstPage is already false by then, so
        // results are prepended and lastDocument is not reset.
        binding.communityList.j(new RecyclerItemClickListener(l().getApplicationContext(), binding.communityList, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                binding.chatRoomLayout.setVisibility(View.GONE);
                selectedCommunityId = Integer.parseInt(communities.get(position).getId());
                posts.clear();
                postAdapter.o();
                loadPosts(selectedCommunityId);
                binding.communityText.setText(String.format((l().getString(R.string.post1) + " %s " + l().getString(R.string.comm)), communities.get(position).getName()));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        currentUser = getApp().getCurrentUser();

        // Without a current user, no scroll listener is added and no posts load.
        if (currentUser != null) {
            binding.blogList.k(new RecyclerView.s() {
                @Override
                public void b(RecyclerView recyclerView, int dx, int dy) {
                    super.b(recyclerView, dx, dy);
                    // canScrollVertically(1) returns false at the bottom of the list.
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

        binding.blogList.setAdapter(postAdapter);


        binding.addPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newPostIntent = new Intent(l(), PostActivity.class);
                r1(newPostIntent);
            }
        });

        // Sequence keyed "home1" with two steps in order: community text, then the add button.
        k.a.a.a.f_2 sequence = new k.a.a.a.f_2(l(), "home1");
        k.a.a.a.k_2 config = new k.a.a.a.k_2();
        config.j(500L);
        sequence.e(config);
        sequence.b(binding.communityText, "New Stories From Friends All Over The World", l().getString(R.string.got_it));
        sequence.b(binding.addPostButton, "Click to Create New Post", l().getString(R.string.got_it));
        sequence.i();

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
