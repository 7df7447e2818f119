package com.quarolix.manjiltaxi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for an answer that lists trips. A result other than "success" comes with an empty
 * list.
 */
public class Task_Result {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("response")
    @Expose
    private List<Task_data> response;

    public String getResult() {
        return result;
    }

    public List<Task_data> getResponse() {
        return response;
    }
}
