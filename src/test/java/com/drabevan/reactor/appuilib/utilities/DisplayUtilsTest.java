package com.drabevan.reactor.appuilib.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DisplayUtilsTest {

  /**
   * Each input is the previous output with one edit, so formatCode has to accept its own grouped
   * text and regroup from the digits alone.
   */
  @Test
  public void meetingCodeIsGroupedAsTypedAndNormalisedBack() {
    // Typed digit by digit: a separator appears before every fourth and seventh digit.
    assertEquals("", DisplayUtils.formatCode(""));
    assertEquals("123", DisplayUtils.formatCode("123"));
    assertEquals("123-4", DisplayUtils.formatCode("1234"));
    assertEquals("123-45", DisplayUtils.formatCode("123-45"));
    assertEquals("123-456-7", DisplayUtils.formatCode("123-4567"));
    // An edit in the middle regroups the digits; stray characters are dropped.
    assertEquals("129-345-6", DisplayUtils.formatCode("1293-456"));
    assertEquals("123-456", DisplayUtils.formatCode("12 3a456"));
    // At most nine digits, eleven characters with the separators.
    assertEquals("123-456-789", DisplayUtils.formatCode("1234567890"));
    // Nine digits plus two separators gives 9 + 2 = 11 characters.
    assertEquals(11, DisplayUtils.formatCode("123-456-789").length());
    // The host gets the plain digits.
    assertEquals("123456789", DisplayUtils.normalizeCode("123-456-789"));
    assertEquals("1234", DisplayUtils.normalizeCode(" 123-4 "));
    // Normalizing a formatted code gives back the digits, so the host never sees a separator.
    assertEquals("123456789", DisplayUtils.normalizeCode(DisplayUtils.formatCode("123456789")));
  }
}
