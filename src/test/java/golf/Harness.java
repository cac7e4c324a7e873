package golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator's headless host and drives it through its screens. */
public abstract class Harness {
	golf_2 app;
	/** The screen the last command ran on; await looks past it. */
	Displayable last;

	/** Starts golf.golf_2 with the shipped JAD, each "key: value" given replacing its line. */
	golf_2 start(String... props) throws Exception {
		File jad = File.createTempFile("golf", ".jad");
		jad.deleteOnExit();
		StringBuilder sb = new StringBuilder();
		for (String line : new String(Files.readAllBytes(new File("src/main/jad/golf.jad").toPath()), "UTF-8").split("\n")) {
			for (String p : props)
				if (p.startsWith(line.substring(0, line.indexOf(':') + 1)))
					line = p;
			sb.append(line).append('\n');
		}
		try (FileWriter w = new FileWriter(jad)) {
			w.write(sb.toString());
		}
		final String[] args = {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(), "golf.golf_2"};
		Thread t = new Thread(() -> Headless.main(args));
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof golf_2); i++)
			Thread.sleep(50);
		app = (golf_2) MIDletBridge.getCurrentMIDlet();
		return app;
	}

	/** Starts the MIDlet and waits past the splash for home behind the trial alert. */
	golf_2 home(String... props) throws Exception {
		start(props);
		await(Alert.class);
		dismiss();
		await(H.class);
		return app;
	}

	static final int[] FIVES = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	static final int[] FOURS = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};

	/** Settings: this HCP, an email, network yes or no; Save (on first run with the default course). */
	void settings(String hcp, String[] network) throws Exception {
		cmd(L.S);
		await(S.class);
		type(L.HCP, hcp);
		type(L.Em, "ann@example.com");
		pick(L.QN, network);
		cmd(L.SP);
		alert(L.AS);
		await(H.class);
	}

	/** Settings, then Select Home course: the course list. */
	void courseList() throws Exception {
		cmd(L.S);
		await(S.class);
		cmd(L.SHC);
		await(CR.class);
	}

	/** From NG, Select Course: this course and tee, back on a new NG. */
	NG choose(String course, String tee) throws Exception {
		cmd(L.SCR);
		await(CR.class);
		pick("Select Course", course);
		cmd(L.OK);
		await(CR.class);
		pick("Select Tee", tee);
		cmd(L.OK);
		return await(NG.class);
	}

	/** New Game, Play, then every hole with these scores for the marker and the player. */
	ReportCanvas round(int[] m, int[] p) throws Exception {
		cmd(L.Ng);
		await(NG.class);
		return play(m, p);
	}

	/** Play from NG, then every hole with these scores. */
	ReportCanvas play(int[] m, int[] p) throws Exception {
		cmd(L.Pl);
		for (int i = 0; i < 18; i++) {
			Play play = await(Play.class);
			play.gm.setValue(m[app.g.h]);
			play.gp.setValue(p[app.g.h]);
			next();
		}
		return await(ReportCanvas.class);
	}

	/** The next hole, or the scorecard after the last. */
	void next() throws Exception {
		cmd(app.g.ihh < 17 ? L.NH : L.Cd);
	}

	static String painted(ReportCanvas r) {
		Paper p = new Paper();
		r.paint(p);
		return p.text.toString();
	}

	@After
	public void stop() {
		if (app != null && MIDletBridge.getCurrentMIDlet() == app) {
			app.destroyApp(true);
			app.notifyDestroyed();
		}
	}

	Displayable current() {
		return Display.getDisplay(app).getCurrent();
	}

	/** Waits until a screen of class c, other than the one the last command ran on, is current. */
	<T extends Displayable> T await(Class<T> c) throws Exception {
		for (int i = 0; i < 400; i++) {
			Displayable d = current();
			if (c.isInstance(d) && d != last)
				return c.cast(d);
			Thread.sleep(25);
		}
		fail("expected " + c.getSimpleName() + " but " + current() + " is current");
		return null;
	}

	/** Waits for an alert and returns its text. */
	String alert() throws Exception {
		return await(Alert.class).getString();
	}

	/** Expects an alert with this text and dismisses it. */
	void alert(String[] text) throws Exception {
		assertEquals(text[app.l], alert());
		dismiss();
	}

	void dismiss() throws Exception {
		Alert a = await(Alert.class);
		last = null;
		listener(a).commandAction(Alert.DISMISS_COMMAND, a);
		for (int i = 0; i < 200 && current() == a; i++)
			Thread.sleep(25);
	}

	static CommandListener listener(Displayable d) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		return (CommandListener) m.invoke(d);
	}

	static Vector<?> commands(Displayable d) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return (Vector<?>) m.invoke(d);
	}

	/** Runs the command with this label on the current screen through its own listener. */
	void cmd(String[] label) throws Exception {
		cmd(label[app.l]);
	}

	/** Runs the command whose label is label, or else the first whose label holds it. */
	void cmd(String label) throws Exception {
		Displayable d = current();
		Command found = null;
		for (Object o : commands(d)) {
			Command c = (Command) o;
			if (c.getLabel().equals(label) || found == null && c.getLabel().contains(label))
				found = c;
		}
		if (found == null)
			fail("no command " + label + " on " + d);
		last = d;
		listener(d).commandAction(found, d);
	}

	/** Presses a key on the current canvas, on the host's event thread, as the phone does. */
	void key(int code) throws Exception {
		final Displayable d = last = current();
		final Exception[] thrown = {null};
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(app).callSerially(() -> {
			try {
				d.getClass().getMethod("keyPressed", int.class).invoke(d, code);
			} catch (Exception e) {
				thrown[0] = e;
			}
			done.countDown();
		});
		done.await();
		if (thrown[0] != null)
			throw thrown[0];
	}

	/** The item of form f whose label starts with label. */
	static <T extends Item> T item(Form f, Class<T> c, String label) {
		for (int i = 0; i < f.size(); i++) {
			Item it = f.get(i);
			if (c.isInstance(it) && it.getLabel() != null && it.getLabel().startsWith(label))
				return c.cast(it);
		}
		fail("no " + c.getSimpleName() + " " + label);
		return null;
	}

	void type(String[] label, String text) {
		type(label[app.l], text);
	}

	void type(String label, String text) {
		item((Form) current(), TextField.class, label).setString(text);
	}

	/** Whether the current screen offers a command whose label starts with label. */
	boolean has(String[] label) throws Exception {
		for (Object o : commands(current()))
			if (((Command) o).getLabel().startsWith(label[app.l]))
				return true;
		return false;
	}

	/** Selects the entry that reads text in the choice group labelled label. */
	void pick(String label, String text) {
		ChoiceGroup g = item((Form) current(), ChoiceGroup.class, label);
		for (int i = 0; i < g.size(); i++)
			if (g.getString(i).equals(text)) {
				g.setSelectedIndex(i, true);
				return;
			}
		fail("no entry " + text + " in " + label);
	}

	void pick(String[] label, String[] text) {
		pick(label[app.l], text[app.l]);
	}

	/** The texts of the choice group labelled label. */
	Vector<String> entries(String label) {
		ChoiceGroup g = item((Form) current(), ChoiceGroup.class, label);
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < g.size(); i++)
			v.add(g.getString(i));
		return v;
	}

	/**
	 * Runs the command while the host's event thread is held and returns the alert it shows. The
	 * host applies a screen change queued before the alert after it, so without the hold an alert
	 * shown in front of a screen that has just made itself current is replaced at once.
	 */
	String heldAlert(String[] label) throws Exception {
		return heldAlert(label[app.l]);
	}

	String heldAlert(String label) throws Exception {
		final CountDownLatch in = new CountDownLatch(1), out = new CountDownLatch(1);
		Display.getDisplay(app).callSerially(() -> {
			in.countDown();
			try {
				out.await();
			} catch (InterruptedException e) {
			}
		});
		in.await();
		try {
			cmd(label);
			return alert();
		} finally {
			out.countDown();
		}
	}

	/** A Graphics that keeps the strings painted on it. */
	static class Paper extends Graphics {
		StringBuilder text = new StringBuilder();

		public Font getFont() {
			return Font.getDefaultFont();
		}

		public void setColor(int c) {
		}

		public void fillRect(int x, int y, int w, int h) {
		}

		public void drawString(String s, int x, int y, int a) {
			text.append(s).append('|');
		}
	}
}
