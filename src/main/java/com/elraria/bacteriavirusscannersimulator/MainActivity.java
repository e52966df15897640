/*
 * Hosts one screen container, swapping start, selection, game and end fragments into R.id.layout
 * and layering dialog fragments into R.id.dialogLayout, all driven by button indexes that
 * fragments report through OnSelectedButtonListener. Moves between the main fragments are routed
 * through showADS or showGoogleADS, which may first show an interstitial and delay the swap until
 * that ad closes. The pending target waits in mNextFragment until fragmentTransaction uses it.
 * Static fields share the sound pool, click id, font, unlock and rating flags, and the
 * interstitial counter with the fragments. onCreate also starts a chained permission request,
 * camera first, then external storage.
 */
package com.elraria.bacteriavirusscannersimulator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.appache.appacheads.AdsDialog;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    public static final String APP_PREFERENCES = "mysettings";
    private static final String APP_Insta = "com.instagram.android";
    private static final String APP_Face = "com.facebook.android";
    private static final String APP_VK = "com.vkontakte.android";
    private SharedPreferences sPref;
    private String page;

    FragmentManager fragmentManager = getSupportFragmentManager();
    private String mNextFragment;

    /**
     * Evaluated once when the class loads; the trailing slash lets onEndFragment append a file
     * name directly.
     */
    public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/BacteriaVirusScannerSimulator/";
    public String new_path;

    static MediaPlayer mp;
    static MediaPlayer mp2;

    static SoundPool SP;
    static int ClickSoundID;

    static Typeface UI_Font;

    /**
     * Counts moves into the game or end screen since the rating dialog last appeared; persisted
     * under "mCountShowRaiting" in the "mysettings" file.
     */
    static int Rate_count = 0;
    boolean isPermission = false;
    /**
     * Request codes that onRequestPermissionsResult switches on to tell the two permission steps
     * apart.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 10;
    final int MY_PERMISSIONS_REQUEST_STORAGE = 1;

    static int mMode = 0;
    static int mModeAds = 0;
    static boolean Sound_on1 = true;

    static boolean Object1Choosen;
    static boolean Object2Choosen;
    static boolean Object3Choosen;
    /**
     * Read from "locked_object_3" in LoadLocked; set true once a Unity ad is shown from the unlock
     * dialog.
     */
    static boolean Object3Unlocked;
    /**
     * Static, so it survives activity recreation within the process; many button handlers raise it
     * so that a later navigation becomes eligible for an interstitial.
     */
    static int InterstitialCounter;
    private InterstitialAd mInterstitialAd;
    AdsDialog appacheADS;

    /**
     * Which interstitial source showADS tries first.
     */
    private boolean isGoogleAds = true;
    static String Start_ON;
    /**
     * Read from "locked_rate"; turned off for good by the second rating-dialog option.
     */
    static boolean Rate;
    private FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Set before the content view is attached so the window is fullscreen from the first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // LoadLocked points sPref at this activity's own preferences; the assignment below
        // replaces it, so later sPref writes of the rating count go to "mysettings" while lock and
        // rate flags stay in getPreferences.
        LoadLocked();

        UI_Font = Typeface.createFromAsset(getAssets(), "Uni Sans Heavy Italic.otf");

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        Start_ON = getString(R.string.start);

        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        Rate_count = sPref.getInt("mCountShowRaiting", 0);

        // Load the banner.
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        AdView mAdView = findViewById(R.id.adView);
        // The listed devices and the emulator receive test ads from this request; the same list is
        // repeated in requestNewInterstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("785A6CA12CDE9989AFA355BDC7445FC1").addTestDevice("F3544E5D304F35BE4593053D0D831B30")
                .addTestDevice("8C442236EE3BAC50B7828975069A90B0").addTestDevice("6BD21AA41A0A49C8FE2797D7259749BE").addTestDevice("98952C649F4AA6888023638C20C48A91")
                .addTestDevice("ABE51A241F9ACF9EE5F8D6F7DE695725").addTestDevice("6F4E4C8FC793B953671D6B0D72282DAA").addTestDevice("177F4FED2B88D5D2DD36CFD879F40B03")
                .addTestDevice("EFFD65729E1B91A5F4488B83E2EBD776").addTestDevice("3FE531B12A176E0CEAB835D285A60E09").addTestDevice("764C0C2721EDF67EF94C897591F339DF")
                .addTestDevice("E68A7C697CA56A39AEB3DDCFA65A7C37").build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // When the interstitial closes, the next one starts loading and the navigation held back
        // by showADS or showGoogleADS runs using mNextFragment.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                fragmentTransaction();
            }
        });
        // The first load starts now so an ad may be ready by the time the counter allows one.
        requestNewInterstitial();

        appacheADS = new AdsDialog();
        appacheADS.setListener(new AppAcheAdsListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onFailed() {
            }

            // Mirrors the interstitial listener: reload, then perform the deferred navigation.
            @Override
            public void onAdClosed() {
                requestNewAppacheADS();
                fragmentTransaction();
            }
        });
        requestNewAppacheADS();

        // The condition is strictly above LOLLIPOP, so API 21 itself takes the constructor branch;
        // both paths allow two simultaneous streams.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder SPBuilder = new SoundPool.Builder();
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SPBuilder.setAudioAttributes(attributes);
            SPBuilder.setMaxStreams(2);
            SP = SPBuilder.build();
        } else SP = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        // Every click sound in this class plays this one id.
        ClickSoundID = SP.load(this, R.raw.click, 1);

        // The first start fragment is tagged "start_fragment", unlike the "startFragment" tag
        // fragmentTransaction uses, and onBackPressed checks neither, so back on the start screen
        // falls through to the default behaviour.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment = new StartFragment();
        fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
        fragmentTransaction.commitAllowingStateLoss();

        CheckPermissionsAndStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Camera grant moves on to the storage step; denial, or an empty result from a cancelled
        // request, asks for the camera again. Storage denial asks for storage again, while a grant
        // ends the chain.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CheckWriteExternalStorage();
                } else {
                    CheckPermissionsAndStart();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    CheckWriteExternalStorage();
                }
            }
        }
    }

    /**
     * Storage is only checked once the camera is granted, either here directly or later from
     * onRequestPermissionsResult.
     */
    public void CheckPermissionsAndStart() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            CheckWriteExternalStorage();
        }
    }

    /**
     * Nothing further runs after this permission is already granted.
     */
    public void CheckWriteExternalStorage() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    private void requestNewAppacheADS() {
        appacheADS.LoadAd(getString(R.string.appacheADS), getApplicationContext());
    }

    /**
     * An ad is shown only when InterstitialCounter is above zero. Showing one resets it to 0, so
     * two calls in a row with no other increments give ad, then no ad. With no ad loaded, the
     * counter keeps rising and the source stays. When an ad is shown, navigation waits for that
     * ad's onAdClosed. After a Google ad isGoogleAds ends false; after the AppAche ad it ends
     * true, so the sources alternate.
     */
    public void showADS(String nextFragment) {
        // Stored before any ad is shown because the ad listeners' onAdClosed navigates to this
        // target later.
        mNextFragment = nextFragment;
        if (Rate_count >= 0) {
            SharedPreferences.Editor e = sPref.edit();  // создаем редактор для SharedPreferences
            e.putInt("mCountShowRaiting", Rate_count);
            e.apply();
        }

        if (InterstitialCounter > 0) {
            if (isGoogleAds && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (appacheADS.isLoaded()) {
                appacheADS.show(getSupportFragmentManager(), "tag");
                isGoogleAds = false;
            } else {
                // With neither ad ready, the counter keeps growing and the navigation happens
                // immediately.
                InterstitialCounter++;
                fragmentTransaction();
                return;
            }
            InterstitialCounter = 0;
            isGoogleAds = !isGoogleAds;
        } else {
            InterstitialCounter++;
            fragmentTransaction();
        }

    }

    /**
     * Google-only variant with no source switching. Example: counter 0 becomes 1 and the screen
     * changes at once; on the next call with an ad loaded, the ad shows, the counter resets to 0
     * and the screen changes only in onAdClosed.
     */
    public void showGoogleADS(String nextFragment){
        mNextFragment = nextFragment;
        if (Rate_count >= 0) {
            SharedPreferences.Editor e = sPref.edit();  // создаем редактор для SharedPreferences
            e.putInt("mCountShowRaiting", Rate_count);
            e.apply();
        }

        if (mInterstitialAd.isLoaded() && InterstitialCounter > 0) {
            mInterstitialAd.show();
            InterstitialCounter = 0;
        } else {
            InterstitialCounter++;
            fragmentTransaction();
        }
    }

    /**
     * Builds a new fragment on each call and replaces whatever is in R.id.layout. Tags equal
     * mNextFragment except the end screen, which uses "end_fragment", matching the lookups in
     * onBackPressed. Only the game and end targets raise Rate_count; an unmatched name commits an
     * empty transaction.
     */
    private void fragmentTransaction() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (mNextFragment) {
            case "startFragment": {
                StartFragment startFragment = new StartFragment();
                fragmentTransaction.replace(R.id.layout, startFragment, mNextFragment);
                break;
            }
            case "selectedFragment": {
                SelectedFragment selectedFragment = new SelectedFragment();
                fragmentTransaction.replace(R.id.layout, selectedFragment, mNextFragment);
                break;
            }
            case "gameFragment": {
                Rate_count++;
                GameFragment gameFragment = new GameFragment();
                fragmentTransaction.replace(R.id.layout, gameFragment, mNextFragment);
                break;
            }
            case "endFragment": {
                Rate_count++;
                EndFragment endFragment = new EndFragment();
                fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
                break;
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Index 1 goes to the selection screen through the Google ad path; indexes 2 and 3 open store
     * pages and raise the counter so the next navigation can show an ad.
     */
    @Override
    public void onStartFragmentSelected(int buttonIndex) {
        // Only case 3 uses this intent.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        switch (buttonIndex) {
            case 1:

                showGoogleADS("selectedFragment");

                break;
            case 2: {
                InterstitialCounter++;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                startActivity(browserIntent);
                break;
            }
            case 3: {
                InterstitialCounter++;
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;
            }

        }
    }

    @Override
    public void onSelectedFragment(int buttonIndex) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = new DialogFragment();

        if (Rate_count >= 0) {
            SharedPreferences.Editor e = sPref.edit();  // создаем редактор для SharedPreferences
            e.putInt("mCountShowRaiting", Rate_count);
            e.apply();
        }


        // Example: four game or end navigations leave Rate_count at 4, so this call shows the
        // rating dialog when prompting is enabled and resets the count to 0.
        if (Rate_count > 3 && Rate) {
            Rate_count = 0;
            DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
            fragmentTransaction.add(R.id.dialogLayout, dialogRaitingFragment, "fragment_dialog_raiting");
            fragmentTransaction.commitAllowingStateLoss();
            // A committed transaction cannot be committed again, so a new one is begun for the
            // unlock dialog below.
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        switch (buttonIndex) {
            case 0: {
                onBackPressed();
                break;
            }
            case 1: {

                InterstitialCounter++;

                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "fragment_dialog");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
            case 2: {
                // Raising the counter before showGoogleADS means even a counter at 0 reaches 1
                // there, so an ad shows here whenever one is loaded.
                InterstitialCounter++;
                showGoogleADS("gameFragment");
                break;
            }
        }
    }

    @Override
    public void onGameFragment(int buttonIndex) {
        switch (buttonIndex) {
            case 0: {
                onBackPressed();
                break;
            }

            case 1: {
                InterstitialCounter++;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                DialogFragment dialogFragment = new DialogFragment();

                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "fragment_dialog");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }

            case 2: {
                // No increment here, so from a counter of 0 the end screen appears without an ad.
                showGoogleADS("endFragment");
                break;
            }
        }

    }

    @Override
    public void onEndFragment(int buttonIndex) {
        // Every end-screen button raises the counter, back included.
        InterstitialCounter++;
        switch (buttonIndex) {
            case 0: {
                onBackPressed();
                break;
            }
            case 1: {
                // The millisecond timestamp gives each save a new file name, so earlier copies are
                // kept.
                new_path = SAVE_PATH + System.currentTimeMillis() + ".jpg";
                copyFile(GameFragment.BASE_PATH, new_path);
                break;
            }
            case 2: {
                // No target package is set, so any app that handles ACTION_SEND can receive the
                // image.
                shareResult();
                break;
            }
            case 3: {
                shareResult(APP_VK);
                break;
            }
            case 4: {
                shareResult(APP_Insta);
                break;
            }
            case 5: {
                shareResult(APP_Face);
                break;
            }
        }
    }

    @Override
    public void onDialogSelected(int buttonIndex) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (buttonIndex) {
            case 1: {
                // Button 1 only closes the unlock dialog.
                SP.play(ClickSoundID, 1, 1, 0, 0, 1);
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog"));
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
            case 2:
            case 3: {
                SP.play(ClickSoundID, 1, 1, 0, 0, 1);
                // The unlock is saved and the lock icon hidden as soon as the ad is shown, without
                // waiting for it to finish. When Unity ads are not ready, a toast appears and the
                // dialog stays open.
                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    UnityAds.show(this);
                    save_locked_object3();
                    Object3Unlocked = true;
                    findViewById(R.id.btn_lock).setVisibility(View.INVISIBLE);
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog"));
                    fragmentTransaction.commitAllowingStateLoss();
                } else
                    Toast.makeText(this, getString(R.string.load), Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }

    @Override
    public void onDialogRatingSelected(int buttonIndex) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (buttonIndex) {
            case 1: {
                SP.play(ClickSoundID, 1, 1, 0, 0, 1);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;
            }
            case 2: {
                SP.play(ClickSoundID, 1, 1, 0, 0, 1);
                // The flag is saved in the activity's own preferences and read back by LoadLocked
                // on the next start.
                Rate = false;
                SharedPreferences.Editor ed = getPreferences(MODE_PRIVATE).edit();
                ed.putBoolean("locked_rate", false);
                ed.apply();
                break;
            }
            case 3: {
                SP.play(ClickSoundID, 1, 1, 0, 0, 1);
                break;
            }
        }

        // Every option ends by removing the rating dialog.
        fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog_raiting"));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onAnalytics(String page) {
        // Kept only for the exit_app event logged in onStop.
        this.page = page;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * After the click sound, back closes the unlock dialog first, then the rating dialog.
     * Otherwise the selection screen goes to start, and the game or end screen goes to selection,
     * each through showADS. Any other screen gets the default behaviour.
     */
    @Override
    public void onBackPressed() {

        SP.play(ClickSoundID, 1, 1, 0, 0, 1);

        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("fragment_dialog");
        if (dialogFragment != null && dialogFragment.isVisible()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(dialogFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            DialogRaitingFragment dialogRaitingFragment =
                    (DialogRaitingFragment) fragmentManager.findFragmentByTag("fragment_dialog_raiting");

            if (dialogRaitingFragment != null && dialogRaitingFragment.isVisible()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(dialogRaitingFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                SelectedFragment selectedFragment =
                        (SelectedFragment) fragmentManager.findFragmentByTag("selectedFragment");
                if (selectedFragment != null && selectedFragment.isVisible()) {
                    showADS("startFragment");
                } else {
                    GameFragment gameFragment =
                            (GameFragment) fragmentManager.findFragmentByTag("gameFragment");
                    if (gameFragment != null && gameFragment.isVisible()) showADS("selectedFragment");
                    else {
                        EndFragment endFragment =
                                (EndFragment) fragmentManager.findFragmentByTag("end_fragment");
                        if (endFragment != null && endFragment.isVisible())
                            showADS("selectedFragment");
                        else super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Bundle params = new Bundle();
        params.putString("screen_name", page);
        // Logged on every stop, including moving to the background or leaving for a share or store
        // intent, with the last page a fragment reported.
        mFirebaseAnalytics.logEvent("exit_app", params);
    }

    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("785A6CA12CDE9989AFA355BDC7445FC1").addTestDevice("F3544E5D304F35BE4593053D0D831B30")
                .addTestDevice("8C442236EE3BAC50B7828975069A90B0").addTestDevice("6BD21AA41A0A49C8FE2797D7259749BE").addTestDevice("98952C649F4AA6888023638C20C48A91")
                .addTestDevice("ABE51A241F9ACF9EE5F8D6F7DE695725").addTestDevice("6F4E4C8FC793B953671D6B0D72282DAA").addTestDevice("177F4FED2B88D5D2DD36CFD879F40B03")
                .addTestDevice("EFFD65729E1B91A5F4488B83E2EBD776").addTestDevice("3FE531B12A176E0CEAB835D285A60E09").addTestDevice("764C0C2721EDF67EF94C897591F339DF")
                .addTestDevice("E68A7C697CA56A39AEB3DDCFA65A7C37").build();
        mInterstitialAd.loadAd(adRequestI);
    }

    /**
     * Written to the same activity preferences file that LoadLocked reads.
     */
    void save_locked_object3() {
        SharedPreferences.Editor ed = getPreferences(MODE_PRIVATE).edit();
        ed.putBoolean("locked_object_3", true);
        ed.apply();
    }

    /**
     * Defaults mean the object stays locked and rating prompts stay on until the user changes
     * them.
     */
    void LoadLocked() {
        sPref = getPreferences(MODE_PRIVATE);
        Object3Unlocked = sPref.getBoolean("locked_object_3", false);
        Rate = sPref.getBoolean("locked_rate", true);

    }

    /**
     * Shares only when the package is present; otherwise isAppInstall has already shown a toast
     * and nothing is started.
     */
    private void shareResult(String pack) {
        if (isAppInstall(pack)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/gif");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GameFragment.BASE_PATH)));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            intent.setPackage(pack);
            startActivity(intent);
        }
    }

    private void shareResult() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GameFragment.BASE_PATH)));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which is the usual path
     * to the toast and a false result.
     */
    private boolean isAppInstall(String pack) {
        boolean isInstall = false;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(pack, 0);
            if (pi != null) isInstall = true;
            else
                Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
        }
        return isInstall;
    }

    /**
     * Creates missing parent folders, then copies in 1024-byte chunks until read returns -1 and
     * toasts on success. Failures are only logged. The finally block closes whichever streams were
     * opened, so an error in the middle of the copy still releases them.
     */
    private void copyFile(String inputPath, String outputPath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File file = new File(outputPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();
            Toast.makeText(getApplicationContext(), getString(R.string.save), Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }

    }

}
