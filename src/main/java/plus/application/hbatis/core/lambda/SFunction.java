package plus.application.hbatis.core.lambda;

import java.io.Serializable;
import java.util.function.Function;

/**
 * Represents a function that accepts one argument and produces a result.
 * <p>
 * This is a <a href="package-summary.html">functional interface</a> whose
 * functional method is {@link #apply(Object)}.
 * <p>
 * 
 *
 * @param <T>
 *            the type of the input to the function
 * @param <R>
 *            the type of the result of the function
 */
@FunctionalInterface
public interface SFunction<T, R> extends Function<T, R>, Serializable {
}
