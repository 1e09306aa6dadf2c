/*
 * Keeps a process-wide, thread-safe registry from entity class to MetaObjectHandler; registering
 * again for a class replaces its earlier handler.
 */
package plus.application.hbatis.orm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import plus.application.hbatis.core.meta.MetaObjectHandler;

/**
 * The MetaObjectHandler of each entity class, which receives every statement's parameter first.
 */
public class HBatisConfiguration {

    private static final Map<Class<?>, MetaObjectHandler> META_OBJECT_HANDLERS = new ConcurrentHashMap<>();

    private HBatisConfiguration() {
    }

    public static void registerMetaObjectHandler(Class<?> entityClass, MetaObjectHandler handler) {
        META_OBJECT_HANDLERS.put(entityClass, handler);
    }

    /**
     * Null when none is registered for the class.
     */
    public static MetaObjectHandler getMetaObjectHandler(Class<?> entityClass) {
        // The lookup is by exact class, so a subclass of a registered entity gets null.
        return META_OBJECT_HANDLERS.get(entityClass);
    }
}
