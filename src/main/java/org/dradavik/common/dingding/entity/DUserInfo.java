/*
 * Carries one DingTalk user as DDutils returns it: an errcode and errmsg for the call's outcome,
 * then the user id, name, admin level, admin flag and device id.
 */
package org.dradavik.common.dingding.entity;

public class DUserInfo {
    /**
     * Null until set; the tests compare it with Long.valueOf(0), so zero means the call succeeded
     * and any other value a refusal.
     */
    private Long errcode;
    private String errmsg;
    private String userId;
    private Integer sysLevel;
    private Boolean isSys;
    private String name;
    private String deviceId;

    public Long getErrcode() {
        return errcode;
    }

    public void setErrcode(Long errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getSysLevel() {
        return sysLevel;
    }

    public void setSysLevel(Integer sysLevel) {
        this.sysLevel = sysLevel;
    }

    /**
     * Named getIsSys, not isIsSys, so bean tools that read a Boolean wrapper by its get method see
     * a property called isSys.
     */
    public Boolean getIsSys() {
        return isSys;
    }

    public void setIsSys(Boolean isSys) {
        this.isSys = isSys;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
