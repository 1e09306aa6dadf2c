/*
 * Test entity mapped to hb_user and shared by the suites. Its annotations cover an identity key,
 * an indexed column, column metadata, an enum stored by an annotated value, an enum stored by
 * name, and a column that is neither inserted nor updated.
 */
package plus.application.hbatis;

import plus.application.hbatis.core.IdStrategy;
import plus.application.hbatis.core.annotation.Column;
import plus.application.hbatis.core.annotation.EnumValue;
import plus.application.hbatis.core.annotation.Id;
import plus.application.hbatis.core.annotation.Indexed;
import plus.application.hbatis.core.annotation.Table;
import plus.application.hbatis.orm.mapper.HbatisMapper;

@Table(name = "hb_user")
public class User {

    public enum Status {
        ACTIVE(1), LOCKED(2);

        /**
         * Marks code as the value stored for a Status, so LOCKED is written as 2 rather than by
         * its name.
         */
        @EnumValue
        private final int code;

        Status(int code) {
            this.code = code;
        }
    }

    /**
     * Carries no value annotation, so its constants are stored by name.
     */
    public enum Level {
        LOW, HIGH
    }

    public interface Mapper extends HbatisMapper<User, Long> {
    }

    @Id(strategy = IdStrategy.IDENTITY)
    @Column
    public Long id;
    @Indexed
    @Column
    public String userName;
    @Column(comment = "years")
    public Integer age;
    @Column(length = 64)
    public String email;
    @Column
    public Boolean active;
    @Column
    public Status status;
    @Column
    public Level level;
    /**
     * Left out of inserts and updates, so the table default is what is read back.
     */
    @Column(insertable = false, updatable = false)
    public String note;

    public User() {
    }

    public User(String userName, Integer age, String email) {
        this.userName = userName;
        this.age = age;
        this.email = email;
    }

    public Long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public Boolean isActive() {
        return active;
    }
}
