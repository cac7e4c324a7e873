// Stand-in for Nokia UI's FullCanvas, which no registry serves: a Canvas that asks for the full screen.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
