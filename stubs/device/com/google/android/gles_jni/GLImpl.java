// Stand-in for the device's GL binding (android-all's GLImpl loads a native library that a JVM lacks).
// Test and start classpath only: EGL10's static init builds one; the game draws through the GL20 stand-in.
package com.google.android.gles_jni;

public class GLImpl implements javax.microedition.khronos.opengles.GL {
    public GLImpl() {
    }
}
