/*
 * Reads a serializable lambda's implementing method name, capturing class and instantiated method
 * type by serializing the lambda and reading the bytes back as this class, whose fields take the
 * matching serialized values. extract is the only way in; the getters return what deserialization
 * filled.
 */
package plus.application.hbatis.core.lambda;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import plus.application.hbatis.core.exception.HbatisException;

/**
 * 修改自 {@link java.lang.invoke.SerializedLambda}
 *
 */
public class SerializedLambda implements Serializable {

	/**
	 * Must equal the JDK SerializedLambda's value, or reading the substituted stream fails with a
	 * class mismatch.
	 */
	private static final long serialVersionUID = 8025925345765570181L;

	private Class<?> capturingClass;
	private String instantiatedMethodType;
	private String implMethodName;

	/**
	 * 获取 SerializedLambda
	 *
	 * @param lambda
	 *            lambda对象
	 * @return SerializedLambda
	 */
	public static SerializedLambda extract(Serializable lambda) {
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos)) {
			oos.writeObject(lambda);
			oos.flush();
			try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray())) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {
					Class<?> clazz = super.resolveClass(objectStreamClass);
					// The lambda is written in the JDK form; swapping that class here makes
					// readObject build this type instead.
					return clazz == java.lang.invoke.SerializedLambda.class ? SerializedLambda.class : clazz;
				}
			}) {
				return (SerializedLambda) ois.readObject();
			}
		} catch (IOException | ClassNotFoundException ex) {
			// Any I/O or class-resolution failure surfaces unchecked.
			throw new HbatisException(ex);
		}
	}

	public String getInstantiatedMethodType() {
		return instantiatedMethodType;
	}

	public Class<?> getCapturingClass() {
		return capturingClass;
	}

	public String getImplMethodName() {
		return implMethodName;
	}
}
