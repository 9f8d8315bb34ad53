package com.Alvarix.iraqJob;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.Alvarix.iraqJob.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

/**
 * The start (README): serves the feed directory -Dfeeds, launches MainActivity (with the extra
 * "category" when -Dcategory is given), prints the toolbar title and the rows, and saves the
 * screen to target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Portal.start(Paths.get(System.getProperty("feeds", "examples/feeds")).toAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (System.getProperty("category") != null) {
            intent.putExtra("category", Integer.parseInt(System.getProperty("category")));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Portal.waitFor(() -> Portal.rows(activity) != null);
        System.out.println(Portal.title(activity));
        for (String row : Portal.rows(activity)) {
            System.out.println("  " + row);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
