/*
 * Sends a password-reset request for the entered email and shows the server's reply as a toast.
 * Tapping reg calls forgetpass(), which shows a non-cancelable progress dialog and enqueues the
 * forgot call. The callback dismisses the dialog on every path, and a success reply also opens the
 * login screen.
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

public class Forgot_Activity extends AppCompatActivity {
    EditText email;
    TextView reg;
    Retrofit retrofit;
    Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_);
        getSupportActionBar().hide();

        email=findViewById(R.id.email);
        reg=findViewById(R.id.reg);

        retrofit=new Retrofit.Builder()
                .baseUrl(Api.url())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api=retrofit.create(Api.class);

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetpass();
            }
        });
    }

    /**
     * The email text is sent exactly as typed, with no trimming or format check, so an empty field
     * still makes a request.
     */
    void forgetpass(){

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        api.forgot(email.getText().toString()).enqueue(new Callback<Duty_Accept>() {
            @Override
            public void onResponse(Call<Duty_Accept> call, Response<Duty_Accept> response) {
                // Both branches show the server's getResponse text, so its wording is what the
                // user sees; an HTTP error has no body and shows its status instead.
                if (response.body() != null && response.body().getResult().equals("success"))
                {
                    // Login is started but this activity is not finished here, so it stays below
                    // login on the back stack.
                    startActivity(new Intent(Forgot_Activity.this,Login_Activity.class));
                    Toast.makeText(getApplicationContext(),response.body().getResponse(),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }else {
                    Toast.makeText(getApplicationContext(),response.body() != null ? response.body().getResponse() : response.code()+" "+response.message(),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Duty_Accept> call, Throwable t) {
                // Network or conversion failures show the throwable's message in place of a server
                // reply.
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        });
    }
}
