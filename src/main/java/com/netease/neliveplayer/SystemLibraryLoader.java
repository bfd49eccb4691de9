/*
 * LibraryLoader that defers to System.loadLibrary, which maps libName to the platform library file
 * and throws when it cannot be loaded.
 */
package com.netease.neliveplayer;

/* package */ final class SystemLibraryLoader implements LibraryLoader {

    @Override
    public final void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
        System.loadLibrary(libName);
    }

}
