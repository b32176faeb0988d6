/*
 * Marks a class with a route name. Runtime retention lets code read the name by reflection, and
 * the TYPE target limits it to classes.
 */
package cn.draritro.tools.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面路由名：K3RouterManager 用 k3gamesdk://名称 打开带此注解的 Activity
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterActivity {
    String value();
}
