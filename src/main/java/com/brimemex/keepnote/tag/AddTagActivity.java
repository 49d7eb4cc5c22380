/*
 * Lets the user attach or detach tags for one note, or for a batch of notes passed as
 * "<id>_<type>" strings, and keeps each tag's stored note count in step. onCreate reads the intent
 * extras, loads the note's tags and all tags from NoteDatabase, flags the ones already attached,
 * and wires the input field and list to helper objects built around this activity, which share
 * state through its public fields. Back presses either close at once or go through
 * InterstitialManager first.
 */
package com.brimemex.keepnote.tag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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
import app.tag.ui.AddTagCallback;
import app.tag.ui.AddTagEditorActionListener;
import app.tag.ui.AddTagItemListener;
import app.tag.ui.AddTagSearchWatcher;
import app.tag.ui.AddTagTouchListener;
import app.tag.ui.TagListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddTagActivity extends AppCompatActivity {
    @BindView(R.id.rc_list_tags)
    public RecyclerView mRcListTag;
    @BindView(R.id.ed_add_new_tag)
    public EditText mEdAddNewTag;

    public TagListAdapter tagAdapter;
    /**
     * Tags attached to the single note being edited; stays an empty list when NOTE_TYPE is neither
     * 1 nor 2.
     */
    public List<NoteSummary> noteTags;
    /**
     * Snapshot of allTags taken after the attached tags are flagged; it is a new list but holds
     * the same NoteSummary objects, so later changes to those objects show in both.
     */
    public List<NoteSummary> initialTags;
    public static final int INITIAL_VALUE = 0;
    public boolean tagsChanged = false;

    public List<NoteSummary> allTags;
    public long noteId;
    /**
     * Batch ids of the form "<noteId>_<noteType>"; null when the intent has no
     * EXTRA_MULTIPLE_NOTE_IDS.
     */
    public List<CharSequence> multipleNoteIds;
    public int noteType;
    public NoteDatabase database;
    public String language;
    public boolean fromHome;

    @Override
    public void attachBaseContext(Context context) {
        // The "<package>_preferences" file is the one PreferenceManager uses by default, so this
        // reads the app's shared settings before the activity's own context is attached.
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE);
        language = pref.getString("USER_LANGUAGE", "");

        // With no stored choice, a device locale of "vi" keeps Vietnamese and every other locale
        // falls back to English.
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
        // fromHome is copied from HomeActivity.isPremium in onCreate; when true the activity
        // closes directly, otherwise closing is handed to InterstitialManager with a callback
        // bound to this activity.
        if (fromHome) {
            closeActivity();
        } else {
            AddTagCallback callback = new AddTagCallback(this);
            InterstitialManager.getInstance().showAd(this, callback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromHome = HomeActivity.isPremium;

        setContentView(R.layout.activity_add_tag);
        ButterKnife.bind(this);

        Context context = getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences",MODE_PRIVATE);
        boolean darkMode = pref.getBoolean("USER_DARK_MODE", false);

        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));
        // API 23 to 25 only has the light status bar flag; API 26 and up also lights the
        // navigation bar. Dark mode passes 0 to clear both, and below API 23 only the colour is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(darkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(darkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        database = new NoteDatabase(AddTagActivity.this);

        // Both default to -1, so an intent without them loads no note tags and the flagging loop
        // below is skipped.
        noteType = getIntent().getIntExtra("NOTE_TYPE", -1);
        noteId = getIntent().getLongExtra("NOTE_ID", -1);

        multipleNoteIds = getIntent().getCharSequenceArrayListExtra("EXTRA_MULTIPLE_NOTE_IDS");

        noteTags = new ArrayList<>();

        // Type 1 uses the text-note tag query and type 2 the checklist query; any other type, such
        // as a batch edit, keeps the empty list.
        if (noteType == 1) {
            noteTags = database.getTagsForTextNote(noteId);
        } else if (noteType == 2) {
            noteTags = database.getTagsForChecklist(noteId);
        }

        allTags = database.getTags();

        // position is the index of tag within allTags, so allTags.get(position) is the same
        // object; titles match ignoring case, so "Work" on the note flags "work" in the full list.
        if (noteId >= 0) {
            int position = INITIAL_VALUE;
            for (NoteSummary tag : allTags) {
                for (NoteSummary noteTag : noteTags) {
                    if (tag.title.equalsIgnoreCase(noteTag.title)) {
                        // mark tags the note already has
                        allTags.get(position).archived = true;
                    }
                }
                position++;
            }
        }
        initialTags = new ArrayList<>(allTags);
        mEdAddNewTag.setOnTouchListener(new AddTagTouchListener(this));
        mEdAddNewTag.addTextChangedListener(new AddTagSearchWatcher(this));
        mEdAddNewTag.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdAddNewTag.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        mEdAddNewTag.setOnEditorActionListener(new AddTagEditorActionListener(this));

        tagAdapter = new TagListAdapter(new AddTagItemListener(this));
        tagAdapter.showHeader = false;
        tagAdapter.newTagName = "";
        mRcListTag.setLayoutManager(new LinearLayoutManager(AddTagActivity.this,LinearLayoutManager.VERTICAL, false));
        mRcListTag.setAdapter(tagAdapter);
        // With no tags at all the list is empty, so focus goes straight to the input field and the
        // soft keyboard is forced open.
        if (allTags.size() == 0) {
            mEdAddNewTag.setFocusableInTouchMode(true);
            mEdAddNewTag.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }
    /**
     * Sets the result, hides the keyboard and finishes; tagsChanged true first runs
     * updateHasTagFlags and returns RESULT_OK, otherwise RESULT_CANCELED, both with an empty
     * Intent.
     */
    public final void closeActivity() {
        Intent intent = new Intent();
        if (tagsChanged) {
            database.updateHasTagFlags();
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        View view = mRcListTag;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        // Calls the superclass back handling directly, which skips this class's onBackPressed
        // override and so cannot loop back into the ad branch.
        super.onBackPressed();
    }

    /**
     * Attaches or detaches tagId, then stores noteCountOfTag adjusted by the number of links
     * actually changed. Example: count 3, attaching to two selected notes where one already has
     * the tag, stores 3 + 1 = 4. Returns the count stored.
     */
    public final int updateTagCount(long tagId, boolean isChecked, int noteCountOfTag) {
        int changeValue = INITIAL_VALUE;
        // Single-note types 1 and 2 are checked before the batch list, so multipleNoteIds is
        // ignored whenever NOTE_TYPE is 1 or 2.
        if (isChecked) {
            if (noteType == 1) {
                boolean isNoteTagExisted = database.hasTextNoteTag(tagId, noteId);
                if (!isNoteTagExisted) {
                    // A link is inserted only if none exists, and counts as 1 only when
                    // insertTagReference returns a non-negative value; the unused note column gets
                    // -1.
                    changeValue = database.insertTagReference(tagId, noteId, -1L) >= 0 ? 1 : 0;
                }
            } else if (noteType == 2) {
                boolean isChecklistTagExisted = database.hasChecklistTag(tagId, noteId);
                if (!isChecklistTagExisted) {
                    changeValue = database.insertTagReference(tagId, -1L, noteId) >= 0 ? 1 : 0;
                }
            } else if (multipleNoteIds != null) {
                // each id is "<noteId>_<noteType>"
                for (CharSequence id : multipleNoteIds) {
                    String[] splitId = ((String) id).split("_");
                    // Entries without an underscore are skipped; "12_2" gives note 12 with the
                    // checklist queries, adding 1 if it lacked the tag.
                    if (splitId.length < 2) continue;
                    int idType = Integer.parseInt(splitId[1]);
                    long idNum = Integer.parseInt(splitId[0]);
                    if (idType == 1) {
                        boolean isNoteTagExisted = database.hasTextNoteTag(tagId, idNum);
                        if (!isNoteTagExisted) {
                            changeValue += database.insertTagReference(tagId, idNum, -1L) >= 0 ? 1 : 0;
                        }
                    } else if (idType == 2) {
                        boolean isChecklistTagExisted = database.hasChecklistTag(tagId, idNum);
                        if (!isChecklistTagExisted) {
                            changeValue += database.insertTagReference(tagId, -1L, idNum) >= 0 ? 1 : 0;
                        }
                    }
                }
            }
            database.updateUserTagCount(tagId, noteCountOfTag + changeValue);
            return noteCountOfTag + changeValue;
        } else {
            if (noteType == 1) {
                // Each delete that reports true lowers the count by one.
                changeValue = database.deleteTextNoteTagReference(tagId, noteId) ? 1 : 0;
            } else if (noteType == 2) {
                changeValue = database.deleteChecklistTagReference(tagId, noteId) ? 1 : 0;
            } else if (multipleNoteIds != null) {
                for (CharSequence id : multipleNoteIds) {
                    String[] splitId = ((String) id).split("_");
                    if (splitId.length < 2) continue;
                    int idType = Integer.parseInt(splitId[1]);
                    long idNum = Integer.parseInt(splitId[0]);
                    if (idType == 1) {
                        changeValue += database.deleteTextNoteTagReference(tagId, idNum) ? 1 : 0;
                    } else if (idType == 2) {
                        changeValue += database.deleteChecklistTagReference(tagId, idNum) ? 1 : 0;
                    }
                }
            }
            // The stored count is clamped at zero: count 1 with two deleted links gives -1, so 0
            // is stored and returned.
            int newCount = noteCountOfTag - changeValue;
            if (newCount >= 0) {
                database.updateUserTagCount(tagId, newCount);
            } else {
                database.updateUserTagCount(tagId, 0);
            }
            return Math.max(newCount, 0);
        }
    }
}
