/*
 * Supplies the reminder repeat choices from the reminder_repeat_list array. They are read through
 * the activity's localized context rather than its own resources, and each call reads the array
 * again.
 */
package app.search;

import android.content.res.Resources;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.search.ActivitySearch;

import app.note.ui.OptionsProvider;

public class SearchRepeatOptions implements OptionsProvider {

    public final ActivitySearch activity;

    public SearchRepeatOptions(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public String[] getOptions(){
        Resources res = activity.localizedContext().getResources();
        return res.getStringArray(R.array.reminder_repeat_list);
    }

}
