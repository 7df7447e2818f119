package com.quarolix.manjiltaxi.Interface;

import com.quarolix.manjiltaxi.model.Duty_Accept;
import com.quarolix.manjiltaxi.model.Task_Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The taxi server's endpoints. Each screen builds its own Retrofit on url().
 */
public interface Api {
    /**
     * The server's base URL: the system property api.url, else the taxi service.
     */
    static String url() {
        return System.getProperty("api.url", "https://taxi-service.example/api/");
    }

    /**
     * On success the response is the driver's user id, otherwise a message.
     */
    @FormUrlEncoded
    @POST("login")
    Call<Duty_Accept> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("forgot")
    Call<Duty_Accept> forgot(@Field("email") String email);

    /**
     * The trips that no driver has accepted yet.
     */
    @GET("task_data")
    Call<Task_Result> task_data();

    @FormUrlEncoded
    @POST("accept_duty")
    Call<Duty_Accept> accept_duty(@Field("user_id") String user_id, @Field("d_id") String d_id);

    @FormUrlEncoded
    @POST("duty_data")
    Call<Task_Result> duty_data(@Field("d_id") String d_id);

    /**
     * The trips that this driver has accepted.
     */
    @FormUrlEncoded
    @POST("history_data")
    Call<Task_Result> history_data(@Field("user_id") String user_id);
}
