/* Bare declaration that the decompiled analytics internals in src/main need to compile (library not served). */
package com.google.tagmanager;

interface aj {
}
