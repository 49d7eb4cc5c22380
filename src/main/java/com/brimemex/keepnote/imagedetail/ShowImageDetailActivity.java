/*
 * Shows the images attached to a note in a vertical list and hands the attachment ids back to the
 * caller when the screen is left. The ids arrive as the "IMAGE_ATTACH_IDS" string extra. They are
 * parsed into an int array, and each id is looked up in NoteDatabase, with ids that have no stored
 * image skipped. The display language is taken from the saved preference, or from the device
 * locale when none is saved. That language is applied to the base context and, through
 * getLocalizedContext, to the title and empty-notice texts. onBackPressed builds the activity
 * result from removedImageIds and attachImageIds.
 */
package com.brimemex.keepnote.imagedetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimemex.keepnote.R;

import app.db.NoteDatabase;
import app.imagedetail.ImageDetailAdapter;
import app.imagedetail.ImageDetailPresenter;
import app.note.model.ByteChunk;
import app.text.StringHelper;
import com.brimemex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowImageDetailActivity extends AppCompatActivity {
    public String language;

    /**
     * Wraps this activity in the language chosen by attachBaseContext, so strings fetched through
     * it follow that choice.
     */
    public Context getLocalizedContext(){
        return AppUtils.wrapWithLocale(this, language);
    }
    /**
     * Runs before onCreate, so language is already set when onCreate reads it through
     * getLocalizedContext.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences preferences = StringHelper.getPrefsForPackage(newBase, new StringBuilder(), "_preferences", Context.MODE_PRIVATE);
        language = preferences.getString("USER_LANGUAGE", "");
        // An empty saved value means no choice was stored. Only a device language of "vi" is kept;
        // anything else falls back to "en", so a device set to "fr" gets "en".
        if (language.equals("")) {
            String languageCode = Locale.getDefault().getLanguage();
            language = languageCode.equals("vi") ? "vi" : "en";
        }
        super.attachBaseContext(AppUtils.wrapWithLocale(newBase, language));
    }
    public Uri imageUri;

    public int[] imageIds;
    public String attachImageIds;
    /**
     * Starts empty; onBackPressed treats a non-empty value as the sign that attachments changed.
     */
    public String removedImageIds = "";
    public NoteDatabase imageDatabase;
    public List<ByteChunk> images;

    public static final int RESULT_CANCELED=0;
    @BindView(R.id.showImg_no_image_title)
    public TextView mTvNotifyNoImage;
    public ImageDetailAdapter imageAdapter;

    /**
     * Only a non-empty removedImageIds produces RESULT_OK with both id strings; otherwise the
     * caller gets RESULT_CANCELED with an empty intent, which means nothing changed.
     */
    @Override
    public void onBackPressed() {
        //code thực hiện khi người dùng nhấn nút Back
        if (!removedImageIds.equals("")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("IMAGE_ATTACH_IDS_REMOVED", removedImageIds);
            // Returns the id string as it currently stands in attachImageIds, alongside the
            // removed ids, so the caller can replace its own copy.
            returnIntent.putExtra("IMAGE_ATTACH_IDS_RETURN", attachImageIds);
            setResult(RESULT_OK, returnIntent);
        }
        else setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_detail);
        ButterKnife.bind(ShowImageDetailActivity.this);

        SharedPreferences sharedPrefs = StringHelper
                .getPrefsForPackage(getApplicationContext(), new StringBuilder(), "_preferences", Context.MODE_PRIVATE);

        // Defaults to false, so light system bars are used until dark mode is saved.
        boolean darkMode = sharedPrefs.getBoolean("USER_DARK_MODE", false);

        Window window= this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));

        // From API 23 to 25 only the status bar icons can be made dark. From API 26 the navigation
        // bar icons are darkened too. Below API 23 only the status bar colour is set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            window.getDecorView().setSystemUiVisibility(darkMode? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            window.getDecorView().setSystemUiVisibility(darkMode? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        //Lấy chuỗi ID attach image và chuyển về mảng các số ID
        attachImageIds = getIntent().getStringExtra("IMAGE_ATTACH_IDS");

        //khởi tạo database
        imageDatabase = new NoteDatabase(this);
        // Always created, so images is an empty list rather than null when the note has no
        // attachments.
        images = new ArrayList<>();
        //lấy dữ liệu hình ảnh từ ID hình ảnh attach trong bài note:
        if (attachImageIds != null && !attachImageIds.equals("")) {
            // Parsing is skipped for a null or empty extra, which leaves imageIds null in that
            // case.
            imageIds = AppUtils.parseIntArray(attachImageIds);
            for (int id: imageIds) {
                ByteChunk image = imageDatabase.getImageAttachment(id);
                // A null lookup result, such as an id with no stored row, is dropped, so images
                // can hold fewer entries than imageIds.
                if (image != null) images.add(image);
            }
        }

        TextView tv = findViewById(R.id.showImage_actionBar_title);
        // Both texts come from the localized context rather than getResources(), so they follow
        // the chosen language.
        String tvText = getLocalizedContext().getResources().getString(R.string.image_attach_title);
        tv.setText(tvText);
        tvText = getLocalizedContext().getResources().getString(R.string.notify_no_image_attached);
        mTvNotifyNoImage.setText(tvText);
        // Must run after ButterKnife.bind, because mTvNotifyNoImage is null before binding.
        updateNoImageVisibility();

        //khởi tạo UI
        RecyclerView recyclerView = findViewById(R.id.showImg_recycler_View);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter gets a presenter built on this activity rather than the images list
        // directly.
        imageAdapter = new ImageDetailAdapter(
                new ImageDetailPresenter(this)
        );
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);


    }
    /**
     * Decides from the id string alone, not from how many images were loaded. A null, empty or
     * blank string such as "  " shows the notice; any other text hides it.
     */
    public final void updateNoImageVisibility() {
        if (attachImageIds == null || attachImageIds.trim().equals("")) {
            mTvNotifyNoImage.setVisibility(View.VISIBLE);
        } else {
            mTvNotifyNoImage.setVisibility(View.GONE);
        }
    }
}
