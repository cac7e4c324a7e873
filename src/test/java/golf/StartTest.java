/*
 * Starts the MIDlet through Harness and follows it from the splash to home. It then checks the
 * instructions paging, that Exit stops the timer, the http thread and the MIDlet, and that an
 * expired trial leaves only Exit working.
 */
package golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, instructions, exit and the trial's end. */
public class StartTest extends Harness {
	@Test
	public void startShowsSplashThenHomeBehindTrialAlert() throws Exception {
		start();
		await(golf_2.T.class);
		assertEquals("HOLEINONE will expire in 7 days.", alert());
		dismiss();
		await(H.class);
	}

	@Test
	public void instructionsPageWithDownAndUpKeys() throws Exception {
		home();
		cmd(L.I);
		I i = await(I.class);
		assertEquals(L.II[0], i.text);
		Paper p = new Paper();
		i.paint(p);
		assertTrue(p.text.toString().startsWith("I N S T A R A C T I O N S"));
		// One key press moves findex by cntstr - 1 lines.
		int step = i.cntstr - 1;
		key(-2);
		assertEquals(step, i.findex);
		for (int k = 0; k < 100; k++)
			key(-2);
		// Paging stops at end - cntstr + 1, and paging up stops at 0.
		assertEquals(i.end - i.cntstr + 1, i.findex);
		for (int k = 0; k < 100; k++)
			key(-1);
		assertEquals(0, i.findex);
		cmd("Back");
		await(H.class);
	}

	@Test
	public void exitEndsTimerAndHttpThenTheMidlet() throws Exception {
		home();
		golf_2 g = app;
		Thread http = g.http;
		cmd(L.Ex);
		assertNull(g.http);
		assertFalse(http.isAlive());
		g.ticks = 0;
		Thread.sleep(300);
		// Ticks reset to 0 stay at 0 over 300 ms, so the timer no longer runs.
		assertEquals(0, g.ticks);
		assertNotSame(g, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void trialEndsAfterSevenDaysAndOnlyExitIsLeft() throws Exception {
		home();
		// The stored date is set eight days back, one day past the seven-day trial.
		app.rs.setEv(app.rs.set.getEv(System.currentTimeMillis() - 8 * 86400000L));
		cmd(L.S);
		await(S.class);
		assertTrue(app.rs.set.exp);
		cmd(L.BK);
		await(H.class);
		for (String[] c : new String[][] {L.S, L.Ng, L.Eg, L.I}) {
			cmd(c);
			alert(L.AE);
			await(H.class);
		}
	}
}
