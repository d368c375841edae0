// Stand-in: AndroidX's WorkManager under the short name that the code uses; hands every call on to the real one.
package androidx.work;

import android.app.PendingIntent;
import android.content.Context;
import androidx.lifecycle.LiveData;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.List;
import java.util.UUID;

public final class x_2 extends WorkManager {

    private final WorkManager workManager;

    private x_2(WorkManager workManager) {
        this.workManager = workManager;
    }

    /**
     * Each call wraps the instance again, so two calls give two different objects.
     * WorkManager.getInstance instead returns one shared instance. All work still goes to that
     * shared WorkManager, so only identity checks on the wrapper see the difference.
     */
    public static x_2 d(Context context) {
        return new x_2(WorkManager.getInstance(context));
    }

    @Override
    public Operation enqueue(List<? extends WorkRequest> requests) {
        return workManager.enqueue(requests);
    }

    @Override
    public WorkContinuation beginWith(List<OneTimeWorkRequest> work) {
        return workManager.beginWith(work);
    }

    @Override
    public WorkContinuation beginUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy,
            List<OneTimeWorkRequest> work) {
        return workManager.beginUniqueWork(uniqueWorkName, policy, work);
    }

    @Override
    public Operation enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy,
            List<OneTimeWorkRequest> work) {
        return workManager.enqueueUniqueWork(uniqueWorkName, policy, work);
    }

    @Override
    public Operation enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
            PeriodicWorkRequest periodicWork) {
        return workManager.enqueueUniquePeriodicWork(uniqueWorkName, policy, periodicWork);
    }

    @Override
    public Operation cancelWorkById(UUID id) {
        return workManager.cancelWorkById(id);
    }

    @Override
    public Operation cancelAllWorkByTag(String tag) {
        return workManager.cancelAllWorkByTag(tag);
    }

    @Override
    public Operation cancelUniqueWork(String uniqueWorkName) {
        return workManager.cancelUniqueWork(uniqueWorkName);
    }

    @Override
    public Operation cancelAllWork() {
        return workManager.cancelAllWork();
    }

    @Override
    public PendingIntent createCancelPendingIntent(UUID id) {
        return workManager.createCancelPendingIntent(id);
    }

    @Override
    public Operation pruneWork() {
        return workManager.pruneWork();
    }

    @Override
    public LiveData<Long> getLastCancelAllTimeMillisLiveData() {
        return workManager.getLastCancelAllTimeMillisLiveData();
    }

    @Override
    public ListenableFuture<Long> getLastCancelAllTimeMillis() {
        return workManager.getLastCancelAllTimeMillis();
    }

    @Override
    public LiveData<WorkInfo> getWorkInfoByIdLiveData(UUID id) {
        return workManager.getWorkInfoByIdLiveData(id);
    }

    @Override
    public ListenableFuture<WorkInfo> getWorkInfoById(UUID id) {
        return workManager.getWorkInfoById(id);
    }

    @Override
    public LiveData<List<WorkInfo>> getWorkInfosByTagLiveData(String tag) {
        return workManager.getWorkInfosByTagLiveData(tag);
    }

    @Override
    public ListenableFuture<List<WorkInfo>> getWorkInfosByTag(String tag) {
        return workManager.getWorkInfosByTag(tag);
    }

    @Override
    public LiveData<List<WorkInfo>> getWorkInfosForUniqueWorkLiveData(String uniqueWorkName) {
        return workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName);
    }

    @Override
    public ListenableFuture<List<WorkInfo>> getWorkInfosForUniqueWork(String uniqueWorkName) {
        return workManager.getWorkInfosForUniqueWork(uniqueWorkName);
    }

    @Override
    public LiveData<List<WorkInfo>> getWorkInfosLiveData(WorkQuery workQuery) {
        return workManager.getWorkInfosLiveData(workQuery);
    }

    @Override
    public ListenableFuture<List<WorkInfo>> getWorkInfos(WorkQuery workQuery) {
        return workManager.getWorkInfos(workQuery);
    }
}
