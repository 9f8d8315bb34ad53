/*
 * Runs the app's main screen: a drawer-driven list of RSS feed items, pages opened as fragments
 * over it, and interstitial and banner ads. Launch, a notification intent or a drawer choice goes
 * through loadFeed to the retained MainViewModel. Its article list LiveData comes back to an
 * observer that adds ad rows to the list and rebuilds the adapter. Page titles also go through the
 * view model, via setToolbarTitle and the page title observer. Each page opened is pushed on the
 * back stack, and syncWithBackStack switches the toolbar between drawer mode and up-arrow mode
 * whenever that stack changes.
 */
package com.Alvarix.iraqJob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Alvarix.iraqJob.R;
import com.Alvarix.iraqJob.adapter.ArticleAdapter;
import com.Alvarix.iraqJob.app.RecyclerTouchListener;
import com.Alvarix.iraqJob.fragment.AboutFragment;
import com.Alvarix.iraqJob.fragment.FeedFragment;
import com.Alvarix.iraqJob.fragment.GeneralPreferenceFragment;
import com.Alvarix.iraqJob.fragment.callUsfragment;
import com.Alvarix.iraqJob.fragment.newssource;
import com.Alvarix.iraqJob.fragment.publisher;
import com.Alvarix.iraqJob.model.FeedItem;
import com.Alvarix.iraqJob.model.MainViewModel;
import com.Alvarix.iraqJob.model.adsModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        FeedFragment.OnFragmentInteractionListener,
        GeneralPreferenceFragment.OnFragmentInteractionListener,
        AboutFragment.OnFragmentInteractionListener,
        newssource.OnFragmentInteractionListener,
        publisher.OnFragmentInteractionListener,
        callUsfragment.OnFragmentInteractionListener
    , FragmentManager.OnBackStackChangedListener {

    Bundle rating;
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Shown while a feed loads and hidden again by the article list observer when the list
     * arrives.
     */
    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Replaced on every article list delivery and null until the first one, which is why the
     * refresh listener checks it.
     */
    private ArticleAdapter mAdapter;
    /**
     * Obtained through ViewModelProviders, so it and its LiveData outlive configuration changes
     * while the views here are recreated.
     */
    private MainViewModel viewModel;
    /**
     * The container that page fragments replace; also the anchor for view model snackbars.
     */
    private RelativeLayout relativeLayout;


    private DrawerLayout drawerLayout;
    private Toolbar mToolbar;
    private View drawerView;
    /**
     * Both are moved sideways in onDrawerSlide so the drawer's contents and the main screen track
     * the drawer edge.
     */
    private View drawerContent;
    private View mainContent;
    private NavigationView navigationView;
    private ActionBarDrawerToggle toggle;
    /**
     * Handles the two local broadcast actions registered in onResume; it receives nothing between
     * onPause and the next onResume.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    //AdMob
    private int delayMillis = 120000;
    /**
     * Timer intervals for showAdTask: 20 seconds between tries until the timer has shown its first
     * interstitial, 120 seconds after that.
     */
    private int StartdelayMillis = 20000;
    /**
     * Cleared by showAdTask the first time it shows an interstitial; an ad shown by an item tap
     * leaves it set.
     */
    private boolean firstTime = true;
    /**
     * Set only by the load callback and cleared when a load fails; both places that show an ad
     * check it for null first.
     */
    private InterstitialAd mInterstitialAd;
    //use Handler to request new ads
    Handler handler = new Handler();
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it. A missing or unknown value, including light_theme, matches no case and keeps the
        // activity's declared theme, a zero popupStyle and the purple toolbar color.
        String themePreferenceKey = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.preference_theme_key), "light_theme");
        int popupStyle = 0;
        int color = ContextCompat.getColor(this, R.color.dgts__purple);

        // Firebase is initialized before the messaging and instance id calls further down use it.
        FirebaseApp.initializeApp(this);
        switch (themePreferenceKey) {
            case "dark_theme":
                popupStyle = R.style.AppTheme_PopupOverlay_Dark;
                setTheme(R.style.AppTheme_Dark_NoActionBar);
                color = ContextCompat.getColor(this, R.color.colorPrimary_dark);
                break;
            case "black_theme":
                popupStyle = R.style.AppTheme_PopupOverlay_Black;
                setTheme(R.style.AppTheme_Black_NoActionBar);
                color = ContextCompat.getColor(this, R.color.colorPrimary_black);
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Ads setup
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Starts the first interstitial load now. The timer first fires 20 seconds later, which
        // leaves time for that load to finish.
        requestNewInterstitial();
        handler.postDelayed(showAdTask, StartdelayMillis);
        mAdView = findViewById(R.id.adView);
        // The banner is requested once here; its listener callbacks are all empty, so a failed
        // banner request is not repeated.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // Subscribing to this topic lets messages sent to the topic reach the device; the outcome
        // of the task is ignored.
        FirebaseMessaging.getInstance().subscribeToTopic("iraqjobnews").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }

        });
        // getting firebase instance token for Notifications
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token is only written to the debug log.
                        String deviceToken = instanceIdResult.getToken();
                        Log.d(" deviceToken ", "deviceToken " + deviceToken);
                    }
                });


        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        progressBar = findViewById(R.id.progressBar);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colors instead of the navigation
        // view's tint.
        navigationView.setItemIconTintList(null);

        mRecyclerView = findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that content changes never change its own size, so adapter updates
        // can skip a full relayout.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Sets the page title to the last feed title first, the same value
                // syncWithBackStack picks when a FeedFragment is on top.
                setToolbarTitle(viewModel.getLastPageTitle());
                // Ad rows added by insertAdsInArticles are not FeedItem, so taps on them open
                // nothing and show no interstitial.
                if (mAdapter.getArticleList().get(position) instanceof FeedItem) {
                    //after click must check if it show
                    if (mInterstitialAd != null) {
                        // Each tap on an article shows the loaded interstitial, if there is one,
                        // and flags that a new one must be loaded.
                        mInterstitialAd.show(MainActivity.this);
                        needNewRequest = true;
                    }
                    //make ads request
                    if (needNewRequest)
                        requestNewInterstitial();

                    FeedItem item = (FeedItem) mAdapter.getArticleList().get(position);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.addOnBackStackChangedListener(MainActivity.this);
                    // Replaces whatever fills root_layout with a FeedFragment built from the
                    // tapped item's video id, description, link, title and author.
                    fragmentTransaction.replace(R.id.root_layout,
                            FeedFragment.newInstance(item.getYtVideoId(), item.getWebViewDescription(),
                                    item.getLink(), item.getTitle(), item.getAuthorDesc()), "overlayfragment");
                    // The back stack entry lets Back return to the list, and it makes
                    // onBackStackChanged switch the toolbar to the up arrow.
                    fragmentTransaction.addToBackStack(null);

                    fragmentTransaction.commit();

                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        relativeLayout = findViewById(R.id.root_layout);

        // LiveData delivers only while the activity is at least started, which is after onCreate
        // returns. So mSwipeRefreshLayout, assigned further down, is set before the first call.
        viewModel.getArticleList().observe(this, new Observer<List<?>>() {

            @Override
            public void onChanged(@Nullable List<?> articles) {
                if (articles != null) {
                    // A copy is padded, so a list that is delivered again after a recreation
                    // gets its ad rows only once.
                    articles = new ArrayList<Object>(articles);
                    // The padded copy can be a few rows longer than the fetched list;
                    // insertAdsInArticles below traces the exact positions.
                    insertAdsInArticles((List<Object>) articles);
                    // A new adapter per delivery means the adapter's list is always this padded
                    // copy, which the click handler and refresh listener read.
                    mAdapter = new ArticleAdapter((List<Object>) articles, MainActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Stops the pull-to-refresh spinner started in onRefresh; it has no effect
                    // when no refresh was running.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        viewModel.getSnackbar().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Each non-null message is shown once and then reported back through
                // onSnackbarShowed; null values are skipped.
                if (s != null) {
                    Snackbar.make(relativeLayout, s, Snackbar.LENGTH_LONG).show();
                    viewModel.onSnackbarShowed();
                }
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.canChildScrollUp();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // the adapter exists only after the first list has arrived
                if (mAdapter != null) {
                    // Emptying the adapter's list clears the screen while the reload runs; the
                    // next delivery builds a new adapter in any case.
                    mAdapter.getArticleList().clear();
                    mAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(true);
                // The reloaded list comes back through the article list observer, which also stops
                // the spinner.
                viewModel.refresh();
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer_view);
        drawerContent = findViewById(R.id.drawer_content);
        mainContent = findViewById(R.id.main_content);
        mToolbar = findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        // No scroll flags keep the toolbar pinned instead of scrolling away with the list.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        // Zero is left only when the light theme was chosen, and in that case the toolbar keeps
        // its current popup theme.
        if (popupStyle != 0) {
            mToolbar.setPopupTheme(popupStyle);
        }

        // The color chosen with the theme above; the toolbar background is set in code for every
        // theme, the light one included.
        mToolbar.setBackgroundColor(color);
        setSupportActionBar(mToolbar);
        // The first title comes from the retained page title value; the observer registered below
        // keeps it current after that.
        getSupportActionBar().setTitle(viewModel.getPageTitle().getValue());


        // The drawer toggle drives the toolbar button and also animates the screen while the
        // drawer moves.
        toggle = new ActionBarDrawerToggle(
                this, drawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The options menu is rebuilt on each open and each close.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar to half opacity at most and slides both panels left by the
                // revealed width. For example, with a 300 px drawer at offset 0.5 the alpha is
                // 0.75 and both drawerContent and mainContent sit at x = -150. At offset 1 the
                // alpha is 0.5, drawerContent is at 0 and mainContent is at -300.
                mToolbar.setAlpha(1 - slideOffset / 2);
                drawerContent.setX((drawerView.getWidth() * (1 - slideOffset)) * (-1));
                mainContent.setX((drawerView.getWidth() * slideOffset) * (-1));
            }

            // Runs whenever a toolbar navigation listener is handed to the toggle, and flips the
            // right-edge drawer between open and closed.
            @Override
            public void setToolbarNavigationClickListener(View.OnClickListener onToolbarNavigationClickListener) {
                super.setToolbarNavigationClickListener(onToolbarNavigationClickListener);
                // The same right edge that the navigation click listeners open.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        };

        drawerLayout.addDrawerListener(toggle);
        // The drawer starts closed. The drawerContent offset set next is replaced by onDrawerSlide
        // as soon as the drawer moves.
        drawerLayout.closeDrawer(drawerView);
        drawerContent.setX(drawerView.getWidth() + 90);
        // Shows the drawer indicator instead of an up arrow, and syncState draws it to match the
        // closed drawer.
        toggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toggle.syncState();
        // The drawer sits on the right edge, so the navigation button opens Gravity.RIGHT
        // explicitly. syncWithBackStack replaces this listener whenever the back stack changes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
                                              {
                                                  @Override
                                                  public void onClick(View v) {
                                                      drawerLayout.openDrawer(Gravity.RIGHT);
                                                  }
                                              }
        );


        viewModel.getPageTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String title) {

                // Every title change, whether it comes from setToolbarTitle or from the view model
                // itself, ends up here.
                getSupportActionBar().setTitle(title);
            }
        });


        // registrationComplete is accepted but does nothing. pushNotification reloads the current
        // feed through viewModel.refresh.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter

                if (intent.getAction().equals("registrationComplete")) {

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    viewModel.refresh();


                }
            }
        };
        // Keeps the toolbar mode in step with the fragment stack from now on.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Without a connection, a non-cancelable dialog is shown whose only button just closes it,
        // and nothing is loaded; pull to refresh still works.
        if (!isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.alert_message)
                    .setTitle(R.string.alert_title)
                    .setCancelable(false)
                    .setPositiveButton(R.string.alert_positive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (isNetworkAvailable() && viewModel.getArticleList().getValue() == null) {
            Intent intent = getIntent();
            // Extras present at launch mean the activity was opened from a notification with a
            // category. Otherwise the view model's default feed and last title are loaded. An
            // activity recreated after a list arrived keeps its fragments and the retained list.
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras != null) {
                // getInt returns 0 when the key is absent, so extras without a category entry load
                // category 0.
                int category = extras.getInt("category");
                Log.e(" category category", "category category " + category);
                loadCategory(category);
            } else {
                Log.e("TEMP", "Extras are NULL");
                // Loads the default feed URL held by the view model, under the last page title it
                // remembers.
                loadFeed(viewModel.getDefaultUrl().getValue(), viewModel.getLastPageTitle());
            }
        }
        // Runs last because it uses the toggle, toolbar and drawer set up above. After a
        // recreation with fragments on the back stack, it restores the up arrow and the locked
        // drawer.
        syncWithBackStack();
    }

    /**
     * Set after any interstitial is shown; the next check of it starts a fresh load, and
     * requestNewInterstitial clears it again.
     */
    boolean needNewRequest = false;
    /**
     * Reposts itself on every run. With no ad loaded it retries every 20 seconds; once it shows
     * one, firstTime turns false and later runs come 120 seconds apart. For example, if the first
     * load finishes at 25 s, the run at 20 s finds nothing, the run at 40 s shows the ad and
     * starts a reload, and the next run comes at 160 s.
     */
    Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            if (mInterstitialAd != null) {
                firstTime = false;
                mInterstitialAd.show(MainActivity.this);
                needNewRequest = true;
            }

            //make ads request
            if (needNewRequest)
                requestNewInterstitial();

            if (firstTime) {
                handler.postDelayed(this, StartdelayMillis);
            } else {
                handler.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Loads one interstitial asynchronously and stores it in mInterstitialAd; every show and
     * reload path goes through here.
     */
    private void loadAd() {
        // Queries for an ad.

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource.
        InterstitialAd.load(this, getString(R.string.Interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load clears the reference and asks for another straight away, so loads
                // repeat until one succeeds.
                Log.e(TAG, "SSSSSSSS " + loadAdError.getMessage());
                // Handle the error.
                mInterstitialAd = null;
                requestNewInterstitial();
            }
        });
    }

    /**
     * Clears the pending flag before loading, so a show that happens while this load runs can flag
     * the next one.
     */
    private void requestNewInterstitial() {
        needNewRequest = false;
        loadAd();

    }


    /**
     * Adds an adsModel row at each index i in 3, 6, 9 and 12 that is still below the growing list
     * size. Each insert shifts the later articles, so ads end up after the first three articles
     * and then after every two. For example, ten articles A0..A9 become A0 A1 A2 ad A3 A4 ad A5 A6
     * ad A7 A8 ad A9. Lists of three or fewer articles get no ads.
     */
    private void insertAdsInArticles(List<Object> articles) {
        for (int i = 0; i < articles.size(); i++) {
            // i > 2 skips index 0, and i < 15 caps the number of ad rows at four however long the
            // list is.
            if (i % 3 == 0 && i < 15 && i > 2) {
                articles.add(i, new adsModel());
            }

        }
    }

    /**
     * An existing instance that receives a new intent switches to the category in its extras. An
     * intent without extras leaves the current screen as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            int category = extras.getInt("category");
            Log.e(" category category", "category category " + category);
            loadCategory(category);

        } else {
            Log.e("TEMP", "Extras are NULL");
        }

    }

    /**
     * Removes each attached fragment and pops one back stack entry per fragment, so the feed list
     * is uncovered before a new category loads.
     */
    private void closeAllFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Checks whether the device has a connected network
     */

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reads the reg id from shared preferences
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);


    }


    /**
     * Follows the same hide-list, show-progress path as loadFeed, but passes a fixed YouTube feed
     * address to the view model's YouTube loader.
     */
    private void loadYoutubeFeed(String topicName) {
        mRecyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        setToolbarTitle(topicName);
        // The remembered title is the youtube string whatever topicName is passed; the only caller
        // passes that same string.
        viewModel.setLastPageTitle(getString(R.string.youtube));
        viewModel.GetdataYoutube("https://www.youtube.com/feeds/videos.xml?channel_id=YOUR_CHANNEL_ID");
    }


    /**
     * Hides the list and shows the progress bar until the article list observer reverses both. The
     * title is stored as the last page title so that later returns to the list, and tapped
     * articles, show it.
     */
    private void loadFeed(String cat_url, String category) {
        mRecyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        setToolbarTitle(category);
        viewModel.setLastPageTitle(category);
        viewModel.Getdata(cat_url);
    }


    /**
     * Called from onCreate and on every back stack change. It puts the toolbar in page mode when
     * any entry exists, and in drawer mode otherwise.
     */
    private void syncWithBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.root_layout);
            // Only settings, about and feed pages get a title here; the other pages keep the title
            // their opener set.
            if (fragment instanceof GeneralPreferenceFragment) {

                setToolbarTitle(getString(R.string.setting));
            }

            if (fragment instanceof AboutFragment) {

                setToolbarTitle(getString(R.string.about));
            }
            if (fragment instanceof FeedFragment) {

                setToolbarTitle(viewModel.getLastPageTitle());
            }
            // With pages stacked, the toolbar shows an up arrow whose click acts as Back. The
            // drawer is locked shut so it can't be swiped open over a page.
            toggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } else {
            // Back on the list: restores the feed title and the drawer button, unlocks the drawer
            // and makes the button open the right-edge drawer again.
            getSupportActionBar().setTitle(viewModel.getLastPageTitle());
            toggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toggle.syncState();
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          drawerLayout.openDrawer(Gravity.RIGHT);
                                                      }
                                                  }
            );
        }
    }

    /**
     * The title goes through the view model's page title LiveData rather than straight to the
     * action bar, so it survives recreation and reaches the title observer.
     */
    private void setToolbarTitle(String title) {
        viewModel.setPageTitle(title);
    }


    /**
     * Shared callback of the fragment interfaces; the Uri is not used.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    /**
     * Opens the settings page on the back stack; unlike the other page openers it doesn't expand
     * the app bar first.
     */
    private void appSetting() {
        setToolbarTitle(getString(R.string.setting));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.addOnBackStackChangedListener(this);
        fragmentTransaction.replace(R.id.root_layout, GeneralPreferenceFragment.newInstance("", ""), "settingfragment");
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

    }

    /**
     * Expands the app bar with animation when the toolbar sits directly in an AppBarLayout;
     * otherwise it does nothing.
     */
    private void showToolbar() {
        if (mToolbar.getParent() instanceof AppBarLayout) {
            AppBarLayout appbar = (AppBarLayout) (mToolbar.getParent());
            appbar.setExpanded(true, true);
        }
    }

    /**
     * Opened by the about drawer entry and by the openFragment callback.
     */
    private void aboutApp() {
        showToolbar();
        setToolbarTitle(getString(R.string.about));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.addOnBackStackChangedListener(this);
        fragmentTransaction.replace(R.id.root_layout, AboutFragment.newInstance("", ""), "aboutfragment");
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();


    }

    /**
     * Opened by the about_appx drawer entry and by openPage(1).
     */
    private void newssource() {
        showToolbar();
        setToolbarTitle(getString(R.string.what_is_it));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.addOnBackStackChangedListener(this);
        fragmentTransaction.replace(R.id.root_layout, newssource.newInstance("", ""), "newssourcefragment");
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

    }

    /**
     * Opened by the publisher drawer entry and by openPage(3).
     */
    private void publisher() {
        showToolbar();
        setToolbarTitle(getString(R.string.publisher));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.addOnBackStackChangedListener(this);
        fragmentTransaction.replace(R.id.root_layout, publisher.newInstance("", ""), "publisherfragment");
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

    }

    /**
     * Opened by the youtube_news drawer entry and by openPage(2); the title is the youtube string.
     */
    private void callUs() {
        showToolbar();
        setToolbarTitle(getString(R.string.youtube));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.addOnBackStackChangedListener(this);
        fragmentTransaction.replace(R.id.root_layout, callUsfragment.newInstance("", ""), "Callusfragment");
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

    }

    /**
     * Each change, whether a push or a pop, re-derives the toolbar mode and title.
     */
    @Override
    public void onBackStackChanged() {
        syncWithBackStack();
    }

    /**
     * Maps a numeric category, from a notification intent, to a feed: 0 to 19 load RSS feeds under
     * their string resource titles, and 20 loads the YouTube feed. Open pages are cleared first so
     * the list is visible.
     */
    private void loadCategory(int cat) {
        closeAllFragment();
        String cat_url = "";

        switch (cat) {
            case 0:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D9%82%D8%B7%D8%A7%D8%B9%20%D8%A7%D9%84%D8%B9%D8%A7%D9%85?alt=rss";
                loadFeed(cat_url, getString(R.string.public_news_));
                break;
            case 1:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D9%82%D8%B7%D8%A7%D8%B9%20%D8%A7%D9%84%D8%AE%D8%A7%D8%B5?alt=rss";
                loadFeed(cat_url, getString(R.string.local_news));
                break;
            case 2:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%86%D8%AA%D8%A7%D8%A6%D8%AC%20%D8%A7%D9%84%D8%AA%D8%B9%D9%8A%D9%8A%D9%86%D8%A7%D8%AA?alt=rss";
                loadFeed(cat_url, getString(R.string.interviews_news));
                break;
            case 3:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%82%D8%B1%D9%88%D8%B6%20%D9%88%D8%B3%D9%84%D9%81?alt=rss";
                loadFeed(cat_url, getString(R.string.loan2));
                break;
            case 4:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%B9%D8%A7%D9%85%D8%A9?alt=rss";
                loadFeed(cat_url, getString(R.string.public_news));
                break;
            case 5:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B9%D9%82%D9%88%D8%AF%20%D9%88%D8%A7%D9%84%D8%A7%D8%AC%D9%88%D8%B1?alt=rss";
                loadFeed(cat_url, getString(R.string.student_news));
                break;
            case 6:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B1%D9%88%D8%A7%D8%AA%D8%A8?alt=rss";
                loadFeed(cat_url, getString(R.string.loan));
                break;
            case 7:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D9%85%D9%86%D8%AD%20%D8%A7%D9%84%D9%85%D8%A7%D9%84%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, getString(R.string.LLK));
                break;
            case 8:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%82%D8%B7%D8%B9%20%D8%A7%D8%B1%D8%A7%D8%B6%D9%8A?alt=rss";
                loadFeed(cat_url, getString(R.string.FFK));
                break;
            case 9:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%B3%D9%8A%D8%A7%D8%B3%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, getString(R.string.POLITICA));
                break;
            case 10:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%A7%D9%85%D9%86%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, getString(R.string.SECURITY));
                break;
            case 11:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%A7%D9%82%D8%AA%D8%B5%D8%A7%D8%AF%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, getString(R.string.ECONOMIC));
                break;
            case 12:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%B1%D9%8A%D8%A7%D8%B6%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, getString(R.string.SPORT));
                break;
            case 13:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D9%85%D8%AF%D8%A7%D8%B1%D8%B3?alt=rss";
                loadFeed(cat_url, getString(R.string.SCHOOL));
                break;
            case 14:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%AC%D8%A7%D9%85%D8%B9%D8%A7%D8%AA?alt=rss";
                loadFeed(cat_url, getString(R.string.UNIVERSITY));
                break;
            case 15:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B7%D9%82%D8%B3?alt=rss";
                loadFeed(cat_url, getString(R.string.weather));
                break;
            case 16:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B9%D8%B7%D9%84%20%D8%A7%D9%84%D8%B1%D8%B3%D9%85%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, getString(R.string.holiday));
                break;
            case 17:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%B9%D9%84%D9%88%D9%85%20%D9%88%D8%AA%D9%83%D9%86%D9%88%D9%84%D9%88%D8%AC%D9%8A%D8%A7?alt=rss";
                loadFeed(cat_url, getString(R.string.science));
                break;
            case 18:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%B5%D8%AD%D8%A9%20%D9%88%D8%B7%D8%A8?alt=rss";
                loadFeed(cat_url, getString(R.string.health));
                break;
            case 19:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%81%D9%86%20%D9%88%D9%85%D8%B4%D8%A7%D9%87%D9%8A%D8%B1?alt=rss";
                loadFeed(cat_url, getString(R.string.actors));
                break;
            case 20:
                // The YouTube feed goes through loadYoutubeFeed instead of loadFeed.
                loadYoutubeFeed(getString(R.string.youtube));
                break;

        }
        // Runs for every number, so an unknown category such as 21 still clears the pages and the
        // drawer but leaves the list unchanged.
        drawerLayout.closeDrawer(Gravity.RIGHT);
        showToolbar();

    }


    /**
     * Each feed entry uses the same address as one of loadCategory's numbered cases, with the menu
     * item's own title as the page title. The last five ids open pages instead. Pages are not
     * cleared here, since the drawer is locked whenever a page is on the back stack.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        String cat_url = "";

        switch (item.getItemId()) {
            case R.id.public_news_:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D9%82%D8%B7%D8%A7%D8%B9%20%D8%A7%D9%84%D8%B9%D8%A7%D9%85?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.local_news:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D9%82%D8%B7%D8%A7%D8%B9%20%D8%A7%D9%84%D8%AE%D8%A7%D8%B5?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.interviews_news:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%86%D8%AA%D8%A7%D8%A6%D8%AC%20%D8%A7%D9%84%D8%AA%D8%B9%D9%8A%D9%8A%D9%86%D8%A7%D8%AA?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.loan2:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%82%D8%B1%D9%88%D8%B6%20%D9%88%D8%B3%D9%84%D9%81?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.public_news:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%B9%D8%A7%D9%85%D8%A9?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.student_news:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B9%D9%82%D9%88%D8%AF%20%D9%88%D8%A7%D9%84%D8%A7%D8%AC%D9%88%D8%B1?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.loan:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B1%D9%88%D8%A7%D8%AA%D8%A8?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.llk:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D9%85%D9%86%D8%AD%20%D8%A7%D9%84%D9%85%D8%A7%D9%84%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.ffk:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%82%D8%B7%D8%B9%20%D8%A7%D8%B1%D8%A7%D8%B6%D9%8A?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.politica:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%B3%D9%8A%D8%A7%D8%B3%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.economic:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%A7%D9%82%D8%AA%D8%B5%D8%A7%D8%AF%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.security:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%A7%D9%85%D9%86%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.sport:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%A7%D8%AE%D8%A8%D8%A7%D8%B1%20%D8%A7%D9%84%D8%B1%D9%8A%D8%A7%D8%B6%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.univirsity:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%AC%D8%A7%D9%85%D8%B9%D8%A7%D8%AA?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.weather:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B7%D9%82%D8%B3?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.holiday:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%A7%D9%84%D8%B9%D8%B7%D9%84%20%D8%A7%D9%84%D8%B1%D8%B3%D9%85%D9%8A%D8%A9?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.science:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%B9%D9%84%D9%88%D9%85%20%D9%88%D8%AA%D9%83%D9%86%D9%88%D9%84%D9%88%D8%AC%D9%8A%D8%A7?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.health:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D8%B5%D8%AD%D8%A9%20%D9%88%D8%B7%D8%A8?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.actors:
                cat_url = "https://www.news-portal.example/feeds/posts/default/-/%D9%81%D9%86%20%D9%88%D9%85%D8%B4%D8%A7%D9%87%D9%8A%D8%B1?alt=rss";
                loadFeed(cat_url, item.getTitle().toString());
                break;
            case R.id.youtube_news:
                // The youtube_news entry opens the callUsfragment page rather than the YouTube
                // feed.
                callUs();
                break;
            case R.id.about:
                aboutApp();
                break;
            case R.id.publisher:
                publisher();
                break;
            case R.id.about_appx:
                newssource();
                break;
            case R.id.setting:
                appSetting();
                break;
            default:
                break;
        }

        drawerLayout.closeDrawer(Gravity.RIGHT);


        // Returning false leaves the tapped menu item unhighlighted.
        return false;
    }


    /**
     * Reloads the current feed so the rebuilt list picks up the new text size.
     */
    @Override
    public void changeTextSize() {
        viewModel.refresh();
    }

    @Override
    public void openFragment() {

        aboutApp();
    }

    /**
     * Page numbers 1 to 3 open the news source, call-us and publisher pages; any other number does
     * nothing.
     */
    @Override
    public void openPage(int page) {
        switch (page) {
            case 1:
                newssource();
                break;
            case 2:
                callUs();
                break;
            case 3:
                publisher();
                break;
        }

    }


    //for notification handling

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered under both actions, one filter each.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

    }

    @Override
    protected void onPause() {
        // A single unregister removes the receiver from both filters, so broadcasts sent while
        // paused trigger no refresh.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

}
