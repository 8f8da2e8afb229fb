package unnamed;

import de.dorririo.keyapp.database.domain.Entity;

import java.util.List;

/**
 * Wrapper for EntityDao.
 * Turns DataAccessException of the DAO into DaoException.
 */
abstract class DaoRepository<T extends Entity, U extends EntityDao<T>>
        implements Repository<T> {

    U dao;

    protected DaoRepository(U dao) {
        this.dao = dao;
    }

    @Override
    public T save(T entity) {
        try {
            // New entities go through createIfNotExists, so an existing row with the same id is
            // returned, not overwritten. Other entities are created or updated.
            return entity.isNew() ? dao.createIfNotExists(entity) : dao.createOrUpdate(entity);
        } catch (DataAccessException e) {
            // Repository.save declares no checked exception, so DaoException escapes undeclared.
            // Only a catch of Exception or Throwable can intercept it.
            throw sneakyThrow(new DaoException(e));
        }
    }

    @Override
    public void delete(T entity) throws DaoException {
        try {
            dao.delete(entity);
        } catch (DataAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public List<T> findAll() throws DaoException {
        try {
            return dao.findAll();
        } catch (DataAccessException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
