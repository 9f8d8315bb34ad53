/*
 * Getdata and GetdataYoutube record the URL and feed kind, then queue a download on one background
 * thread. There fetch opens the HTTP connection and parse turns the XML into FeedItems, and the
 * result, or an empty list and a message, is posted to LiveData. refresh repeats the last recorded
 * request. Because a single thread runs the loads, they finish in request order and the last
 * request posts last. The two titles are plain holders that callers read and set.
 */
package com.Alvarix.iraqJob.model;

import android.app.Application;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.Alvarix.iraqJob.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the portal's RSS feeds and the YouTube channel's Atom feed off the main thread, and holds
 * the list, the page titles and the message of a failed load for MainActivity.
 */
public class MainViewModel extends AndroidViewModel {
    /**
     * Tag names kept per item, with prefixes as the parser reports them; any other tag inside an
     * item is skipped.
     */
    private static final List<String> RSS_FIELDS = Arrays.asList("title", "link", "description", "author");
    private static final List<String> YOUTUBE_FIELDS = Arrays.asList("yt:videoId", "title", "name", "media:description");

    private final MutableLiveData<List<?>> articleList = new MutableLiveData<>();
    /**
     * Holds a message until onSnackbarShowed clears it, so an observer that attaches later is not
     * handed the same message again.
     */
    private final MutableLiveData<String> snackbar = new MutableLiveData<>();
    private final MutableLiveData<String> pageTitle = new MutableLiveData<>();
    private final MutableLiveData<String> defaultUrl =
            new MutableLiveData<>("https://www.news-portal.example/feeds/posts/default?alt=rss");
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String lastPageTitle;
    private String lastUrl;
    private boolean lastYoutube;

    public MainViewModel(@NonNull Application application) {
        super(application);
        pageTitle.setValue(application.getString(R.string.app_name));
        lastPageTitle = application.getString(R.string.latest_news);
    }

    public LiveData<List<?>> getArticleList() {
        return articleList;
    }

    public LiveData<String> getSnackbar() {
        return snackbar;
    }

    public void onSnackbarShowed() {
        snackbar.setValue(null);
    }

    public LiveData<String> getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String title) {
        pageTitle.setValue(title);
    }

    public String getLastPageTitle() {
        return lastPageTitle;
    }

    public void setLastPageTitle(String title) {
        lastPageTitle = title;
    }

    public LiveData<String> getDefaultUrl() {
        return defaultUrl;
    }

    public void Getdata(String url) {
        load(url, false);
    }

    public void GetdataYoutube(String url) {
        load(url, true);
    }

    public void refresh() {
        load(lastUrl, lastYoutube);
    }

    /** Posts the feed's items as a new mutable list, or an empty list and a message on failure. */
    private void load(final String url, final boolean youtube) {
        // Recorded before the task is queued, so refresh asks again for the latest request even
        // while that load is still running.
        lastUrl = url;
        lastYoutube = youtube;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // postValue is used because this runs off the main thread; if several values
                    // are posted before the main thread takes them, only the last is delivered.
                    articleList.postValue(fetch(url, youtube));
                } catch (IOException | XmlPullParserException e) {
                    snackbar.postValue(getApplication().getString(R.string.load_failed));
                    articleList.postValue(new ArrayList<>());
                }
            }
        });
    }

    private static List<Object> fetch(String url, boolean youtube) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 15 s; going past either throws an IOException subtype, which load turns
        // into the failure message.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Example: a missing feed answering 404 throws here, so load posts the failure
                // message and an empty list.
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return parse(in, youtube);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Reads RSS 2.0 items, or with youtube the entries of YouTube's Atom feed. */
    private static List<Object> parse(InputStream in, boolean youtube) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // names keep their prefixes, as in "yt:videoId" and "media:description"
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        String entry = youtube ? "entry" : "item";
        List<Object> items = new ArrayList<>();
        // Null while outside an entry, so tags outside entries, such as a YouTube feed's channel
        // title, are not collected.
        Map<String, String> fields = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals(entry)) {
                fields = new HashMap<>();
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals(entry)) {
                items.add(youtube
                        ? new FeedItem(field(fields, "title"), field(fields, "link"), field(fields, "media:description"),
                        field(fields, "name"), field(fields, "yt:videoId"))
                        : new FeedItem(field(fields, "title"), field(fields, "link"), field(fields, "description"),
                        field(fields, "author"), ""));
                fields = null;
            } else if (event == XmlPullParser.START_TAG && fields != null) {
                if (youtube && parser.getName().equals("link")) {
                    // Atom links are empty elements carrying the URL in href; a later link in the
                    // same entry replaces an earlier one.
                    fields.put("link", parser.getAttributeValue(null, "href"));
                } else if ((youtube ? YOUTUBE_FIELDS : RSS_FIELDS).contains(parser.getName())) {
                    // nextText reads the element's text, CDATA included, and leaves the parser on
                    // its end tag. For YouTube, name is reached inside author and
                    // media:description inside media:group, because the enclosing tags are not
                    // listed and are passed over.
                    fields.put(parser.getName(), parser.nextText());
                }
            }
        }
        return items;
    }

    private static String field(Map<String, String> fields, String name) {
        String value = fields.get(name);
        // Missing fields become empty strings. RSS items also get an empty video id, and that
        // empty id is how the article page tells them from videos.
        return value == null ? "" : value;
    }

    @Override
    protected void onCleared() {
        // Accepts no further loads; a task already queued still runs.
        executor.shutdown();
    }
}
