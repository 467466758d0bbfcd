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

    @Resetter
    public static void reset() {
        synchronized (pending) { pending.clear(); }
    }
}
