/*
 * Base class for the app's screens. It owns one ProgressDialog, created in onCreate and dismissed
 * in onDestroy, and adds helpers for toasts, confirm dialogs and opening activities. It also has
 * empty onLoadSucceeded and onLoadFailed hooks for subclasses to override. Subclasses must call
 * super.onCreate before showProgress or hideProgress, because the dialog field is null until then.
 */
package com.caltaro.mother;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.caltaro.mother.frags.DiaFragment;

public class BaseActivity extends Activity {

	private AlertDialog.Builder dialogBuilder;
	private ProgressDialog progressDialog;
	DiaFragment dialogFragment = null;

	public void onLoadSucceeded() {
	}

	public void onLoadFailed() {
	}

	public void openActivity(Class<?> target) {
		Intent intent = new Intent();
		intent.setClass(this, target);
		startActivity(intent);
	}

	/**
	 * Set in onDestroy and checked by showProgress, so no progress dialog is shown once the
	 * activity is destroyed.
	 */
	boolean destroyed = false;

	public void showProgress(String msg) {
		if (!destroyed) {
			progressDialog.setMessage(msg);
			// The message is updated on every call, but show runs only when the dialog is hidden,
			// so repeated calls just change the text.
			if (!progressDialog.isShowing())
				progressDialog.show();
		}
		return;
	}

	public void showConfirmDialog(String title, String msg,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		// A new builder is made on each call, so every dialog gets its own title, message and
		// listeners.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(msg);
		dialogBuilder.setTitle(title);
		dialogBuilder.setPositiveButton("确认", positiveListener);
		dialogBuilder.setNegativeButton("取消", negativeListener);
		dialogBuilder.create().show();
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	public void hideProgress() {
		// Not guarded by destroyed, unlike showProgress; once dismissed at destroy this does nothing.
		progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so that showProgress, hideProgress and onDestroy all work on this one
		// instance.
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set before dismissing, so a later showProgress from a pending callback does
		// nothing.
		destroyed = true;
		progressDialog.dismiss();
	}

}
