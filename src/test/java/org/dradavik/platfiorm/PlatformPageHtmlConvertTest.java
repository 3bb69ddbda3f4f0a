/*
 * Tests the page converter in its two steps: form HTML to field beans, then field beans to MySQL
 * column definitions. Parsing upper-snake-cases names, merges radio inputs sharing a name into one
 * field, skips the hidden input with no xtype and returns nothing when the cache flag is 1; SQL
 * generation maps data types to column types and escapes quotes in comments.
 */
package org.dradavik.platfiorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core136.bean.platform.PlatformPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dradavik.platfiorm.bean.PlatformPageTableFieldBean;
import org.junit.Test;

public class PlatformPageHtmlConvertTest {
    private PlatformPageHtmlConvert convert = new PlatformPageHtmlConvert();

    @Test
    public void pageHtmlGivesOneFieldPerElementAndRadioGroup() {
        PlatformPage page = new PlatformPage();
        page.setCacheFlag("0");
        page.setPageHtml("<form><input xtype=\"xinput\" type=\"text\" name=\"userName\" title=\"Name\" dataType=\"VAR\">"
                + "<input xtype=\"xradio\" type=\"radio\" name=\"sex\" title=\"Sex\" defaultvalue=\"1\">"
                + "<input xtype=\"xradio\" type=\"radio\" name=\"sex\" title=\"Sex\">"
                + "<input type=\"hidden\" name=\"skipped\"></form>");
        List<PlatformPageTableFieldBean> fields = convert.convertPageHtmlToFieldBean(page);
        // Four inputs give two fields: userName, the two sex radios as one, and the hidden one
        // skipped.
        assertEquals(2, fields.size());
        assertEquals("USER_NAME", fields.get(0).getFieldName());
        assertEquals("xinput", fields.get(0).getxType());
        assertEquals("VAR", fields.get(0).getDataType());
        assertEquals("SEX", fields.get(1).getFieldName());
        assertEquals("xradio", fields.get(1).getxType());
        page.setCacheFlag("1");
        // Cache flag 1 gives an empty list, not null.
        assertTrue(convert.convertPageHtmlToFieldBean(page).isEmpty());
    }

    @Test
    public void fieldsGiveCreateTableSqlKeyedByTableName() {
        List<PlatformPageTableFieldBean> fields = new ArrayList<PlatformPageTableFieldBean>();
        // Each row is field name, data type and title, covering int, VAR, TEXT and an empty type
        // plus a title with a single quote.
        String[][] defs = {{"AGE", "int", "Age"}, {"USER_NAME", "VAR", "Name"}, {"REMARK", "TEXT", "it's"}, {"NOTE", "", "Note"}};
        for (String[] def : defs) {
            PlatformPageTableFieldBean field = new PlatformPageTableFieldBean();
            field.setFieldName(def[0]);
            field.setDataType(def[1]);
            field.setTitle(def[2]);
            fields.add(field);
        }
        PlatformPage page = new PlatformPage();
        page.setTableName("orders");
        Map<String, String> sql = convert.getCreateTableSql(page, fields);
        // The key is P_ plus the upper-cased table name, every definition ends with a comma
        // including the last, and the quote in it's is doubled for SQL.
        assertEquals("`AGE` int(11) DEFAULT NULL COMMENT 'Age',"
                + "`USER_NAME` varchar(255) DEFAULT NULL COMMENT 'Name',"
                + "`REMARK` text COMMENT 'it''s',"
                + "`NOTE` text COMMENT 'Note',", sql.get("P_ORDERS"));
    }
}
