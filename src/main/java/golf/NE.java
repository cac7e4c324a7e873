/*
 * Talks to the game server through context.http. Each call builds a query string and sends it
 * either as a GET or as a POST whose byte body is escaped by encodeBody. The reply is turned back
 * into bytes in body by decodeBody. List replies start with a text header that getHead splits off,
 * leaving input as a DataInputStream over the rest for the callers' readInt and readUTF loops. The
 * list methods page through results by keeping a cursor (country or crid) and the server's
 * moreFlag between calls, so paging only continues when the same NE instance is called again. The
 * fields body, input, size and response are overwritten by each call.
 */
package golf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public class NE {
    golf_2 context;
    String serverUrl;
    int responseCode;
    /**
     * err1 replaces any failure while parsing a list header; err is thrown when a reply is empty.
     */
    String responseMessage, response, err1 = "Received invalid data";
    /**
     * Position of the first "BR" in the latest header, set by headerBefore and read by getHead.
     */
    int brIndex = 0;
    ByteArrayInputStream bais1 = null;
    DataInputStream input = null;

    /**
     * Record count parsed from the latest list header, which bounds the read loops.
     */
    int size;
    /**
     * Paging cursor for getCountry, holding the last country name read; a single space means start
     * from the beginning.
     */
    String country = " ";
    /**
     * Paging cursor for the game and course lists, holding the last id read. Each list method
     * resets it to its own starting value unless moreFlag is "y".
     */
    int crid = 1;
    /**
     * When non-null, getCourseList sends a name search with this value instead of listing by
     * country.
     */
    String findName = null;

    String err = "Server not responded";
    /**
     * Ids of the latest page, at the same indexes as the names in the returned Vector; room for
     * 100 entries.
     */
    int[] ids = new int[100];



    HttpConnection connection = null;
    InputStream inputStream = null;
    String contentType = null;
    String courseName = null;
    String sizeText = null;

    /**
     * The first character after "BR" in the latest header; "y" means the next list call continues
     * from the cursor. It starts as "n", so the first call of each list starts from the beginning.
     */
    String moreFlag = "n";
    /**
     * Raw bytes of the latest decoded reply; after getHead, only the data that follows the header.
     */
    byte[] body = null;
    char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                        '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Prefix of a three-character escape, "^" plus two uppercase hex digits, used in both
     * directions.
     */
    String escapeChar = "^";
    int bodyLength = 0;

    public NE(String s,
    		golf_2 c)
    {
        this.serverUrl = s;
        this.context = c;

    }

    /**
     * Serializes part md of the game with g.c2b and POSTs it with req as the query, then stores
     * the decoded reply text in response. Part 1 must answer with non-empty text, because sG uses
     * it as an identifier. On any failure responseCode becomes -1, responseMessage keeps the
     * message, and the exception is rethrown.
     */
    private void postBody(G g, String req, int md) throws Exception {
        try {
            byte[] data = g.c2b(md);
    		context.http.do_(req, false, "POST", encodeBody(data).getBytes());
    		responseCode = context.http.rc;
            check();
            responseMessage = "";
            response = new String(context.http.data);
            if (md == 1 && response.equals(""))
                throw new Exception(err);
            response = decodeBody(response);
        } catch (Exception ex) {
            responseMessage = ex.getMessage();
            responseCode = -1;
            throw ex;
        }
    }


    /**
     * Throws unless responseCode equals HttpConnection.HTTP_OK (200).
     */
    void check() throws Exception {
        if (responseCode != HttpConnection.HTTP_OK)
            throw new Exception(connection.getResponseMessage());
    }




    /**
     * Uploads a game in three POSTs. The reply to part 1 is passed as i to parts 2 and 3, so the
     * order is fixed. For example, part 2 sends "ma=<ma>&v=<g.v>&<req>&md=2&i=<reply to part 1>".
     */
    public void sG(G g, String ma, String req) throws Exception {
        String s = "ma=" + ma + "&v=" + g.v + "&" + req;
        try {
            postBody(g, s + "&md=1", 1);
            check();
            String ri = response;
            postBody(g, s + "&md=2&i=" + ri, 2);
            check();
            postBody(g, s + "&md=3&i=" + ri, 3);
            check();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Uploads a course in one POST of cr.c2b and only checks the status; the reply body is not
     * read.
     */
    public void sC(C cr, String ma, String req) throws Exception {
        String s = "ma=" + ma;
        s = s + "&" + req;
        try {
            byte[] data = cr.c2b();
    		context.http.do_(s, false, "POST", encodeBody(data).getBytes());
    		responseCode = context.http.rc;
            check();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Fetches one page of country names, always resetting crid to 1. When the last page carried
     * moreFlag "y", the last name read is sent as ct so the server continues after it; otherwise
     * ct is a single space.
     */
    public Vector getCountry() throws Exception {
        crid = 1;
        if (!moreFlag.equals("y"))
            country = " ";
        Vector v = new Vector();
        int i = 0;
        String req;

        try {
            req = "r=lct" + "&ct=" + country;
    		context.http.do_(req, false, "GET", null);

            // An empty reply is reported with err before any parsing.
            if (context.http.data.length <= 0) {
                throw new Exception(err);
            }
            decodeBody(new String(context.http.data));
            try {
                getHead();
            } catch (Exception ex) {
                throw new Exception(err1);
            }
            // Reads size UTF strings, so country ends as the last name on the page and becomes the
            // cursor for the next call.
            for (i = 0; i < size; i++) {
                country = input.readUTF();
                v.addElement(country);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
        return v;
    }

    /**
     * Fetches one page of game names and ids; s carries the caller's extra query parameters.
     * Unless more results are pending, the cursor starts at 0, and after the loop it holds the
     * last id read.
     */
    public Vector getGameList(String s) throws Exception {
        if (moreFlag != null && !moreFlag.equals("y"))
            crid = 0;
        Vector v = new Vector();
        int i = 0;
        try {
            String req = "r=lg&" + s + "&i=" + Integer.toString(crid);

    		context.http.do_(req, false, "GET", null);
                if (context.http.data.length <= 0) {
                    throw new Exception(err);
                }
                decodeBody(new String(context.http.data));
                try {
                    getHead();
                } catch (Exception ex) {
                    throw new Exception(err1);
                }
                for (i = 0; i < size; i++) {
                    ids[i] = input.readInt();
                    crid = ids[i];
                    v.addElement(input.readUTF());
                }
        } catch (Exception ex) {
            // A failure without a message is reported with a fixed text instead of null.
            String msg = ex.getMessage();
            if (msg == null)
                msg = "Error receiving data from server";
            throw new Exception(msg);
        }
        return v;
    }

    /**
     * Returns the text before the first "BR". Without "BR" the index is -1 and substring throws,
     * which callers report as err1.
     */
    String headerBefore(String s) throws Exception {
        brIndex = s.indexOf("BR");
        return s.substring(0, brIndex);
    }

    /**
     * Splits a list reply such as "2BRn" followed by two more characters and the data: sizeText
     * "2", moreFlag "n", and body and input are left over the data after those two characters. The
     * count is parsed last, so a non-numeric count throws after body has already been replaced.
     */
    void getHead() throws Exception {
        bais1 = null;
        input = null;
        String s = new String(body);
        sizeText = headerBefore(s);
        String ss = s.substring(brIndex + 2);

        moreFlag = ss.substring(0, 1);
        body = ss.substring(3).getBytes();
        bais1 = new ByteArrayInputStream(body);
        input = new DataInputStream(bais1);
        size = Integer.parseInt(sizeText);
    }

    /**
     * Fetches one page of course names and ids, starting the cursor at 1 unless more results are
     * pending. It also clears the country cursor, so a later getCountry starts over. Without
     * findName it lists courses of country ctr for m; with findName it sends a name search.
     */
    public Vector getCourseList(String ctr, String m) throws Exception {
        country = " ";
        if (!moreFlag.equals("y"))
            crid = 1;
        Vector v = new Vector();
        int i = 0;
        try {
            if (findName == null) {
                String req = "r=lcr" + "&i=" + Integer.toString(crid) + "&ct=" + ctr
                        + "&ma=" + m;

    			context.http.do_(req, false, "GET", null);
           } else {
                String req = "r=f&i=" + Integer.toString(crid) + "&cr=" + findName;
    			context.http.do_(req, false, "GET", null);
            }
                if (context.http.data.length <= 0) {
                    throw new Exception(err);
                }
                decodeBody(new String(context.http.data));
                try {
                    getHead();
                } catch (Exception ex) {
                    throw new Exception(err1);
                }
                for (i = 0; i < size; i++) {
                    ids[i] = input.readInt();
                    crid = ids[i];
                    v.addElement(input.readUTF());
                }
         } catch (Exception ex) {
            // catch any error in loop if we got some then return it
            if (v.size() > 0)
                return v;
            throw new Exception(ex.getMessage());
        }
        return v;
    }

    /**
     * Downloads a game in three GETs, md=1 to md=3. The game is built from part 1, then for each
     * of the 18 holes the p, s and l values of p are taken from part 2 and those of m from part 3.
     */
    public G getGame(int id, String req) throws Exception {
        G g = null;
        try {
            String s = "r=g&i=" + Integer.toString(id) + "&"+(req)+"&";
    		context.http.do_(s+"md=1", false, "GET", null);
            if (context.http.data.length <= 0) {
                throw new Exception(err);
            }
            decodeBody(new String(context.http.data));
            g = new G(body,1);
    		context.http.do_(s+"md=2", false, "GET", null);
            if (context.http.data.length <= 0) {
                throw new Exception(err);
            }
            decodeBody(new String(context.http.data));
            G g1 = new G(body,2);
    		context.http.do_(s+"md=3", false, "GET", null);
            if (context.http.data.length <= 0) {
                throw new Exception(err);
            }
            decodeBody(new String(context.http.data));
            G g2 = new G(body,3);
            for (int i = 0; i < 18; i++) {
                g.p.p[i] = g1.p.p[i];
                g.p.s[i] = g1.p.s[i];
                g.p.l[i] = g1.p.l[i];
                g.m.p[i] = g2.m.p[i];
                g.m.s[i] = g2.m.s[i];
                g.m.l[i] = g2.m.l[i];
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
        return g;
    }

    /**
     * Sends req and returns the whole decoded reply as text, without header parsing.
     */
    public String reg(String req) throws Exception {
		context.http.do_(req, false, "GET", null);
        if (context.http.data.length <= 0)
            throw new Exception(err);
        decodeBody(new String(context.http.data));
        return new String(body);
    }

    /**
     * Downloads a course, then makes one more request per tee in cr.vt, sending that tee's id as
     * t. Each tee reply holds 18 pairs of UTF numbers that fill p and l. A non-numeric value
     * throws and is rethrown as a plain Exception.
     */
    public C getCourse(int id) throws Exception {
        C cr = null;
        ByteArrayInputStream bais;
        DataInputStream input;
        try {
            String req = "r=cr&i=" + Integer.toString(id);
    		context.http.do_(req, false, "GET", null);
            if (context.http.data.length <= 0) {
                throw new Exception(err);
            }
            decodeBody(new String(context.http.data));
            cr = new C(body, false);
            for (int k = 0; k < cr.vt.size(); k++) {
                C.T t = (C.T) cr.vt.elementAt(k);
                req = "r=cr&i=" + Integer.toString(id) + "&t=" + Integer.toString(t.id);
        		context.http.do_(req, false, "GET", null);
                if (context.http.data.length <= 0)
                    throw new Exception(err);
                decodeBody(new String(context.http.data));
                bais = new ByteArrayInputStream(body);
                input = new DataInputStream(bais);
                for (int i = 0; i < 18; i++) {
                    t.p[i] = Integer.parseInt(input.readUTF());
                    t.l[i] = Integer.parseInt(input.readUTF());
                }
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
        return cr;
    }

    private String encodeBody(byte[] data) {
        int c;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            c = data[i];
            // Bytes are signed, so they are shifted into 0..255 first; for example -1 becomes 255
            // and is sent as "^FF".
            if (c < 0)
                c = 256 + c;
            // Digits, letters and other characters from 48 to 127 pass through, except the escape
            // character itself. For example, a space (32) becomes "^20" and "^" (94) becomes
            // "^5E".
            if (c < 48 || c > 127 || c == escapeChar.charAt(0))
                try {
                    sb.append(escapeChar + hexDigits[(c >> 4)] + hexDigits[(c & 0x0F)]);
                } catch (Exception ex) {
                    sb.append("*");
                }
            else
                sb.append((char) c);
        }
        return sb.toString();
    }

// decode body of response

    private char hexValue(char c1) {
        // Maps an uppercase hex digit to its value 0..15; any other character, lowercase included,
        // gives 32.
        char c = 32;
        for (int i = 0; i < hexDigits.length; i++)
            if (c1 == hexDigits[i]) {
                c = (char) i;
                break;
            }

        return c;
    }

    /**
     * Reverses encodeBody into body, so "^41" becomes the byte 0x41 and every other character is
     * written as its low byte. The returned text keeps plain characters, but for each escape it
     * holds the two digit values as characters, so it equals the decoded text only when no escapes
     * occur.
     */
    private String decodeBody(String s) {
        int i;
        if (s == null) {
            body = new byte[0];
            bodyLength = 0;
            return "";
        }
        char c;
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream baos;
        DataOutputStream output;
        try {
            baos = new ByteArrayOutputStream();
            output = new DataOutputStream(baos);

            for (i = 0, bodyLength = 0; i < s.length(); ) {
                c = s.charAt(i);
                if (c == escapeChar.charAt(0)) {
                    // A "^" with fewer than two characters after it is copied literally.
                    if ((i + 2) < s.length()) {
                        String hs = String.valueOf(hexValue(s.charAt(i + 1))) + String.valueOf(hexValue(s.charAt(i + 2)));
                        output.writeByte((byte) (hexValue(s.charAt(i + 1)) << 4) + hexValue(s.charAt(i + 2)));
                        sb.append(hs);
                        i += 3;
                    } else {
                        sb.append(c);
                        output.writeByte(c);
                        i++;
                    }
                } else {
                    sb.append(c);
                    output.writeByte(c);
                    i++;
                }
            }
            body = baos.toByteArray();
            output.close();
            baos.close();
        } catch (Exception ex) {
            // Any write failure leaves an empty body, and bodyLength becomes 0 below.
            body = new byte[0];
        }
        bodyLength = body.length;
        return sb.toString();
    }

}
