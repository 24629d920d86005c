/*
 * Builds one NavigationItem per label in the nav_menu_items string array, using the label's index
 * to look up its icon in NavigationIcons.menuIcons and, in the optional arguments, its counter,
 * header flag and disabled flag.
 */
package com.ixrovel.navigation;

import android.content.Context;
import android.util.SparseIntArray;

import com.ixrovel.music.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuBuilder {
    public static List<NavigationItem> buildNavigationItems(Context context, List<Integer> headers, SparseIntArray counters, List<Integer> disabledItems) {
        List<NavigationItem> items = new ArrayList<>();
        String[] itemsMainLabels = context.getResources().getStringArray(R.array.nav_menu_items);
        boolean header = false;
        boolean disabled;
        // Stays -1, which hides the counter, when counters is null; get(i, -1) gives the same for
        // indices with no entry.
        int counter = -1;
        for (int i = 0; i < itemsMainLabels.length; i++) {
            String title = itemsMainLabels[i];
            if (counters != null) {
                counter = counters.get(i, -1);
            }
            if (headers != null) {
                header = headers.contains(i);
            }
            if (disabledItems != null) {
                disabled = disabledItems.contains(i);
            } else {
                disabled = false;
            }
            // The icon array is indexed with the label index, so it must have at least as many
            // entries as there are labels.
            items.add(new NavigationItem(title, NavigationIcons.menuIcons[i], header, counter, !disabled));
        }
        return items;
    }
}
