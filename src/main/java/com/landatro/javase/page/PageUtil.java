/*
 * Static page arithmetic: getPageNum clamps a page number into 1..maxPageNum (giving 1 when
 * maxPageNum is 0), and getMaxPageNum ceiling-divides a row count by page size, e.g. 41 rows of 20
 * give 3.
 */
package com.landatro.javase.page;

public class PageUtil {
    
    /**
     * @param pageNum
     * @param maxPageNum
     * @return
     */
    public static int getPageNum(int pageNum,int maxPageNum) {
        // 页码
        if (pageNum > maxPageNum) {
            pageNum = maxPageNum;
        }
        if (pageNum <= 0) {
            pageNum = 1;
        }
        
        return pageNum;
    }
    
    public static int getMaxPageNum(long maxSize,int pageSize) {
        
        return (int)((maxSize % pageSize == 0) ? (maxSize / pageSize)
                : (maxSize / pageSize + 1));
    }
}
