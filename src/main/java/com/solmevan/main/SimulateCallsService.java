/*
 * Receives call settings in an intent, waits the requested number of seconds, then opens a call
 * activity chosen by the type. Each request raises runningCount, and each launched call schedules
 * a decrement 8888 ms later. The service stops itself once that count reaches zero.
 */
package com.solmevan.main;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.solmevan.activity.QQCallsAnswerActivity;
import com.solmevan.activity.SystemCallsActivity;

/**
 * 模拟来电服务
 *
 */
public class SimulateCallsService extends Service {
    /**
     * Created while the service is constructed on the main thread, so every delayed runnable runs
     * on that thread's looper.
     */
    private Handler handler = new Handler();
    private Integer runningCount = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // Counted only for non-null intents; a null intent schedules nothing.
            runningCount++;
            // Read in seconds: 5 becomes a 5000 ms delay, and a missing extra gives 0, so the call
            // starts almost at once.
            final int callTime = intent.getIntExtra("callTime", 0);
            final int sex = intent.getIntExtra("sex", 0);
            final String avatarPath = intent.getStringExtra("avatarPath");
            final String name = intent.getStringExtra("name");
            final String type = intent.getStringExtra("type");
            final int style = intent.getIntExtra("style", R.drawable.activity_callstyle_image_1);
            final String qcellcore = intent.getStringExtra("qcellcore");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCallActivity(type, sex, avatarPath, name,qcellcore,style);
                }
            }, 1000 * callTime);
        }
        // If the process is killed, the system does not recreate the service, and pending calls
        // are lost.
        return Service.START_NOT_STICKY;
    }

    private void startCallActivity(final String type, final int sex, final String avatarPath,
                                   final String name,final String qcellcore,final int style) {
        // Any other type goes to QQCallsAnswerActivity, which gets the avatar path but no style or
        // region.
        if (type.equals("system")){
            Intent intent = new Intent(getBaseContext(),
                    SystemCallsActivity.class);
            intent.putExtra("sex", sex);
            intent.putExtra("style", style);
            intent.putExtra("name", name);
            intent.putExtra("qcellcore", qcellcore);
            // Needed to start an activity from a service context, which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }else {
            Intent intent = new Intent(getBaseContext(),
                    QQCallsAnswerActivity.class);
            intent.putExtra("sex", sex);
            intent.putExtra("type", type);
            intent.putExtra("name", name);
            intent.putExtra("avatarPath", avatarPath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The decrement and the check happen together, so stopSelf runs only when no other
                // request is still counted.
                synchronized (SimulateCallsService.this) {
                    runningCount--;
                    if (runningCount <= 0) {
                        stopSelf();
                    }
                }
            }
        }, 8888);
    }

}
