/*
 * Feeds a RecyclerView with house-ad icons, where each row shows an ad's title and an icon decoded
 * from the ad's raw image bytes, and tapping the row's container runs AdIconClickListener for that
 * ad. The list is held by reference, so callers that change it must notify the adapter themselves.
 * The activity is kept only for the click listener's dialogs and analytics.
 */
package app.home.nav;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.ads.houseads.IconAds;
import com.brimemex.keepnote.R;

import app.text.StringHelper;

import java.util.ArrayList;

public class HouseAdsAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<IconAds> ads;

    public class AdIconHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerView;
        public ImageView iconView;
        public TextView titleView;

        public AdIconHolder(View v) {
            super(v);
            TextView textView = (TextView) v.findViewById(R.id.txt);
            this.titleView = textView;
            this.iconView = (ImageView) v.findViewById(R.id.image);
            this.containerView = (LinearLayout) v.findViewById(R.id.lay_adsIcon);
        }
    }

    public HouseAdsAdapter(ArrayList<IconAds> data, Activity activity) {
        this.ads = data;
        this.activity = activity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        return new AdIconHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads_icon_recyclerview, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdIconHolder adIconHolder = (AdIconHolder) holder;
        IconAds ad = this.ads.get(position);
        // A null entry is skipped, so a recycled holder keeps the title, icon and click listener
        // of whatever row it showed before.
        if (ad != null) {
            adIconHolder.titleView.setText(StringHelper.newBuilderWith("").append(ad.getTitle()).toString());
            // A failed decode is caught and logged, the icon is cleared, and the title and click
            // listener are still set. If decodeByteArray returns null for data it cannot decode,
            // the icon is cleared too.
            try {
                // The byte array is dereferenced for its length, so a null array throws and also
                // takes the catch path.
                Bitmap bitmap = BitmapFactory.decodeByteArray(ad.getSource_image_byte(), 0, ad.getSource_image_byte().length);
                adIconHolder.iconView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                adIconHolder.iconView.setImageBitmap(null);
            }
            // A new listener is made on every bind so that a tap always refers to the ad now shown
            // in this holder.
            adIconHolder.containerView.setOnClickListener(new AdIconClickListener(this, ad));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.ads.size();
    }
}
