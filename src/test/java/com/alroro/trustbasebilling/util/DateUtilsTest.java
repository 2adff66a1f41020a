/*
 * Unit tests of DateUtils's string date helpers, run on the plain JVM. They fix the format each
 * helper takes and returns: changeDateFromat turns MM/dd/yyyy into dd/MM/yyyy, removeDaysToDate
 * works on MM/dd/yyyy, and dateDifferenceInDays takes dd/MM/yy.
 */
package com.alroro.trustbasebilling.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void convertsAndComparesDatesForCallers() {
        assertEquals("17/12/2026", DateUtils.changeDateFromat("12/17/2026"));
        assertEquals("2026-12-17",
                DateUtils.convertLongDateToStringYYYYMMDD(DateUtils.convertDateToTimeStamp("17/12/2026")));
        // isAfter is true when its second argument is the later date, as with 17 then 18 December.
        assertTrue(DateUtils.isAfter("17/12/2026", "18/12/2026"));
        assertFalse(DateUtils.isAfter("18/12/2026", "17/12/2026"));
    }

    @Test
    public void removeDaysToDateStepsBack() {
        // Going back 3 days from 17 December gives 14 December, in the same month-first format.
        assertEquals("12/14/2026", DateUtils.removeDaysToDate("12/17/2026", 3));
    }

    @Test
    public void dateDifferenceInDaysCountsTheShortDaylightSavingDay() {
        TimeZone zone = TimeZone.getDefault();
        // With London as the default zone, the span from 28 to 30 March includes the 23-hour day,
        // and the helper must still count 2 days.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            // 29 March 2026 has 23 hours in London.
            assertEquals(2, DateUtils.dateDifferenceInDays("28/03/26", "30/03/26"));
        } finally {
            // Restores the previous default zone even when the assertion fails, so other tests
            // keep their zone.
            TimeZone.setDefault(zone);
        }
    }
}
