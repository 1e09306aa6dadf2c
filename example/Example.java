// The library's example: a mapper registered in Spring through HbatisMapperFactoryBean, on MariaDB.
// Run it as the README says; it reads DB_URL, DB_USER and DB_PASSWORD like the tests.
import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

import plus.application.hbatis.core.annotation.Column;
import plus.application.hbatis.core.annotation.Id;
import plus.application.hbatis.core.annotation.Table;
import plus.application.hbatis.orm.mapper.HbatisMapper;
import plus.application.hbatis.spring.HbatisMapperFactoryBean;
import plus.application.hbatis.support.EntityQuery;

public class Example {

    /**
     * The table name matches the one main creates.
     */
    @Table(name = "example_book")
    public static class Book {
        @Id
        @Column
        public Long id;
        @Column
        public String title;
        @Column
        public Integer pages;

        /**
         * main uses this constructor for the probe passed to countSelective, whose fields are all
         * null.
         */
        public Book() {
        }

        Book(long id, String title, int pages) {
            this.id = id;
            this.title = title;
            this.pages = pages;
        }

        /**
         * Gives Book::getPages, the getter reference main uses as a query field.
         */
        public Integer getPages() {
            return pages;
        }

        /**
         * main prints rows through this, so the row with key 2 shows as 2 Emma (474 pages).
         */
        public String toString() {
            return id + " " + title + " (" + pages + " pages)";
        }
    }

    public interface BookMapper extends HbatisMapper<Book, Long> {
    }

    /**
     * getOrDefault falls back only when the variable is absent; a variable set to an empty string
     * is used as it is.
     */
    static String env(String name, String defaultValue) {
        return System.getenv().getOrDefault(name, defaultValue);
    }

    public static void main(String[] args) throws Exception {
        // A MyBatis pooled data source; the default URL's allowMultiQueries=true lets the MariaDB
        // driver run several statements sent in one call.
        DataSource dataSource = new PooledDataSource("org.mariadb.jdbc.Driver",
                env("DB_URL", "jdbc:mariadb://localhost:3306/test?allowMultiQueries=true"), env("DB_USER", "root"), env("DB_PASSWORD", ""));
        // The try-with-resources hands the connection back to the pool before Spring uses the same
        // data source.
        try (Connection c = dataSource.getConnection()) {
            // Dropping and recreating the table gives every run an empty table, so inserting ids 1
            // to 3 again does not break the primary key.
            c.createStatement().execute("drop table if exists example_book");
            c.createStatement().execute("create table example_book (id bigint primary key, title varchar(64), pages int)");
        }

        try (GenericApplicationContext context = new GenericApplicationContext()) {
            context.registerBean(DataSource.class, () -> dataSource);
            context.registerBean(SqlSessionFactoryBean.class, () -> {
                SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
                factory.setDataSource(dataSource);
                return factory;
            });
            // The mapper interface goes in as the factory bean's constructor argument, and
            // autowiring by type fills its setters from the beans registered above.
            context.registerBean("bookMapper", HbatisMapperFactoryBean.class, definition -> {
                definition.getConstructorArgumentValues().addGenericArgumentValue(BookMapper.class);
                ((AbstractBeanDefinition) definition).setAutowireMode(AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE);
            });
            // Beans are created only here, so every registration must come before refresh.
            context.refresh();

            // The lookup by BookMapper finds the bean named bookMapper, because its factory
            // produces that type.
            BookMapper books = context.getBean(BookMapper.class);
            books.batchInsert(List.of(new Book(1, "Dune", 412), new Book(2, "Emma", 474), new Book(3, "Ubik", 202)));
            System.out.println("by key 2: " + books.selectByPK(2L));

            EntityQuery<Book> query = EntityQuery.create(books, Book.class);
            // Of the three rows only Dune (412) and Emma (474) have more than 300 pages, and
            // ordering by title descending prints Emma before Dune.
            query.getRestrictions().and(query.field(Book::getPages).gt(300));
            query.orderBy().desc(query.field("title"));
            System.out.println("over 300 pages, by title desc: " + query.fetch());
            System.out.println("count: " + books.countSelective(new Book()));
        }
    }
}
