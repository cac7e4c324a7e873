/*
 * Shows a long text as word-wrapped pages on a canvas, with a Back command that makes game.h
 * current again. Each paint reads the Graphics font and sets cntstr to the number of rows that
 * fit. It then calls layoutText, which clears the lines and centeredFlags arrays and refills them
 * through fill for plain text and fillt for tab-led headings, and draws rows findex to
 * findex+cntstr-1. keyPressed only moves findex and repaints. Layout has to run inside paint,
 * because check measures with font, which is null before the first paint.
 */
package golf;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class I extends Canvas implements CommandListener {
    golf_2 game;
    private Display display;
    int findex = 0;
    int lindex = 14;
    /**
     * Rows per page; 15 until the first paint replaces it with screen height divided by font
     * height.
     */
    int cntstr = lindex+1; // count of strings on screen

    Displayable src;
    private Command backCommand = new Command("Back", Command.BACK, 1);
   	String[] lines = new String[400];
    /**
     * Rows produced by the last layout; starting at 400 keeps the first paint past its early
     * return.
     */
    int end = lines.length;
    int width;
    int high;

    private static int TEXT_COLOR = 0x000000;
    private static int BACKGROUND_COLOR = 0xffffff;

    String text;

    boolean scrollDown = false;
    boolean scrollUp = false;
    Font font = null;

    // 1 marks a centered, bold line (text following a tab)
    int[] centeredFlags = new int[lines.length];

    public I(golf_2 game, String mes)
    {
       this.game = game;
       text = mes;
       display = Display.getDisplay(game);

       width = getWidth();
       high = getHeight();

       addCommand(backCommand);
       setCommandListener(this);
       display.setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) {
      display.setCurrent(game.h);
    }

    public void keyPressed(int code)
    {
    	switch( code )
    	{
    		case -2: //Key down
    			 scrollDown = false;
    			 // Pages overlap by one row. Example: cntstr 15 and end 20: findex 0 becomes 14,
    			 // which is above 6, so it is clamped to 6 and rows 6 to 20 show.
    			 findex += cntstr-1;
    			 lindex += cntstr-1;
    			 if(findex > end-cntstr+1) {
    			 	findex = Math.max(0, end-cntstr+1);
    			 	lindex = end;
    			 }
    			 repaint();
    			break;

    		case -1: //Key up
    			 scrollUp = false;
    			 findex -= cntstr-1;
    			 lindex -= cntstr-1;
    			 if(findex < 0) {
    			 	findex = 0;
    			 	lindex = cntstr-1;
    			 }
    			 repaint();
    			break;
    	}


    }

    boolean check(String line, String addline)
    {
	if(font.substringWidth(line+addline, 0, new String(line+addline).length()) < width) return true;
	else return false;

    }

    int fill(int i, String addline)
    {

	while(addline.length() > 0 && i < lines.length-2) {
		int space = addline.indexOf(" ");
		if(space == -1) space = addline.length();
		String word = addline.substring(0, space);
		if(check(lines[i], word)) {
			lines[i] += word+" ";
			addline = addline.substring(space);
			while(addline.startsWith(" ")) addline = addline.substring(1);
		} else {
			// A word wider than an empty row is still placed there, so one long word gets a row of
			// its own instead of stalling the loop.
			if(lines[i].length() == 0) {
				lines[i] += word+" ";
				addline = addline.substring(space);
				while(addline.startsWith(" ")) addline = addline.substring(1);
			}
			i++;
		}
	}

	// Ending on the next row closes the paragraph: fill(0, "a b") with both words fitting leaves
	// lines[0] as "a b " and returns 1.
	i++;

	return i;

    }

    public void paint(Graphics g) {

        int y = 0;
        font = g.getFont();

        y = font.getHeight();
        cntstr = high/y;

    	g.setColor(BACKGROUND_COLOR);
    	g.fillRect(0,0, width,high);


        if(end == 0) return;

        g.setColor(TEXT_COLOR);

        layoutText(text);

    	for(int i=findex;i<cntstr+findex; i++) {
    			if(centeredFlags[i] == 1) {
    				int w = font.substringWidth(lines[i], 0, lines[i].length());
    				// Width 176 with w 60 gives x = 58 + 5 = 63.
    				int center = (width-w)/2+5;
    				g.drawString(lines[i], center, y,  Graphics.BOTTOM | Graphics.LEFT);
    				// Boldify
				g.drawString(lines[i], center+1, y,  Graphics.BOTTOM | Graphics.LEFT);
    			}
    			else g.drawString(lines[i], 2, y,  Graphics.BOTTOM | Graphics.LEFT);
    			y += font.getHeight();
    	}

    }



    int fillt(int i, String addline)
    {

    	while(addline.startsWith(" ")) addline = addline.substring(1);
	while(addline.length() > 0 && i < lines.length-2) {
		// Flagging inside the loop marks every row that a wrapped heading spills onto, not just
		// the first.
		centeredFlags[i] = 1;
		int space = addline.indexOf(" ");
		char ch;
		if(space == -1) space = addline.length();
		String word = "";

		for(int ii = 0; ii < space; ii++)
		{
			ch = addline.charAt(ii);
			// "ab" becomes "a b " before the fit test.
			word += ""+ch+" ";

		}


		if(check(lines[i], word)) {
			lines[i] += word+" "+" ";
			addline = addline.substring(space);
			while(addline.startsWith(" ")) addline = addline.substring(1);
		} else {
			if(lines[i].length() == 0) {
				lines[i] += word+" ";
				addline = addline.substring(space);
				while(addline.startsWith(" ")) addline = addline.substring(1);
			}
			i++;
		}
	}

	i++;

	return i;

    }

    void layoutText(String text)
    {
	for(int i=0; i< lines.length; i++) {
		lines[i] = "";
		centeredFlags[i] = 0;
	}
	int sp, i=0;
	end = 2;
	while(text.length() > 0 && i < lines.length-2) {
		String var = null;
		int tab = text.indexOf("\t");
		int sp1 = text.indexOf("\n");
		// A tab at position 0 starts a heading that runs to the next newline or the end. Text
		// before a later tab is laid out as plain text, and that tab is left for the next pass.
		if(tab == 0) {
			if(sp1 == -1) sp1 = text.length();
			var = text.substring(tab+1, sp1);
			i = fillt(i, var);
			if(text.length() > sp1+1) text = text.substring(sp1+1); else break;
			continue;
		} else if(tab > 0) {
			var = text.substring(0, tab);
			text = text.substring(tab);
		} else {
			var = text;
			text = "";
		}
		while(var.length() > 0 && i < lines.length-2) {
			sp = var.indexOf("\n");
			if(sp == -1) {
				i = fill(i, var);
				break;
			} else if(sp == 0) {
				// Example: "A\n\nB" gives rows A, empty, B and end = 3, since fill already moved
				// past A's row and the first newline was dropped with its segment.
				lines[i++] = "";
				var = var.substring(1);
				continue;
			} else {
				String addline = var.substring(0, sp);
				i = fill(i, addline);
				if(var.length() > sp+1) var = var.substring(sp+1); else break;
			}
		}
	}

	end = i;
    }

 }
