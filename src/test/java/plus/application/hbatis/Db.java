/*
 * Supplies the shared test database and MyBatis session factories for the tests. One lazily built
 * pooled data source backs every factory and every raw SQL run, so all tests see the same tables.
 * Connection settings come from environment variables, with local defaults. Each factory registers
 * its mappers with MyBatis and with the hbatis statement builder before it is built.
 */
package plus.application.hbatis;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

import plus.application.hbatis.orm.HbatisStatementBuilder;

/**
 * The test database, from DB_URL, DB_USER and DB_PASSWORD.
 */
public final class Db {

    private static DataSource dataSource;

    private Db() {
    }

    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value == null ? defaultValue : value;
    }

    /**
     * Synchronized so that tests starting together build only one pool; every later call returns
     * that same instance.
     */
    public static synchronized DataSource dataSource() {
        if (dataSource == null) {
            dataSource = new PooledDataSource("org.mariadb.jdbc.Driver", env("DB_URL", "jdbc:mariadb://localhost:3306/test?allowMultiQueries=true"),
                    env("DB_USER", "root"), env("DB_PASSWORD", ""));
        }
        return dataSource;
    }

    /**
     * A session factory with the mappers registered as a user registers them.
     */
    public static SqlSessionFactory factory(Class<?>... mappers) {
        Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(), dataSource()));
        for (Class<?> mapper : mappers) {
            // Each mapper goes to MyBatis and then to the statement builder tied to the same
            // configuration, which is how a user registers them.
            configuration.addMapper(mapper);
            HbatisStatementBuilder.getInstance(configuration).addMapper(mapper);
        }
        return new SqlSessionFactoryBuilder().build(configuration);
    }

    public static void execute(String... sqls) {
        try (Connection c = dataSource().getConnection(); Statement s = c.createStatement()) {
            for (String sql : sqls) {
                s.execute(sql);
            }
        } catch (SQLException e) {
            // SQL failures are rethrown unchecked so that tests need no throws clause; statements
            // after a failing one are not run.
            throw new IllegalStateException(e);
        }
    }

    public static void createUserTable() {
        // The defaults on age and note are what the insert tests read back for columns left out of
        // an insert.
        execute("drop table if exists hb_user", "create table hb_user (id bigint auto_increment primary key, user_name varchar(64), age int default 18, email varchar(64),"
                + " active boolean, status int, level varchar(16), note varchar(16) default 'n/a')");
    }
}
