package tmpdbg;

import static org.robolectric.Shadows.shadowOf;
import android.net.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import launch.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
	@Test
	public void run() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
		System.out.println("TYPE before " + cm.getActiveNetworkInfo());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppHost host = AppHost.launchReturning();
		host.idle(3000);
		System.out.println("SCREEN " + host.current() + "\n  " + host.screenText());
	}
}
