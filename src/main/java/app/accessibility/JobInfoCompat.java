/*
 * Static helpers that forward to JobInfo.Builder: one marks the job important while in the
 * foreground, the other sets a required network request.
 */
package app.accessibility;

import android.app.job.JobInfo;
import android.net.NetworkRequest;

public abstract class JobInfoCompat {
    public static void markImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void requireNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }
}
