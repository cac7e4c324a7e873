/*
 * A ScorecardServer is built on port 0 before each test, so the system picks a free loopback port,
 * and its outbox lives in a temporary folder. home() adds a url property naming that port, so the
 * MIDlet talks to this server. Tests then run the scorecard options through M or the course and
 * game screens, and compare the alerts with what the server holds in its maps, log and outbox.
 */
package golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.ScorecardServer;

/** The jobs that use the scorecard server, against the stand-in on a free port. */
public class ServerTest extends Harness {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	ScorecardServer server;

	@Before
	public void serve() throws Exception {
		server = new ScorecardServer(0, dir.newFolder("outbox"));
	}

	@After
	public void unserve() {
		server.stop();
	}

	golf_2 home(String... props) throws Exception {
		String[] p = Arrays.copyOf(props, props.length + 1);
		// Harness.start replaces the JAD line whose key matches "url:", so the MIDlet's url points
		// at this server.
		p[props.length] = "url: localhost:" + server.port() + "/holeinone/servmidp";
		return super.home(p);
	}

	/** The texts of the plain strings on the current form. */
	String strings() {
		Form f = (Form) current();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < f.size(); i++)
			if (f.get(i) instanceof StringItem)
				sb.append(((StringItem) f.get(i)).getText()).append('|');
		return sb.toString();
	}

	/** The M form of the scorecard, with only these options checked. */
	M process(boolean... options) throws Exception {
		key(ReportCanvas.KEY_NUM1);
		M m = await(M.class);
		// The flags are given in the order of the group's entries, so the test has only the
		// options it names checked.
		m.optionGroup.setSelectedFlags(options);
		return m;
	}

	/** Runs M's Select; the alert it shows, once M is back and done. */
	String select() throws Exception {
		cmd(L.SEL);
		Alert a = await(Alert.class);
		// The last command ran on M itself, so last would make await skip that same M; pointing
		// last at the alert lets await return M once it is current again.
		last = a;
		// Joining the worker makes sure the server work is done before the test reads the alert
		// text or the server's state.
		await(M.class).worker.join();
		return a.getString();
	}

	@Test
	public void registrationBringsTheWwwIdAndFailsSoftlyWhenTheServerIsDown() throws Exception {
		home();
		settings("18,0", L.Ye);
		// The server numbers users by count from 1, so the first email registered gets WWW ID "1".
		assertEquals("1", app.rs.set.u);
		assertEquals(1, new RS(app).set.s);
		cmd(L.S);
		await(S.class);
		assertEquals("State: Trial Registered|  Your WWW ID: 1|", strings());
		// With the server stopped, Save still shows AS, but the stored s goes back to 0 and the
		// state reads Unregistered.
		server.stop();
		type(L.M, "Bob");
		cmd(L.SP);
		alert(L.AS);
		SET s = new RS(app).set;
		assertEquals(Arrays.asList("Bob", 0), Arrays.asList(s.m, s.s));
		cmd(L.S);
		await(S.class);
		assertTrue(strings().startsWith("State: Trial Unregistered|"));
	}

	@Test
	public void submitCourseSendsACourseInputOnThePhoneOnly() throws Exception {
		home();
		settings("18,0", L.Ye);
		round(FIVES, FOURS);
		process(false, false, true, false);
		// On the default course the Submit Course option is expected to give AI, and no course
		// reaches the server.
		assertEquals(L.AI[0], select());
		C pine = SET.defCr();
		// The course copy gets id 0 and a new name, so the test expects it to be sent as a course
		// input.
		pine.id = 0;
		pine.n = "Pine Links";
		RS.setC(pine);
		cmd(L.Mm);
		await(H.class);
		cmd(L.Ng);
		await(NG.class);
		choose("Pine Links", "W");
		play(FIVES, FOURS);
		process(false, false, true, false);
		assertEquals(L.ASS[0], select());
		assertEquals(1, server.courses.size());
		ScorecardServer.Course c = server.courses.firstEntry().getValue();
		// The default layout has four tees; the first tee's first two hole strings are expected to
		// be "4" and "285".
		assertEquals(Arrays.asList("Pine Links", "Finland", 4, "W", "4", "285"),
				Arrays.asList(c.name, c.country, c.tees.size(), c.tees.get(0).name, c.tees.get(0).holes[0], c.tees.get(0).holes[1]));
	}

	/** A course of the default layout under another name and country, with tees W and Y. */
	static byte[] course(String name, String country) throws Exception {
		C c = SET.defCr();
		c.n = name;
		c.c = country;
		// Only tees W and Y are kept, and Y's first par is set to 5 so the download can be told
		// apart from the default.
		c.vt.setSize(2);
		((C.T) c.vt.elementAt(1)).p[0] = 5;
		return c.c2b();
	}

	@Test
	public void serverCoursesByCountryPageAndSearchAndDownload() throws Exception {
		for (int i = 1; i <= 5; i++)
			server.putCourse(course("Pine " + i, "Finland"));
		server.putCourse(course("Birch Hill", "Finland"));
		server.putCourse(course("Oak Hill", "Sweden"));
		home();
		courseList();
		pick("Select Course", "Select country");
		cmd(L.OK);
		await(CR.class);
		// The country list starts with Finland and Sweden, in name order.
		assertEquals(Arrays.asList("Finland", "Sweden"), entries("Select country").subList(0, 2));
		pick("Select country", "Finland");
		cmd(L.OK);
		await(CR.class);
		// Six Finnish courses give a first page of five plus More; the second page holds only
		// Birch Hill.
		assertEquals(Arrays.asList("Pine 1", "Pine 2", "Pine 3", "Pine 4", "Pine 5", "More >>"), entries("Select Course").subList(0, 6));
		pick("Select Course", "More >>");
		cmd(L.OK);
		await(CR.class);
		assertEquals(Arrays.asList("Birch Hill", "More >>"), entries("Select Course").subList(0, 2));
		// An empty label matches the first text field on the form, the search field.
		type("", "Hill");
		pick("Select Course", "Find course: ");
		cmd(L.OK);
		await(CR.class);
		assertEquals(Arrays.asList("Birch Hill", "Oak Hill", "More >>"), entries("Select Course").subList(0, 3));
		pick("Select Course", "Oak Hill");
		cmd(L.OK);
		CR tees = await(CR.class);
		assertEquals(Arrays.asList("W", "Y"), entries("Select Tee"));
		C.T y = (C.T) tees.course.vt.elementAt(1);
		// The downloaded Y tee keeps the par 5 set by course(), and its second hole keeps the
		// default par 4 and length 272.
		assertEquals(Arrays.asList("Oak Hill", "Sweden", 5, 4, 272), Arrays.asList(tees.course.n, tees.course.c, y.p[0], y.p[1], y.l[1]));
	}

	@Test
	public void saveToServerStoresTheThreePartsUnderOneId() throws Exception {
		home();
		settings("18,0", L.Ye);
		round(FIVES, FOURS);
		process(true, true, false, false);
		cmd(L.SEL);
		Alert phone = await(Alert.class);
		// Save to phone runs first and shows ASP. Setting last to that alert makes the next
		// alert() wait for the server's ASS.
		assertEquals(L.ASP[0], phone.getString());
		last = phone;
		assertEquals(L.ASS[0], alert());
		assertEquals(1, server.games.size());
		ScorecardServer.Game g = server.games.firstEntry().getValue();
		assertEquals("ann@example.com", g.ma);
		assertEquals(app.g.rsn, g.rsn);
		// The server holds the bytes that c2b(2) and c2b(3) give for the game.
		assertTrue(Arrays.equals(app.g.c2b(2), g.parts[2]) && Arrays.equals(app.g.c2b(3), g.parts[3]));
	}

	@Test
	public void emailScorecardWritesTheMailToTheOutbox() throws Exception {
		home();
		settings("18,0", L.Ye);
		round(FIVES, FOURS);
		M m = process(false, false, false, true);
		m.emailField.setString("pal+golf@example.com");
		m.noteField.setString("Nice round & par=72");
		assertEquals(L.AES[0], select());
		File[] mail = new File(dir.getRoot(), "outbox").listFiles();
		assertEquals(1, mail.length);
		String text = new String(Files.readAllBytes(mail[0].toPath()), "UTF-8");
		assertTrue(text, text.startsWith("To: pal+golf@example.com\nNote: Nice round & par=72\nCourse: Salo Golf Salo\n"));
		// The player who scored 90 is written first with tee Y, then the one who scored 72.
		assertTrue(text, text.contains("Player: Name HCP 18,0 tee Y\nHoles: 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5\nTotal: 90\n"));
		assertTrue(text, text.contains("Holes: 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4\nTotal: 72\n"));
	}

	@Test
	public void serverGamesAreListedPagedAndViewed() throws Exception {
		home();
		settings("18,0", L.Ye);
		cmd(L.Eg);
		await(GV.class);
		pick(L.SG[0], L.LCR[0]);
		cmd(L.VC);
		// Before any game is stored on the server, listing from it gives the Ae alert.
		alert(L.Ae);
		round(FIVES, FOURS);
		process(false, false, false, false);
		for (int i = 0; i < 6; i++)
			new NE(app.rs.set.w, app).sG(app.g, app.rs.set.ma, "r=sg");
		cmd(L.Mm);
		await(H.class);
		cmd(L.Eg);
		await(GV.class);
		pick(L.SG[0], L.LCR[0]);
		cmd(L.VC);
		await(GV.class);
		// The game sent through the screens is listed fifth, ahead of More.
		assertEquals(Arrays.asList(app.g.rsn, "More >>"), entries(L.SG[0]).subList(4, 6));
		pick(L.SG[0], app.g.rsn);
		cmd(L.VC);
		ReportCanvas card = await(ReportCanvas.class);
		assertTrue(painted(card).contains("|OUT|35|45+10|36+1|"));
		key(ReportCanvas.KEY_NUM3);
		await(GV.class);
		pick(L.SG[0], "More >>");
		cmd(L.VC);
		await(GV.class);
		assertEquals(Arrays.asList(app.g.rsn, ""), entries(L.SG[0]));
		server.stop();
		pick(L.SG[0], app.g.rsn);
		cmd(L.VC);
		// With the server stopped, viewing a listed game gives an alert that starts "Failure: ".
		assertTrue(alert().startsWith("Failure: "));
	}

	@Test
	public void networkNoFailsServerStepsAndReportsFollowRequests() throws Exception {
		home("reg: y");
		settings("18,0", L.Ye);
		// With reg set to y, saving with network Yes sends one HOLEMIDP RCV report, with status
		// 200 and one byte read.
		assertEquals(1, server.log.size());
		assertTrue(server.log.get(0), server.log.get(0).startsWith("HOLEMIDP RCV tim 200 retcode 200 contlen 1 readed 1 data 1"));
		settings("18,0", L.No);
		cmd(L.Eg);
		await(GV.class);
		pick(L.SG[0], L.LCR[0]);
		cmd(L.VC);
		assertEquals("Networking disabled", alert());
		// With the network set to No, listing from the server is refused on the phone, and no
		// further report reaches the log.
		assertEquals(1, server.log.size());
	}
}
