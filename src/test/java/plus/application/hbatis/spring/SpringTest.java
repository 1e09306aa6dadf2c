/*
 * Checks that mappers found by Spring's mapper scanning and built through the hbatis factory bean
 * work against the test database without manual registration. The check includes a query built
 * with EntityQuery. The scan covers this test's package and only interfaces extending
 * HbatisMapper.
 */
package plus.application.hbatis.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import plus.application.hbatis.Db;
import plus.application.hbatis.User;
import plus.application.hbatis.orm.mapper.HbatisMapper;
import plus.application.hbatis.support.EntityQuery;

class SpringTest {

    public interface UserMapper extends HbatisMapper<User, Long> {
    }

    @Configuration
    @MapperScan(basePackageClasses = SpringTest.class, markerInterface = HbatisMapper.class, factoryBean = HbatisMapperFactoryBean.class)
    static class Config {
        @Bean
        DataSource dataSource() {
            return Db.dataSource();
        }

        @Bean
        SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) {
            SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
            factory.setDataSource(dataSource);
            return factory;
        }
    }

    @Test
    void injectedMapperWorks() {
        Db.createUserTable();
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            UserMapper users = context.getBean(UserMapper.class);
            users.batchInsert(List.of(new User("ann", 30, null), new User("bob", 40, null)));
            assertEquals("bob", users.selectByPK(2L).getUserName());
            EntityQuery<User> q = EntityQuery.create(users, User.class);
            // Only bob is older than 35, so the count is 1.
            q.getRestrictions().and(q.field(User::getAge).gt(35));
            assertEquals(1, q.count());
        }
    }
}
