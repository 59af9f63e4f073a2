/*
 * Implements HermesServiceInterface by driving a HermesServiceManager class through reflection,
 * using the Context given at construction. Each call loads the class into mClass once, builds a
 * fresh manager through its Context constructor, then invokes showHermes or dismissHermes on that
 * new instance. As each call creates its own manager, dismissHermes runs on a different instance
 * from the one used to show. All failures, including a missing class, are rethrown unchecked via
 * sneakyThrow.
 */
package com.samsung.android.spen.libsdl;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.samsung.android.spen.libinterface.HermesServiceInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlHermesService implements HermesServiceInterface
{
    /**
     * Filled on the first call of either method and reused after; stays null if loading fails, so
     * the next call tries again.
     */
    private Class mClass = null;
    /**
     * Passed to every manager this object constructs.
     */
    private Context mContext;

    public SdlHermesService(Context context) {
        mContext = context;
    }

    @Override
    public void showHermes(String url, Rect rect)
    {
        try {
            Class<?> clazz = null;
            try {
                // Class.forName runs only while mClass is still null.
                if (mClass == null) mClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
                clazz = mClass;
            } catch (ClassNotFoundException e) {
                throw e;
            }

            Object hermesManager = null;
            try {
                // getConstructor returns only a public constructor taking exactly one Context, or
                // throws NoSuchMethodException.
                Constructor constructor = clazz.getConstructor(Context.class);
                constructor.setAccessible(true);
                // An exception from the manager's constructor arrives wrapped in
                // InvocationTargetException and is rethrown as is.
                hermesManager = constructor.newInstance(mContext);
            }
            catch (IllegalStateException e) { throw e; }
            catch (NoClassDefFoundError e) { throw e; }
            catch (IllegalAccessException e) { throw e; }
            catch (IllegalArgumentException e) { throw e; }
            catch (InvocationTargetException e) { throw e; }
            catch (NoSuchMethodException e) { throw e; }
            catch (InstantiationException e) { throw e; }

            Method showHermes;
            try {
                // Requires the exact signature showHermes(String, Rect, int); the literal 1 fills
                // the int argument.
                showHermes = clazz.getMethod("showHermes", String.class, Rect.class, int.class);
                showHermes.invoke(hermesManager, url, rect, 1);
                // Logged only after invoke returns, so a failed show writes no log line.
                Log.d("HVT", "SDL-HermesManager.showHermes url = "+url);
            }
            catch (IllegalStateException e) { throw e; }
            catch (NoClassDefFoundError e) { throw e; }
            catch (IllegalAccessException e) { throw e; }
            catch (IllegalArgumentException e) { throw e; }
            catch (InvocationTargetException e) { throw e; }
            catch (NoSuchMethodException e) { throw e; }
        } catch (Throwable t) {
            // The interface declares throws Exception, so callers through it already handle the
            // checked reflection exceptions that escape here.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void dismissHermes()
    {
        try {
            Class<?> clazz = null;
            try {
                if (mClass == null) mClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
                clazz = mClass;
            } catch (ClassNotFoundException e) {
                throw e;
            }

            Object hermesManager = null;
            try {
                Constructor constructor = clazz.getConstructor(Context.class);
                constructor.setAccessible(true);
                hermesManager = constructor.newInstance(mContext);
            }
            catch (IllegalStateException e) { throw e; }
            catch (NoClassDefFoundError e) { throw e; }
            catch (IllegalAccessException e) { throw e; }
            catch (IllegalArgumentException e) { throw e; }
            catch (InvocationTargetException e) { throw e; }
            catch (NoSuchMethodException e) { throw e; }
            catch (InstantiationException e) { throw e; }

            Method dismissHermes;
            try {
                // Looks up the no-argument form only.
                dismissHermes = clazz.getMethod("dismissHermes");
                dismissHermes.invoke(hermesManager);
            }
            catch (IllegalStateException e) { throw e; }
            catch (NoClassDefFoundError e) { throw e; }
            catch (IllegalAccessException e) { throw e; }
            catch (IllegalArgumentException e) { throw e; }
            catch (InvocationTargetException e) { throw e; }
            catch (NoSuchMethodException e) { throw e; }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original Throwable is thrown with its type and
        // stack trace intact.
        throw (T) thrown;
    }
}
