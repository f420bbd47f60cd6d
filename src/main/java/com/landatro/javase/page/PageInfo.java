/*
 * Holds a total row count, a requested page index and a page size (20 unless given). It derives
 * the page count and a clamped page index from them on every read, through two static helpers that
 * repeat the arithmetic in PageUtil.
 */
package com.landatro.javase.page;

import java.io.Serializable;

public class PageInfo implements Serializable{
    private int totalRows=0;
    private int pageIndex=0;
    private int pageRows=20;

    /**
     * @param totalRows
     * @param pageIndex
     */
    public PageInfo(int totalRows, int pageIndex) {
        super();
        this.totalRows = totalRows;
        this.pageIndex = pageIndex;        
    }
    
    
    public PageInfo(int totalRows, int pageIndex,int pageRows) {
        super();
        this.totalRows = totalRows;
        this.pageIndex = pageIndex;
        this.pageRows = pageRows;
    }

    /**
     * @return the totalRows
     */
    @Deprecated
    public int getRows() {
        return totalRows;
    }
    /**
     * @return the rows
     */
    public int getTotalRows() {
        return totalRows;
    }

    /**
     * @return the pageIndex
     */
    public int getPageIndex() {
        // The stored index is clamped to 1..page count when read; with 45 rows of 20 there are 3
        // pages, so a stored 5 reads as 3.
        return getPageNum(pageIndex,getPageCount());
    }
    
    public int getPageCount() {        
        return getMaxPageNum(totalRows,pageRows);
    }
    /**
     *  每页行数
     * @return
     */
    public int getPageRows() {
        return pageRows;
    }
    
    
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
        // Checked after the upper bound, so zero pages (no rows) yields 1, not 0.
        if (pageNum <= 0) {
            pageNum = 1;
        }
        
        return pageNum;
    }
    
    public static int getMaxPageNum(long maxSize,int pageSize) {
        
        // Ceiling division, e.g. 45 % 20 = 5 so 45 / 20 + 1 = 3; a pageSize of 0 throws
        // ArithmeticException.
        return (int)((maxSize % pageSize == 0) ? (maxSize / pageSize)
                : (maxSize / pageSize + 1));
    }
    
}
