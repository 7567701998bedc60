package mellanor;

import static mellanor.EventFormJobsTest.SIDE;
import static mellanor.EventFormJobsTest.copyOrMove;
import static mellanor.EventFormJobsTest.day;
import static mellanor.EventFormJobsTest.find;
import static mellanor.EventFormJobsTest.rows;
import static mellanor.EventFormJobsTest.saveToGoogle;
import static mellanor.EventFormJobsTest.select;
import static mellanor.EventFormRulesTest.shift;
import static mellanor.EventFormRulesTest.under;
import static mellanor.EventsFilterRulesTest.dates;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * All-day events on a machine west of UTC (New York), on the owner, team and side calendars:
 * each keeps its own day in the table, the date and weekday filters and a shifted copy.
 */
public class WestOfUtcRulesTest {

    @BeforeClass
    public static void open() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        EventFormJobsTest.events = EventsFilterRulesTest.w = EventsWindowJobsTest.w = StandIns.eventsWindow(0, 1, 3);
    }

    @Test
    public void allDayEventsShowAndFilterOnTheirOwnDay() throws Exception {
        EventWrapper leave = rows("Annual leave").get(0);
        assertEquals(CalendarService.dateFormat.format(day("2026-12-23")), leave.startText);
        assertEquals(CalendarService.dateFormat.format(day("2027-01-01")), leave.endText);
        // On or after 23 December; Release 4.2 is on Friday 29 January.
        assertTrue(dates(1, 2, day("2026-12-23"), null, 0).contains("Annual leave"));
        assertTrue(dates(0, 0, null, null, 6).contains("Release 4.2"));
    }

    @Test
    public void aShiftedAllDayCopyKeepsItsDay() throws Exception {
        select("Release 4.2");
        copyOrMove("Copy", "Side Projects", d -> {
            shift(d, true, 0);
            under(d, "Weeks").setValue(1);
        });
        saveToGoogle();
        assertEquals("2027-02-05", find(SIDE, "Release 4.2").getJSONObject("start").getString("date"));
    }
}
