/*
 * Unit checks of parts built without any activity: SentenceTypeAdapter fed parallel arrays of
 * icons and titles, and DashboardViewModel's fixed text.
 */
package com.valvalor.english;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvalor.english.ui.adapter.SentenceTypeAdapter;
import com.valvalor.english.ui.dashboard.DashboardViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void sentenceTypeAdapterShowsIconAndTitleRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The two arrays run in parallel. The count is one per pair, and position 1 pairs img2
        // with the title at index 1.
        SentenceTypeAdapter adapter = new SentenceTypeAdapter(new int[]{R.drawable.img1, R.drawable.img2},
                new String[]{"Greetings", "Travel"}, context);
        assertEquals(2, adapter.getCount());
        // A FrameLayout serves as the parent, so the row layout can be inflated with layout
        // params.
        View row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("Travel", ((TextView) row.findViewById(R.id.category_name)).getText().toString());
        assertEquals(R.drawable.img2, App.drawable(row.findViewById(R.id.imageCatalogue)));
    }

    @Test
    public void dashboardViewModelHoldsItsText() {
        // getValue gives the text on a fresh ViewModel with no observer, so the value is set when
        // the ViewModel is built.
        assertEquals("This is dashboard fragment", new DashboardViewModel().getText().getValue());
    }
}
