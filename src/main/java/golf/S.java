/*
 * Builds and handles a settings form for marker name, handicap, e-mail, password, time zone,
 * handicap type, network use and date format, with the home course shown at the top. The form's
 * values are read from game.rs.set when it is built and written back on save. On save each input
 * is checked, a chosen course is passed to RS.setC, and reg calls NE when nw is 0 before
 * persisting with game.rs.setS. The course command creates a CR. selCourse and selTee accept a
 * course and tee, and selTee opens a fresh form built with that course so that its save writes it.
 */
package golf;

import java.util.Calendar;
import java.util.Date;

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

public class S extends Form implements CommandListener, IC {

  golf_2 game;

  private Display display;

  private Command backCommand;

  private Command saveCommand;

  private Command courseCommand;
  
  CR courseSelect;
  C course;
  /**
   * True when save should write course. It is set by the course constructor and by the
   * default-course step in init.
   */
  boolean courseChosen;
  
  ChoiceGroup courseChoice;
  ChoiceGroup dateFormatChoice;
  ChoiceGroup hcpChoice;
  ChoiceGroup networkChoice;
  ChoiceGroup statusChoice;

  TextField mailField;

  TextField markerField;
  TextField passwordField;
  TextField websiteField;
  TextField courseField;
  TextField hcpField;
  TextField passwordConfirmField;
  TextField timeZoneField;
  
  String[] dateFormats=new String[3];
  String[] hcpTypes=new String[3];
  
  SET.EV ev=null;
  
  void initLabels() {
    backCommand=new Command(L.BK[game.l],Command.BACK,1);
    saveCommand=new Command(L.SP[game.l],Command.SCREEN,1);
    courseCommand=new Command(L.SHC[game.l],Command.SCREEN,1);

    dateFormats[0]=L.DD[game.l];
    dateFormats[1]=L.MM[game.l];
    dateFormats[2]=L.YY[game.l];
    hcpTypes[0]=L.No[game.l]+" "+L.HCP[game.l];
    hcpTypes[1]="EGA";
    hcpTypes[2]="USGA";
  }
  
  /**
   * Used by selTee. The form opens with course already marked to be written on save.
   */
  public S(golf_2 g,C c) {
    super("");
    game=g;
    course=c;
    courseChosen=true;
    init();
  }

  /**
   * Before building the fields, loads ev from game.rs. If none can be read, it creates one from
   * the current time and stores it; otherwise it works out the days elapsed since ev.it.
   */
  public S(golf_2 g) {
    super("Settings");
    game=g;
    courseChosen=false;
    
    Calendar cal=game.rs.set.getCal();
    
    try {
      ev=game.rs.getEv();
    } catch (Exception e) {
      // do nothing.
    }
    if (ev==null) {
        long vt=(new java.util.Date()).getTime();
        try {
            ev=game.rs.set.getEv(vt);
            game.rs.setEv(ev);
        } catch (Exception e) {
            //do nothing
        }
    } else {
        long vt=cal.getTime().getTime();
        // elapsed whole days
        game.rs.set.el=(int)((vt-ev.it)/86400000);
        if (game.e!=0 && game.e<=game.rs.set.el) {
            game.rs.set.exp=true;
        }
    }
    init();
  }
    
  void init() {
    display = Display.getDisplay(game);
  
    Image image=null;
    initLabels();
    try {
      image = Image.createImage("/golf.png");
  }
    catch (Exception e) {
    }
    
    // Each field starts with the stored value, and the number is the most characters it accepts: 6
    // for the marker and 8 for passwords.
    mailField=new TextField(L.Em[game.l]+": ",
                               game.rs.set.ma,60,TextField.EMAILADDR);
    markerField=new TextField(L.M[game.l] + ": ",
                               game.rs.set.m,6,TextField.ANY);
    hcpField=new TextField(L.HCP[game.l] + ": ",
                           game.rs.set.hcp,20, TextField.ANY);
    passwordField=new TextField(L.Pw[game.l]+": ",
                                game.rs.set.p,8,TextField.ANY|TextField.PASSWORD);
    passwordConfirmField=new TextField(L.Pw2[game.l]+": ",
                           game.rs.set.p,8,TextField.ANY|TextField.PASSWORD);
    
    String tz = Integer.toString(game.rs.set.to);
    // Zero and positive offsets get an explicit "+" sign, which commandAction strips off again
    // before parsing, so the field holds three characters.
    if (game.rs.set.to>=0) tz="+"+tz;
    timeZoneField=new TextField(L.TZ[game.l]+"("+game.rs.set.tz+"):",
                            tz,3, TextField.ANY);
    
    // With a saved home course, the first entry shows it with its tee name t and a blank second
    // entry follows. With none saved, the group stays empty.
    courseChoice=new ChoiceGroup(L.HC[game.l]+": ",
                                 ChoiceGroup.EXCLUSIVE);
    if(!game.rs.set.hc.equals("")){
      courseChoice.append(game.rs.set.hc+" "+game.rs.set.t,image);
      courseChoice.append(" ",null);
    }
    // Entries follow the order of hcpTypes, so the selected index is the value kept in ahcp: 0
    // none, 1 EGA, 2 USGA.
    hcpChoice=new ChoiceGroup(L.QH[game.l],ChoiceGroup.EXCLUSIVE);
    for (int i=0;i<hcpTypes.length;i++) {
    hcpChoice.append(hcpTypes[i],null);
      if (i==game.rs.set.ahcp){
        hcpChoice.setSelectedIndex(i,true);
      } else {
        hcpChoice.setSelectedIndex(i,false);
      }
    }
    // Yes is index 0 and No is index 1, and nw stores that index, so only 0 lets reg call NE.
    networkChoice=new ChoiceGroup(L.QN[game.l],ChoiceGroup.EXCLUSIVE);
    networkChoice.append(L.Ye[game.l],null);
    networkChoice.append(L.No[game.l],null);
    if (game.rs.set.nw==1){
      networkChoice.setSelectedIndex(1,true);
    }
    append(courseChoice);
    
    // On first run with no course chosen, unless defcrs is "no", the default course is preselected
    // and marked as chosen so that saving stores it.
    if (!game.rs.set.i && !courseChosen && !game.defcrs.equals("no")) {
      course=SET.defCr();
      game.rs.set.hc=course.n;
      game.rs.set.c=course.c;
      
      courseChosen=true;
    }

    dateFormatChoice=new ChoiceGroup(L.DF[game.l]+": ",
                                     ChoiceGroup.EXCLUSIVE);
    for (int i=0;i<dateFormats.length;i++) {
      dateFormatChoice.append(dateFormats[i],null);
      if (i==game.rs.set.dfi){
        dateFormatChoice.setSelectedIndex(i,true);
      } else {
        dateFormatChoice.setSelectedIndex(i,false);
      }
    }
    append(markerField);
    append(hcpField);
    append(mailField);
    append(passwordField);
    append(passwordConfirmField);
    append(timeZoneField);
    append(hcpChoice);
    append(networkChoice);
    append(dateFormatChoice);
    // The status line uses UR when s is 0 and RE otherwise, with a prefix when v starts with "ev".
    // The stored u follows when it is not empty.
    String trialPrefix="";
    if (game.rs.set.v.startsWith("ev")) {
      trialPrefix=L.TTT[game.l]+ " ";
    }

    if (game.rs.set.s == 0)
      append(L.ST[game.l]+": "+trialPrefix+L.UR[game.l]);
    else
      append(L.ST[game.l]+": "+trialPrefix+L.RE[game.l]);
    if (!game.rs.set.u.equals("")) {
      append("  "+L.WID[game.l]+": "+game.rs.set.u);
    }
    
    addCommand(backCommand);
    addCommand(saveCommand);
    addCommand(courseCommand);
    
    setCommandListener(this);
    
  }

  public void commandAction(Command c, Displayable d) {
    // While game.http.done is false, every command is ignored.
    if (!game.http.done) {
      // ignore.
      return;
    }
    String pass;
    if (c == courseCommand) {
      courseSelect=new CR(game,this,null);
    }
    if (c == backCommand) {
      display.setCurrent(game.h);
    }
    // Save copies the plain fields first and only then checks the time zone, handicap and
    // password. A failed check shows an alert and stops, so the copied values stay in memory but
    // are not persisted.
    if (c == saveCommand) {
      game.rs.set.m=markerField.getString();
      game.rs.set.hcp=hcpField.getString();
      game.rs.set.ma=mailField.getString();
      game.rs.set.dfi=dateFormatChoice.getSelectedIndex();
      game.rs.set.ahcp=hcpChoice.getSelectedIndex();
      game.rs.set.nw=networkChoice.getSelectedIndex();
      String s=timeZoneField.getString();
      // "+2" and "-5" parse to 2 and -5. Anything else, such as "ab", ends the save with the ATZ
      // alert.
      try {
        if (s.startsWith("+")) {
          s=s.substring(1);
        }
        game.rs.set.to=Integer.parseInt(s);
      } catch (Exception e) {
        Alert alert=new Alert("",L.ATZ[game.l],null,AlertType.INFO);
        display.setCurrent(alert);
        return;
      }
      try {
        // s2i is only used to check that the text parses; if it throws, the handicap is rejected.
        Hole.s2i(hcpField.getString());
        game.rs.set.hcp=hcpField.getString();
      } catch (Exception e) {
        Alert alert=new Alert("",L.AHCP[game.l],null,AlertType.INFO);
        display.setCurrent(alert);
        return;
      }
      pass=passwordField.getString();
      if (pass.equals(passwordConfirmField.getString())) {
        game.rs.set.p=pass;
      } else {
        Alert alert=new Alert("",L.APW[game.l],null,AlertType.INFO);
        display.setCurrent(alert);
        return;
      }
      try {
        // A chosen course goes to RS.setC and game.rs.hc is read back from RS.getC. With no chosen
        // course and an empty hc, a CR is created and nothing is registered or persisted.
        if (courseChosen){
          RS.setC(course, true);
          game.rs.set.i=true;
          game.rs.hc=RS.getC(true);
        } else if(game.rs.set.hc.equals("")){
          courseSelect=new CR(game,this,null);
          return;
        }
        reg();
        // i is true here only when reg persisted the settings. reg clears it when the e-mail is
        // empty, which leaves its own alert on screen.
        if (game.rs.set.i) {
            game.rs.getS();
            Alert alert=new Alert("",L.AS[game.l],null,AlertType.INFO);
            game.rs.set.em="";
            display.setCurrent(alert,game.h);
            return;
        }
      } catch (Exception e) {
        Alert alert=new Alert("",L.AFl[game.l]+": "+e.getMessage(),null,AlertType.INFO);
        display.setCurrent(alert);
        return;
      }
    }
  }

  /**
   * Needs an e-mail address: without one it clears i and s and returns without persisting. With nw
   * 0 it passes the encoded fields to nc.reg, creating NE once and keeping it in game.ne. A
   * failure there is recorded in s and em, but the settings are still persisted. A failure in setS
   * is shown, resets s and is rethrown to commandAction.
   */
  public void reg() throws Exception {
    if (game.rs.set.ma.equals("")) {
          Alert alert=new Alert("",L.AEM[game.l],null,AlertType.INFO);
          display.setCurrent(alert);
          game.rs.set.i=false;
          game.rs.set.s = 0;
      return;
    } else if (game.rs.set.nw==0){
      /* If registration is ok, set status to registered */
      try {
        NE nc=game.ne;
        if (nc==null){
          nc=new NE(game.rs.set.w,game);
          game.ne=nc;
        }
        String s=nc.reg("r=r&ma="+enc(game.rs.set.ma)+"&p="+enc(game.rs.set.p)+"&v="+enc(game.rs.set.v)+"&n="+enc(game.rs.set.m)+"&h="+enc(game.rs.set.hcp));
        game.rs.set.u=s;
        game.rs.set.s = 1;
      }
      catch (Exception e) {
        e.printStackTrace();
        game.rs.set.s = 0;
        game.rs.set.em = "Registration on Server failed";
      }
    }
    
    try {
      game.rs.setS();
      game.rs.set.i=true;
    } catch (Exception e) {
      Alert alert=new Alert("",L.AFl[game.l]+": "+e.getMessage(),null,AlertType.INFO);
      display.setCurrent(alert);
      game.rs.set.s = 0;
      throw e;
    }
  }
  /**
   * Percent-encodes the UTF-8 bytes of s and keeps letters, digits and - _ . * as they are. A
   * space becomes "%20", "@" becomes "%40", and "é", two bytes in UTF-8, becomes "%C3%A9".
   */
  static String enc(String s) throws Exception {
    byte[] b=s.getBytes("UTF-8");
    StringBuffer sb=new StringBuffer();
    String hex="0123456789ABCDEF";
    for (int i=0;i<b.length;i++) {
      int c=b[i]&0xff;
      if ((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')
          ||c=='-'||c=='_'||c=='.'||c=='*') {
        sb.append((char)c);
      } else {
        sb.append('%');
        sb.append(hex.charAt(c>>4));
        sb.append(hex.charAt(c&15));
      }
    }
    return sb.toString();
  }
  public void selCourse(C course2) {
    // A null course is ignored and the earlier one is kept.
    if (course2==null)return;
    course=course2;
  }
  /**
   * Stores entry i of course.vt and the course's n and c as the home setting, then replaces this
   * form with one built for that course so its save writes it. course must already be set and i
   * must be a valid index into vt.
   */
  public void selTee(int i){
    game.rs.set.htid=i;
    C.T t=(C.T)course.vt.elementAt(i);
    game.rs.set.t=t.n;
    game.rs.set.hc=course.n;
    game.rs.set.c=course.c;
    course.ti=i;
    S hm=new S(game,course);
    display.setCurrent(hm);
  }
  /**
   * When i is false, shows an alert, creates a CR and returns true; otherwise it returns false and
   * changes nothing.
   */
  public boolean alert(){
    if(!game.rs.set.i){
      Alert alert=new Alert("",L.AF[game.l],null,AlertType.INFO);
      courseSelect=new CR(game,this,null);
      display.setCurrent(alert);
      return true;
    } else 
      return false;
  }
}
