package com.elvoro.vpnmasterpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.vpnmasterpro.R;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertTrue(activity.getSupportActionBar() != null);
        assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.connection_state)).getText().toString());
        assertEquals(7, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }
}
