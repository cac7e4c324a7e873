package golf;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Form offering the save and send actions for the current game. Every checked option runs in turn
 * when the confirm command arrives, on a thread of its own.
 */
public class M extends Form implements CommandListener, Runnable {
    ReportCanvas src;
    golf_2 context;
    Display display;
    private Command backCommand, homeCommand, confirmCommand;

    String[] choiceLabels = new String[4];
    String[] textLabels = new String[1];

    Image[] images = new Image[4];
    TextField emailField, noteField;
    ChoiceGroup optionGroup, spareGroup;
    Thread worker;

    void loadLabels() {
        backCommand = new Command(L.BK[context.l], Command.BACK, 1);
        confirmCommand = new Command(L.SEL[context.l], Command.SCREEN, 1);
        homeCommand = new Command(L.Mm[context.l], Command.SCREEN, 1);

        // The array slot is the option index tested in commandAction (0 phone, 1 server, 2 course
        // submission, 3 email), because the constructor appends the labels in slot order. The
        // order of these assignments does not matter.
        choiceLabels[0] = L.SP[context.l];
        choiceLabels[1] = L.SS[context.l];
        choiceLabels[3] = L.ES[context.l];
        choiceLabels[2] = L.SuC[context.l];
        textLabels[0] = L.Txt[context.l];
    }

    public M(final golf_2 context, ReportCanvas src) {
        super("HOLEINONE");
        this.context = context;
        this.display = Display.getDisplay(context);
        this.src = src;
        loadLabels();
        emailField = new TextField(L.Ema1[context.l] + ": ", context.rs.set.ma, 60, TextField.EMAILADDR);
        // Free text sent as da1 with the email request.
        noteField = new TextField("", "", 60, TextField.ANY);
        optionGroup = new ChoiceGroup(L.Pr[context.l] + ": ", Choice.MULTIPLE);

        for (int i = 0; i < choiceLabels.length; i++) {
            optionGroup.append(choiceLabels[i], null);
        }
        // Saving to the phone is checked by default.
        optionGroup.setSelectedIndex(0, true);
        append(optionGroup);
        append(emailField);
        append(noteField);
        addCommand(backCommand);
        addCommand(confirmCommand);
        addCommand(homeCommand);
        setCommandListener(this);
        display.setCurrent(this);

    }

    /**
     * Runs at most once per game, guarded by eg. The handicaps are computed with the stored
     * ahcp setting. For a game that is not yet a points game, the calc(2, true) result is added to
     * the stored H record, and dg is then set so the record is not extended twice. An
     * exception is only printed, and the game is still marked ended, so no retry happens.
     */
    void calc() {
        if (!context.g.eg) {
            try {
                context.g.m.hcp = context.g.calc(context.rs.set.ahcp, true);
                context.g.p.hcp = context.g.calc(context.rs.set.ahcp, false);
                if (!context.g.dg) {
                    Hole h = context.rs.getH();
                    h.add(Hole.s2i(context.g.calc(2, true)));
                    context.rs.setH(h);
                    context.g.dg = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.g.eg = true;
        }
    }

    /**
     * Runs the checked options of one confirm, on worker.
     */
    public void run() {
        commandAction(confirmCommand, null);
    }

    public void commandAction(Command c, Displayable arg1) {
        // ignore commands while a request or the options of a confirm are still running
        if (!context.http.done || arg1 != null && worker != null && worker.isAlive()) {
            return;
        }
        if (c == confirmCommand) {
            // The event thread only starts the options, so it stays free to paint their alerts.
            if (arg1 != null) {
                worker = new Thread(this);
                worker.start();
                return;
            }
            Vector v;
            int i;
            String email = "";
            Alert a = new Alert("", L.ASP[context.l], null, AlertType.INFO);

            // phone
            if (optionGroup.isSelected(0)) {
                // Handicaps are computed before storing, so the saved game includes them.
                calc();
                try {
                    RS.setG(context.g);
                    a.setTimeout(1000);
                    display.setCurrent(a);
                } catch (Exception ex) {
                    a = new Alert("", L.AFl[context.l] + ": " + ex.getMessage(), null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a, this);
                }
                try {
                    // The 5-second pause blocks this thread after each option, so one option's
                    // alert stays up before the next option replaces it.
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {}
            }
            // server
            if (optionGroup.isSelected(1)) {
                calc();
                try {

                    NE nc = new NE(context.rs.set.w, context);
                    nc.sG(context.g, context.rs.set.ma, "r=sg");
                    a = new Alert("", L.ASS[context.l], null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a, this);
                } catch (Exception ex) {
                    a = new Alert("", L.AFl[context.l] + ": " + ex.getMessage(), null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a, this);
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {}
            }
            // submit
            if (optionGroup.isSelected(2)) {
                // A game restored without a course object gets the stored course whose listed name
                // equals n. Any failure during the lookup leaves cr null.
                if (context.g.cr == null) {
                    v = new Vector();
                    try {
                        v = RS.lC();
                        for (i = 0; i < v.size(); i++) {
                            String name = (String) v.elementAt(i);
                            if (name.equals(context.g.n)) {
                                context.g.cr = context.rs.getC(name);
                                break;
                            }
                        }
                    } catch (Exception ex) {}
                }
                // Only a course with id 0 is submitted. A course that already has an id, or one
                // that could not be found, gets the not-input alert instead.
                if (context.g.cr == null || context.g.cr.id != 0) {
                    a = new Alert("", L.AI[context.l], null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a);
                } else {
                    try {
                        NE nc = new NE(context.rs.set.w, context);
                        nc.sC(context.g.cr, context.rs.set.ma, "r=sc&v=" + context.ver);
                        a = new Alert("", L.ASS[context.l], null, AlertType.INFO);
                        a.setTimeout(1000);
                        display.setCurrent(a);
                    } catch (Exception ex) {
                        a = new Alert("", L.AFl[context.l] + ": " + ex.getMessage(), null, AlertType.INFO);
                        a.setTimeout(1000);
                        display.setCurrent(a);
                    }
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {}
            }
            // email
            if (optionGroup.isSelected(3)) {
                calc();
                email = emailField.getString();
                String note = noteField.getString();
                // Always 1; sent as the f parameter of the email request.
                int onOff = 1;
                try {
                    NE nc = new NE(context.rs.set.w, context);
                    nc.sG(context.g, context.rs.set.ma, "r=eg&da=" + S.enc(email) + "&da1=" + S.enc(note) + "&f=" + Integer.toString(onOff));
                    a = new Alert("", L.AES[context.l], null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a, this);
                } catch (Exception ex) {
                    a = new Alert("", L.AFl[context.l] + ": " + ex.getMessage(), null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a, this);
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {}
            }
            // Returning here keeps a confirm from falling through to the back and home checks.
            return;
        }
        if (c == backCommand) {
            display.setCurrent(src);

        }
        if (c == homeCommand) {
            display.setCurrent(context.h);
        }
    }
}
