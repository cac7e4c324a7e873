/*
 * Draws a full-screen card of 18 holes for the two entries game.g.m and game.g.p over three pages,
 * and sends number keys on to other screens depending on the mode passed in. The constructor
 * builds the date and time line dat, names the round in game.g.rsn if it has none, and shows the
 * canvas. paint reads findex to choose the page: holes 1–9 with OUT, holes 10–18 with IN, TOT and
 * handicaps, or key hints. The arrow keys move findex between 0 and 2, and the autoscroll flag,
 * cleared on each step and set again in paint, allows only one step per repaint.
 */
package golf;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class ReportCanvas extends FullCanvas {

  golf_2 game;

  Display display;

  /**
   * Indexed by colorIndex. The first four entries line up with codes and colorNames by position,
   * and the fifth, grey, is what an unmatched tee name gets.
   */
  private static final int[] colors = {0xffffff,0xffff00,0x0000ff,0xff0000,0xaaaaaa};
  String[] codes = {"W","Y","B","R"};
  String[] colorNames = {"White","Yellow","Blue","Red"};

  
  private static int textColor=0x00000,
      backgroundColor=0xffffff,headerColor=0x367f08,
      stripeColor=0xbbbbbb,lineColor=0xc0cbd6,
      colorBlue=0x0000ff,colorLightBlue=0x3333ff,colorRed=0xff0000;

  private int canvasWidth,canvasHeight;
  
  /**
   * Page shown by paint: 0, 1 or 2. The arrow keys keep it in that range.
   */
  int findex=0;
  int lindex=14;
  int cntstr=15;
  int total=0;
  String dat;
  /**
   * Mode taken from the constructor's fl argument. It decides which number keys act and which
   * hints and handicaps the later pages show; paint and keyPressed handle values 0 to 3.
   */
  int vg=0;
  Displayable src;
  String mhcp,phcp;
  
  int delay=-4;
  /**
   * Cleared when an arrow key moves the page and set again at the start of paint, so further arrow
   * presses are ignored until the screen has been redrawn.
   */
  boolean autoscroll=true;
  
  int digitWidth;
  int lineHeight;

  public ReportCanvas(golf_2 g, int fl, Displayable src) {
    super();
    game=g;
    this.src=src;
    display = Display.getDisplay(game);
    vg=fl;
    canvasWidth=getWidth();
    canvasHeight=getHeight();
    // Screens shorter than 100 pixels get smaller values for lindex and cntstr.
    if (canvasHeight<100) {
      lindex=3;
      cntstr=4;
    }
    String year=G.t2s(game.g.Y);
    String month=G.t2s(game.g.M);
    String day=G.t2s(game.g.D);
    // dfi picks the order of the date parts, in the same order as the date format choices in the
    // settings form: 0 puts the day first, 1 the month first and 2 the year first. The times tb
    // and te follow after a space, and any other dfi value leaves dat unset.
    switch (game.rs.set.dfi) {
    case 0:
      dat=new String(
          day + "." +
          month + "." +
          year + " " +
          game.g.tb + "-" +
          game.g.te
      );
      
      break;
    case 1:
      dat=new String(
          month + "." +
          day + "." +
          year + " " +
          game.g.tb + "-" +
          game.g.te
      );
      break;
    case 2:
      dat=new String(
          year + "." +
          month + "." +
          day + " " +
          game.g.tb + "-" +
          game.g.te
      );
      break;
    }
    
    // An unnamed round is named after game.g.n, cut to six characters, plus the date line. For
    // example, "Morning" becomes "Mornin" followed by a space and dat.
    if (game.g.rsn.equals("")) {
      String name=game.g.n;
      if (name.length()>6) {
        name=name.substring(0,6);
      }
      game.g.rsn=name+" "+dat;
    }
    display.setCurrent(this);
  }
  /**
   * Returns the index of the first code equal to c, or the first colour name that c starts with,
   * so "B" and "Blue tees" both give 2. When nothing matches, the loop runs out and returns 4, the
   * grey entry of colors.
   */
  int colorIndex(String c) {
    int i=0;
    for (i=0; i<codes.length; i++) {
      if (c.equals(codes[i])) {
        break;
      }
      if (c.startsWith(colorNames[i])) {
        break;
      }
    }
    return i;
  }

  public void keyPressed(int key) {
    switch (key) {
    case KEY_NUM1:
      // Key 1 acts in modes 0, 2 and 3, passing this canvas to a new M.
      if (vg==0 || vg==2 || vg==3) {
        new M(game,this);
      }
      break;
    case KEY_NUM2:
      if (vg==2 || vg==3) {
        new Play(game,this,1);
      }
      break;
    // Key 3 stores a new Play in game.h.ng in modes 1 and 2, and returns to src in mode 0. In mode
    // 3 it does nothing.
    case KEY_NUM3:
      if (vg==1 || vg==2) {
        game.h.ng.playScreen=new Play(game,game.h.ng);
      } else {
        if (vg==0) {
          display.setCurrent(src);
        }
      }
      break;
    // Up and down move one page only while autoscroll is set, and the index never leaves 0 to 2. A
    // repaint is requested even when nothing moved.
    case -1: // up arrow
      if (findex>0 && autoscroll) {
        autoscroll=false;
        findex--;
      }
      repaint();
      break;
    case -2: // down arrow
      if (findex<2 && autoscroll) {
        autoscroll=false;
        findex++;
      }
      repaint();
      break;
    }
  }
  public void paint(Graphics g) {
    // Text is drawn with a BOTTOM anchor, so ypos is always the bottom edge of the current line
    // and each row's background is filled from ypos-lineHeight. That is why ypos starts at one
    // line height.
    lineHeight = g.getFont().getHeight();
    digitWidth=g.getFont().charWidth('5');
    
    int xoffset=2;
    autoscroll=true;
    
    g.setColor(backgroundColor);
    g.fillRect(0, 0, canvasWidth, canvasHeight);
    int ypos=lineHeight;
    int outs=0,ins=0;
    
    int pouts=0,pins=0;
    int outParsSum=0,inParsSum=0;
    // Sums for indexes 0–8 and 9–17 of both entries' s arrays. The par sums come only from m's p
    // array, and both players are measured against them.
    for (int j=0;j<9;j++) {
      outs+=game.g.m.s[j];
      outParsSum+=game.g.m.p[j];
      pouts+=game.g.p.s[j];
      ins+=game.g.m.s[j+9];
      inParsSum+=game.g.m.p[j+9];
      pins+=game.g.p.s[j+9];
    }
    // Column edges for hole, par, m and p. With digitWidth 6 and a width of 128, par starts at 22,
    // m at 42 and p at 42+(128-42)/2+1 = 86, so the two player columns split the remaining width.
    int xcol1pos=digitWidth*4-2;
    int xcol2pos=xcol1pos+digitWidth*3+2;
    int xcol3pos=xcol2pos+(canvasWidth-xcol2pos)/2+1;
    
    if (findex==0) {
      g.setColor(headerColor);
      g.fillRect(0, 0, canvasWidth, lineHeight);
      g.setColor(backgroundColor);
      g.drawString(game.g.n,xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      ypos+=lineHeight;
      g.setColor(textColor);
      g.drawString(dat,xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      ypos+=lineHeight+lineHeight/2;
      g.setColor(lineColor);
      g.fillRect(0, ypos-lineHeight-1, canvasWidth, lineHeight+2);
      g.setColor(textColor);
      g.drawString("Hole",2,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.drawString("Par",xcol1pos+xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      // Each player's column header is filled with the colour found from that entry's tee name t.
      g.setColor(colors[colorIndex(game.g.m.t)]);
      g.fillRect(xcol2pos,ypos-lineHeight,xcol3pos-xcol2pos,lineHeight);
      g.setColor(textColor);
      g.drawString(game.g.m.n,xcol2pos+xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.setColor(colors[colorIndex(game.g.p.t)]);
      g.fillRect(xcol3pos+1,ypos-lineHeight,xcol3pos-xcol2pos,lineHeight);
      g.setColor(textColor);
      g.drawString(game.g.p.n, xcol3pos+xoffset, ypos, Graphics.BOTTOM|Graphics.LEFT);
      ypos+=lineHeight;
      // Even j, which means odd-numbered holes, stripes only the par and p columns. Even-numbered
      // holes get a full-width band.
      for (int j=0;j<9;j++) {
        if (j%2==0) {
          g.setColor(stripeColor);
          g.fillRect(xcol1pos, ypos-lineHeight, xcol2pos-xcol1pos, lineHeight);
          g.fillRect(xcol3pos, ypos-lineHeight, xcol3pos-xcol2pos, lineHeight);
        } else {
          g.setColor(lineColor);
          g.fillRect(0, ypos-lineHeight, canvasWidth, lineHeight);
        }
        g.setColor(textColor);
        g.drawString(Integer.toString(j+1), xoffset, ypos, Graphics.BOTTOM|Graphics.LEFT);
        g.drawString(Integer.toString(game.g.m.p[j]), xcol1pos+xoffset, ypos, Graphics.BOTTOM|Graphics.LEFT);
        g.drawString(d2s(game.g.m.s[j],game.g.m.p[j]), xcol2pos+xoffset, ypos, Graphics.BOTTOM|Graphics.LEFT);
        g.drawString(d2s(game.g.p.s[j],game.g.p.p[j]), xcol3pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
        ypos+=lineHeight;
      }
      g.setColor(lineColor);
      g.fillRect(0, ypos-lineHeight, canvasWidth, lineHeight);
      g.setColor(textColor);
      g.drawString("OUT",xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.drawString(Integer.toString(outParsSum),xcol1pos+xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.drawString(d2s(outs, outParsSum), xcol2pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
      g.drawString(d2s(pouts, outParsSum), xcol3pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
    } else if (findex==1) {
      // The parity is flipped here so that odd-numbered holes (11, 13, ...) keep the stripes,
      // which continues the pattern from the first page.
      for (int j=0;j<9;j++) {
        if (j%2!=0) {
          g.setColor(stripeColor);
          g.fillRect(xcol1pos, ypos-lineHeight, xcol2pos-xcol1pos, lineHeight);
          g.fillRect(xcol3pos, ypos-lineHeight, xcol3pos-xcol2pos, lineHeight);
        } else {
          g.setColor(lineColor);
          g.fillRect(0, ypos-lineHeight, canvasWidth, lineHeight);
        }
        g.setColor(textColor);
        g.drawString(Integer.toString(j+1+9), xoffset, ypos, Graphics.BOTTOM|Graphics.LEFT);
        g.drawString(Integer.toString(game.g.m.p[j+9]),xcol1pos+xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
          
      g.drawString(d2s(game.g.m.s[j+9], game.g.m.p[j+9]), xcol2pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
      g.drawString(d2s(game.g.p.s[j+9], game.g.p.p[j+9]), xcol3pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
        ypos+=lineHeight;
      }
      g.setColor(stripeColor);
      g.fillRect(xcol1pos, ypos-lineHeight, xcol2pos-xcol1pos, lineHeight);
      g.fillRect(xcol3pos, ypos-lineHeight, xcol3pos-xcol2pos, lineHeight);
      g.setColor(textColor);
      g.drawString("IN",xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.drawString(Integer.toString(inParsSum),xcol1pos+xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.drawString(d2s(ins, inParsSum), xcol2pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
      g.drawString(d2s(pins, inParsSum), xcol3pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
      ypos+=lineHeight;
      g.setColor(lineColor);
      g.fillRect(0, ypos-lineHeight, canvasWidth, lineHeight);
      g.setColor(textColor);
      g.drawString("TOT",xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.drawString(Integer.toString(inParsSum+outParsSum),xcol1pos+xoffset,ypos,Graphics.BOTTOM|Graphics.LEFT);
      g.drawString(d2s(outs+ins, outParsSum+inParsSum), xcol2pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
      g.drawString(d2s(pouts+pins, inParsSum+outParsSum), xcol3pos+xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
      
      ypos+=lineHeight+lineHeight/2;
      // The stored hcp values are shown, except in modes 2 and 3 when game.g.eg is false. In that
      // case both are computed again by calc with the handicap type ahcp, passing true for m and
      // false for p.
      mhcp=game.g.m.hcp;
      phcp=game.g.p.hcp;
    switch (vg) {
      case 2:
      case 3:
        if (!game.g.eg) {
            mhcp=game.g.calc(game.rs.set.ahcp,true);
            phcp=game.g.calc(game.rs.set.ahcp,false);
        }
        break;
      }
      g.drawString(game.g.m.n+" "+"HCP: "+mhcp,xoffset, ypos, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(game.g.p.n+" "+"HCP: "+phcp,xoffset, ypos+lineHeight , Graphics.BOTTOM| Graphics.LEFT);
      
    } else {
        // The last page shows lines from L indexed by game.l, one line per key that keyPressed
        // handles in this mode.
        g.setColor(textColor);
        ypos+=lineHeight+lineHeight/2;
      switch (vg) {
      case 0:
        g.drawString(L.K1[game.l], xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
        g.drawString(L.K3[game.l], xoffset, ypos+lineHeight, Graphics.BOTTOM| Graphics.LEFT);
        break;
      case 1:
        g.drawString(L.K3[game.l], xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
        break;
      case 2:
        g.drawString(L.K1[game.l], xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
        g.drawString(L.K2H[game.l], xoffset, ypos+lineHeight, Graphics.BOTTOM| Graphics.LEFT);
        g.drawString(L.K3[game.l], xoffset, ypos+lineHeight+lineHeight, Graphics.BOTTOM| Graphics.LEFT);
        break;
      case 3:
        g.drawString(L.K1[game.l], xoffset, ypos, Graphics.BOTTOM| Graphics.LEFT);
        g.drawString(L.K2H[game.l], xoffset, ypos+lineHeight, Graphics.BOTTOM| Graphics.LEFT);
        break;
      }
    }
  }

  /**
   * Formats a score followed by its difference from par, with "+" for zero or more: score 5 with
   * par 4 gives "5 +1", and 3 with par 4 gives "3 -1". Scores above 10 drop the space, so 45 with
   * par 36 gives "45+9", while 10 with par 6 still gives "10 +4".
   */
  public String d2s(int score, int par) {
    String str=Integer.toString(score-par);
    if (score-par>=0)
      str="+"+str;
    if (score>10) {
      return Integer.toString(score)+str;
    } else {
      return Integer.toString(score)+" "+str;
    }
  }

  public void commandAction(Command c, Displayable d) {

  }
}
