package com.zenrira.musictube.ui.base;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.i;
import androidx.lifecycle.j;

@SuppressLint("Registered")
public class BaseService extends Service implements i {

    private final j lifecycleRegistry = new j(this);

    @Override
    public void onCreate() {
        super.onCreate();
        lifecycleRegistry.a(Lifecycle.State.CREATED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lifecycleRegistry.a(Lifecycle.State.STARTED);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Exposes the service's lifecycle to observers.
    @Override
    public Lifecycle g() {
        return lifecycleRegistry;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.a(Lifecycle.State.DESTROYED);
    }
}
