/*
 * Checks that an interface extending MyMapper<SysMenu> gets generic insert, selectAll and delete
 * with no SQL written for it, run against an in-memory H2 table in MySQL mode. The test expects
 * SysMenu and sysMenuUrl to map to table sys_menu and column sys_menu_url.
 */
package org.dradavik.common.dbutils;

import static org.junit.Assert.assertEquals;

import com.core136.bean.sys.SysMenu;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.Test;
import tk.mybatis.mapper.entity.Config;
import tk.mybatis.mapper.session.Configuration;

public class MyMapperTest {
    public interface SysMenuMapper extends MyMapper<SysMenu> {
    }

    @Test
    public void entityMapperGetsGenericCrud() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the whole JVM, so the table
        // made on conn is visible to the data source's own connections.
        String url = "jdbc:h2:mem:mapper;MODE=MySQL;DB_CLOSE_DELAY=-1";
        Connection conn = DriverManager.getConnection(url, "sa", "");
        conn.createStatement().execute("create table sys_menu (sys_menu_url varchar(255))");
        Configuration configuration = new Configuration();
        // tk.mybatis's Configuration needs its Config set before addMapper so that it can generate
        // the generic CRUD statements for the mapper.
        configuration.setConfig(new Config());
        configuration.setEnvironment(new Environment("test", new JdbcTransactionFactory(),
                new UnpooledDataSource("org.h2.Driver", url, "sa", "")));
        configuration.addMapper(SysMenuMapper.class);
        // openSession(true) autocommits, so each insert is visible to the following selectAll
        // without a commit.
        SqlSession session = new SqlSessionFactoryBuilder().build(configuration).openSession(true);
        SysMenuMapper mapper = session.getMapper(SysMenuMapper.class);
        for (String menuUrl : new String[]{"/app/core/notice", "/app/core/crm/customer"}) {
            SysMenu menu = new SysMenu();
            menu.setSysMenuUrl(menuUrl);
            assertEquals(1, mapper.insert(menu));
        }
        assertEquals(2, mapper.selectAll().size());
        SysMenu notice = new SysMenu();
        notice.setSysMenuUrl("/app/core/notice");
        // delete(entity) uses the entity's non-null fields as equality conditions, so only the
        // notice row goes and one row remains.
        assertEquals(1, mapper.delete(notice));
        assertEquals("/app/core/crm/customer", mapper.selectAll().get(0).getSysMenuUrl());
        session.close();
        conn.close();
    }
}
