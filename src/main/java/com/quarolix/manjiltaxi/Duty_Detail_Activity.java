/*
 * Shows one duty's details, fetched from the server by the id passed in the launching intent's
 * "id" extra. onCreate builds the Retrofit client, binds the views and calls get(). get() shows a
 * blocking progress dialog and requests the duty, and its callback either fills the detail layout
 * or shows the error layout. Tapping the error layout's text calls get() again as a retry.
 * Pressing back opens the home screen instead of returning to whatever launched this one.
 */
package com.quarolix.manjiltaxi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarolix.manjiltaxi.Interface.Api;
import com.quarolix.manjiltaxi.model.Task_Result;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Duty_Detail_Activity extends AppCompatActivity {
    Api api;
    Retrofit retrofit;
    SharedPreferences sharedPreferences;
    String userid;
    String duty_id;
    TextView time,amnt,carname,trip_type,no_internet;
    TextView from,to,accept;
    ImageView img,car_img,trip_type_img;
    LinearLayout no_internet_lay,view_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty__detail_);
        getSupportActionBar().hide();

        // This is null when the intent carries no "id" extra, and it is passed to duty_data as is.
        duty_id = getIntent().getStringExtra("id");

        // Each screen builds its own client, and Gson maps the JSON reply into Task_Result.
        retrofit=new Retrofit.Builder()
                .baseUrl(Api.url())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api=retrofit.create(Api.class);

        sharedPreferences=getSharedPreferences("user_id",MODE_PRIVATE);
        // Falls back to an empty string when no id has been stored.
        userid=sharedPreferences.getString("user_id","");

        time=findViewById(R.id.txt_date_time);
        amnt=findViewById(R.id.txt_price);
        carname=findViewById(R.id.car_type);
        trip_type=findViewById(R.id.trip_type);
        view_lay=findViewById(R.id.view_lay);
        no_internet_lay=findViewById(R.id.no_internet_lay);
        no_internet=findViewById(R.id.no_internet);
        img=findViewById(R.id.img);
        from=findViewById(R.id.from);
        to=findViewById(R.id.to);
        trip_type_img=findViewById(R.id.trip_type_img);
        car_img=findViewById(R.id.car_img);
        accept=findViewById(R.id.accept);

        get();

        // The retry reuses get(), so each tap opens a new progress dialog and sends a fresh
        // request.
        no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get();
            }
        });
    }
    /**
     * The dialog is not cancelable, so the screen stays blocked until one of the two callbacks
     * dismisses it, and both paths do.
     */
    void get(){
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        api.duty_data(duty_id).enqueue(new Callback<Task_Result>() {
            @Override
            public void onResponse(Call<Task_Result> call, Response<Task_Result> response) {
                // The detail view is shown only when the result is exactly "success". All fields
                // come from the first element of the response list. An HTTP error has no body.
                if (response.body() != null && response.body().getResult().equals("success"))
                {
                    time.setText(response.body().getResponse().get(0).getDatetime());
                    amnt.setText("Rs."+response.body().getResponse().get(0).getAmount());
                    from.setText(response.body().getResponse().get(0).getTFrom());
                    to.setText(response.body().getResponse().get(0).getTTo());
                    trip_type.setText(response.body().getResponse().get(0).getTType());
                    carname.setText(response.body().getResponse().get(0).getVName());
                    // The URL is the fixed images path plus the file name sent by the server, and
                    // Picasso loads it asynchronously into car_img.
                    Picasso.get().load("https://taxi-service.example/images/"+response.body().getResponse().get(0).getImage()).into(car_img);
                    // The match is exact and case-sensitive, so any other value, for example
                    // "round trip" in lower case, gets the single-trip icon.
                    if(response.body().getResponse().get(0).getTType().equals("Round Trip"))
                    {
                        trip_type_img.setImageResource(R.drawable.round);
                    }
                    else
                    {
                        trip_type_img.setImageResource(R.drawable.single);
                    }
                    view_lay.setVisibility(View.VISIBLE);
                    no_internet_lay.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }else {
                    // On a non-success result or an HTTP error the not-found image is shown in the
                    // same layout used for network failure.
                    view_lay.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.notfound);
                    no_internet_lay.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            // Runs on network errors or when the reply cannot be converted. Unlike the non-success
            // branch it leaves img as it was, so after an earlier not-found reply the retry still
            // shows that image.
            @Override
            public void onFailure(Call<Task_Result> call, Throwable t) {
                view_lay.setVisibility(View.GONE);
                no_internet_lay.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already begun finishing this screen. The home activity is then started fresh
        // and finish() closes this one.
        startActivity(new Intent(Duty_Detail_Activity.this, Home_Activity.class));
        finish();
    }
}
