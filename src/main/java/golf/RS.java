/*
 * Persists settings, hole history, EV data, courses and games in MIDP record stores. Readers open
 * a store, take the first record the enumeration yields and decode it. setS, setH, setEv and
 * setC(C, boolean) delete the store before writing, so it holds one record; setC(C) and setG
 * append to a store without deleting it. Instance methods share the store field and close it in a
 * finally block. The constructor loads the settings and the last-used and handicap courses, if
 * they exist.
 */
package golf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RS{

    /**
     * Handicap course from store "crsh"; lc is the last-used course from "crs". Each stays null if
     * its store is missing.
     */
    C hc;
	C lc;
	private RecordStore store=null;
    String []ll=null;
    SET set=new SET();
    golf_2 gg;
    
    private static final String GAME_STORE_PREFIX = "ggm";
    private static final String COURSE_SLOT_PREFIX = "crss";
    private static final String COURSE_STORE = "crs";
    String RSL = "holelic";
    String RSH = "holehcp";
    
    /**
     * set.i becomes true only when getS does not throw; otherwise a fresh SET replaces the
     * default.
     */
    public RS(golf_2 g) throws Exception {
    	this.gg=g;
        try {
        	getS();
        	set.i=true;
        }
        catch (Exception e) {
			set=new SET();
		}
        set.v=g.ver;
        fin();
                
        try {
        	lc = getC(false);
        } catch (Exception e) {
		}
        try {
        	hc = getC(true);
        } catch (Exception e) {
		}
    }

    /**
     * Closes the shared store if one is open and clears it, ignoring errors.
     */
    public void fin () {
        
        if (store!=null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) { };
            store=null;
        }
    }

    /**
     * Throws NumberFormatException if the record does not hold a decimal number.
     */
    public static int getInt (RecordStore r, int i) throws Exception {
        return Integer.parseInt(getStr(r, i));
    }
    
    
    /**
     * Expects record i to start with a string written by writeUTF.
     */
    public static String getStr(RecordStore r, int i) throws Exception {
    	byte []recBuffer=r.getRecord(i);
        ByteArrayInputStream bais = new ByteArrayInputStream(recBuffer);
        DataInputStream dis = new DataInputStream(bais);
        return dis.readUTF();
    }
    
    /**
     * The value is always appended as a new record; i is only used by the getStr call afterwards,
     * which throws if record i is absent.
     */
    public static void setStr (RecordStore st, int i, String v) throws Exception {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        try { dos.writeUTF(v);}
        catch (IOException e) {e.printStackTrace();}
        
        byte[] B = baos.toByteArray();
        st.addRecord(B, 0, B.length);
        getStr(st, i);

    }

    public static void setInt (RecordStore st, int i, int v) throws Exception {
        setStr(st, i,Integer.toString(v));
    }
    
    /**
     * Replaces the contents of "crs", or of "crsh" when handicap is true, with this course.
     */
    public static void setC(C c, boolean handicap) throws Exception {
    	String s = COURSE_STORE;
    	if(handicap) s+="h";
    	try {
    		RecordStore.deleteRecordStore(s);
    	} catch (Exception e) {
		}
    	RecordStore r = RecordStore.openRecordStore (s, true);
    	    	
    	try {
    		byte[] B = c.c2b();
    		r.addRecord(B, 0, B.length);
    	} finally {
    		r.closeRecordStore();
    	}
    }
    
    /**
     * Opening with create false throws if the store does not exist; an empty store gives null.
     */
    public static C getC(boolean handicap) throws Exception {
    	String s = COURSE_STORE;
    	if(handicap) s+="h";
    	C sc = null;
    	RecordStore r = RecordStore.openRecordStore (s, false);
        RecordEnumeration enum1 = r.enumerateRecords(null, null, false);
        if(enum1.numRecords()>0) {
        	byte [] B=r.getRecord(enum1.nextRecordId());
        	sc = new C(B,true);
        }
    	r.closeRecordStore();
    	return sc;
    }
    
    /**
     * Any failure, including a missing store, is swallowed, and an empty Hole is returned.
     */
    public Hole getH() throws Exception {
		Hole h = new Hole();
		try {
		this.store = RecordStore.openRecordStore (this.RSH, false);
        RecordEnumeration enum1 = store.enumerateRecords(null, null, false);
        if(enum1.numRecords()>0) {
        	byte [] B=this.store.getRecord(enum1.nextRecordId());
        	h=new Hole(B);
        }
		} catch (Exception e) {
		}
        finally {
            try {
                this.store.closeRecordStore();
            } catch (Exception e) {}
        }
        return h;
	}
    
    public void setH(Hole h) throws Exception {
		try {	
			RecordStore.deleteRecordStore(this.RSH);
		} catch (Exception e) {}
		try {
			this.store = RecordStore.openRecordStore (this.RSH, true);
	        byte[] B = h.c2b();
	        store.addRecord(B, 0, B.length);
		} finally {
			this.store.closeRecordStore();
		}
		
	}
    
    /**
     * Unlike getH, failures propagate; the result is null when the store is empty.
     */
    public SET.EV getEv() throws Exception {
		SET.EV ev=(null);
		try {
		this.store = RecordStore.openRecordStore (this.RSL, false);
        RecordEnumeration enum1 = store.enumerateRecords(null, null, false);
        if(enum1.numRecords()>0) {
        	byte [] B=this.store.getRecord(enum1.nextRecordId());
        	ev=this.set.getEv(B);
        }
		} 
		finally {
			this.store.closeRecordStore();
		}
		return ev;
	}
    
    public void setEv(SET.EV ev) throws Exception {
		try {
			RecordStore.deleteRecordStore(this.RSL);
		} catch (Exception e) {}
		try {
	        this.store = RecordStore.openRecordStore (this.RSL, true);
	        byte[] B = ev.c2b();
	        this.store.addRecord(B, 0, B.length);
		} finally {
			this.store.closeRecordStore();
		}

	}

	public void getS() throws Exception {
		try {
			this.store = RecordStore.openRecordStore ("set", false);
	        RecordEnumeration enum1 = store.enumerateRecords(null, null, false);
	        if(enum1.numRecords()>0) {
	        	byte [] B=this.store.getRecord(enum1.nextRecordId());
	        	
	        	this.set=new SET(B);
	        }
		} finally {
			this.store.closeRecordStore();
		}
	}
	
	public void setS() throws Exception {
		try {
			RecordStore.deleteRecordStore("set");
		} catch (Exception e) {}
		try {
			this.store = RecordStore.openRecordStore ("set", true);
			byte []B=set.c2b();
	        this.store.addRecord(B, 0, B.length);
		} finally {
			this.store.closeRecordStore();
		}

		
	}
    
    /**
     * Deletes every record store that listRecordStores returns, skipping any that fail.
     */
    public static void del() {
        String s[]=RecordStore.listRecordStores();
        if (s!=null) {
            for (int i=0;i<s.length;i++) {
                try { RecordStore.deleteRecordStore(s[i]); } catch (Exception e) {};
            }
        }
    }
    
    /**
     * Returns game ids with the prefix removed, for example "ggmX" becomes "X", ready for getG and
     * delG.
     */
    public static Vector lG() throws Exception {
        Vector v=new Vector();
        String s [] = RecordStore.listRecordStores();
        if (s!=null) {
            for (int i=0; i<s.length;i++) {
                if (s[i].startsWith(GAME_STORE_PREFIX))
                    v.addElement(s[i].substring(GAME_STORE_PREFIX.length()));
            }
        }
        return v;
    }

    public static Vector lC() throws Exception {
        Vector v=new Vector();
        String s [] = RecordStore.listRecordStores();
        if (s!=null) {
            for (int i=0; i<s.length;i++) {
                if (s[i].startsWith(COURSE_SLOT_PREFIX))
                    v.addElement(s[i].substring(COURSE_SLOT_PREFIX.length()));
            }
        }
        return v;
    }
    
    /**
     * The 4-character prefix counts toward the 20, so at most 16 characters of the course name are
     * kept; lC returns this cut id, and getC and delC prefix it again, so they find the same
     * store.
     */
    public static void setC(C c) throws Exception {
        String cid;

        cid = COURSE_SLOT_PREFIX + c.n;
        // record store names are limited to 32 chars; names are cut at 20
        if (cid.length() > 20) cid = cid.substring(0,20);
        // Saving the same name again adds a second record, and getC reads whichever record the
        // enumeration yields first.
        RecordStore st=RecordStore.openRecordStore(cid,true);
        try {
            byte[] CD = c.c2b();
            st.addRecord(CD, 0, CD.length);
        } finally {
            st.closeRecordStore();
        }
    }

    public C getC (String cid) throws Exception {

        C c=null;
    	 this.store = RecordStore.openRecordStore(COURSE_SLOT_PREFIX + cid,false);
        RecordEnumeration enum1 = this.store.enumerateRecords(null, null, false);
        if (enum1.numRecords() > 0) {
            byte [] B=this.store.getRecord(enum1.nextRecordId());
            c = new C(B,true);
        }
        
        this.store.closeRecordStore();
        return c;

    }

    public static void setG(G g) throws Exception {

        RecordStore st=RecordStore.openRecordStore(GAME_STORE_PREFIX + g.rsn,true);
        try {
            byte[] GD = g.c2b(0);
            st.addRecord(GD, 0, GD.length);
        } finally {
            st.closeRecordStore();
        }

    }

    /**
     * Replaces gg.g with the loaded game and sets its rsn to gid, so a later setG writes to the
     * same store; if the store is empty, the old gg.g is kept but its rsn is still changed.
     */
    public void getG (String gid) throws Exception {

        this.store = RecordStore.openRecordStore(GAME_STORE_PREFIX+gid,false);
        RecordEnumeration enum1 = this.store.enumerateRecords(null, null, false);
        if (enum1.numRecords() > 0) {
            byte [] B=this.store.getRecord(enum1.nextRecordId());
            gg.g = new G(B,0);
		}
        this.store.closeRecordStore();

        gg.g.rsn = gid;
    }

    /**
     * Throws if no such game store exists; delC does the same for courses.
     */
    public void delG(String id) throws Exception {
        RecordStore.deleteRecordStore(GAME_STORE_PREFIX + id);
    }
    
    public void delC(String id) throws Exception {
        RecordStore.deleteRecordStore(COURSE_SLOT_PREFIX + id);
    }

}
