/*
 * Sets up Google Mobile Ads and shows banner and interstitial ads. The constructor must run first,
 * because it stores the context and creates the single interstitial in static fields that every
 * static method uses, then starts the first load. After each close the interstitial reloads
 * itself. interstitialShow shows a loaded ad at random and starts a new load.
 */
package com.live.weather.forecast.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.live.weather.forecast.R;

import java.util.Random;

public class AdManager {
    private static Context context;
    private static InterstitialAd interstitialAd;


    public AdManager(Context context) {
        AdManager.context = context;
        // Initializes the SDK with the app id from resources before any ad is created.
        MobileAds.initialize(context, context.getResources().getString(R.string.app_unit_id));
        interstitialAd = new InterstitialAd(context);
        interstitialAds();
    }


    public static void bannerAds(ViewGroup layout) {
        try {
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(context.getResources().getString(R.string.banner_ad_id));

            AdRequest adRequest = new AdRequest.Builder().build();

            // The banner stays hidden until onAdLoaded, so a failed load takes no space in the
            // layout.
            mAdView.setVisibility(View.GONE);
            layout.addView(mAdView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            // Any exception is only printed, and the caller gets no error.
            e.printStackTrace();
        }
    }

    public static boolean isIntertitialAdsLoaded() {
        Log.e("FirebaseRemoteConfig", "isIntertitialAdsLoaded: in function");

        // Returns false both before the constructor has run and while a load is pending or has
        // failed.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            Log.e("FirebaseRemoteConfig", "isIntertitialAdsLoaded: in function false");
            return false;
        } else {
            Log.e("FirebaseRemoteConfig", "isIntertitialAdsLoaded: in function is loaded");
            return true;
        }
    }

    public static void interstitialAds() {
        try {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.InterstialAds));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // The listener reloads after each close so another ad is ready for the next show.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest1);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void interstitialShow(int i) {

        // i must be positive, or nextInt throws outside the try. Because 0 is turned into 1, the
        // chance of a show is 2 in i. For i = 3, the values 0 and 1 lead to a show and 2 does not;
        // for i = 1 or 2, every call shows.
        int randomValue = new Random().nextInt(i);
        if (randomValue == 0) {
            randomValue = 1;
        }
        if (randomValue == 1) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // Runs whether or not an ad was shown, so a new load starts each time. The ad unit
                // id was set once by the constructor and cannot be set again.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
