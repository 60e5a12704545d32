/*
 * Start menu with three buttons that open the piano, the saved-track list and the options screen.
 * On creation it starts loading piano sounds through SoundsManager, with itself as the listener,
 * though its loader callbacks are empty. Two interstitial ads run side by side. The AdMob ad is
 * loaded on creation, tried after each button press, and reloaded when it closes. The Facebook ad
 * is loaded on every resume and shown by a runnable eight seconds later. That runnable is
 * cancelled on pause and is no longer scheduled once a Facebook ad has been dismissed.
 */
package renroto.realpianiokeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import renroto.realpianiokeyboard.Utils.Options;

public class Select_Activity extends AppCompatActivity implements
        View.OnClickListener,
        SoundsManager.LoadSoundsListener {
    LinearLayout piano,album,setting;

    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * Set when a Facebook ad is dismissed and never cleared here, so later resumes stop scheduling
     * the timed show.
     */
    private boolean fbInterstitialDismissed = false;
    Handler handler = new Handler();
    /**
     * Posted in onResume; removed in onPause and on dismissal.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };



    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads at once so an ad may be ready next time, and cancels any timed show
                // still pending.
                interstitialAdFB.loadAd();

                // Interstitial dismissed callback
                handler.removeCallbacks(runnable);
                fbInterstitialDismissed = true;

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }


        });

        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial1() {
        // Check if interstitialAd has been loaded successfully
        if (interstitialAdFB == null || !interstitialAdFB.isAdLoaded()) {
            return;
        }
        // Show the ad
        interstitialAdFB.show();
    }


    private void showFBInterstitial(){
// Check if interstitialAd has been loaded successfully
        if(interstitialAdFB == null || !interstitialAdFB.isAdLoaded()) {
            return;
        }
// Show the ad
        interstitialAdFB.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();

        // Delay in milliseconds. The pending run is removed on pause and when an ad is dismissed.
        if (!fbInterstitialDismissed)
            handler.postDelayed(runnable, 8000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_);
        bind();
        initPiano();
        // Created only once; its close listener reloads it, so this one object serves every later
        // show.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();



    }




    private void bind() {

        piano=findViewById(R.id.piano);
        piano.setOnClickListener(this);
        album=findViewById(R.id.album);
        album.setOnClickListener(this);
        setting=findViewById(R.id.setting);
        setting.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.piano:
                // onActivityResult adds nothing beyond super, so the result of this request code
                // has no effect here.
                startActivityForResult(new Intent(this, Piano_Activity.class),0);
                // The show is attempted after the start call; if no AdMob ad has loaded yet,
                // nothing happens.
                showAdmobInterstitial();
                break;

            case R.id.album:
                startActivity(new Intent(this,LoadTrack.class));
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                showAdmobInterstitial();
                break;

            case R.id.setting:
                startActivity(new Intent(this,Options.class));
                showAdmobInterstitial();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initPiano() {
        // load sounds
        SoundsManager.getInstance().loadSounds(this, this);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onFinishLoading() {

    }

    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

                // Reloading on close keeps an ad ready for the next button press.
                loadAdmobAd();
            }
        });

        return interstitial;
    }

    private void loadAdmobAd() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        mInterstitialAdMob.loadAd(adRequest);

    }

    private void showAdmobInterstitial() {
        // A null or not-yet-loaded ad is skipped with no retry, because loadAdmobAd runs only on
        // create and on close.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    @Override
    public void onLoadProgress(String s) {

    }
}
