/*
 * Opens a single-choice language dialog listing languageNames with languageIndex checked. Picking
 * an entry goes straight to LanguageChoiceListener, because the dialog has no confirm button.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.setting.ActivitySetting;

public class LanguageClickListener implements View.OnClickListener {
    public final ActivitySetting activity;

    public LanguageClickListener(ActivitySetting activitySetting) {
        activity = activitySetting;
    }
    @Override
    public void onClick(View view) {
        ActivitySetting act = activity;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act, R.style.CustomSingleChoiceDialog);
        String title = act.getResources().getString(R.string.choose_language_title);
        dialogBuilder.setTitle(title);
        // A languageIndex of -1 leaves no entry checked.
        dialogBuilder.setSingleChoiceItems(act.languageNames,
                act.languageIndex, new LanguageChoiceListener(act));
        dialogBuilder.show();
    }
}
