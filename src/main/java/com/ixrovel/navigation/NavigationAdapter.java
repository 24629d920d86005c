/*
 * Binds a list of NavigationItem rows to a ListView-style menu, using one layout for headers and
 * another for items. Header rows are disabled for clicks, and items carry their own enabled flag.
 * Selection is single-choice: setItemChecked clears every item's selected flag before setting one,
 * and getView shows the selection marker only on the selected non-header row. Views are recycled
 * through a tag holder that caches the child lookups.
 */
package com.ixrovel.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.music.R;

import java.util.List;

public class NavigationAdapter extends BaseAdapter {
    private final List<NavigationItem> items;
    private final Context context;

    public NavigationAdapter(Context context, List<NavigationItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public NavigationItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching getItemViewType: 0 for headers and 1 for items, so a recycled view
        // handed to getView always comes from the same layout as the row it is reused for.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).header ? 0 : 1;
    }

    /**
     * Header rows and disabled items cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return !getItemAt(position).header && getItemAt(position).enabled;
    }

    /**
     * Every other row is unselected first, so at most one row stays selected; e.g. checking row 3
     * after row 1 leaves only row 3 marked.
     */
    public void setItemChecked(int position, boolean isChecked){
        clearSelection();
        items.get(position).selected=isChecked;
        notifyDataSetChanged();
    }

    public void clearSelection(){
        for(int i=0;i<items.size();i++){
            items.get(i).selected=false;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NavigationItem item = items.get(position);
        NavigationViewHolder holder;
        if

                (view == null)

        {
            holder = new NavigationViewHolder();
            int layout;

            if (item.header) {
                layout = R.layout.navigation_header_title;
            } else {
                layout = R.layout.navigation_item_counter;
            }
            // Inflated without a parent, so the root's layout parameters are not resolved against
            // the list.
            view = LayoutInflater.from(context).inflate(layout, null);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.counterView = (TextView) view.findViewById(R.id.counter);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.navigationView=view.findViewById(R.id.viewNavigation);
            holder.menuRow=(LinearLayout)view.findViewById(R.id.ns_menu_row);
            view.setTag(holder);
        } else {
            holder = (NavigationViewHolder) view.getTag();
        }

        // Each child is checked before use because a given layout may lack that view.
        if (holder.titleView != null)

        {
            holder.titleView.setText(item.title);
        }

        if (holder.counterView != null)

        {
            // A negative counter hides the badge; NavigationMenuBuilder passes -1 for rows with no
            // counter.
            if (item.counter >= 0) {
                holder.counterView.setVisibility(View.VISIBLE);
                holder.counterView.setText("" + item.counter);
            } else {
                holder.counterView.setVisibility(View.GONE);
            }
        }

        if (holder.iconView != null)

        {
            // A zero resource id hides the icon, as for the 0 entry in NavigationIcons.menuIcons.
            if (item.iconRes != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(item.iconRes);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        // navigationView is used without a null check, so item layouts must contain
        // viewNavigation; header rows skip this block.
        if(!item.header){
            if (item.selected) {
                holder.navigationView.setVisibility(View.VISIBLE);
            } else {
                holder.navigationView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Caches the child views of one inflated row, stored as the view's tag.
     */
    class NavigationViewHolder {
        public LinearLayout menuRow;
        public TextView titleView;
        public TextView counterView;
        public ImageView iconView;
        public View navigationView;
    }
}
