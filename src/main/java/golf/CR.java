/*
 * Shows one choice list whose contents depend on mode: saved local courses (0), the tees of one
 * course (1), a server course list for a country (2) or the server country list (3). Course
 * entries come first, and savedCount marks where four fixed menu entries begin; addSelCr appends
 * those entries and a search field, and menu acts on them. Picking a course hands it to home
 * through selCourse and opens a new CR for its tees, whose pick goes to home.selTee. Navigation
 * builds a new CR, or a CI for course input, and passes the NE object along so paging and search
 * state carry over.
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
import javax.microedition.lcdui.TextField;

/*******************************************************************************
* Course and tee selection screen: local courses, course and country lists
* from the server, course search and course input
*******************************************************************************/

public class CR  extends Form implements CommandListener {

  golf_2 app;
  Displayable previous;
  IC home; // receives the selected course and tee
  C course; // course that is selected for further modification or scoring
  String country;
  
  private Display display;
  private Command backCommand;
  private Command okCommand;
  private Command deleteCommand;

  TextField searchField;
  /**
   * Number of course entries at the top of choices; any selected index at or above it is menu
   * entry v - savedCount.
   */
  int savedCount = 0;
  /**
   * Current, last or default course entries come first. Only entries from localCount up to
   * savedCount come from RS.lC, and only those can be deleted.
   */
  int localCount = 0;

  private C lastCourse;  // course from RS.getC(true) or the default course
  private C currentCourse;  // course from RS.getC(false)
  private Vector courseNames = new Vector();
  NE net = null;
  CI courseEntry;

  Image icon = null;
  private int mode = 0;
  // 0 = showing local saved courses,
  // 1 = local tee selection, 2 = remote select list,
  // 3 = remote country selection, 4 = editor status
  
  ChoiceGroup choices;

  void buildCommands() {
    backCommand = new Command(L.BK[app.l], Command.BACK, 1);
    okCommand = new Command(L.OK[app.l], Command.OK, 1);
    deleteCommand = new Command(L.DCR[app.l], Command.SCREEN, 1);
  }
  
  public CR(golf_2 _app, IC _home, C _course) {
     super("HOLEINONE");
     init(_app, _home);
     course = _course;
     buildCommands();
     country = _app.rs.set.c;

     if (course != null) { // course given: select a tee
       selectTee();
     }
     else { // lets show selection of courses
        append(L.Ctr[_app.l]+": "+" "+_app.rs.set.c);
        selectCourse();
     }
     addCmd();
     // Delete is offered only on the course list, not on the tee list.
     if (course == null)
       addCommand(deleteCommand);

     display.setCurrent(this);
  }

  void err(golf_2 _app, IC _home, String msg) {
     if (msg == null)
       msg = L.ASS[_app.l];
      Alert alert = new Alert("", msg, null, AlertType.INFO);
      // err is called from the constructors, so the alert returns to a fresh local course list
      // rather than to this form.
      display.setCurrent(alert, new CR(_app, _home, null));
  }

  public CR(golf_2 _app, IC _home, int _mode, String _country, NE _net) {
     super("HOLEINONE");
     net = _net;
     init(_app, _home);
     buildCommands();
     country = _country;
     mode = _mode;
     byte[] b = new byte[0];

     switch (_mode) {
        case 2: // course list of a country from the server
            try {
              courseNames = net.getCourseList(country, _app.rs.set.ma);
            } catch (Exception e) {
              // A throwing fetch skips the assignment, so courseNames is still the empty field
              // Vector and err replaces this form with an alert.
              if (courseNames.size() == 0) {
                err(_app, _home, e.getMessage());
                return;
              }
            }
            choices = new ChoiceGroup(L.SCR[_app.l]+": ",
                                                      ChoiceGroup.EXCLUSIVE);
            for (int x = 0;x < courseNames.size(); x++) {
                String s = (String)courseNames.elementAt(x);
                choices.append(s,icon);
                savedCount++;
            }
            addSelCr();
        break;

        case 3: // country list from the server
            try {
               courseNames = net.getCountry();
            } catch (Exception e) {
              if (courseNames.size() == 0) {
                err(_app, _home, e.getMessage());
                return;
              }
            }
            choices = new ChoiceGroup(L.SC[_app.l]+": ",
                                                      ChoiceGroup.EXCLUSIVE);
            for (int x = 0;x < courseNames.size(); x++) {
                String s = (String)courseNames.elementAt(x);
                choices.append(s, null);
                savedCount++;
            }
            addSelCr();
        break;
      }
      addCmd();
      display.setCurrent(this);
  }

  void init(golf_2 _app, IC _home) {
    app = _app;
    home = _home;
    display = Display.getDisplay(app);
    // The second constructor sets net before calling init, so a passed NE keeps its paging,
    // country and search state; the first constructor starts a new one.
    if (net == null)
       net = new NE(app.rs.set.w, app);

    try {
      // If the image cannot be loaded, icon stays null and entries are shown without it.
      icon = Image.createImage("/golf.png");
    } catch (Exception e3) {};
  }

//----- Mode 1 ------------------------------------------------------------------
  void selectTee() {
    mode = 1;
    choices = new ChoiceGroup(L.SEL[app.l]+" "+
                              L.Tee[app.l]+": ", ChoiceGroup.EXCLUSIVE);

    // Choice order matches course.vt, so the selected index goes to home.selTee unchanged.
    for (int x = 0; x < course.vt.size(); x++) {
       C.T t = (C.T)course.vt.elementAt(x);
       choices.append(t.n, null);
    }
    append(course.n);
    append(choices);
  }

  // ---- mode 0 -----------------------------------------------------------------
  void selectCourse() {
    mode = 0;
    choices = new ChoiceGroup(L.SCR[app.l]+": ",
                              ChoiceGroup.EXCLUSIVE);
    savedCount = 0;

    try {
       currentCourse = RS.getC(false);
       choices.append(currentCourse.n, icon);
       savedCount++;
       localCount ++;
    } catch (Exception e) {
       // no entry
    }

    try {
      lastCourse = RS.getC(true);
      // The last course is added only when its name differs from the current course; if both share
      // a name there is one entry and localCount is 1.
      if (currentCourse == null || !currentCourse.n.equals(lastCourse.n)) {
        choices.append(lastCourse.n, icon);
        savedCount++;
        localCount ++;
      }
    } catch (Exception e) {
      // Reached when no last course can be read; the default course takes its slot unless defcrs
      // is "no".
      if (!app.defcrs.equals("no")) { // fall back to the default course
        lastCourse = SET.defCr();
        choices.append(lastCourse.n, icon);
       savedCount++;
       localCount ++;
      }
    }
    try {
       courseNames = RS.lC();
       // Stored names are added only if no entry appended so far has the same text.
       for (int x = 0;x < courseNames.size(); x++) {
           String s = (String)courseNames.elementAt(x);
           boolean f = false;
           for (int y = 0; y < choices.size(); y++) {
               String s1 = choices.getString(y);
               if (s.equals(s1)) { f = true; break;}

           }
           if (f == false) {
              choices.append(s, icon);
              savedCount++;
           }
       }
    } catch (Exception e) { // probably empty course list
    }
    addSelCr();
  }

  // ---- mode 0,2,3 -----------------------------------------------------------------

  void addSelCr() {
    // The order must match menu: 0 is the server course list (labelled as more while net.crid is
    // above 1), 1 is the country list (labelled as more when net.country is not a single space), 2
    // is course input and 3 is search.
    if (net.crid > 1)
        choices.append(L.MO[app.l]+" >>", null);
    else
        choices.append(L.LCR[app.l], null);
    if (!net.country.equals(" "))
        choices.append(L.MO[app.l]+" >>", null);
    else
        choices.append(L.SC[app.l], null);
        choices.append(L.ICR[app.l], null);
    choices.append(L.FCR[app.l]+": ", null);
    append(choices);
    String s = "";
    if (net.findName != null) { // last search text
       s = net.findName;
    }
    // Prefilled with the last search text, so a repeated search can be edited.
    searchField = new TextField("", s, 30, TextField.ANY);
    append(searchField);
  }

  void addCmd() {
    addCommand(backCommand);
    addCommand(okCommand);
    setCommandListener(this);
  }
  
  public void commandAction(Command command, Displayable displayable) {
    // Commands are ignored while the HTTP request has not finished.
    if (!app.http.done)
       return;
    // Execution continues after going home, but none of the branches below match the back command.
    if (command == backCommand)
       display.setCurrent((Displayable)home);
    int v = choices.getSelectedIndex();

    if (command == deleteCommand) {
       String e = L.ADCR[app.l];
       // Example: current and last course plus three stored names give localCount 2 and savedCount
       // 5, so only indices 2 to 4 can be deleted.
       if (v < savedCount && v >= localCount) {
          String selection = choices.getString(v);
          try {
             app.rs.delC(selection);
             e = L.AD[app.l];
          }
          catch (Exception ex) {
             e = L.AFl[app.l]+ex.getMessage();
          }
       }
       Alert alert = new Alert("", e, null, AlertType.INFO);
       display.setCurrent(alert, new CR(app, home, null));
    }

    if (command == okCommand) {
       switch (mode) {
       case 0: // local course list
       if (v < savedCount) {
         // Index 0 is the current course when one exists; otherwise the last or default course
         // sits at 0. With both present, index 1 is the last course. From localCount on, the card
         // is loaded from the store by its name.
         C sc = lastCourse;
         if (v == 0 && currentCourse != null)
            sc = currentCourse;
         if (v >= localCount)
         try { // local card found from db load card
              sc = app.rs.getC(choices.getString(v));
            } catch (Exception ex) { }
         home.selCourse(sc);
         mode = 1;
         new CR(app, home, sc);
       }
       else // menu entries after the courses
        menu(v - savedCount);
       break;

       case 1: // tee selection
         home.selTee(v);
       break;

       case 2: // server course list
       if (v < savedCount) { // index matches net.ids
            C sc = null;
            try {
               sc = net.getCourse(net.ids[v]);
            } catch (Exception ex) {
              err(app, home, ex.getMessage());
              return;
            }

            home.selCourse(sc);
            mode = 1;
            new CR(app, home, sc);
       }
       else // menu entries after the courses
        menu(v - savedCount);
       break;

       case 3: // country list from the server
       if (v < savedCount) {
         country = (String)courseNames.elementAt(v);
         // The first country chosen becomes the setting only when none is set yet.
         if (app.rs.set.c.equals(""))
           app.rs.set.c = country;
         mode = 2;
         new CR(app, home, mode, country, net);
       }
       else // menu entries after the countries
        menu(v - savedCount);
       break;
       }
    }
  }

  void menu(int id) {
    switch (id) {
    case 0: // course list from the server
        // With no country set, the country list is shown first, and picking there leads on to mode
        // 2.
        if (app.rs.set.c.equals(""))
            mode = 3;
        else
            mode = 2;
        new CR(app, home, mode, country, net);
    break;

    case 1: // choose a country
        mode = 3;
        if (net != null) net.findName = null;
        new CR(app, home, mode, country, net);
    break;

    case 2: // course input on local machine
    mode = 4;
    C sc = new C(0, "", "");
    // The three-argument constructor leaves ph null; setting it empty gives the phone field and
    // the later writeUTF a string.
    sc.ph = "";
    sc.vt = new Vector();
    courseEntry = new CI(app, home, sc, 0, 0,0);
    break;

    case 3: // search courses by name
    mode = 2;
    net.findName = searchField.getString();
    net.crid = 1;
    new CR(app, home, mode, country, net);
    break;
    }
  }
}
