/*
 * Stub: the support library's FragmentActivity (r7 lacks classes this app uses, so the package is
 * stubbed whole), handing on to the framework's fragments.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
