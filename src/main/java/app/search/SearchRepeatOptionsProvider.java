/*
 * Returns the same reminder_repeat_list strings as SearchRepeatOptions, read through the
 * activity's localized context resources on every call.
 */
package app.search;

import android.content.res.Resources;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.search.ActivitySearch;

import app.note.ui.OptionsProvider;

public class SearchRepeatOptionsProvider implements OptionsProvider {

    public final ActivitySearch activity;

    public SearchRepeatOptionsProvider(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public String[] getOptions() {
        Resources res = activity.localizedContext().getResources();
        return res.getStringArray(R.array.reminder_repeat_list);
    }

}
