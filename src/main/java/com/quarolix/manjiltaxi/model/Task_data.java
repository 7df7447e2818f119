/*
 * Holds one ride task as Gson maps it from JSON. Each field is filled from the JSON key named in
 * its SerializedName annotation, and Expose marks it for Gson's exposure filtering when that is
 * enabled. All values, including amount and both dates, are kept as strings. Getters and setters
 * store and return them with no checks. Both adapters read these getters to fill their rows.
 */
package com.quarolix.manjiltaxi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Task_data {
    /**
     * This id is what Task_Adapter hands to Home_Activity.accept when the accept view is tapped.
     */
    @SerializedName("d_id")
    @Expose
    private String dId;
    @SerializedName("d_date")
    @Expose
    private String dDate;
    @SerializedName("t_from")
    @Expose
    private String tFrom;
    @SerializedName("t_to")
    @Expose
    private String tTo;
    /**
     * The adapters compare this value with "Round Trip" to choose the trip-type icon.
     */
    @SerializedName("t_type")
    @Expose
    private String tType;
    @SerializedName("v_name")
    @Expose
    private String vName;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * This is only a path under the media base URL; the adapters prepend the base.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("datetime")
    @Expose
    private String datetime;

    public String getDId() {
        return dId;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }

    public String getDDate() {
        return dDate;
    }

    public void setDDate(String dDate) {
        this.dDate = dDate;
    }

    public String getTFrom() {
        return tFrom;
    }

    public void setTFrom(String tFrom) {
        this.tFrom = tFrom;
    }

    public String getTTo() {
        return tTo;
    }

    public void setTTo(String tTo) {
        this.tTo = tTo;
    }

    public String getTType() {
        return tType;
    }

    public void setTType(String tType) {
        this.tType = tType;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
