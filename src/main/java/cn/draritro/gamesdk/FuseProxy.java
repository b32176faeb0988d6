/*
 * Bridges to a plugin-provided manager by reflection. createFuseManager loads the entry class
 * named for fuse.apk, constructs it with (Context, Config) and caches it in a static field. invoke
 * and invokeForResult forward calls by name to that object and only log while it is null. Failures
 * are logged and returned as null rather than thrown.
 */
package cn.draritro.gamesdk;

import android.content.Context;

import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;

import java.lang.reflect.Method;

/**
 * 通过反射调用融合插件 CommonSdkMangerImpl 的方法
 */
public class FuseProxy {

    private static Object fuseManager;

    public static Object createFuseManager(Context context, Config config) {
        // Later calls return the cached instance even with a different context or config; after a
        // failed creation the field stays null and the next call tries again.
        if (fuseManager != null) {
            return fuseManager;
        }
        try {
            Class<?> clazz = Class.forName(PluginLoader.getEntryClass("fuse.apk"));
            fuseManager = clazz.getConstructor(Context.class, Config.class).newInstance(context, config);
        } catch (Exception e) {
            Logger.e("创建融合实例失败：" + e);
            e.printStackTrace();
        }
        return fuseManager;
    }

    public static void invoke(String methodName, Class<?>[] paramTypes, Object[] args) {
        invokeForResult(methodName, paramTypes, args);
    }

    public static Object invokeForResult(String methodName, Class<?>[] paramTypes, Object[] args) {
        if (fuseManager == null) {
            Logger.e("融合未加载，忽略调用：" + methodName);
            return null;
        }
        return invokeMethod(fuseManager, methodName, paramTypes, args);
    }

    /**
     * 按方法名和参数查找，包装类型可匹配基本类型参数（如 Integer 对应 int）
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args) {
        // Null types or args mean a call with no arguments.
        Class<?>[] types = paramTypes == null ? new Class<?>[0] : paramTypes;
        Object[] values = args == null ? new Object[0] : args;
        Method method = findMethod(target.getClass(), methodName, types);
        if (method == null) {
            Logger.e(target.getClass().getSimpleName() + " 没有方法：" + methodName);
            return null;
        }
        try {
            return method.invoke(target, values);
        } catch (Exception e) {
            // Exceptions thrown by the called method arrive wrapped, so the cause is logged; a
            // void method also returns null, just as a failure does.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Logger.e("调用 " + methodName + " 异常：" + cause);
            cause.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first public method, inherited ones included, with the same name and argument
     * count whose declared types each accept the given type after boxing. For example,
     * Integer.class matches a declared int, because both box to Integer.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>[] types) {
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != types.length) {
                continue;
            }
            boolean match = true;
            Class<?>[] declared = method.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                if (!wrap(declared[i]).isAssignableFrom(wrap(types[i]))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        }
        return type;
    }
}
