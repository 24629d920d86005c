/*
 * Hosts the library's tabbed pager, which is filled only after the storage read permission is
 * granted. onActivityCreated builds the permission listeners and then asks Dexter to check
 * READ_EXTERNAL_STORAGE. Results go to a composite of a feedback listener, which is given this
 * fragment, and a snackbar shown on denial. onPermissionGranted is where the pager adapter and the
 * tab strip are set up, so the pager stays empty until then. The host activity must implement
 * FragmentInteractionListener, or attaching fails.
 */
package com.ixrovel.music.browse;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixrovel.adapters.MainPagerAdapter;
import com.ixrovel.music.R;

import permissions.PermissionErrorLogger;
import permissions.PermissionFeedbackListener;
import permissions.PermissionListener;

public class TabsFragment extends Fragment implements PermissionListener {

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;
    private CompositeMultiplePermissionsListener permissionListener;
    private PermissionErrorLogger errorListener;
    private FragmentInteractionListener listener;
    private View rootView;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public TabsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment TabsFragment.
     */
    public static TabsFragment newInstance() {
        // The arguments bundle is empty; it only gives the fragment a non-null arguments object.
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the Dexter check, because check() uses the permissionListener and
        // errorListener fields it sets; it also needs rootView from onCreateView for the snackbar.
        setupPermissions();
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(permissionListener)
                .withErrorListener(errorListener)
                .check();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface causes a RuntimeException as soon as the
        // fragment attaches.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds the activity.
        listener = null;
    }


    private void setupPermissions() {
        // The feedback listener is given this fragment as its PermissionListener.
        PermissionFeedbackListener feedbackListener = new PermissionFeedbackListener(this);
        // When any permission is denied, a snackbar appears on the parentPanelholder view with a
        // button that opens the app's settings.
        SnackbarOnAnyDeniedMultiplePermissionsListener snackbar = SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                .with(rootView.findViewById(R.id.parentPanelholder),R.string.all_permissions_denied_feedback)
                .withOpenSettingsButton(R.string.permission_rationale_settings_button_text)
                .build();
        // The composite passes each permission result to both the feedback listener and the
        // snackbar listener.
        permissionListener = new CompositeMultiplePermissionsListener(feedbackListener,snackbar);
        errorListener = new PermissionErrorLogger();
    }

    @Override
    public void onPermissionGranted(String permissionName) {
        // Five tab titles, in this order: tracks, artists, albums, playlists and genres; the
        // adapter receives them as one array.
        String[] titles = {getResources().getString(R.string.sort_by_track),
                getResources().getString(R.string.artists_title),
                getResources().getString(R.string.albums_title),
                getResources().getString(R.string.playlists_title),
                getResources().getString(R.string.genree)
        };
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setCurrentItem(0, false);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set, so it can read the adapter's pages.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Nothing is done here on denial; user feedback comes from the snackbar listener in the
     * composite.
     */
    @Override
    public void onPermissionDenied(String permissionName, boolean isPermanentlyDenied) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionToken permissionToken) {

    }

    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface FragmentInteractionListener {
    }
}
