package persistence;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import junit.framework.Assert;

import org.junit.Test;

import com.vmops.persistence.GenericDAO;

import common.TestsBase;

/**
 * The checks every DAO test shares: an entity survives a save and reload, an update is written,
 * and bean validation reports what the entity's constraints say.
 */
public abstract class DAOTestBase<T> extends TestsBase {

    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /** Values a test keeps between its hooks; new for every test. */
    protected Map<String, Object> closure = new HashMap<String, Object>();

    private GenericDAO<T, Long> dao;

    protected abstract T createEntity() throws Exception;

    protected abstract T copyEntity(T entity) throws Exception;

    protected abstract void updateEntity(T entity) throws Exception;

    protected abstract void validate(T entity) throws Exception;

    protected abstract void validateUpdate(T entity) throws Exception;

    public void setDao(GenericDAO<T, Long> dao) {
        this.dao = dao;
    }

    public GenericDAO<T, Long> getDAO() {
        return dao;
    }

    /**
     * Saves a new entity and returns it reloaded from the database.
     */
    protected T initializeEntity() throws Exception {
        T entity = createEntity();
        getDAO().save(entity);
        return reload(entity);
    }

    @Test
    public void testCreate() throws Exception {
        T entity = initializeEntity();
        validate(entity);
        Assert.assertNotNull(copyEntity(entity));
    }

    @Test
    public void testUpdate() throws Exception {
        T entity = initializeEntity();
        updateEntity(entity);
        getDAO().save(entity);
        validateUpdate(reload(entity));
    }

    protected void verifyInvalid(String field, Object value, String constraint, T entity) throws Exception {
        for (ConstraintViolation<T> violation : VALIDATOR.validate(entity)) {
            if (violation.getPropertyPath().toString().equals(field)
                    && violation.getConstraintDescriptor().getAnnotation().annotationType().getSimpleName()
                            .equals(constraint)) {
                return;
            }
        }
        Assert.fail("No " + constraint + " violation on " + field + " for value " + value);
    }

    protected void verifyValid(T entity, Object value) throws Exception {
        Set<ConstraintViolation<T>> violations = VALIDATOR.validate(entity);
        Assert.assertTrue("Value " + value + " gave " + violations, violations.isEmpty());
    }

    /**
     * Writes pending changes, empties the session and loads the entity again.
     */
    private T reload(T entity) throws Exception {
        getDAO().flush();
        getDAO().clear();
        Method getId = entity.getClass().getMethod("getId");
        return getDAO().find(((Number) getId.invoke(entity)).longValue());
    }
}
