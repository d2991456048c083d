/*
 * Shows the news channel list held in GlobalState and, when a row is tapped, builds a tokenised
 * stream address and opens PlayerActivity with it. The activity is its own click listener:
 * ChannelAdapter reports a position, onItemClick reads that entry from the same shared list, and
 * openChannel derives the token from two URL path segments, the device IP in GlobalState and the
 * current time. md5 is a static helper that returns a lowercase hex digest.
 */
package com.teldalio.solution.gtv.live.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.teldalio.solution.gtv.live.R;
import com.teldalio.solution.gtv.live.adapters.ChannelAdapter;
import com.teldalio.solution.gtv.live.helpers.GlobalState;
import com.teldalio.solution.gtv.live.listeners.OnItemClickListener;
import com.teldalio.solution.gtv.live.models.StreamItem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NewsChannelsActivity extends AppCompatActivity implements OnItemClickListener {

    Context context;
    ImageView backButton;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channels);
        initViews();
        setupRecycler();

    }

    private void initViews() {
        context = this;
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.mRecyclerView_channels);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(context);
        // Reverse layout places item 0 at the bottom of the list and stacks later items above it.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter and onItemClick both read GlobalState.newsChannelsList, so a clicked
        // position matches the bound row only while that list is unchanged.
        adapter = new ChannelAdapter(this, GlobalState.newsChannelsList, this);
        recyclerView.setAdapter(adapter);
    }

    private void openChannel(StreamItem streamItem) {

        String url = streamItem.getUrl();

        String[] urlParts = url.split("/");

        String channelName = urlParts[urlParts.length - 3];
        String actualChannelName = urlParts[urlParts.length - 2];

        // token = base64(md5(path-ip-suffix) + ":" + unix time)
        String token = channelName.concat("/").concat(actualChannelName);
        token = token + "-" + GlobalState.DEVICE_IP + "-Ch,token55";

        token = md5(token);

        // Seconds since the epoch, not milliseconds, follow the hex digest after a colon.
        token = token + ":" + (System.currentTimeMillis() / 1000);

        // NO_WRAP keeps the Base64 text free of line breaks, so nothing breaks the query string.
        token = "?token=" + Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        String finalStreamUrl = url + token;

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("url", finalStreamUrl);
        startActivity(intent);
    }

    /**
     * Each digest byte is masked with 0xFF to read it as unsigned and padded to two hex digits, so
     * 0x0A becomes "0a" and the result has 32 characters. getBytes() uses the platform default
     * charset. If MD5 is unavailable it prints the stack trace and returns an empty string.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                String s = Integer.toHexString(aByte & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    @Override
    public void onItemClick(View view, int position) {
        openChannel(GlobalState.newsChannelsList.get(position));
    }
}
