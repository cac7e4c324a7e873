/*
 * Keeps a sliding window of up to mhh integers, serialized as a count followed by the values, with
 * static helpers for handicap arithmetic in hundredths. s2i turns comma or dot text into
 * hundredths, and i2s turns hundredths into text with one decimal. calc(String...) sums a tee's
 * pars and a player's strokes for half or a full round and returns a differential or, through
 * calc(int...), an adjusted handicap. cUSGA averages the lowest stored values.
 */
package golf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Hole {
/**
 * Indexed by cnt (0..20), it gives how many lowest values cUSGA uses; fewer than 5 values gives 0
 * and an exception.
 */
static final int [] cntd = {0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 8, 9, 10};
static final int mhh = 20;
int cnt = 0;
int hh [] = new int [mhh];
public static int [] hcpl = {-440, 440, 1150, 1850, 2650};
public static int [] hcph = {450, 1140, 1840, 2640, 5400};
public static int [] mul = {10, 20, 30, 40, 50};
public static int lim = 200;


public Hole() {
}

/**
 * Mirrors c2b by reading the count, then that many ints.
 */
public Hole(byte b[]) throws IOException {
		ByteArrayInputStream byteIn = new ByteArrayInputStream(b);
		DataInputStream dataIn = new DataInputStream(byteIn);
		
		try {
			cnt = dataIn.readInt();
			for (int i = 0; i < cnt; i++) 
				hh[i] = dataIn.readInt();
		} catch (IOException e) {           
                                        
		}
}

public byte[] c2b() throws IOException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		
		try {                 
			dataOut.writeInt(cnt);
			for (int i = 0; i < cnt; i++)
				dataOut.writeInt(hh[i]);
		} catch (IOException e) {
			
		}
		return byteOut.toByteArray();
}

/**
 * Once the window is full, shifts every value left to drop the oldest, so the newest always sits
 * at cnt-1.
 */
public void add(int value){
    if (cnt == mhh) {
        for (int i = 0; i<cnt-1; i++){
            hh[i] = hh[i+1];
        }
        cnt--;        
    }    
    hh[cnt] = value;  
    cnt++;
}

/**
 * Picks the smallest remaining value each pass and overwrites it in hole.hh with
 * Integer.MAX_VALUE, so the passed Hole is altered. Example: cnt 7 uses 2 values; 1200+1500=2700,
 * and 2700*96/2/100=1296 gives "12,9".
 */
public static String cUSGA(Hole hole) throws Exception{
    int scoringHoleCount = cntd[hole.cnt];     
                            
    if (scoringHoleCount == 0)
        throw new Exception("");
    int  totalPoints = 0;
        int count = 0;
        int [] vals = hole.hh;
    while (count < scoringHoleCount) {
        int small = Integer.MAX_VALUE; 
        int smallIndex = 0;
        for (int i = 0; i < hole.cnt; i++) {
            if (vals[i] < small) {                 
                    small = vals[i];
                    smallIndex = i;                
            }
        }
        vals[smallIndex] = Integer.MAX_VALUE;//mark big number so will no longer min value
        totalPoints+=small;
        count++;
    }
    return i2s(totalPoints * 96 / count / 100);
}


/**
 * Leading spaces are dropped and a comma is tried before a dot; fractions are cut or padded to two
 * digits. "12,3" gives 1230, "-4,5" gives -450, ",5" gives 50, and "12" gives 1200.
 */
public static int s2i (String s) {
	while (s.startsWith(" "))
		s = s.substring(1);
	int i = s.indexOf(',');
	if (i == -1)
		i = s.indexOf('.');
	String wholes = "";
	String fractions ="";
	if (i > 0){
		wholes = s.substring(0, i);
                if ((s.length() - i) > 1) 
                    fractions = s.substring(i+1);
                else
                    fractions = "0";
        } else if (i == 0) {
            wholes="0"; 
            fractions=s.substring(1);                         
        } else {
	// no comma, write zeroes as decimals
            wholes = s;
            fractions = "0";
        }
	if (fractions.length() > 2)
		fractions = fractions.substring(0,2);
	if (fractions.length() == 1)
	fractions += "0";
 
	int exact = Integer.parseInt(wholes)*100;
	int hcp;
	if (!wholes.startsWith("-"))
		hcp = exact +Integer.parseInt(fractions);
	else
		hcp = exact - Integer.parseInt(fractions);
	return hcp;
}


/**
 * mustCalc 0 returns hcp unchanged, 1 returns the adjusted handicap, and any other value
 * the differential. Round 0 sums indexes 0..8 and round 1 sums 9..17, both with half the rating;
 * round 2 sums all 18.
 */
public static String calc(int mustCalc, String hcp, C course, int ti, int round, int scores[]) {
    if (mustCalc==0){  
        return hcp;
    }        
	C.T tee = (C.T) course.vt.elementAt(ti);
	int par = 0, score = 0;
	int rating = s2i(tee.r);
	// A zero slope is replaced by 113 on the tee object itself, which keeps the divisions below
	// from dividing by zero.
	if (tee.sl==0) tee.sl = 113;

	// Half rounds use half the rating; a round value other than 0, 1 or 2 leaves par and score at
	// zero.
	switch (round) {
		case 0: for (int i = 0; i < 9; i++) {
					par += tee.p[i];
					score += scores[i];
			}
			rating = s2i(tee.r)/2;
			break;
		case 1: for (int i = 9; i < 18; i++) {
					par += tee.p[i];
					score += scores[i];
			}
			rating = s2i(tee.r)/2;
			break;
		case 2: for (int i = 0; i < 18; i++) {
					par += tee.p[i];
					score += scores[i];
			}
			break;
	}
    if (mustCalc==1) 
        return calc(s2i(hcp), par * 100, rating, tee.sl, score * 100);
	// Example: a full round of 85 strokes with rating "72,0" and slope 113 gives
	// (8500-7200)*113/113=1300, which is "13,0".
	return i2s((score * 100 - rating) * 113 / tee.sl);
}

/**
 * Truncates to one decimal: 1234 gives "12,3" and -50 gives "-0,5". A one-digit remainder becomes
 * "0", so 105 gives "1,0".
 */
static String i2s(int score){
	String wholes = (score < 0 && score > -100 ? "-" : "") + Integer.toString(score / 100) + ",";
	String fractions = Integer.toString(score % 100);
    if (fractions.startsWith("-"))
        fractions = fractions.substring(1);
	if (fractions.length() == 1) 
		fractions = "0";
    if (fractions.length() > 1)
		fractions = fractions.substring(0, 1); //to get tenths
    return wholes + fractions;
} 

/**
 * Finds the first band with hcpl <= handicap <= hcph, clamping values below the lowest band or
 * above the highest band to that end band.
 */
public static String calc (int handicap, int par, int rating, int slope, int score) {
     int index = 0;
    while (index < mul.length) {
        if (handicap < hcpl[index] ||handicap > hcph[index]){
        index++;
    } else break;
    }
    if (index >= mul.length){ //handicap out of range
        if (handicap < hcpl[0]) {
            handicap = hcpl[0];
            index = 0;
        }
        if (handicap > hcph[mul.length-1]) {
            handicap = hcph[mul.length-1];
            index = mul.length-1;
        }            
    }
    // The slope-scaled handicap plus rating minus par, rounded to the nearest 100: handicap 1000,
    // slope 113, rating 7200 and par 7200 give 1000.
    int hcpDif = handicap * slope / 113 + rating - par;
    int remainder = hcpDif % 100;
    int intPart = (hcpDif/100)*100; // to make .95 f.ex. to go up to next int
    if (remainder >= 50)
        intPart+=100;
        else if (remainder <= - 50)
        intPart-=100;
    // Each full 100 above zero lowers the handicap by the band's mul. E.g. score 8000 gives 200,
    // which is two steps of 20, so 1000 becomes 960, or "9,6".
    int stableford = par + intPart - score; //how much over pars    
       
    int count = 0;
   
    // Each full 100 over raises the handicap by mul, moving up a band past hcph. The rise is
    // capped at lim above the start value and at the top band's limit; score 8400 takes 1000 to
    // 1040.
    if (stableford <= 0) {
        count = (0 - stableford)/100;
        int saveHcp = handicap;
        for (int i = 0; i < count; i++) {
            handicap+=mul[index];
            if (handicap-lim > saveHcp) {
                handicap = saveHcp + lim;
                break;
            } else if (handicap>hcph[index])  {
                if (index < mul.length-1)
                    index ++;
                else {
                    handicap=hcph[index];
                    break;
                }
            }
        } 
    } else {
        // Falling below hcpl moves down a band; in the lowest band the handicap stops at hcpl[0].
        count = (stableford)/100; 
        for (int i = 0; i < count; i++) {
            handicap-=mul[index];
            if (handicap < hcpl[index]) {
                if (index > 0)
                    index --;
                else {
                    handicap=hcpl[index];                    
                    break;
                }
            }
        }            
    }
        return i2s(handicap);
}//end of calc()
}
