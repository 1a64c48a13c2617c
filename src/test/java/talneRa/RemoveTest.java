package talneRa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoveTest {
	@Test
	public void escapedClosingRefIsUndoneSoTheWholeElementGoes() {
		assertEquals("a [[Sun]] b", Remove.remBetween("ref", "a [[Sun]]<ref>see [[Moon]]<\\/ref> b"));
	}

	@Test
	public void tagsOutsideTheBasicWhitelistKeepOnlyTheirText() {
		assertEquals("<b>x</b> y", Remove.remBetween("ref", "<b>x</b> <font color=\"red\">y</font>"));
	}
}
