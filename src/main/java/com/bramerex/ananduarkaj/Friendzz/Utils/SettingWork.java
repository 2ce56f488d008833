package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.SetOptions;

/**
 * Retry of a failed settings write: doWork merges its input data into the user's document.
 */
public class SettingWork extends Worker {

    public SettingWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * A failed write asks WorkManager to retry, with the backoff the request was given.
     */
    @Override
    public ListenableWorker.Result doWork() {
        // The retried write: the settings it was given, merged into the user's document again.
        App app = (App) getApplicationContext();
        try {
            Tasks.await(app.getFirestore().collection(AppConstant.api2()).document(app.getCurrentUser().getUid())
                    .set(getInputData().getKeyValueMap(), SetOptions.merge()));
        } catch (Exception e) {
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }
}
