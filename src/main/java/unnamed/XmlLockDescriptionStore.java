/*
 * Repository for XmlLockDescription records that extends saves and deletes to their LockUnit
 * entries through unitStore. A save stores each unit, with its back-reference to the description,
 * before the description itself. A delete removes the units before the description.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.LockUnit;
import de.dorririo.keyapp.database.domain.XmlLockDescription;

import java.util.Collection;
import java.util.List;

/**
 * 保存 XmlLockDescription 及其 LockUnit 的仓库
 */

public class XmlLockDescriptionStore extends DaoRepository<XmlLockDescription, DatabaseXmlLockDescriptionDao> implements XmlLockDescriptionRepository {

    public XmlLockDescriptionStore(Context context) {
        super(new DatabaseXmlLockDescriptionDao(context));
    }

    /**
     * The constructor does not set this, so it must be assigned before saving or deleting a
     * description that has units.
     */
    public LockUnitStore unitStore;

    /**
     * 保存描述及其所有 LockUnit
     */
    @Override
    public final XmlLockDescription save(XmlLockDescription description) throws LockException {
        Collection<LockUnit> units = description.getUnits();
        if (units != null) {
            for (LockUnit unit : units) {
                unit.setXmlLockDescription(description);
                unitStore.save(unit);
            }
        }
        return super.save(description);
    }

    /**
     * 找到所有的 锁信息
     */
    @Override
    public final List<XmlLockDescription> findAll() throws LockException {
        return super.findAll();
    }


    /**
     * 删除描述及其所有 LockUnit
     */
    @Override
    public final void delete(XmlLockDescription description) throws LockException {
        Collection<LockUnit> units = description.getUnits();
        if (units != null) {
            for (LockUnit unit : units) {
                // Units go first, so the description is never removed while its units remain
                // stored.
                unitStore.delete(unit);
            }
        }
        super.delete(description);
    }

}
