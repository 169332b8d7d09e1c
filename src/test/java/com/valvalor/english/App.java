/*
 * Test helper that walks the app's real screens inside Robolectric, tapping as a user would.
 * home() picks a language row on Welcome and taps Start, and category() taps a grid cell. After
 * each tap, next() turns the intent the app asked for into a fully set-up activity. Each step
 * needs the one before it to have recorded its start request, so the calls must follow the order
 * of the taps.
 */
package com.valvalor.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.valvalor.english.activitys.DetailActivity;
import com.valvalor.english.activitys.HomeActivity;
import com.valvalor.english.activitys.Welcome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app in the tests as a person does: Welcome, a language row, Start, and on. */
final class App {

    static HomeActivity home(int language) {
        Welcome welcome = Robolectric.setupActivity(Welcome.class);
        AbsListView list = welcome.findViewById(R.id.country_list);
        // The row is built through the adapter, and the position also serves as the id, so the
        // list's item listener receives the position.
        list.performItemClick(row(list, language), language, language);
        welcome.findViewById(R.id.start).performClick();
        return next(HomeActivity.class);
    }

    static DetailActivity category(HomeActivity home, int position) {
        AbsListView grid = home.findViewById(R.id.type_list);
        grid.performItemClick(row(grid, position), position, position);
        return next(DetailActivity.class);
    }

    /** Starts the activity that the app asked for last, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity also removes the intent from the queue, so each started activity
        // is read once. If nothing was started, the null intent makes this line throw.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static int drawable(View image) {
        // Gives the R.drawable id the image was loaded from, so icons can be compared by resource
        // id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static void idle() {
        // Runs the queued main-thread work, such as pending fragment commits and posted messages.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
