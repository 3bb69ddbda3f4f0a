/*
 * Shared mapper base type that adds nothing to the tk.mybatis Mapper.
 */
package org.dradavik.common.dbutils;

import tk.mybatis.mapper.common.Mapper;

public interface MyMapper<T> extends Mapper<T> {
}
