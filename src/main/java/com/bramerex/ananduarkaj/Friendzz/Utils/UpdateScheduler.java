/*
 * Makes sure a periodic UpdateWork job exists that runs about every 80 minutes whenever a network
 * connection is available. Constructing an UpdateScheduler asks WorkManager for work tagged
 * "Allupdateson". If none is running or enqueued, it enqueues unique periodic work using that same
 * string as the work name.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class UpdateScheduler {
    private Context context;

    public UpdateScheduler(Context context) {
        this.context = context;
        // Scheduling happens as a side effect of construction, with no separate call needed.
        if (!isUpdateScheduled("Allupdateson")) {
            scheduleUpdate("Allupdateson");
        }
    }

    private boolean isUpdateScheduled(String tag) {
        Future<List<WorkInfo>> workStatuses = WorkManager.getInstance(context).getWorkInfosByTag(tag);
        boolean running = false;
        try {
            // get() blocks the calling thread until WorkManager answers, so the constructor blocks
            // too.
            List<WorkInfo> statusList = workStatuses.get();
            for (WorkInfo workStatus : statusList) {
                WorkInfo.State state = workStatus.getState();
                // Each iteration overwrites running, so the last entry in the list decides the
                // result, and an empty list leaves it false.
                running = state == WorkInfo.State.RUNNING | state == WorkInfo.State.ENQUEUED;
            }
            return running;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // On an error, false is returned, which leads the constructor to schedule the work.
        return running;
    }


    private void scheduleUpdate(String workRequestTag) {

        WorkRequest.Builder<PeriodicWorkRequest.Builder, PeriodicWorkRequest> periodicWorkBuilder =
                new PeriodicWorkRequest.Builder(UpdateWork.class, 80, TimeUnit.MINUTES);

        Constraints.Builder constraintBuilder = new Constraints.Builder();
        constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);

        PeriodicWorkRequest periodicWorkRequest = periodicWorkBuilder
                .setConstraints(constraintBuilder.build())
                .build();

        // KEEP leaves any existing work of this name in place, so a repeated call does not reset
        // its period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(workRequestTag,
                ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }

}
