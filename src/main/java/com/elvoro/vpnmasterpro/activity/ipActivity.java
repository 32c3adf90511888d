/*
 * Shows an IP lookup web page in a WebView with a progress bar, plus a banner ad and an
 * interstitial that is shown as soon as it loads. ProgressWebViewClient shows the progress bar
 * when a page starts loading and hides it when the page finishes. onDestroy releases both ads.
 */
package com.elvoro.vpnmasterpro.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elvoro.vpnmasterpro.R;

public class ipActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Uses MainActivity's simple name, so this activity logs under the same tag.
     */
    protected static final String TAG = MainActivity.class.getSimpleName();
    AdView bannerAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip);
        ButterKnife.bind(this);
        webView = this.findViewById(R.id.webView);
        progressBar = this.findViewById(R.id.pro);
        // Routing page loads through this client ties the progress bar to each page's start and
        // finish.
        ProgressWebViewClient progressWebViewClient = new ProgressWebViewClient();
        webView.setWebViewClient(progressWebViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Together with the wide viewport, overview mode lays out the page at its own declared
        // width and then fits it to the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        webSettings.setGeolocationEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Cookies are accepted through the process-wide CookieManager, so the setting also holds
        // for other WebViews in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setSaveFormData(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Asks for the smallest initial zoom, so the page opens zoomed out as far as WebView
        // allows.
        webView.setInitialScale(1);
        // Page start and finish events from this load drive the progress bar through
        // ProgressWebViewClient.
        webView.loadUrl("https://myip.kim");

        // The Audience Network SDK is initialized before either ad object is created.
        AudienceNetworkAds.initialize(this);
        bannerAd = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // The interstitial is shown from its own onAdLoaded callback, so it appears as soon as
        // loading completes, over the web page.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }
            @Override
            public void onError(Ad ad, AdError adError) { // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");// Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }
            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");// Ad clicked callback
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
     * Destroys both ads before super.onDestroy, releasing their resources along with the activity.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) bannerAd.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();

    }

    /**
     * onPageStarted makes the progress bar visible and onPageFinished hides it again, so a
     * redirect or a new navigation shows it once more.
     */
    private class ProgressWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

    }
}
