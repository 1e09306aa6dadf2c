/*
 * Finds, once per enum class, the field or zero-argument method marked EnumValue, and uses it to
 * turn constants into stored values and back. getValue reads that member reflectively or falls
 * back to name(), and getConstant scans the constants for one whose value equals the given one.
 * EnumValueTypeHandler uses getPropertyType to choose the Java type it reads columns as.
 */
package plus.application.hbatis.core.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import plus.application.hbatis.core.annotation.EnumValue;
import plus.application.hbatis.core.exception.HbatisException;

/**
 * Converts the constants of an enum to the values stored for them: the value of its EnumValue
 * field or method, else name().
 */
public class EnumValueWrapper {

    /**
     * One wrapper per enum, since each statement that binds an enum value asks for it.
     */
    private static final Map<Class<?>, EnumValueWrapper> WRAPPERS = new ConcurrentHashMap<>();

    private final Class<?> enumType;
    /**
     * The EnumValue field or method, null when the enum has none.
     */
    private AccessibleObject valueMember;
    private Class<?> propertyType;

    private EnumValueWrapper(Class<?> enumType) {
        this.enumType = enumType;
        // Fields are scanned before methods, so a marked zero-argument method replaces a marked
        // field.
        for (Field f : enumType.getDeclaredFields()) {
            if (f.isAnnotationPresent(EnumValue.class)) {
                valueMember = f;
                propertyType = f.getType();
            }
        }
        for (Method m : enumType.getDeclaredMethods()) {
            // A marked method with parameters is passed over, since getValue invokes it with none.
            if (m.isAnnotationPresent(EnumValue.class) && m.getParameterCount() == 0) {
                valueMember = m;
                propertyType = m.getReturnType();
            }
        }
        if (valueMember != null) {
            // Lets getValue read private fields and call private methods.
            valueMember.setAccessible(true);
        }
    }

    public static EnumValueWrapper of(Class<?> enumType) {
        return WRAPPERS.computeIfAbsent(enumType, EnumValueWrapper::new);
    }

    /**
     * The type of the EnumValue field or method, null when the enum has none.
     */
    public Class<?> getPropertyType() {
        return propertyType;
    }

    /**
     * With an EnumValue int field code holding 1 on ACTIVE, Field.get returns the boxed Integer 1;
     * reflective failures come back wrapped in HbatisException.
     */
    public Object getValue(Object constant) {
        try {
            if (valueMember instanceof Field) {
                return ((Field) valueMember).get(constant);
            }
            if (valueMember instanceof Method) {
                return ((Method) valueMember).invoke(constant);
            }
            return ((Enum<?>) constant).name();
        } catch (ReflectiveOperationException e) {
            throw new HbatisException(e);
        }
    }

    /**
     * The constant stored as this value; null when none is.
     */
    public Object getConstant(Object value) {
        // Every call walks all constants in declaration order, and the first match wins.
        for (Object constant : enumType.getEnumConstants()) {
            // equals is type-sensitive: Integer 1 does not equal Long 1, so the value must arrive
            // in the member's boxed type, which is why the handler reads columns as that type.
            if (getValue(constant).equals(value)) {
                return constant;
            }
        }
        return null;
    }
}
