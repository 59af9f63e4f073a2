/*
 * Stand-in for the maker's platform class android.os.SemSystemProperties, called by
 * libse.SeSystemProperties; it reads the same system properties as the platform's own
 * android.os.SystemProperties.
 */
package android.os;

public class SemSystemProperties {

    public static String get(String key) {
        return SystemProperties.get(key);
    }
}
