/*
 * Adapts an EntityDao to the Repository interface by delegating each call to the wrapped dao.
 * Subclasses such as LockUnitRepository pass in a concrete DAO.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.Entity;

import java.util.List;

/**
 * Wrapper for EntityDao.
 * Turns DataAccessException of the DAO into LockException.
 */
abstract class DaoRepository<T extends Entity, U extends EntityDao<T>>
        implements Repository<T> {

    U dao;

    protected DaoRepository(U dao) {
        this.dao = dao;
    }

    @Override
    public T save(T entity) throws LockException {
        try {
            // New entities go through createIfNotExists and existing ones through createOrUpdate,
            // so save returns whatever that DAO call returns.
            return entity.isNew() ? dao.createIfNotExists(entity) : dao.createOrUpdate(entity);
        } catch (DataAccessException e) {
            throw new LockException(e);
        }
    }

    @Override
    public void delete(T entity) throws LockException {
        try {
            // The deleted-row count from the DAO is dropped, so a delete that matches no row still
            // completes normally.
            dao.delete(entity);
        } catch (DataAccessException e) {
            throw new LockException(e);
        }
    }

    @Override
    public List<T> findAll() throws LockException {
        try {
            return dao.findAll();
        } catch (DataAccessException e) {
            throw new LockException(e);
        }
    }
}
