/*
 * Runs a three-step form for typing in a new course. State 0 takes name, country and phone, state
 * 1 takes par and length of one hole at a time for a chosen tee, and state 2 takes that tee's
 * rating and slope before saving. Each step is a new CI that builds its fields in the constructor
 * and makes itself the current screen. The shared C object, the tee index and the hole number
 * carry the data from one instance to the next. commandAction copies the fields back into the
 * course, and the save in state 2 stores it through RS.setC and returns to the CR course list.
 */
package golf;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class CI extends Form implements CommandListener {

    /**
     * Tee names offered by the four add-tee commands; entryCommands[i+1] adds tees[i].
     */
    String[] tees = {"W","Y","B","R"};
    private Command[] entryCommands = new Command[5];
    private Command[] backCommands = new Command[1];
    private Command saveCommand;
    private Command nextHoleCommand;
    private Command prevHoleCommand;
    private Display display;
    private C card;
    TextField nameField;
    TextField countryField;
    TextField phoneField;
    TextField parField;
    TextField lengthField;    
    TextField ratingField;
    TextField slopeField;
    int state;  // identifies fields in every screen SHOWN
    int teeIndex; // index of the tee being edited
    int hole; // hole being edited (0-based)

    IC home;
    golf_2 app;
    /**
     * Tee being edited in states 1 and 2; commandAction writes the parsed values into it.
     */
    C.T tee;

    void buildCommands() {
        entryCommands[0] = new Command(L.BK[app.l], Command.BACK, 1);
        entryCommands[1] = new Command(L.ADD[app.l] + " W " + L.Tee[app.l], Command.SCREEN, 1);
        entryCommands[2] = new Command(L.ADD[app.l] + " Y " + L.Tee[app.l], Command.SCREEN, 1);
        entryCommands[3] = new Command(L.ADD[app.l] + " B " + L.Tee[app.l], Command.SCREEN, 1);
        entryCommands[4] = new Command(L.ADD[app.l] + " R " + L.Tee[app.l], Command.SCREEN, 1);

        backCommands[0] = new Command(L.BK[app.l], Command.BACK, 1);
        saveCommand = new Command(L.SP[app.l]+" >>", Command.OK, 1);
    }

    public CI(golf_2 _app, IC _home, C _card,
                      int _state, int _teeIndex, int _hole) {
        super("HOLEINONE");
        app = _app;
        display = Display.getDisplay(app);
        card = _card;
        state = _state;
        home = _home;
        teeIndex = _teeIndex;
        hole = _hole;

        // If lC throws, this empty Vector stays, so the limit check below passes.
        Vector cs = new Vector();
        buildCommands();
        try {
          cs = RS.lC();
        } catch (Exception e) {};
        
        // With five or more saved courses this form is never shown: an alert appears, followed by
        // a fresh CR course list.
        if (cs.size() >= 5) {
            // no more courses can be added
            Alert alert = new Alert("", L.AICR[app.l], null, AlertType.INFO);
            display.setCurrent(alert, new CR(_app, _home, null));
            return;
        }           
        
        switch (_state) {
            case 0: // Course name, country and phone
                nameField = new TextField(L.CRN[app.l]+": ", card.n, 20, TextField.ANY);
                countryField = new TextField(L.Ctr[app.l]+": ", card.c, 20, TextField.ANY);
                phoneField = new TextField(L.Ph[app.l]+": ", card.ph, 15, TextField.ANY);

                append(nameField);
                append(countryField);
                append(phoneField);

                for (int i = 0; i < entryCommands.length; i++)
                   addCommand(entryCommands[i]);
            break;

//------------------------------------------------------------------------------
            case 1: // par and length of one hole
                C.T t = (C.T)card.vt.elementAt(_teeIndex);
                tee = t;
                append(L.Tee[app.l]+": "+" "+ t.n+" ");

                // Labels use 1-based hole numbers: on hole index 0 the next command reads 2, and
                // on index 17 it leads to the rating screen instead.
                if (hole < 17)
                   nextHoleCommand = new Command(L.NH[app.l] +" " +
                                   Integer.toString(hole + 2)+" >>", Command.OK, 1);
                else // goto modify tee rating and slope or save
                   nextHoleCommand = new Command(L.IS[app.l] +" >>", Command.OK, 1);
                // The previous hole's 1-based number equals the current 0-based index, e.g. index
                // 3 gives 3. On the first hole the label reads 1, and commandAction clamps the
                // step back to index 0.
                int x = hole;
                if (hole == 0) // has no prev
                    x++;
                 prevHoleCommand = new Command("<< " + L.PH[app.l]+  " " +
                                           Integer.toString(x), Command.SCREEN, 1);

                append(L.Hol[app.l]+": "+" "+Integer.toString(hole+1));
                // The field holds one digit, so par can be 0 to 9.
                parField = new TextField("Par:",
                                         Integer.toString(t.p[hole]),1,TextField.NUMERIC);
                String len = Integer.toString(t.l[hole]);
                // Left-pads to the three-character field size, e.g. 85 becomes 085 and an unset 0
                // becomes 000.
                while (len.length() < 3)
                   len = "0"+len;
                lengthField = new TextField(L.Le[app.l]+": ",
                                            len, 3, TextField.NUMERIC);

                append(parField);
                append(lengthField);

                addCommand(backCommands[0]);
                addCommand(nextHoleCommand);
                addCommand(prevHoleCommand);
            break;

//------------------------------------------------------------------------------
            case 2: // tee rating and slope, then save
                t = (C.T)card.vt.elementAt(_teeIndex);
                tee = t;
                append(L.Tee[app.l]+": "+" "+ t.n+" ");

                ratingField = new TextField(L.Ra[app.l]+": ",
                                            t.r, 5, TextField.ANY);

                // Same three-digit padding as the hole length, e.g. slope 95 shows as 095.
                String sl = Integer.toString(t.sl);
                while (sl.length() < 3)
                   sl = "0"+sl;
                slopeField = new TextField(L.Sl[app.l]+": ",
                                           sl, 3, TextField.NUMERIC);

                append(ratingField);
                append(slopeField);

                addCommand(backCommands[0]);
                addCommand(saveCommand);
            break;
        }
        setCommandListener(this);
        display.setCurrent(this);
    }

    /**
     * Returns the position in card.vt of the tee named tees[index], appending a new empty tee if
     * none has that name, and leaves the tee in the tee field. Picking the same tee twice
     * therefore reuses it with its earlier hole values instead of adding a duplicate.
     */
    int addtee(int index) {
          for (int x = 0; x < card.vt.size(); x++) {
              C.T t1 = (C.T)card.vt.elementAt(x);
              if (t1.n.equals(tees[index])) {
                  tee = t1;
                  return x;
              }
          }
          C.T t = card.getT();
          t.n = tees[index];
          card.vt.addElement(t);
          tee = t;
          return card.vt.size() - 1;
    }

    public void commandAction(Command command, Displayable displayable) {

        switch (state) {
            case 0: // course name, country and phone
                if (command == entryCommands[0]) {
                    // The new CR makes itself the current screen, so nothing else is needed before
                    // returning.
                    new CR(app, home, null);
                    return;
                }
                // Values go onto the shared card before validation, so they reappear prefilled
                // whenever state 0 is built again.
                card.n = nameField.getString();
                card.c = countryField.getString();
                card.ph = phoneField.getString();

                if (card.n.equals("") || card.c.equals("") || card.ph.equals("")) {
                    Alert alert = new Alert("", L.AFC[app.l], null, AlertType.INFO);
                    display.setCurrent(alert);
                    return;
                }

                // Only the four add-tee commands get here; the chosen one decides which tee is
                // edited, starting at hole index 0.
                for (int x = 0; x < tees.length; x++) {
                    if (command == entryCommands[x+1]) {
                        teeIndex = addtee(x); // existing tee or a new empty one
                        new CI(app, home,
                                                              card, 1, teeIndex,0);
                        return;
                    }
                }
            break;

//------------------------------------------------------------------------------
            case 1: // Option to go back in middle of hole entry session
                if (command == backCommands[0]) {
                    // Going back drops every tee entered so far but keeps name, country and phone,
                    // because the same card is passed on.
                    card.vt = new Vector();
                    new CI(app, home, card, 0, 0, 0);
                    return;
                }
                // store the entered values before moving to another hole; an empty field gets the
                // same alert as the name screen
                try {
                    // Both values are parsed before any navigation, so an empty or non-numeric
                    // field blocks moving in either direction and leaves the current screen up
                    // behind the alert.
                    tee.p[hole] = Integer.parseInt(parField.getString());
                    tee.l[hole] = Integer.parseInt(lengthField.getString());
                } catch (NumberFormatException e) {
                    Alert alert = new Alert("", L.AFC[app.l], null, AlertType.INFO);
                    display.setCurrent(alert);
                    return;
                }

                if (command == nextHoleCommand) {
                    hole++;
                    // After index 17 the counter reaches 18, so the rating screen opens with the
                    // hole set back to 17.
                    if (hole < 18) {
                         new CI(app, home,
                                                        card, 1, teeIndex, hole);
                    } else {
                         new CI(app, home,
                                                        card, 2, teeIndex, hole-1);
                    }
                    return;
                }
                if (command == prevHoleCommand) {
                    hole--;
                    if (hole < 0)
                        hole = 0;
                    new CI(app, home,
                                                        card, 1, teeIndex, hole);
                    return;
                }
            break;
//------------------------------------------------------------------------------
            case 2: // go back for changes can now save or modify tee
                if (command == backCommands[0]) {
                    card.vt = new Vector();
                    new CI(app, home, card, 0, 0, 0);
                    return;
                }

                if (command == saveCommand) {

                    // Rating is kept as the typed text; only slope has to parse as a number.
                    tee.r = ratingField.getString();
                    try {
                        tee.sl = Integer.parseInt(slopeField.getString());
                    } catch (NumberFormatException e) {
                        Alert alert = new Alert("", L.AFC[app.l], null, AlertType.INFO);
                        display.setCurrent(alert);
                        return;
                    }

                    try {
                        // On success the alert leads to a fresh course list; if storing throws, it
                        // leads to the tee list of the unsaved card instead.
                        RS.setC(card);
                        Alert alert = new Alert("", L.ASP[app.l], null, AlertType.INFO);
                        CR home1 = new CR(app, home, null);
                        display.setCurrent(alert, home1);
                    } catch (Exception e) {
                        Alert alert = new Alert("", L.AFl[app.l], null, AlertType.INFO);
                        display.setCurrent(alert, new CR(app, home, card));
                    }
                }
            break;
        }
    }
}
