/*
 * Started, unbound service that re-registers the daily coin alarm whenever it gets a start
 * command. START_STICKY asks the system to recreate the service after it is killed, which runs
 * onStartCommand and start again.
 */
package com.elvilin.getlikevk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvilin.getlikevk.receivers.CoinsReceiver;
import com.elvilin.getlikevk.util.L;

public class  AddCoinsService extends Service {

    CoinsReceiver coinsReceiver = new CoinsReceiver();

    @Override
    public void onCreate(){
        L.d("AddCoinsService onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        L.d("AddCoinsService onStartCommand");
        // Repeated starts only replace the existing alarm, because CoinsReceiver.start reuses the
        // same PendingIntent.
        coinsReceiver.start(this);
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent){
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
