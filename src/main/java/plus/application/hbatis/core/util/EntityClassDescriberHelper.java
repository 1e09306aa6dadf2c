/*
 * Caches one EntityClassDescriber per entity class, read on first request by the first reader
 * whose canRead accepts the class.
 */
package plus.application.hbatis.core.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.IEntityClassReader;
import plus.application.hbatis.core.meta.describer.adapter.DefaultAnnotationReader;
import plus.application.hbatis.core.meta.describer.adapter.JpaAnnotationReader;

/**
 * One describer per entity class, read once by the first reader that can read the class.
 */
public class EntityClassDescriberHelper {

    /**
     * Order decides: a class that both readers can read is read by DefaultAnnotationReader.
     */
    private static final List<IEntityClassReader> READERS = List.of(new DefaultAnnotationReader(), new JpaAnnotationReader());

    private static final Map<Class<?>, EntityClassDescriber<?>> DESCRIBERS = new ConcurrentHashMap<>();

    private EntityClassDescriberHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <E> EntityClassDescriber<E> getEntityClassDescriber(Class<E> entityClass) {
        // computeIfAbsent runs the read at most once per class, even under concurrent calls; when
        // it throws, nothing is cached, so a later call tries again.
        return (EntityClassDescriber<E>) DESCRIBERS.computeIfAbsent(entityClass, c -> {
            for (IEntityClassReader reader : READERS) {
                if (reader.canRead(c)) {
                    return reader.read(c);
                }
            }
            throw new IllegalArgumentException("No reader can read entity class:" + c.getName());
        });
    }
}
