/*
 * Drives each screen under Robolectric against a fresh stub server, started before each test and
 * stopped after it. Tests change the server's data through Screens.api() the way another driver
 * would, then check how the screens react. The helpers do the following: logIn writes the driver
 * id the screens read at creation, opened consumes and checks the next started screen, assertTrip
 * compares a row's six texts and its icon, and assertNotFound checks the not-found layout and
 * image.
 */
package com.quarolix.manjiltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.quarolix.manjiltaxi.service.MyFirebaseInstanceIdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import server.TaxiServer;

/**
 * What the app does with the server, through the screens as the app joins them, against the stub
 * server with its seeded data.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    final Context app = RuntimeEnvironment.getApplication();
    TaxiServer server;

    @Before
    public void startServer() throws Exception {
        // The server starts before each test, so api.url points at it before any screen builds its
        // Retrofit.
        server = Screens.serve(0);
    }

    @After
    public void stopServer() {
        server.stop();
        // Screens built with setup() are never stopped, so their onStop never unregisters them.
        // close removes them from the shared bus and clears sticky events.
        Screens.close();
    }

    void logIn(String userId) {
        // commit() writes synchronously, so a screen created right after reads this id in its
        // onCreate.
        app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
    }

    /** The screen that from opened, which must be of the given class. */
    static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so repeated calls check
        // successive starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static void assertTrip(View trip, int icon, String... shown) {
        int[] ids = {R.id.txt_date_time, R.id.txt_price, R.id.from, R.id.to, R.id.trip_type, R.id.car_type};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) trip.findViewById(ids[i])).getText().toString());
        }
        // The icon is identified by the drawable resource it was created from, for example
        // R.drawable.round for a round trip.
        assertEquals(icon, shadowOf(((ImageView) trip.findViewById(R.id.trip_type_img)).getDrawable()).getCreatedFromResId());
    }

    static void assertNotFound(View layout, ImageView img) {
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(R.drawable.notfound, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logInStoresTheDriverAndOpensHome() throws Exception {
        Login_Activity login = Screens.open(Login_Activity.class, null);
        login.email.setText(TaxiServer.DRIVERS[0][1]);
        login.password.setText("wrong");
        login.login.performClick();
        Screens.answered();
        assertTrue(ShadowToast.showedToast("Wrong email or password"));
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        login.password.setText(TaxiServer.DRIVERS[0][2]);
        login.login.performClick();
        Screens.answered();
        // The first seeded driver logs in as id "1". The server's returned id is stored unchanged.
        assertEquals("1", app.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", null));
        opened(login, Home_Activity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheServersMessage() throws Exception {
        Login_Activity login = Screens.open(Login_Activity.class, null);
        login.forgot.performClick();
        // The forgot screen is opened with the same intent the login screen started.
        Forgot_Activity forgot = Screens.open(Forgot_Activity.class, opened(login, Forgot_Activity.class));
        forgot.email.setText("nobody@example.com");
        forgot.reg.performClick();
        Screens.answered();
        assertEquals("No driver has this email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());

        forgot.email.setText(TaxiServer.DRIVERS[1][1]);
        forgot.reg.performClick();
        Screens.answered();
        assertEquals("A new password was sent to " + TaxiServer.DRIVERS[1][1], ShadowToast.getTextOfLatestToast());
        opened(forgot, Login_Activity.class);

        // With the server stopped, the tap reaches onFailure. The toast then carries the
        // connection error's message, which names the server's host.
        server.stop();
        forgot.reg.performClick();
        Screens.answered();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void homeListsTheOpenTripsAndLinksHistoryAndContact() throws Exception {
        Home_Activity home = Screens.open(Home_Activity.class, null);
        assertEquals(View.GONE, home.no_internet_lay.getVisibility());
        // The stub server seeds two open trips, and both are laid out as rows.
        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
        assertTrip(home.recyclerView.getChildAt(0), R.drawable.round, "20 Dec 2026 09:30", "Rs.1200", "Airport", "City Centre", "Round Trip", "Sedan");
        assertTrip(home.recyclerView.getChildAt(1), R.drawable.single, "21 Dec 2026 14:00", "Rs.450", "Railway Station", "Lakeside", "One Way", "Hatchback");
        home.history.performClick();
        opened(home, History_Activity.class);
        home.contact_us.performClick();
        opened(home, Contact_us_Activity.class);

        // execute() runs synchronously on the test thread. Driver 2 takes both open trips, so a
        // new Home finds none and shows not found.
        Screens.api().accept_duty("2", "101").execute();
        Screens.api().accept_duty("2", "102").execute();
        Home_Activity none = Screens.open(Home_Activity.class, null);
        assertNotFound(none.no_internet_lay, none.img);
    }

    @Test
    public void anOfflineHomeLoadsAgainOnATap() throws Exception {
        server.stop();
        Home_Activity home = Screens.open(Home_Activity.class, null);
        assertEquals(View.VISIBLE, home.no_internet_lay.getVisibility());

        // Reusing the old port lets the existing Home's Retrofit, built with the old URL, reach
        // the new server.
        server = new TaxiServer(new URL(server.url()).getPort());
        home.no_internet.performClick();
        Screens.answered();
        assertEquals(View.GONE, home.no_internet_lay.getVisibility());
        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void acceptGivesTheTripToTheDriverAndOpensItsDetail() throws Exception {
        logIn("1");
        Home_Activity home = Screens.open(Home_Activity.class, null);
        // Another driver takes trip 102 first. Row 1's accept then gets the server's refusal, and
        // the screen stays open.
        Screens.api().accept_duty("2", "102").execute();
        home.recyclerView.getChildAt(1).findViewById(R.id.accept).performClick();
        Screens.answered();
        assertTrue(ShadowToast.showedToast("This duty is no longer open"));
        assertNull(shadowOf(home).getNextStartedActivity());

        home.recyclerView.getChildAt(0).findViewById(R.id.accept).performClick();
        Screens.answered();
        assertTrue(ShadowToast.showedToast("Duty accepted"));
        // The "id" extra carries the accepted d_id. The driver's history then starts with 101.
        assertEquals("101", opened(home, Duty_Detail_Activity.class).getStringExtra("id"));
        assertTrue(home.isFinishing());
        assertEquals("101", Screens.api().history_data("1").execute().body().getResponse().get(0).getDId());
    }

    @Test
    public void dutyDetailShowsTheDutyAndBackOpensHome() throws Exception {
        Duty_Detail_Activity detail = Screens.open(Duty_Detail_Activity.class, new Intent().putExtra("id", "104"));
        assertEquals(View.GONE, detail.no_internet_lay.getVisibility());
        assertTrip(detail.view_lay, R.drawable.round, "12 Dec 2026 18:45", "Rs.1500", "Hill Road", "Old Town", "Round Trip", "Sedan");
        detail.onBackPressed();
        opened(detail, Home_Activity.class);
        assertTrue(detail.isFinishing());

        // For an unknown id, the detail view is hidden and the not-found layout is shown instead.
        Duty_Detail_Activity unknown = Screens.open(Duty_Detail_Activity.class, new Intent().putExtra("id", "999"));
        assertEquals(View.GONE, unknown.view_lay.getVisibility());
        assertNotFound(unknown.no_internet_lay, unknown.img);
    }

    @Test
    public void historyListsTheDriversAcceptedTrips() throws Exception {
        logIn("1");
        History_Activity history = Screens.open(History_Activity.class, null);
        assertEquals(2, history.recyclerView.getAdapter().getItemCount());
        assertTrip(history.recyclerView.getChildAt(0), R.drawable.single, "10 Dec 2026 07:15", "Rs.800", "Old Town", "Airport", "One Way", "SUV");

        logIn("2");
        History_Activity none = Screens.open(History_Activity.class, null);
        assertNotFound(none.no_internet_lay, none.img);

        server.stop();
        History_Activity offline = Screens.open(History_Activity.class, null);
        assertEquals(View.VISIBLE, offline.no_internet_lay.getVisibility());
        // Offline shows the layout without setting an image. This differs from the not-found case,
        // which uses R.drawable.notfound.
        assertNull(offline.img.getDrawable());
    }

    @Test
    public void anHttpErrorShowsNotFoundOrItsStatus() throws Exception {
        // A path the server does not serve turns every call into a 404. List screens then show not
        // found, and screens with actions show the status as a toast.
        System.setProperty("api.url", server.url() + "missing/");
        Home_Activity home = Screens.open(Home_Activity.class, null);
        assertNotFound(home.no_internet_lay, home.img);
        home.accept("101");
        Screens.answered();
        assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
        History_Activity history = Screens.open(History_Activity.class, null);
        assertNotFound(history.no_internet_lay, history.img);
        Duty_Detail_Activity detail = Screens.open(Duty_Detail_Activity.class, new Intent().putExtra("id", "101"));
        assertNotFound(detail.no_internet_lay, detail.img);
        Forgot_Activity forgot = Screens.open(Forgot_Activity.class, null);
        forgot.reg.performClick();
        Screens.answered();
        assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
        Login_Activity login = Screens.open(Login_Activity.class, null);
        login.login.performClick();
        Screens.answered();
        assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
        // None of the 404 answers started another screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aDriverRequestPushReloadsTheOpenTrips() throws Exception {
        Home_Activity home = Screens.open(Home_Activity.class, null);
        Screens.api().accept_duty("2", "101").execute();
        Bundle data = new Bundle();
        data.putString("Title", "Request_Driver");
        // A data message titled Request_Driver posts the sticky event. Home is still registered
        // and reloads, and since trip 101 is taken, one trip is left.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onMessageReceived(new RemoteMessage(data));
        Screens.answered();
        assertEquals(1, home.recyclerView.getAdapter().getItemCount());
        // The push reloads Home in place and does not replace it.
        assertFalse(home.isFinishing());
    }
}
