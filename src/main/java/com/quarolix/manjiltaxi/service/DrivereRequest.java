package com.quarolix.manjiltaxi.service;

/**
 * The sticky EventBus event of a driver request push: the notification's title and body, or the
 * data's Riderkey and PickupLocation.
 */
public class DrivereRequest {
    String title;
    String message;

    public DrivereRequest(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
