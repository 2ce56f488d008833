/*
 * Shows a two-column grid of other users read from a Firestore collection, filtered by the
 * signed-in user's saved search preferences. It also offers a filter dialog, pages in more users
 * on scroll and can show an interstitial ad before a profile opens. MainViewModel's users LiveData
 * feeds applyFilter, which turns a single preference record into a query (country, gender, newest
 * online first) and hands it to setupUserList. That method fetches the first match, chooses
 * between the SearchViewModel cache and a fresh list, and rebuilds the adapter and listeners;
 * loadMoreUsers then appends pages of up to seven. The dialog saves choices through MainViewModel
 * rather than querying directly, and setUpViews must have set usersCollection before the first
 * record arrives.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.Adapters.EndlessScrollListener;
import com.bramerex.ananduarkaj.Friendzz.Adapters.RecyclerItemClickListener;
import com.bramerex.ananduarkaj.Friendzz.Adapters.UsersAdapter;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.SearchViewModel;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.base.BaseFragment;
import com.bramerex.ananduarkaj.Friendzz.binding.SearchBinding;
import com.bramerex.ananduarkaj.Friendzz.Utils.CountryCodes;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

import java.util.ArrayList;
import java.util.List;

public class UserMainFragment extends BaseFragment {

    static UserMainFragment newInstance() {
        return new UserMainFragment();
    }

    private CollectionReference usersCollection;
    /**
     * Holds the query built by applyFilter; loadMoreUsers narrows it in place for each page, and
     * the next applyFilter starts again from usersCollection.
     */
    private Query usersQuery;
    private String currentUserId;
    /**
     * The list the adapter displays. Every fetch, cache restore and page append mutates this same
     * instance and then notifies the adapter.
     */
    private List<UserModal> users = new ArrayList<>();
    private UsersAdapter userAdapter;
    private SearchViewModel userListViewModel;
    private String selectedCountry = null;
    /**
     * Copied from the saved preference record and used only to preset the dialog's age slider; the
     * query built in applyFilter does not use them.
     */
    private Integer minAge = 0, maxAge = 0;
    /**
     * The last single preference record received. The dialog prefills from it, swipe refresh
     * replays it, and applyFilter compares each new record against it to decide whether the cache
     * may be reused.
     */
    private UserRecord currentFilter;
    private MainViewModel mainViewModel;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Taken from SearchViewModel at start-up; setupUserList restores it only when it holds more
     * than 25 users and still begins with the same newest user.
     */
    private List<UserModal> cachedUsers = new ArrayList<>();
    /**
     * Gates swipe refresh; onLoadMore clears it and sets it again around its own work.
     */
    private boolean canLoadMore = true;
    private InterstitialAd interstitialAd;
    private SearchBinding binding;
    /**
     * Keep the listeners added by the last setupUserList so the next call can remove them first,
     * since every filter emission and refresh runs setupUserList again and would otherwise stack
     * duplicates.
     */
    private RecyclerItemClickListener userClicks;
    private EndlessScrollListener userScrolls;

    @Override
    public View createView(final LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        binding = SearchBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both providers are scoped to this fragment rather than its activity.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        userListViewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        // A non-null result list from an earlier run becomes the cache candidate that
        // setupUserList may restore.
        if (userListViewModel.getSearchResults() != null) {
            cachedUsers = userListViewModel.getSearchResults();
        }

        // Asks MainViewModel to load the signed-in user's preference records; they arrive through
        // getUsers below.
        mainViewModel.loadUsers(getApp().getCurrentUser().getUid());

        // Observing with the view lifecycle owner stops updates once the view is destroyed; each
        // emission rebuilds the query and the list.
        mainViewModel.getUsers().observe(getViewLifecycleOwner(), new Observer<List<UserRecord>>() {
            @Override
            public void onChanged(List<UserRecord> filterList) {
                applyFilter(filterList);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUpViews() {
        MobileAds.initialize(getActivity(), getActivity().getString(R.string.app_id_Admob));
        // Every query in applyFilter starts from this collection, so it must be set before the
        // first preference record is observed.
        usersCollection = getApp().getFirestore().collection(AppConstant.api2());

        // Kept so openProfile can ignore taps on the user's own card.
        currentUserId = getApp().getCurrentUser().getUid();

        // One ad is requested up front; a click shows it only once isLoaded() is true, and closing
        // it requests the next one.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstsial_Ad_search));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        binding.toolbar.title.setText(getActivity().getString(R.string.title2));
        binding.toolbar.searchFilter.setVisibility(View.VISIBLE);

        // The dialog is built anew on each tap and prefilled from currentFilter and the stored age
        // range.
        binding.toolbar.searchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.adrequest);
                dialog.setTitle(getActivity().getString(R.string.meet));

                final ArrayList<String> list = CountryCodes.getCountries();
                final Spinner countrySpinner = dialog.findViewById(R.id.countrys);
                final LinearLayout countryLayout = dialog.findViewById(R.id.country);
                final RadioGroup genderGroup = dialog.findViewById(R.id.radioGroup);
                final RadioButton male = dialog.findViewById(R.id.male);
                final RadioButton female = dialog.findViewById(R.id.female);
                final RadioButton both = dialog.findViewById(R.id.other);

                final CrystalRangeSeekbar ageRangeSeekbar = dialog.findViewById(R.id.agerangeselect);
                final TextView minTextView = dialog.findViewById(R.id.textMin1);
                final TextView maxTextView = dialog.findViewById(R.id.textMax1);

                // The slider starts at the saved range; apply() commits those start values to the
                // widget.
                ageRangeSeekbar.setMinStartValue(minAge.intValue());
                ageRangeSeekbar.setMaxStartValue(maxAge.intValue());
                ageRangeSeekbar.apply();

                // Keeps the two labels in step with the slider bounds while dragging.
                ageRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number minValue, Number maxValue) {
                        minTextView.setText(String.valueOf(minValue));
                        maxTextView.setText(String.valueOf(maxValue));
                    }
                });

                ArrayAdapter<String> adapter = new ArrayAdapter(getActivity().getApplicationContext(),
                        android.R.layout.simple_spinner_item, list);
                adapter.setDropDownViewResource(R.layout.custom_droplist);
                countrySpinner.setAdapter(adapter);

                // The country row is shown only when the remote config value is exactly "y".
                // Hiding it changes visibility only: the spinner keeps its selection and OK still
                // saves it.
                if (!getApp().getRemoteConfig().getString("showsearchlocation").equals("y")) {
                    countryLayout.setVisibility(View.GONE);
                }

                // Clearing first means a record with no gender leaves all three buttons unchecked.
                genderGroup.clearCheck();

                if (currentFilter != null) {
                    if (currentFilter.getSearchGender() != null) {
                        // Male and Female check their own button; any other non-null value, such
                        // as Other, checks the Both button.
                        if (currentFilter.getSearchGender().equals("Male")) {
                            male.setChecked(true);
                        } else if (currentFilter.getSearchGender().equals("Female")) {
                            female.setChecked(true);
                        } else {
                            both.setChecked(true);
                        }
                    }
                    if (currentFilter.getSearchPlace() != null) {
                        // The saved place is looked up by name in the same country list the
                        // spinner shows.
                        countrySpinner.setSelection(list.indexOf(currentFilter.getSearchPlace()));
                    }
                }

                dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no button checked the id is -1, findViewById finds no view, and the
                        // gender branch below is skipped.
                        int rid = genderGroup.getCheckedRadioButtonId();
                        RadioButton gender = genderGroup.findViewById(rid);
                        // Because the spinner keeps a selection, the country is saved on every OK
                        // press while the list is non-empty.
                        if (countrySpinner.getSelectedItem() != null) {
                            selectedCountry = countrySpinner.getSelectedItem().toString();
                            mainViewModel.setSearchPlace(selectedCountry, getApp().getCurrentUser().getUid());
                        }
                        if (gender != null) {
                            String genderText = null;
                            if (gender.isChecked()) {
                                genderText = (String) gender.getText();
                            }
                            if (genderText != null) {
                                // The label Both is stored as Other, the value applyFilter treats
                                // as no gender constraint. A label outside these three saves no
                                // gender but still reaches the age update.
                                switch (genderText) {
                                    case "Both":
                                        if (mainViewModel != null) {
                                            mainViewModel.setSearchGender("Other", getApp().getCurrentUser().getUid());
                                        } else {
                                            Toast.makeText(getActivity(), "Error while saving ",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                    case "Male":
                                        if (mainViewModel != null) {
                                            mainViewModel.setSearchGender("Male", getApp().getCurrentUser().getUid());
                                        } else {
                                            Toast.makeText(getActivity(), "Error while saving ",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                    case "Female":
                                        if (mainViewModel != null) {
                                            mainViewModel.setSearchGender("Female", getApp().getCurrentUser().getUid());
                                        } else {
                                            Toast.makeText(getActivity(), "Error while saving ",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                }
                                // The age range is saved and the dialog closed only in this
                                // branch, so pressing OK with no gender checked leaves the dialog
                                // open after saving the country.
                                mainViewModel.updateSearchAge(
                                        String.valueOf(ageRangeSeekbar.getSelectedMinValue()),
                                        String.valueOf(ageRangeSeekbar.getSelectedMaxValue()),
                                        getApp().getCurrentUser().getUid());
                                dialog.dismiss();
                            }
                        }
                    }
                });

                dialog.show();
            }
        });
        // A three-step tutorial over the filter button, the title and the fab, shown with a 500 ms
        // delay; the string ID names the sequence to the library.
        uk.co.deanwild.materialshowcaseview.ShowcaseConfig config = new uk.co.deanwild.materialshowcaseview.ShowcaseConfig();
        config.setDelay(500);

        uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence sequence = new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence(getActivity(), "searchac");
        sequence.setConfig(config);
        sequence.addSequenceItem(
                binding.toolbar.searchFilter,
                (getActivity().getString(R.string.tut4)),
                getActivity().getString(R.string.got_it)
        );
        sequence.addSequenceItem(
                binding.toolbar.title,
                (getActivity().getString(R.string.tut5)),
                getActivity().getString(R.string.got_it)
        );
        sequence.addSequenceItem(
                binding.fab,
                (getActivity().getString(R.string.tut6)),
                getActivity().getString(R.string.got_it)
        );
        sequence.start();
    }

    /**
     * Passes the whole UserModal as an extra. A tap on the signed-in user's own card does nothing.
     */
    private void openProfile(String userid, String myid, UserModal userModal) {

        if (!userid.equals(myid)) {
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra("user", userModal);
            startActivity(intent);
        }
    }

    /**
     * Acts only when the list holds exactly one record; a null, empty or longer list leaves the
     * query and grid untouched. oldFilter keeps the previous record for the change test at the
     * end.
     */
    private void applyFilter(List<UserRecord> filterList) {
        UserRecord oldFilter = currentFilter;

        if (filterList != null) {
            if (filterList.size() == 1) {

                currentFilter = filterList.get(0);

                minAge = currentFilter.getSearchMin();
                maxAge = currentFilter.getSearchMax();
                // Starts from the bare collection every time, discarding any narrowing that
                // loadMoreUsers added.
                usersQuery = usersCollection;

                // A place other than Global restricts country with whereIn over the place name,
                // plus its code when getCountryCode returns a non-empty one, so documents storing
                // either form match. For a place with no code the list holds only the name.
                if (currentFilter.getSearchPlace() != null) {
                    if (!currentFilter.getSearchPlace().equals("Global")) {
                        List<String> options = new ArrayList<>();
                        if (!CountryCodes.getCountryCode(currentFilter.getSearchPlace()).equals("")) {
                            options.add(CountryCodes.getCountryCode(currentFilter.getSearchPlace()));
                        }
                        options.add(currentFilter.getSearchPlace());
                        usersQuery = usersQuery.whereIn("country", options);
                    }
                }
                // Other means any gender, so no constraint is added; Male or Female must match the
                // Gender field exactly.
                if (currentFilter.getSearchGender() != null) {
                    if (!currentFilter.getSearchGender().equals("Other")) {
                        usersQuery = usersQuery.whereEqualTo("Gender", currentFilter.getSearchGender());
                    }
                }

                // Newest online first. loadMoreUsers pages by asking for online values below the
                // last loaded user's value, which depends on this order.
                usersQuery = usersQuery.orderBy("online", Query.Direction.DESCENDING);
                // filterChanged is the negation of isSearchEqual against the previous record; when
                // true it rules out reusing the cache.
                setupUserList(usersQuery, !currentFilter.isSearchEqual(oldFilter));
            }
        }
    }


    /**
     * Fetches only the first matching user to test the cache, then rebuilds the layout, adapter
     * and listeners. The fetch listener runs on the main thread after this method returns, so it
     * sees the fresh adapter and the cleared list set up below.
     */
    private void setupUserList(Query usersQuery, final boolean filterChanged) {

        binding.swipeRefresh.setRefreshing(true);

        // limit(1) reads just the newest match, which is enough to compare against the head of the
        // cache.
        usersQuery.limit(1).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                binding.swipeRefresh.setRefreshing(false);
                // On success the method returns without a toast even when nothing matched, leaving
                // the grid empty. A failed task, or an exception while mapping, falls through to
                // the toast.
                if (task.isSuccessful()) {
                    try {
                        if (task.getResult() != null) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                binding.swipeRefresh.setRefreshing(false);
                                UserModal userModal = document.toObject(UserModal.class);
                                userModal.setid(document.getId());
                                // Reuse the cached list when its newest user is unchanged
                                if (!cachedUsers.isEmpty() && cachedUsers.size() > 25 &&
                                        !filterChanged && cachedUsers.get(0).getid().equals(userModal.getid()) && cachedUsers.get(0).getonline().getTime() == userModal.getonline().getTime()) {
                                    // The cached users are copied into the list the adapter
                                    // holds.
                                    users.clear();
                                    // Example: with 30 cached users, an unchanged filter and a
                                    // first entry whose id and online time match the fetched user,
                                    // all 30 appear at once. With 25 cached, or any mismatch, the
                                    // else branch runs.
                                    users.addAll(cachedUsers);
                                    userAdapter.notifyDataSetChanged();
                                } else {
                                    // Otherwise the cache is reset and seeded with this single
                                    // user, and the grid shows one card until loadMoreUsers
                                    // appends more.
                                    userListViewModel.clearSearchCache();
                                    users.clear();
                                    users.add(userModal);
                                    userListViewModel.cacheUser(userModal);
                                    userAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        return;
                    } catch (Exception e) {
                    }
                }
                Toast.makeText(getActivity(), "Refresh Once", Toast.LENGTH_LONG).show();
            }
        });
        // Two columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.usersList.setItemAnimator(new DefaultItemAnimator());
        binding.usersList.setLayoutManager(layoutManager);

        // Cleared before the fetch completes, so the old results disappear while the spinner runs.
        users.clear();
        // Each call creates a new adapter over the same users list.
        userAdapter = new UsersAdapter(users, getActivity());
        binding.usersList.setAdapter(userAdapter);

        // Pull-to-refresh replays currentFilter through applyFilter, which runs this method again
        // and repeats the cache test.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (canLoadMore) {
                    if (currentFilter != null) {
                        List<UserRecord> filterList = new ArrayList<>();
                        filterList.add(currentFilter);
                        applyFilter(filterList);
                    }
                }
            }
        });
        // Removes the listener from the previous call; on the first call none has been added yet.
        binding.usersList.removeOnScrollListener(userScrolls);
        binding.usersList.addOnScrollListener(userScrolls = new EndlessScrollListener(layoutManager) {
            @Override
            public void setLoading(boolean loading) {
                if (loading) {
                    binding.swipeRefresh.setRefreshing(true);
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stop animation (This will be after 3 seconds)
                                binding.swipeRefresh.setRefreshing(false);
                            }
                        }, 3000);
                    } catch (Exception e) {

                    }
                } else {
                    binding.swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                canLoadMore = false;
                // Paging stops at 60 items. Example: with 56 loaded, one more page brings the
                // count to at most 63, and every later scroll only shows the toast.
                if (totalItemsCount < 60) {
                    // The current size is passed so the next page starts after the last user
                    // shown.
                    loadMoreUsers(users.size());
                } else {
                    Toast.makeText(getActivity(), "Subscribe To See More Users :) ",
                            Toast.LENGTH_LONG).show();
                }
                binding.swipeRefresh.setRefreshing(false);
                canLoadMore = true;
            }
        });

        // Removes the previous click listener before adding the new one, for the same reason as
        // the scroll listener.
        binding.usersList.removeOnItemTouchListener(userClicks);
        binding.usersList.addOnItemTouchListener(
                userClicks = new RecyclerItemClickListener(getActivity().getApplicationContext(), binding.usersList,
                        new RecyclerItemClickListener.ClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // Any exception in this block, such as a position no longer in
                                // users after the list changed, is swallowed and the tap does
                                // nothing.
                                try {

                                    // Non-subscribers go through the ad when isLoaded() holds. On that
                                    // path the profile opens only from the listener's onAdClosed callback,
                                    // which also requests the next ad. Every other case opens the
                                    // profile directly.
                                    if (null != interstitialAd) {
                                        if (interstitialAd.isLoaded() && !UserActionTask.isSubscribed()) {
                                            interstitialAd.show();
                                            // The listener is replaced on each ad click and
                                            // captures this position, so closing the ad opens the
                                            // card that was tapped.
                                            interstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClicked() {

                                                }

                                                @Override
                                                public void onAdClosed() {

                                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                                    openProfile(users.get(position).getid(), currentUserId, users.get(position));
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int errorCode) {

                                                }

                                                @Override
                                                public void onAdLeftApplication() {

                                                }

                                                @Override
                                                public void onAdLoaded() {

                                                }

                                                @Override
                                                public void onAdOpened() {

                                                }
                                            });
                                        } else {

                                            openProfile(users.get(position).getid(), currentUserId, users.get(position));
                                        }
                                    } else {

                                        openProfile(users.get(position).getid(), currentUserId, users.get(position));
                                    }


                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));
        // Re-enables swipe refresh for the new list.
        canLoadMore = true;
    }

    /**
     * Appends the next page of up to seven users and caches each. The users list must not be
     * empty. The narrowed query replaces usersQuery, so each page builds on the one before until
     * applyFilter resets it.
     */
    private void loadMoreUsers(final int loadedCount) {
        // loadedCount is users.size(), so loadedCount - 1 is the last loaded user, whose online value is the lowest
        // under the descending order.
        usersQuery = usersQuery.whereLessThan("online", users.get(loadedCount - 1).getonline());
        // Example: with 14 users shown, this asks for up to 7 users whose online value is below
        // user 14's, giving at most 21.
        usersQuery.limit(7).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                try {
                    if (task.isSuccessful()) {
                        if (task.getResult() != null) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                UserModal userModal = document.toObject(UserModal.class);
                                userModal.setid(document.getId());
                                users.add(userModal);
                                userListViewModel.cacheUser(userModal);
                            }
                            userAdapter.notifyDataSetChanged();
                            // Ends the spinner that setLoading started, if it is still running.
                            if (binding.swipeRefresh.isRefreshing()) {
                                binding.swipeRefresh.setRefreshing(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed task is ignored without a message; only an exception while mapping
                    // or updating reaches this toast.
                    Toast.makeText(getActivity(), "Refresh", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
