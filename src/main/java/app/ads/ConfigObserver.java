/*
 * Completion listener for a task on the Remote Config held by an AdsState: a successful task
 * activates the fetched values, and a failed task changes nothing.
 */
package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class ConfigObserver implements OnCompleteListener<Void> {
    public final AdsState state;

    // once the fetch succeeded, activates the fetched values
    @Override
    public final void onComplete(Task<Void> task) {
        AdsState state = ConfigObserver.this.state;
        // A null state makes requireNonNull throw NullPointerException before the task result is
        // read.
        Objects.requireNonNull(state);
        boolean successful = task.isSuccessful();
        if (successful) {
            state.remoteConfig.activate();
        }
    }

    public ConfigObserver(AdsState state) {
        this.state = state;
    }
}
