/*
 * Covers the first screens and the home screen's own actions: SplashScreen stores the API key and,
 * after finishing, starts either PrivacyActivity or MainActivity depending on the privacycheck
 * flag in the package-named preferences. PrivacyActivity sets that flag and opens home, or opens
 * the policy page in WebviewData. MainActivity's tiles start the eight enquiry screens, and back
 * opens a dialog with an app grid, rate, cancel and exit buttons. The share action is tested
 * through the action provider on a toolbar menu, with a send target registered in the package
 * manager.
 */
package com.briritec.railwayticketenquiry;

import static com.briritec.railwayticketenquiry.AppDriver.follow;
import static com.briritec.railwayticketenquiry.AppDriver.home;
import static com.briritec.railwayticketenquiry.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Launch, privacy acceptance, privacy policy, home, exit and share. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    @Test
    public void launchStoresTheKeyAndOpensPrivacyOnFirstRunThenHome() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The key is already stored by the time setup returns, before any screen is started.
        assertEquals(System.getenv("RAILWAY_API_KEY"), PreferenceStore.getPreference(splash, "zinnappstudio"));
        // The splash does not start its next screen at once, so the test loops until it finishes.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitFor(splash::isFinishing);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Sets the flag that PrivacyActivity sets, and commit writes it at once, so the next
        // splash reads it.
        splash.getSharedPreferences(splash.getPackageName(), 0).edit().putBoolean("privacycheck", true).commit();
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getStartedRecordsAcceptanceAndOpensHome() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView welcome = privacy.findViewById(R.id.plaintext);
        assertTrue(welcome.getText().toString().startsWith("Welcome to Railway Ticket Enquiry"));
        // A typeface must have been set on the welcome text.
        assertNotNull(welcome.getTypeface());

        privacy.findViewById(R.id.getstart).performClick();
        // Accepting stores the flag under the same preferences name the splash reads.
        assertTrue(privacy.getSharedPreferences(privacy.getPackageName(), 0).getBoolean("privacycheck", false));
        assertTrue(privacy.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinkShowsThePolicyAndUpClosesIt() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView link = privacy.findViewById(R.id.linktext);
        assertEquals("privacy policy.", link.getText().toString());
        link.performClick();

        WebviewData policy = follow(privacy, WebviewData.class);
        WebView web = policy.findViewById(R.id.webView1);
        // The policy is loaded as a data string into the WebView, so its text can be checked
        // without a network.
        String page = shadowOf(web).getLastLoadData().data;
        assertTrue(page.contains("Welcome to Railway Ticket Enquiry!"));
        assertTrue(page.contains("We do not store any user information"));

        // The up button finishes the policy screen rather than starting a new one.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirScreensAndSettingsOpensThePublisherSearch() {
        MainActivity main = home();
        // Tiles and screens are parallel arrays: the tile at index i must start the screen at
        // index i.
        int[] tiles = {R.id.stnCodelayout, R.id.farelayout, R.id.trainarrivelayout, R.id.livelayout,
                R.id.trainbwlayout, R.id.routetInfolayout, R.id.seatlayout, R.id.pnrlayout};
        Class<?>[] screens = {CodeToNameScreen.class, FairEnquiryScreen.class, TrainsAtStationScreen.class,
                LiveStatusScreen.class, TrainBtwTwoStations.class, RouteInformationScreen.class,
                SeatCheckAvailability.class, PNRStatus.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The settings tile opens a store search for the publisher instead of an app screen.
        main.findViewById(R.id.settingslayout).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Example+Publisher", store.getDataString());
    }

    @Test
    public void backShowsTheAppGridWhoseButtonsOpenTheStoreCancelOrExit() {
        MainActivity main = home();
        // The first back press shows a dialog and keeps the activity open.
        main.onBackPressed();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertFalse(main.isFinishing());
        GridView grid = promo.findViewById(R.id.grid);
        assertEquals(9, grid.getAdapter().getCount());
        View scrolledOff = grid.getAdapter().getView(0, null, grid);
        // Passing row 0's view for position 2 checks that the adapter rewrites a reused view's
        // text instead of keeping the old one.
        TextView reused = grid.getAdapter().getView(2, scrolledOff, grid).findViewById(R.id.grid_text);
        assertEquals("Men beard photo editor", reused.getText().toString());

        // Each grid entry opens the store page of its own app.
        grid.performItemClick(null, 2, 0);
        assertEquals("market://details?id=com.example.beardmaneditor", shadowOf(main).getNextStartedActivity().getDataString());
        promo.findViewById(R.id.rateme).performClick();
        assertEquals("market://details?id=com.briritec.railwayticketenquiry", shadowOf(main).getNextStartedActivity().getDataString());
        // Rating the app also closes the dialog.
        assertFalse(promo.isShowing());

        main.onBackPressed();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // Each back press shows a new dialog; cancel only dismisses it.
        cancelled.findViewById(R.id.cancelBtn).performClick();
        assertFalse(cancelled.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Exit is the only button here that finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareActionSendsTheAppNameAndStoreLink() throws Exception {
        // Registers one activity that accepts plain-text sends, so the share provider has a target
        // to list.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, sends);
        RouteInformationScreen screen = Robolectric.buildActivity(RouteInformationScreen.class).setup().get();

        // Runs pending main-looper work so the toolbar menu is in place before it is searched.
        AppDriver.idle();
        Toolbar actionBar = screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem share = actionBar.getMenu().findItem(R.id.menu_share);
        ActionProvider provider = MenuItemCompat.getActionProvider(share);
        MenuBuilder menu = new MenuBuilder(screen);
        SubMenu targets = menu.addSubMenu("Share");
        // The provider fills the submenu with the send targets it finds; with the one registered
        // target, item 0 is that target.
        provider.onPrepareSubMenu(targets);
        menu.performItemAction(targets.getItem(0), 0);

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(mail, intent.getComponent());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("Railway Ticket Enquiry", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text may start with anything, but must end with the app's store link.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.briritec.railwayticketenquiry"));
    }
}
