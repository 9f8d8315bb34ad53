/*
 * newInstance packs the five article strings into the fragment's arguments under fixed keys, and
 * onCreateView reads them back from there, so the page can be rebuilt from its arguments when the
 * fragment is recreated. A non-empty video id switches the WebView from the feed's HTML to an
 * embedded player frame.
 */
package com.Alvarix.iraqJob.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.Alvarix.iraqJob.R;

/**
 * The article page: title, author, the HTML description (or the embedded YouTube video) and a
 * button that opens the article's link in the browser.
 */
public class FeedFragment extends PageFragment<FeedFragment.OnFragmentInteractionListener> {
    public static FeedFragment newInstance(String ytVideoId, String webViewDescription, String link,
                                           String title, String authorDesc) {
        // These keys must match those read in onCreateView; a misspelt key reads back as null.
        Bundle args = new Bundle();
        args.putString("ytVideoId", ytVideoId);
        args.putString("webViewDescription", webViewDescription);
        args.putString("link", link);
        args.putString("title", title);
        args.putString("authorDesc", authorDesc);
        FeedFragment fragment = new FeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        // Throws if the fragment was made without newInstance, since only newInstance sets
        // arguments.
        Bundle args = requireArguments();
        final String link = args.getString("link");
        String ytVideoId = args.getString("ytVideoId");
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.author)).setText(args.getString("authorDesc"));
        WebView webView = view.findViewById(R.id.description);
        // the embedded player needs JavaScript; article HTML from the feed gets none
        webView.getSettings().setJavaScriptEnabled(!ytVideoId.isEmpty());
        // Example: video id "v1" gives a 240-pixel-high frame whose source is the embed path
        // ending in v1; an empty id shows the description HTML as it came from the feed.
        String html = ytVideoId.isEmpty() ? args.getString("webViewDescription")
                : "<iframe width=\"100%\" height=\"240\" src=\"https://www.youtube.com/embed/" + ytVideoId
                + "\" frameborder=\"0\" allowfullscreen></iframe>";
        // The article link serves as the base URL, so relative links and images in the HTML
        // resolve against it.
        webView.loadDataWithBaseURL(link, html, "text/html", "UTF-8", null);
        view.findViewById(R.id.open_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
