/*
 * Turns a serializable getter reference into its property name: SerializedLambda.extract gives the
 * implementing method's name, and MyBatis's PropertyNamer strips its get or is prefix.
 */
package plus.application.hbatis.core.util;

import org.apache.ibatis.reflection.property.PropertyNamer;

import plus.application.hbatis.core.lambda.SFunction;
import plus.application.hbatis.core.lambda.SerializedLambda;

public class LambdaUtils {

    private LambdaUtils() {
    }

    /**
     * The property of a getter reference: User::getUserName gives userName, User::isActive gives
     * active.
     */
    public static String extractProperty(SFunction<?, ?> func) {
        // PropertyNamer rejects a method whose name starts with none of get, set or is.
        return PropertyNamer.methodToProperty(SerializedLambda.extract(func).getImplMethodName());
    }
}
