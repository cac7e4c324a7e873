// Stand-in for the scorecard server that NE and golf_2.HTTP talk to (../shared/protocol.md), kept in memory.
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Keeps users, courses and games and answers the MIDlet's requests from them. Lists go out a page
 * of PAGE records at a time. An emailed scorecard is written to a file in the outbox folder.
 */
public class ScorecardServer {
	static final int PAGE = 5;

	final Map<String, Integer> users = new HashMap<String, Integer>();
	public final TreeMap<Integer, Course> courses = new TreeMap<Integer, Course>();
	public final TreeMap<Integer, Game> games = new TreeMap<Integer, Game>();
	/** The result reports (r=HOLEMIDP RCV ...) as they came in. */
	public final List<String> log = new ArrayList<String>();
	final File outbox;
	HttpServer http;
	int nextId = 1001;

	public static class Tee {
		public String id, name, rating, slope;
		public String[] holes = new String[36]; // par and length of each hole
	}

	public static class Course {
		public String id, name, country, phone, ti;
		public List<Tee> tees = new ArrayList<Tee>();
	}

	public static class Game {
		public String ma, rsn = "";
		public byte[][] parts = new byte[4][];
	}

	public ScorecardServer(int port, File outbox) throws IOException {
		this.outbox = outbox;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ScorecardServer s = new ScorecardServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "outbox"));
		System.out.println("scorecard server on localhost:" + s.port() + "/holeinone/servmidp, outbox " + s.outbox);
	}

	void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] reply;
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			reply = answer(q, decode(new String(body.toByteArray(), "ISO-8859-1")));
		} catch (Exception e) {
			status = 400;
			reply = new byte[0];
		}
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String p : raw.split("&")) {
			int eq = p.indexOf('=');
			String k = eq < 0 ? p : p.substring(0, eq), v = eq < 0 ? "" : p.substring(eq + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (IllegalArgumentException e) {
				v = v.replace('+', ' ');
			}
			if (!q.containsKey(k))
				q.put(k, v);
		}
		return q;
	}

	synchronized byte[] answer(Map<String, String> q, byte[] body) throws Exception {
		String r = q.get("r");
		if (r.startsWith("HOLEMIDP RCV")) {
			log.add(r);
			System.out.println(r);
			return new byte[0];
		}
		String ma = q.get("ma");
		if (r.equals("r")) {
			if (!users.containsKey(ma))
				users.put(ma, users.size() + 1);
			return encode(users.get(ma).toString().getBytes());
		}
		if (r.equals("lct")) {
			TreeSet<String> names = new TreeSet<String>();
			for (Course c : courses.values())
				if (c.country.compareTo(q.get("ct")) > 0)
					names.add(c.country);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			int n = 0;
			for (String c : names)
				if (n++ < PAGE)
					out.writeUTF(c);
			return list(Math.min(n, PAGE), n > PAGE, b.toByteArray());
		}
		if (r.equals("lcr") || r.equals("f")) {
			int after = Integer.parseInt(q.get("i"));
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			int n = 0;
			for (Course c : courses.tailMap(after, false).values())
				if (r.equals("lcr") ? c.country.equals(q.get("ct")) : c.name.contains(q.get("cr")))
					if (n++ < PAGE) {
						out.writeInt(Integer.parseInt(c.id));
						out.writeUTF(c.name);
					}
			return list(Math.min(n, PAGE), n > PAGE, b.toByteArray());
		}
		if (r.equals("cr")) {
			Course c = courses.get(Integer.valueOf(q.get("i")));
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			if (q.containsKey("t")) {
				for (Tee t : c.tees)
					if (t.id.equals(q.get("t")))
						for (String s : t.holes)
							out.writeUTF(s);
			} else {
				for (String s : new String[] {c.id, c.name, c.country, c.phone, c.ti, Integer.toString(c.tees.size())})
					out.writeUTF(s);
				for (Tee t : c.tees)
					for (String s : new String[] {t.id, t.name, t.rating, t.slope})
						out.writeUTF(s);
			}
			return encode(b.toByteArray());
		}
		if (r.equals("sc"))
			return encode(Integer.toString(putCourse(body)).getBytes());
		if (r.equals("sg") || r.equals("eg")) {
			int md = Integer.parseInt(q.get("md"));
			Game g;
			int id;
			if (md == 1) {
				id = nextId++;
				g = new Game();
				g.ma = ma;
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
				for (int i = 0; i < 15; i++)
					g.rsn = in.readUTF();
				games.put(id, g);
			} else {
				id = Integer.parseInt(q.get("i"));
				g = games.get(id);
			}
			g.parts[md] = body;
			if (r.equals("eg") && md == 3)
				mail(g, q.get("da"), q.get("da1"));
			return encode(Integer.toString(id).getBytes());
		}
		if (r.equals("lg")) {
			int after = Integer.parseInt(q.get("i"));
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			int n = 0;
			for (Map.Entry<Integer, Game> e : games.tailMap(after, false).entrySet())
				if (e.getValue().ma.equals(ma) && n++ < PAGE) {
					out.writeInt(e.getKey());
					out.writeUTF(e.getValue().rsn);
				}
			return list(Math.min(n, PAGE), n > PAGE, b.toByteArray());
		}
		if (r.equals("g"))
			return encode(games.get(Integer.valueOf(q.get("i"))).parts[Integer.parseInt(q.get("md"))]);
		throw new Exception("unknown request " + r);
	}

	/** Stores a course in C.c2b()'s layout under a new id, and gives its tees ids too. */
	public synchronized int putCourse(byte[] b) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		Course c = new Course();
		int id = nextId++;
		in.readUTF();
		c.id = Integer.toString(id);
		c.name = in.readUTF();
		c.country = in.readUTF();
		c.phone = in.readUTF();
		c.ti = in.readUTF();
		for (int n = Integer.parseInt(in.readUTF()); n > 0; n--) {
			Tee t = new Tee();
			in.readUTF();
			t.id = Integer.toString(nextId++);
			t.name = in.readUTF();
			t.rating = in.readUTF();
			t.slope = in.readUTF();
			for (int i = 0; i < 36; i++)
				t.holes[i] = in.readUTF();
			c.tees.add(t);
		}
		courses.put(id, c);
		return id;
	}

	/** Writes the scorecard of game g as a mail to the outbox instead of sending it. */
	void mail(Game g, String to, String note) throws IOException {
		DataInputStream head = new DataInputStream(new ByteArrayInputStream(g.parts[1]));
		String[] h = new String[16]; // n, Y, M, D, tb, te, hcp, w, p.n, p.hcp, p.t, m.n, m.hcp, m.t, rsn, v
		for (int i = 0; i < h.length; i++)
			h[i] = head.readUTF();
		StringBuilder m = new StringBuilder();
		m.append("To: ").append(to).append("\nNote: ").append(note).append("\nCourse: ").append(h[0])
				.append("\nDate: ").append(h[3]).append('.').append(h[2]).append('.').append(h[1]).append(' ')
				.append(h[4]).append('-').append(h[5]).append("\n");
		for (int part = 3, name = 11; part >= 2; part--, name -= 3) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(g.parts[part]));
			StringBuilder holes = new StringBuilder();
			int total = 0;
			for (int i = 0; i < 18; i++) {
				in.readUTF();
				int s = Integer.parseInt(in.readUTF());
				in.readUTF();
				holes.append(' ').append(s);
				total += s;
			}
			m.append("Player: ").append(h[name]).append(" HCP ").append(h[name + 1]).append(" tee ").append(h[name + 2])
					.append("\nHoles:").append(holes).append("\nTotal: ").append(total).append('\n');
		}
		outbox.mkdirs();
		FileOutputStream f = new FileOutputStream(new File(outbox, "mail-" + System.nanoTime() + ".txt"));
		f.write(m.toString().getBytes("UTF-8"));
		f.close();
	}

	/** A list reply: the count, BR, y when more records follow this page, BR, the records. */
	static byte[] list(int count, boolean more, byte[] records) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write((count + "BR" + (more ? "y" : "n") + "BR").getBytes());
		b.write(records);
		return encode(b.toByteArray());
	}

	/** NE's body encoding: a byte from 48 to 127 other than ^ stands for itself, any other is ^HH. */
	static byte[] encode(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte x : data) {
			int c = x & 0xff;
			if (c < 48 || c > 127 || c == '^')
				sb.append('^').append(String.format("%02X", c));
			else
				sb.append((char) c);
		}
		return sb.toString().getBytes();
	}

	static byte[] decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '^' && i + 2 < s.length()) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else
				b.write(s.charAt(i));
		}
		return b.toByteArray();
	}
}
