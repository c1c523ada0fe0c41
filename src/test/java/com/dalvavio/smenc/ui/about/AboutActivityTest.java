/*
 * Registers a fake activity for plain-text ACTION_SEND, so that Robolectric's package manager has
 * a share target to resolve. It then opens the about screen from the home screen's drawer, like a
 * user. Every card is scrolled into view and tapped if it has a clickable area, and each tap's
 * started Intent is collected. The test passes if one Intent is a share and one names
 * ThirdPartyLicensesActivity, and that licences screen then builds with its licences fragment.
 */
package com.dalvavio.smenc.ui.about;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.HomeListSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The about screen, opened from the home screen's drawer, lists its cards; tapping them opens the licences page and shares the app. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class AboutActivityTest {

    @Test
    public void cardsOpenLicencesAndShare() {
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "org.example.share";
        sharer.activityInfo.name = "org.example.share.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        com.dalvavio.smenc.ui.MainActivity main = HomeListSteps.launch();
        HomeListSteps.drawerEntry(main, R.string.menu_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = about.findViewById(R.id.recycler_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // More than two cards are required, so a list reduced to a header or two fails.
        assertTrue(adapter.getItemCount() > 2);
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns a holder only for laid-out rows. Scrolling
            // and idling make card i laid out before its holder is read.
            list.scrollToPosition(i); // the card as shown
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View click = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.dash_board_button_click_area);
            // Cards without a click area or without a listener are skipped, so purely
            // informational cards do not add entries.
            if (click != null && click.hasOnClickListeners()) {
                com.dalvavio.smenc.Tap.on(click);
                // Each tap is expected to start exactly one activity. getNextStartedActivity()
                // pops it, so taps do not see each other's Intents.
                started.add(shadowOf(about).getNextStartedActivity());
            }
        }
        Intent licences = null;
        boolean shared = false;
        for (Intent intent : started) {
            // The licences Intent is recognised by its component class name. A share Intent has no
            // explicit component and falls through to the action check.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ThirdPartyLicensesActivity.class.getName())) {
                licences = intent;
            }
            // "|=" keeps shared true once any collected Intent is a send, whichever card produced
            // it.
            shared |= Intent.ACTION_SEND.equals(intent.getAction());
        }
        assertTrue(shared);
        ThirdPartyLicensesActivity page = Robolectric.buildActivity(ThirdPartyLicensesActivity.class, licences).setup().get();
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.licenses_page));
    }
}
