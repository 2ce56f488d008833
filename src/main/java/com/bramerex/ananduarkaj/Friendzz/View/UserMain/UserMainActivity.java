/*
 * Hosts the signed-in main screen: a bottom navigation bar that swaps fragments into one frame, a
 * banner ad, a friend-count badge, and the in-app review and update prompts. onCreate shows
 * UserMainFragment2 first, wires the bar, hides Explore unless remote config allows it, and starts
 * the review and update checks. A successful review request is what triggers loadUserData. On the
 * first user list, that method raises a stored rating counter and may launch the review flow. The
 * friends observer is attached and removed by hand in onStart and onStop rather than bound to a
 * lifecycle owner.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.AppUtils;
import com.bramerex.ananduarkaj.Friendzz.Utils.UpdateScheduler;
import com.bramerex.ananduarkaj.Friendzz.View.AboutUs.Aboutus;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;
import com.bramerex.ananduarkaj.Friendzz.base.BaseFragment;
import com.bramerex.ananduarkaj.Friendzz.binding.UserMainBinding;

import java.util.List;

public class UserMainActivity extends BaseActivity2 {

    private UserMainBinding binding;
    /**
     * Keeps the rating logic in loadUserData to the first non-null user list only.
     */
    private boolean firstLoad = true;
    private MainViewModel viewModel;
    private Observer<List<Friend>> friendsObserver;
    /**
     * Filled by handleReviewInfo before it calls loadUserData, so the review flow launched there
     * has it.
     */
    private com.google.android.play.core.review.ReviewInfo reviewInfo;
    private com.google.android.play.core.review.ReviewManager reviewManager;

    /**
     * The update flow starts only when result.updateAvailability() is 2 and result.isUpdateTypeAllowed(1) is true, using request code
     * 55. A failed intent send is only printed, and the screen keeps running.
     */
    private void startUpdate(com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager, com.google.android.play.core.appupdate.AppUpdateInfo result) {

        if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, 55);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a successful review request leads to loadUserData. After a failure, this class leaves
     * the user data and the rating counter untouched.
     */
    private void handleReviewInfo(com.google.android.gms.tasks.Task<com.google.android.play.core.review.ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
            loadUserData();
        }
    }

    /**
     * Subscribers get adView.destroy() called and the view removed from content. Everyone else gets a
     * fresh request loaded into the banner.
     */
    private void refreshAds() {
        if (!AppUtils.isSubscribed()) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);
        } else {
            binding.adView.destroy();
            // Taken out of the layout after destroy, so the banner leaves the view tree for
            // subscribers.
            binding.main.removeView(binding.adView);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and sends the whole task to the back instead of returning to an
        // earlier screen.
        finish();
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UserMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Checks the second menu item, as the screen starts on UserMainFragment2, placed just
        // below.
        binding.navigation.getMenu().getItem(1).setChecked(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(binding.frameLayout.getId(), UserMainFragment2.newInstance());
        transaction.commit();

        refreshAds();
        try {
            // Any exception from building the scheduler is dropped so the screen still opens.
            new UpdateScheduler(this);
        } catch (Exception ignored) {
        }
        //Setting up the navigation Bar
        binding.navigation.setOnNavigationItemSelectedListener((new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                try {
                    BaseFragment fragment = null;
                    // An id with no case leaves fragment null, and replace then receives null. Any
                    // exception from that is swallowed, and returning true below still marks the
                    // item selected.
                    switch (item.getItemId()) {
                        case R.id.action_explore:
                            fragment = ExploreFragment.newInstance();
                            break;
                        case R.id.action_item:
                            fragment = FeedFragment.newInstance();
                            break;
                        case R.id.action_item1:
                            fragment = UserMainFragment.newInstance();
                            break;
                        case R.id.action_item2:
                            fragment = UserMainFragment2.newInstance();
                            break;
                        case R.id.action_item4:
                            fragment = ProfileSettingsFragment.newInstance();
                            break;
                        default:
                            break;
                    }

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, fragment);
                    transaction.commit();

                } catch (Exception ignored) {

                }
                return true;
            }
        }));

        // Only the exact value y keeps the Explore item; any other value removes it from the bar.
        if (!super.getApp().getRemoteConfig().getString("showdisc").equals("y"))
            binding.navigation.getMenu().removeItem(R.id.action_explore);
        //show the summed friend counts as a badge
        friendsObserver = new Observer<java.util.List<Friend>>() {
            @Override
            public void onChanged(java.util.List<Friend> friends) {
                // An empty list leaves the badge untouched. Counts are summed: friends with 2, 0
                // and 3 give a badge of 5. A sum of 0 calls setVisible(false) on the badge instead.
                if (!friends.isEmpty()) {
                    try {
                        int count = 0;
                        for (Friend friend : friends)
                            count = count + friend.getCount();
                        if (count != 0) {
                            binding.navigation.getOrCreateBadge(R.id.action_item2).setNumber(count);
                            binding.navigation.getOrCreateBadge(R.id.action_item2).setVisible(true);
                        } else
                            binding.navigation.getOrCreateBadge(R.id.action_item2).setVisible(false);
                    } catch (Exception ignored) {

                    }

                }
            }
        };
        // Scoped to this activity, so the same MainViewModel survives configuration changes such
        // as rotation.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Registered with observeForever and no lifecycle owner, so onStop removes it by hand
        // and onStart adds it again.
        viewModel.getFriends().observeForever(friendsObserver);

        requestReview();
        // Tied to this activity's lifecycle. Each false value reloads or removes the banner
        // through refreshAds; true does nothing.
        AppConstant.getClaimsRefreshLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean block) {
                if (!block) {
                    refreshAds();
                }
            }
        });


        //check for update
        com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);
        com.google.android.gms.tasks.Task<com.google.android.play.core.appupdate.AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // startUpdate runs only when the info request succeeds; a failure is ignored.
        appUpdateInfoTask.addOnSuccessListener(result -> startUpdate(appUpdateManager, result));
    }

    /**
     * Asks the view model for the session user's records and observes them. Each call adds another
     * observer, and the shared firstLoad flag keeps the rating logic to a single run.
     */
    public void loadUserData() {

        viewModel.loadUsers(super.getApp().getSession().getUser());
        viewModel.getUsers().observe(this, new Observer<List<UserRecord>>() {
            @Override
            public void onChanged(List<UserRecord> userRecords) {
                if (userRecords != null) {
                    if (firstLoad) {

                        // Nothing happens unless exactly one record comes back.
                        if (userRecords.size() == 1) {


                            // The stored rating is read before it is updated. Example: a stored 2
                            // is written back as 3, and the check just below still sees 2, so it
                            // launches the review flow. A stored -1 is neither raised nor
                            // reviewed, and a stored 0 becomes 1 with no flow.
                            if (userRecords.get(0).getAppRating() > -1) {
                                viewModel.updateAppRating(userRecords.get(0).getAppRating() + 1, userRecords.get(0).getUserId());
                            }
                            if (userRecords.get(0).getAppRating() == 2) {
                                reviewManager.launchReviewFlow(UserMainActivity.this, reviewInfo).addOnCompleteListener(task -> {
                                    // On a successful flow the view model marks the rating done;
                                    // the null check covers a callback that arrives late.
                                    if (task.isSuccessful() && viewModel != null)
                                        viewModel.markAppRatingDone(userRecords.get(0).getUserId());
                                });

                            }
                        }

                        // Cleared after the first non-null list, even when that list held more or
                        // fewer than one record.
                        firstLoad = false;
                    }

                }
            }
        });


    }

    public void requestReview() {
        try {
            // Any failure to create the manager or start the request is swallowed. reviewInfo then
            // stays null, and loadUserData is never reached from here.
            reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(this);
            reviewManager.requestReviewFlow().addOnCompleteListener(task -> handleReviewInfo(task));
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_updates:
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(UserMainActivity.this, Aboutus.class);
                startActivity(intent);
                return true;
            case R.id.action_logout:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the removal in onStop; adding the observer again is a no-op after onCreate.
        viewModel.getFriends().observeForever(friendsObserver);
    }

    @Override
    public void onStop() {
        // Pairs with the observeForever registration in onCreate.
        if (friendsObserver != null && viewModel != null)
            viewModel.getFriends().removeObserver(friendsObserver);
        super.onStop();
    }
}
