/*
 * Volley image-success handler in the exit-ad chain. It writes one HOUSE_ADS_EXIT row holding the
 * current exit ad's store link, its package id, its all_vi_en value,
 * SplashActivity.exitInstallText and the image as PNG bytes. It then advances to the next exit ad.
 * Insert failures are printed and skipped, so the chain moves on whether or not the row was saved.
 */
package app.home;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.brimemex.ads.exitads.ListAdsExit;
import com.brimemex.keepnote.SplashActivity;

import java.io.ByteArrayOutputStream;

public final class HouseAdsSaveListener implements Response.Listener {
    public final SplashActivity splashActivity;

    public HouseAdsSaveListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onResponse(Object response) {
        SplashActivity splashActivity = this.splashActivity;
        Bitmap bitmap = (Bitmap) response;
        SQLiteOpenHelper noteDatabase = splashActivity.noteDatabase;
        ListAdsExit currentExitAd = splashActivity.currentExitAd;
        String link_store = currentExitAd.link_store;
        String exitInstallText = splashActivity.exitInstallText;
        String packId = currentExitAd.packId;
        int all_vi_en = currentExitAd.all_vi_en;
        SQLiteDatabase writableDatabase = noteDatabase.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("link_store", link_store);
            values.put("text_install", exitInstallText);
            values.put("packId", packId);
            // The value read from all_vi_en is stored under the column named all_en_vi.
            values.put("all_en_vi", Integer.valueOf(all_vi_en));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect; the whole encoded
            // image goes into data_image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            values.put("data_image", stream.toByteArray());
            Log.d("mnx293", "database" + packId);
            // insertOrThrow throws on a constraint failure instead of returning -1, and the catch
            // below turns that into a printed stack trace.
            writableDatabase.insertOrThrow("HOUSE_ADS_EXIT", null, values);
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDatabase.close();
        }
        // Both counters move after every attempt. The new exitAdIndex is passed, so after ad 0 the
        // call is showExitAd(1).
        splashActivity.pendingCount++;
        splashActivity.showExitAd(++splashActivity.exitAdIndex);
    }
}
