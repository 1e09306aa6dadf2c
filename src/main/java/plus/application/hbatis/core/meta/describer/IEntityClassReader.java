/*
 * Reader contract: canRead tells whether a class can be described, and read builds its
 * EntityClassDescriber.
 */
package plus.application.hbatis.core.meta.describer;

public interface IEntityClassReader {

    public <E> boolean canRead(Class<E> entityClass);

    public <E> EntityClassDescriber<E> read(Class<E> entityClass);

}
