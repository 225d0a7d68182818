/*
 * Serializable value holding a flag and two ints. It is filled from a nested builder; the
 * builder's setters and build step, and the object's accessors, are native methods in the library
 * that each class's static block loads.
 */
package com.mobile.auth.d;

import java.io.Serializable;

public class a_2 implements Serializable {
    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-online-release_alijtca_plus");
    }

    private boolean a;
    private int b;
    private int c;

    /**
     * Copies the builder's three fields as they stand when this constructor runs.
     */
    private a_2(a_3 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
    }

    public static native a_3 a();

    public native boolean b();

    public native int c();

    /**
     * Leaves the flag false and both ints zero, which are the Java defaults.
     */
    public a_2() {
    }

    public native int d();

    public static final class a_3 {
        static {
            System.loadLibrary("alicomphonenumberauthsdk-log-online-release_alijtca_plus");
        }

        private boolean a;
        private int b;
        private int c;

        private a_3() {
        }

        public native a_3 a(int value);

        public native a_3 a(boolean value);

        public native a_2 a();

        public native a_3 b(int value);
    }
}
