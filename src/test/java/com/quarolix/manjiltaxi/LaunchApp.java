/*
 * Starts the stub server and routes the app to it through api.url. The test then follows the
 * manifest's launcher intent rather than a fixed class. It fills in the login form, waits for the
 * answer, and opens the screen that login started. Each laid-out trip row's six text fields are
 * printed, joined by " | ".
 */
package com.quarolix.manjiltaxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.StringJoiner;

import server.TaxiServer;

/**
 * The start (mvn -B test -Dtest=LaunchApp): runs the stub server, launches the manifest's launcher
 * screen under Robolectric, logs in as the first seeded driver and prints the open trips that Home
 * then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        // serve sets api.url before any screen exists, so every Retrofit the screens build talks
        // to this server.
        TaxiServer server = Screens.serve(0);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved by reflection from the manifest, so the run follows
        // whichever screen the manifest launches.
        Activity login = Screens.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        ((EditText) login.findViewById(R.id.email)).setText(TaxiServer.DRIVERS[0][1]);
        ((EditText) login.findViewById(R.id.password)).setText(TaxiServer.DRIVERS[0][2]);
        login.findViewById(R.id.login).performClick();
        // This waits until the login progress dialog is dismissed, which means the answer has been
        // handled.
        Screens.answered();
        // The intent that login started is reused to open the next screen.
        Intent home = shadowOf(login).getNextStartedActivity();
        // open waits for Home's task_data answer before the rows are read.
        RecyclerView trips = Screens.open(Home_Activity.class, home).findViewById(R.id.task_recy);
        System.out.println("Open trips for " + TaxiServer.DRIVERS[0][1] + ":");
        // getChildCount covers only the rows the RecyclerView has laid out, which can be fewer
        // than the adapter's items.
        for (int i = 0; i < trips.getChildCount(); i++) {
            StringJoiner row = new StringJoiner(" | ");
            for (int id : new int[]{R.id.txt_date_time, R.id.txt_price, R.id.from, R.id.to, R.id.trip_type, R.id.car_type}) {
                row.add(((TextView) trips.getChildAt(i).findViewById(id)).getText());
            }
            System.out.println(row);
        }
        // Without this stop, the server keeps running after the test returns.
        server.stop();
    }
}
