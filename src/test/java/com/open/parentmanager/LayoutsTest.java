/*
 * Inflates every XML file under src/main/res/layout with a Robolectric activity themed AppTheme.
 * Failures are gathered rather than stopping at the first one, so a single run reports all of
 * them.
 */
package com.open.parentmanager;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /** Every layout in src/main/res inflates with the app's theme: its views and resources exist. */
    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> broken = new ArrayList<>();
        // The path is relative to the working directory, so the test has to run from the module
        // root.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // The layout id is looked up by reflection on the R.layout field named after the
                // file. Attaching each layout to a fresh FrameLayout lets the root's layout
                // attributes resolve.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                broken.add(name + ": " + e);
            }
        }
        // The failure message joins every broken layout, one per line; the test passes only when
        // none failed.
        assertEquals(String.join("\n", broken), 0, broken.size());
    }
}
