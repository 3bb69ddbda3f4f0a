/*
 * Carries a designed page's form HTML, its table name and a cache flag; in the converter tests a
 * flag of "1" yields no fields and the table name keys the SQL.
 */
package com.core136.bean.platform;

public class PlatformPage {
    private String cacheFlag;
    private String pageHtml;
    private String tableName;

    public String getCacheFlag() {
        return cacheFlag;
    }

    public void setCacheFlag(String cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    public String getPageHtml() {
        return pageHtml;
    }

    public void setPageHtml(String pageHtml) {
        this.pageHtml = pageHtml;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
