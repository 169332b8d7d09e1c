/*
 * Covers the sentence features: search in SearchSentenceActivity, the favourite star, the
 * favourites tab with its empty state, and copying a sentence. Favourites are read straight from
 * the data table through Utils.openSQLiteDatabase. That way the tests check what the app wrote,
 * not only the icon it shows.
 */
package com.valvalor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalor.english.activitys.DetailActivity;
import com.valvalor.english.activitys.HomeActivity;
import com.valvalor.english.activitys.SearchSentenceActivity;
import com.valvalor.english.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SentenceTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the favorite column for the row whose en text matches. If no row matches, getInt on
     * the empty cursor throws and fails the test. The try block closes the cursor either way.
     */
    private static int favorite(Context context, String english) {
        try (Cursor row = Utils.openSQLiteDatabase(context)
                .rawQuery("select favorite from data where en = ?", new String[]{english})) {
            row.moveToFirst();
            return row.getInt(0);
        }
    }

    @Test
    public void searchMatchesTheOwnLanguageFirstThenEnglishAndEmptyTextKeepsTheList() {
        HomeActivity home = App.home(2);
        home.findViewById(R.id.search).performClick();
        SearchSentenceActivity search = App.next(SearchSentenceActivity.class);
        EditText input = search.findViewById(R.id.input);
        AbsListView list = search.findViewById(R.id.list_words);

        // Setting the text runs the search with no idle needed. Own-language text (Japanese for
        // language 2) finds exactly one sentence here.
        input.setText("メニュー");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Can I see the menu?", text(App.row(list, 0), R.id.text2));
        Cursor previous = ((CursorAdapter) list.getAdapter()).getCursor();
        // An English word also finds its sentence, which is shown with its Japanese text.
        input.setText("bill");
        // Each new search must close the cursor of the search before it.
        assertTrue(previous.isClosed());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("お会計をお願いします。", text(App.row(list, 0), R.id.text1));
        // Empty text does not clear the list; the one row from the previous search stays.
        input.setText("");
        assertEquals(1, list.getAdapter().getCount());
        input.setText("zzz");
        // A query with no match leaves an empty list rather than failing.
        assertEquals(0, list.getAdapter().getCount());

        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the test can see the back button hide it before the
        // screen finishes.
        keyboard.showSoftInput(input, 0);
        search.findViewById(R.id.btn_back).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(search.isFinishing());
    }

    @Test
    public void favouriteToggleWritesTheRowAndSwapsTheIcon() {
        DetailActivity detail = App.category(App.home(0), 0);
        View row = App.row(detail.findViewById(R.id.type_list), 0);
        View star = row.findViewById(R.id.favrite);
        // The icon shows the state: menu_favorate when off and menu_favorited when on. Each click
        // writes the favorite column at once, switching 0 to 1 and back, with no idling.
        assertEquals(R.drawable.menu_favorate, App.drawable(star));
        star.performClick();
        assertEquals(1, favorite(detail, "Good morning."));
        assertEquals(R.drawable.menu_favorited, App.drawable(star));
        star.performClick();
        assertEquals(0, favorite(detail, "Good morning."));
        assertEquals(R.drawable.menu_favorate, App.drawable(star));
    }

    @Test
    public void favouritesTabListsFavouritesShowsTheEmptyStateAndDropsUnfavourited() {
        HomeActivity home = App.home(0);
        home.findViewById(R.id.tab_favorite).performClick();
        App.idle();
        // A fresh install has no favourites, so the empty view shows and the list layout is gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.historyEmpty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.list_layout).getVisibility());

        home.findViewById(R.id.tab_home).performClick();
        App.idle();
        // Sentence 1 of category 3 is starred from the detail screen. The favourites tab built
        // afterwards must list exactly that sentence.
        DetailActivity detail = App.category(home, 3);
        App.row(detail.findViewById(R.id.type_list), 1).findViewById(R.id.favrite).performClick();
        home.findViewById(R.id.tab_favorite).performClick();
        App.idle();
        AbsListView list = home.findViewById(R.id.list_words);
        assertEquals(View.GONE, home.findViewById(R.id.historyEmpty).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Is it far from here?", text(App.row(list, 0), R.id.text2));

        // Unstarring from the favourites list drops the row at once and brings back the empty
        // view, without a tab switch.
        App.row(list, 0).findViewById(R.id.favrite).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.historyEmpty).getVisibility());
    }

    @Test
    public void copyPutsTheEnglishTextOnTheClipboard() {
        // The copy button puts the English text on the clipboard, even though the app is set to
        // language 5.
        DetailActivity detail = App.category(App.home(5), 2);
        App.row(detail.findViewById(R.id.type_list), 0).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("How much is this?", clipboard.getText().toString());
    }
}
