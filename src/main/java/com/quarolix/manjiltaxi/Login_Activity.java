/*
 * Posts the typed email and password to the login endpoint with a blocking progress dialog. A
 * success answer makes the app logged in by saving the returned id in the same preferences file
 * and key that Home reads in its onCreate, then replaces this screen with Home. A refusal or HTTP
 * error shows a toast and leaves the screen as it is. The forgot link simply starts its own
 * screen.
 */
package com.quarolix.manjiltaxi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarolix.manjiltaxi.Interface.Api;
import com.quarolix.manjiltaxi.model.Duty_Accept;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the entered email and password to the login endpoint. On success the returned user id is
 * stored under "user_id" in the "user_id" preferences file and Home opens; otherwise the server's
 * message is shown.
 */
public class Login_Activity extends AppCompatActivity {
    EditText email,password;
    TextView login,forgot;
    Retrofit retrofit;
    Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);
        getSupportActionBar().hide();

        email=findViewById(R.id.email);
        password=findViewById(R.id.password);
        login=findViewById(R.id.login);
        forgot=findViewById(R.id.forgot);

        // The base URL is read once, when the screen is created, so later changes to api.url do
        // not affect this screen.
        retrofit=new Retrofit.Builder()
                .baseUrl(Api.url())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api=retrofit.create(Api.class);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login_Activity.this,Forgot_Activity.class));
            }
        });
    }

    void login(){
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Both fields are read when the button is tapped, not when the screen is created.
        api.login(email.getText().toString(),password.getText().toString()).enqueue(new Callback<Duty_Accept>() {
            @Override
            public void onResponse(Call<Duty_Accept> call, Response<Duty_Accept> response) {
                if (response.body() != null && response.body().getResult().equals("success"))
                {
                    // apply() updates the in-memory preferences at once and writes to disk later.
                    // Home, started on the next line, therefore already reads the new id.
                    getSharedPreferences("user_id",MODE_PRIVATE).edit().putString("user_id",response.body().getResponse()).apply();
                    startActivity(new Intent(Login_Activity.this,Home_Activity.class));
                    progressDialog.dismiss();
                    // finish() keeps back from Home from returning to the login form.
                    finish();
                }else {
                    // A refusal shows the server's message, such as a wrong-password text. An HTTP
                    // error shows its code and reason, such as "404 Not Found".
                    Toast.makeText(getApplicationContext(),response.body() != null ? response.body().getResponse() : response.code()+" "+response.message(),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Duty_Accept> call, Throwable t) {
                // A connection failure shows the exception's message. Nothing is stored and no
                // screen opens.
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }
}
