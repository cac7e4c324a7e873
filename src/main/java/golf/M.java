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
 * when the confirm command arrives.
 */
public class M extends Form implements CommandListener {
    ReportCanvas src;
    GolfMidlet context;
    Display display;
    private Command backCommand, homeCommand, confirmCommand;

    String[] choiceLabels = new String[4];
    String[] textLabels = new String[1];

    Image[] images = new Image[4];
    TextField emailField, noteField;
    ChoiceGroup optionGroup, spareGroup;

    void loadLabels() {
        backCommand = new Command(LocalStrings.BACK[context.languageIndex], Command.BACK, 1);
        confirmCommand = new Command(LocalStrings.SELECT[context.languageIndex], Command.SCREEN, 1);
        homeCommand = new Command(LocalStrings.MAIN_MENU[context.languageIndex], Command.SCREEN, 1);

        // The array slot is the option index tested in commandAction (0 phone, 1 server, 2 course
        // submission, 3 email), because the constructor appends the labels in slot order. The
        // order of these assignments does not matter.
        choiceLabels[0] = LocalStrings.SAVE_TO_PHONE[context.languageIndex];
        choiceLabels[1] = LocalStrings.SAVE_TO_SERVER[context.languageIndex];
        choiceLabels[3] = LocalStrings.EMAIL_SCORECARD[context.languageIndex];
        choiceLabels[2] = LocalStrings.SUBMIT_COURSE[context.languageIndex];
        textLabels[0] = LocalStrings.Txt[context.languageIndex];
    }

    public M(final GolfMidlet context, ReportCanvas src) {
        super("HOLEINONE");
        this.context = context;
        this.display = Display.getDisplay(context);
        this.src = src;
        loadLabels();
        emailField = new TextField(LocalStrings.EMAIL_ADDRESSES[context.languageIndex] + ": ", context.recordStore.set.ma, 60, TextField.EMAILADDR);
        // Free text sent as da1 with the email request.
        noteField = new TextField("", "", 60, TextField.EMAILADDR);
        optionGroup = new ChoiceGroup(LocalStrings.PROCESS[context.languageIndex] + ": ", Choice.MULTIPLE);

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
     * Runs at most once per game, guarded by ended. The handicaps are computed with the stored
     * ahcp setting. For a game that is not yet a points game, the calc(2, true) result is added to
     * the stored H record, and pointsGame is then set so the record is not extended twice. An
     * exception is only printed, and the game is still marked ended, so no retry happens.
     */
    void calc() {
        if (!context.game.ended) {
            try {
                context.game.mainPlayer.hcp = context.game.calc(context.recordStore.set.ahcp, true);
                context.game.otherPlayer.hcp = context.game.calc(context.recordStore.set.ahcp, false);
                if (!context.game.pointsGame) {
                    Hole h = context.recordStore.getH();
                    h.add(Hole.parseHandicap(context.game.calc(2, true)));
                    context.recordStore.setH(h);
                    context.game.pointsGame = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.game.ended = true;
        }
    }

    public void commandAction(Command c, Displayable arg1) {
        // ignore commands while a request is still running
        if (!context.http.done) {
            return;
        }
        if (c == confirmCommand) {
            Vector v;
            int i;
            String email = "";
            Alert a = new Alert("", LocalStrings.ASP[context.languageIndex], null, AlertType.INFO);

            // phone
            if (optionGroup.isSelected(0)) {
                // Handicaps are computed before storing, so the saved game includes them.
                calc();
                try {
                    RecordStorage.setG(context.game);
                    a.setTimeout(1000);
                    display.setCurrent(a);
                } catch (Exception ex) {
                    a = new Alert("", LocalStrings.MSG_FAILURE[context.languageIndex] + ": " + ex.getMessage(), null, AlertType.INFO);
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

                    NE nc = new NE(context.recordStore.set.w, context);
                    nc.sG(context.game, context.recordStore.set.ma, "r=sg");
                    a = new Alert("", LocalStrings.MSG_SAVED_SERVER[context.languageIndex], null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a, this);
                } catch (Exception ex) {
                    a = new Alert("", LocalStrings.MSG_FAILURE[context.languageIndex] + ": " + ex.getMessage(), null, AlertType.INFO);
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
                // equals courseName. Any failure during the lookup leaves course null.
                if (context.game.course == null) {
                    v = new Vector();
                    try {
                        v = RecordStorage.listCourses();
                        for (i = 0; i < v.size(); i++) {
                            String enc = (String) v.elementAt(i);
                            if (enc.equals(context.game.courseName)) {
                                context.game.course = context.recordStore.getC(enc);
                                break;
                            }
                        }
                    } catch (Exception ex) {}
                }
                // Only a course with id 0 is submitted. A course that already has an id, or one
                // that could not be found, gets the not-input alert instead.
                if (context.game.course == null || context.game.course.id != 0) {
                    a = new Alert("", LocalStrings.MSG_COURSE_NOT_INPUT[context.languageIndex], null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a);
                } else {
                    try {
                        NE nc = new NE(context.recordStore.set.w, context);
                        nc.sC(context.game.course, context.recordStore.set.ma, "r=sc&v=" + context.version);
                        a = new Alert("", LocalStrings.MSG_SAVED_SERVER[context.languageIndex], null, AlertType.INFO);
                        a.setTimeout(1000);
                        display.setCurrent(a);
                    } catch (Exception ex) {
                        a = new Alert("", LocalStrings.MSG_FAILURE[context.languageIndex] + ": " + ex.getMessage(), null, AlertType.INFO);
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
                    NE nc = new NE(context.recordStore.set.w, context);
                    nc.sG(context.game, context.recordStore.set.ma, "r=eg&da=" + email + "&da1=" + note + "&f=" + Integer.toString(onOff));
                    a = new Alert("", LocalStrings.MSG_EMAIL_SENT[context.languageIndex], null, AlertType.INFO);
                    a.setTimeout(1000);
                    display.setCurrent(a, this);
                } catch (Exception ex) {
                    a = new Alert("", LocalStrings.MSG_FAILURE[context.languageIndex] + ": " + ex.getMessage(), null, AlertType.INFO);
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
            display.setCurrent(context.holeMenu);
        }
    }
}
