package com.elvoro.vpnmasterpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.f2;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        HydraSdk.state = f2.IDLE;
        HydraSdk.failure = null;
        MainActivity.selectedCountry = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String state() {
        return ((TextView) activity.findViewById(R.id.connection_state)).getText().toString();
    }

    private void click() {
        activity.findViewById(R.id.connection_state).performClick();
    }

    private void connect() {
        click();
        idle();
    }

    /** Whether the refresh loop shows a state that changes behind it within its 5 s. */
    private boolean polled() {
        f2 was = HydraSdk.state;
        HydraSdk.state = f2.PAUSED;
        idleFor(6);
        boolean shown = state().equals("paused");
        HydraSdk.state = was;
        return shown;
    }

    /** The colour at the top centre of what Glide, on its own threads, puts into view: waits up to 2 s for rgb. */
    private static int glided(ImageView view, int rgb) throws InterruptedException {
        int color = 0;
        for (int i = 0; i < 100 && color != rgb; i++) {
            Thread.sleep(20);
            idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 8) & 0xFFFFFF;
            }
        }
        return color;
    }

    private void answer(int which) {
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
        assertEquals(7, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void connectShowsConnectingThenConnected() throws InterruptedException {
        MainActivity.selectedCountry = "DE";
        click();
        for (int i = 0; i < 5 && !state().equals("connecting"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("connecting", state());
        assertFalse(activity.connectBtnTextView.isEnabled());
        idle();
        assertEquals("Connected", state());
        assertEquals("DE", HydraSdk.country);
        assertTrue(activity.connectBtnTextView.isEnabled());
        assertEquals(0xC62828, glided(activity.connectBtnTextView, 0xC62828)); // icon_disconnect's red
        assertEquals(0, activity.connectedMessage.getVisibility());
        assertTrue(ShadowToast.showedToast("Server Connected"));
        ShadowToast.reset();
        assertTrue(polled());
        idleFor(6);
        assertEquals("Connected", state());
        assertFalse(ShadowToast.showedToast("Server Connected"));
    }

    @Test
    public void disconnectStopsTheVpnAndShowsTheInterstitialEachTime() {
        connect();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(f2.IDLE, HydraSdk.state);
        assertEquals("Disconnected", state());
        assertTrue(ShadowToast.showedToast("Server Disconnect"));
        assertFalse(polled());
        connect();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, ShadowLog.getLogsForTag("MainActivity").stream()
                .filter(log -> log.msg.equals("Interstitial ad displayed.")).count());
    }

    @Test
    public void cancelKeepsTheVpnConnected() {
        connect();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowToast.showedToast("Server Resume "));
        assertEquals(f2.CONNECTED, HydraSdk.state);
        assertTrue(polled());
    }

    @Test
    public void pauseStopsTheLoopAndResumeRestartsItOnlyWhenConnected() {
        connect();
        controller.pause();
        idle();
        assertFalse(polled());
        controller.resume();
        idle();
        assertTrue(polled());
        controller.pause();
        HydraSdk.state = f2.IDLE;
        controller.resume();
        idle();
        assertFalse(polled());
    }

    @Test
    public void failedLookUpsKeepTheViewsAndAFailedCheckIsToasted() {
        connect();
        HydraSdk.failure = new HydraException("VPN service unreachable");
        assertFalse(polled());
        assertEquals("Connected", state());
        click();
        idle();
        assertEquals("VPN service unreachable", ShadowToast.getTextOfLatestToast());
    }
}
