/*
 * Shows the grid of theme colors and decides what a tap does. Taps go to ThemeItemClickListener,
 * which either saves the index at once or, in night mode, opens showThemeDialog, whose confirm
 * button saves it through ThemeConfirmCallback. The host activity must implement
 * ThemeSelectionListener. The listener is set in onAttach and cleared in onDetach, and both save
 * paths check it for null before notifying.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * A simple {@link Fragment} subclass.
 */
public class ThemeFragment extends Fragment {


    /**
     * The host activity; it is non-null only between onAttach and onDetach.
     */
    ThemeSelectionListener listener;


    /**
     * The framework recreates fragments through this no-argument constructor, so setup goes
     * through arguments rather than constructor parameters.
     */
    public ThemeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param selectedTheme theme.
     * @return A new instance of fragment ThemeFragment.
     */

    public static ThemeFragment newInstance(String selectedTheme) {
        // Arguments set on the bundle are kept by the framework when the fragment is recreated.
        ThemeFragment fragment = new ThemeFragment();
        Bundle args = new Bundle();
        args.putString("ARG_SELECTED_THEME", selectedTheme);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * OK hands the tapped index to ThemeConfirmCallback, which saves it and turns night mode off;
     * Cancel uses the handler that does nothing. The dialog is drawn with the light theme whatever
     * the current mode.
     */
    final void showThemeDialog(Activity activity, final int themeIndex) {
        new MaterialDialog.Builder(activity)
                .title(R.string.theme_settings).theme(Theme.LIGHT)
                .content(R.string.theme_enable_content)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new ThemeConfirmCallback(this, themeIndex))
                .onNegative(new NoOpDialogCallback(this))
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws as soon as the fragment is attached to a host that lacks the callback, instead of
        // failing later when a theme is picked.
        if (context instanceof ThemeSelectionListener) {
            listener = (ThemeSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.themecolor);
        // Grid cells take their backgrounds from themeColors, and the adapter reads the other
        // ThemeUtils arrays by the same position.
        gridView.setAdapter(new ColorGridAdapter(getActivity(), ThemeUtils.themeColors));
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps or dialog clicks arriving after detach save nothing.
        listener = null;
    }

    /**
     * Implemented by the host and called once the chosen index is stored.
     */
    public interface ThemeSelectionListener {
        void onThemeSelected();
    }
}
