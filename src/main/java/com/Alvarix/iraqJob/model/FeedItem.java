package com.Alvarix.iraqJob.model;

/**
 * One article of a portal RSS feed, or one video of the YouTube feed (then getYtVideoId is not
 * empty).
 */
public class FeedItem {
    private final String title;
    private final String link;
    private final String webViewDescription;
    private final String authorDesc;
    private final String ytVideoId;

    public FeedItem(String title, String link, String webViewDescription, String authorDesc, String ytVideoId) {
        this.title = title;
        this.link = link;
        this.webViewDescription = webViewDescription;
        this.authorDesc = authorDesc;
        this.ytVideoId = ytVideoId;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getWebViewDescription() {
        return webViewDescription;
    }

    public String getAuthorDesc() {
        return authorDesc;
    }

    public String getYtVideoId() {
        return ytVideoId;
    }
}
