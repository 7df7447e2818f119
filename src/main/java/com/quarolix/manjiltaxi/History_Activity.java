/*
 * Lists the signed-in user's past trips. onCreate builds the Retrofit client, reads the stored
 * user id and calls gettask() once. gettask() shows a blocking progress dialog and requests
 * history_data for that id. On success it hands the returned list to a History_Adapter on the
 * RecyclerView; otherwise the error layout is made visible.
 */
package com.quarolix.manjiltaxi;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.manjiltaxi.Interface.Api;
import com.quarolix.manjiltaxi.adapter.History_Adapter;
import com.quarolix.manjiltaxi.model.Task_Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class History_Activity extends AppCompatActivity {
    Api api;
    Retrofit retrofit;
    SharedPreferences sharedPreferences;
    String userid;
    RecyclerView recyclerView;
    TextView no_internet;
    LinearLayout no_internet_lay;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_);
        getSupportActionBar().hide();

        retrofit=new Retrofit.Builder()
                .baseUrl(Api.url())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api=retrofit.create(Api.class);

        no_internet_lay=findViewById(R.id.no_internet_lay);
        no_internet=findViewById(R.id.no_internet);
        img=findViewById(R.id.img);

        sharedPreferences=getSharedPreferences("user_id",MODE_PRIVATE);
        // This is empty when no id was stored, and the empty string is still sent to history_data.
        userid=sharedPreferences.getString("user_id","");
        recyclerView=findViewById(R.id.task_recy);

        gettask();

    }

    /**
     * One request is made each time the screen is created. The dialog is not cancelable, so the
     * screen stays blocked until a callback dismisses it.
     */
    void gettask(){
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        api.history_data(userid).enqueue(new Callback<Task_Result>() {
            @Override
            public void onResponse(Call<Task_Result> call, Response<Task_Result> response) {
                if (response.body() != null && response.body().getResult().equals("success"))
                {
                    // The layout manager and adapter are set only when data arrives, so the list
                    // is empty until then.
                    recyclerView.setLayoutManager(new LinearLayoutManager(History_Activity.this));
                    // The adapter takes the response list plus this activity twice, once for each
                    // of its last two parameters.
                    recyclerView.setAdapter(new History_Adapter(response.body().getResponse(),History_Activity.this,History_Activity.this));
                    progressDialog.dismiss();
                    no_internet_lay.setVisibility(View.GONE);
                }else {
                    // A non-success result or an HTTP error swaps in the not-found image, while
                    // onFailure shows the same layout with its image unchanged.
                    img.setImageResource(R.drawable.notfound);
                    no_internet_lay.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            // On network or conversion failure the error layout appears with its current image,
            // unlike the not-found branch above.
            @Override
            public void onFailure(Call<Task_Result> call, Throwable t) {
                no_internet_lay.setVisibility(View.VISIBLE);
                progressDialog.dismiss();

            }
        });
    }
}
