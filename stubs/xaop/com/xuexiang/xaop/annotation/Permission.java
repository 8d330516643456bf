// Stand-in for XAOP (com.xuexiang.xaop), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that needs the given permissions or permission groups (for example
 * "android.permission-group.STORAGE"). Without the library's aspect weaving this is a plain
 * runtime-visible marker: the method runs as written, and the caller checks permissions itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Permission {
    String[] value();
}
