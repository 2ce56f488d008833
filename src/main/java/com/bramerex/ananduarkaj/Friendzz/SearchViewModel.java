/*
 * A ViewModel that passes search-result caching straight to UserRepository, keeping no state of
 * its own. Results are cleared, read back as a plain list and inserted one modal at a time.
 */
package com.bramerex.ananduarkaj.Friendzz;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.bramerex.ananduarkaj.Data.SearchUserCache.UserRepository;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;

import java.util.List;

public class SearchViewModel extends AndroidViewModel {

    private UserRepository searchCache;

    public SearchViewModel(Application application) {
        super(application);
        searchCache = new UserRepository(application);
    }

    public void clearSearchCache() {
        searchCache.deleteAll();
    }

    public List<UserModal> getSearchResults() {
        return searchCache.getAllUsers();
    }

    public void cacheUser(UserModal modal) {
        searchCache.insert(modal);
    }
}
