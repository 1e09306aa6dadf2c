/*
 * Lets MyBatis store an enum as the value EnumValueWrapper gives for each constant. Writes bind
 * that value with setObject; reads ask the driver for the column as valueType and then search the
 * constants for the one stored as it, so both directions go through the same cached wrapper.
 */
package plus.application.hbatis.core.handler;

import java.lang.invoke.MethodType;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

import plus.application.hbatis.core.util.EnumValueWrapper;

/**
 * Binds an enum constant as its stored value and reads the constant back from that value.
 */
public class EnumValueTypeHandler<E> extends BaseTypeHandler<E> {

    private final EnumValueWrapper wrapper;
    private final Class<?> valueType;

    public EnumValueTypeHandler(Class<E> enumType) {
        this.wrapper = EnumValueWrapper.of(enumType);
        // A primitive EnumValue is read as its wrapper type.
        this.valueType = wrapper.getPropertyType() == null ? String.class : MethodType.methodType(wrapper.getPropertyType()).wrap().returnType();
    }

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, E parameter, JdbcType jdbcType) throws SQLException {
        // BaseTypeHandler deals with null parameters itself, so only non-null constants arrive
        // here.
        ps.setObject(i, wrapper.getValue(parameter));
    }

    @Override
    public E getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return toConstant(rs.getObject(columnName, valueType));
    }

    @Override
    public E getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return toConstant(rs.getObject(columnIndex, valueType));
    }

    @Override
    public E getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return toConstant(cs.getObject(columnIndex, valueType));
    }

    @SuppressWarnings("unchecked")
    private E toConstant(Object value) {
        // A SQL NULL gives null, and so does a value that no constant is stored as.
        return value == null ? null : (E) wrapper.getConstant(value);
    }
}
