package com.quarolix.manjiltaxi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.quarolix.manjiltaxi.Interface.Api;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.TaxiServer;

/**
 * What the screen tests and the start share: the stub server behind api.url, and waiting for the
 * answer that a screen shows its progress dialog for.
 */
class Screens {
    static TaxiServer serve(int port) throws IOException {
        TaxiServer server = new TaxiServer(port);
        System.setProperty("api.url", server.url());
        // As the system does at app start, before anything calls Picasso.get()
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    static final List<Activity> opened = new ArrayList<>();

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        opened.add(activity);
        answered();
        return activity;
    }

    /** Takes the test's screens off the bus that outlives the test, as their onStop would. */
    static void close() {
        for (Activity activity : opened) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        opened.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Runs the main looper until the latest progress dialog, if any, is dismissed: ten seconds at most. */
    static void answered() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        Dialog progress;
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            progress = ShadowDialog.getLatestDialog();
        } while (progress != null && progress.isShowing() && System.currentTimeMillis() < end);
    }

    /** The server's calls made by a test itself, as another driver would. */
    static Api api() {
        return new Retrofit.Builder().baseUrl(Api.url()).addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }
}
