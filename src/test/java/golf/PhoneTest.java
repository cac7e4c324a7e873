/*
 * Each test starts the MIDlet through home(), so the splash and trial alert are already passed,
 * and steps through screens by running commands by their label. It then checks what the screens
 * show and what a fresh RS(app) reads back from storage. The network choice is set to No, so no
 * step reaches a server. The order of the steps matters: a rejected Save leaves the settings
 * screen current with its fields as typed, so the test can correct one field and save again.
 */
package golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The jobs that run on the phone alone, with the network set to No. */
public class PhoneTest extends Harness {
	/**
	 * Save checks the fields one at a time. Here the time zone "x" fails first, then HCP "abc",
	 * then the passwords "pw" and "px" that differ, then the missing email. Each correction lets
	 * the next check be reached.
	 */
	@Test
	public void settingsAreSavedAfterEachCheck() throws Exception {
		home();
		cmd(L.S);
		await(S.class);
		type(L.M, "Ann");
		type(L.HCP, "12,4");
		type(L.Pw, "pw");
		type(L.Pw2, "px");
		type(L.TZ, "x");
		pick("Use automatic HCP?", "EGA");
		pick(L.QN, L.No);
		pick(L.DF, L.MM);
		cmd(L.SP);
		alert(L.ATZ);
		type(L.TZ, "+3");
		type(L.HCP, "abc");
		cmd(L.SP);
		alert(L.AHCP);
		type(L.HCP, "12,4");
		cmd(L.SP);
		alert(L.APW);
		type(L.Pw2, "pw");
		cmd(L.SP);
		alert(L.AEM);
		// All four Saves were refused, so the settings in memory still have i false.
		assertFalse(app.rs.set.i);
		type(L.Em, "ann@example.com");
		cmd(L.SP);
		alert(L.AS);
		await(H.class);
		// A new RS(app) is used so the values come from what was stored, not from the copy the
		// running app holds.
		SET s = new RS(app).set;
		// The expected values follow from the inputs: "+3" is stored as the number 3, and the EGA,
		// No and MM choices each come back as index 1.
		assertEquals(Arrays.asList("Ann", "12,4", "ann@example.com", "pw", 3, 1, 1, 1, true),
				Arrays.asList(s.m, s.hcp, s.ma, s.p, s.to, s.ahcp, s.nw, s.dfi, s.i));
		cmd(L.S);
		await(S.class);
		type(L.TZ, "10");
		cmd(L.SP);
		alert(L.AS);
		cmd(L.S);
		// The "10" typed is shown again as "+10", so the stored number gains a sign when the
		// screen is built.
		assertEquals("+10", item(await(S.class), TextField.class, L.TZ[0]).getString());
	}

	@Test
	public void homeCourseAndTeePickedOnFirstRunAreSaved() throws Exception {
		home();
		courseList();
		// Only the default course is listed, followed by the fixed choices that fetch, filter or
		// add courses.
		assertEquals(Arrays.asList("Salo Golf Salo", "List from server", "Select country", "Input course", "Find course: "),
				entries("Select Course"));
		pick("Select Course", "Salo Golf Salo");
		cmd(L.OK);
		await(CR.class);
		assertEquals(Arrays.asList("W", "Y", "B", "R"), entries("Select Tee"));
		pick("Select Tee", "B");
		cmd(L.OK);
		await(S.class);
		assertEquals("Salo Golf Salo B", entries(L.HC[0]).get(0));
		type(L.Em, "ann@example.com");
		pick(L.QN, L.No);
		cmd(L.SP);
		alert(L.AS);
		C c = RS.getC(true);
		assertEquals("Salo Golf Salo", c.n);
		// Tee B is the third of W, Y, B and R, so index 2 is expected.
		assertEquals(2, c.ti);
		assertEquals("B", new RS(app).set.t);
	}

	@Test
	public void courseInputIsStoredListedAndDeleted() throws Exception {
		home();
		courseList();
		pick("Select Course", "Input course");
		cmd(L.OK);
		await(CI.class);
		type(L.CRN, "Pine Links");
		type(L.Ctr, "Finland");
		// The first Add W Tee has no phone number and gets the AFC alert; after the phone is typed
		// the same command goes on to the tee form.
		cmd("Add W Tee");
		alert(L.AFC);
		type(L.Ph, "+35821");
		cmd("Add W Tee");
		await(CI.class);
		// An empty length makes Next Hole fail with AFC before the 18-hole loop.
		type(L.Le, "");
		cmd(L.NH);
		alert(L.AFC);
		for (int h = 0; h < 18; h++) {
			await(CI.class);
			type("Par", h == 0 ? "5" : "4");
			type(L.Le, Integer.toString(300 + h));
			// Hole index 0 gets par 5 and the rest par 4, with lengths 300 to 317. The last hole
			// uses IS instead of NH to end the holes.
			cmd(h < 17 ? L.NH : L.IS);
		}
		await(CI.class);
		type(L.Ra, "70,1");
		type(L.Sl, "");
		cmd(L.SP);
		alert(L.AFC);
		type(L.Sl, "125");
		// The alert is caught with heldAlert because the screen goes straight back to the course
		// list after it.
		assertEquals(L.ASP[0], heldAlert(L.SP));
		await(CR.class);
		assertTrue(entries("Select Course").contains("Pine Links"));
		C.T t = (C.T) app.rs.getC("Pine Links").vt.elementAt(0);
		// The values read back match the first and last holes typed, with rating "70,1" and slope
		// 125.
		assertEquals(Arrays.asList("W", 5, 4, 300, 317, "70,1", 125), Arrays.asList(t.n, t.p[0], t.p[17], t.l[0], t.l[17], t.r, t.sl));

		pick("Select Course", "Salo Golf Salo");
		// The test expects deleting the default course to give ADCR instead of the plain AD delete
		// alert.
		assertEquals(L.ADCR[0], heldAlert(L.DCR));
		await(CR.class);
		pick("Select Course", "Pine Links");
		assertEquals(L.AD[0], heldAlert(L.DCR));
		await(CR.class);
		assertFalse(entries("Select Course").contains("Pine Links"));
		// After the delete, RS.lC() is empty, so the input course was the only one it held.
		assertEquals(0, RS.lC().size());

		// Five courses are stored directly; with them in place, choosing Input course is expected
		// to give the AICR alert.
		for (int i = 0; i < 5; i++) {
			C c = new C(0, "Course " + i, "Finland");
			c.ph = "";
			RS.setC(c);
		}
		pick("Select Course", "Input course");
		assertEquals(L.AICR[0], heldAlert(L.OK));
		await(CR.class);
	}

	@Test
	public void newGameNeedsSettingsThenTakesCourseAndTeeAndOrder() throws Exception {
		home();
		cmd(L.Ng);
		// New Game before any settings are saved gives the AF alert.
		alert(L.AF);
		settings("18,0", L.No);
		// A renamed copy of the default course is stored so there is a second course to choose.
		C birch = SET.defCr();
		birch.n = "Birch";
		RS.setC(birch);
		cmd(L.Ng);
		assertEquals("Salo Golf Salo", ((StringItem) await(NG.class).get(0)).getText());
		assertEquals(Arrays.asList("W", "Y", "B", "R"), entries(L.Tee[0]));
		choose("Birch", "R");
		assertEquals("Birch", app.g.cr.n);
		// R is the fourth tee, so tee index 3 is expected for both the marker and the player.
		assertEquals(Arrays.asList(3, "R", 3), Arrays.asList(app.g.m.ti, app.g.m.t, app.g.p.ti));
		// With the order "10-18, 1-9", play starts at hole index 9, and the label reads H10 with
		// par 4 and length 270.
		pick(L.PlH[0], "10-18, 1-9");
		cmd(L.Pl);
		Play play = await(Play.class);
		assertEquals(9, app.g.h);
		assertTrue(play.gm.getLabel().startsWith("H10 P4 270 "));
		assertEquals(Arrays.asList(3, "R"), Arrays.asList(app.g.p.ti, app.g.p.t));
	}

	@Test
	public void scoringKeepsStrokesAcrossHolesAndEndsOnTheScorecard() throws Exception {
		home();
		settings("18,0", L.No);
		cmd(L.Ng);
		await(NG.class);
		cmd(L.Pl);
		for (int i = 0; i < 18; i++) {
			Play play = await(Play.class);
			// The Edg command is expected only on the ninth hole (i == 8).
			assertEquals(i == 8, has(L.Edg));
			// The scores vary with i so that each hole can be told apart: hole index 3 holds 4 and
			// 5, and hole index 4 holds 5 and 6.
			play.gm.setValue(i % 7 + 1);
			play.gp.setValue(i % 5 + 2);
			if (i == 4) {
				// At i == 4 the PH command goes back to hole index 3, and the scores entered there
				// must still be shown.
				cmd(L.PH[0]);
				play = await(Play.class);
				assertEquals(Arrays.asList(4, 5), Arrays.asList(play.gm.getValue(), play.gp.getValue()));
				cmd(L.VC);
				ReportCanvas card = await(ReportCanvas.class);
				assertEquals(1, card.vg);
				// On the card opened during play, key 2 is expected to leave dg false, and key 3
				// returns to Play.
				key(ReportCanvas.KEY_NUM2);
				assertFalse(app.g.dg);
				key(ReportCanvas.KEY_NUM3);
				await(Play.class);
				// This next() steps from hole index 3 back to index 4, so the outer loop's next()
				// still moves on one hole per pass.
				next();
				play = await(Play.class);
				assertEquals(Arrays.asList(5, 6), Arrays.asList(play.gm.getValue(), play.gp.getValue()));
			}
			next();
		}
		ReportCanvas card = await(ReportCanvas.class);
		assertEquals(3, card.vg);
		assertTrue(app.g.wg);
		assertEquals(5, app.g.te.length());
		// 13 % 7 + 1 = 7 and 14 % 5 + 2 = 6.
		assertEquals(7, app.g.m.s[13]);
		assertEquals(6, app.g.p.s[14]);
	}

	@Test
	public void scorecardPagesSumsAndKeys() throws Exception {
		home();
		settings("18,0", L.No);
		ReportCanvas card = round(FIVES, FOURS);
		// OUT is par 35; the marker has 9 × 5 = 45, 10 over, and the player has 9 × 4 = 36, 1
		// over.
		assertTrue(painted(card).contains("|OUT|35|45+10|36+1|"));
		// Key code -2 turns one page down. The second page holds IN (par 36, so 45 + 9 and 36 + 0)
		// and TOT (par 71, so 90 + 19 and 72 + 1).
		key(-2);
		String page = painted(card);
		assertTrue(page.contains("|IN|36|45+9|36+0|"));
		assertTrue(page.contains("|TOT|71|90+19|72+1|"));
		key(-2);
		assertEquals("KEY 1 - Process|KEY 2 - Save new HCP|", painted(card));
		key(-2);
		// A third page-down leaves findex at 2, so paging stops at the key-help page.
		assertEquals(2, card.findex);
		key(ReportCanvas.KEY_NUM3);
		// Key 3 on a just-finished round leaves the card current.
		assertEquals(card, current());
		key(ReportCanvas.KEY_NUM1);
		await(M.class);
		cmd(L.BK);
		await(ReportCanvas.class);
		key(-1);
		painted(card);
		// Key code -1 turns a page back; two presses return to the OUT page.
		key(-1);
		assertTrue(painted(card).contains("|OUT|"));
	}

	@Test
	public void newHcpFollowsTheHcpTypeAndYesSavesIt() throws Exception {
		home();
		settings("18,0", L.No);
		Hole history = new Hole();
		// Four earlier results are stored before the round, giving the handicap types a history to
		// work from.
		for (int v : new int[] {1500, 1200, 2000, 1800})
			history.add(v);
		app.rs.setH(history);
		round(FIVES, FOURS);
		String[] expected = {"18,0", "20,0", "11,5"};
		for (int type = 0; type < 3; type++) {
			// Each handicap type is set directly on the settings in memory before key 2 asks for a
			// new HCP.
			app.rs.set.ahcp = type;
			key(ReportCanvas.KEY_NUM2);
			Form q = await(Play.class);
			assertEquals("Save new HCP " + expected[type] + " to settings?", q.get(0).getLabel());
			if (type < 2) {
				pick(q.get(0).getLabel(), L.No[0]);
				cmd(L.OK);
				await(ReportCanvas.class);
			}
		}
		// After the three questions the history holds five entries, one more than the four stored.
		assertEquals(5, app.rs.getH().cnt);
		// OK without changing the choice saves the value, and a fresh read shows the type 2 result
		// "11,5".
		assertEquals(L.ASP[0], heldAlert(L.OK));
		assertEquals("11,5", new RS(app).set.hcp);
	}

	@Test
	public void saveToPhoneStoresTheGameUnderItsName() throws Exception {
		home();
		settings("18,0", L.No);
		round(FIVES, FOURS);
		key(ReportCanvas.KEY_NUM1);
		M m = await(M.class);
		assertTrue(m.optionGroup.isSelected(0));
		cmd(L.SEL);
		alert(L.ASP);
		assertTrue(RS.lG().contains(app.g.rsn));
		assertTrue(app.g.rsn.startsWith("Salo G "));
	}

	@Test
	public void earlierGamesAreListedViewedAndDeleted() throws Exception {
		home();
		settings("18,0", L.No);
		round(FIVES, FOURS);
		key(ReportCanvas.KEY_NUM1);
		// The game is stored directly with RS.setG so the list of earlier games has an entry.
		RS.setG(app.g);
		String name = app.g.rsn;
		await(M.class);
		cmd(L.Mm);
		await(H.class);
		cmd(L.Eg);
		await(GV.class);
		assertEquals(Arrays.asList(name, "List from server"), entries(L.SG[0]));
		pick(L.SG[0], name);
		cmd(L.VC);
		ReportCanvas card = await(ReportCanvas.class);
		assertEquals(0, card.vg);
		// Viewing a stored game leaves app.g.cr null and vg 0, yet the card still shows the same
		// OUT sums.
		assertEquals(null, app.g.cr);
		assertTrue(painted(card).contains("|OUT|35|45+10|36+1|"));
		key(ReportCanvas.KEY_NUM3);
		await(GV.class);
		pick(L.SG[0], name);
		assertEquals(L.AD[0], heldAlert(L.DCD));
		await(GV.class);
		// After the delete only "List from server" and an empty entry remain.
		assertEquals(Arrays.asList("List from server", ""), entries(L.SG[0]));
	}
}
