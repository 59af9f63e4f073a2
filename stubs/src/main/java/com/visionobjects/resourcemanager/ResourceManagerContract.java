/*
 * Stand-in for the contract of another vendor's handwriting resource-manager content provider
 * (com.visionobjects.resourcemanager.ResourceManagerContract), which is not in the tree. RMHelper
 * queries the provider's language and engine tables through these URIs; the device here has no
 * such provider, so RMHelper finds no client and returns no paths.
 */
package com.visionobjects.resourcemanager;

import android.net.Uri;

public final class ResourceManagerContract {

    public static final class Langs {
        public static final Uri CONTENT_URI = Uri.parse("content://com.visionobjects.resourcemanager/langs");
    }

    public static final class Engine {
        public static final Uri CONTENT_URI = Uri.parse("content://com.visionobjects.resourcemanager/engine");
    }
}
