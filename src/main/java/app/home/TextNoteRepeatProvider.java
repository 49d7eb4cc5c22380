/*
 * Options provider for the reminder repeat choice. Each call reads the array again, so the labels
 * follow the current localized context.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import app.note.ui.OptionsProvider;

/**
 * Supplies reminder repeat labels. The array order is the option order.
 */
public class TextNoteRepeatProvider implements OptionsProvider {
    public final HomeActivity activity;

    public TextNoteRepeatProvider(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public String[] getOptions() {
        // Resolved through the localized context, not the activity's own resources.
        return activity.getLocalizedContext().getResources().getStringArray(R.array.reminder_repeat_list);
    }
}
