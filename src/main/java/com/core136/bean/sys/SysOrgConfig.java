/*
 * Declares an empty class whose instances carry no state or behaviour.
 */
package com.core136.bean.sys;

public class SysOrgConfig {
}
