/*
 * Gives row-level access to data loaded one page at a time. getRow maps a row position to a
 * zero-based page number and offset. getList serves that page from a map keyed by page number, or
 * calls the subclass's onLoad on a miss. After each load it drops cached pages that are too far
 * from the one just loaded. addList can seed pages directly and stores them without trimming.
 */
package com.landatro.javase.page;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PageLoader<T> {
    /**
     * 分页查询的记录缓存
     */
    Map<Integer, List> pageresultMap = new HashMap<Integer, List>();

    /**
     * 最大行
     */
    private int totalRows = 0;

    /**
     * 每页记录数目
     */
    private int pageRows = 0;

    /**
     * 最大缓存页数
     */
    private int maxPages = -1;

    /**
     * @param totalRows
     * @param pageRows
     */
    public PageLoader(int totalRows, int pageRows) {
        super();
        this.totalRows = totalRows;
        this.pageRows = pageRows;
        this.maxPages = -1;
    }

    public PageLoader(int totalRows, int pageRows, int maxPages) {
        super();
        this.totalRows = totalRows;
        this.pageRows = pageRows;
        this.maxPages = maxPages;
    }

    /**
     * @return the totalRows
     */
    public int getTotalRows() {
        return totalRows;
    }

    /**
     * @param totalRows
     *            the totalRows to set
     */
    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    /**
     * 每页记录数目
     * 
     * @return int
     */
    public int getPageRows() {
        return pageRows;
    }

    /**
     * 每页记录数目
     * 
     * @param pageRows
     *            int
     */
    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }

    /**
     * 最大缓存页数
     * 
     * @return int
     */
    public int getMaxPages() {
        return maxPages;
    }

    /**
     * 最大缓存页数
     * 
     * @param maxPages
     *            int
     */
    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    /**
     * 获取第position行
     * 
     * @param position
     *            int
     * @return T
     */
    public T getRow(int position) {
        if (position >= 0 && position < totalRows) {

            // Equal to position / pageRows: position 19 with 20 rows per page gives 20 % 20 == 0,
            // so 20/20-1 = 0, while position 20 gives 21/20 = 1.
            int pageNum = (position + 1) % pageRows == 0 ? (position + 1)
                    / pageRows - 1 : (position + 1) / pageRows;

            // Offset within that page; if the loaded list is shorter than this offset, List.get
            // throws IndexOutOfBoundsException.
            int rowIndex = position % pageRows;

            List<T> pageResult = getList(pageNum);
            if (pageResult != null) {
                return pageResult.get(rowIndex);
            }
        }
        // Positions outside 0..totalRows-1 and pages whose list is null both give null.
        return null;
    }

    /**
     * 把查询的一页结果加入缓存中
     * 
     * @param pageNum
     *            int
     * @param list
     *            List
     */
    public void addList(int pageNum, List<T> list) {

        // Replaces any cached list for this page number and does not trim the cache.
        pageresultMap.put(pageNum, list);
    }

    /**
     * 获取一页结果，缓存中没有时加载并加入缓存
     * 
     * @param pageNum
     *            int
     * @return List
     */
    public List<T> getList(int pageNum) {
        List<T> pageResult;

        if (pageresultMap.containsKey(pageNum)) {
            pageResult = pageresultMap.get(pageNum);
        } else {
            // 加载数据
            pageResult = onLoad(pageNum);
            // Stored before trimming, so the new page, at distance 0, is always kept when maxPages
            // is positive.
            pageresultMap.put(pageNum, pageResult);

            /**
             * 清除与当前页距离过远的缓存
             */
            if (maxPages > 0) {
                Iterator<Map.Entry<Integer, List>> entrys = pageresultMap
                        .entrySet().iterator();
                while (entrys.hasNext()) {
                    Map.Entry<Integer, List> entry = entrys.next();
                    // Keeps pages within maxPages-1 of the new one: with maxPages 3 and page 5
                    // loaded, pages 3 to 7 stay. Removal goes through the iterator because
                    // removing from the map while iterating it would throw
                    // ConcurrentModificationException.
                    if (Math.abs(entry.getKey() - pageNum) >= maxPages) {
                        entrys.remove();
                    }
                }
            }
        }
        return pageResult;
    }

    /**
     * 加载一页数据
     * 
     * @param pageNum
     *            int 页数（从0开始)
     * @return List<T>
     */
    public abstract List<T> onLoad(int pageNum);
}
