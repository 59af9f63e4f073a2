/*
 * Implements InputMethodManagerInterface over a wrapped InputMethodManager by calling methods
 * found by name through reflection. Each call looks its method up again, invokes it on the
 * instance passed to the constructor, and rethrows any failure unchecked through sneakyThrow.
 * Boolean results are cast from the reflective Object return and unboxed.
 */
package com.samsung.android.spen.libsdl;

import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.spen.libinterface.InputMethodManagerInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlInputMethodManager implements InputMethodManagerInterface
{
    /**
     * Receiver for every reflective call; no null check is made on it.
     */
    InputMethodManager instance = null;

    public SdlInputMethodManager(InputMethodManager obj) {
        instance = obj;
    }

    // Hidden method, looked up by reflection.
    @Override
    public boolean isInputMethodShown() {
        try {
            Method isInputMethodShown;
            try {
                // Looked up on InputMethodManager itself, while the other two methods search the
                // runtime class of instance, which may be a subclass.
                isInputMethodShown = InputMethodManager.class.getMethod("isInputMethodShown");
            }
            catch (NoSuchMethodError  e) { throw e; }
            catch (Exception  | Error e) { throw e; }

            boolean ret = false;
            try {
                // An exception thrown inside the target method arrives wrapped in
                // InvocationTargetException.
                ret = (Boolean) isInputMethodShown.invoke(instance);
            }
            catch (NoSuchMethodError  e) { throw e; }
            catch (Exception  | Error e) { throw e; }

            return ret;
        } catch (Throwable t) {
            // Checked exceptions such as NoSuchMethodException leave this method unwrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isAccessoryKeyboardState() {
        try {
            Class<?> cls = instance.getClass();
            Method method;
            try {
                // getMethod finds only public methods with no parameters, inherited ones included.
                method = cls.getMethod("isAccessoryKeyboardState");
            } catch (NoSuchMethodException e) {
                throw e;
            }

            try {
                // The Boolean is unboxed directly, so a null return would throw
                // NullPointerException.
                return (Boolean) method.invoke(instance);
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (IllegalAccessException e) {
                throw e;
            } catch (InvocationTargetException e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Hidden method, looked up by reflection.
    @Override
    public void showSoftInputUnchecked(int flags, ResultReceiver resultReceiver)
    {
        try {
            Method showSoftInputUnchecked;
            try {
                // The parameter types must match exactly; int.class, not Integer.class, is needed
                // for the primitive int parameter.
                showSoftInputUnchecked = instance.getClass().getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
            }
            catch (NoSuchMethodError  e) { throw e; }
            catch(NoSuchMethodException e) {throw e;}

            try {
                // The flags and resultReceiver parameters are forwarded to the hidden method.
                showSoftInputUnchecked.invoke(instance, flags, resultReceiver);
            }
            catch (NoSuchMethodError  e) { throw e; }
            catch(InvocationTargetException e) {throw e;}
            catch(IllegalAccessException e) {throw e;}
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Throws the caller's Throwable unchanged, since the cast to T is erased.
        throw (T) thrown;
    }
}
