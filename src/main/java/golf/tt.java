/*
 * Forwards each timer run to timerTick, swallowing exceptions so the Timer keeps running.
 */
package golf;

import java.util.TimerTask;

class tt extends TimerTask {
	golf_2 m_golf;

	tt(golf_2 m) {
		m_golf = m;
	}

	public void run() {
		try{
			m_golf.timerTick();
		} catch(Exception kk){}
	}
}
