/*
 * Checks when interstitial ads load and show by counting the log lines written under the
 * "MobileAds" tag, not by inspecting ad objects. The first test drives the whole app through Phone
 * taps and drags. The other two build InterstitialAds on a bare Activity and call requestLoad and
 * requestShow directly. They idle the main looper after each call, because loadState only moves on
 * once posted work has run. Log counts build up over a test, so each expected count is a running
 * total.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import com.bravevan.stapu.MainActivity;
import host.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Matches on a prefix, so "ad loaded" also counts the longer line that carries the ad unit and
	 * the extras.
	 */
	static long count(String message) {
		return ShadowLog.getLogsForTag("MobileAds").stream().filter(item -> item.msg.startsWith(message)).count();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLoadBeforePlayAndAShowEveryThirdResult() throws Exception {
		Phone phone = new Phone();
		phone.start();
		phone.wait(1f);
		phone.button(AlertDialog.BUTTON_POSITIVE);
		phone.wait(6f);
		assertTrue(MainActivity.gameHost.ready);
		phone.tap(90, 320);
		assertEquals(1, count("ad loaded"));
		assertEquals("consent asks for non-personalized ads", 1, count("ad loaded for ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX, extras Bundle[{npa=1}]"));
		// Each pass loses a round with a leftward drag and waits for the result card. The running
		// totals require no show for results 1 and 2, one show from result 3 on, and a second load
		// only after result 4.
		for (int result = 1; result <= 4; result++) {
			phone.wait(3f);
			phone.drag(127, 98, 60, 98);
			phone.wait(2f);
			assertTrue(phone.sprites().contains("imageStaPu"));
			assertEquals(result, MainActivity.sessionIndex);
			assertEquals(result >= 3 ? 1 : 0, count("ad shown"));
			assertEquals(result == 4 ? 2 : 1, count("ad loaded"));
			phone.tap(160, 265);
		}
	}

	@Test
	public void noLoadBeforeTheSdkIsReadyOrWhileLoadingOrLoaded() throws Exception {
		Phone.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built with false, never stays at loadState 0 even after the looper has idled, while ads,
		// built with true, can load.
		InterstitialAds never = new InterstitialAds(activity, false);
		InterstitialAds ads = new InterstitialAds(activity, true);
		ads.requestLoad();
		assertEquals(0, ads.loadState);
		idle();
		never.requestLoad();
		assertEquals(0, never.loadState);
		// Read together, 0 means not loaded, -1 means a load in flight and 1 means loaded.
		// Requests made at -1 or 1 add no second "ad loaded" line.
		ads.requestLoad();
		assertEquals(-1, ads.loadState);
		ads.requestLoad();
		idle();
		assertEquals(1, ads.loadState);
		ads.requestLoad();
		idle();
		assertEquals(1, count("ad loaded"));
	}

	@Test
	public void screen1ShowsOnceAndAtMost20Show() throws Exception {
		Phone.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InterstitialAds ads = new InterstitialAds(activity, true);
		idle();
		for (int i = 0; i < 2; i++) {
			ads.requestLoad();
			idle();
			ads.requestShow(1);
			idle();
		}
		assertEquals(1, count("ad shown"));
		assertEquals(1, ads.loadState);
		// Screen 1 showed once in the first loop, so the 25 screen-0 rounds add 19 shows before
		// the total stops at 20, and loads stop with it.
		for (int i = 0; i < 25; i++) {
			ads.requestLoad();
			idle();
			ads.requestShow(0);
			idle();
		}
		assertEquals(20, count("ad shown"));
		assertEquals(20, count("ad loaded"));
	}
}
