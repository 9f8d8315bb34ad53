package com.Alvarix.iraqJob;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.Alvarix.iraqJob.activity.MainActivity;
import com.Alvarix.iraqJob.adapter.ArticleAdapter;
import com.Alvarix.iraqJob.model.FeedItem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import portal.PortalServer;

/** The portal stand-in on a feed directory that the tests write, and helpers to read the screen. */
public final class Portal {
    public static final String DEFAULT = "feeds/posts/default.xml";
    public static final String YOUTUBE = "feeds/videos.xml";
    private static Path root;

    /** Starts the stand-in once, on the given directory or a new one, before the app asks it. */
    public static synchronized Path start(Path directory) throws Exception {
        if (root == null) {
            root = directory != null ? directory : Files.createTempDirectory("feeds");
            PortalServer.start(root);
        }
        return root;
    }

    public static String category(String label) {
        return "feeds/posts/default/-/" + label + ".xml";
    }

    /** Serves an RSS 2.0 feed with one item per title. */
    public static void rss(String path, String... titles) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>portal</title>");
        for (String title : titles) {
            xml.append("<item><title>").append(title).append("</title><link>https://www.news-portal.example/").append(title)
                    .append(".html</link><description>&lt;p&gt;").append(title).append(" text&lt;/p&gt;</description><author>")
                    .append(title).append(" author</author></item>");
        }
        write(path, xml + "</channel></rss>");
    }

    public static void write(String path, String content) throws Exception {
        Path file = start(null).resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the default feed "a" to "j" and starts MainActivity with the intent (null: the launcher's). */
    public static ActivityController<MainActivity> launch(Intent intent) throws Exception {
        rss(DEFAULT, "a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** Taps the list's row at the position, as a finger would, well after any earlier tap. */
    public static void tap(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, row.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, row.getTop() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while feeds load on their own thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static List<Object> articles(Activity activity) {
        return ((ArticleAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getArticleList();
    }

    /** The list's rows: each item's title, or "[ad]" for an ad row; null before a list arrived. */
    public static List<String> rows(Activity activity) {
        if (((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() == null) {
            return null;
        }
        List<String> rows = new ArrayList<>();
        for (Object row : articles(activity)) {
            rows.add(row instanceof FeedItem ? ((FeedItem) row).getTitle() : "[ad]");
        }
        return rows;
    }
}
