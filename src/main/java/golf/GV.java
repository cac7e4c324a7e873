/*
 * Lists saved games, either from local storage when ne is null or from a server page fetched
 * through ne, and handles view, delete and back. Choices 0..ind-1 are real games. Any choice at or
 * after ind is a filler or fetch entry, and picking it opens a new GV against the server. Viewing
 * loads the game into gg.g, marks it ended and opens a ReportCanvas.
 */
package golf;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public class GV extends Form implements CommandListener {
    golf_2 gg;
    Displayable dd;
    IC ic;   
    C c;
    String ctr;
    private Display display;
    private Command backCommand;
    private Command viewCommand;
    private Command deleteCommand;
    Image im;
    ChoiceGroup cc;
    int ind = 0;
    NE ne = null;

void cm(){
        backCommand = new Command(L.BK[gg.l], Command.BACK, 1);
        viewCommand = new Command(L.VC[gg.l], Command.SCREEN, 1);
        deleteCommand = new Command(L.DCD[gg.l], Command.SCREEN, 1);
    }
    
    public GV(golf_2 gg, NE ne) {
        super("HOLEINONE");
        this.gg = gg;
        this.ne = ne;
        display = Display.getDisplay(gg);
 cm();   
         try {
            im = Image.createImage("/golf.png");
        } catch (Exception e) {}
        
        cc = new ChoiceGroup (L.SG[gg.l] + ": ", ChoiceGroup.EXCLUSIVE);
        Vector games = new Vector();
        
        // On a load failure moreFlag becomes "n", the alert returns to the home screen, and this
        // form is never shown.
        try {
            if (ne == null)
                games=RS.lG();
            else
                games = ne.getGameList("v=" + gg.rs.set.v + "&ma=" + gg.rs.set.ma);
        } catch (Exception e) {
            if (ne != null)
                ne.moreFlag ="n";
            Alert alert = new Alert("", e.getMessage(), null,
                                        AlertType.INFO);
            display.setCurrent(alert, gg.h);
            return; 
        }
        
// Fill choices both with server & local results        
        for (int i = 0; i < games.size(); i++) {
            cc.append((String) games.elementAt(i), im);
            // ind counts only real games and marks where they end in the group; after the loop, a
            // local list always gains an entry that fetches from the server.
            ind++;
        }
        //append choice to get rest from server
        if (ne == null)
            cc.append(L.LCR[gg.l], null);
        else { 
            // A server list gets a "more" entry only while moreFlag is "y". With no games and
            // nothing more, an alert shows and the form is never displayed. A single game gets a
            // blank trailing entry.
            if (ne.moreFlag.equals("y"))
                cc.append(L.MO[gg.l] + " >>", null);
            else {
                if (ind==0) {
                    Alert alert = new Alert("", L.Ae[gg.l], 
                            null, AlertType.INFO);
                    display.setCurrent(alert, gg.h);
                    return;
                } else if (ind == 1)
                cc.append("", null);
            }
        }
        // With no game listed, a blank entry still follows.
        if (ind==0)
            cc.append("", null);
        append(cc);
        append(" ");
        addCommand(backCommand);
        addCommand(viewCommand);
        addCommand(deleteCommand);
        setCommandListener(this);
        display.setCurrent(this);
    }   
    
    public void commandAction(Command c, Displayable d) {
        // Every command is ignored while gg.http.done is false.
        if (!gg.http.done)
            return;
        if (c == backCommand) {
            display.setCurrent(gg.h);
            return;
        } else { 
            int i = cc.getSelectedIndex();
            if (i < ind) {
                if (c==viewCommand) {
                    try {
                        // A server game is fetched by ne.ids at the same position as the choice,
                        // so ids must follow the listed order.
                        if (ne == null)
                            gg.rs.getG(cc.getString(i));
                        else {
                            gg.g = ne.getGame(ne.ids[i], "ma=" + gg.rs.set.ma +
                                    "&v=" +  gg.rs.set.v);
                        }

                        // With eg set, G.calc returns the stored handicaps instead of
                        // recalculating them.
                        gg.g.eg = true;
                        new ReportCanvas(gg, 0, this);
                       
                    } catch (Exception e) {
                        Alert alert = new Alert("", L.AFl[gg.l] + ": " +
                                        e.getMessage(), 
                                        null, AlertType.INFO);
                        display.setCurrent(alert, gg.h);
                    }
                    
                    return;
                }
                if (c==deleteCommand){
                    String[] msg = L.AD;
                    try {
                        gg.rs.delG(cc.getString(i));
                    } catch (Exception e) {
                        msg = L.AFl;
                    }
                    // A failed delete shows the failure alert. The list is then always rebuilt
                    // from local storage and shown behind the alert.
                    Alert alert = new Alert("",
                        msg[gg.l], 
                        null, AlertType.INFO);
                    gg.h.gv = new GV(gg, null);
                    display.setCurrent(alert, gg.h.gv);
                    return;
                }
            } else { // get more games from server
                // The first server request builds NE from the stored settings; later pages reuse
                // the existing ne.
                if (ne == null)
                    ne = new NE(gg.rs.set.w, gg);
                new GV(gg, ne);
                return;
            } 
        }
    }
}
