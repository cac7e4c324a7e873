/*
 * Holds one golf course and its tees, and converts it to a byte array and back. c2b writes every
 * value with DataOutputStream.writeUTF, with integers as decimal strings. The order is id, name,
 * country, phone, ti and the tee count, then for each tee its id, name, rating, slope and 18
 * par/length pairs. The byte-array constructor reads back in that same order. Tees are T objects
 * kept in vt, which the entry and selection screens read and replace directly.
 */
package golf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/** Golf course with its tees; can be converted to and from bytes */
public class C {

    // course id
    public int id;
    // course name
    public String n;
    // country
    public String c;
    // phone number
    public String ph;
    public int ti;
       
    /**
     * Holds T objects that callers cast back on each read; other classes replace the whole Vector
     * to drop every tee at once.
     */
    Vector vt = new Vector();
    private static final String separator = "#";

    public C(int _id, String _name, String _country) {
        id = _id;
        n = _name;
        c = _country;
    }

    public C() {
    }

    /**
     * Reads the layout that c2b writes. When source is false the 18 par and length pairs are not
     * read, so each tee record is taken to hold only id, name, rating and slope, and its hole
     * arrays stay zero.
     */
    public C(byte[] b, boolean source) throws IOException {
        ByteArrayInputStream bai = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bai);
        try {
            id = Integer.parseInt(dis.readUTF());
            n = dis.readUTF();
            c = dis.readUTF();
            ph = dis.readUTF();
            ti = Integer.parseInt(dis.readUTF());

            int count = Integer.parseInt(dis.readUTF()); // tees
            for (int f = 0; f < count; f++) {
                T t = new T();
                t.id = Integer.parseInt(dis.readUTF());
                t.n = dis.readUTF();
                t.r = dis.readUTF();
                t.sl = Integer.parseInt(dis.readUTF());
                // all holes
                if (source)
                    for (int i = 0; i < 18; i++) {
                        t.p[i] = Integer.parseInt(dis.readUTF());
                        t.l[i] = Integer.parseInt(dis.readUTF());
                    }
                vt.addElement(t);
            }

        } catch (IOException ex) {
            throw ex;
        }
    }

    public byte[] c2b() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF(Integer.toString(id));
            dos.writeUTF(n);
            dos.writeUTF(c);
            dos.writeUTF(ph);
            dos.writeUTF(Integer.toString(ti));

            // The count goes ahead of the tee records so the reader knows how many to read.
            dos.writeUTF(Integer.toString(vt.size())); // count of tees

            for (int x = 0; x < vt.size(); x++) {
                T t = (T) vt.elementAt(x);
                dos.writeUTF(Integer.toString(t.id));
                dos.writeUTF(t.n);
                dos.writeUTF(t.r);
                dos.writeUTF(Integer.toString(t.sl));
                // -- all holes --
                for (int i = 0; i < 18; i++) {
                    dos.writeUTF(Integer.toString(t.p[i]));
                    dos.writeUTF(Integer.toString(t.l[i]));
                }
            }

        } catch (IOException ex) {
            throw ex;
        }
        return baos.toByteArray();
    }

    /**
     * T is a non-static inner class, so each tee is created through an existing course; other
     * classes use this method for that.
     */
    public T getT() {
        return new T();
    }

    public class T {
        public int id = 0;
        // tee name
        public String n;
        // course rating
        public String r = "00,00";
        // slope of course
        public int sl = 0;
        // par and length of each hole
        int p[] = new int[18];
        int l[] = new int[18];
    }
}
