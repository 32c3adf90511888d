/*
 * Abstract base activity for the VPN main screen. It sets up the toolbar, navigation drawer,
 * banner and interstitial ads, and drives the connect button, animation and status text from the
 * VPN state that HydraSdk reports. Subclasses do the actual VPN work through the abstract hooks,
 * which this class calls from click handlers and from a main-thread refresh loop. Tapping the
 * status view asks isConnected, then either opens the disconnect dialog or refreshes and starts
 * connecting. While the activity is resumed and connected, refreshRunnable polls state and traffic
 * every 5 seconds, and a CONNECTED state starts a once-per-second session timer gated by
 * sessionState.
 */
package com.elvoro.vpnmasterpro.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.elvoro.vpnmasterpro.R;
import com.elvoro.vpnmasterpro.utils.TrafficUtils;

import com.bumptech.glide.Glide;

public abstract class UIActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Uses MainActivity's simple name, so log lines from this class carry the same tag as that
     * activity.
     */
    protected static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.connection_state)
    TextView connectionStateTextView;
    @BindView(R.id.tv_connect_texsecnt)
    TextView connectedMessage;
    @BindView(R.id.tv_connect_texfast)
    TextView disconnectedMessage;
    @BindView(R.id.connect_btn)
    ImageView connectBtnImageView;
    @BindView(R.id.image_gif)
    ImageView imgGif;
    /**
     * Last state delivered by HydraSdk in refreshState; updateViews reads it to choose images and
     * message visibility.
     */
    VPNState connectionState;
    /**
     * Cleared after the first "Server Connected" toast, so later refresh polls that keep seeing
     * CONNECTED don't repeat the toast.
     */
    boolean showConnectedToast = true;
    /**
     * 0 means no session timer is running and 1 means it has been started; startTimer only acts at
     * 0, and the disconnect dialog puts it back to 0.
     */
    private int sessionState = 0;
    private Handler connectHandler = new Handler();
    AdView bannerAd;
    InterstitialAd interstitialAd;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity, which is the main thread.
     */
    private Handler timerHandler = new Handler();
    /**
     * Uptime at which the current session timer started; the timer loop measures elapsed time from
     * it, for example a start at 10000 and a tick at 75500 give 65500 ms.
     */
    private long timerStartTime = 0;
    long elapsedMillis = 0;
    long baseMillis = 0;
    long totalMillis = 0;

    protected abstract void updateTraffic();

    protected abstract void startConnect();
    /**
     * Static, so other code can reach the flag menu item after onCreateOptionsMenu stores the
     * latest menu here.
     */
    public static Menu optionsMenu;

    /**
     * Asks before disconnecting; only the positive button acts, while Cancel just shows a toast
     * and leaves the VPN as it is.
     */
    protected void showDisconnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to disconnet?");
        builder.setPositiveButton("Disconnect", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // sessionState goes back to 0 and the timer loop stops before onDisconnected, so a
                // later connection can record a new timer start with a single loop.
                sessionState = 0;
                timerHandler.removeCallbacks(timerRunnable);
                onDisconnected();
                Toast.makeText(UIActivity.this, "Server Disconnect", Toast.LENGTH_SHORT).show();
                // The interstitial is shown only if it has finished loading; its dismissal
                // listener loads the next one.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(UIActivity.this, "Server Resume ", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    protected abstract void onDisconnected();

    protected abstract void fetchIpAddress(Callback<String> callback);

    protected abstract void isConnected(Callback<Boolean> callback);

    /**
     * Maps connectionState to the button image, the hare image or animation, and which message is
     * visible. States outside these three branches, including PAUSED and CONNECTING_PERMISSIONS,
     * leave the views as they were.
     */
    protected void updateViews() {
        if (this.connectionState == VPNState.IDLE) {
            Glide.with(this).load(R.drawable.icon_connect).into(this.connectBtnImageView);
            Glide.with(this).load(R.drawable.ic_hare_connect).into(this.imgGif);
            this.connectBtnImageView.setVisibility(View.VISIBLE);
            this.connectedMessage.setVisibility(View.INVISIBLE);
            this.disconnectedMessage.setVisibility(View.VISIBLE);
        } else if (this.connectionState == VPNState.CONNECTING_VPN || this.connectionState == VPNState.CONNECTING_CREDENTIALS) {
            this.imgGif.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.drawable.rabbit).into(this.imgGif);
            this.connectBtnImageView.setVisibility(View.INVISIBLE);
            this.connectedMessage.setVisibility(View.INVISIBLE);
            this.disconnectedMessage.setVisibility(View.GONE);
        } else if (this.connectionState == VPNState.CONNECTED) {
            Glide.with(this).load(R.drawable.icon_disconnect).into(this.connectBtnImageView);
            Glide.with(this).load(R.drawable.ic_hare_connected).into(this.imgGif);
            this.connectBtnImageView.setVisibility(View.VISIBLE);
            this.connectedMessage.setVisibility(View.VISIBLE);
            this.disconnectedMessage.setVisibility(View.GONE);
            if (this.showConnectedToast) {
                Toast.makeText(this, "Server Connected", Toast.LENGTH_SHORT).show();
                this.showConnectedToast = false;
            }
        }
    }

    /**
     * Bound to the main looper, so each refresh runs on the UI thread and can touch views
     * directly.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run polls VPN state and traffic, then reposts itself 5 seconds later. The loop runs
     * until stopRefresh removes the pending post.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            UIActivity.this.refreshState();
            UIActivity.this.updateTraffic();
            UIActivity.this.refreshHandler.postDelayed(UIActivity.this.refreshRunnable, 5000);
        }
    };

    /**
     * Reposts itself every 1000 ms until the disconnect dialog or onDestroy removes it from
     * timerHandler.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedMillis = SystemClock.uptimeMillis() - timerStartTime;
            totalMillis = baseMillis + elapsedMillis;
            int seconds = (int) (totalMillis / 1000);
            int minutes = seconds / 60 / 60;
            seconds =   seconds % 60;
            int milliSeconds = (int) (totalMillis % 1000);
            timerHandler.postDelayed(this, 1000);
        }
    };

    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pending posts are removed first, so repeated calls never run two loops; the first run
     * happens right away instead of after 5 seconds.
     */
    protected void startRefresh() {
        stopRefresh();
        this.refreshHandler.post(this.refreshRunnable);
    }

    /**
     * After the loop stops, the state is still queried once more so the views show the current
     * state.
     */
    protected void stopRefresh() {
        this.refreshHandler.removeCallbacks(this.refreshRunnable);
        refreshState();
    }

    /**
     * Called on every CONNECTED poll, so the sessionState gate keeps the timer from restarting
     * every 5 seconds.
     */
    protected void startTimer(){

        // A start time is recorded, the session marked started and the runnable posted only
        // while sessionState is 0.
        // Confirming the disconnect dialog puts it back to 0.
        if(sessionState == 0) {
            timerStartTime = SystemClock.uptimeMillis();
            sessionState = 1;
            timerHandler.postDelayed(timerRunnable, 0);
        }

    }

    protected void showTraffic(RemainingTraffic remainingTraffic) {
        if (!remainingTraffic.isUnlimited()) {
            String used = TrafficUtils.toMegabytes(remainingTraffic.getTrafficUsed()) + "Mb";
            String limit = TrafficUtils.toMegabytes(remainingTraffic.getTrafficLimit()) + "Mb";
        }
    }

    protected void storeTraffic(long trafficUsed, long trafficLimit) {
        TrafficUtils.formatBytes(trafficUsed, false);
        TrafficUtils.formatBytes(trafficLimit, false);
    }

    /**
     * Queries the state asynchronously from HydraSdk, stores it and updates the views for it. A
     * failure is ignored, which leaves the views unchanged.
     */
    protected void refreshState() {
                    HydraSdk.getVpnState(new Callback<VPNState>() {
                        @Override
                        public void failure(HydraException hydraException) {
                        }

                        @Override
                        public void success(VPNState connectionState) {
                            UIActivity.this.connectionState = connectionState;
                            switch (connectionState) {
                                case IDLE:
                                    UIActivity.this.updateViews();
                                    UIActivity.this.connectBtnImageView.setEnabled(true);
                                    UIActivity.this.connectionStateTextView.setText(R.string.Disconnected);
                                    return;
                                // Besides enabling the button, reaching CONNECTED starts the
                                // session timer, which runs at most once per session.
                                case CONNECTED:
                                    UIActivity.this.updateViews();
                                    UIActivity.this.connectBtnImageView.setEnabled(true);
                                    UIActivity.this.connectionStateTextView.setText(R.string.Connected);
                                    startTimer();
                                    return;
                                // The button is disabled in every connecting phase, so a second
                                // tap can't start another connection attempt.
                                case CONNECTING_VPN:
                                case CONNECTING_CREDENTIALS:
                                case CONNECTING_PERMISSIONS:
                                    UIActivity.this.updateViews();
                                    UIActivity.this.connectionStateTextView.setText(R.string.connecting);
                                    UIActivity.this.connectBtnImageView.setEnabled(false);
                                    return;
                                // PAUSED sets the button background directly and skips
                                // updateViews, so the foreground images stay as they were.
                                case PAUSED:
                                    UIActivity.this.connectBtnImageView.setBackgroundResource(R.drawable.icon_connect);
                                    UIActivity.this.connectionStateTextView.setText(R.string.paused);
                                    return;
                                default:
                                    return;
                            }
                        }
                    });
        fetchIpAddress(new Callback<String>() {
            @Override
            public void failure(HydraException hydraException) {
            }

            @Override
            public void success(final String str) {
                UIActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * The checks are separate ifs rather than else-ifs, so every branch whose id matches runs, and
     * the drawer is closed afterwards whichever item was chosen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_upgrade) {
            intent = new Intent(this, Servers.class);
            startActivity(intent);
        }if (itemId == R.id.nav_helpus) {

            String email = getString(R.string.Help_to_improve_Email);

            // Builds a mailto URI for the address in the string resource and passes it through a
            // chooser so the user picks the mail app.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Improve Comments");
            emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
            intent = Intent.createChooser(emailIntent, "Send email");
            startActivity(intent);
        }if (itemId == R.id.nav_rate) {
            rateApp();
        }  if (itemId == R.id.nav_ip) {
            intent = new Intent(this, ipActivity.class);
            startActivity(intent);
        }  if (itemId == R.id.nav_share) {
                // Any exception while starting the share chooser is caught and dropped, so a
                // failure there does nothing visible.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share app");
                    String shareMessage = "VPN Turbo Ultimate is world best vpn app its Super Faster Free VPN Unlimited Proxy Server lifetime ultimatefree access https://play.google.com/store/apps/details?id=com.elvoro.vpnmasterpro";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch(Exception e) {
                }
        } if (itemId == R.id.nav_setting) {
            intent = new Intent(this, Settings.class);
            startActivity(intent);
        } if (itemId == R.id.nav_faq) {
            intent = new Intent(this, privacy.class);
            startActivity(intent);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back first closes an open drawer, and only a second press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bound to the connection_state text view rather than the connect button image; the click
     * wiring is in UIActivity_ViewBinding.
     */
    @OnClick({R.id.connection_state})
    public void onConnectBtnClick(View view) {
        isConnected(new Callback<Boolean>() {
            @Override
            public void success(Boolean connected) {
                // When connected, the user must confirm the disconnect. Otherwise the state is
                // refreshed before startConnect, so the views reflect it from the start.
                if (connected) {
                    UIActivity.this.showDisconnectDialog();
                } else {
                    UIActivity.this.refreshState();
                    UIActivity.this.startConnect();
                }
            }

            @Override
            public void failure(HydraException hydraException) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // failing.
                Toast.makeText(UIActivity.this.getApplicationContext(), "" + hydraException.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The layout must be set before ButterKnife.bind, which looks the bound views up in it, and
     * the toolbar must be bound before setSupportActionBar uses it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's menu icon; syncState matches the icon to
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps each drawer icon in its own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);


        // The Audience Network SDK is initialized before any ad objects are created here.
        AudienceNetworkAds.initialize(this);
        bannerAd = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        // Only load errors produce visible feedback, as a long toast with the SDK's message.
        AdListener listener =new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Toast.makeText(UIActivity.this, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(listener).build());

            // The interstitial is loaded at creation so that it can be ready when the disconnect
            // dialog is confirmed.
            interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "Interstitial ad displayed.");
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "Interstitial ad dismissed.");
                    // Reloading on dismissal means a later disconnect can show another ad.
                    interstitialAd.loadAd();
                }
                @Override
                public void onError(Ad ad, AdError adError) { // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");// Interstitial ad is loaded and ready to be displayed
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            };
            // Load an ad
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }
    /**
     * Keeps the inflated menu in the static field and, if a country was chosen, uses its
     * lowercased name as a drawable name for the flag icon; "US" looks up a drawable named "us",
     * and getIdentifier returns 0 when no such drawable exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        optionsMenu = menu;

        if (MainActivity.selectedCountry != null && !MainActivity.selectedCountry.equalsIgnoreCase("")) {

            MenuItem menuItemglob= optionsMenu.findItem(R.id.action_glob);
            menuItemglob.setIcon(getResources().getIdentifier(MainActivity.selectedCountry.toLowerCase(), "drawable", getPackageName()));

        }

        return true;
    }

    /**
     * Releases both ads and removes the timer callback, so timerHandler stops reposting once the
     * activity is gone.
     */
    @Override
        protected void onDestroy() {
            if (bannerAd != null) bannerAd.destroy();
            if (interstitialAd != null) interstitialAd.destroy();
            timerHandler.removeCallbacks(timerRunnable);
            super.onDestroy();

        }

    /**
     * Only the flag item is handled here, opening the server list; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_glob) {
            return super.onOptionsItemSelected(menuItem);
        }
        startActivity(new Intent(this, Servers.class));
        return true;
    }

    /**
     * Polling stops whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh loop restarts only when the VPN reports connected, so resuming while
        // disconnected starts no polling.
        isConnected(new Callback<Boolean>() {
            @Override
            public void success(Boolean connected) {
                if (connected) {
                    UIActivity.this.startRefresh();
                }
            }

            @Override
            public void failure(HydraException hydraException) {
            }
        });
    }

    /**
     * Tries the market scheme first with flags that open the store in its own task and keep it out
     * of history. If no app handles that scheme, the store's web page for the same package is
     * opened instead.
     */
    protected void rateApp() {
        Uri parse = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
