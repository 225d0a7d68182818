package pool;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a bounded pool so that acquire falls back to a factory when the pool is empty, and release
 * resets the object before handing it back.
 */
public final class Pools {
    /**
     * One stateless instance serves every element type, which is why defaultResetter can cast it
     * to any Resetter<T>.
     */
    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override public void reset(Object object) {
            // Do nothing.
        }
    };

    private static <T extends Poolable> Pool<T> withDefaultResetter(Pool<T> pool,
                                                                     Factory<T> factory) {
        return withResetter(pool, factory, Pools.<T>defaultResetter());
    }

    private static <T> Pool<T> withResetter(Pool<T> pool, Factory<T> factory,
                                            Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * The unchecked cast cannot fail at runtime because reset never touches its argument.
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> defaultResetter() {
        return (Resetter<T>) noOpResetter;
    }

    /**
     * Poolable objects get no reset on release; FactoryPool only flips their tracker.
     */
    public static <T extends Poolable> Pool<T> createPool(int numToPool, Factory<T> factory) {
        return withDefaultResetter(new SimplePool<T>(numToPool), factory);
    }

    public static <T> Pool<List<T>> createDefaultListPool() {
        // 20 is the capacity handed to SimplePool.
        return createListPool(20);
    }

    public static <T> Pool<List<T>> createListPool(int numToPool) {
        return withResetter(new SimplePool<List<T>>(numToPool), new Factory<List<T>>() {
            @Override public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override public void reset(List<T> object) {
                // Cleared on release so a reused list never carries the previous holder's
                // elements.
                object.clear();
            }
        });
    }

    /**
     * A {@link Resetter} is used to reset an object before it is returned to a pool.
     *
     * @param <T> The type of object to reset.
     */
    public interface Resetter<T> {
        /**
         * Reset the given object, such that it can be reused.
         *
         * @param object The object to reset.
         */
        void reset(T object);
    }

    /**
     * A factory used by {@link FactoryPool} to allocate pooled instances when none are available.
     *
     * @param <T> The type of pooled object.
     */
    public interface Factory<T> {

        /**
         * Allocate a new instance of the pooled object.
         *
         * @return the newly allocated object.
         */
        T create();
    }

    /**
     * An interface to allow pool objects to inform callers that when they are released they
     * are no longer in use.
     */
    public interface Poolable {

        /**
         * Returns the ReleaseTracker to mark an object as in use or not.
         */
        ReleaseTracker getTracker();
    }

    private static final class FactoryPool<T> implements Pool<T> {

        private final Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Each new allocation is logged only at VERBOSE, so steady creation here means the
                // pool is running empty.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Marks both recycled and freshly created instances as in use.
            if (result instanceof Poolable) {
                ((Poolable) result).getTracker().setReleased(false /*isReleased*/);
            }

            return result;
        }

        @Override public boolean release(T instance) {
            // Order is mark released, reset, then return; the reset happens even when the wrapped
            // pool rejects the instance and release returns false.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getTracker().setReleased(true /*isReleased*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
