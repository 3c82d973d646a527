package com.telbero.android.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands them to GcmIntentService, holding a wake lock until it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action is sent on to GcmIntentService with its extras kept; the wake lock lasts
		// until that service completes the intent.
		startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
		setResultCode(Activity.RESULT_OK);
	}
}
