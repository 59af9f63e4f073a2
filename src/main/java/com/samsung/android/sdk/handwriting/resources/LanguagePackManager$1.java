/*
 * An empty package-private class with no fields, methods or behavior.
 */
package com.samsung.android.sdk.handwriting.resources;

class LanguagePackManager$1 {
}
