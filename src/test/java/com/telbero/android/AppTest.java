/*
 * Robolectric tests of the app as a whole. Before each test a StubApiServer is started and
 * SGAppFactory is pointed at it, and the tests read the POSTs the app sends from the server's
 * request queue. Helpers find views by an id name suffixed with the screen kind, read what a
 * WebView last loaded, drive dialogs, and push GCM messages through the receiver and the intent
 * service by hand. The After step clears the overrides and the default crash handler, whose static
 * state outlives a test.
 */
package com.telbero.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.telbero.android.app.SGAppFactory;
import com.telbero.android.lib.controller.*;
import com.telbero.android.lib.controller.appversion.SGAppVersionController;
import com.telbero.android.push.GcmIntentService;
import com.telbero.android.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import apiserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubApiServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		// The URL uses whatever port getPort reports for the stub created with 0.
		server = new StubApiServer(0);
		url = "http://localhost:" + server.getPort();
		SGAppFactory.setApiUrl(url); // in place of the configured API URL
	}

	@After
	public void stopServer() {
		server.stop();
		// Empty strings clear the overrides in SGAppFactory; the default handler is reset because
		// a started screen leaves an SGCrashHandler there, which would chain into the next test.
		SGAppFactory.setApiUrl("");
		SGAppFactory.setAppIdentifier("");
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private String nextRequest() throws InterruptedException {
		// Waits up to ten seconds, as posts arrive from background threads; a timeout gives null
		// and fails the test.
		String request = server.requests.poll(10, TimeUnit.SECONDS);
		assertNotNull(request);
		return request;
	}

	static View view(Activity screen, String id) {
		// Layout ids carry the screen kind as a suffix: flMainContent in SGActivityTablet is
		// looked up as flMainContentTablet.
		String name = id + screen.getClass().getSimpleName().replace("SGActivity", "");
		return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
	}

	static WebView webView(Activity screen, String id) {
		// The WebView is the container's first child, as onLayoutCreated and SGInterjectionOverlay
		// add it.
		return (WebView) ((ViewGroup) view(screen, id)).getChildAt(0);
	}

	static String shown(Activity screen, String id) {
		return shadowOf(webView(screen, id)).getLastLoadedUrl();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static AlertDialog idleAndGetDialog() {
		// Runs the main looper's pending tasks so a dialog shown by a posted task exists before it
		// is fetched; click idles too so the button's handler finishes.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idleAndGetDialog();
	}

	private static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	private ShadowNotificationManager receive(Intent message) throws Exception {
		// Sent as an ordered broadcast with the GCM receive action to the app's own package, so
		// GcmBroadcastReceiver gets it and starts the service wakefully.
		app.sendOrderedBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()), null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// onHandleIntent is protected, so it is called by reflection on a created service with the
		// started intent, running the message handling on this thread.
		Method onHandleIntent = GcmIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		onHandleIntent.setAccessible(true);
		onHandleIntent.invoke(Robolectric.buildService(GcmIntentService.class, started).create().get(), started);
		// The service must complete the wakeful intent, releasing the lock that
		// startWakefulService acquired.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void gcmMessageBecomesNotificationThatOpensTheScreen() throws Exception {
		// The message id serves as the notification tag and, hashed, as its id: id 42 is found
		// under tag "42" and "42".hashCode().
		Notification notification = receive(new Intent().putExtra("telbero", "42").putExtra("title", "Sale")
				.putExtra("text", "Shoes -20%")).getNotification("42", "42".hashCode());
		assertEquals("Sale: Shoes -20%", notification.extras.get(Notification.EXTRA_TITLE) + ": " + notification.extras.get(Notification.EXTRA_BIG_TEXT));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());
		assertEquals("42", opens.getStringExtra("telbero"));
		// A second id adds a notification instead of replacing the first, giving 2.
		assertEquals(2, receive(new Intent().putExtra("telbero", "43")).size());
		// other message types, and a message without an id, post nothing
		receive(new Intent().putExtra("message_type", "send_error").putExtra("telbero", "44"));
		receive(new Intent().putExtra("message_type", "deleted_messages").putExtra("telbero", "45"));
		// Still 2 after the send_error, deleted_messages and id-less messages.
		assertEquals(2, receive(new Intent().putExtra("title", "no id")).size());
	}

	@Test
	public void startupPicksTheScreenForTheScreenSize() {
		Activity startup = start(SGStartupPage.class, null).get();
		assertTrue(startup.isFinishing());
		assertEquals(SGActivitySmartphone.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
		// The large qualifier makes the startup page pick the tablet screen.
		RuntimeEnvironment.setQualifiers("large");
		startup = start(SGStartupPage.class, null).get();
		assertEquals(SGActivityTablet.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screensComeUpAndReportTheirVersion() throws Exception {
		for (Class<? extends Activity> type : new Class[] {SGActivitySmartphone.class, SGActivityTablet.class}) {
			Activity screen = start(type, null).get();
			for (String id : "flNavigationBar flMenuBar flScanner navigationBarAndContentContainer sgPushOverlayContainer".split(" ")) {
				// Each container id must resolve on both screens.
				assertNotNull(id, view(screen, id));
			}
			assertEquals(url, shown(screen, "flMainContent"));
			WebView content = webView(screen, "flMainContent");
			// Robolectric loads nothing, so onPageFinished is called by hand to check that it
			// hides the splash.
			shadowOf(content).getWebViewClient().onPageFinished(content, url);
			assertEquals(View.GONE, view(screen, "sgSplashScreenContainer").getVisibility());
			// The fields come in sendAppVersion's order; each screen sends its own report.
			assertEquals("POST /app_version app_identifier=app12636&version_name=1.0&build_number=1&api_key=local-api-key", nextRequest());
		}
	}

	@Test
	public void intentsShowDeepLinksAndPushesOncePerId() {
		// One intent carries both a deep link and a push id: the link's path and query go under
		// the API URL in the content view, the id into the overlay.
		ActivityController<SGActivityTablet> screen = start(SGActivityTablet.class, link("telbero12636://item/7?c=1").putExtra("telbero", "open-42"));
		assertEquals(url + "/item/7?c=1", shown(screen.get(), "flMainContent"));
		assertEquals(url + "/notifications/open-42", shown(screen.get(), "sgPushOverlayContainer"));
		// back closes the overlay, which a repeated id leaves closed
		View overlay = view(screen.get(), "sgPushOverlayContainer");
		screen.get().onBackPressed();
		screen.newIntent(link("telbero12636://").putExtra("telbero", "open-42"));
		// An empty link loads the bare API URL.
		assertEquals(url, shown(screen.get(), "flMainContent"));
		assertEquals(View.GONE, overlay.getVisibility());
		screen.newIntent(new Intent().putExtra("telbero", "open-43"));
		// A new id opens the overlay again.
		assertEquals(url + "/notifications/open-43", shown(screen.get(), "sgPushOverlayContainer"));
	}

	@Test
	public void lifecycleCallbacksFollowTheirOwnScreen() {
		ActivityController<SGActivitySmartphone> first = start(SGActivitySmartphone.class, null);
		// The tablet screen runs its whole life while the first is only started, so each callback
		// object must log only its own screen.
		start(SGActivityTablet.class, null).pause().stop().destroy();
		first.pause().stop().destroy();
		String states = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SGLifecycle")) {
			// Shortens "SGActivityTablet started" to "Tsta ": the first letter of the screen kind
			// and the first three of the state.
			states += item.msg.replaceAll("SGActivity(.)\\w+ (...)\\w+", "$1$2 ");
		}
		assertEquals("Ssta Sres Tsta Tres Tpau Tsto Tdes Spau Ssto Sdes ", states);
	}

	@Test
	public void errorsAndCrashesReachTheLogService() throws Exception {
		final Throwable[] handedOn = new Throwable[1];
		// Installed before the screen starts, this recorder becomes SGCrashHandler's previous
		// handler and shows whether the crash is handed on.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				handedOn[0] = e;
			}
		});
		Activity screen = start(SGActivitySmartphone.class, null).get();
		// Takes the new screen's app version report off the queue.
		nextRequest();
		SGErrorLogger logger = SGErrorLogger.getInstance(app);
		logger.setUrl(url + "/error");
		// DEBUG is below the default ERROR level, so only the second call posts; level=6 is
		// Log.ERROR, and the 300 ms poll checks that nothing else arrives.
		logger.log(Log.DEBUG, "Test", "a detail");
		logger.log(Log.ERROR, "Test", "it broke");
		assertEquals("POST /error level=6&tag=Test&message=it broke", nextRequest());
		assertNull(server.requests.poll(300, TimeUnit.MILLISECONDS));

		// With no server at port 1 the version post fails, and the error logger, whose URL is
		// still set, posts the failure to /error.
		SGAppFactory.setApiUrl("http://localhost:1");
		SGAppVersionController versionController = SGAppFactory.getAppVersionController();
		versionController.setActivity(screen);
		versionController.sendAppVersion("1.0");
		assertTrue(nextRequest().contains("level=6&tag=SGFormPost&message=post to http://localhost:1/app_version failed"));

		SGCrashHandler crashHandler = (SGCrashHandler) Thread.getDefaultUncaughtExceptionHandler();
		crashHandler.setUrl(url + "/crash");
		Exception crash = new IllegalStateException("cart is gone");
		// Called directly, so the test thread survives; the call waits for the report thread
		// before handing on.
		crashHandler.uncaughtException(Thread.currentThread(), crash);
		assertTrue(nextRequest().contains("stacktrace=java.lang.IllegalStateException: cart is gone\n\tat com.telbero"));
		assertSame(crash, handedOn[0]);
	}

	@Test
	public void debugDialogAsksForTheServerOnAFreshStart() throws Exception {
		// Marking the app debuggable and clearing the URL override set in startServer makes the
		// screen ask for the server first.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		SGAppFactory.setApiUrl("");
		Activity cancelled = start(SGActivitySmartphone.class, null).get();
		// No crash handler is installed while the dialog waits.
		assertNull(Thread.getDefaultUncaughtExceptionHandler());
		click(idleAndGetDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(cancelled.isFinishing());

		start(SGActivitySmartphone.class, null);
		AlertDialog dialog = idleAndGetDialog();
		EditText urlField = dialog.findViewById(android.R.id.text1);
		// The field shows the configured URL, the override being empty.
		assertEquals("http://localhost:8808", urlField.getText().toString());
		assertNull(server.requests.poll(300, TimeUnit.MILLISECONDS)); // no app version before OK
		urlField.setText(url);
		((EditText) dialog.findViewById(android.R.id.text2)).setText("qa-build");
		((CheckBox) dialog.findViewById(android.R.id.checkbox)).setChecked(false);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// OK stores the entries and sends the version report with the new identifier.
		assertTrue(nextRequest().startsWith("POST /app_version app_identifier=qa-build&"));

		// a later start in a new process: no dialog, the stored config is applied
		SGAppFactory.setApiUrl("");
		SGAppFactory.setAppIdentifier("");
		start(SGActivityTablet.class, null);
		// The latest dialog is still the earlier one, so with the box unchecked no new dialog
		// showed.
		assertSame(dialog, idleAndGetDialog());
		assertTrue(nextRequest().startsWith("POST /app_version app_identifier=qa-build&"));

		// an empty stored URL puts the configured one back in effect
		SGAppFactory.getSettings().edit().putString("sg_api_server_url", "").commit();
		ActivityController<SGActivityTablet> screen = start(SGActivityTablet.class, null);
		screen.newIntent(link("telbero12636://cart"));
		// The link's path joins the configured URL, so the stored empty value left no override.
		assertEquals("http://localhost:8808/cart", shown(screen.get(), "flMainContent"));
	}
}
