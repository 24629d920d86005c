/*
 * Builds the cells of the theme-picker grid, one per entry of the values array passed in. Each
 * cell is painted with that value as its background, with a swatch from
 * ThemeUtils.themeSwatchColors and a name from ThemeUtils.themeNames. A check mark appears on the
 * cell whose position equals the stored theme index. Every ThemeUtils array is read by the same
 * position, so the values array must not be longer than those arrays.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ColorGridAdapter extends BaseAdapter {

    private Activity activity;
    LayoutInflater inflater;
    /**
     * Read by the same position as colorValues, so name N belongs to color N.
     */
    private String[] colorNames = ThemeUtils.themeNames;
    private String[] colorValues;

    public ColorGridAdapter(Activity activity, String[] values) {
        this.activity = activity;
        colorValues = values;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One cell per value; with ThemeUtils.themeColors this is 25 cells.
        return colorValues.length;
    }

    @Override
    public Object getItem(int i) {
        return colorValues[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which ThemeItemClickListener treats as the theme index.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View vi = view;
        // A recycled view already holds the inflated layout, so inflation happens only when none
        // is passed in.
        if (view == null) {
            vi = inflater.inflate(R.layout.color_grid_item, null);
        }
        ImageView grid_item = (ImageView) vi.findViewById(R.id.grid_item);
        TextView colorName = (TextView) vi.findViewById(R.id.colorName);
        // The swatch color comes from themeSwatchColors, not colorValues; for example, position 2
        // parses "#a24a25" while its cell background is "#f47453".
        ColorSwatchDrawable swathDrawable = new ColorSwatchDrawable(Color.parseColor(ThemeUtils.themeSwatchColors[position]));

        grid_item.setBackgroundDrawable(swathDrawable);

        // Both branches set the icon explicitly because a recycled cell may still show the check
        // from its last position, and INVISIBLE keeps the icon's space so text does not shift.
        if (ThemeUtils.getThemeIndex(activity) == position)
            vi.findViewById(R.id.check_icon).setVisibility(View.VISIBLE);
        else vi.findViewById(R.id.check_icon).setVisibility(View.INVISIBLE);

        // Names at darkThemeIndices positions are drawn in white for contrast; for example,
        // position 3 gets white text and position 4 gets black.
        if (ThemeUtils.contains(ThemeUtils.darkThemeIndices, position))
            colorName.setTextColor(Color.WHITE);
        else colorName.setTextColor(Color.BLACK);

        vi.setBackgroundColor(Color.parseColor(colorValues[position]));
        colorName.setText(colorNames[position]);

        return vi;
    }

}
