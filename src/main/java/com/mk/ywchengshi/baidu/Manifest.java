/*
 * Holds one permission name as a string constant that other code can reference.
 */
package com.mk.ywchengshi.baidu;

public final class Manifest {
    public static final class permission {
        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.mk.ywchengshi.baidu";
    }
}
