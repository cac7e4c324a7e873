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
 * Form for starting a round on context.game.course. That course must be set, must have tees, and
 * its time field must be a valid tee index.
 */
public class NG extends Form implements CommandListener, CourseTeeListener {

	GolfMidlet context;
	private Display display;

	private Command backCommand, playCommand, scorecardCommand;
    TextField playerOneField, playerTwoField, playerOneHcpField, playerTwoHcpField;
    ChoiceGroup teeGroup, windGroup,orderGroup;
    Play playScreen = null;
    C course = null;
    final String[] windLabels = new String[3];

    public NG(final GolfMidlet c) {
        super("");
        this.context = c;
		display = Display.getDisplay(context);
		backCommand = new Command(LocalStrings.BACK[context.languageIndex], Command.BACK, 1);
		playCommand = new Command(LocalStrings.PLAY[context.languageIndex], Command.OK, 1);
		scorecardCommand = new Command(LocalStrings.SELECT_COURSE[context.languageIndex], Command.SCREEN, 1);
        windLabels[0] = LocalStrings.SUNNY[context.languageIndex];
        windLabels[1] = LocalStrings.CLOUDY[context.languageIndex];
        windLabels[2] = LocalStrings.RAIN[context.languageIndex];

        append(context.game.course.name);
        
        // Player names are limited to 6 characters and handicaps to 20.
        playerOneField =
            new TextField(LocalStrings.MARKER[context.languageIndex] + ": ", context.game.mainPlayer.n, 6,
                TextField.ANY);
        playerTwoField =
            new TextField(LocalStrings.PLAYER_LABEL[context.languageIndex] + ": ", context.game.otherPlayer.n, 6,
                TextField.ANY);
        
        playerOneHcpField =
            new TextField(LocalStrings.HCP[context.languageIndex] + ": ", context.game.mainPlayer.hcp, 20,
                TextField.ANY);
        playerTwoHcpField =
            new TextField(LocalStrings.HCP[context.languageIndex] + ": ", context.game.otherPlayer.hcp, 20,
                TextField.ANY);
        teeGroup = new ChoiceGroup(LocalStrings.Tee[context.languageIndex] + ": ", Choice.EXCLUSIVE);
        windGroup = new ChoiceGroup(LocalStrings.WEATHER[context.languageIndex] + ": ", Choice.MULTIPLE);
        orderGroup = new ChoiceGroup(LocalStrings.PLAY_HOLES[context.languageIndex] + ": ", Choice.EXCLUSIVE);
        orderGroup.append("1-9, 10-18",null);
        orderGroup.append("10-18, 1-9",null);
        orderGroup.setSelectedIndex(0, true);

        Image im = null;
        for (int i = 0; i < context.game.course.tees.size(); i++) {
            C.Tee t = (C.Tee) context.game.course.tees.elementAt(i);
            teeGroup.append(t.name, im);
        }

        // show tees
        append(playerTwoField);
        append(playerTwoHcpField);
        append(teeGroup);
        append(playerOneField);
        append(playerOneHcpField);
        // The main player's tee is fixed to course.time and shown as text. Only the other player's
        // tee is chosen from teeGroup.
        C.Tee t = (C.Tee) context.game.course.tees.elementAt(context.game.course.time);
        append(LocalStrings.Tee[context.languageIndex] + ": " +t.name);
        context.game.mainPlayer.ti = context.game.course.time;
        context.game.mainPlayer.t = t.name;
        append (orderGroup);

        for (int i = 0; i < windLabels.length; i++){
            windGroup.append(windLabels[i], null);
            // A weather label is pre-checked when it occurs anywhere in the stored weather text,
            // matched in the current language.
            if (context.game.weather.indexOf(windLabels[i]) >= 0)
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
     * Needs selCourse to have been called first, because course is read here. Both players get tee
     * ti, the game switches to that course, and a fresh form is built to show the new tee.
     */
    public void selTee(int ti) {

        C.Tee t = (C.Tee) course.tees.elementAt(ti);
        context.game.mainPlayer.ti = ti;
        context.game.mainPlayer.t = t.name;
        context.game.otherPlayer.ti = ti;
        context.game.otherPlayer.t = t.name;
        context.game.course = course;
        context.game.course.time = ti;

        NG ng = new NG(context);
        display.setCurrent(ng);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            display.setCurrent(context.holeMenu);
        }

        if (c == playCommand) {
            context.game.mainPlayer.n = playerOneField.getString();
            context.game.otherPlayer.n = playerTwoField.getString();
            context.game.mainPlayer.hcp = playerOneHcpField.getString();
            context.game.otherPlayer.hcp = playerTwoHcpField.getString();
            context.game.otherPlayer.ti = teeGroup.getSelectedIndex();
            context.game.otherPlayer.t = teeGroup.getString(context.game.otherPlayer.ti);
            C.Tee t = (C.Tee) context.game.course.tees.elementAt(context.game.mainPlayer.ti);
            C.Tee t1 = (C.Tee) context.game.course.tees.elementAt(context.game.otherPlayer.ti);
            // The index follows orderGroup's append order: 0 plays holes 1-9 first, 1 plays holes
            // 10-18 first.
            context.game.setRound(orderGroup.getSelectedIndex());
            for (int i = 0; i < 18; i++) {
                context.game.mainPlayer.l[i] = t.lengths[i];
                context.game.otherPlayer.l[i] = t1.lengths[i];
            }
            // Rebuilt from the checked boxes, each label preceded by a space, so two checked
            // labels A and B give " A B".
            context.game.weather = "";
            for (int i = 0; i < windLabels.length; i++){
                if (windGroup.isSelected(i))
                    context.game.weather += " " + windLabels[i];
            }
            context.game.handicap = playerOneHcpField.getString();
            // Pars are set only once per game. result 1 marks that, so coming back to this form
            // later keeps the existing pars.
            if (context.game.result == 0){
                context.game.setPar();
                context.game.result = 1;
            }
            context.game.courseName = context.game.course.name;
            playScreen = new Play(context,this);


        }
        
        if (c == scorecardCommand){
       		// This form is passed as the listener for the course and tee choice.
       		new CourseSelector(context, this, null);
        }
    }

}
