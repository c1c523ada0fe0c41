/*
 * Builds the About screen as a scrolling card list and wires each card to an in-app dialog, a
 * system intent or a license screen. `onCreateView` inflates a recycler layout, asks
 * `buildMenuItems` for the cards and hands them to a `CardAdapter`. `buildMenuItems` groups the
 * cards into general, legal and feedback sections, choosing privacy and share links by the running
 * package name. Link cards keep their intent only when some installed app can handle it; otherwise
 * they show a "no handler" text instead. Subclasses can add a what's-new dialog or their own
 * third-party license screen by overriding the two protected hooks, which return null here.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.calvatro.CardAdapter;
import app.calvatro.CardItem;
import app.calvatro.ImageActionCard;
import app.calvatro.SeparatorCard;
import app.calvatro.TextCard;
import app.resource.ids.R;
import app.core.util.DisplayUtil;
import app.security.AppUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import com.dalvavio.smsec.core.resources.ui.ListLayoutManagerFactory;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.util.ArrayList;

public class AboutFragment extends Fragment {


    /**
     * Gives back a list of {@link CardItem} for the list screen.
     *
     * @return a list of {@link CardItem}
     */
    private ArrayList<CardItem> buildMenuItems() {
        // With no attached context nothing is added, so a detached fragment yields an empty list
        // rather than failing on `getString` or the package manager.
        Context context = getContext();
        ArrayList<CardItem> menuItems = new ArrayList<>();

        if (context != null) {
            String packageName = context.getPackageName();
            PackageManager manager = context.getPackageManager();
            Intent intent;

            // Cards appear in insertion order, so each section's separator must be added before
            // the cards that belong under it.
            menuItems.add(new SeparatorCard(getString(R.string.general)));
            // The alert card is added only when `AppUtils` reports the build as not
            // release-signed, so it appears only in the general section of such builds.
            if (!AppUtils.isReleaseSigned(getActivity())) {
                menuItems.add(new ImageActionCard(R.drawable.ic_error_grey_32dp, R.color.intercept_x_item_alert, "TEST BUILD - INTERNAL USE ONLY"));
            }
            menuItems.add(new TextCard(getString(R.string.version), DisplayUtil.getVersionName(context)));

            final DialogFragment whatsNewDialog;
            // The dialog is created once per list build and captured by the click lambda, so every
            // tap on the card reuses the same instance.
            whatsNewDialog = createWhatsNewDialog();
            if (whatsNewDialog != null) {
                menuItems.add(new TextCard(getString(R.string.whats_new_about_button), null, v -> {
                            // Checking `isAdded` stops a second tap from showing the same dialog
                            // while it is already on screen; a null fragment manager silently
                            // ignores the tap.
                            if (getFragmentManager() != null && !whatsNewDialog.isAdded()) {
                                whatsNewDialog.show(getFragmentManager(), "whats_new_dialog_tag");
                            }
                        }
                ));
            }


            menuItems.add(new SeparatorCard(getString(R.string.about_legal)));
            menuItems.add(new TextCard(getString(R.string.copyright_text, getString(R.string.build_value_current_year))));

            // Reset so that a package name matching none of the four branches leaves the intent
            // null and falls through to the "no handler" card.
            intent = null;
            if ("com.dalvavio.mobilecontrol.client.android".equals(packageName)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_product_privacy_information_smc)));
            } else if ("com.dalvavio.smsec".equals(packageName)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_product_privacy_information_smsec)));
            } else if ("com.dalvavio.smenc".equals(packageName)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_product_privacy_information_smenc)));
            } else if ("com.dalvavio.smnfc".equals(packageName)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_product_privacy_information_smnfc)));
            }
            // `resolveActivity` returns null when no installed app accepts the intent; passing
            // such an intent to the card would fail when tapped, so the card gets plain text
            // instead.
            if ((intent != null) && (intent.resolveActivity(manager) != null)) {
                menuItems.add(new TextCard(getString(R.string.about_product_privacy_information), getString(R.string.open_in_browser), intent));
            } else {
                menuItems.add(new TextCard(getString(R.string.about_product_privacy_information), getString(R.string.no_intent_handler)));
            }

            // The same resolve-or-fallback pattern repeats for the EULA, feedback, community and
            // home page links below, each reusing the `intent` variable.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_eula_link)));
            if (intent.resolveActivity(manager) != null) {
                menuItems.add(new TextCard(getString(R.string.about_eula), getString(R.string.open_in_browser), intent));
            } else {
                menuItems.add(new TextCard(getString(R.string.about_eula), getString(R.string.no_intent_handler)));
            }

            // A non-null intent from a subclass replaces the bundled open-source license screen
            // entirely; only one license card is ever added.
            Intent licenseIntent = getThirdPartyLicenseIntent();
            if (licenseIntent != null) {
                menuItems.add(new TextCard(getString(R.string.thirdparty_activity_header), null, licenseIntent));
            } else {
                // The title is set through a static call before the card's intent is built, so the
                // license activity shows this header whenever the card launches it.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.opensource_activity_header));
                menuItems.add(new TextCard(getString(R.string.opensource_activity_header), null, new Intent(getActivity(), OssLicensesMenuActivity.class)));
            }


            menuItems.add(new SeparatorCard(getString(R.string.menuFeedback)));
            // Only two package names get a share card; any other package skips the promote card
            // and goes straight to the feedback link.
            if ("com.dalvavio.smsec".equals(packageName)) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The store link is formed by appending the app's own package name to the details
                // URL, so the shared text always points at the installed app's listing.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_promote_this_app_text_smsec) + "https://play.google.com/store/apps/details?id=" + packageName);
                if (intent.resolveActivity(manager) != null) {
                    menuItems.add(new TextCard(getString(R.string.about_promote_this_app), getString(R.string.open_in_browser), intent));
                } else {
                    menuItems.add(new TextCard(getString(R.string.about_promote_this_app), getString(R.string.no_intent_handler)));
                }
            } else if ("com.dalvavio.smenc".equals(packageName)) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_promote_this_app_text_smenc) + "https://play.google.com/store/apps/details?id=" + packageName);
                if (intent.resolveActivity(manager) != null) {
                    menuItems.add(new TextCard(getString(R.string.about_promote_this_app), getString(R.string.open_in_browser), intent));
                } else {
                    menuItems.add(new TextCard(getString(R.string.about_promote_this_app), getString(R.string.no_intent_handler)));
                }
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkToFeedbackInfo)));
            if (intent.resolveActivity(manager) != null) {
                menuItems.add(new TextCard(getString(R.string.about_write_feedback), getString(R.string.open_in_browser), intent));
            } else {
                menuItems.add(new TextCard(getString(R.string.about_write_feedback), getString(R.string.no_intent_handler)));
            }

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_dalvavio_community_link)));
            if (intent.resolveActivity(manager) != null) {
                menuItems.add(new TextCard(getString(R.string.about_dalvavio_community), getString(R.string.open_in_browser), intent));
            } else {
                menuItems.add(new TextCard(getString(R.string.about_dalvavio_community), getString(R.string.no_intent_handler)));
            }

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"));
            if (intent.resolveActivity(manager) != null) {
                menuItems.add(new TextCard(getString(R.string.visit_dalvavio_home_page), getString(R.string.open_in_browser), intent));
            } else {
                menuItems.add(new TextCard(getString(R.string.visit_dalvavio_home_page), getString(R.string.no_intent_handler)));
            }
        }
        return menuItems;
    }

    /**
     * Launches the open-source license list directly from any context, setting its title first in
     * the same way as the license card in `buildMenuItems`.
     */
    public static void openLicenseScreen(Context context) {
        // show opensource licenses
        OssLicensesMenuActivity.setActivityTitle(context.getString(
                R.string.opensource_activity_header));
        context.startActivity(new Intent(context, OssLicensesMenuActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.generic_recycler_list_frame_layout, container, false);

        // The card list is rebuilt every time the view is created, so package checks and intent
        // resolution reflect the device state at that moment.
        ArrayList<CardItem> menuItems = buildMenuItems();
        CardAdapter adapter = new CardAdapter(menuItems, getContext());
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_list);
        // The list content is fixed once built, so the recycler can skip re-measuring itself when
        // items change.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(ListLayoutManagerFactory.create(getContext(), adapter));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        return rootView;
    }

    /**
     * Hook for subclasses; returning null keeps the bundled open-source license screen.
     */
    protected Intent getThirdPartyLicenseIntent() {
        return null;
    }

    /**
     * Hook for subclasses; returning null leaves out the what's-new card.
     */
    protected DialogFragment createWhatsNewDialog() {
        return null;
    }
}
