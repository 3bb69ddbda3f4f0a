/*
 * Turns a designed page's HTML into table columns. convertPageHtmlToFieldBean parses the HTML with
 * Jsoup and builds one field bean per element that has an xtype attribute, merging checkbox and
 * radio inputs that share a name. getCreateTableSql then joins those beans into a
 * column-definition fragment for a CREATE TABLE statement. The two private helpers quote column
 * names and escape comment text inside that fragment.
 */
package org.dradavik.platfiorm;

import com.core136.bean.platform.PlatformPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dradavik.common.utils.StrTools;
import org.dradavik.platfiorm.bean.PlatformPageTableFieldBean;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/***
 * 主要目的是在 给默认的页面加了元素之后，把元素的名称转换成表中的字段
 */
public class PlatformPageHtmlConvert {


    /**
     * Returns plain fields first, in page order, followed by the merged checkbox/radio fields.
     */
    public List<PlatformPageTableFieldBean> convertPageHtmlToFieldBean(PlatformPage platformPage) {
        Map<String,PlatformPageTableFieldBean> xTypeMap=new HashMap<>();
        List<PlatformPageTableFieldBean> eList=new ArrayList<PlatformPageTableFieldBean>();
        String htmlCode="";
        // When the cache flag is anything other than "0", htmlCode stays empty, Jsoup parses an
        // empty document and the method returns an empty list.
        if(platformPage.getCacheFlag().equals("0")){
            htmlCode=platformPage.getPageHtml();
        }
        Document html= Jsoup.parse(htmlCode);
        Elements els=html.select("[xtype]");
        for(Element el:els){
            String type=el.attr("type");
            String name=el.attr("name");
            String model=el.attr("model");
            String xType=el.attr("xType");
            String dataType=el.attr("dataType");
            String title=el.attr("title");
            String style=el.attr("style");
            String event=el.attr("event");
            String placeholder=el.attr("placeholder");
            String defaultvalue=el.attr("defaultvalue");
            // The selector only checks that the attribute is present, so elements whose xType
            // value is empty are skipped here.
            if(StringUtils.isNotEmpty(xType)){
                // Keying by name means later elements overwrite earlier ones. For example, three
                // radios named "sex" yield a single bean built from the last one.
                if(xType.equals("xcheckbox")||xType.equals("xradio")){//如果是多选框，和选择框就先按名称放到map里面去重，最后再放到list里面
                    PlatformPageTableFieldBean platformPageTableFieldBean=new PlatformPageTableFieldBean();
                    platformPageTableFieldBean.setType(type);
                    platformPageTableFieldBean.setName(name);
                    // The column name is the name attribute passed through StrTools and then
                    // uppercased. Both branches derive it the same way.
                    platformPageTableFieldBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                    platformPageTableFieldBean.setTitle(title);
                    platformPageTableFieldBean.setModel(model);
                    platformPageTableFieldBean.setxType(xType);
                    platformPageTableFieldBean.setEvent(event);
                    platformPageTableFieldBean.setStyle(style);
                    platformPageTableFieldBean.setDataType(dataType);
                    platformPageTableFieldBean.setPlaceholder(placeholder);
                    platformPageTableFieldBean.setDefaultvalue(defaultvalue);
                    xTypeMap.put(name,platformPageTableFieldBean);
                }else{
                    PlatformPageTableFieldBean platformPageTableFieldBean=new PlatformPageTableFieldBean();
                    platformPageTableFieldBean.setType(type);
                    platformPageTableFieldBean.setName(name);
                    platformPageTableFieldBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                    platformPageTableFieldBean.setTitle(title);
                    platformPageTableFieldBean.setModel(model);
                    platformPageTableFieldBean.setxType(xType);
                    platformPageTableFieldBean.setEvent(event);
                    platformPageTableFieldBean.setStyle(style);
                    platformPageTableFieldBean.setDataType(dataType);
                    platformPageTableFieldBean.setPlaceholder(placeholder);
                    platformPageTableFieldBean.setDefaultvalue(defaultvalue);
                    eList.add(platformPageTableFieldBean);
                }
            }
        }
       // HashMap iteration order is unspecified, so the merged fields do not keep their page order
       // among themselves.
       for(Map.Entry<String,PlatformPageTableFieldBean> entry:xTypeMap.entrySet()){
            eList.add(entry.getValue());
       }

        return eList;
    }


    /***
     * 把表单设计的字段转换成建表用的字段定义SQL
     */

    public Map<String,String> getCreateTableSql(PlatformPage platformPage,List<PlatformPageTableFieldBean> elist) {
        Map<String,String> returnMap=new HashMap<>();
        String createTableSql="";
        for(int i=0;i<elist.size();i++){
            // Every column definition, including the last, ends with a comma. Callers must trim it
            // or append more definitions before using the fragment.
            createTableSql+=quoteIdentifier(elist.get(i).getFieldName());
            if(StringUtils.isNotBlank(elist.get(i).getDataType())){
                // The dataType match is case-insensitive: INT maps to int(11) and VAR to
                // varchar(255). TEXT, any other value, or a blank dataType all map to text.
                if(elist.get(i).getDataType().toUpperCase().equals("INT")){
                    createTableSql+=" int(11) DEFAULT NULL COMMENT '"+escapeComment(elist.get(i).getTitle())+"',";
                }else if(elist.get(i).getDataType().toUpperCase().equals("VAR")){
                    createTableSql+=" varchar(255) DEFAULT NULL COMMENT '"+escapeComment(elist.get(i).getTitle())+"',";
                }else if(elist.get(i).getDataType().toUpperCase().equals("TEXT")){
                    createTableSql+=" text COMMENT '"+escapeComment(elist.get(i).getTitle())+"',";
                }else{
                    createTableSql+=" text COMMENT '"+escapeComment(elist.get(i).getTitle())+"',";
                }
            }else{
                createTableSql+=" text COMMENT '"+escapeComment(elist.get(i).getTitle())+"',";
            }
        }
        // The map holds one entry, keyed by the uppercased table name with a "P_" prefix. For
        // example, table name "order" gives key "P_ORDER".
        returnMap.put("P_"+platformPage.getTableName().toUpperCase(),createTableSql);
        return returnMap;
    }

    /***
     * 用反引号包裹字段名，并转义其中的反引号
     */
    private static String quoteIdentifier(String fieldName) {
        // A null name gives null instead of a quoted string.
        if(fieldName==null){
            return null;
        }
        // Backticks are doubled inside the quotes. For example, a`b becomes `a``b`.
        return "`"+fieldName.replace("`","``")+"`";
    }

    /***
     * 转义字段注释中的反斜杠和单引号，防止破坏SQL语句
     */
    private static String escapeComment(String title) {
        if(title==null){
            return null;
        }
        // Backslashes are doubled and single quotes doubled. For example, it's becomes it''s and
        // a\b becomes a\\b.
        return title.replace("\\","\\\\").replace("'","''");
    }
}
