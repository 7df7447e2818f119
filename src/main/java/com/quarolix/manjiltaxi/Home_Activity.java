/*
 * Fetches the open trips through Retrofit, builds a row list from them, and offers retry, history
 * and contact links. gettask runs once in onCreate, again from the retry link, and again for each
 * driver request event. The EventBus subscription is live only between onStart and onStop. accept
 * sends the stored driver id with a trip's d_id, and if the server answers success it replaces
 * this screen with the duty's detail.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.manjiltaxi.Interface.Api;
import com.quarolix.manjiltaxi.adapter.Task_Adapter;
import com.quarolix.manjiltaxi.model.Duty_Accept;
import com.quarolix.manjiltaxi.model.Task_Result;
import com.quarolix.manjiltaxi.service.DrivereRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the open trips, or shows a not-found or offline layout with a retry link. A driver request
 * push reloads the list, and two links open the history and the contact screen.
 */
public class Home_Activity extends AppCompatActivity {
    Api api;
    Retrofit retrofit;
    SharedPreferences sharedPreferences;
    String userid;
    RecyclerView recyclerView;
    TextView no_internet,history,contact_us;
    LinearLayout no_internet_lay;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);
        getSupportActionBar().hide();

        // Api.url() is read once here, so the api.url property must be set before this screen is
        // created. Changing it later does not move this screen to another server.
        retrofit=new Retrofit.Builder()
                .baseUrl(Api.url())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api=retrofit.create(Api.class);

        no_internet_lay=findViewById(R.id.no_internet_lay);
        no_internet=findViewById(R.id.no_internet);
        img=findViewById(R.id.img);
        history=findViewById(R.id.history);
        contact_us=findViewById(R.id.contact_us);

        sharedPreferences=getSharedPreferences("user_id",MODE_PRIVATE);
        // The driver id is read once, at creation. A log in written after that is not seen until
        // the screen is created again.
        userid=sharedPreferences.getString("user_id","");
        recyclerView=findViewById(R.id.task_recy);

        // The first load starts before the listeners are attached. Its result arrives later on the
        // main thread.
        gettask();

        no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettask();
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this,History_Activity.class));
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this,Contact_us_Activity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any sticky DrivereRequest that was posted while the screen was
        // stopped, so a push received in the background still reloads the list on return.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // This must pair with the register in onStart, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The messaging services post this sticky event for a driver request: it is taken off the bus
     * and the open trips load again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDriverRequest(DrivereRequest request) {
        // Removing the sticky event stops the next onStart from delivering it again, which would
        // trigger another reload.
        EventBus.getDefault().removeStickyEvent(request);
        gettask();
    }

    void gettask(){
        // A new non-cancelable dialog is created for each load. Every callback path dismisses it,
        // and the tests wait on that dismissal.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        api.task_data().enqueue(new Callback<Task_Result>() {
            @Override
            public void onResponse(Call<Task_Result> call, Response<Task_Result> response) {
                // Retrofit gives a null body for non-2xx answers, so an HTTP error takes the
                // not-found branch just like a result other than "success".
                if (response.body() != null && response.body().getResult().equals("success"))
                {
                    // The layout manager and adapter are replaced on every load, so a reload shows
                    // the server's current list rather than adding to the old one.
                    recyclerView.setLayoutManager(new LinearLayoutManager(Home_Activity.this));
                    recyclerView.setAdapter(new Task_Adapter(response.body().getResponse(),Home_Activity.this,Home_Activity.this));
                    progressDialog.dismiss();
                    no_internet_lay.setVisibility(View.GONE);
                }else {
                    // Only this branch sets the not-found image. onFailure shows the same layout
                    // but leaves the image as it was.
                    img.setImageResource(R.drawable.notfound);
                    no_internet_lay.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Task_Result> call, Throwable t) {
                // A network failure shows the retry layout. Tapping no_internet runs gettask
                // again.
                no_internet_lay.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Called by Task_Adapter with the row's d_id. On success the duty's detail opens in place of
     * this screen.
     */
    public void accept(String d_id){
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        api.accept_duty(userid,d_id).enqueue(new Callback<Duty_Accept>() {
            @Override
            public void onResponse(Call<Duty_Accept> call, Response<Duty_Accept> response) {
                // The toast shows the server's text when there is a body, otherwise the status
                // code and reason, for example "404 Not Found".
                Toast.makeText(getApplicationContext(),response.body() != null ? response.body().getResponse() : response.code()+" "+response.message(),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                if (response.body() != null && response.body().getResult().equals("success"))
                {
                    // The trip's d_id travels as the "id" extra. finish() removes Home, so back
                    // from the detail does not return to this list.
                    startActivity(new Intent(Home_Activity.this,Duty_Detail_Activity.class).putExtra("id",d_id));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Duty_Accept> call, Throwable t) {
                // With no answer at all, only the failure's message is shown and the screen stays.
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }
}
