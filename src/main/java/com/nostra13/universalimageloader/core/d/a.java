/*
 * Callback interface of four methods, each given an image URI string.
 */
package com.nostra13.universalimageloader.core.d;

public interface a {
    public void a(String imageUri);

    public void b(String imageUri);

    public void c(String imageUri);

    public void d(String imageUri);
}
