package app.ads;

import d.e.b.b.e.d.i8;
import d.e.b.b.g.h;

import java.util.Objects;

public final class ConfigObserver {
    public final AdsState state;

    // once the task succeeded, waits for defaults and activated values and then applies them
    public final void onComplete(h task) {
        AdsState state = ConfigObserver.this.state;
        Objects.requireNonNull(state);
        boolean successful = task.k();
        if (successful) {
            d.e.d.o.f configTask = state.config;
            h<d.e.d.o.o.f> newDefaults = configTask.d_4.b();
            h<d.e.d.o.o.f> appActivated = configTask.e.b();
            h completeTask = i8.A0(newDefaults, appActivated);
            completeTask.f(configTask.c, new d.e.d.o.b_2(configTask, newDefaults, appActivated));
        }
    }

    public ConfigObserver(AdsState state) {
        this.state = state;
    }
}
