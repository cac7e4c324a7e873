package golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The handicap rules that the new HCP and the settings rest on. */
public class RulesTest {
	@Test
	public void egaStepsByRangeUpAndDown() {
		assertEquals("17,7", Hole.calc(1800, 7200, 7100, 113, 8800));
		// two over in range 1 (steps of 20) cross into range 2 (steps of 30)
		assertEquals("11,8", Hole.calc(1130, 7200, 7200, 113, 8500));
		// two under in range 2 fall back into range 1
		assertEquals("11,1", Hole.calc(1160, 7200, 7200, 113, 8200));
		// the slope scales the handicap before it is rounded to whole strokes
		assertEquals("18,6", Hole.calc(1800, 7200, 7200, 125, 9400));
	}

	@Test
	public void egaClampsToTheRangesAndCapsTheRise() {
		assertEquals("-4,4", Hole.calc(-1000, 7200, 7200, 113, 3000));
		assertEquals("36,0", Hole.calc(6000, 7200, 7200, 113, 9000));
		assertEquals("20,0", Hole.calc(1800, 7100, 0, 113, 9000));
		assertEquals("54,0", Hole.calc(5300, 7200, 7200, 113, 14000));
	}

	@Test
	public void handicapByTypeAndRound() {
		C c = SET.defCr();
		C.T t = (C.T) c.vt.elementAt(0);
		t.r = "70,0";
		t.sl = 125;
		int[] s = new int[18];
		for (int i = 0; i < 18; i++)
			s[i] = i < 9 ? 5 : 6;
		assertEquals("18,0", Hole.calc(0, "18,0", c, 0, 2, s));
		// front nine: 45 against half the rating; back nine: 54; all 18: 99 against the rating
		assertEquals("9,0", Hole.calc(2, "18,0", c, 0, 0, s));
		assertEquals("17,1", Hole.calc(2, "18,0", c, 0, 1, s));
		assertEquals("26,2", Hole.calc(2, "18,0", c, 0, 2, s));
		assertEquals("15,0", Hole.calc(1, "18,0", c, 0, 0, s));
	}

	@Test
	public void usgaAveragesTheLowestRounds() throws Exception {
		Hole h = new Hole();
		for (int v : new int[] {2000, 1500, 900, 1800, 2500, 1200, 3000, 1100, 2200, 1600})
			h.add(v);
		// ten rounds: the lowest three, 900, 1100 and 1200, times 0.96
		assertEquals("10,2", Hole.cUSGA(h));
		Hole four = new Hole();
		for (int i = 0; i < 4; i++)
			four.add(1000);
		try {
			Hole.cUSGA(four);
			fail("four rounds give no USGA handicap");
		} catch (Exception e) {
		}
		for (int i = 0; i < 25; i++)
			four.add(i == 24 ? 100 : 1000);
		assertEquals(20, four.cnt);
		assertEquals(100, four.hh[19]);
	}

	@Test
	public void handicapTextBothWays() {
		String[] text = {"12,5", "12.5", " 12,5", "12", "12,", ",5", "12,345", "-3,4", "0,5", "-0,5", "+3,4"};
		int[] value = {1250, 1250, 1250, 1200, 1200, 50, 1234, -340, 50, -50, 340};
		for (int i = 0; i < text.length; i++)
			assertEquals(text[i], value[i], Hole.s2i(text[i]));
		assertEquals("12,5", Hole.i2s(1250));
		assertEquals("12,0", Hole.i2s(1205));
		assertEquals("-3,4", Hole.i2s(-340));
		assertEquals("-0,5", Hole.i2s(-50));
		assertEquals("0,0", Hole.i2s(0));
	}
}
