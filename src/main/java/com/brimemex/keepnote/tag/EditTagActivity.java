/*
 * Shows every stored tag for editing, headed by a blank NoteSummary row at index 0 that is pinned
 * when the intent sets EDIT_TAG_FLAG. onCreate applies dark-mode status bar styling, builds the
 * tags list from NoteDatabase, and hands this activity to EditTagActions for the TagEditAdapter.
 * Back presses close at once when HomeActivity.isPremium was true and otherwise go through
 * InterstitialManager; closeActivity returns RESULT_OK only when tagsChanged was set.
 */
package com.brimemex.keepnote.tag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;
import app.ads.InterstitialManager;
import app.db.NoteDatabase;
import app.note.model.NoteSummary;
import app.tag.ui.EditTagActions;
import app.tag.ui.EditTagCallback;
import app.tag.ui.TagEditAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

    public class EditTagActivity extends AppCompatActivity {
    @BindView(R.id.rc_list_editable_tags)
    public RecyclerView mRcListEditableTag;

    public static final int INITIAL_VALUE = 0;
    /**
     * Decides the result code in closeActivity; unlike the add screen, no tag flags are refreshed
     * here.
     */
    public boolean tagsChanged = false;
    public List<NoteSummary> tags;
    public NoteDatabase database;
    public TagEditAdapter tagAdapter;
    public boolean addingTag;
    public String language;
    public boolean fromHome;

    @Override
    public void attachBaseContext(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE);
        // A stored USER_LANGUAGE wins, else "vi" for a Vietnamese device and "en" otherwise; the
        // result is kept for getLocalizedContext.
        language = pref.getString("USER_LANGUAGE", "");

        if (language.equals("")) {
            if (Locale.getDefault().getLanguage().equals("vi")) {
                language = "vi";
            } else {
                language = "en";
            }
        }
        super.attachBaseContext(AppUtils.wrapWithLocale(context, language));
    }

    @Override
    public void onBackPressed() {
        // fromHome bypasses the ad path and closes directly.
        if (fromHome) {
            closeActivity();
        } else {
            EditTagCallback callback = new EditTagCallback(this);
            InterstitialManager.getInstance().showAd(this, callback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        ButterKnife.bind(this);

        Context context = getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences",MODE_PRIVATE);
        boolean darkMode = pref.getBoolean("USER_DARK_MODE", false);

        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(darkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(darkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        fromHome = HomeActivity.isPremium;
        database = new NoteDatabase(EditTagActivity.this);
        addingTag = getIntent().getBooleanExtra("EDIT_TAG_FLAG", false);

        tags = new ArrayList<>();
        NoteSummary headerTag = new NoteSummary("");
        if (addingTag) {
            // pinned on the blank header entry carries the EDIT_TAG_FLAG value into the list.
            headerTag.pinned = true;
        }
        tags.add(headerTag);

        List<NoteSummary> sortedTags = database.getTags();
        tags.addAll(sortedTags);

        TextView tvEditTagTitle = this.findViewById(R.id.tv_edit_tag_title);
        // The title is read through a context wrapped with the saved language, so it uses the
        // in-app language choice.
        tvEditTagTitle.setText(getLocalizedContext().getResources().getString(R.string.edit_tag_title));

        LinearLayoutManager layoutManager = new LinearLayoutManager(EditTagActivity.this,LinearLayoutManager.VERTICAL, false);
        tagAdapter = new TagEditAdapter(new EditTagActions(this));
        mRcListEditableTag.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip a full relayout when adapter contents change.
        mRcListEditableTag.setHasFixedSize(true);
        mRcListEditableTag.setAdapter(tagAdapter);
    }
    /**
     * Builds a new wrapped context on each call, using the language resolved in attachBaseContext.
     */
    public Context getLocalizedContext() {
        return AppUtils.wrapWithLocale(EditTagActivity.this, language);
    }

    public final void closeActivity() {
        Intent intent = new Intent();
        if (tagsChanged) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        View view = mRcListEditableTag;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        // super.onBackPressed bypasses this class's override, so closing cannot re-enter the ad
        // branch.
        super.onBackPressed();
    }
}
