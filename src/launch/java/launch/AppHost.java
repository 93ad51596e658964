package launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorredex.bag.activity.HonorMainActivity;
import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.jallevan.bag.R;

import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import stub.backend.BackendServer;
import stub.upload.UploadServer;
import stub.xmpp.XmppServer;

/**
 * Hosts the app under Robolectric as Android would: starts the launcher activity, then starts each
 * activity and service the app asks for, hands results back to the caller of startActivityForResult
 * and lets time pass on the main looper while the app's own threads run. Bound services are real
 * (-Drobolectric.bindRealServices=true in the pom). Used by the start command and by the tests.
 */
public final class AppHost {
	/** One started activity and the request code it was started with (-1 without a result). */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	private final List<Screen> stack = new ArrayList<Screen>();
	private final List<Service> services = new ArrayList<Service>();
	/** The service connections bound when the log of started services was last read. */
	private final List<ServiceConnection> knownBindings = new ArrayList<ServiceConnection>();
	/** The last activity opened: its shadow reads the app-wide log of starts, even with no screen left. */
	private Activity lastOpened;
	/** The screen a finished one uncovered: it resumes after the starts, unless one covers it. */
	private Screen uncovered;

	private AppHost() {
	}

	/**
	 * Starts the app as a user who has seen the first-run guide (the device grants the phone-state
	 * permission the login screen reads the device id with).
	 */
	public static AppHost launchReturning() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app.getSharedPreferences("sp_bag", Context.MODE_PRIVATE).edit().putBoolean("isFirstLogin", false).commit();
		return launch();
	}

	/** Starts the app and logs in on its login screen; returns with the main screen in front. */
	public static AppHost loggedIn(String phone, String password) {
		AppHost host = launchReturning();
		Activity login = host.waitForScreen(NewLoginActivity.class, 5000);
		((EditText) login.findViewById(R.id.user_account_text)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_password_text)).setText(password);
		login.findViewById(R.id.btn_login_in).performClick();
		host.waitForScreen(HonorMainActivity.class, 10000);
		// the main screen's first refresh shows a loading dialog of its own: wait until it is gone
		host.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000);
		return host;
	}

	/** Starts the backend stand-in and the app's launcher activity. */
	public static AppHost launch() {
		BackendServer.ensureStarted();
		UploadServer.ensureStarted();
		XmppServer.ensureStarted();
		freshAsyncTasks();
		dropImConnection();
		AppHost host = new AppHost();
		Application app = RuntimeEnvironment.getApplication();
		// the upload service's default server (FileTransferService): the upload stand-in here;
		// the test screen's web server (TestActivity): the backend stand-in here
		app.getSharedPreferences("sp_bag", Context.MODE_PRIVATE).edit()
				.putString("upload_server", System.getProperty("stub.ip", "127.0.0.1"))
				.putString("test_web_server", "http://" + System.getProperty("stub.ip", "127.0.0.1") + "/").commit();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		host.open(intent, -1);
		host.idle(0);
		return host;
	}

	/** Opens the activity an intent names, as the app's startActivity would. */
	public <T extends Activity> T open(Intent intent, int requestCode) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = intent.getComponent();
		if (component == null) {
			component = intent.resolveActivity(app.getPackageManager());
		}
		if (component == null) {
			throw new IllegalStateException("no activity for " + intent);
		}
		intent.setComponent(component);
		try {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) Class.forName(component.getClassName());
			if (!stack.isEmpty() && top() != uncovered) {
				loop(() -> top().controller.pause());
			}
			ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			loop(() -> controller.setup());
			stack.add(new Screen(controller, requestCode));
			lastOpened = controller.get();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private Screen top() {
		return stack.get(stack.size() - 1);
	}

	/** The activity in front, or null when the app has none left. */
	public Activity current() {
		return stack.isEmpty() ? null : top().controller.get();
	}

	/**
	 * Lets millis of clock time pass in small steps; between them the app's background threads get
	 * real time to run, and the activities and services it started are started.
	 */
	public AppHost idle(long millis) {
		long step = 50;
		long done = 0;
		do {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			final long slice = Math.min(step, millis);
			loop(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice)));
			follow();
			done += step;
		} while (done < millis);
		return this;
	}

	/** Waits (clock and real time) until the check holds, at most timeoutMillis of clock time. */
	public boolean waitFor(java.util.concurrent.Callable<Boolean> check, long timeoutMillis) {
		for (long t = 0; t <= timeoutMillis; t += 100) {
			try {
				if (Boolean.TRUE.equals(check.call())) {
					return true;
				}
			} catch (Exception ignored) {
				// not yet
			}
			idle(100);
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** Waits until an activity of the given type is in front. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitForScreen(final Class<T> type, long timeoutMillis) {
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(current());
			}
		}, timeoutMillis);
		Activity current = current();
		if (!type.isInstance(current)) {
			throw new AssertionError("expected " + type.getSimpleName() + " in front, found "
					+ (current == null ? "none" : current.getClass().getSimpleName()));
		}
		return (T) current;
	}

	/**
	 * Runs a step that lets the main looper run. Robolectric gives a receiver one pending result for
	 * all ordered broadcasts sent to it before the first is delivered, and finishes it once per
	 * delivery; the receivers have run, so that failure is let through and the queue runs on.
	 */
	private static void loop(Runnable step) {
		try {
			step.run();
		} catch (IllegalStateException e) {
			if (!"Broadcast already finished".equals(e.getMessage())) {
				throw e;
			}
		}
	}

	private void follow() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		List<Intent> started = new ArrayList<Intent>();
		Intent service;
		while ((service = app.getNextStartedService()) != null) {
			started.add(service);
		}
		// Robolectric logs each bindService as a started service too: the latest entries, one per
		// connection bound since the last look, are binds, which Robolectric serves itself
		int binds = 0;
		for (ServiceConnection connection : app.getBoundServiceConnections()) {
			if (!knownBindings.contains(connection)) {
				binds++;
			}
		}
		knownBindings.clear();
		knownBindings.addAll(app.getBoundServiceConnections());
		for (int i = 0; i < started.size() - binds; i++) {
			startService(started.get(i));
		}
		// finished activities hand their result to the one below them
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).controller.get();
			if (activity.isFinishing()) {
				Screen gone = stack.remove(i);
				loop(() -> gone.controller.pause().stop().destroy());
				if (gone.requestCode >= 0 && i > 0) {
					ShadowActivity finished = shadowOf(activity);
					shadowOf(stack.get(i - 1).controller.get()).callOnActivityResult(gone.requestCode,
							finished.getResultCode(), finished.getResultIntent());
				}
				if (i == stack.size() && i > 0) {
					uncovered = stack.get(i - 1);
				}
			}
		}
		// every start is logged both as a plain intent and with its request code (-1 without one);
		// both logs are app-wide (last in, first out), so both are read even when the starter has gone
		ShadowActivity.IntentForResult next;
		while (lastOpened != null && (next = shadowOf(lastOpened).getNextStartedActivityForResult()) != null) {
			app.getNextStartedActivity();
			startActivity(next.intent, next.requestCode);
		}
		Intent plain;
		while ((plain = app.getNextStartedActivity()) != null) {
			startActivity(plain, -1);
		}
		// as on a device, a screen that finishes as it starts another does not show the one below
		// in between
		if (uncovered != null && !stack.isEmpty() && top() == uncovered) {
			loop(() -> uncovered.controller.resume());
		}
		uncovered = null;
	}

	private void startService(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = intent.getComponent();
		if (component == null) {
			android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (info == null) {
				return;
			}
			component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
		}
		for (Service running : services) {
			if (running.getClass().getName().equals(component.getClassName())) {
				running.onStartCommand(intent, 0, services.size());
				return;
			}
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			services.add(service);
			// as on a device, the app's binds to a started service reach that same instance
			android.os.IBinder binder = service.onBind(intent);
			if (binder != null) {
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, binder);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a user would read on the front screen and on a dialog showing over it. */
	public String screenText() {
		StringBuilder text = new StringBuilder();
		Activity activity = current();
		if (activity != null) {
			collect(activity.getWindow().getDecorView(), text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			text.append("[dialog] ");
			collect(dialog.getWindow().getDecorView(), text);
		}
		return text.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t == null || t.length() == 0) {
				t = ((TextView) view).getHint();
			}
			if (t != null && t.toString().trim().length() > 0) {
				out.append(t.toString().trim()).append(" | ");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Activities the app started that no app here handles (the dialer, the package installer...). */
	private final List<Intent> outside = new ArrayList<Intent>();

	/** The intents of the activities the app started that no app here handles, in order. */
	public List<Intent> outsideStarts() {
		return outside;
	}

	private void startActivity(Intent intent, int requestCode) {
		if (intent.getComponent() == null
				&& intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()) == null) {
			outside.add(intent);
		} else {
			open(intent, requestCode);
		}
	}

	/**
	 * Leaves the app: every screen is stopped and destroyed, the front one first, so what the app
	 * keeps in static fields (e.g. a singleton fragment) is free for the next start.
	 */
	public void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i).controller;
			if (i == stack.size() - 1) {
				controller.pause();
			}
			controller.stop().destroy();
		}
		stack.clear();
		idle(0);
	}

	/**
	 * A new process has no XMPP connection: the one an earlier launch in this JVM left (with the
	 * packet listeners of that launch's services) is closed and dropped, so the app makes its own.
	 */
	private static void dropImConnection() {
		try {
			java.lang.reflect.Field field = ImConnectionManager.class.getDeclaredField("connection");
			field.setAccessible(true);
			XMPPConnection old = (XMPPConnection) field.get(ImConnectionManager.getInstance());
			if (old != null && old.isConnected()) {
				old.disconnect();
			}
			field.set(ImConnectionManager.getInstance(), null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The running service of the given type that the app started, or null. */
	public <T extends Service> T service(Class<T> type) {
		for (Service running : services) {
			if (type.isInstance(running)) {
				return type.cast(running);
			}
		}
		return null;
	}

	/** The executor the AsyncTasks of the latest launch run on. */
	private static ExecutorService asyncTasks;

	/**
	 * A new process has no background work of an earlier one. Robolectric runs AsyncTasks on an
	 * executor that outlives a test, so an earlier launch's tasks (e.g. its IM login, which takes the
	 * current connection when it runs) would run during this launch: they are stopped, and this
	 * launch's AsyncTasks run one at a time (as AsyncTask.execute does) on an executor of their own.
	 */
	private static void freshAsyncTasks() {
		if (asyncTasks != null) {
			asyncTasks.shutdownNow();
		}
		asyncTasks = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "AsyncTask");
				thread.setDaemon(true);
				return thread;
			}
		});
		ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
	}
}
