/*
 * Runs the home screen of a live-stream app: it sets up views and ad SDKs, confirms connectivity
 * by pinging the API host on a worker thread, then loads data and lists live channels. On first
 * load it fetches the device IP, then an MD5 key from Firebase, then the stream configuration, and
 * shows a configurable splash before the channel list. Pull-to-refresh reuses the connectivity
 * check but goes straight to the configuration request, with the `refreshing` flag choosing the
 * path and skipping the splash. Tapping a channel builds a tokenized URL from the URL's path, the
 * device IP and the key, and opens the player, after an interstitial when an AdManager exists.
 * Data is shared through GlobalState static fields (responseModel, channelsList, DEVICE_IP), which
 * are written here and read back by the click path.
 */
package com.teldalio.solution.gtv.live.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.teldalio.solution.gtv.live.R;
import com.teldalio.solution.gtv.live.adapters.ChannelAdapter;
import com.teldalio.solution.gtv.live.listeners.FinishListener;
import com.teldalio.solution.gtv.live.listeners.OnItemClickListener;
import com.teldalio.solution.gtv.live.models.AppAd;
import com.teldalio.solution.gtv.live.models.ConfigItem;
import com.teldalio.solution.gtv.live.models.ResponseModel;
import com.teldalio.solution.gtv.live.models.StreamItem;
import com.teldalio.solution.gtv.live.network.ApiClient;
import com.teldalio.solution.gtv.live.network.ApiService;
import com.teldalio.solution.gtv.live.helpers.AdConstants;
import com.teldalio.solution.gtv.live.helpers.AdManager;
import com.teldalio.solution.gtv.live.helpers.CustomRecyclerView;
import com.teldalio.solution.gtv.live.helpers.GlobalState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FinishListener so AdManager can report a closed interstitial through
 * onInterstitialClosed, and OnItemClickListener so taps on ChannelAdapter rows reach onItemClick.
 */
public class HomeActivity extends AppCompatActivity implements FinishListener, OnItemClickListener {

    Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;

    SwipeRefreshLayout swipeRefresh;
    LinearLayoutManager layoutManager;
    /**
     * True only from a pull-to-refresh until its response arrives. checkConnection reads it to
     * call fetchResponseModel instead of fetchDeviceIp, and the response callback reads it to call
     * populateChannels instead of applySplashConfig.
     */
    boolean refreshing = false;
    /**
     * Static so the static dismissProgress can reach it. It holds only the dialog from the most
     * recent showProgress call.
     */
    static ProgressDialog progressDialog;
    Runnable pingTask;
    RelativeLayout splashLayout;
    TextView splashHeading, splashBody;
    Button splashButton;
    ConstraintLayout adsContainer;
    private AdManager adManager;
    private Context context;
    private Activity activity;
    private AdView admobView;
    private com.facebook.ads.AdView facebookAdView;
    LinearLayout facebookContainer;
    TextView emptyText;
    private AdLayout amazonAdLayout;
    /**
     * Static so the static setAdLoadVisible can be called without an instance. It must be assigned
     * in initViews before that method is used.
     */
    private static ImageView adLoadImage;
    CustomRecyclerView scrollRecyclerView;
    /**
     * With scrollStep, autoScroll moves 15 px every 10 ms, roughly 1500 px per second while it
     * stays posted.
     */
    final int scrollDelay = 10;
    final int scrollStep = 15;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in openStream when an interstitial is requested. This lets onInterstitialClosed
     * start the player after a channel tap but not after the start interstitial from
     * onSplashFinished.
     */
    private boolean launchPlayerPending = false;
    /**
     * Tokenized URL built in openStream and kept until the interstitial closes, when it is passed
     * to PlayerActivity.
     */
    private String streamUrl = "";
    /**
     * Open for two seconds after the first back press; a second press inside that window exits.
     */
    boolean exitPending = false;
    /**
     * Filled from the "md5" child in Firebase and added to the hash input in openStream. It stays
     * empty until fetchMd5Key succeeds, and the refresh path never reloads it.
     */
    String md5Key = "";

    // Continuously scrolls scrollRecyclerView sideways while posted
    private final Runnable autoScroll = new Runnable() {
        // Each run posts itself again, so scrolling goes on until the runnable is removed from
        // mainHandler.
        @Override
        public void run() {
            scrollRecyclerView.smoothScrollBy(scrollStep, 0);
            mainHandler.postDelayed(this, scrollDelay);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initViews must run first because it looks up recyclerView and swipeRefresh, which
        // setupRecycler uses. checkConnection then starts the load chain.
        initViews();
        setupRecycler();
        checkConnection();
    }

    private void initViews() {
        context = this;
        activity = this;

        adManager = new AdManager(this);
        // Passes this activity as the FinishListener, so interstitials shown through adManager
        // report their close back here.
        adManager.loadAds(context, this);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it;
        // the empty title leaves the toolbar without text.
        getSupportActionBar().setTitle("");


        recyclerView = findViewById(R.id.mRecyclerView);
        swipeRefresh = findViewById(R.id.mSwipeRefreshLayout);

        splashLayout = findViewById(R.id.layout_splash);
        splashHeading = findViewById(R.id.splash_heading);
        splashBody = findViewById(R.id.splash_body);
        splashButton = findViewById(R.id.splash_button);

        // The splash stays hidden until applySplashConfig decides whether the configuration asks
        // for it.
        splashLayout.setVisibility(View.GONE);
        emptyText = findViewById(R.id.tv_refresh);
        emptyText.setVisibility(View.GONE);


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");

        adsContainer = findViewById(R.id.ads_container);
        // The banner area stays hidden until one of the providers in loadBannerAd reports a loaded
        // ad.
        adsContainer.setVisibility(View.GONE);

        admobView = findViewById(R.id.adView_admob);

        // Unlike the other banners, the Facebook view is created in code and added to its
        // container instead of being inflated from the layout.
        facebookAdView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        facebookContainer = findViewById(R.id.container_facebook);
        facebookContainer.addView(facebookAdView);

        amazonAdLayout = findViewById(R.id.adview_amazon);

        adLoadImage = findViewById(R.id.image_adLoad);
        setAdLoadVisible(false);
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A pull runs the same connectivity check as launch, but through refreshData so the
        // refresh branch is taken.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Hides with GONE rather than INVISIBLE, so the image takes no layout space when hidden.
     */
    public static void setAdLoadVisible(boolean visible) {
        if (visible)
            adLoadImage.setVisibility(View.VISIBLE);
        else
            adLoadImage.setVisibility(View.GONE);

    }


    private void refreshData() {
        // The flag must be set before checkConnection so the reachable branch skips the IP and key
        // fetch and skips the splash.
        refreshing = true;
        swipeRefresh.setRefreshing(true);
        checkConnection();

    }

    /**
     * Reads the events from GlobalState.responseModel. The event named "SS-GTV" supplies the main
     * channels and "News" the news channels, and only live main channels are kept. They are sorted
     * and bound to a new ChannelAdapter, and GlobalState.channelsList is replaced with this
     * filtered list so adapter positions match the list onItemClick reads.
     */
    private void populateChannels() {
        dismissProgress();
        List<StreamItem> channelsList = new ArrayList<>();

        if (GlobalState.responseModel != null) {
            List<ResponseModel.Event> events = GlobalState.responseModel.getEvents();
            if (events != null && !events.isEmpty())
                for (ResponseModel.Event e : events) {
                    // Names are matched ignoring case. If several events share a name, the last
                    // one in the list wins.
                    if (e.getName().equalsIgnoreCase("SS-GTV")) {
                        GlobalState.channelsList = e.getChannels();
                    } else if (e.getName().equalsIgnoreCase("News")) {
                        GlobalState.newsChannelsList = e.getChannels();
                    }

                }

            // If no "SS-GTV" event came back, this reads whatever GlobalState.channelsList already
            // held, such as the filtered list from an earlier call.
            if (GlobalState.channelsList != null && !GlobalState.channelsList.isEmpty()) {
                for (final StreamItem channel : GlobalState.channelsList) {
                    if (channel.isLive())
                        channelsList.add(channel);

                }
            }


            // Sorts ascending by the natural order of getPriority. Collections.sort is stable, so
            // channels with equal priority keep their server order.
            Collections.sort(channelsList, new Comparator<StreamItem>() {
                public int compare(final StreamItem o1, final StreamItem o2) {
                    return compareItems(o1, o2);
                }

                public int compareItems(final StreamItem e1, final StreamItem e2) {
                    return e1.getPriority().compareTo(e2.getPriority());
                }

            });
        }

        // The refresh hint shows whenever no live channel is left, including when responseModel is
        // null.
        if (channelsList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);

        } else
            emptyText.setVisibility(View.GONE);

        adapter = new ChannelAdapter(context, channelsList, this);
        recyclerView.setAdapter(adapter);
        // Overwrites the global with the filtered, sorted list; without this, row positions would
        // index the unfiltered server list.
        GlobalState.channelsList = channelsList;

    }


    /**
     * Checks in two stages: first a local check that a network is available, then a real
     * reachability test by pinging ApiClient.HOST. The ping blocks, so it runs on a new thread and
     * its result is handed back to the UI thread.
     */
    private void checkConnection() {
        if (AdConstants.isNetworkAvailable(this)) {

            pingTask = new Runnable() {

                public void run() {
                    boolean connected = false;
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        // "-c 1" sends a single echo request. waitFor blocks until ping exits, and
                        // exit code 0 means a reply came back; an exec or interrupt error leaves
                        // connected false.
                        Process process =
                                runtime.exec("/system/bin/ping -c 1 " + ApiClient.HOST);
                        int exitValue = process.waitFor();
                        process.destroy();
                        if (exitValue == 0) {
                            connected = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    final boolean finalConnected = connected;
                    // The result goes back to the UI thread because both branches show dialogs or
                    // start requests that touch views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (finalConnected) {
                                // On a refresh the IP and MD5 key are reused from the first load,
                                // so only the configuration is fetched again.
                                if (refreshing) {
                                    fetchResponseModel();
                                } else {

                                    fetchDeviceIp();
                                }
                            } else {
                                // This dialog cannot be dismissed, so the user must choose Retry,
                                // which runs the whole check again, or Exit.
                                new android.support.v7.app.AlertDialog.Builder(HomeActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Error!")
                                        .setMessage("No Internet Connection")
                                        .setCancelable(false)
                                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                checkConnection();
                                            }
                                        })
                                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // Calls the superclass back handling directly, which
                                                // bypasses this class's press-twice override so one
                                                // tap closes the screen.
                                                HomeActivity.super.onBackPressed();

                                            }
                                        }).show();

                                // Clears a pull-to-refresh spinner that would otherwise keep
                                // spinning while the dialog is up.
                                swipeRefresh.setRefreshing(false);
                            }

                        }
                    });

                }
            };
            new Thread(pingTask).start();

        } else {
            // Unlike the ping failure dialog, this one leaves cancelable at its default, so it can
            // be dismissed without choosing an option.
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Error!")
                    .setMessage("No Internet Connection Found")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            checkConnection();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            HomeActivity.super.onBackPressed();

                        }
                    }).show();

            swipeRefresh.setRefreshing(false);
        }


    }

    /**
     * Shows the progress dialog that stays up through the key and configuration requests. Success
     * and failure both continue to fetchMd5Key, so a failed lookup leaves GlobalState.DEVICE_IP
     * unchanged.
     */
    private void fetchDeviceIp() {
        showProgress();

        ApiClient.getIpClient().create(ApiService.class).getIp()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A response with no body stores null here, and string concatenation in
                        // openStream then turns it into the text "null".
                        String ip = response.body();
                        GlobalState.DEVICE_IP = ip;
                        fetchMd5Key();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        fetchMd5Key();

                    }
                });
    }

    private void fetchResponseModel() {

        // Builds a decryptor from the key, salt and a 16-byte IV array. decryptOrNull gives null
        // instead of throwing when the input cannot be decrypted, and its result is passed as the
        // request's second argument.
        se.simbio.encryption.Encryption decryptor = se.simbio.encryption.Encryption.getDefault("YOUR_ENCRYPTION_KEY",
                "YOUR_ENCRYPTION_SALT",
                new byte[16]);

        ApiClient.getClient().create(ApiService.class).getResponseModel("36",
                decryptor.decryptOrNull("jVCQ/LEJBWlq4fMqIcqvE7nRaksRcjfe1WSYOYyRQ3DHeqKp5BkVwoyCwt8TvjPi"), "1.3")
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        // A response with no body, such as an error status, is sent through
                        // onFailure with its status code, so the progress dialog and spinner are
                        // cleared the same way as for a network error.
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        // Stored globally because populateChannels and loadBannerAd both read it
                        // from GlobalState rather than taking it as a parameter.
                        GlobalState.responseModel = response.body();
                        if (refreshing) {
                            // Channels are listed before the flag is cleared. The first-load path
                            // goes through the splash configuration instead and never lists
                            // channels here.
                            populateChannels();
                            refreshing = false;
                            swipeRefresh.setRefreshing(false);
                        } else {
                            applySplashConfig(GlobalState.responseModel.getApplication_configurations());
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        // The refreshing flag is left as it was, so a refresh that fails here
                        // keeps the refresh branch for the next check.
                        dismissProgress();
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(context, "Error fetching data. Please refresh or try again later", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Reads the "Streaming App" node once. Its "md5" child becomes md5Key, which is null if that
     * child is missing, and then the configuration request starts. If the read is cancelled,
     * loading stops with a toast and fetchResponseModel is not called.
     */
    private void fetchMd5Key() {
        FirebaseDatabase.getInstance()
                .getReference("Streaming App").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                DataSnapshot md5Snap = dataSnapshot.child("md5");
                md5Key = md5Snap.getValue(String.class);
                fetchResponseModel();
                // Sign-out comes after the configuration request is queued, so it does not hold up
                // the data load.
                FirebaseAuth.getInstance().signOut();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                dismissProgress();
                Toast.makeText(context, "Error fetching data. Please refresh or try again later", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Walks the configuration items. An item "ShowSplash" with value "false" takes a shortcut: it
     * lists channels, hides the splash and starts ads right away. Every other item posts a UI task
     * that applies its value to the splash. Channels appear on this path only through that
     * shortcut or the delayed task that the "Time" item schedules.
     */
    private void applySplashConfig(List<ConfigItem> config) {

        // A one-element array lets the anonymous runnable assign the delay, because captured
        // locals must be effectively final.
        final int[] time = {0};
        if (config != null && !config.isEmpty()) {
            for (final ConfigItem item : config) {
                if (item.getKey().equalsIgnoreCase("ShowSplash")) {
                    if (item.getValue().equalsIgnoreCase("false")) {
                        populateChannels();
                        splashLayout.setVisibility(View.GONE);
                        onSplashFinished();
                        // Items before this one have already posted their tasks, which still run
                        // later against the hidden splash; items after it are never processed.
                        return;
                    }
                }

                    // Posting defers every item's work until after this method returns, so the
                    // splash is made visible below before any text or timer is applied.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (item.getKey().equalsIgnoreCase("Heading")) {
                                splashHeading.setText(item.getValue());
                            }
                            if (item.getKey().equalsIgnoreCase("DetailText")) {
                                splashBody.setText(item.getValue());
                            }

                            if (item.getKey().equalsIgnoreCase("ButtonText")) {
                                splashButton.setText(item.getValue());
                            }

                            if (item.getKey().equalsIgnoreCase("ShowButton")) {
                                if (item.getValue().equalsIgnoreCase("true"))
                                    splashButton.setVisibility(View.VISIBLE);
                                else
                                    splashButton.setVisibility(View.GONE);

                            }

                            // The link opens in whatever app handles ACTION_VIEW for it. An empty
                            // or null value leaves the button without a click listener.
                            if (item.getKey().equalsIgnoreCase("ButtonLink")) {
                                if (item.getValue() != null && !item.getValue().isEmpty()) {
                                    splashButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Uri uri = Uri.parse(item.getValue());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }

                            // The value is in seconds, so "5" becomes 5000 ms, and an empty value
                            // hides the splash on the next message loop. A value that is not a
                            // number throws NumberFormatException from parseInt.
                            if (item.getKey().equalsIgnoreCase("Time")) {
                                if (item.getValue().equalsIgnoreCase(""))
                                    time[0] = 0;
                                else {
                                    time[0] = Integer.parseInt(item.getValue());
                                    time[0] = time[0] * 1000;
                                }

                                // This runs inside a task on the main looper, so the no-argument
                                // Handler also binds to the main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        splashLayout.setVisibility(View.GONE);
                                        populateChannels();
                                        onSplashFinished();

                                    }
                                }, time[0]);
                            }
                        }
                    });

            }

            // Shown only after every item has been queued, and the progress dialog from
            // fetchDeviceIp is closed at the same time.
            splashLayout.setVisibility(View.VISIBLE);
            dismissProgress();

        } else {
            // A null or empty configuration skips the splash and goes straight to the channel list
            // and ads.
            splashLayout.setVisibility(View.GONE);
            dismissProgress();
            populateChannels();
            onSplashFinished();

        }
    }

    /**
     * Starts the banner for AdConstants.LOCATION_1, then the start interstitial, then the
     * first-run hint. launchPlayerPending is false at this point, so closing this interstitial
     * does not open the player.
     */
    private void onSplashFinished() {
        loadBannerAd(AdConstants.LOCATION_1);
        if (adManager != null)
            adManager.showInterstitialAd(this,this,AdConstants.LOCATION_START);
        showHintDialog();


    }

    /**
     * Looks for enabled ads that list a location titled `location` (case ignored), and the
     * provider name chooses which banner view loads. Every match starts a load, and a later match
     * replaces the listener set on the same view. GlobalState.responseModel must already be set,
     * as it is on every path that calls this.
     */
    private void loadBannerAd(String location) {
        if (GlobalState.responseModel.getApp_ads() != null && !GlobalState.responseModel.getApp_ads().isEmpty()) {
            for (AppAd ad : GlobalState.responseModel.getApp_ads()) {
                if (ad.isEnable() && ad.getAd_locations() != null && !ad.getAd_locations().isEmpty()) {
                    for (AppAd.AdLocation adLocation : ad.getAd_locations()) {

                        if (adLocation.getTitle().equalsIgnoreCase(location)) {
                            if (ad.getAd_provider().equalsIgnoreCase(AdConstants.ADMOB)) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                admobView.loadAd(adRequest);
                                admobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdOpened() {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        // The shared banner area is shown only once AdMob confirms
                                        // a load and is hidden again on failure.
                                        adsContainer.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        Log.i("Admob", "Error: " + i);
                                        adsContainer.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdClosed() {
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                    }

                                });

                                // Shows the AdMob view and hides the Facebook container so that
                                // only one banner takes the space.
                                admobView.setVisibility(View.VISIBLE);
                                facebookContainer.setVisibility(View.GONE);


                            } else if (ad.getAd_provider().equalsIgnoreCase(AdConstants.FACEBOOK)) {

                                Log.i("BannerAd", "facebook");
                                facebookAdView.setAdListener(new AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // An error hides only the Facebook container, while the
                                        // shared banner area is made visible in both callbacks.
                                        facebookContainer.setVisibility(View.GONE);
                                        adsContainer.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        facebookContainer.setVisibility(View.VISIBLE);
                                        adsContainer.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                });

                                facebookAdView.loadAd();
                                // Hides the AdMob view so that it does not sit beside the Facebook
                                // banner.
                                admobView.setVisibility(View.GONE);

                            } else if (ad.getAd_provider().equalsIgnoreCase(AdConstants.AMAZON)) {

                                amazonAdLayout.setListener(new com.amazon.device.ads.AdListener() {
                                    @Override
                                    public void onAdExpanded(com.amazon.device.ads.Ad amazonAd) {

                                    }

                                    @Override
                                    public void onAdLoaded(com.amazon.device.ads.Ad amazonAd, AdProperties adProperties) {
                                        // On load the other providers' views are hidden, and the
                                        // ad is shown only after it has loaded.
                                        facebookContainer.setVisibility(View.GONE);
                                        admobView.setVisibility(View.GONE);
                                        adsContainer.setVisibility(View.VISIBLE);

                                        amazonAdLayout.setVisibility(View.VISIBLE);
                                        amazonAdLayout.showAd();
                                    }

                                    @Override
                                    public void onAdCollapsed(com.amazon.device.ads.Ad amazonAd) {

                                    }

                                    @Override
                                    public void onAdDismissed(com.amazon.device.ads.Ad amazonAd) {

                                    }

                                    @Override
                                    public void onAdFailedToLoad(com.amazon.device.ads.Ad amazonAd, com.amazon.device.ads.AdError adError) {
                                        facebookContainer.setVisibility(View.GONE);
                                        admobView.setVisibility(View.GONE);
                                        // A failure hides the whole banner area, not just the
                                        // Amazon view.
                                        adsContainer.setVisibility(View.GONE);
                                        amazonAdLayout.setVisibility(View.GONE);
                                        Log.e("AmazonBanner", adError.getMessage());

                                    }
                                });
                                amazonAdLayout.loadAd();


                            }
                        }
                    }

                }
            }
        }
    }

    private void openStream(String url) {
        String[] urlNames = url.split("/");
        String serverName = urlNames[urlNames.length - 3];
        String eventName = urlNames[urlNames.length - 2];

        String key = serverName.concat("/").concat(eventName);

        // Token is base64("md5(server/event-deviceIp+key):unixTime")
        String md5 = md5Hex(key + "-" + GlobalState.DEVICE_IP + md5Key);
        // Unix time in whole seconds, which goes after the colon in the token.
        long time = System.currentTimeMillis() / 1000L;

        // NO_WRAP keeps the Base64 output on one line with no newline, so it can be placed
        // directly in the URL. The token is appended with "?", so the channel URL is expected to
        // have no query string of its own.
        String token = "?token=" + Base64.encodeToString((md5 + ":" + time).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        streamUrl = url + token;

        // With an AdManager present, the player is launched later from onInterstitialClosed using
        // the stored streamUrl.
        if (adManager != null) {
            launchPlayerPending = true;
            adManager.showInterstitialAd(this, this, AdConstants.LOCATION_BEFORE_VIDEO);
        } else {
            launchPlayerPending = false;
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("url", streamUrl);
            startActivity(intent);
        }


    }

    /**
     * Hashes the message with MD5. Each byte is masked with 0xFF to stop sign extension (byte -1
     * gives "ff", not "ffffffff") and padded to two digits ("a" becomes "0a"), giving 32 lowercase
     * hex characters. getBytes uses the platform default charset. If MD5 is unavailable, the
     * result is an empty string.
     */
    public static final String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte aDigest : digest) {
                String s = Integer.toHexString(0xFF & aDigest);
                while (s.length() < 2)
                    s = "0" + s;
                hex.append(s);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void showHintDialog() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(AdConstants.SHAREDPREFKEY, 0);

        boolean hintShown = prefs.getBoolean(AdConstants.SHAREDPREF_HINT, false);
        // The flag is saved as soon as the dialog is shown, not when it is dismissed, so the hint
        // appears once per install even if the app closes before the user taps Okay.
        if (!hintShown) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage("This app only shows the live matches." +
                    " Links of all the live matches will appear in this app approximately an hour before the match starts.");
            alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(AdConstants.SHAREDPREF_HINT, true);
            editor.apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_rate:
                final String appName = getPackageName();
                try {
                    // The "market:" URI needs an app-store app; if none handles it,
                    // ActivityNotFoundException falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                }
                break;

            case R.id.action_news:
                startActivity(new Intent(this, NewsChannelsActivity.class));
                break;

            case R.id.action_contact_us:
                AdConstants.emailIntent(this, "", "", "Email");
                break;


            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces the static reference, so only the newest dialog can be dismissed through
     * dismissProgress.
     */
    public void showProgress() {
        progressDialog = ProgressDialog.show(this, "", "Fetching Data", true);
        progressDialog.setCancelable(false);
        // With setCancelable(false), back presses and outside touches both leave the dialog up
        // until dismissProgress is called.
        progressDialog.setCanceledOnTouchOutside(false); // remove cancel on outside touch
    }

    public static void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes GlobalState.channelsList, which populateChannels set to the same
        // list the adapter shows.
        openStream(GlobalState.channelsList.get(position).getUrl());
    }

    @Override
    public void onBackPressed() {
        // The second press within the window exits; the first only opens the window.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();

            // The delayed task closes the exit window two seconds after the first press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this screen as current in GlobalState on every resume, including when returning
        // from the player or the news screen.
        GlobalState.activityName = AdConstants.HOME_SCREEN;
        // Closes any progress dialog still showing when the screen comes back to the foreground.
        dismissProgress();

    }

    @Override
    public void onInterstitialClosed() {
        // Only an interstitial started from openStream sets the flag, so closing the start
        // interstitial does not launch the player. The flag is cleared first so that a later close
        // event cannot start the player twice.
        if (launchPlayerPending) {
            launchPlayerPending = false;
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("url", streamUrl);
            startActivity(intent);
        }
    }


}
