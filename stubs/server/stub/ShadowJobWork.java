/*
 * Host part for Robolectric (test source): its JobScheduler keeps the JobInfo of an enqueued job but
 * drops the work item, so nothing runs a JobIntentService's work. This keeps each enqueued
 * (JobInfo, JobWorkItem) and runPending() runs them as Android's job system would: the job's
 * service created, onHandleWork(intent) off the main thread, in order, then the service destroyed.
 */
package stub;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowJobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final List<Object[]> pending = new ArrayList<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        int result = super.enqueue(job, work);
        if (result == JobScheduler.RESULT_SUCCESS) synchronized (pending) { pending.add(new Object[] {job, work}); }
        return result;
    }

    /** Runs the work enqueued so far (and any it enqueues); call on the main thread. Returns how many ran. */
    @SuppressWarnings("unchecked")
    public static int runPending() throws Exception {
        int count = 0;
        while (true) {
            Object[] next;
            synchronized (pending) { if (pending.isEmpty()) return count; next = pending.remove(0); }
            Intent intent = ((JobWorkItem) next[1]).getIntent();
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(((JobInfo) next[0]).getService().getClassName());
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            Method handle = findOnHandleWork(type);
            Exception[] failure = new Exception[1];
            Thread worker = new Thread(() -> {
                try { handle.invoke(service.get(), intent); } catch (Exception e) { failure[0] = e; }
            }, "job-" + intent.getAction());
            worker.start();
            worker.join();
            service.destroy();
            if (failure[0] != null) throw failure[0];
            count++;
        }
    }

    private static Method findOnHandleWork(Class<?> type) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onHandleWork", Intent.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // declared higher up
            }
        }
        throw new NoSuchMethodException(type + ".onHandleWork");
    }

    /**
     * WorkManager keeps one instance per process, made with the Application it is first asked
     * with, and so do its constraint trackers (the network's state); its database outlives the
     * test here. Each test has a new Application (a new process of a new install, on Android): a
     * test whose app schedules work forgets them before and after, so that each gets its own.
     */
    public static void forgetWorkManager() throws Exception {
        Class<?> impl = Class.forName("androidx.work.impl.WorkManagerImpl");
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            java.lang.reflect.Field field = impl.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null);
        android.database.sqlite.SQLiteDatabase.deleteDatabase(androidx.work.impl.WorkDatabasePathHelper
            .getDatabasePath(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    /**
     * Makes the test's WorkManager, which runs the app's work as on a device. It runs work at once
     * only in the app's own process, which Android names after the package where the manifest
     * names none (Robolectric leaves the name out); and work that needs the network waits for a
     * validated one, as a device on line has (Robolectric's is not marked validated).
     */
    public static void newWorkManager() throws Exception {
        forgetWorkManager();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        android.net.ConnectivityManager network = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities validated = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(validated).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(validated).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        androidx.work.impl.WorkManagerImpl work = androidx.work.impl.WorkManagerImpl.getInstance(app);
        androidx.work.impl.constraints.trackers.Trackers.getInstance(app, work.getWorkTaskExecutor());
    }

    @Resetter
    public static void reset() {
        synchronized (pending) { pending.clear(); }
    }
}
