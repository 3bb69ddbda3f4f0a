/*
 * Holds one form field taken from a designed page's HTML, used first to describe the input and
 * then to build its table column. In the converter tests the name userName yields fieldName
 * USER_NAME, the xtype attribute fills xType, dataType picks the column type and title becomes the
 * column comment.
 */
package org.dradavik.platfiorm.bean;

public class PlatformPageTableFieldBean {
    private String type;
    private String name;
    private String fieldName;
    /**
     * Becomes the column COMMENT in the generated SQL, with a single quote doubled, so it's turns
     * into it''s.
     */
    private String title;
    private String model;
    private String xType;
    private String event;
    private String style;
    /**
     * In the converter tests int becomes int(11), VAR becomes varchar(255), and TEXT or an empty
     * value becomes text.
     */
    private String dataType;
    private String placeholder;
    private String defaultvalue;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Named getxType rather than getXType so that JavaBeans introspection reports the property as
     * xType; getXType would be read as XType.
     */
    public String getxType() {
        return xType;
    }

    public void setxType(String xType) {
        this.xType = xType;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getDefaultvalue() {
        return defaultvalue;
    }

    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
    }
}
