package launch;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the app from its launcher activity under Robolectric, lets it
 * run, and prints what each screen shows as the app moves from one screen to the next. It asserts
 * nothing and is not one of the tests (its name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() {
		long seconds = Long.getLong("launch.seconds", 20);
		// -Dlaunch.firstRun=true starts as a new install (the first-run guide); by default the user
		// has seen the guide, so the splash goes on to the login screen.
		AppHost host = Boolean.getBoolean("launch.firstRun") ? AppHost.launch() : AppHost.launchReturning();
		Activity shown = null;
		String text = null;
		for (long t = 0; t <= seconds * 1000; t += 250) {
			Activity now = host.current();
			String nowText = host.screenText();
			if (now != shown || !nowText.equals(text)) {
				System.out.println("== " + (now == null ? "(no screen)" : now.getClass().getSimpleName())
						+ " at " + t + " ms");
				System.out.println(nowText);
				shown = now;
				text = nowText;
			}
			host.idle(250);
		}
	}
}
