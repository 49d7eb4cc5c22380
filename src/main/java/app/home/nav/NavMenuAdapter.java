/*
 * Lays out the navigation drawer list as a header at position 0, two separator rows, and the home
 * activity's menu items around them, with each menu row showing an item's title and icon. The item
 * count, the view types and the position-to-item mapping all depend on separatorTop and
 * separatorBottom. NavItemClickListener repeats the same mapping, so the two must change together.
 * The header reflects the VIP flag and registers itself with the home activity, and
 * selectedPosition highlights one row at a time.
 */
package app.home.nav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import app.home.HomeEventsStub;
import app.note.model.MenuItem;

public class NavMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public NavHost host;
    /**
     * Adapter position of the highlighted row, starting at 1, the first row after the header.
     */
    public int selectedPosition = 1;
    public int headerOffset = 0;
    /**
     * Adapter positions of the two separators, which the constructor moves up by one when vip is
     * true.
     */
    public int separatorTop = 6;
    public int separatorBottom = 9;
    public boolean vip;

    public interface NavHost {
    }

    public NavMenuAdapter(NavHost host, boolean vip, Activity activity) {
        this.host = host;
        this.vip = vip;
        this.activity = activity;
        // With vip true the separators sit at 5 and 8 instead of 6 and 9.
        this.headerOffset = vip ? 1 : 0;
        this.separatorTop = 6 - (vip ? 1 : 0);
        this.separatorBottom = 9 - (vip ? 1 : 0);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Worked example: 8 menu items give 11 rows, with the header at 0, separators at 6 and 9,
        // and items at 1 to 5, 7 to 8 and 10.
        HomeEventsStub homeEventsStub = (HomeEventsStub) this.host;
        // Menu items plus the header and two separators
        return homeEventsStub.activity.menuItems.size() + 3;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // Returns 0 for the header, 2 for a separator and 1 for a menu item, and
        // onCreateViewHolder and onBindViewHolder key on the same numbers.
        return (position == this.separatorTop || position == this.separatorBottom) ? 2 : 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (this.selectedPosition == position) {
            View view = holder.itemView;
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.color_nav_selected_bg));
        } else if (type != 0) {
            // Rows other than the header that are not selected are reset to transparent so that a
            // recycled view does not keep an old highlight.
            holder.itemView.setBackgroundColor(0);
        }
        if (type == 1) {
            // Skip the header and the separators above this position
            int menuPosition = position < this.separatorTop ? position - 1 : position < this.separatorBottom ? position - 2 : position - 3;
            HomeEventsStub homeEventsStub = (HomeEventsStub) this.host;
            MenuItem menuItem = homeEventsStub.activity.menuItems.get(menuPosition);
            NavItemHolder navItemHolder = (NavItemHolder) holder;
            navItemHolder.titleView.setText(menuItem.title);
            navItemHolder.iconView.setImageResource(menuItem.iconResId);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType != 0) {
            if (viewType != 1) {
                if (viewType == 2) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_separator_item, parent, false);
                    viewHolder = new SeparatorHolder(view);
                }
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item, parent, false);
                viewHolder = new NavItemHolder(view);

            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header_item, parent, false);
            viewHolder = new HeaderHolder(view);

        }
        return viewHolder;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public ImageView vipIcon;

        /**
         * Each new header holder replaces the activity's dialogCallback, so only the latest header
         * is reachable from HomeActivity, and the cast needs the adapter's activity to be a
         * HomeActivity.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            TextView headerName = (TextView) itemView.findViewById(R.id.txt_header_name);
            this.vipIcon = (ImageView) itemView.findViewById(R.id.img_header_vip);
            // setVip also writes the adapter's vip flag, but the separator positions stay as the
            // constructor set them.
            setVip(NavMenuAdapter.this.vip);
            ((HomeActivity) NavMenuAdapter.this.activity).dialogCallback = new VipHeaderCallback(this);
        }

        public void setVip(boolean vip) {
            NavMenuAdapter.this.vip = vip;
            if (vip) {
                this.vipIcon.setVisibility(View.VISIBLE);
            } else {
                this.vipIcon.setVisibility(View.GONE);
            }
        }
    }

    public class SeparatorHolder extends RecyclerView.ViewHolder {
        public SeparatorHolder(View view) {
            super(view);
        }
    }

    public class NavItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public NavMenuAdapter adapter;
        public TextView titleView;

        public NavItemHolder(View view) {
            super(view);
            // Kept so that the click listener can reach the adapter's selection and host.
            this.adapter = NavMenuAdapter.this;
            this.titleView = (TextView) view.findViewById(R.id.tv_nav_item_name);
            this.iconView = (ImageView) view.findViewById(R.id.img_nav_item_icon);
            view.setOnClickListener(new NavItemClickListener(this));
        }

    }
}
