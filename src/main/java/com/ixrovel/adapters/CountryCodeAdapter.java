/*
 * ListView adapter for language rows built from DrawerItems. Each row shows the item's title and a
 * flag that CountryFlags looks up from the item's summary. That summary is also compared with the
 * language read from PrefUtils under "APP_LANGAUGE". The matching row gets a check icon and a
 * different text color. Rows are recycled through a CountryViewHolder stored in the view's tag.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.drawer.DrawerItem;
import com.ixrovel.music.R;
import com.ixrovel.utils.CountryFlags;
import com.ixrovel.utils.PrefUtils;

import java.util.List;

public class CountryCodeAdapter extends ArrayAdapter<DrawerItem> {
	private final Activity activity;
	private final List<DrawerItem> countries;
	/**
	 * The constructor always replaces this initial value with the stored preference. Only that
	 * value, read once, is compared in getView.
	 */
	private String selectedLanguage ="es";
	public CountryCodeAdapter(final Activity activity,final List<DrawerItem> countries) {
		super(activity, R.layout.activity_countrycode_row, countries);
		this.activity = activity;
		this.countries=countries;
		selectedLanguage=PrefUtils.getString(activity,"APP_LANGAUGE");
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		CountryViewHolder viewHolder = null;
		if (view == null) {

			// A row is inflated only when no recycled view is offered. Its holder is kept in the
			// tag so later calls skip findViewById.
			view = activity.getLayoutInflater().inflate(R.layout.activity_countrycode_row, null);
			viewHolder = new CountryViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.name);
			viewHolder.flagView = (ImageView) view.findViewById(R.id.flag);
			viewHolder.checkView = (ImageView) view.findViewById(R.id.check_icon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CountryViewHolder) view.getTag();
		}
		viewHolder.nameView.setText(countries.get(position).getTitle());
	    viewHolder.flagView.setImageResource(CountryFlags.getFlagResId(activity, countries.get(position).getSummary()));

		// Both branches set visibility and color because a recycled row still carries the previous
		// row's state.
		if(countries.get(position).getSummary().equals(selectedLanguage)){
			viewHolder.checkView.setVisibility(View.VISIBLE);
			viewHolder.nameView.setTextColor(Color.parseColor("#EE3313"));
		}else {
			viewHolder.checkView.setVisibility(View.GONE);
			viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
		}
		return view;
	}

	static class CountryViewHolder {
		protected TextView nameView;
		protected ImageView flagView;
		protected ImageView checkView;
	}

}
