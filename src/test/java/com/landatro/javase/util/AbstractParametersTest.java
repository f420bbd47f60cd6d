/*
 * Exercises the typed accessors HttpParams inherits. These store entries by name and convert them
 * when read, falling back to a default when the stored text doesn't parse. The tests cover list
 * splitting, number and boolean parsing, pattern-based dates and the toString layout.
 */
package com.landatro.javase.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.landatro.javase.http.HttpParams;

import java.util.Date;

import org.junit.Test;

public class AbstractParametersTest {

    @Test
    public void typedGettersAndSetters() {
        HttpParams p = new HttpParams();
        p.setString("names", "a;b;;c");
        // Both ';' split, and the empty piece between ";;" is dropped, giving three names, not
        // four.
        assertArrayEquals(new String[] { "a", "b", "c" }, p.getStringArray("names"));
        assertArrayEquals(new String[] { "2", "3" }, p.getStringArray("list", new String[] { "2", "3" }));

        p.setString("ids", "1;2,3");
        // A comma separates too, so "1;2,3" gives three ints.
        assertArrayEquals(new int[] { 1, 2, 3 }, p.getIntArray("ids"));
        // text that is no list of numbers gives the default array
        assertArrayEquals(new int[0], p.getIntArray("names"));
        p.setInt("n", 5);
        assertArrayEquals(new int[] { 5 }, p.getIntArray("n"));
        assertEquals("5", p.getString("n"));
        // setString returns the previous value as text, here "5".
        assertEquals("5", p.setString("n", "6.5"));
        assertEquals(6.5, p.getDouble("n"), 0);
        // getInt on "6.5" truncates to 6 instead of falling back to a default.
        assertEquals(6, p.getInt("n"));
        assertEquals(9, p.getInt("names", 9));
        assertEquals(9L, p.getLong("missing", 9L));
        p.setBoolean("on", true);
        assertEquals(true, p.getBoolean("on"));
        p.setString("off", "off");
        // "off" reads as false even though the default passed is true.
        assertEquals(false, p.getBoolean("off", true));
        p.setChar("c", 'x');
        assertEquals("x", p.getString("c"));
    }

    @Test
    public void datesWithAPattern() {
        HttpParams p = new HttpParams();
        p.setString("day", "05/03/2024");
        Date d = p.getDate("day", "dd/MM/yyyy");
        assertEquals("2024-03-05", DateUtil.format(d, "yyyy-MM-dd"));
        // A pattern that doesn't fit the text gives null, not an exception.
        assertNull(p.getDate("day", "yyyy-MM-dd"));
        p.setString("when", "2024-03-05 10:20:30");
        assertEquals("05.03.2024 10:20", p.getDateString("when", "dd.MM.yyyy HH:mm"));
        // "day" holds dd/MM/yyyy text that this reader can't parse, so the fallback "none" comes
        // back; the pattern only shapes output, as the previous line shows.
        assertEquals("none", p.getDateString("day", "dd.MM.yyyy", "none"));
        Date def = new Date(0);
        // assertSame: the default object itself is returned, not a copy.
        assertSame(def, p.getDate("missing", "dd/MM/yyyy", def));
        p.setLong("millis", 0L);
        // A stored long is read as epoch milliseconds, so 0 is the same instant as def.
        assertEquals(def, p.getDate("millis"));
    }

    @Test
    public void toStringListsEveryEntryInOrder() {
        HttpParams p = new HttpParams();
        p.setInt("a", 1);
        p.setObject("b", null);
        p.setObject("self", new HttpParams());
        // Every entry, null included, is followed by a comma, the last too; a nested HttpParams
        // shows as its class name, not its contents.
        assertEquals("{a=1,b=null,self=" + HttpParams.class.getName() + ",}", p.toString());
    }
}
