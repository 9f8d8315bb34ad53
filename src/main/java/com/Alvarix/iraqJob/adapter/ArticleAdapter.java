/*
 * Binds a mixed List<Object> to RecyclerView rows. getItemViewType picks the ad type for each
 * adsModel and the article type for anything else. onCreateViewHolder builds a banner AdView or
 * inflates the article row for that type, and onBindViewHolder fills only article rows. The title
 * size is read from the default shared preferences once, in the constructor, so a later size
 * change shows only in a new adapter. The list is held by reference, and getArticleList hands back
 * that same list.
 */
package com.Alvarix.iraqJob.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Alvarix.iraqJob.R;
import com.Alvarix.iraqJob.model.FeedItem;
import com.Alvarix.iraqJob.model.adsModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Shows FeedItems as title and author rows, the title at the text size the settings page stores,
 * and each adsModel as a banner ad.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_AD = 1;

    private final List<Object> articleList;
    private final Context context;
    /**
     * Parsed from the stored string and used in sp, since setTextSize(float) takes sp; with no
     * stored value the default "18" gives 18sp.
     */
    private final float titleSize;

    public ArticleAdapter(List<Object> articleList, Context context) {
        this.articleList = articleList;
        this.context = context;
        titleSize = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.preference_text_size_key), "18"));
    }

    public List<Object> getArticleList() {
        return articleList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every element that is not an adsModel is later cast to FeedItem, so the list may hold
        // only these two kinds.
        return articleList.get(position) instanceof adsModel ? TYPE_AD : TYPE_ARTICLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            AdView adView = new AdView(context);
            adView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The ad is requested once, when the holder is made; a recycled ad holder keeps its
            // banner, and onBindViewHolder does nothing for it.
            adView.loadAd(new AdRequest.Builder().build());
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return new ArticleHolder(LayoutInflater.from(context).inflate(R.layout.article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleHolder) {
            FeedItem item = (FeedItem) articleList.get(position);
            ArticleHolder articleHolder = (ArticleHolder) holder;
            articleHolder.title.setText(item.getTitle());
            articleHolder.title.setTextSize(titleSize);
            articleHolder.author.setText(item.getAuthorDesc());
        }
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView author;

        ArticleHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            author = view.findViewById(R.id.author);
        }
    }
}
