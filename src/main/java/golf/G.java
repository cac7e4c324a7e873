/*
 * Holds one round for two players, m with the handicap from settings and p as the second player,
 * plus the course, date and time, and result strings. The first constructor seeds it from the
 * stored course and settings. setPar then copies pars and lengths from each player's tee and
 * clears the scores, and setRound fixes the hole order. calc passes one player's scores to
 * Hole.calc unless the game has ended. The byte constructor and c2ba read and write the same field
 * order, with every number as a UTF string and viewMode choosing which sections are present.
 */
package golf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class G {
    String n = "";
    C cr;
    String w = "";
    String hcp = "";
    int wi = 0;
    String d, Y, M, D, tb, te;    
    P m = new P(), p = new P();
    int h = 0;
    int r = 0;
    boolean eg = false;
    boolean wg = false;
    boolean dg = false;
    String rsn = "";
    String par = "";
    String sc = "";
    String dif = "";
    String v;
    
    int [] hh = new int[18]; // playing order of the holes
    int round = 0;
    int ihh = 0;
    golf_2 gg;

    /**
     * The course comes from gg.rs.hc, and gg.rs.lc replaces it when set, so the later one wins. cr
     * must be non-null by this point because its name and tee index are read right after. The
     * second player starts with handicap "00,0".
     */
    public G(golf_2 gg) { // load from last course & settings
        this.gg = gg;
        if (gg.rs.hc != null) {
            cr = gg.rs.hc;
            m.t = gg.rs.set.t;
            p.t = gg.rs.set.t;
            m.hcp = gg.rs.set.hcp;
            p.hcp= "00,0";
        }
        
        if (gg.rs.lc != null) {
            cr = gg.rs.lc;
        }
        
        n = cr.n;
        m.ti = cr.ti;
        p.ti = cr.ti;
        
        m.n = gg.rs.set.m;
        hcp = gg.rs.set.hcp;
        
        // set date & time
        Calendar cal = gg.rs.set.getCal();
        // The year is stored as an offset from 2000. Calendar months are zero-based, so adding 1
        // gives 1..12. The start time is padded, e.g. hour 9 minute 5 gives "09:05".
        Y = Integer.toString(cal.get(Calendar.YEAR) - 2000);
        M = Integer.toString(cal.get(Calendar.MONTH) + 1);
        D = Integer.toString(cal.get(Calendar.DATE));
        tb = t2s(cal.get(Calendar.HOUR_OF_DAY)) + ":" + t2s(cal.get(Calendar.MINUTE));
        te = "";
        
        v = gg.rs.set.v;
    }
    
    /**
     * Round 0 plays the holes in order 1..18. Any other value starts on the back nine: 10..18,
     * then 1..9 (i=9 gives 9-8=1).
     */
    public void setRound(int round){        
        for (int i = 0; i < 18; i++) {
            if (round == 0)
                hh[i] = i+1;
            else {
                if (i<9)
                    hh[i] = i+10;
                else
                    hh[i]=i-8;
            }
        }
        this.round = round;
    }
    
    /**
     * Tests the ended flag on gg.g, the game held by the app, which GV sets when viewing a saved
     * game; once it is set, the stored handicap string comes back unchanged. wg forces round 2, so
     * all 18 holes count.
     */
    public String calc(int mustCalc, boolean isMain){
        if (!gg.g.eg) {
            if (wg)
                round=2;
                if (isMain)
                    return Hole.calc(mustCalc, m.hcp, cr, m.ti, round, m.s);
                else
                    return Hole.calc(mustCalc, p.hcp, cr, p.ti, round, p.s);
        } else {   // handicap stays unmodified if game ended
                    if (isMain)
                        return m.hcp; 
                    else 
                        return p.hcp;
        }
    }
    
    /**
     * Left-pads with zeros to at least two characters: "7" becomes "07", and "123" is unchanged.
     */
    public static String t2s(int i) {
        return t2s(Integer.toString(i));
    }
    
    public static String t2s(String s) {
        while (s.length() < 2)
            s = "0" + s;
        return s;
    }
    /**
     * p, s and l hold par, strokes and length for 18 holes, indexed 0..17, and ti selects the tee
     * in cr.vt.
     */
    public class P{
        String n = ""; //player name
        String t = "";    //tee(set) name
        int ti = 0;   // index in tee array
        int [] p = new int [18];
        int [] s = new int [18];
        int [] l = new int [18];
        int to = 0;    
        String hcp = "";
    }
    
    /**
     * Each player may use a different tee, so pars and lengths come from that player's ti. Scores
     * are zeroed, so calling this after play clears entered strokes.
     */
    public void setPar(){ // set pars from course for players    
        C.T tee = (C.T)cr.vt.elementAt(m.ti);
        C.T tee2 = (C.T)cr.vt.elementAt(p.ti);
        
        for (int i = 0; i < 18; i++) {
            m.p[i] = tee.p[i]; //par depends on tee 
            p.p[i] = tee2.p[i];
            m.s[i] = 0;
            p.s[i] = 0;
        // add lengths
        m.l[i] =tee.l[i]; //length depends on tee
        p.l[i]=tee2.l[i];
        //set total
        m.to = 0;
        p.to = 0;
        }
    }
    
    /**
     * Sections are read by position, so viewMode must match the one used when writing. Values
     * below 2 include the header strings, 0 or 2 adds p's 18 par/score/length triples, and 0 or 3
     * adds m's.
     */
    public G(byte [] b, int  viewMode) throws IOException { //gets game info from binary
        ByteArrayInputStream byteIn = new ByteArrayInputStream(b);
        DataInputStream dataIn = new DataInputStream(byteIn);
        try {
            if (viewMode<2) {   // get col info
                n = dataIn.readUTF();
                Y = dataIn.readUTF();
                M = dataIn.readUTF();
                D = dataIn.readUTF();
                tb = dataIn.readUTF();
                te = dataIn.readUTF();                
                hcp = dataIn.readUTF();                
                w = dataIn.readUTF();
                p.n = dataIn.readUTF();
                p.hcp = dataIn.readUTF();
                p.t = dataIn.readUTF();
                m.n = dataIn.readUTF();
                m.hcp = dataIn.readUTF();
                m.t = dataIn.readUTF();
                rsn = dataIn.readUTF();
                v = dataIn.readUTF();
            }
            if (viewMode==0 || viewMode == 2) {
                for (int i = 0; i < 18; i++) {
                    // Each number is held as decimal text, e.g. par 4 as "4"; text that isn't
                    // numeric makes parseInt throw NumberFormatException.
                    p.p[i] = Integer.parseInt(dataIn.readUTF());
                    p.s[i] = Integer.parseInt(dataIn.readUTF());
                    p.l[i] = Integer.parseInt(dataIn.readUTF());
                }
            }
            if (viewMode==0||viewMode == 3) {
                for (int i = 0; i < 18; i++) {
                    m.p[i] = Integer.parseInt(dataIn.readUTF());
                    m.s[i] = Integer.parseInt(dataIn.readUTF());
                    m.l[i] = Integer.parseInt(dataIn.readUTF());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }	
    }
    
    /**
     * Mode 0 writes every section, while a mode above 3 writes nothing and yields an empty array.
     */
    public byte [] c2b(int viewMode) throws IOException { //converts game data to bytes
        return c2ba(viewMode).toByteArray();
    }
    
    public ByteArrayOutputStream c2ba(int viewMode) throws IOException{ // get byte stream
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            if (viewMode<2) {
                dataOut.writeUTF(n);
                dataOut.writeUTF(Y);
                dataOut.writeUTF(M);
                dataOut.writeUTF(D);
                dataOut.writeUTF(tb);
                dataOut.writeUTF(te);
                dataOut.writeUTF(hcp);
                dataOut.writeUTF(w);
                dataOut.writeUTF(p.n);
                dataOut.writeUTF(p.hcp);
                dataOut.writeUTF(p.t);
                dataOut.writeUTF(m.n);
                dataOut.writeUTF(m.hcp);
                dataOut.writeUTF(m.t);
                dataOut.writeUTF(rsn);
                dataOut.writeUTF(v);
            }
        if (viewMode==0 || viewMode == 2) {
            for (int i = 0; i < 18; i++) {
                dataOut.writeUTF(Integer.toString(p.p[i]));
                dataOut.writeUTF(Integer.toString(p.s[i]));
                dataOut.writeUTF(Integer.toString(p.l[i]));
            }
        }
        if (viewMode==0||viewMode == 3) {
            for (int i = 0; i < 18; i++) {
                dataOut.writeUTF(Integer.toString(m.p[i]));
                dataOut.writeUTF(Integer.toString(m.s[i]));
                dataOut.writeUTF(Integer.toString(m.l[i]));
            }
        }
        return byteOut;
        } catch (IOException e) {
            throw e;
        }
    }
}
