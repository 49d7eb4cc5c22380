/*
 * Shows a three-column grid of house-ad entries read from the HOUSE_ADS table. Before the
 * activity's context is attached, a language is chosen from the saved USER_LANGUAGE preference, or
 * from the device locale when none is saved, and the base context is wrapped in that locale.
 * onCreate reuses the same language for the title and styles the system bars from the
 * USER_DARK_MODE preference. It then reads each id from 1 up to the table's maximum id, builds one
 * IconAds per id and hands the list to HouseAdsAdapter.
 */
package com.brimemex.keepnote;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimemex.ads.houseads.IconAds;

import app.db.NoteDatabase;
import app.home.nav.HouseAdsAdapter;
import com.brimemex.utils.AppUtils;
import app.text.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HouseAdsActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.rev_ads_custom) public RecyclerView rev_ads_custom;

    public String language;

    /* Localization */
    @Override
    public void attachBaseContext(Context newBase) {
        language = StringHelper.getPrefsForPackage(newBase, new StringBuilder(), "_preferences", Context.MODE_PRIVATE)
                .getString("USER_LANGUAGE", "");
        // An empty value means no language was saved. From the device only Vietnamese is kept and
        // every other locale falls back to English; for example, an empty value with device
        // language fr gives en.
        if (language.equals("")) {
            Locale locale = Locale.getDefault();
            final String lang = locale.getLanguage();
            if (lang.equals("vi")) {
                language = "vi";
            } else {
                language = "en";
            }
        }
        // Wrapping before super.attachBaseContext makes resource lookups in this activity use the
        // chosen language.
        Context context = AppUtils.wrapWithLocale(newBase, language);
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseads);
        // Must follow setContentView, because binding looks up rev_ads_custom in the inflated
        // layout.
        ButterKnife.bind(this);

        boolean isDarkMode = StringHelper.getPrefsForPackage(getApplicationContext(), new StringBuilder(), "_preferences", Context.MODE_PRIVATE)
                .getBoolean("USER_DARK_MODE", false);

        // Set StatusBar Color
        Window window = getWindow();
        // The bar color is set on every API level; the icon-color flags below apply only from API
        // 23 up.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));
        // Set StatusBar Icon-Color on Dark Mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // On API 23 to 25, dark mode clears all visibility flags, which gives light icons,
            // while light mode asks for dark status bar icons.
            if (isDarkMode) {
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isDarkMode) {
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                // From API 26, light mode also asks for dark navigation bar icons, a flag that
                // exists only from that level.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        // set title
        Context context = AppUtils.wrapWithLocale(this, language);
        // The title is read through a context wrapped again in the language chosen in
        // attachBaseContext.
        Resources res = context.getResources();
        TextView tv_setting_title = (TextView)findViewById(R.id.tv_setting_title);
        tv_setting_title.setText(res.getString(R.string.moreads_title));

//        Tạo database để đọc dữ liệu.
        NoteDatabase notesDB = new NoteDatabase(this) ;
        ArrayList<IconAds> mRows = new ArrayList<>();
//        Lấy ra số phẩn tử có trong database.
        int maxId = notesDB.getMaxValue("HOUSE_ADS","id");
        // Ids are taken to run from 1 to maxId: with maxId 3 the loop builds three entries, and
        // with 0 the grid stays empty. Each id is queried four times, once for each value read.
        for (int i = 1; i <= maxId; i++){
            String text_name = "";
            byte[] image_icon = null ;
            String text_link = "";
            String text_package_name = "";
//            Lấy dữ liệu text ads.
            SQLiteDatabase txt_icon = notesDB.getWritableDatabase();
            Cursor cursor1 = null;
            try {
                // SELECT * is read by column position (1 name, 2 link, 3 icon blob, 6 package name),
                // so reordering the table's columns changes what each entry shows.
                cursor1 =txt_icon.rawQuery("SELECT * FROM HOUSE_ADS WHERE id ="+i,null);
                // If no row has this id, moveToFirst finds nothing and the read throws. The catch
                // keeps the default, so an entry is still added with an empty field.
                cursor1.moveToFirst();
                text_name = cursor1.getString(1);
                notesDB.close();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor1 != null) cursor1.close();
            }
//            Lấy dữ liệu Icon ads.
            SQLiteDatabase data_icon = notesDB.getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor =data_icon.rawQuery("SELECT * FROM HOUSE_ADS WHERE id ="+i,null);
                cursor.moveToFirst();
                // Column 3 is read as raw bytes for the icon and stays null when the read fails.
                image_icon = cursor.getBlob(3);
                notesDB.close();
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                cursor.close();
                data_icon.close();
            }
//            Lấy dữ liệu tên ads.
            SQLiteDatabase data_txt = notesDB.getWritableDatabase();
            Cursor cursor2 = null;
            try {
                cursor2 =data_txt.rawQuery("SELECT * FROM HOUSE_ADS WHERE id ="+i,null);
                cursor2.moveToFirst();
                text_link = cursor2.getString(2);
                notesDB.close();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor2 != null) cursor2.close();
                data_txt.close();
            }
//            Lấy dữ liệu link project.
            SQLiteDatabase txt_link = notesDB.getWritableDatabase();
            Cursor cursor3 = null;
            try {
                cursor3 =txt_link.rawQuery("SELECT * FROM HOUSE_ADS WHERE id ="+i,null);
                cursor3.moveToFirst();
                // Column 6 becomes the entry's package name.
                text_package_name = cursor3.getString(6);
                notesDB.close();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor3 != null) cursor3.close();
                txt_link.close();
            }

            // Argument order is name, icon bytes, link, package name, matching the four reads
            // above.
            mRows.add(new IconAds(text_name,image_icon,text_link,text_package_name));
        }

        // A fixed size lets the list skip re-measuring itself when its items change.
        rev_ads_custom.setHasFixedSize(true);
        // Three columns laid out vertically; items in the same row may differ in height.
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setMeasurementCacheEnabled(true);
        rev_ads_custom.setLayoutManager(layoutManager);
        HouseAdsAdapter houseAdsAdapter = new HouseAdsAdapter(mRows, this);
        rev_ads_custom.setAdapter(houseAdsAdapter);

    }

}
