/*
 * Shows the signed-in user's friends as a vertical list and received gifts as a horizontal row,
 * and drives a pull-to-refresh spinner from a shared processing flag. createView inflates the
 * binding, setUpViews builds the layout managers and button handlers, and onActivityCreated
 * attaches LiveData observers that rebuild adapters and click listeners on each emission. The
 * observers read binding and verticalLayoutManager, so both must be set before the first list
 * arrives. Tapping a friend opens a chat, long-pressing one opens a delete dialog, and tapping a
 * gift marks it shown and opens its detail screen.
 */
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

public class UserMainFragment2 extends BaseFragment {
    private MainViewModel viewModel;
    private FriendsAdapter friendsAdapter;
    private LinearLayoutManager horizontalLayoutManager;
    private LinearLayoutManager verticalLayoutManager;
    /**
     * Stays null until the first gift list arrives, so it also records whether the one-time gift
     * task has been started.
     */
    private HashSet<String> giftIds;
    private UsersBinding binding;
    /**
     * The current listeners are kept so each emission can remove the old one before adding a new
     * one; otherwise listeners would pile up and one tap would fire once per emission.
     */
    private RecyclerItemClickListener friendClicks, giftClicks;

    /**
     * The whole Friend object goes into the intent under the key "friend", not just its id.
     */
    private void openChat(Friend friend) {
        Intent intent = new Intent(getActivity(), Chat.class);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    static UserMainFragment2 newInstance() {
        return new UserMainFragment2();
    }

    /**
     * Any exception is swallowed, for example when binding is null, or when a null Boolean is
     * unboxed for setRefreshing.
     */
    private void showRefresh(Boolean isDownloading) {
        try {
            binding.swipeRefresh.setRefreshing(isDownloading);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the model lives as long as the fragment and is not shared
        // with the activity.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.getFriends().observe(getViewLifecycleOwner(), new Observer<List<Friend>>() {
            @Override
            public void onChanged(final List<Friend> friends) {
                // An empty list, or a detached fragment, hides the list and shows listItem
                // instead.
                if (!friends.isEmpty() && getActivity() != null) {
                    binding.swipeRefresh.setVisibility(View.VISIBLE);
                    binding.listItem.setVisibility(View.GONE);
                    // A new adapter is built on every emission, and the click handlers below index
                    // into this emission's list friends.
                    friendsAdapter = new FriendsAdapter(friends, getActivity(), getActivity());
                    binding.FriendsList.setLayoutManager(verticalLayoutManager);
                    binding.FriendsList.setAdapter(friendsAdapter);
                    // On the first emission friendClicks is still null.
                    binding.FriendsList.removeOnItemTouchListener(friendClicks);
                    binding.FriendsList.addOnItemTouchListener(friendClicks = new RecyclerItemClickListener(getActivity().getApplicationContext(), binding.FriendsList, new RecyclerItemClickListener.ClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            try {
                                // An index outside this emission's list throws, and the catch
                                // ignores it, so the tap does nothing.
                                Friend friend = friends.get(position);
                                openChat(friend);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                            final Friend friend = friends.get(position);

                            // The dialog receives only the friend's id.
                            final DeleteDialog dialog = new DeleteDialog(getActivity(), friend.getId());
                            dialog.show();
                        }
                    }));
                } else {
                    binding.swipeRefresh.setVisibility(View.GONE);
                    binding.listItem.setVisibility(View.VISIBLE);
                }
            }
        });

        // A process-wide flag, so any code that sets it also shows or hides this screen's spinner.
        AppConstant.getProcessingLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDownloading) {
                showRefresh(isDownloading);
            }
        });

        viewModel.getGifts().observe(getViewLifecycleOwner(), new Observer<List<Gift2>>() {
            @Override
            public void onChanged(final List<Gift2> gift2s) {
                // An empty list skips this block and leaves the title and gift row as they were.
                if (!gift2s.isEmpty()) {
                    // A fresh manager is needed because horizontalLayoutManager already belongs to
                    // request, and a LayoutManager can be attached to only one RecyclerView.
                    final LinearLayoutManager giftLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    binding.gift.setLayoutManager(giftLayoutManager);
                    final CommunityAdapter2 giftAdapter = new CommunityAdapter2(getActivity(), gift2s);
                    binding.gift.setAdapter(giftAdapter);
                    binding.title.setVisibility(View.VISIBLE);
                    binding.gift.setVisibility(View.VISIBLE);
                    binding.gift.setNestedScrollingEnabled(false);
                    binding.gift.removeOnItemTouchListener(giftClicks);
                    binding.gift.addOnItemTouchListener(giftClicks = new RecyclerItemClickListener(getActivity(), binding.gift, new RecyclerItemClickListener.ClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Marks the gift by its record id, while GiftShow gets the gift's
                            // getGiftId under "id" and the sender under "user".
                            viewModel.markGiftShown(gift2s.get(position).getId());
                            Intent intent = new Intent(getActivity(), GiftShow.class);
                            intent.putExtra("id", gift2s.get(position).getGiftId());
                            intent.putExtra("user", gift2s.get(position).getFromUserId());
                            startActivity(intent);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    }));
                }
                // Runs only once, with the ids of the first gift list received
                if (giftIds == null) {
                    giftIds = new HashSet<>();
                    for (Gift2 gift2 : gift2s) {
                        giftIds.add(gift2.getId());
                    }
                    // All three callback methods are empty, so the task's result is ignored here.
                    new UserActionTask().execute(22, getActivity(), new Callback() {
                        @Override
                        public void onStateChanged(boolean success) {

                        }

                        @Override
                        public void onValue(Object value) {

                        }

                        @Override
                        public void onReceived() {

                        }
                    }, giftIds);
                }
            }
        });
    }

    @Override
    public void setUpViews() {
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The friends observer reuses this manager on every emission, so it must exist before the
        // first friends list arrives.
        verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // request gets a fixed size and a horizontal manager here, but no adapter in this class.
        binding.request.setHasFixedSize(true);
        binding.request.setItemViewCacheSize(29);
        binding.request.setLayoutManager(horizontalLayoutManager);


        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only stops the spinner and starts no reload; the processing flag shows it
                // again while work runs.
                binding.swipeRefresh.setRefreshing(false);
            }
        });

        binding.search.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             Log.d("here", "touched");
                                             if (getActivity() != null) {
                                                 FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                 // The transaction is not added to the back stack, so
                                                 // pressing back does not return to this fragment.
                                                 // commit() runs it later, not at once.
                                                 ft.replace(R.id.frame_layout, UserMainFragment.newInstance());
                                                 ft.commit();
                                             }
                                         }
                                     }
        );

        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                Uri dynamicLinkUri = Uri.parse("https://invite.social.example/share");
                // The message embeds the invite link; the subject line carries the store link.
                String shareMessage = "Make new friends using Friendzz app , Download It now and get free coins " + dynamicLinkUri;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Please install now this app from:" + "https://play.google.com/store/apps/details?id=com.example.socialapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                // Shown at once, while the share chooser is opening.
                Snackbar
                        .make(view, "Please Support us", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because every observer and handler reaches its views through it.
        binding = UsersBinding.inflate(inflater);
        return binding.getRoot();
    }
}
