package com.quarolix.manjiltaxi.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.quarolix.manjiltaxi.R;

/**
 * A started service: each creation plays R.raw.alarm once, then releases the player and stops,
 * so that the next request creates it and plays again. It cannot be bound.
 */
public class MyBroadcastReceiver extends Service {
    MediaPlayer mp ;
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onCreate() {
        super.onCreate();
         mp = MediaPlayer.create(getApplicationContext(),
       R.raw.alarm);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
                stopSelf();
            }
        });
        mp.start();
    }



}
