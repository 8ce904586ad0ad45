/*
 * Checks where the splash leads after 1.5 s of run time, depending on the is_has_open preference:
 * unset, it leads to GuideActivity; set to true, it leads to IndexActivity.
 */
package com.brivafen.ask;

import static org.junit.Assert.assertEquals;

import com.brivafen.ask.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher's splash hands over to the guide on a first start, later to home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void firstStartShowsGuide() throws Exception {
		assertEquals(WelcomeActivity.class, host.launch().getClass());
		host.run(1500);
		assertEquals(GuideActivity.class, host.current().getClass());
	}

	@Test
	public void laterStartShowsHome() throws Exception {
		// Set before launch, so the preference is already there when the splash decides.
		PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "is_has_open", true);
		host.launch();
		host.run(1500);
		assertEquals(IndexActivity.class, host.current().getClass());
	}
}
