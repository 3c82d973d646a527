package com.telbero.android.lib.view.custom.dialog;

/**
 * Told how the server config dialog was closed.
 */
public interface SGServerConfigDialogFragmentListener {

	/**
	 * Called once the new values are stored and in effect.
	 */
	void onServerConfigConfirmed(SGServerConfigDialogFragment dialog);

	void onServerConfigCancelled(SGServerConfigDialogFragment dialog);
}
