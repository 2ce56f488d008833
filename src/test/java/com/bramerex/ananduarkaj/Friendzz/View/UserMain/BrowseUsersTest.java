/*
 * Robolectric tests of the users tab on the main screen. SignedIn seeds users and signs the
 * phone's user in. The tab lists that user's own row first, hidden in the grid, followed by other
 * users in pages of seven; it keeps them in SearchViewModel so a return to the tab reuses them,
 * and opens ProfileActivity on a tap. The second test drives the filter dialog and checks both the
 * narrowed list and the search settings saved in the local user record.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import static start.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.Adapters.UsersAdapter;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.SearchViewModel;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.ViewHolder.UsersViewHolder;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Phone;
import stubs.firebase.Backend;

/** Job 4: browsing users, paged and cached; the filter dialog kept in UserData; a tap opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class BrowseUsersTest {
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void usersArePagedByOnlineTimeCachedAndOpenTheirProfile() {
        phone = Phone.forTest();
        // Thirty users are seeded, b00 to b29, each using its name as id, all Male in "in", with a
        // last argument of 1 to 30.
        for (int i = 0; i < 30; i++) SignedIn.user(String.format("b%02d", i), String.format("b%02d", i), "Male", "in", i + 1);
        SignedIn.mainScreen(phone, "Ann", "Female", "ann@example.com");
        phone.tap("action_item1");
        RecyclerView list = phone.current().findViewById(R.id.users_list);
        // a row that held her own, hidden, shows another user at full size
        UserModal own = new UserModal();
        own.setid(FirebaseAuth.getInstance().getCurrentUser().getUid());
        UserModal other = new UserModal();
        other.setid("b01");
        UsersAdapter users = new UsersAdapter(Arrays.asList(own, other), phone.current());
        UsersViewHolder row = users.onCreateViewHolder(list, 0);
        users.onBindViewHolder(row, 0);
        users.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
        assertEquals(RecyclerView.LayoutParams.WRAP_CONTENT, row.itemView.getLayoutParams().height);

        // the newest user (the signed-up one, hidden in the grid) and then pages of 7
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() >= 8 && phone.find("b00") != null, 10000));
        // The own row plus full pages leaves a count that is 1 mod 7, for example 8 % 7 = 1.
        assertEquals(1, list.getAdapter().getItemCount() % 7);
        // Scrolling to the last row loads the next page, so the count goes 8, 15, 22, 29 and stops
        // once it is past 25.
        while (list.getAdapter().getItemCount() <= 25) {
            int before = list.getAdapter().getItemCount();
            list.scrollToPosition(before - 1);
            assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() > before, 5000));
        }
        List<UserModal> cached = new ViewModelProvider(SignedIn.shown(phone)).get(SearchViewModel.class).getSearchResults();
        assertEquals(list.getAdapter().getItemCount(), cached.size());
        // Index 0 is the user's own row, so cached row i holds user b(i-1), starting with b00.
        for (int i = 1; i < cached.size(); i++) assertEquals(String.format("b%02d", i - 1), cached.get(i).getid());

        // back on the tab, the cached users show at once (unchanged filter, same newest user)
        phone.tap("action_item2");
        phone.tap("action_item1");
        RecyclerView again = phone.current().findViewById(R.id.users_list);
        // This is checked without waiting, so the cached users must be shown as soon as the tab
        // returns.
        assertEquals(cached.size(), again.getAdapter().getItemCount());

        phone.tap("b01");
        assertTrue(phone.waitFor(() -> phone.current() instanceof ProfileActivity, 5000));
        // The profile receives the tapped user as the serializable "user" extra.
        assertEquals("b01", ((UserModal) phone.current().getIntent().getSerializableExtra("user")).getid());
    }

    @Test
    public void theFilterNarrowsTheListAndIsKeptInUserData() throws Exception {
        phone = Phone.forTest();
        Backend.section("remoteconfig").addProperty("showsearchlocation", "y");
        // The remote config value is set before the main screen starts, and Backend.changed
        // publishes it; the test later uses the country picker.
        Backend.changed();
        SignedIn.user("m1", "m1", "Male", "in", 1);
        SignedIn.user("f1", "f1", "Female", "in", 2);
        SignedIn.user("c1", "c1", "Male", "ca", 3);
        // c1 stores the code "ca" and c2 the name "Canada", so filtering on Canada checks both
        // forms.
        SignedIn.user("c2", "c2", "Female", "Canada", 4);
        SignedIn.mainScreen(phone, "Eve", "Female", "eve@example.com");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        phone.tap("action_item1");
        assertTrue(phone.waitFor(() -> phone.find("c2") != null, 10000));

        phone.tap("searchfilter");
        ((CrystalRangeSeekbar) phone.find("agerangeselect")).setMinStartValue(18).setMaxStartValue(35).apply();
        phone.tap("Male");
        phone.tap("OK");
        // With the gender set to Male, f1 drops out while m1 and c1 remain.
        assertTrue(phone.waitFor(() -> phone.find("f1") == null && phone.find("m1") != null && phone.find("c1") != null, 10000));
        // No country was picked, so the saved place stays "Global", and the minimum age is kept as
        // 18.
        UserRecord kept = await(new UserDataRepository(phone.app).getUserLiveData(uid), l -> "Male".equals(l.get(0).getSearchGender())).get(0);
        assertEquals("Global", kept.getSearchPlace());
        assertEquals(Integer.valueOf(18), kept.getSearchMin());

        // a country matches its code or its name; "Both" is kept as "Other" and adds no gender condition
        phone.tap("searchfilter");
        // the dialog opens on the saved age range
        CrystalRangeSeekbar ages = (CrystalRangeSeekbar) phone.find("agerangeselect");
        // The seekbar reports Longs, so the expected values are Longs.
        assertEquals(Arrays.asList(18L, 35L), Arrays.asList(ages.getSelectedMinValue(), ages.getSelectedMaxValue()));
        phone.select("countrys", "Canada");
        phone.tap("Both");
        phone.tap("OK");
        // Canada with Both hides m1 from "in" and shows c1 and c2.
        assertTrue(phone.waitFor(() -> phone.find("m1") == null && phone.find("c1") != null && phone.find("c2") != null, 10000));
        kept = await(new UserDataRepository(phone.app).getUserLiveData(uid), l -> "Other".equals(l.get(0).getSearchGender())).get(0);
        assertEquals("Canada", kept.getSearchPlace());

        // a country where no one lives: the list empties and the spinner stops
        phone.settle(3500); // (after the paging spinner's own 3 s stop)
        phone.tap("searchfilter");
        phone.select("countrys", "France");
        phone.tap("Both");
        phone.tap("OK");
        assertTrue(phone.waitFor(() -> phone.find("c1") == null && phone.find("c2") == null, 10000));
        SwipeRefreshLayout spinner = phone.current().findViewById(R.id.swipe_refresh_layout);
        // Even with an empty result, the refresh spinner must stop within 2 s.
        assertTrue(phone.waitFor(() -> !spinner.isRefreshing(), 2000));

        // after these filter changes a tap still opens one profile
        phone.tap("searchfilter");
        phone.select("countrys", "Canada");
        phone.tap("Both");
        phone.tap("OK");
        assertTrue(phone.waitFor(() -> phone.find("c1") != null, 10000));
        List<Activity> opened = new ArrayList<>();
        // The callback counts activities created after this point, so only the tap below is
        // counted.
        phone.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        phone.tap("c1");
        assertTrue(phone.waitFor(() -> phone.current() instanceof ProfileActivity, 5000));
        phone.settle(1000);
        // Exactly one activity was created, so one tap opened a single profile after all the
        // filter changes.
        assertEquals(1, opened.size());
    }
}
