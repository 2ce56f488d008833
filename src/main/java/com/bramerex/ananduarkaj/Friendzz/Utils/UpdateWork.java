package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bramerex.ananduarkaj.Friendzz.App;

import java.util.concurrent.CountDownLatch;

/**
 * Periodic worker scheduled by UpdateScheduler. Each run waits on a fresh latch before returning.
 */
public class UpdateWork extends Worker {
    private App app;
    private CountDownLatch latch;

    public UpdateWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }


    /**
     * Counts down when there is no current user, or no token to wait for (the scheduled runs).
     */
    private void releaseLatch(String token) {
        if (latch == null) {
            return;
        }
            if (app.getCurrentUser() == null || token == null) {
                latch.countDown();
            }
        }

    @Override
    public ListenableWorker.Result doWork() {
        String token = getInputData().getString("token");
        // A new latch per run, so a count from an earlier run never releases this one.
        latch = new CountDownLatch(1);
        app = (App) getApplicationContext();
        // The latch can be released only through this path: without a "token" input value, or without
        // an App instance.
        if (token == null || app == null) {
            releaseLatch(token);
        }

        // Blocks the worker until releaseLatch() counts the latch down
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ListenableWorker.Result.success();
    }
}
