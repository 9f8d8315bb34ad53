/*
 * Drives MainActivity under Robolectric from launch through feeds, pages, settings, push messages
 * and timed ads. Portal serves feed bodies: write takes raw XML and rss one item per given title,
 * keyed by Portal.category of a label or by YOUTUBE and DEFAULT. It also launches the activity and
 * polls with waitFor. rows reads the list as titles with "[ad]" for ad rows, and title reads the
 * page title. Interstitials are counted by their log lines.
 */
package com.Alvarix.iraqJob;

import static com.Alvarix.iraqJob.Portal.rows;
import static com.Alvarix.iraqJob.Portal.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Alvarix.iraqJob.activity.MainActivity;
import com.Alvarix.iraqJob.fragment.AboutFragment;
import com.Alvarix.iraqJob.fragment.FeedFragment;
import com.Alvarix.iraqJob.fragment.GeneralPreferenceFragment;
import com.Alvarix.iraqJob.fragment.callUsfragment;
import com.Alvarix.iraqJob.fragment.newssource;
import com.Alvarix.iraqJob.fragment.publisher;
import com.Alvarix.iraqJob.model.FeedItem;
import com.Alvarix.iraqJob.service.MyFirebaseMessagingService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SPORT = "الاخبار الرياضية";
    /**
     * One entry plus a feed-level title outside it; the parser must take "clip" from inside the
     * entry, the link from href and the description from within media:group.
     */
    private static final String ATOM = "<feed xmlns:yt=\"y\" xmlns:media=\"m\"><title>channel</title><entry>"
            + "<yt:videoId>v1</yt:videoId><title>clip</title><link rel=\"alternate\" href=\"https://y/v1\"/>"
            + "<author><name>maker</name></author><media:group><media:title>clip</media:title>"
            + "<media:description>about the clip</media:description></media:group></entry></feed>";

    /**
     * Carries the same extra as the notification's intent; in these tests 12 opens the SPORT feed
     * and 20 the YouTube feed.
     */
    private static Intent category(int category) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("category", category);
    }

    private static void navigate(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private static Fragment page(MainActivity activity) {
        // Commits pending fragment transactions first; null means no page covers the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    private static void showsOnly(MainActivity activity, String title) throws InterruptedException {
        // A one-item feed gives exactly one row, since the first ad row comes only after the third
        // feed row.
        Portal.waitFor(() -> Collections.singletonList(title).equals(rows(activity)));
    }

    private static int interstitialsShown() {
        // The test counts one log line under this tag for each interstitial shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    // Feeds

    @Test
    public void startOnlineListsTheDefaultFeedWithAdRows() throws Exception {
        MainActivity activity = Portal.launch(null).get();
        // rows is null until the first list has been posted.
        Portal.waitFor(() -> rows(activity) != null);
        // Ten items a to j give fifteen rows, with ad rows at positions 3, 6, 9 and 12.
        assertEquals(Arrays.asList("a", "b", "c", "[ad]", "d", "e", "[ad]", "f", "g", "[ad]", "h", "i", "[ad]", "j"),
                rows(activity));
        assertEquals("Latest news", title(activity));
    }

    @Test
    public void startOfflineShowsTheDialogAndAsksForNoFeed() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Portal.launch(null).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // With no network no feed is requested, so the title keeps its starting value instead of a
        // feed's title.
        assertEquals("Job News", title(activity));
    }

    @Test
    public void drawerCategoryListsThatLabelsFeed() throws Exception {
        Portal.write(Portal.category(SPORT), "<rss><channel><item><title>goal</title>"
                + "<description><![CDATA[<b>late</b> goal]]></description></item></channel></rss>");
        MainActivity activity = Portal.launch(null).get();
        navigate(activity, R.id.sport);
        showsOnly(activity, "goal");
        assertEquals(SPORT, title(activity));
        FeedItem item = (FeedItem) Portal.articles(activity).get(0);
        // The CDATA text comes back as HTML, and an RSS item without author or video id reads both
        // as empty strings.
        assertEquals(Arrays.asList("<b>late</b> goal", "", ""),
                Arrays.asList(item.getWebViewDescription(), item.getAuthorDesc(), item.getYtVideoId()));
    }

    @Test
    public void categoryExtraListsThatFeedWithPagesClosed() throws Exception {
        Portal.write(Portal.YOUTUBE, ATOM);
        ActivityController<MainActivity> controller = Portal.launch(category(20));
        MainActivity activity = controller.get();
        showsOnly(activity, "clip");
        // The video's link comes from the href attribute, and its author from the name inside
        // author.
        assertEquals("YouTube", title(activity));
        FeedItem video = (FeedItem) Portal.articles(activity).get(0);
        assertEquals(Arrays.asList("v1", "https://y/v1", "maker", "about the clip"), Arrays.asList(
                video.getYtVideoId(), video.getLink(), video.getAuthorDesc(), video.getWebViewDescription()));

        // The SPORT feed is served while the publisher page is open, to check that the new intent
        // both loads it and closes the page.
        Portal.rss(Portal.category(SPORT), "goal");
        activity.openPage(3);
        assertTrue(page(activity) instanceof publisher);
        controller.newIntent(category(12));
        showsOnly(activity, "goal");
        assertEquals(SPORT, title(activity));
        assertNull(page(activity));
    }

    @Test
    public void rotationKeepsTheOpenArticleAndTheListAsItWas() throws Exception {
        Portal.rss(Portal.category(SPORT), "a", "b", "c", "d");
        ActivityController<MainActivity> controller = Portal.launch(category(12));
        Portal.waitFor(() -> rows(controller.get()) != null);
        Portal.tap(controller.get(), 0);
        // Rebuilds the activity; the open article page must be restored and, after back, the list
        // must show the same rows and title.
        controller.recreate();
        MainActivity activity = controller.get();
        assertTrue(page(activity) instanceof FeedFragment);
        activity.onBackPressed();
        assertEquals(Arrays.asList("a", "b", "c", "[ad]", "d"), rows(activity));
        assertEquals(SPORT, title(activity));
    }

    @Test
    public void tapOnAFeedRowShowsTheInterstitialAndOpensTheItemButNotOnAnAdRow() throws Exception {
        MainActivity activity = Portal.launch(null).get();
        Portal.waitFor(() -> rows(activity) != null);
        // Row 3 is the first ad row, which opens nothing and shows no interstitial.
        Portal.tap(activity, 3);
        assertNull(page(activity));
        assertEquals(0, interstitialsShown());
        Portal.tap(activity, 1);
        assertEquals("b", ((TextView) page(activity).requireView().findViewById(R.id.title)).getText());
        // Only a feed row shows the interstitial, alongside opening its article.
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void swipeToRefreshLoadsTheFeedAgain() throws Exception {
        MainActivity activity = Portal.launch(null).get();
        Portal.waitFor(() -> rows(activity) != null);
        Portal.rss(Portal.DEFAULT, "fresh");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        // The layout offers no public getter for its refresh listener, so the test reads the
        // private field to fire a refresh without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The spinner stays on while the reload runs and goes off once the fresh list arrives.
        assertTrue(swipe.isRefreshing());
        showsOnly(activity, "fresh");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aMissingOrUnreadableFeedShowsTheMessageAndStopsTheSpinner() throws Exception {
        ActivityController<MainActivity> controller = Portal.launch(null);
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Portal.waitFor(() -> rows(activity) != null);
        // category 13's feed is first missing (404), then cut off
        for (String feed : new String[]{null, "<rss><channel><item><title>cut off"}) {
            if (feed != null) {
                Portal.write(Portal.category("المدارس"), feed);
            }
            Object before = list.getAdapter();
            controller.newIntent(category(13));
            // A new adapter marks that the failed load has been posted; the empty list replaces
            // the old one.
            Portal.waitFor(() -> list.getAdapter() != before);
            // The failure list is empty, so there are neither feed rows nor ad rows.
            assertEquals(Collections.emptyList(), rows(activity));
            TextView message = activity.getWindow().getDecorView()
                    .findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals("The feed could not be loaded", message.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        }
    }

    // Pages

    @Test
    public void eachDrawerEntryOpensItsPageAndBackReturnsToTheList() throws Exception {
        MainActivity activity = Portal.launch(null).get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Each row holds a menu id, the page class it opens and the title shown; while a page is
        // open, up navigation shows and the right-side drawer is locked closed.
        Object[][] entries = {{R.id.about, AboutFragment.class, "About"}, {R.id.publisher, publisher.class, "Publisher"},
                {R.id.about_appx, newssource.class, "News source"}, {R.id.youtube_news, callUsfragment.class, "YouTube"},
                {R.id.setting, GeneralPreferenceFragment.class, "Settings"}};
        for (Object[] entry : entries) {
            navigate(activity, (int) entry[0]);
            assertTrue(((Class<?>) entry[1]).isInstance(page(activity)));
            assertEquals(entry[2], title(activity));
            assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
            // Back must close the page, restore the latest-news title and unlock the drawer, for
            // every entry in turn.
            activity.onBackPressed();
            assertNull(page(activity));
            assertEquals("Latest news", title(activity));
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.RIGHT));
        }
    }

    @Test
    public void aboutButtonsOpenTheirPagesAndNewsSourceOpensAbout() throws Exception {
        MainActivity activity = Portal.launch(null).get();
        int[] buttons = {R.id.news_source, R.id.call_us, R.id.publisher};
        Class<?>[] pages = {newssource.class, callUsfragment.class, publisher.class};
        for (int i = 0; i < buttons.length; i++) {
            // About is opened again each turn, since every button replaces it with another page.
            navigate(activity, R.id.about);
            page(activity).requireView().findViewById(buttons[i]).performClick();
            assertTrue(pages[i].isInstance(page(activity)));
        }
        // The news-source page's about button leads back to the About page.
        navigate(activity, R.id.about_appx);
        page(activity).requireView().findViewById(R.id.about).performClick();
        assertTrue(page(activity) instanceof AboutFragment);
    }

    @Test
    public void detailPageShowsTheArticleOrTheVideoAndOpensTheLink() throws Exception {
        Portal.write(Portal.YOUTUBE, ATOM);
        ActivityController<MainActivity> controller = Portal.launch(null);
        MainActivity activity = controller.get();
        Portal.waitFor(() -> rows(activity) != null);
        Portal.tap(activity, 0);
        View article = page(activity).requireView();
        assertEquals("a", ((TextView) article.findViewById(R.id.title)).getText());
        assertEquals("a author", ((TextView) article.findViewById(R.id.author)).getText());
        // The description HTML goes to the WebView unchanged.
        assertEquals("<p>a text</p>", shadowOf((WebView) article.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data);
        article.findViewById(R.id.open_link).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The open-link button starts a browser view of the item's link.
        assertEquals("https://www.news-portal.example/a.html", browser.getDataString());

        controller.newIntent(category(20));
        showsOnly(activity, "clip");
        Portal.tap(activity, 0);
        WebView video = page(activity).requireView().findViewById(R.id.description);
        // A video item loads an embed frame for its id instead of the description.
        assertTrue(shadowOf(video).getLastLoadDataWithBaseURL().data.contains("https://www.youtube.com/embed/v1"));
    }

    @Test
    public void settingsRestartInTheChosenThemeAndRedrawTheListAtTheChosenSize() throws Exception {
        ActivityController<MainActivity> controller = Portal.launch(null);
        navigate(controller.get(), R.id.setting);
        ((ListPreference) ((GeneralPreferenceFragment) page(controller.get())).findPreference("theme")).setValue("dark_theme");
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        // The dark theme's primary color on the toolbar shows the activity came back in the chosen
        // theme.
        assertEquals(activity.getColor(R.color.colorPrimary_dark),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Portal.waitFor(() -> rows(activity) != null);
        Object before = list.getAdapter();
        ((ListPreference) ((GeneralPreferenceFragment) page(activity)).findPreference("text_size")).setValue("22");
        // A new adapter, not a rebind, carries the new size, since the adapter reads it only in
        // its constructor.
        Portal.waitFor(() -> list.getAdapter() != before && list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        // 22sp converted to pixels with the display's metrics, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, activity.getResources().getDisplayMetrics()),
                title.getTextSize(), 0.01);
    }

    // Push messages and the ad timer

    private static Notification deliver(String category) {
        // The message fields go in as extras of the starting intent; category is a string, as push
        // data values are.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("title", "New jobs").putExtra("message", "Ten new posts").putExtra("category", category);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void aMessageReloadsTheShownFeed() throws Exception {
        MainActivity activity = Portal.launch(null).get();
        Portal.waitFor(() -> rows(activity) != null);
        Portal.rss(Portal.DEFAULT, "pushed");
        // The service's broadcast makes the shown default feed load again, now with the single
        // pushed item.
        deliver("4");
        showsOnly(activity, "pushed");
    }

    @Test
    public void theTappedNotificationShowsItsCategory() throws Exception {
        ActivityController<MainActivity> controller = Portal.launch(null);
        Portal.rss(Portal.category("الاخبار العامة"), "general");
        Notification notification = deliver("4");
        assertEquals("Ten new posts", shadowOf(notification).getContentText());
        // Sends the notification's saved intent as a new intent, as a tap would; category 4 must
        // show the feed and title of the label served above.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        showsOnly(controller.get(), "general");
        assertEquals("الاخبار العامة", title(controller.get()));
    }

    @Test
    public void theAdTimerShowsAnInterstitialAfterTheStartDelayThenEveryDelay() throws Exception {
        long start = SystemClock.uptimeMillis();
        Portal.launch(null);
        // launching itself advances the clock a little
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 19999 - SystemClock.uptimeMillis()));
        // At 19999 ms after the start no interstitial has shown; 100 ms later, at 20099 ms, the
        // first one has.
        assertEquals(0, interstitialsShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, interstitialsShown());
        // Another 120000 ms brings the second, at most 140099 ms after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120000));
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void startSubscribesToTheTopicAndLogsTheToken() throws Exception {
        Portal.launch(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first log line under this tag confirms the topic subscription.
        assertEquals("subscribed to iraqjobnews", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
        // The tag has a space on each side and must match exactly; the logged token is the
        // instance ID's current token.
        assertEquals("deviceToken " + FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                ShadowLog.getLogsForTag(" deviceToken ").get(0).msg);
    }
}
