package com.pelridor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelridor.activities.LoginActivity;
import com.pelridor.utils.FragmentController;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the replacement server on loopback, then Android's launch of the app
 * (AppName, the launcher activity from the manifest), the main looper run through the splash, and
 * what the screen shows: its visible texts, and a screenshot in target/start-screen.png.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + baseUrl());
        LoginActivity activity = launch();
        waitUntil("the splash to hand on", () -> {
            String tag = FragmentController.getFrontFragmentTag(activity);
            return tag != null && !tag.toLowerCase().contains("splash");
        });
        System.out.println("screen: " + FragmentController.getFrontFragmentTag(activity));
        for (String text : visibleTexts(activity)) System.out.println("  " + text);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
