/*
 * Stub: the support library's DialogFragment (see FragmentActivity), as the framework's one.
 */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
