/*
 * Places a phone call when either of two text views is tapped, each to its own fixed number
 * through an ACTION_CALL intent. Both listeners follow the same steps: build the tel: URI, check
 * the CALL_PHONE runtime permission, and then either ask for it or start the call.
 */
package com.quarolix.manjiltaxi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class Contact_us_Activity extends AppCompatActivity {
    TextView contact,contact1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us_);
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that supplies one.
        getSupportActionBar().hide();

        contact=findViewById(R.id.contact);
        contact1=findViewById(R.id.contact1);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once without a confirmation screen, which is why the
                // CALL_PHONE permission is checked first.
                Intent callIntent = new Intent(Intent.ACTION_CALL);

                callIntent.setData(Uri.parse("tel:" + "5550100001"));//change the number

                // Without the permission, this tap asks for it with request code 10 and returns
                // without calling, so the user has to tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Contact_us_Activity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 10);

                    return;
                }
                try {
                    startActivity(callIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();
                }
            }
        });

        contact1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);

                callIntent.setData(Uri.parse("tel:" + "5550100002"));//change the number

                // Same permission check and request code 10 as the first listener.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Contact_us_Activity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 10);

                    return;
                }
                try {
                    startActivity(callIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
