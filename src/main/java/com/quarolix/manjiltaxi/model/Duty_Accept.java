package com.quarolix.manjiltaxi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an answer whose response is a text: the server's message, or the user id after a
 * successful log in.
 */
public class Duty_Accept {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("response")
    @Expose
    private String response;

    public String getResult() {
        return result;
    }

    public String getResponse() {
        return response;
    }
}
