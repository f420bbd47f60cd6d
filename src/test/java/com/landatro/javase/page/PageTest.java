/*
 * Checks page arithmetic in PageInfo and PageUtil, which round page counts up and clamp indexes
 * into range. It also checks PageLoader, which loads whole pages on demand through onLoad, caches
 * them and evicts pages far from the one last used.
 */
package com.landatro.javase.page;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PageTest {
    @Test
    public void pageInfoAndPageUtilClampAndCount() {
        PageInfo p = new PageInfo(45, 9);
        // With the default page size, 45 rows make 3 pages, and the requested index 9 is clamped
        // down to 3.
        assertEquals(3, p.getPageCount());
        assertEquals(3, p.getPageIndex());
        assertEquals(1, new PageInfo(45, 0).getPageIndex());
        assertEquals(2, new PageInfo(40, 2, 10).getPageIndex());
        assertEquals(4, new PageInfo(40, 9, 10).getPageCount());
        // Counts round up: 21 rows in pages of 10 need 3 pages, while 20 need exactly 2.
        assertEquals(3, PageUtil.getMaxPageNum(21, 10));
        assertEquals(2, PageUtil.getMaxPageNum(20, 10));
        // Out-of-range page numbers are clamped into 1 to 5.
        assertEquals(1, PageUtil.getPageNum(-3, 5));
        assertEquals(5, PageUtil.getPageNum(8, 5));
        // A page size of zero divides by zero.
        assertThrows(ArithmeticException.class, () -> PageUtil.getMaxPageNum(3, 0));
    }

    @Test
    public void loaderServesRowsAcrossPagesAndEvicts() {
        final List<Integer> loads = new ArrayList<Integer>();
        // 45 rows in pages of 20, so rows 40 to 44 fall on the last, partial page.
        PageLoader<String> l = new PageLoader<String>(45, 20, 2) {
            public List<String> onLoad(int page) {
                loads.add(page);
                if (page == 1) return null; // a null page is cached too
                List<String> rows = new ArrayList<String>();
                for (int i = page * 20; i < Math.min(45, page * 20 + 20); i++) rows.add("r" + i);
                return rows;
            }
        };
        assertEquals("r0", l.getRow(0));
        assertEquals("r19", l.getRow(19));
        assertNull(l.getRow(20));
        assertNull(l.getRow(39));
        assertEquals("r40", l.getRow(40));
        assertEquals("r44", l.getRow(44));
        // Rows outside 0 to 44 return null without calling onLoad.
        assertNull(l.getRow(45));
        assertNull(l.getRow(-1));
        // Each page was loaded once, even though page 1 returned null.
        assertEquals(Arrays.asList(0, 1, 2), loads);
        assertEquals("r5", l.getRow(5)); // page 0 was 2 pages from page 2: evicted and reloaded
        assertNull(l.getRow(21));         // page 1 is still cached
        assertEquals(Arrays.asList(0, 1, 2, 0), loads);
    }
}
