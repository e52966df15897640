/*
 * Runs the scanner screen. A camera opened in onStart previews into the layout's SurfaceView once
 * its surface exists, and it is released in onStop. Clicks arrive from ScreenFragment by button
 * position, and scan asks the camera for a JPEG. onPictureTaken stamps the chosen object three
 * times on a mutable copy of the picture, writes it to BASE_PATH and tells the host to show the
 * end screen. The chosen object is held in MainActivity's static flags, which
 * SelectedFragment.choose sets.
 */
package com.elraria.bacteriavirusscannersimulator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The scanner: the camera's preview; back (0); objects 1 to 3 switch the chosen object, the
 * locked object 3 opens the unlock dialog (1); scan marks the camera's picture with the chosen
 * object, saves it at BASE_PATH and goes to the end screen (2).
 */
public class GameFragment extends ScreenFragment implements SurfaceHolder.Callback, Camera.PictureCallback {

    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BacteriaVirusScannerSimulator/scan.jpg";
    private Camera camera;

    public GameFragment() {
        super(R.layout.fragment_game, "game_screen", R.id.btn_back, R.id.btn_object1, R.id.btn_object2, R.id.btn_object3, R.id.btn_scan);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.btn_lock).setVisibility(MainActivity.Object3Unlocked ? View.INVISIBLE : View.VISIBLE);
        ((SurfaceView) view.findViewById(R.id.surface)).getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        camera = Camera.open();
    }

    @Override
    public void onStop() {
        super.onStop();
        camera.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    void onButton(int index) {
        // Indices 1 to 3 equal the object numbers, so choose takes the index directly. When choose
        // refuses the locked object 3, the previous choice stays and the host opens the unlock
        // dialog (1).
        if (index == 0) listener.onGameFragment(0);
        else if (index == 4) camera.takePicture(null, null, this);
        else if (!SelectedFragment.choose(index)) listener.onGameFragment(1);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // decodeByteArray returns an immutable bitmap, and a Canvas can only draw on a mutable
        // one, hence the copy.
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.ARGB_8888, true);
        int object = MainActivity.Object3Choosen ? R.drawable.object3 : MainActivity.Object2Choosen ? R.drawable.object2 : R.drawable.object1;
        Bitmap mark = BitmapFactory.decodeResource(getResources(), object);
        Canvas canvas = new Canvas(picture);
        for (int i = 1; i <= 3; i++) {
            // The marks sit on a rising diagonal. For a 200 by 160 picture their top-left corners
            // are (50, 96), (100, 64) and (150, 32).
            canvas.drawBitmap(mark, picture.getWidth() * i / 4f, picture.getHeight() * (4 - i) / 5f, null);
        }
        File file = new File(BASE_PATH);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        // Runs even when the write threw, so the end screen may not show a new scan.
        listener.onGameFragment(2);
    }
}
