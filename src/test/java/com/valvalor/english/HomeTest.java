/*
 * Checks HomeActivity end to end. It covers the category grid for a chosen language and opening a
 * category's DetailActivity with its title, search and back buttons. It also checks that grid
 * cursors are closed on resume and on leaving the tab, and that the bottom tabs switch fragments.
 * Each test reaches Home through App.home, which picks the language by its row index on Welcome.
 */
package com.valvalor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.valvalor.english.activitys.DetailActivity;
import com.valvalor.english.activitys.HomeActivity;
import com.valvalor.english.activitys.SearchSentenceActivity;
import com.valvalor.english.ui.fragment.FavoriteFragment;
import com.valvalor.english.ui.fragment.HomeFragment;
import com.valvalor.english.ui.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTheCategoriesInTheOwnLanguageWithTheirImages() {
        AbsListView grid = App.home(0).findViewById(R.id.type_list);
        // Language 0 shows four categories. Rows 0 and 2 carry the expected names and pair with
        // img1 and img3.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("问候", text(App.row(grid, 0), R.id.category_name));
        assertEquals(R.drawable.img1, App.drawable(App.row(grid, 0).findViewById(R.id.imageCatalogue)));
        assertEquals("购物", text(App.row(grid, 2), R.id.category_name));
        assertEquals(R.drawable.img3, App.drawable(App.row(grid, 2).findViewById(R.id.imageCatalogue)));
    }

    @Test
    public void aCategoryOpensItsSentencesWithTitleBackAndSearch() {
        // With language 2, category 1's title and first sentence come back in Japanese, with the
        // English sentence as the second text.
        DetailActivity detail = App.category(App.home(2), 1);
        assertEquals("外食", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        AbsListView list = detail.findViewById(R.id.type_list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("二人用のテーブルをお願いします。", text(App.row(list, 0), R.id.text1));
        assertEquals("A table for two, please.", text(App.row(list, 0), R.id.text2));
        detail.findViewById(R.id.search).performClick();
        // This only checks that search asked for SearchSentenceActivity, so the detail screen
        // stays alive for the back check below.
        App.next(SearchSentenceActivity.class);
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    private static Cursor grid(HomeActivity home) {
        // The grid must be backed by a CursorAdapter, or this cast throws.
        return ((CursorAdapter) ((AbsListView) home.findViewById(R.id.type_list)).getAdapter()).getCursor();
    }

    @Test
    public void aResumedOrLeftGridClosesItsData() {
        // Goes through Welcome once first, so its setup (language choice and the database copy
        // checked in WelcomeTest) is done before a second HomeActivity is built directly.
        App.home(0);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Cursor first = grid(home);
        // Pausing and resuming must requery: the earlier cursor has to be closed and a new one put
        // in its place.
        controller.pause().resume();
        assertTrue(first.isClosed());
        Cursor second = grid(home);
        // A true result shows the new cursor is open and holds rows.
        assertTrue(second.moveToFirst());
        home.findViewById(R.id.tab_favorite).performClick();
        // The tab's replace runs only when the looper idles. That removes HomeFragment, which must
        // close its cursor.
        App.idle();
        assertTrue(second.isClosed());
    }

    @Test
    public void bottomTabsSwitchBetweenHomeFavouritesAndSettings() {
        HomeActivity home = App.home(0);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        home.findViewById(R.id.tab_favorite).performClick();
        App.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment);
        home.findViewById(R.id.tab_settings).performClick();
        App.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // Besides swapping the fragment, the tapped tab's view has to be marked selected.
        assertTrue(home.findViewById(R.id.tab_settings).isSelected());
        home.findViewById(R.id.tab_home).performClick();
        App.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}
