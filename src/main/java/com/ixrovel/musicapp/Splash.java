/*
 * Launch screen that shows the installed version and then gets read-storage access before opening
 * the main activity. On API 23 and up it builds Dexter listeners and asks for
 * READ_EXTERNAL_STORAGE. A grant of that permission comes back through onPermissionGranted and
 * posts LaunchMainRunnable. Below API 23 it goes straight to the main screen. A rationale request
 * shows a dialog whose two buttons and dismiss handler all share one PermissionToken. The listener
 * fields must be built before the request is made.
 */
package com.ixrovel.musicapp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.bht.MusicPlayerAudioVideoMP3.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.ixrovel.analytics.AnalyticsLogger;
import com.ixrovel.utils.CountryFlags;
import permissions.PermissionCallbacks;
import permissions.PermissionErrorLogger;
import permissions.PermissionFeedbackListener;

public class Splash extends Activity implements PermissionCallbacks
{
	TextView alertText;
	TextView appVersionText;
	private final int requestCode = 124;
	/**
	 * Set in setupPermissionListeners; it stays null until then, so Dexter would receive no
	 * listener if the request came first.
	 */
	private MultiplePermissionsListener permissionsListener;
	private PermissionRequestErrorListener permissionErrorListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		alertText = (TextView) findViewById(R.id.alert);
		appVersionText = (TextView) findViewById(R.id.appversion);
		showVersion();
		// Must come after setContentView, because the snackbar is anchored to a view in that
		// layout, and before requestStoragePermission, which passes these fields to Dexter.
		setupPermissionListeners();
		// Runtime permissions exist only from API 23; on older releases storage access comes with
		// install, so no request is made.
		if(android.os.Build.VERSION.SDK_INT >= 23)
		{
			requestStoragePermission();
		}
		else
		{
			alertText.setText("Rocks Player ");
			alertText.setTextSize(20);
			goToMainScreen();
		}
		
		findViewById(R.id.settings).setOnClickListener(new SettingsClickListener(this));
	}
	
	/**
	 * Both branches write "Ver " plus versionName. A failed package lookup, or any other
	 * exception, leaves the view's text as the layout set it.
	 */
	private void showVersion() {
		String version;
		try {
		version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		if(version != null) {
			appVersionText.setText("Ver " + version);
		}
		else {
			appVersionText.setText("Ver " + version);
		}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
		}

	}
	
	/**
	 * Dexter sends results to the composite listener and request failures to the error logger;
	 * check() starts the request.
	 */
	private void requestStoragePermission()
	{
		Dexter.withActivity(this)
				.withPermissions(
						Manifest.permission.READ_EXTERNAL_STORAGE
				).withListener(permissionsListener).withErrorListener(permissionErrorListener).check();
	}
	
	void openPermissionSettings()
	{
		CountryFlags.openAppSettings(this);
		AnalyticsLogger.logEvent("SPLASH","GO_TO_PERMISSION_SETTINGS");
	}
	
	/**
	 * The Handler is bound to the calling thread's looper, so the launch runs on that thread 10 ms
	 * later rather than inside onCreate or the permission callback.
	 */
	private void goToMainScreen()
	{
		new Handler().postDelayed(new LaunchMainRunnable(this), 10);
	}
	
	private void setupPermissionListeners()
	{
		PermissionFeedbackListener feedbackListener = new PermissionFeedbackListener(this);
		// This snackbar shows on the parent panel when any requested permission is denied, and
		// offers a button that opens the app settings.
		MultiplePermissionsListener snackbarMultiplePermissionsListener = SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
				.with(findViewById(R.id.parentPanelholder), R.string.all_permissions_denied_feedback)
				.withOpenSettingsButton(R.string.permission_rationale_settings_button_text)
				.build();
		// The composite forwards each Dexter result to both listeners: the feedback listener,
		// which is handed this activity, and the snackbar.
		permissionsListener = new CompositeMultiplePermissionsListener(feedbackListener, snackbarMultiplePermissionsListener);
		
		permissionErrorListener = new PermissionErrorLogger();
	}
	
	@Override
	public void onPermissionGranted(String permissionName) {
		// Called for a granted permission: storage access opens the main screen. Other permission names only raise a
		// toast and leave the splash open.
		if(permissionName.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE))
		{
			goToMainScreen();
		}
		else
			Toast.makeText(getApplicationContext(), "Required Permission " + permissionName,
						Toast.LENGTH_LONG).show();
	}
	/**
	 * Only shows a toast; the splash stays open and never reaches the main screen, so the user
	 * must use the settings view or the snackbar button.
	 */
	@Override
	public void onPermissionDenied(String permissionName, boolean isPermanentlyDenied) 
	{
		Toast.makeText(getApplicationContext(), "Permission Required " + permissionName,
				Toast.LENGTH_LONG).show();
	}
	/**
	 * Dexter waits on the token until one of the dialog's handlers calls continue or cancel.
	 */
	@Override
	public void onPermissionRationaleNeeded(PermissionToken token) {
		new AlertDialog.Builder(this).setTitle(R.string.permission_rationale_title)
				.setMessage(R.string.permission_rationale_message)
				.setNegativeButton(android.R.string.cancel, new PermissionCancelListener(this,token))
				.setPositiveButton(android.R.string.ok, new PermissionContinueListener(this,token))
				.setOnDismissListener(new PermissionDismissListener(this,token)).show();
	}
}
