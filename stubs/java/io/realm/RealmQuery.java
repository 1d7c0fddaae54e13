package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Realm database (io.realm), which no registry here serves: a query over the
 * objects of one model class. Each condition keeps the objects whose declared field of that name
 * (read by reflection) equals the value.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<E> objects;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    /** The first matching object, or null when none matches. */
    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    /** Every matching object, in the order they were created. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        Field field = findField(fieldName);
        List<E> kept = new ArrayList<>();
        for (E object : objects) {
            Object fieldValue;
            try {
                fieldValue = field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // A value of another type than the field's simply matches nothing; real Realm throws
            // IllegalArgumentException for such a mismatch.
            if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                kept.add(object);
            }
        }
        return new RealmQuery<>(clazz, kept);
    }

    private Field findField(String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }
}
