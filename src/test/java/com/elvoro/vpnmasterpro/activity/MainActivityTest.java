/*
 * Drives MainActivity under Robolectric with the main looper paused, so each HydraSdk callback,
 * being posted to that looper, runs only when a helper idles or steps it. setUp resets the static
 * HydraSdk fields and selectedCountry before each build. Tests then change HydraSdk.state or
 * HydraSdk.failure behind the activity's back and check what the screen, toasts, started intents
 * and looper queue show. polled() and pending() observe the activity's refresh timer from outside.
 */
package com.elvoro.vpnmasterpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.elvoro.vpnmasterpro.R;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can pause, resume, stop and destroy the same activity they inspect.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // These fields are static and outlive a test in the same JVM; resetting them before
        // setup() means onCreate sees an idle VPN, no failure and no chosen country.
        HydraSdk.state = VPNState.IDLE;
        HydraSdk.failure = null;
        MainActivity.selectedCountry = null;
        // setup() creates, starts and resumes the activity; the idle() after it runs the posted
        // state reports so the screen starts at Disconnected.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs only tasks already due; delayed refresh rounds need idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String state() {
        return ((TextView) activity.findViewById(R.id.connection_state)).getText().toString();
    }

    private void click() {
        activity.findViewById(R.id.connection_state).performClick();
    }

    /** Clicks and runs the main looper until the screen shows connecting. */
    private void clickUntilConnecting() {
        click();
        // Steps one task at a time, at most five, so the check catches the short-lived connecting
        // text before later posted tasks replace it; idle() would run straight past it.
        for (int i = 0; i < 5 && !state().equals("connecting"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("connecting", state());
    }

    /** How many tasks wait on the main looper, each loop one. */
    private static int pending() {
        // Comparing this count before and after a stretch of time shows whether a refresh loop was
        // doubled or left behind.
        return ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
    }

    private void connect() {
        // From a disconnected screen the click asks to connect, and idle() runs startVPN's posted
        // report, leaving HydraSdk.state CONNECTED.
        click();
        idle();
    }

    /** Whether the refresh loop shows a state that changes behind it within its 5 s. */
    private boolean polled() {
        // PAUSED is set without anything on screen asking for it, so "paused" can appear only if
        // the activity read getVpnState again during the 6 s, which covers one 5 s round; the old
        // state is then put back.
        VPNState was = HydraSdk.state;
        HydraSdk.state = VPNState.PAUSED;
        idleFor(6);
        boolean shown = state().equals("paused");
        HydraSdk.state = was;
        return shown;
    }

    /** The colour at the top centre of a drawable, 0 for none. */
    private static int color(Drawable drawable) {
        // Only bitmap drawables can be sampled; anything else, null included, gives 0, which no
        // expected colour in these tests equals.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The mask drops the alpha byte so results compare as 0xRRGGBB.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 8) & 0xFFFFFF;
    }

    /** The colour of what Glide, on its own threads, puts into view: waits up to 2 s for rgb. */
    private static int glided(ImageView view, int rgb) throws InterruptedException {
        // Glide decodes off the main thread and hands its result to the main looper, so each round
        // sleeps for real time and then drains the looper; after 100 rounds the last colour is
        // returned for the assertion to report.
        for (int i = 0; i < 100 && color(view.getDrawable()) != rgb; i++) {
            Thread.sleep(20);
            idle();
        }
        return color(view.getDrawable());
    }

    /** Lets an animated drawer move, which Robolectric does not draw. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms give 1.6 s of looper time; computeScroll advances the drawer's slide,
        // which otherwise stays mid-animation with isDrawerOpen still true.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private Intent select(int id) {
        // Calls the listener directly instead of tapping the drawer, then returns the intent the
        // activity started, or null if it started none.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static long interstitialsShown() {
        // Counts every such line logged under the tag so far, so a second show adds to the first.
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(log -> log.msg.equals("Interstitial ad displayed.")).count();
    }

    private void answer(int which) {
        // On a connected screen the click opens a dialog; its button is pressed and the looper
        // drained so the dialog's callbacks run.
        click();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startShowsTheMainScreen() {
        assertSame(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertTrue(activity.getSupportActionBar() != null);
        assertEquals("Disconnected", state());
        // The seven items are the ones each opened in
        // drawerItemsOpenTheirScreensAndCloseTheDrawer.
        assertEquals(7, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void connectShowsConnectingThenConnected() throws InterruptedException {
        MainActivity.selectedCountry = "DE";
        clickUntilConnecting();
        // The button stays disabled until the CONNECTED report arrives.
        assertFalse(activity.connectBtnImageView.isEnabled());
        idle();
        assertEquals("Connected", state());
        assertEquals("DE", HydraSdk.country);
        assertTrue(activity.connectBtnImageView.isEnabled());
        assertEquals(0xC62828, glided(activity.connectBtnImageView, 0xC62828)); // icon_disconnect's red
        assertEquals(0, activity.connectedMessage.getVisibility());
        assertTrue(ShadowToast.showedToast("Server Connected"));
        // Cleared so the later check shows that further CONNECTED reports from the loop do not
        // repeat the toast.
        ShadowToast.reset();
        assertTrue(polled());
        int loops = pending();
        // 16 s covers three 5 s rounds; the queue must end the same size it began.
        idleFor(16);
        assertEquals("Connected", state());
        assertFalse(ShadowToast.showedToast("Server Connected"));
        assertEquals(loops, pending()); // each CONNECTED report must not add a timer loop
    }

    @Test
    public void aFailedConnectIsToastedAndTheConnectButtonShowsAgain() {
        clickUntilConnecting();
        assertEquals(View.INVISIBLE, activity.connectBtnImageView.getVisibility());
        // Set after startVPN has already posted its report, so that report calls failure; state
        // goes back to IDLE because startVPN had already moved it to CONNECTING_VPN.
        HydraSdk.failure = new HydraException("No server");
        HydraSdk.state = VPNState.IDLE;
        idle();
        assertEquals("No server", ShadowToast.getTextOfLatestToast());
        HydraSdk.failure = null;
        // With the failure cleared, a direct refresh re-reads IDLE and restores the disconnected
        // view.
        activity.refreshState();
        idle();
        assertEquals("Disconnected", state());
        assertEquals(View.VISIBLE, activity.connectBtnImageView.getVisibility());
    }

    @Test
    public void disconnectStopsTheVpnAndShowsTheInterstitialEachTime() {
        connect();
        int loops = pending();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(VPNState.IDLE, HydraSdk.state);
        assertEquals("Disconnected", state());
        assertTrue(ShadowToast.showedToast("Server Disconnect"));
        // Once stopped, the loop no longer reads the state, so the PAUSED change never shows.
        assertFalse(polled());
        connect();
        // Equal counts show the first session's loop was removed rather than left running beside
        // the second.
        assertEquals(loops, pending()); // the first session's timer loop is gone
        answer(DialogInterface.BUTTON_POSITIVE);
        // InterstitialAd.show clears the loaded flag, so the second display needs the ad to have
        // been loaded again after the first.
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void cancelKeepsTheVpnConnected() {
        connect();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowToast.showedToast("Server Resume "));
        assertEquals(VPNState.CONNECTED, HydraSdk.state);
        assertTrue(polled());
    }

    @Test
    public void pauseStopsTheLoopAndResumeRestartsItOnlyWhenConnected() {
        connect();
        // Pausing must stop the loop even while the VPN stays connected.
        controller.pause();
        idle();
        assertFalse(polled());
        controller.resume();
        idle();
        assertTrue(polled());
        controller.pause();
        // Changed while paused, so resume finds the VPN idle and must not start the loop.
        HydraSdk.state = VPNState.IDLE;
        controller.resume();
        idle();
        assertFalse(polled());
        controller.pause();
        idle();
        // Stop and destroy after the pause; the empty queue also means no ad load or state report
        // is left pending.
        controller.stop().destroy();
        idle();
        assertEquals(0, pending()); // no timer loop outlives the screen
    }

    @Test
    public void failedLookUpsKeepTheViewsAndAFailedCheckIsToasted() {
        connect();
        // Every later SDK call now reports this failure: the loop's look-ups leave the screen
        // unchanged, and the click's connection check toasts the message.
        HydraSdk.failure = new HydraException("VPN service unreachable");
        assertFalse(polled());
        assertEquals("Connected", state());
        click();
        idle();
        assertEquals("VPN service unreachable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; the selection closes it with animation,
        // hence settle.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(Servers.class.getName(), select(R.id.nav_upgrade).getComponent().getClassName());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The email and share items start a chooser, so the real intent is read from EXTRA_INTENT.
        Intent email = select(R.id.nav_helpus).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(activity.getString(R.string.Help_to_improve_Email), email.getData().getSchemeSpecificPart());
        assertEquals("Improve Comments", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("market://details?id=com.elvoro.vpnmasterpro", select(R.id.nav_rate).getDataString());
        assertEquals(ipActivity.class.getName(), select(R.id.nav_ip).getComponent().getClassName());
        Intent share = select(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.elvoro.vpnmasterpro"));
        assertEquals(Settings.class.getName(), select(R.id.nav_setting).getComponent().getClassName());
        assertEquals(privacy.class.getName(), select(R.id.nav_faq).getComponent().getClassName());
    }

    @Test
    public void rateFallsBackToTheStorePageWithoutAMarketApp() {
        // Makes starting an intent that nothing resolves fail, so the market intent cannot start
        // and only the registered browser intent can.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvoro.vpnmasterpro"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, browser);
        assertEquals(store.getData(), select(R.id.nav_rate).getData());
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer; the second, with it closed, finishes the
        // activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCountryChosenInServersPutsItsFlagOnTheGlobe() {
        MenuItem glob = activity.toolbar.getMenu().findItem(R.id.action_glob);
        assertEquals(0x81D4FA, color(glob.getIcon())); // the globe
        assertTrue(activity.onOptionsItemSelected(glob));
        Servers servers = Robolectric.buildActivity(Servers.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) servers.findViewById(android.R.id.content)).getChildAt(0);
        // Builds row 1 straight from the adapter, which is where getView attaches the flag.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(0x283593, color(((TextView) row).getCompoundDrawables()[0])); // GB's flag
        list.performItemClick(row, 1, 1);
        assertEquals("GB", MainActivity.selectedCountry);
        assertTrue(servers.isFinishing());
        // Pause then resume reaches onResume, whose invalidateOptionsMenu rebuilds the toolbar
        // menu with the flag.
        controller.pause().resume();
        idle();
        assertEquals(0x283593, color(activity.toolbar.getMenu().findItem(R.id.action_glob).getIcon()));
    }

    @Test
    public void ipScreenLoadsTheIpPageWithProgressAndAds() {
        // Builds the IP screen from the intent the drawer item started.
        ipActivity ip = Robolectric.buildActivity(ipActivity.class, select(R.id.nav_ip)).setup().get();
        WebView webView = ip.findViewById(R.id.webView);
        View progress = ip.findViewById(R.id.pro);
        assertEquals("https://myip.kim", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView loads nothing, so the page callbacks are called by hand to drive
        // the progress view.
        client.onPageStarted(webView, "https://myip.kim", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://myip.kim");
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(((LinearLayout) ip.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // Runs the posted ad load, after which the screen shows its interstitial once.
        idle();
        assertEquals(1, interstitialsShown());
    }
}
