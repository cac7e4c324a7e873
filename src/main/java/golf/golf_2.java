/*
 * A MIDlet that reads its options from application properties, shows a splash canvas stepped by a
 * 100 ms timer, then makes h current. It also runs a background HTTP thread that performs requests
 * handed to it. The constructor creates H, RS and S, copies the url property into rs.set.w, and
 * schedules tt, which calls timerTick on each run. startApp starts the HTTP thread when none
 * exists, and pauseApp and destroyApp stop it by setting terminate and waiting. do_ passes each
 * request to the thread through shared fields and the doreq and done flags.
 */
package golf;

import com.nokia.mid.ui.FullCanvas;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class golf_2 extends MIDlet {
	String ver="";
	String y="2002";
	Display display;
	
	S set;
	
	private Play  play;
	private ReportCanvas reportCanvas;

	H h;
	RS rs=null;
	G g=null;

	public NE ne;
	
	// Timer
	private Timer timer = null;
	private TimerTask timerTask = null;
   	T t= new T();	
   	HTTP http=null;
	String w;
	String defcrs;
   	int tim=200;
   	boolean nw=true;
	boolean reg=false;
	public int l=0;
	public int e=7;

	golf_2 gg;
    /**
     * A missing property makes getAppProperty return null and equals throw, so the catch skips all
     * later property reads and their field defaults stay in place; for example, without reg the
     * values of nw, l and tim are never read.
     */
    public golf_2(){
    	
        display=Display.getDisplay(this);
        
        gg=this;
        ver=getAppProperty("MIDlet-Version");
		w=getAppProperty("url");
		defcrs=getAppProperty("defcrs");

		try {
			if(getAppProperty("reg").equals("y"))
	   			reg=true;
	   		else
	   			reg=false;
			if(getAppProperty("nw").equals("y"))
	   			nw=true;
	   		else{
	   			// Turning networking off also forces reg off, so do_ never sends its report
	   			// request.
	   			reg=false;
	   			nw=false;
	   		}
	   		// e starts at 7 and is not changed here, so ver always gets the ev prefix.
	   		if(e > 0)
	   			ver=("ev"+ver);
			l=Integer.parseInt(getAppProperty("l"));
			tim=Integer.parseInt(getAppProperty("tim"));
			
		} catch (Exception e) { }

	   		
        h=new H(this);
		
    	try {
			rs=new RS(this);
    	} catch (Exception e) { }
    	
    	rs.set.w=w;
    	set=new S(this);
    	

    	
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		try {					
			timer = new Timer();
	
			timerTask = new tt(this);
			timer.schedule(timerTask, 100, 100); // start asap, and tick every
													// 100ms
		} catch (Exception e) {
		}
    }

	/**
	 * http is nulled by httpstop, so a resume after pauseApp starts a fresh thread. Resetting
	 * ticks and blacking the canvas replays the splash sequence from the start.
	 */
	public void startApp() {
		if (http == null){
			try {	
				http = new HTTP(w);
				http.tim=tim;		
				http.reg=reg;
				http.setPriority(Thread.MIN_PRIORITY);
				http.start();		        
        	} catch (Exception e) { }
		}
		ticks=0;
			t.black();
			t.repaint();
			display.setCurrent(t);
		
	}
	
	/**
	 * Shows h directly when e is 0 or rs.set.el has reached e. Otherwise it shows an alert built
	 * from L.AE1[l] with its first '%' replaced by e - el, followed by h; for example, e=7 and
	 * el=3 put 4 in place of '%'.
	 */
	void dh(){
		 if(e==0 || e<=rs.set.el)
		     display.setCurrent(h);
		 else{
			 String alertText=L.AE1[l];
			 alertText=
					 alertText.substring(0,alertText.indexOf('%'))+
					 (e-rs.set.el)+
					 alertText.substring(alertText.indexOf('%')+1);
			 Alert alert = new Alert("",alertText,null,AlertType.INFO);			 
		    display.setCurrent(alert,h);
		 }		
	}

    int ticks=0;
    /**
     * At 100 ms per tick, tick 1 shows the black canvas and tick 10 loads and shows the picture.
     * Tick 40 calls dh unless rs.set.sm is 0, in which case dh waits for tick 80. Once past 80,
     * ticks is reset to 90 on every run, so ticks 40 and 80 are never reached again and dh runs
     * once per startApp.
     */
    public void timerTick(){
       ticks++;
       switch (ticks){
	   		case  1: t.repaint(); display.setCurrent(t); break;	   			  
	   		case 10: t.pic(); t.repaint(); display.setCurrent(t); break;
	   		case 40: 
	   			if( rs.set.sm == 0)
	   				break;
	   			ticks=90;
	   			dh();
	   		break;
	   		case 80: dh(); break;
	   		default:
	   			if(ticks>80)
		   			ticks=90;
	   }
	}

	private void stopTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	// end of timer

	void httpstop(){
   	
	   	// run checks terminate at the top of each loop, so this polls isAlive every 200 ms. The
	   	// caller is blocked for up to one tim sleep plus any request still in progress.
	   	if(http==null)
	       	return ;
	   	http.terminate=true;
	   	for(;;){    	
	       if(!http.isAlive())
	    	       break;
	       try{
	           Thread.sleep(200);
	       }catch(Exception ex){}
	   	}
	   	http=null;
	}

	public void pauseApp() {
		httpstop();
	}

	public void destroyApp(boolean unconditional) {
		// Stop the timers
		stopTimers();
		httpstop();
	}


	/**
	 * Paints all black while bl is true. After pic clears bl, it draws the image centred
	 * horizontally at the top, or nothing if loading failed; pic loads /t.png only once.
	 */
	public class T extends FullCanvas {
		Image i;
		boolean bl=true;
		public void paint(Graphics g) {
			try {
				int w=getWidth();
				int h=getHeight();
				if(bl)
					{
					g.setColor(0x00000000);
					g.fillRect(0,0,w,h);
					return;
					}
				if(i==null)
					return;
				g.drawImage(i,(w-i.getWidth())/2,0,Graphics.TOP | Graphics.LEFT);
			} catch(Exception ex){}
		}
		void black(){
			bl=true;
		}
		void pic(){
			bl=false;
			try{
				if (i==null)
				i=  Image.createImage("/t.png");
			} catch(Exception ex){}
		}
	}
    
    /**
     * Worker thread that waits for doreq, runs req with the fields set by do_, and leaves the
     * result in rc, contlen, actual, data and exc before setting done.
     */
    class HTTP extends Thread{
   	 int tim=200; 	 
	 boolean reg=false;
	 byte[] data=new byte[0];
	 int actual=0;
	 HttpConnection c=null;
	 InputStream is=null;
	 DataOutputStream os;
	 
	 String conttype;
	 long contlen;
	 int rc;
	 Exception exc;
	 
	 String uri;
	 String method;
	 boolean setprop;
	 boolean doreq;
	 boolean done=true;
	 boolean terminate=false;
	 String w;
	 byte postdata[];

	 public HTTP(String baseUrl){
		 this.w=baseUrl;
	 }

	 /**
	  * Sleeps in 200 ms steps until run sets done, so it must be called from a thread other than
	  * this one. The current displayable must be a Screen, or the cast throws. Every uri gets
	  * rs.set.u appended as the u parameter.
	  */
	 void do_(String uri,boolean setprop,String method,byte[] postdata) throws Exception{
		// display message
		Screen current=(Screen)display.getCurrent();	
		current.setTicker(new Ticker(L.ACC[l]));

		this.uri=uri+"&u="+rs.set.u;
		this.setprop=setprop;
		this.method=method;
		this.postdata=postdata;

		done=false;
   		doreq=true;
   		for(;;){
    		if(done)
    			break;
    		try{
    		  	sleep(200);
    		}catch(Exception ex){}
   		}
   		
		current.setTicker(new Ticker(""));
		// Without reg, the result stays in the fields and any stored exception is thrown.
		if(!reg){
    		if(exc!=null)
    			throw exc;
			return;
		}		
		// report the result of the request back to the server, then restore it
		Exception tmpExc= exc;
		int tmpActual=actual;
   		byte[] tmpData=data;
   		int tmpResp=rc;
   		// The report is a second GET whose query string carries tim, rc, contlen, actual, the
   		// received text and any exception text. req later turns its spaces into '+'.
   		String res="r=HOLEMIDP RCV tim "+tim+
   				" retcode "+rc+
   				" contlen "+contlen+
   				" readed "+actual;
   		if(actual>0)
   			res= res+ " data "+ new String(data);
   		if(tmpExc!=null)
   			res=res + " exc "+ tmpExc.toString();
   		try {
   			this.setprop=false;
   			this.method="GET";
   			this.postdata=null;
   			this.uri=res;

   			done=false;
   			doreq=true;
   			for(;;){
    			if(done)
    				break;
    			try{
    		  		sleep(200);
    			}catch(Exception ex){}
   			}
   		} catch (Exception ex) {}   		
   		actual=tmpActual;
   		data=tmpData;
   		exc=tmpExc;
   		rc=tmpResp;
   		if(exc!=null)
   			throw exc;
	 }

	 /**
	  * Polls doreq every tim ms, and a request runs only when rs.set.nw is 0; otherwise exc is set
	  * to a networking-disabled exception. doreq is cleared before done is set, so do_ sees done
	  * only after the result fields are final.
	  */
	 public void run(){
   		while(true){
    		if(terminate)
    			return;
    		if(doreq){
    			if(rs.set.nw == 0)
    				try {
    					req(uri,setprop);
    				} catch (Exception ex) {
    					exc=ex;
    				}
    			else
    				exc= new Exception("Networking disabled");
     			doreq=false;
    			done=true;
    		}
    		try{
    		  	sleep(tim);
    		}catch(Exception ex){}
   		}
	}

	/**
	 * Clears every result field first, so a failed request leaves no data from the previous one
	 * for do_ to read.
	 */
	public void req(String reqs, boolean setprop) throws Exception{
		c=null;
		is=null;

		String url="http://" + w + "?"+(reqs);
		// Only spaces are escaped, each turned into '+'; every other character is passed into the
		// URL unchanged.
		url=url.replace(' ','+');

		actual=0;
   		data=new byte[0];
   		contlen=0;
   		conttype="";
   		rc=0;
   		exc=null;
   		os=null;
   		
   		// send url to server and get the reply
		try{
			c=(HttpConnection) Connector.open(url);
			// setprop decides whether the extra headers are sent.
			if(setprop) {
				c.setRequestProperty("If-Modified-Since","29 Oct 1999 19:43:31 GMT");
				c.setRequestProperty("User-Agent","Profile/MIDP-1.0 Configuration/CLDC-1.0");
				c.setRequestProperty("Content-Language","en-US");
			}        	
			c.setRequestMethod(method);
			if(method.equals("POST") && postdata != null){
				os=  c.openDataOutputStream();
				os.write(postdata);
				os.flush();
				os.close();
				os=null;
			}
			// With the default tim of 200, this waits 100 ms before asking for the response code.
			try{
		    	sleep(tim/2);
			}catch(Exception ex){}        			
			rc=c.getResponseCode();
			// A non-200 code closes the connection and throws with the server's message text,
			// which the outer catch wraps again.
			if(rc!=HttpConnection.HTTP_OK){
				String srp=c.getResponseMessage();
				try{
					c.close();
					if(os!=null)
						os.close();
				}catch(Exception ke){}
				throw new Exception(srp);
			}
			
			conttype	= c.getType();
			contlen		= c.getLength();	
			is=c.openInputStream();
			// Reads until contlen bytes or the end of the stream, so actual holds the count really
			// read.
			if(contlen>0){
				data=new byte[(int) contlen];
				int n;
				while(actual<contlen && (n=is.read(data,actual,(int)contlen-actual))>0)
					actual+=n;
			}
			else{
				// When getLength gives no positive length, bytes are read one at a time until end
				// of stream. Each byte becomes one char, and getBytes re-encodes them with the
				// platform default encoding.
				StringBuffer buf= new StringBuffer();
				int ch;
				while((ch=is.read())!=-1) {
					actual++;
					buf.append((char)ch);
				}
				String res=buf.toString();
				if(actual>0){
					data=res.getBytes();
				}
				else{
					data=new byte[0];
				}
			}					 
        	
			if(is!=null)
				is.close();
			if(c!=null)
				c.close();
		
		}catch(Exception ex){
			try{      		   
				if(is!=null)
					is.close();
				if(c!=null)
					c.close();
				if(os!=null)
					os.close();
			}catch(Exception kk){}
			
			// Every failure is rethrown as a plain Exception whose message is the original
			// toString, so callers only see that text and not the original type.
			throw new Exception(ex.toString());
		}
	}
    }   // HTTP
}
