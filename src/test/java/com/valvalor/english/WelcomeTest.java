/*
 * Checks the Welcome screen: the eight-language list with the saved language checked and the
 * database copied into the files directory. It also checks that the picked row decides Home's
 * text, and that Start sets the firsttime flag so later launches go straight to Home.
 */
package com.valvalor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.TextView;

import com.valvalor.english.activitys.HomeActivity;
import com.valvalor.english.activitys.Welcome;
import com.valvalor.english.utils.PreferencesUtils;
import com.valvalor.english.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheLanguagesWithTheSavedOneCheckedAndCopiesTheData() {
        // This first Welcome is only created to get a context, so defaultlanguage 3 is saved
        // before the real Welcome reads it during setup.
        Welcome first = Robolectric.buildActivity(Welcome.class).create().get();
        new PreferencesUtils(first, "datas").putInt("defaultlanguage", 3);
        Welcome welcome = Robolectric.setupActivity(Welcome.class);
        AbsListView list = welcome.findViewById(R.id.country_list);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("한국어", text(App.row(list, 3), R.id.country_name));
        // Only the saved index 3 shows the checked flag; other rows, such as 0, show uncheck.
        assertEquals(R.drawable.checked, App.drawable(App.row(list, 3).findViewById(R.id.select_flag)));
        assertEquals(R.drawable.uncheck, App.drawable(App.row(list, 0).findViewById(R.id.select_flag)));
        // A non-zero length shows that setup wrote data.db3 into the files directory.
        assertTrue(new File(welcome.getFilesDir(), "data.db3").length() > 0);
    }

    @Test
    public void aPickedRowShowsHomeInTheLanguageItNames() {
        Welcome welcome = Robolectric.setupActivity(Welcome.class);
        AbsListView list = welcome.findViewById(R.id.country_list);
        assertEquals("日本語", text(App.row(list, 2), R.id.country_name));
        assertEquals("Français", text(App.row(list, 4), R.id.country_name));
        // Row index 7 must map to the Spanish study locale.
        assertEquals("es", Utils.getStudyLocale(7).getLanguage());
        HomeActivity home = App.home(2);
        // Picking row 2 makes Home name its categories in Japanese.
        assertEquals("挨拶", text(App.row(home.findViewById(R.id.type_list), 0), R.id.category_name));
    }

    @Test
    public void startOpensHomeAndLaterLaunchesGoStraightOn() {
        Welcome welcome = Robolectric.setupActivity(Welcome.class);
        welcome.findViewById(R.id.start).performClick();
        assertTrue(welcome.isFinishing());
        App.next(HomeActivity.class);
        // After Start, firsttime is stored as true.
        assertTrue(new PreferencesUtils(welcome, "datas").getBoolean("firsttime", false));
        Welcome again = Robolectric.buildActivity(Welcome.class).create().get();
        // With firsttime set, a new Welcome finishes during create and asks for HomeActivity
        // without any Start tap.
        assertTrue(again.isFinishing());
        App.next(HomeActivity.class);
    }
}
