package com.samsung.android.spen.libsdl;

import com.samsung.android.spen.libinterface.CscFeatureInterface;

public class SdlCscFeature implements CscFeatureInterface
{
    @Override
    public boolean getBoolean(String name, boolean def)
    {
        // The feature class is looked up by reflection; any failure is rethrown unchecked.
        try {
            Object cscFeature = null;
            Class<?> cscFeatureClass = null;
            try {
                cscFeatureClass = Class.forName("com.sec.android.app.CscFeature");
            } catch (ClassNotFoundException e) {
                throw e;
            }

            try {
                cscFeature = cscFeatureClass.getMethod("getInstance").invoke(null);
            }
            catch (NoClassDefFoundError e) { throw e; }
            catch (Exception | Error   e) { throw e; }


            boolean ret;
            try {
                // The def argument is passed through as the default.
                ret = (Boolean) cscFeature.getClass().getMethod("getEnableStatus",
                        String.class, boolean.class).invoke(cscFeature, name, def);
            }
            catch (NoClassDefFoundError e) { throw e; }
            catch (Exception | Error   e) { throw e; }

            return ret;
        } catch (Throwable t) {
            // Checked reflection failures leave this method undeclared, so callers cannot rely on
            // def as a fallback.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
