/*
 * Debug dialog with two text fields and a check box, prefilled from the values now in effect in
 * SGAppFactory. On OK it stores the three entries in the default shared preferences, applies URL
 * and identifier as overrides in SGAppFactory and then tells the activity; any other button only
 * tells the activity it was cancelled. The activity must implement
 * SGServerConfigDialogFragmentListener.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.app.SGAppFactory;

/**
 * Debug dialog that asks for the API server URL and the app identifier and stores them in the
 * settings. Its activity is the listener.
 */
public class SGServerConfigDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private EditText url, identifier;
	private CheckBox showAtStart;

	/** An empty URL keeps the configured one. */
	public static void setApiServerUrl(Context context, String url) {
		SGAppFactory.setApiUrl(url);
	}

	/** An empty identifier keeps the configured one. */
	public static void setAppIdentifier(String identifier) {
		SGAppFactory.setAppIdentifier(identifier);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		url = new EditText(getActivity());
		// The fixed framework ids text1, text2 and checkbox let a caller find the fields in the
		// dialog's view.
		url.setId(android.R.id.text1);
		url.setText(SGAppFactory.getApiUrl());
		identifier = new EditText(getActivity());
		identifier.setId(android.R.id.text2);
		identifier.setText(SGAppFactory.getAppIdentifier());
		showAtStart = new CheckBox(getActivity());
		showAtStart.setId(android.R.id.checkbox);
		showAtStart.setText("Show at start");
		// The box starts checked; its state is stored as 1 or 0 under show_server_config_dialog.
		showAtStart.setChecked(true);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(url);
		layout.addView(identifier);
		layout.addView(showAtStart);
		return new AlertDialog.Builder(getActivity()).setTitle("Server config").setView(layout)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cast at click time, so an activity without the listener makes this throw
		// ClassCastException.
		SGServerConfigDialogFragmentListener listener = (SGServerConfigDialogFragmentListener) getActivity();
		if (which != DialogInterface.BUTTON_POSITIVE) {
			listener.onServerConfigCancelled(this);
			return;
		}
		// The raw texts are stored, empty ones included, and commit writes before the overrides
		// are applied and the listener runs.
		SGAppFactory.getSettings().edit()
				.putString("sg_api_server_url", url.getText().toString())
				.putString("sg_app_identifier", identifier.getText().toString())
				.putInt("show_server_config_dialog", showAtStart.isChecked() ? 1 : 0).commit();
		// Applied after storing, so the listener already reads the new values from SGAppFactory;
		// an empty entry clears its override and brings back the configured value.
		setApiServerUrl(getActivity(), url.getText().toString());
		setAppIdentifier(identifier.getText().toString());
		listener.onServerConfigConfirmed(this);
	}
}
