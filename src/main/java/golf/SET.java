/*
 * Holds a set of public settings fields that round-trip through a byte array. c2b writes them with
 * DataOutputStream in a fixed order, and the byte[] constructor reads them back in that same order
 * and sets i to true, while the no-argument constructor supplies defaults instead. The inner EV
 * type does the same for one long and one string. getCal builds a Calendar in the zone named by
 * tz, shifted by to hours, and defCr builds a C from the static par and length tables, with one
 * entry per tee.
 */
package golf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SET {
	public String m;
	public String hc;
	public String hcp;
	public String c;
    public String ma;
    public String w;
   	public String p;
   	public String t;
   	public String em="";
    public int hcid;
    public int htid;
    public int dfi;
    public int s;
    public boolean i;
    public int ahcp;
    public int nw;
    public int sm=1;
    public String v;
    public String u;
    public String tz="GMT";
    public int to=2;
    
	/**
	 * Pairs a long with a string that starts at a fixed default; the byte[] constructor reads in
	 * the same order c2b writes, long then UTF, so bytes from c2b rebuild an equal EV.
	 */
	public class EV{
		long it;
		String l;
		public EV(long i){
			l="1234";
			it=i;		
		}
		
		/**
		 * Input too short for a long plus a UTF string makes readLong or readUTF throw, and that
		 * exception is passed on unchanged.
		 */
		public EV(byte[] Data) throws IOException{
			l="1234"; 
			ByteArrayInputStream bais=null;
    		DataInputStream dis=null;
    		bais= new ByteArrayInputStream(Data);
    		dis= new DataInputStream(bais);
    		try{
    			it=dis.readLong();
    			l=dis.readUTF();
			}catch(IOException ex){
    			throw ex;
    		}
		}
		
		public byte[] c2b() throws IOException{
			ByteArrayOutputStream baos=null;
    		DataOutputStream dos=null;
    		baos= new ByteArrayOutputStream();
    		dos=  new DataOutputStream(baos);
    		try{
    			dos.writeLong(it);
    			dos.writeUTF(l);
			}catch(IOException ex){
    			throw ex;
    		}
    		return (baos.toByteArray());
			
		}
	}

    boolean exp=false;
    int el=0;

    
	/**
	 * Both getEv overloads only wrap the EV constructors, because an inner class instance needs an
	 * enclosing SET to be created.
	 */
	public EV getEv(byte[] Data)  throws IOException{
    	return (new EV(Data));
	}

	public EV getEv(long i) throws IOException{
    	return (new EV(i));
	}
	
	public SET(){
		i=false;
		u="";
		m="Name";
		hc="";
		c="";
	    ma="";
	    w="localhost:8080/holeinone/servmidp";
	    
	    hcid=-1;
	    htid=-1;
	    p="";
	    t="y";
	    hcp="00,0";
	    dfi=0;
	    s=0;
	    ahcp=0;
	    nw=0;
	}
	
	/**
	 * Reads in exactly the order c2b writes; a field added to one must go at the same spot in the
	 * other, or every later field gets shifted bytes. em, exp and el are not stored, so they keep
	 * their initial values. i becomes true only after every field was read.
	 */
	public SET(byte[] Data) throws IOException{
		ByteArrayInputStream bais=null;
		DataInputStream dis=null;
		bais= new ByteArrayInputStream(Data);
		dis= new DataInputStream(bais);
		try{
			m= dis.readUTF();
			hc= dis.readUTF();
			hcp= dis.readUTF();
			c= dis.readUTF();
			ma= dis.readUTF();
			w= dis.readUTF();
			p= dis.readUTF();
			t= dis.readUTF();
			hcid=dis.readInt();
			htid=dis.readInt();
			dfi=dis.readInt();
			s=dis.readInt();
			v= dis.readUTF();
			ahcp=dis.readInt();
			nw=dis.readInt();						
			sm=dis.readInt();						
			u= dis.readUTF();
			tz=dis.readUTF();
			to=dis.readInt();
			i=true;
		}catch(IOException ex){
			ex.printStackTrace();			
			throw ex;
		}
	}
	
	/**
	 * Strings go out as writeUTF (a two-byte length, then modified UTF-8) and ints as four bytes
	 * each, so the result length depends on the string contents.
	 */
	public byte[] c2b() throws IOException{
		ByteArrayOutputStream baos=null;
		DataOutputStream dos=null;
		baos= new ByteArrayOutputStream();
		dos= new DataOutputStream(baos);
		try{
			dos.writeUTF(m);
			dos.writeUTF(hc);
			dos.writeUTF(hcp);
			dos.writeUTF(c);
			dos.writeUTF(ma);
			dos.writeUTF(w);
			dos.writeUTF(p);
			dos.writeUTF(t);
			dos.writeInt(hcid);
			dos.writeInt(htid);
			dos.writeInt(dfi);
			dos.writeInt(s);
			dos.writeUTF(v);
			dos.writeInt(ahcp);
			dos.writeInt(nw);
			dos.writeInt(sm);
			dos.writeUTF(u);
			dos.writeUTF(tz);
			dos.writeInt(to);
		}catch(IOException ex){
    			throw ex;
    	}
	    return (baos.toByteArray());
	}

	
	/**
	 * Unknown zone IDs fall back to GMT in TimeZone.getTimeZone; to is added in hours, so with
	 * to=2 the current time moves 2*60*60*1000 = 7200000 ms ahead.
	 */
	Calendar getCal() {
		Calendar c=null;
		c=Calendar.getInstance(TimeZone.getTimeZone(tz));
		Date d= new Date();
		d.setTime(d.getTime()+ (to*60*60*1000));
		c.setTime(d);
		return c;
	}
	
    static String cntr="Finland";
    static String crs="Salo Golf Salo";
    /**
     * One par per hole for 18 holes, shared by every tee in defCr.
     */
    static int[] ParInfo={4,4,3,4,5,4,4,3,4,4,3,4,4,4,5,3,4,5};    	

    // hole lengths per tee, in the same order as tee and tid
    static int[][] LenInfo={ {285, 294, 170, 370, 521, 315, 307, 144, 314, 345, 180, 445, 400, 357, 175, 436, 332, 410},
                {256, 272, 161, 352, 514, 285, 280, 132, 286, 330, 146, 445, 350, 332, 167, 429, 305, 380},
                {231, 250, 140, 326, 485, 253, 255, 122, 263, 280, 146, 397, 317, 303, 153, 396, 275, 341},
                {219, 235, 125, 293, 442, 215, 221, 103, 263, 270, 120, 385, 300, 300, 142, 371, 272, 295}    
    };

    /**
     * tee and tid are parallel arrays indexed like the rows of LenInfo; defCr reads index t of all
     * three together.
     */
    static String[] tee={"W","Y","B","R"};
    static int[] tid={1318,1319,3333,1320};

    /**
     * For each tee index t, takes a T from course.getT(), sets its id and name from tid and tee,
     * copies the 18 pars and row t of LenInfo, then adds it to course.vt. The hole loop is fixed
     * at 18, so each table row must hold at least 18 values.
     */
    public static C defCr(){
    	C course = new C(516,crs,cntr);
    	course.ph="+358000000000";
    	course.ti=1;
    	for(int t=0;t<tee.length;t++){
            C.T courseTee= course.getT();
            courseTee.id=tid[t];
            courseTee.n=tee[t];
            for(int i=0;i<18;i++){
                  courseTee.p[i]=ParInfo[i];
                  courseTee.l[i]=LenInfo[t][i];
            }                
            course.vt.addElement(courseTee);
    	}
    	return course;
    }
}
