package com.nostra13.universalimageloader.core.d;

/**
 * Empty implementation of {@link a}
 *
 * @see a
 */
public final class c implements a {

    /**
     * Every callback does nothing; used where no listener is wanted.
     */
    @Override
    public final void a(String s) {
    }

    @Override
    public final void b(String s) {
    }

    @Override
    public final void c(String s) {
    }

    @Override
    public final void d(String s) {
    }
}
