/*
 * Stub: the support library's WakefulBroadcastReceiver (not in r7). It holds a partial wake lock
 * from the start of a service until the service reports the intent done.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	public static synchronized ComponentName startWakefulService(Context context, Intent intent) {
		PowerManager.WakeLock lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful");
		lock.setReferenceCounted(false);
		lock.acquire(60 * 1000);
		wakeLocks.put(nextId, lock);
		// Keeps the lock even when no service starts, unlike the library.
		return context.startService(intent.putExtra("wakeLockId", nextId++));
	}

	public static synchronized boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra("wakeLockId", 0);
		PowerManager.WakeLock lock = wakeLocks.get(id);
		if (lock == null) {
			return false;
		}
		lock.release();
		wakeLocks.remove(id);
		return true;
	}
}
