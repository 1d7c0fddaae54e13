package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realm database (io.realm), which no registry here serves: an in-memory object
 * store. The store is one list per model class for the whole process, shared by every Realm
 * instance; {@link #init(Context)} starts a new, empty store, so each application start begins
 * empty. Nothing is written to disk.
 *
 * <p>Unlike the real library, {@link #executeTransactionAsync(Transaction)} runs the transaction
 * at once, on the caller's thread, with this instance.
 */
public class Realm {

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static boolean initialized;

    private boolean closed;

    private Realm() {
    }

    /** Starts a new, empty store for this process. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (STORE) {
            STORE.clear();
            initialized = true;
        }
    }

    /**
     * A new instance per call, with no thread check; real Realm caches instances per thread and
     * throws when one is used on another thread.
     */
    public static Realm getDefaultInstance() {
        synchronized (STORE) {
            if (!initialized) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        return new Realm();
    }

    /** A query over the objects of this class stored so far. */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> objects = new ArrayList<>();
        synchronized (STORE) {
            List<RealmObject> stored = STORE.get(clazz);
            if (stored != null) {
                for (RealmObject object : stored) {
                    objects.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(clazz, objects);
    }

    /** Makes a new object with the no-argument constructor and stores it, so later queries find it. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // Works outside a transaction; real Realm throws IllegalStateException when createObject
        // runs outside a write transaction.
        checkOpen();
        E object;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
        synchronized (STORE) {
            List<RealmObject> stored = STORE.get(clazz);
            if (stored == null) {
                stored = new ArrayList<>();
                STORE.put(clazz, stored);
            }
            stored.add(object);
        }
        return object;
    }

    /** Runs the transaction at once, on the caller's thread (the real library uses a background thread). */
    public void executeTransactionAsync(Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        transaction.execute(this);
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
