/*
 * Receives GCM intents on a worker thread and, for ordinary data messages, posts a status-bar
 * notification that opens the smartphone or tablet activity with the message id attached.
 * onHandleIntent sorts messages by type, only logs send errors and deletions, and for regular
 * messages calls detectTablet and then showNotification, which reads the isTablet field just set.
 * The tablet test uses the same three conditions as SGStartupPage. The wake lock held for the
 * intent is released at the end of onHandleIntent, whichever branch ran.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12636.R;
import com.telbero.android.lib.service.SGService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This class extends IntentService.
 */
public class GcmIntentService extends IntentService implements SGService {

	/**
	 * Resolved at runtime, so a subclass would log under its own simple name.
	 */
	protected String tag = this.getClass().getSimpleName();

	private NotificationManager notificationManager;
	/**
	 * Set by detectTablet for each regular message; showNotification reads it to choose which
	 * activity the notification opens.
	 */
	private boolean isTablet;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Check and specify if device is tablet
	 */
	private void detectTablet() {
		// All three must hold: a large or extra-large screen, API level 11 or later, and the
		// isTabletApp resource set to true; otherwise the smartphone activity is targeted.
		if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
			isTablet = true;
		}
		else {
			isTablet = false;
		}
	}

	/**
	 * Show push notification message
	 * 
	 * @param extras
	 */
	private void showNotification(final Bundle extras) {
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Only payloads carrying the "telbero" key produce a notification; its value is the
		// notification id used below.
		String notificationId = extras.getString("telbero");
		if (notificationId != null) {
			CharSequence title = extras.getString("title");
			CharSequence message = extras.getString("text");

			// Put the notificationId into an Intent
			// It will be extracted when the user clicks the notification
			// from the status bar
			Bundle b = new Bundle();
			b.putString("telbero", notificationId);
			Log.i(tag, "building notification with notificationId: " + notificationId);

			Intent notificationIntent;
			if (isTablet == true) {
				notificationIntent = new Intent(this, SGActivityTablet.class);
			}
			else {
				notificationIntent = new Intent(this, SGActivitySmartphone.class);
			}
			notificationIntent.putExtras(b);
			// If the target activity is already at the top of its task, this intent reaches that
			// instance's onNewIntent instead of creating a new one, and activities above it are
			// cleared.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// Using the id's hash as the request code gives each notification id its own
			// PendingIntent, so pending notifications do not share extras; FLAG_UPDATE_CURRENT
			// refreshes them for a repeated id.
			PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId.hashCode(), notificationIntent,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(this)
							.setContentTitle(title)
							.setContentText(message)
							.setDefaults(Notification.DEFAULT_ALL)
							.setAutoCancel(true)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
							.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));

			// kitkat and lower compatibility
			if (isKitKatOrBelow() == true) {
				// API 19 and lower use the full app icon; later versions use a separate small-icon
				// drawable.
				mBuilder.setSmallIcon(R.drawable.telbero_icon);
			}
			else {
				mBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}

			mBuilder.setContentIntent(contentIntent);
			// Tag and numeric id both come from notificationId, so a repeated id replaces the
			// earlier notification; two pushes with id "42" leave one entry.
			notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
		}
		else {
			Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
		}
	}

	private static boolean isSdkAtLeast(final int sdkVersion) {
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	private static boolean isKitKatOrBelow() {
		return Build.VERSION_CODES.KITKAT >= Build.VERSION.SDK_INT;
	}

	private boolean hasScreenSize(final int screenSize) {
		// Masks out the size bits of screenLayout; the size constants rise from small to
		// extra-large, so comparing with large accepts both large and extra-large screens.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenSize;
	}

	private static boolean isHoneycombOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen() {
		return hasScreenSize(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		Log.i(tag, "GCMIntentService - onHandleIntent");

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Intents without extras skip all handling but still release the wake lock below.
		if (!extras.isEmpty())
		{
			/**
			 * Filter messages based on message type; any other message
			 * types are ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(tag, "PushMessageType : Error");
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.i(tag, "PushMessageType : Deleted");
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Log.i(tag, "It is regular message type. Send notification...");

				// Must run before showNotification, which reads isTablet.
				detectTablet();
				showNotification(extras);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
