/*
 * Maps Java types to the JDBC types they default to, in a table filled once when the class
 * initialises and only read afterwards. FieldMeta.isNormalType uses it to tell whether a field
 * type is known.
 */
package plus.application.hbatis.core.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

import plus.application.hbatis.core.type.JdbcType;

/**
 * The JDBC type a Java type gets when its Column sets none.
 */
public class DefaultJdbcTypeRegistry {

    /**
     * A plain HashMap is enough because every write happens in the static initialiser, which the
     * JVM completes before any other thread can read the map.
     */
    private static final Map<Class<?>, JdbcType> DEFAULT_TYPES = new HashMap<>();

    static {
        register(JdbcType.BOOLEAN, boolean.class, Boolean.class);
        register(JdbcType.TINYINT, byte.class, Byte.class);
        register(JdbcType.SMALLINT, short.class, Short.class);
        register(JdbcType.INTEGER, int.class, Integer.class);
        // BigInteger shares BIGINT with long and Long.
        register(JdbcType.BIGINT, long.class, Long.class, BigInteger.class);
        register(JdbcType.FLOAT, float.class, Float.class);
        register(JdbcType.DOUBLE, double.class, Double.class);
        register(JdbcType.CHAR, char.class, Character.class);
        register(JdbcType.VARCHAR, String.class);
        register(JdbcType.DECIMAL, BigDecimal.class);
        // java.util.Date maps to TIMESTAMP rather than DATE; only java.sql.Date and LocalDate give
        // DATE.
        register(JdbcType.TIMESTAMP, java.util.Date.class, java.sql.Timestamp.class, LocalDateTime.class);
        register(JdbcType.DATE, java.sql.Date.class, LocalDate.class);
        register(JdbcType.TIME, java.sql.Time.class, LocalTime.class);
        register(JdbcType.VARBINARY, byte[].class);
    }

    private DefaultJdbcTypeRegistry() {
    }

    /**
     * A type registered twice keeps its last JDBC type; no type here is listed twice.
     */
    private static void register(JdbcType jdbcType, Class<?>... javaTypes) {
        for (Class<?> javaType : javaTypes) {
            DEFAULT_TYPES.put(javaType, jdbcType);
        }
    }

    /**
     * Null for a type it does not know.
     */
    public static JdbcType getDefaultJdbcType(Class<?> javaType) {
        // The lookup is by exact class, which is why primitives and their wrappers are each listed
        // and why Timestamp, a subclass of java.util.Date, is registered itself.
        return DEFAULT_TYPES.get(javaType);
    }
}
