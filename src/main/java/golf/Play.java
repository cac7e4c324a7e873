/*
 * Runs the screens for entering scores hole by hole and for confirming a computed handicap at the
 * end of a round, as a Form that handles its own commands. The first constructor computes a
 * handicap, stores the round in the hole history and asks Yes/No; it sets st to 1. The second
 * constructor shows one hole, with one gauge for each of the two score sets m and p, and leaves st
 * at 0. commandAction branches on st, writes the gauge values back into gg.g, and moves through
 * the play order gg.g.hh by changing gg.g.ihh and opening a new Play or a ReportCanvas.
 */
package golf;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class Play extends Form implements CommandListener{

	TextField total;
	golf_2 gg;
	String name;
	Gauge gm;
	Gauge gp;
	Display d;
	private Command backCommand;
    private Command nextCommand;
    private Command prevCommand;
    private Command endCommand;
    private Command reportCommand;
    Displayable src;
    String sim;
    String sip;
    ChoiceGroup answerGroup;
    /**
     * Only index 0 is used, as the OK command of the handicap question.
     */
    private Command []okCommands=new Command[1];
    /**
     * Selects the branch in commandAction: 1 for the handicap question, 0 for hole entry.
     */
    int st=0;
    /**
     * Kept as the shown value when gg.g.eg is true, because the calculation is then skipped.
     */
    String hcp = "99,9";
    
    /**
     * Labels come from the L tables indexed by language gg.l, so gg must be set first; next and
     * previous are built in the hole constructor because their labels depend on the hole.
     */
    void cm() {
        backCommand = new Command(L.BK[gg.l],Command.BACK,1);
        endCommand = new Command(L.Edg[gg.l],Command.SCREEN,1);
        reportCommand = new Command(L.VC[gg.l],Command.SCREEN,1);
        okCommands[0] = new Command (L.OK[gg.l],Command.OK,1);
       
    }

	public Play (golf_2 game, Displayable src, int mode) {
		super("HOLEINONE");
		this.gg=game;
		this.src=src;
		d = Display.getDisplay(game);
		cm();
		st=1;
		int round = game.g.round;
		// wg is set once play passes the last hole, and in that case the round passed to Hole.calc
		// becomes 2.
		if (game.g.wg) round=2;
		if(!game.g.eg) {
			this.hcp=Hole.calc(game.rs.set.ahcp, game.g.m.hcp, game.g.cr, game.g.m.ti, round, game.g.m.s);
			try {
				Hole h = game.rs.getH();
				// dg stops the same round from being added to the stored history twice when this
				// screen is built again.
				if(!game.g.dg) {
					h.add(Hole.s2i(game.g.calc(2, true)));
					game.rs.setH(h);
					game.g.dg=true;
				}
				// With ahcp 2 the value is worked out from the whole history by cUSGA; if that
				// fails, the stored setting is used.
				if(game.rs.set.ahcp == 2)
					try {
						hcp = Hole.cUSGA(h);
					} catch (Exception e) {
						hcp = game.rs.set.hcp;
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String s = L.QHCPS[game.l];
			// the "%" placeholder in the question is replaced by the computed handicap
			s=s.substring(0, s.indexOf("%"))+hcp+s.substring(s.indexOf("%")+1);
			
		// Index 0 is Yes and index 1 is No, which is how commandAction reads the answer.
		answerGroup = new ChoiceGroup(s,Choice.EXCLUSIVE);
		answerGroup.append(L.Ye[game.l],null);
		answerGroup.append(L.No[game.l],null);
		this.append(answerGroup);
		this.addCommand(okCommands[0]);
		this.setCommandListener(this);
		d.setCurrent(this);
	}

	

	public Play (golf_2 game, Displayable src) {
		super("HOLEINONE");
		this.gg=game;
		this.src=src;
		d = Display.getDisplay(game);
		cm();
		String n=game.g.cr.n;
		while(n.length()<21) n+=" ";
		Image im=null;
		try {
			im=Image.createImage("golf.png");
		} catch (Exception e) {};
		
		this.append(n);
		
		// hh maps a play position to a 1-based hole number, and h is the 0-based array index; for
		// example ihh 0 with hh[0] = 10 gives h = 9.
		game.g.h=game.g.hh[game.g.ihh]-1;
		// Position 17 is the last of 18, so next then leads to the card; otherwise the label shows
		// the next hole number hh[ihh+1].
		if (game.g.ihh == 17){
			nextCommand = new Command(L.Cd[game.l]+" >>",Command.OK,1);
		} else {
			nextCommand = new Command(L.NH[game.l]+">> "+
                                     Integer.toString(game.g.hh[game.g.ihh+1]),Command.OK,1);
                }
                // At the first position the label repeats the current hole, since nothing comes
                // before it; commandAction keeps ihh at 0.
                if (game.g.ihh == 0 ){
			prevCommand = new Command (Integer.toString(game.g.hh[game.g.ihh])+" << "+L.PH[game.l],Command.SCREEN,1);
                } else {
			prevCommand = new Command (Integer.toString(game.g.hh[game.g.ihh-1])+" << "+L.PH[game.l],Command.SCREEN,1);
                }
                sim="H"+Integer.toString(game.g.h+1)+" P"+Integer.toString(game.g.m.p[game.g.h])+" "+
                	Integer.toString(game.g.m.l[game.g.h])+" "+
                	game.g.m.n+" "+game.g.m.t;
		// Interactive gauge with a maximum of 20, so a score for one hole is held between 0 and
		// 20.
		gm=new Gauge(sim,true,20,0);
		gm.setValue(game.g.m.s[game.g.h]);
		this.append(gm);
		sip="H"+Integer.toString(game.g.h+1)+" P"+Integer.toString(game.g.p.p[game.g.h])+" "+
		Integer.toString(game.g.p.l[game.g.h])+" "+
		game.g.p.n+" "+game.g.p.t;
		gp= new Gauge(sip,true,20,0);
		gp.setValue(game.g.p.s[game.g.h]);
		this.append(gp);
		
		// Saves the current course to the crs store and makes it the last-used course; failures
		// are ignored.
		try {
			RS.setC(game.g.cr, false);
			game.rs.lc = game.g.cr;
		} catch (Exception e) {
		}
		this.addCommand(backCommand);
		this.addCommand(nextCommand);
		this.addCommand(prevCommand);
		this.addCommand(reportCommand);
		// End is offered only at play position 8, after nine holes.
		if (game.g.ihh == 8) this.addCommand(endCommand);
		this.setCommandListener(this);
		d.setCurrent(this);
	}

	public void commandAction (Command command, Displayable disp) {
	    if((st == 1)) {
	    	// In question mode, any command other than OK opens the report without saving.
	    	if(command!=okCommands[0]) {
	    		new ReportCanvas(gg,3,this);
	    		return;
	    	}
	    	// On Yes, the handicap is stored in the settings and persisted; the alert reports
	    	// success or the failure message before the report appears.
	    	if(answerGroup.getSelectedIndex()==0) {
	    		Alert a = new Alert("", L.ASP[gg.l], null, AlertType.INFO);
	    		gg.rs.set.hcp=this.hcp;
	    		try {
	    			gg.rs.setS();
	    		} catch (Exception e) {
	    			a = new Alert("", L.AFl[gg.l]+e.getMessage(), null, AlertType.INFO);
	    		}
	    		d.setCurrent(a,new ReportCanvas(gg,3,this));
	    	}
	    	else {
	    		st=0;
	    		new ReportCanvas(gg,3,this);
                        return;
	    	}
	    }
	    else {
		   // Gauge values are copied back before any command is handled, so the score is kept
		   // whichever way the user leaves.
		   gg.g.m.s[gg.g.h]=gm.getValue();
		   gg.g.p.s[gg.g.h]=gp.getValue();
		   if (command==backCommand) {
			   d.setCurrent(src);
		   }
		   if (command==nextCommand) {
			   gg.g.ihh++;
			   // Past the last hole: ihh is kept at 17, the round is marked done, the end time is
			   // recorded and the report opens.
			   if (gg.g.ihh>17) {
                               gg.g.ihh=17;
                               gg.g.wg=true;
                               gg.g.te = gT();
                               new ReportCanvas(gg,3,this);
                        }
			   else new Play (gg,this);
		   }
		   if (command==prevCommand) {
			   gg.g.ihh--;
			   // On the first hole, previous leaves this form showing.
			   if (gg.g.ihh<0) gg.g.ihh=0;
			   else new Play(gg,this);
		   }
		   if (command==endCommand) {
                           gg.g.te = gT();
                           new ReportCanvas(gg,2,this);
                   }
		   if (command==reportCommand) {
                           new ReportCanvas(gg,1,this);
                   }
	    }	   
    }

	/**
	 * Current time of the stored calendar as hours:minutes, each part formatted by G.t2s.
	 */
	public String gT() {
		Calendar c = gg.rs.set.getCal();
		String time = G.t2s(c.get(Calendar.HOUR_OF_DAY))+":"+
		G.t2s(c.get(Calendar.MINUTE));
		return time;
	}
}
