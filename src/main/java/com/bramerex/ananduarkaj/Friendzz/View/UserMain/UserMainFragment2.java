package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2;
import com.bramerex.ananduarkaj.Friendzz.Adapters.CommunityAdapter2;
import com.bramerex.ananduarkaj.Friendzz.Adapters.FriendsAdapter;
import com.bramerex.ananduarkaj.Friendzz.Adapters.RecyclerItemClickListener;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.View.Chat.Chat;
import com.bramerex.ananduarkaj.Friendzz.View.GiftShow.GiftShow;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.DeleteDialog;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.binding.UsersBinding;
import com.bramerex.ananduarkaj.Friendzz.base.BaseFragment;

import java.util.HashSet;
import java.util.List;

/**
 * Screen with the friends list, a horizontal gifts strip, and buttons to open the user list or
 * share the app.
 */
public class UserMainFragment2 extends BaseFragment {
    private MainViewModel viewModel;
    private FriendsAdapter friendsAdapter;
    private LinearLayoutManager horizontalLayoutManager;
    private LinearLayoutManager verticalLayoutManager;
    private HashSet<String> giftIds;
    private UsersBinding binding;

    private void openChat(Friend cur) {
        Intent i = new Intent(l(), Chat.class);
        i.putExtra("friend", cur);
        r1(i);
    }

    static UserMainFragment2 newInstance() {
        return new UserMainFragment2();
    }

    /**
     * Any exception while setting the indicator is ignored, so a state change arriving without a
     * usable binding has no effect.
     */
    private void showRefresh(Boolean isDownloading) {
        try {
            binding.swipeRefresh.setRefreshing(isDownloading);
        } catch (Exception e) {
        }
    }

    @Override
    public void a0(Bundle savedInstanceState) {
        super.a0(savedInstanceState);
        // The ViewModel is scoped to this fragment, so it outlives configuration changes of this
        // fragment only.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.getFriends().observe(P(), new Observer<List<Friend>>() {
            @Override
            public void onChanged(final List<Friend> u) {
                // An empty list, or no host, falls to the else branch: the list is hidden and the
                // empty view shown, even if friends exist.
                if (!u.isEmpty() && l() != null) {
                    binding.swipeRefresh.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    // A new adapter is built on every emission, and the click handlers below index
                    // into this emission's list u.
                    friendsAdapter = new FriendsAdapter(u, l(), l());
                    binding.friendsList.setLayoutManager(verticalLayoutManager);
                    binding.friendsList.setAdapter(friendsAdapter);
                    binding.friendsList.j(new RecyclerItemClickListener(l().getApplicationContext(), binding.friendsList, new RecyclerItemClickListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // Any exception while reading the position or opening the chat is
                            // ignored, so the tap then does nothing.
                            try {
                                Friend cur = u.get(position);
                                openChat(cur);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                            final Friend f = u.get(position);

                            // A long press passes the friend's user id to DeleteDialog.
                            final DeleteDialog dialog = new DeleteDialog(l(), f.getUserId());
                            dialog.show();
                        }
                    }));
                } else {
                    binding.swipeRefresh.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The refresh spinner follows the app-wide downloading flag, not the swipe gesture.
        AppConstant.getDownloadingState().observe(P(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                showRefresh(s);
            }
        });

        viewModel.getGifts().observe(P(), new Observer<List<Gift2>>() {
            @Override
            public void onChanged(final List<Gift2> gift2s) {
                // With an empty list the gifts header and list keep their previous visibility.
                if (!gift2s.isEmpty()) {
                    final LinearLayoutManager horizontalLayoutManager3 = new LinearLayoutManager(l(), LinearLayoutManager.HORIZONTAL, false);
                    binding.giftsList.setLayoutManager(horizontalLayoutManager3);
                    final CommunityAdapter2 communityAdapter = new CommunityAdapter2(l(), gift2s);
                    binding.giftsList.setAdapter(communityAdapter);
                    binding.giftsHeader.setVisibility(View.VISIBLE);
                    binding.giftsList.setVisibility(View.VISIBLE);
                    binding.giftsList.setNestedScrollingEnabled(false);
                    binding.giftsList.j(new RecyclerItemClickListener(l(), binding.giftsList, new RecyclerItemClickListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // getId is reported to the ViewModel, while GiftShow gets getGiftId
                            // and the sender id, which are different fields.
                            viewModel.onGiftClicked(gift2s.get(position).getId());
                            Intent intent = new Intent(l(), GiftShow.class);
                            intent.putExtra("id", gift2s.get(position).getGiftId());
                            intent.putExtra("user", gift2s.get(position).getFromUserId());
                            r1(intent);
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                }
                // Runs only once, with the ids of the first gift list received
                if (giftIds == null) {
                    giftIds = new HashSet<>();
                    // Duplicate ids are stored once. An empty first list still creates the set, so
                    // later lists never start the task.
                    for (Gift2 gift2 : gift2s) {
                        giftIds.add(gift2.getId());
                    }
                    // Sends the first-seen ids with action 22. All callback results are ignored.
                    new UserActionTask().execute(22, l(), new Callback() {
                        @Override
                        public void onComplete(boolean success) {

                        }

                        @Override
                        public void onResult(Object userIds) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, giftIds);
                }
            }
        });
    }

    @Override
    public void setUpViews() {
        // Both managers must exist before the friends observer first fires, since it assigns
        // verticalLayoutManager to friendsList.
        horizontalLayoutManager = new LinearLayoutManager(l(), LinearLayoutManager.HORIZONTAL, false);
        verticalLayoutManager = new LinearLayoutManager(l(), LinearLayoutManager.VERTICAL, false);
        // Fixed size lets the list skip relayout when its contents change. Up to 29 off-screen
        // rows are kept bound.
        binding.usersList.setHasFixedSize(true);
        binding.usersList.setItemViewCacheSize(29);
        binding.usersList.setLayoutManager(horizontalLayoutManager);


        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only stops the spinner at once and starts no reload.
                binding.swipeRefresh.setRefreshing(false);
            }
        });

        binding.openUsersButton.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             Log.d("here", "touched");
                                             // No host means no transaction is made.
                                             if (l() != null) {
                                                 FragmentTransaction ft = l().u().i();
                                                 ft.l(R.id.frame_layout, UserMainFragment.newInstance());
                                                 ft.f();
                                             }
                                         }
                                     }
        );

        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                Uri dynamicLinkUri = Uri.parse("https://invite.social.example/share");
                // The share link goes in the message text, and the store link goes in the subject.
                String shareMessage = "Make new friends using Friendzz app , Download It now and get free coins " + dynamicLinkUri;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Please install now this app from:" + "https://play.google.com/store/apps/details?id=com.example.socialapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                r1(Intent.createChooser(shareIntent, "Share via"));
                Snackbar
                        .make(view, "Please Support us", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).M();
            }

        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every other method reads binding, so this must run before them.
        binding = UsersBinding.inflate(inflater);
        return binding.getRoot();
    }
}
