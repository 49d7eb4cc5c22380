/*
 * Supplies the reminder repeat choices as the reminder_repeat_list string array. It reads them on
 * each call from HomeActivity's localized context rather than the activity's own resources.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import app.note.ui.OptionsProvider;

public class ReminderRepeatProvider implements OptionsProvider {

    public final HomeActivity homeActivity;

    public ReminderRepeatProvider(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public String[] getOptions() {
        return homeActivity.getLocalizedContext().getResources().getStringArray(R.array.reminder_repeat_list);
    }
}
