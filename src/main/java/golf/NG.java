/*
 * Collects the two players' names and handicaps, the other player's tee, the hole order and the
 * weather for a round on context.g.cr, prefilled from context.g. The main player's tee is fixed to
 * cr.ti. The play command writes the entries back into context.g, copies both chosen tees'
 * per-hole l values, sets pars the first time and opens Play with this form as its source. selTee
 * builds a fresh form once a tee is picked and needs selCourse to have been called before it.
 */
package golf;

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
 * Form for starting a round on context.g.cr. That course must be set, must have tees, and
 * its ti field must be a valid tee index.
 */
public class NG extends Form implements CommandListener, IC {

	golf_2 context;
	private Display display;

	private Command backCommand, playCommand, scorecardCommand;
    TextField playerOneField, playerTwoField, playerOneHcpField, playerTwoHcpField;
    ChoiceGroup teeGroup, windGroup,orderGroup;
    Play playScreen = null;
    /**
     * Course chosen through selCourse; selTee reads it and installs it as context.g.cr.
     */
    C course = null;
    /**
     * Localized weather labels. context.g.w stores the chosen ones, each preceded by a space, and
     * the constructor finds them again by substring search.
     */
    final String[] windLabels = new String[3];

    public NG(final golf_2 c) {
        super("");
        this.context = c;
		display = Display.getDisplay(context);
		backCommand = new Command(L.BK[context.l], Command.BACK, 1);
		playCommand = new Command(L.Pl[context.l], Command.OK, 1);
		scorecardCommand = new Command(L.SCR[context.l], Command.SCREEN, 1);
        windLabels[0] = L.Su[context.l];
        windLabels[1] = L.Cl[context.l];
        windLabels[2] = L.Rn[context.l];

        append(context.g.cr.n);
        
        // The stored name must fit in 6 characters, since TextField rejects initial text longer
        // than its maximum size.
        playerOneField =
            new TextField(L.M[context.l] + ": ", context.g.m.n, 6,
                TextField.ANY);
        playerTwoField =
            new TextField(L.PL[context.l] + ": ", context.g.p.n, 6,
                TextField.ANY);
        
        playerOneHcpField =
            new TextField(L.HCP[context.l] + ": ", context.g.m.hcp, 20,
                TextField.ANY);
        playerTwoHcpField =
            new TextField(L.HCP[context.l] + ": ", context.g.p.hcp, 20,
                TextField.ANY);
        teeGroup = new ChoiceGroup(L.Tee[context.l] + ": ", Choice.EXCLUSIVE);
        windGroup = new ChoiceGroup(L.We[context.l] + ": ", Choice.MULTIPLE);
        // Index 0 plays 1-9 first and index 1 plays 10-18 first; the index goes straight to
        // setRound.
        orderGroup = new ChoiceGroup(L.PlH[context.l] + ": ", Choice.EXCLUSIVE);
        orderGroup.append("1-9, 10-18",null);
        orderGroup.append("10-18, 1-9",null);
        orderGroup.setSelectedIndex(0, true);

        Image im = null;
        // Tees are appended in vt order, so a selected index is also the tee index into cr.vt.
        for (int i = 0; i < context.g.cr.vt.size(); i++) {
            C.T t = (C.T) context.g.cr.vt.elementAt(i);
            teeGroup.append(t.n, im);
        }
        // The other player's tee is preselected, so Play keeps it.
        teeGroup.setSelectedIndex(context.g.p.ti, true);

        // show tees
        append(playerTwoField);
        append(playerTwoHcpField);
        append(teeGroup);
        append(playerOneField);
        append(playerOneHcpField);
        // The main player's tee is fixed to cr.ti and shown as text. Only the other player's
        // tee is chosen from teeGroup.
        C.T t = (C.T) context.g.cr.vt.elementAt(context.g.cr.ti);
        append(L.Tee[context.l] + ": " +t.n);
        // The main player's tee is stored here already, because the play command reads m.ti rather
        // than a choice.
        context.g.m.ti = context.g.cr.ti;
        context.g.m.t = t.n;
        append (orderGroup);

        for (int i = 0; i < windLabels.length; i++){
            windGroup.append(windLabels[i], null);
            // Preselects each weather label found in the stored text from an earlier visit.
            if (context.g.w.indexOf(windLabels[i]) >= 0)
                windGroup.setSelectedIndex(i, true);
        }
        
        
        append(windGroup);
        addCommand(backCommand);
        addCommand(playCommand);
        addCommand(scorecardCommand);
        setCommandListener(this);
        display.setCurrent(this);
    }

    public void selCourse(C g) {
        course = g;
    }

    /**
     * Gives both players tee ti of the chosen course and makes that course current. This must come
     * before new NG, because the constructor reads context.g.cr and preselects p.ti.
     */
    public void selTee(int ti) {

        C.T t = (C.T) course.vt.elementAt(ti);
        context.g.m.ti = ti;
        context.g.m.t = t.n;
        context.g.p.ti = ti;
        context.g.p.t = t.n;
        context.g.cr = course;
        context.g.cr.ti = ti;

        NG ng = new NG(context);
        display.setCurrent(ng);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            display.setCurrent(context.h);
        }

        if (c == playCommand) {
            context.g.m.n = playerOneField.getString();
            context.g.p.n = playerTwoField.getString();
            context.g.m.hcp = playerOneHcpField.getString();
            context.g.p.hcp = playerTwoHcpField.getString();
            // One entry is always selected, because the constructor preselects p.ti.
            context.g.p.ti = teeGroup.getSelectedIndex();
            context.g.p.t = teeGroup.getString(context.g.p.ti);
            C.T t = (C.T) context.g.cr.vt.elementAt(context.g.m.ti);
            C.T t1 = (C.T) context.g.cr.vt.elementAt(context.g.p.ti);
            context.g.setRound(orderGroup.getSelectedIndex());
            // Each player gets the l values of their own tee for all 18 holes.
            for (int i = 0; i < 18; i++) {
                context.g.m.l[i] = t.l[i];
                context.g.p.l[i] = t1.l[i];
            }
            // Rebuilt from scratch; for example, the first and third labels selected give " " +
            // first + " " + third.
            context.g.w = "";
            for (int i = 0; i < windLabels.length; i++){
                if (windGroup.isSelected(i))
                    context.g.w += " " + windLabels[i];
            }
            // The game-level handicap takes the main player's entry.
            context.g.hcp = playerOneHcpField.getString();
            // Pars are set only once per game. r 1 marks that, so coming back to this form
            // later keeps the existing pars.
            if (context.g.r == 0){
                context.g.setPar();
                context.g.r = 1;
            }
            // M later looks up a stored course by this name when the game has no course object.
            context.g.n = context.g.cr.n;
            playScreen = new Play(context,this);


        }
        
        if (c == scorecardCommand){
       		new CR(context, this, null);
        }
    }

}
