/*
 * Base class for Robolectric tests that run the app against a local stub server and stub SDKs.
 * Before each test it copies stubs/data into target/stub-data, makes sure a StubServer on port
 * 8089 serves that copy, and resets static GlobalState fields. Static helpers then let tests
 * rewrite the served response, load it straight into GlobalState, drive the main looper's clock
 * and read which activities were started. The server reads its files at each request, so a
 * response written with serveResponse is what the app gets on its next request.
 */
package com.teldalio.solution.gtv.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.teldalio.solution.gtv.live.activities.HomeActivity;
import com.teldalio.solution.gtv.live.helpers.GlobalState;
import com.teldalio.solution.gtv.live.models.ResponseModel;
import com.teldalio.solution.gtv.live.models.StreamItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.server.StubServer;

/** The app against the stub server on 127.0.0.1, serving a fresh copy of stubs/data each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedApp {

    /**
     * Relative to the working directory. The server is given this copy, never stubs/data itself,
     * so tests may rewrite files without touching the originals.
     */
    static final Path DATA = Paths.get("target/stub-data");
    /**
     * Being static, the flag lives per class loader, so each Robolectric sandbox that loads this
     * class keeps its own.
     */
    private static boolean serving;

    @Before
    public void serveStubDataAndClearState() throws IOException {
        Path stubs = Paths.get("stubs/data");
        // try-with-resources closes the walk, whose stream holds directory handles open.
        try (Stream<Path> files = Files.walk(stubs)) {
            // The cast turns the stream into an Iterable, so Files.copy may throw IOException
            // inside a plain for loop, which a lambda would not allow.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Keeps each file's place under the root: stubs/data/api/response.json becomes
                // target/stub-data/api/response.json.
                Path copy = DATA.resolve(stubs.relativize(file).toString());
                Files.createDirectories(copy.getParent());
                // REPLACE_EXISTING restores any file an earlier test rewrote. Files that exist
                // only under target/stub-data are left as they are.
                Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!serving) {
            // A BindException means port 8089 is taken, and the code goes on as if a server from
            // another sandbox, serving the same relative folder, holds it.
            try {
                StubServer.start(StubServer.PORT, DATA);
            } catch (BindException alreadyServedByAnotherSandbox) {
            }
            // Set even after a BindException, so this sandbox does not try to bind again.
            serving = true;
        }
        // These fields are static and outlive activities, so they are reset each test.
        // newsChannelsList gets an empty list, not null.
        GlobalState.responseModel = null;
        GlobalState.channelsList = null;
        GlobalState.newsChannelsList = new ArrayList<>();
        GlobalState.beforeVideoAdCalled = false;
    }

    static String response() throws IOException {
        // Reads the served copy, so it reflects any serveResponse made earlier in the same test.
        return new String(Files.readAllBytes(DATA.resolve("api/response.json")), StandardCharsets.UTF_8);
    }

    static void serveResponse(String json) throws IOException {
        // Replaces the whole file. The server reads it at each request, so the next request sees
        // the new JSON.
        Files.write(DATA.resolve("api/response.json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The stub response, as Home would have loaded it. */
    static void useStubResponse() throws IOException {
        // Parsed straight into GlobalState without HomeActivity or the network.
        GlobalState.responseModel = new Gson().fromJson(response(), ResponseModel.class);
    }

    /** Runs the main looper, without moving its clock, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up to 1000 rounds of 10 ms real sleep, about 10 s. The sleep gives work on other
        // threads, such as the database stub's reader, time to post to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // idle() runs only tasks already due and leaves the paused clock where it is.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test when the condition never held in time.
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis and runs each task that falls due on the
        // way. An argument of 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home once its response has come and the splash overlay's time has passed. */
    static HomeActivity loadHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Uses waitUntil rather than idleFor, as moving looper time alone need not bring the
        // response.
        waitUntil(() -> GlobalState.responseModel != null);
        idleFor(5000);
        return home;
    }

    static Intent nextStarted() {
        // Pops the next recorded start, so each intent is returned once. Returns null when no
        // start is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<String> names(List<StreamItem> items) {
        // Keeps the items' order, and an empty list gives an empty list.
        List<String> names = new ArrayList<>();
        for (StreamItem item : items)
            names.add(item.getName());
        return names;
    }
}
