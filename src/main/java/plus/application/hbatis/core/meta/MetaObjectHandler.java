/*
 * Hook that receives an entity with its class describer and returns an object.
 */
package plus.application.hbatis.core.meta;

import plus.application.hbatis.core.meta.describer.EntityClassDescriber;

public interface MetaObjectHandler {
    Object handle(Object entity, EntityClassDescriber<?> describer);
}
