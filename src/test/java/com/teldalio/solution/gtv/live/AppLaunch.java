/*
 * Drives activities by hand with Robolectric controllers, keeping a stack that mirrors the back
 * stack. Each started component intent is built and set up on top; a finishing top is destroyed
 * and the screen below it restarted. The loop alternates advancing the paused main looper with
 * short real sleeps, stopping on success or after 600 steps. The HttpServer is stopped in finally
 * whatever the outcome.
 */
package com.teldalio.solution.gtv.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teldalio.solution.gtv.live.activities.HomeActivity;
import stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as a phone would, with the stub server on 127.0.0.1: the manifest's launcher
 * activity first, then each activity that the app starts. It runs the main looper and its clock,
 * prints each screen's visible texts and saves it under target/screens, until Home lists its
 * channels. Not part of the test run: {@code mvn test -Dtest=AppLaunch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    /**
     * The head of the deque is the screen in front; it is never empty after the first start, so
     * peek is used without a null check.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private String lastTexts = "";
    private int shots = 0;

    @Test
    public void launch() throws Exception {
        HttpServer server = StubServer.start(StubServer.PORT, Paths.get("stubs/data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // 600 steps of 100 ms cap the run at about one minute of looper time before the final
            // check.
            for (int step = 0; step < 600 && !showsChannels(); step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10); // the app's network threads work in real time
                report();
                Intent next = shadowOf(app).getNextStartedActivity();
                // Read before branching, because a screen that starts the next one and finishes
                // itself must be popped rather than kept below.
                boolean finishing = screens.peek().get().isFinishing();
                if (next != null && next.getComponent() != null) {
                    // Only intents with a component are followed; getNextStartedActivity has
                    // already consumed an implicit one such as a view URL, so it is dropped.
                    ActivityController<? extends Activity> top = finishing ? screens.pop() : screens.peek();
                    top.pause().stop();
                    if (finishing)
                        top.destroy();
                    start(next);
                } else if (finishing) {
                    screens.pop().pause().stop().destroy();
                    // A screen that finishes without starting another hands control back to the
                    // one below, which is brought back to resumed.
                    screens.peek().restart().resume();
                }
            }
            report();
            if (!showsChannels())
                throw new AssertionError("Home did not list its channels");
        } finally {
            server.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        // The intent's component class is loaded reflectively, and setup takes it through create,
        // start, resume and visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    private boolean showsChannels() {
        Activity top = screens.peek().get();
        if (!(top instanceof HomeActivity))
            return false;
        RecyclerView list = top.findViewById(R.id.mRecyclerView);
        // Both checks are needed: the list can hold rows while it or a parent is hidden, or be
        // shown while still empty.
        return list.isShown() && list.getChildCount() > 0;
    }

    /** Prints the top screen's texts (and its dialog's) and saves a screenshot, when they change. */
    private void report() throws Exception {
        Activity top = screens.peek().get();
        List<String> texts = new ArrayList<>();
        collect(top.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            collect(dialog.getWindow().getDecorView(), texts);
        String shown = top.getClass().getSimpleName() + ": " + texts;
        // Comparing the joined text keeps one screenshot per distinct state, not one per step.
        if (shown.equals(lastTexts))
            return;
        lastTexts = shown;
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Files are numbered in the order states change; for example, the third change, on a
        // screen of class X, becomes 03-X.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, top.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(shown + "  [" + file + "]");
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped whole and empty TextViews add nothing, so texts holds only
        // readable text, depth first in child order.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
