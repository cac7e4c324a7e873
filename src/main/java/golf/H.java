/*
 * Home screen canvas that paints a white background with a centred image and dispatches the main
 * menu commands. Exit always proceeds. Every other command first passes exp(), and new game and
 * saved games also need al(), each showing an alert and staying here when a check fails.
 */
package golf;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class H extends Canvas
										 implements CommandListener {
    golf_2 gg;
    Display dpy;
    private static int backgroundColor = 0xffffff;
    private int width, height;
    private Command  newGameCommand, gamesCommand, settingsCommand, exitCommand, infoCommand;
    NG ng;
    GV gv;
    boolean ts = true;
    int delay = -4;
    boolean autoscroll = true;
    Image im =null;

    public H(golf_2 gg) {
         this.gg = gg;
        dpy = Display.getDisplay(gg);
        newGameCommand = new Command(L.Ng[gg.l],
                Command.SCREEN, 1);
        gamesCommand = new Command(L.Eg[gg.l],
                Command.SCREEN, 1);
        settingsCommand = new Command(L.S[gg.l],
                Command.SCREEN, 1);
        exitCommand = new Command(L.Ex[gg.l],
                Command.BACK, 1);
        infoCommand = new Command(L.I[gg.l],
                Command.SCREEN, 1);
        width = this.getWidth();
        height = this.getHeight();
        addCommand(exitCommand);
        addCommand(newGameCommand);
        addCommand(gamesCommand);
        addCommand(settingsCommand);
        addCommand(infoCommand);
        setCommandListener(this);
    }

    /**
     * The image is loaded once and cached in im, and a load failure leaves only the background.
     * width and height come from the constructor, so later size changes are not seen.
     */
    public void paint(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);

        try {
            if (im ==null)  
                im = Image.createImage("/c.png");
            g.drawImage(im, (width - im.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);

        } catch (Exception e) {}
    }
    
     /**
      * Returns false with an alert when the settings flag i is off, or with another message when
      * gg.rs.set.hc is empty.
      */
     public boolean al() {
    
        Alert alert = new Alert("", L.AF[gg.l], null,
                AlertType.INFO);
        if (!gg.rs.set.i) {
            dpy.setCurrent(alert, this);
            return false;
        }
        if (gg.rs.set.hc.equals("")) {
           alert.setString(L.AHC[gg.l]);
            dpy.setCurrent(alert, this);
            return false;
        }
        return true;
    }
    
    /**
     * Returns true after showing an alert when the settings exp flag is set, which blocks every
     * command except exit.
     */
    boolean exp(){
        if (gg.rs.set.exp) {
            Alert alert = new Alert("", L.AE[gg.l], null,
                AlertType.INFO);
            dpy.setCurrent(alert, this);
            return true;
        }
        return false;
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            try {
                gg.destroyApp(true);
                gg.notifyDestroyed();
            } catch (Exception e) {}
            return;
        }     
           if (exp())
                return;
        if (c == settingsCommand) {              
            gg.set = new S(gg);
            dpy.setCurrent(gg.set);
        }        
        if (c == newGameCommand) {
           // The new G replaces gg.g before NG is created.
           if (al()){
                gg.g = new G(gg);
            ng = new NG(gg);
           }
        }
        if (c == gamesCommand) {
            if (al())
                gv = new GV(gg, null);
            
        }
        if (c == infoCommand) {
          new I(gg, L.II[gg.l]);    
        }
    }
}
