/*
 * Drives MainActivity under Robolectric by clicking its real buttons and idling the main looper.
 * After each step it checks which fragment fills the layout container or sits under a dialog tag,
 * and what was started, toasted or logged. The helpers launch the activity, click or go back and
 * then flush pending work, and look up the current screen or a dialog by tag. MainActivity keeps
 * its object, rating and interstitial state in static fields, so several tests set those fields by
 * hand before acting and read them afterwards. The ad and analytics classes report through the
 * Android log, which the tests read by tag.
 */
package com.elraria.bacteriavirusscannersimulator;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The device's camera, handing the jpeg callback the picture a test gives it. */
    @Implements(Camera.class)
    public static class ShadowPictureCamera extends ShadowCamera {
        /**
         * Set by a test before it clicks scan. These bytes go as they are to the jpeg callback, so
         * GameFragment decodes exactly this picture.
         */
        static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The picture is delivered at once, inside the click. GameFragment's onPictureTaken
            // never uses its camera argument, so null is passed.
            jpeg.onPictureTaken(picture, null);
        }
    }

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.elraria.bacteriavirusscannersimulator";

    /**
     * setup() runs the activity through create, start and resume, so the start screen is attached
     * and the first permission request is already made when this returns.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity selectScreen() {
        MainActivity activity = launch();
        click(activity, R.id.btn_start);
        return activity;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the fragment transactions and posted work that the click queued. Without it,
        // the screen checks would still see the old fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void open(MainActivity activity, String screen) {
        // showADS takes a screen name. The tests pass "endFragment", "selectedFragment" and
        // "startFragment".
        activity.showADS(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment screen(MainActivity activity) {
        // A screen is whatever fragment fills the R.id.layout container, while dialogs are found
        // by tag.
        return activity.fragmentManager.findFragmentById(R.id.layout);
    }

    private static Fragment dialog(MainActivity activity, String tag) {
        return activity.fragmentManager.findFragmentByTag(tag);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchShowsStartScreenLoadsAdsAndReadsSavedState() {
        // Seeds both preference files before launch. The asserts below then show that the unlock
        // and rate flags come from the "MainActivity" file and the prompt count comes from
        // APP_PREFERENCES.
        app().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("locked_object_3", true).putBoolean("locked_rate", false).commit();
        app().getSharedPreferences(MainActivity.APP_PREFERENCES, Context.MODE_PRIVATE).edit().putInt("mCountShowRaiting", 2).commit();
        MainActivity activity = launch();
        assertTrue(screen(activity) instanceof StartFragment);
        assertEquals("Start", ((TextView) activity.findViewById(R.id.btn_start)).getText().toString());
        // The banner shows the text "Ad" only once loadAd is called, so this proves the banner
        // load ran during launch.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        // The AppAche dialog becomes loaded when LoadAd is called and unloaded when it is shown,
        // so this shows a load was requested at launch.
        assertTrue(activity.appacheADS.isLoaded());
        assertNotNull(MainActivity.UI_Font);
        assertTrue(MainActivity.Object3Unlocked);
        assertFalse(MainActivity.Rate);
        assertEquals(2, MainActivity.Rate_count);
    }

    /** Answers the activity's permission request the way the system does. */
    private static void answer(MainActivity activity, int requestCode, String permission, int result) {
        // Packs the permission names and results into the extras a permission result carries. It
        // then dispatches them under the requestPermissions key so the activity's permission
        // callback receives them.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void cameraIsAskedFirstThenStorageAndADenialAsksAgain() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, first.requestedPermissions);
        // A denial must bring a new request for the same permission, which assertNotSame on the
        // request objects detects. The storage denial below is checked the same way.
        answer(activity, activity.MY_PERMISSIONS_REQUEST_CAMERA, CAMERA, PackageManager.PERMISSION_DENIED);
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertArrayEquals(new String[]{CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        answer(activity, activity.MY_PERMISSIONS_REQUEST_CAMERA, CAMERA, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.PermissionsRequest storage = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, storage.requestedPermissions);
        answer(activity, activity.MY_PERMISSIONS_REQUEST_STORAGE, WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertNotSame(storage, shadow.getLastRequestedPermission());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void startScreenOpensStorePagesAndSelectScreen() {
        MainActivity activity = launch();
        click(activity, R.id.btn_more);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", more.getDataString());
        click(activity, R.id.btn_rate);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.btn_start);
        assertTrue(screen(activity) instanceof SelectedFragment);
    }

    @Test
    public void selectScreenOpensUnlockDialogWhileObject3IsLockedElseTheScanner() {
        MainActivity activity = selectScreen();
        // SelectedFragment shows the lock badge while Object3Unlocked is false.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_lock).getVisibility());
        click(activity, R.id.btn_object3);
        // The unlock offer opens as a dialog over the select screen, which stays in the container.
        assertTrue(dialog(activity, "fragment_dialog") instanceof DialogFragment);
        assertTrue(screen(activity) instanceof SelectedFragment);
        // Object 1 is never locked, so choose sets its flag and the scanner replaces the select
        // screen.
        click(activity, R.id.btn_object1);
        assertTrue(MainActivity.Object1Choosen);
        assertTrue(screen(activity) instanceof GameFragment);
    }

    @Test
    public void ratingPromptComesAfterFourScannerScreensBesideTheUnlockDialog() {
        MainActivity activity = selectScreen();
        // Each pass opens the scanner with object 1 and goes back. After four passes no rating
        // prompt has appeared yet.
        for (int i = 0; i < 4; i++) {
            click(activity, R.id.btn_object1);
            click(activity, R.id.btn_back);
        }
        assertNull(dialog(activity, "fragment_dialog_raiting"));
        // The next attempt on locked object 3 brings up the rating prompt together with the unlock
        // dialog and resets Rate_count to 0.
        click(activity, R.id.btn_object3);
        assertTrue(dialog(activity, "fragment_dialog_raiting") instanceof DialogRaitingFragment);
        assertTrue(dialog(activity, "fragment_dialog") instanceof DialogFragment);
        assertEquals(0, MainActivity.Rate_count);
    }

    @Test
    public void stopLogsExitWithTheShownScreensName() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.btn_start);
        // Pausing and stopping must log an exit_app event naming the screen last shown. The
        // analytics class logs each event as its name, a space and the Bundle's text.
        controller.pause().stop();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals("exit_app Bundle[{screen_name=selected_screen}]", logs.get(logs.size() - 1).msg);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowPictureCamera.class)
    public void scanMarksTheCameraPictureWithTheChosenObjectThenOpensTheEndScreen() {
        // The camera hands back a plain white 200 by 160 JPEG, so any strongly red pixels in the
        // saved scan come from the drawn marks.
        Bitmap white = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        ShadowPictureCamera.picture = jpeg.toByteArray();
        MainActivity activity = selectScreen();
        click(activity, R.id.btn_object1);
        // Switches to object 2 on the scanner itself, so the marks are drawn with object 2's
        // picture.
        click(activity, R.id.btn_object2);
        click(activity, R.id.btn_scan);
        Bitmap scan = BitmapFactory.decodeFile(GameFragment.BASE_PATH);
        // The scan keeps the camera picture's size because GameFragment draws on a copy of it.
        assertEquals(200, scan.getWidth());
        assertEquals(160, scan.getHeight());
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 160; y++) {
                int pixel = scan.getPixel(x, y);
                // A pixel counts as red when its red channel is above 150 and its green and blue
                // channels are below 100. More than 1000 such pixels means the marks were drawn.
                if (Color.red(pixel) > 150 && Color.green(pixel) < 100 && Color.blue(pixel) < 100) red++;
            }
        }
        assertTrue(red > 1000);
        assertTrue(screen(activity) instanceof EndFragment);
    }

    @Test
    public void scannerSwitchesObjectsAndOpensUnlockDialogForLockedObjectThenGoesBack() {
        MainActivity activity = selectScreen();
        click(activity, R.id.btn_object1);
        click(activity, R.id.btn_object2);
        assertTrue(MainActivity.Object2Choosen);
        assertFalse(MainActivity.Object1Choosen);
        // Object 3 is still locked here, so the choice stays on object 2 and the unlock dialog
        // opens. Close then dismisses it.
        click(activity, R.id.btn_object3);
        assertTrue(MainActivity.Object2Choosen);
        assertNotNull(dialog(activity, "fragment_dialog"));
        click(activity, R.id.btn_close);
        assertNull(dialog(activity, "fragment_dialog"));
        click(activity, R.id.btn_back);
        assertTrue(screen(activity) instanceof SelectedFragment);
    }

    @Test
    public void endScreenSavesSharesAndSharesOnlyToInstalledApps() throws Exception {
        File scan = new File(GameFragment.BASE_PATH);
        scan.getParentFile().mkdirs();
        // Three known bytes serve as the scan, so the saved copy can be compared byte for byte.
        Files.write(scan.toPath(), new byte[]{1, 2, 3});
        MainActivity activity = launch();
        open(activity, "endFragment");
        assertNotNull(dialog(activity, "end_fragment"));

        click(activity, R.id.btn_save);
        // Save must put exactly one file into SAVE_PATH, named by digits and ".jpg", and show the
        // R.string.save toast.
        File[] saved = new File(MainActivity.SAVE_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
        assertEquals(activity.getString(R.string.save), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.btn_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the scan file at BASE_PATH as a file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(scan), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Clearing the queue means the null check below proves the VK button started nothing.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.btn_vk);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With no VK app installed, the button shows the R.string.pack toast instead of starting
        // an activity.
        assertEquals(activity.getString(R.string.pack), ShadowToast.getTextOfLatestToast());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once a package with that name is installed, the Instagram button starts an intent aimed
        // at that package.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        click(activity, R.id.btn_insta);
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());

        // Back from the end screen goes to the select screen, not to the scanner.
        click(activity, R.id.btn_back);
        assertTrue(screen(activity) instanceof SelectedFragment);
    }

    @Test
    public void watchingTheAdUnlocksObject3ForGoodUnlessTheAdIsNotReady() throws Exception {
        MainActivity activity = selectScreen();
        click(activity, R.id.btn_object3);
        // Turns UnityAds' private initialized flag off through reflection, so isReady reports
        // false.
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Watching while the ad is not ready shows the R.string.load toast and leaves both the
        // dialog and the lock in place.
        click(activity, R.id.btn_watch);
        assertEquals(activity.getString(R.string.load), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog(activity, "fragment_dialog"));
        assertFalse(MainActivity.Object3Unlocked);

        initialized.set(null, true);
        // With the flag back on, the locked object's picture works like watch: the dialog closes
        // and the lock badge hides.
        click(activity, R.id.btn_object);
        assertNull(dialog(activity, "fragment_dialog"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_lock).getVisibility());
        // Clearing the static flag and launching again shows that the unlock was stored and is
        // read back at start.
        MainActivity.Object3Unlocked = false;
        launch();
        assertTrue(MainActivity.Object3Unlocked);
    }

    @Test
    public void ratingButtonsOpenTheStoreOrTurnThePromptOffAndEachClosesIt() {
        MainActivity activity = selectScreen();
        for (int button : new int[]{R.id.btn_rate_now, R.id.btn_later, R.id.btn_never}) {
            // Each pass sets Rate_count to 4 so the next attempt on object 3 brings up the prompt,
            // then checks that the pass's button closes it.
            MainActivity.Rate_count = 4;
            click(activity, R.id.btn_object3);
            assertNotNull(dialog(activity, "fragment_dialog_raiting"));
            click(activity, button);
            assertNull(dialog(activity, "fragment_dialog_raiting"));
        }
        // Rate now opened the store page.
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // After never was chosen, a count of 7 brings up no prompt, and the stored count is 7.
        MainActivity.Rate_count = 7;
        click(activity, R.id.btn_object3);
        assertNull(dialog(activity, "fragment_dialog_raiting"));
        assertEquals(7, app().getSharedPreferences(MainActivity.APP_PREFERENCES, Context.MODE_PRIVATE).getInt("mCountShowRaiting", 0));
        // Relaunching reads Rate back as false, overriding the true set by hand, so the choice was
        // stored.
        MainActivity.Rate = true;
        launch();
        assertFalse(MainActivity.Rate);
    }

    @Test
    public void backClosesAnOpenDialogFirstElseGoesUpAScreen() {
        MainActivity activity = selectScreen();
        click(activity, R.id.btn_object3);
        // Back with the unlock dialog open closes only the dialog and leaves the select screen.
        back(activity);
        assertNull(dialog(activity, "fragment_dialog"));
        assertTrue(screen(activity) instanceof SelectedFragment);
        open(activity, "endFragment");
        // From the end screen, back goes to the select screen, and from there to the start screen.
        back(activity);
        assertTrue(screen(activity) instanceof SelectedFragment);
        back(activity);
        assertTrue(screen(activity) instanceof StartFragment);
    }

    @Test
    public void interstitialShowsOnlyWhenCounterIsAboveZeroAlternatingGoogleAndAppAche() {
        MainActivity activity = launch();
        // At 0, showADS shows no interstitial but raises the counter to 1. The next call shows one
        // and drops the counter back to 0, and the screen still changes after idling.
        MainActivity.InterstitialCounter = 0;
        activity.showADS("selectedFragment");
        assertEquals(1, MainActivity.InterstitialCounter);
        activity.showADS("startFragment");
        assertEquals(0, MainActivity.InterstitialCounter);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof StartFragment);
        // Setting the counter to 1 before each of the two calls forces two more shows.
        MainActivity.InterstitialCounter = 1;
        activity.showADS("selectedFragment");
        MainActivity.InterstitialCounter = 1;
        activity.showADS("startFragment");
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) shown.add(item.msg);
        // The log order proves that Google's interstitial and AppAche's alternate, starting with
        // Google's.
        assertEquals(List.of("interstitial shown", "AppAche ad shown", "interstitial shown"), shown);
    }
}
