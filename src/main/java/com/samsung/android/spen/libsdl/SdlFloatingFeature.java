/*
 * Implements FloatingFeatureInterface by loading the FloatingFeature class by name on each call,
 * getting an object from its getInstance, and calling getInteger or getString on that object.
 * Nothing is cached, so every call repeats the class and method lookups. Every Throwable is
 * rethrown through sneakyThrow, so checked reflection exceptions leave these methods although the
 * overrides declare none.
 */
package com.samsung.android.spen.libsdl;

import com.samsung.android.spen.libinterface.FloatingFeatureInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlFloatingFeature implements FloatingFeatureInterface
{
    @Override
    public int getInt(String name, int def)
    {
        // The feature class is looked up by reflection; any failure is rethrown unchecked.
        try {
            Class<?> floatingFeature = null;
            try {
                floatingFeature = Class.forName("com.samsung.android.feature.FloatingFeature");
            } catch (ClassNotFoundException e) {
                throw e;
            }

            int ret;
            try {
                // Null parameter types select the no-argument getInstance.
                Method getInstance = floatingFeature.getMethod("getInstance", (Class<?>[]) null);
                Method getInteger = floatingFeature.getMethod("getInteger", String.class, int.class);

                // The Class object is passed as the receiver; reflection ignores the receiver when
                // the method is static.
                Object feature= getInstance.invoke(floatingFeature, (Object[]) null);
                // An exception thrown inside getInteger arrives wrapped in
                // InvocationTargetException; the Integer result is unboxed into ret.
                ret = (Integer) getInteger.invoke(feature, new String(name), new Integer(def));
            }
            catch (NoSuchMethodException  e) { throw e; }
            catch (InvocationTargetException e) { throw e; }
            catch (IllegalAccessException  e) { throw e; }

            return ret;
        } catch (Throwable t) {
            // A missing class surfaces here as the original ClassNotFoundException, not wrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getString(String name)
    {
        // The feature class is looked up by reflection; any failure is rethrown unchecked.
        try {
            Object floatingFeature = null;
            Class<?> floatingFeatureClass = null;
            try {
                floatingFeatureClass = Class.forName("com.samsung.android.feature.FloatingFeature");
            } catch (ClassNotFoundException e) {
                throw e;
            }

            try {
                floatingFeature = floatingFeatureClass.getMethod("getInstance").invoke(null);
            }
            catch (NoClassDefFoundError              e) { throw e; }
            catch (Exception | Error                   e) { throw e; }

            String ret;
            try {
                // The lookup uses the runtime class of the instance, which may be a subclass of
                // the class loaded by name.
                ret = (String) floatingFeature.getClass().getMethod("getString", String.class).invoke(floatingFeature, name);
            }
            catch (NoClassDefFoundError              e) { throw e; }
            catch (Exception | Error                   e) { throw e; }

            return ret;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the compiler accepts it, and the
        // erased cast throws the original object unchanged. The RuntimeException return type lets
        // callers write throw sneakyThrow(t), though the method never returns.
        throw (T) thrown;
    }
}
