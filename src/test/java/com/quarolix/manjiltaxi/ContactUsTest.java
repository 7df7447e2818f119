/*
 * Checks the contact screen's call links under Robolectric. The first tap with no permission must
 * only request CALL_PHONE with request code 10. After the permission is granted, each link must
 * start a direct call to its own number.
 */
package com.quarolix.manjiltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    @Test
    public void aTapAsksForThePhonePermissionThenCallsEachNumber() {
        Contact_us_Activity contact = Robolectric.buildActivity(Contact_us_Activity.class).setup().get();
        ShadowActivity screen = shadowOf(contact);

        contact.contact.performClick();
        assertEquals(10, screen.getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with this action.
        // Reading it here takes it off the queue, so the next check sees only what follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", screen.getNextStartedActivity().getAction());
        // Before the permission is granted, no call intent is started.
        assertNull(screen.getNextStartedActivity());

        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        String[] numbers = {"tel:5550100001", "tel:5550100002"};
        TextView[] links = {contact.contact, contact.contact1};
        // Each link is paired by index with its expected tel: data string.
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            Intent call = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(numbers[i], call.getDataString());
        }
    }
}
