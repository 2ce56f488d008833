package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Placeholder worker: doWork performs no work and returns at once.
 */
public class SettingWork extends Worker {

    public SettingWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Nothing is read from input data, and every run returns the same result.
     */
    @Override
    public ListenableWorker.Result doWork() {
        return ListenableWorker.Result.success();
    }
}
