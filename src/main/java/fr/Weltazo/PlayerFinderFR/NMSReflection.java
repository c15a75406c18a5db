/*
 * Resolves classes of the running server's internals by name, filling the {nms} and {cb}
 * placeholders with the CraftBukkit package version, which is read once when the class
 * initialises. It then wraps their declared methods, constructors and fields in accessors that are
 * made accessible once and can be reused. Every failed lookup or call is rethrown as a
 * RuntimeException, so a wrong name or version fails where it is used instead of giving null. The
 * static fields call Bukkit.getServer() during class initialisation, so a server must be
 * registered before this class is first touched.
 */
package fr.Weltazo.PlayerFinderFR;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class NMSReflection {

    // Version du serveur (ex : v1_8_R3), dernière partie du package de sa classe
    private static final String SERVER_PACKAGE = Bukkit.getServer().getClass().getPackage().getName();
    /**
     * With no dot in the package name, lastIndexOf gives -1 and substring(0) keeps the whole name.
     */
    private static final String VERSION = SERVER_PACKAGE.substring(SERVER_PACKAGE.lastIndexOf('.') + 1);

    // {nms} : net.minecraft.server.<version>, {cb} : org.bukkit.craftbukkit.<version>
    public static Class<?> getClass(String className) {
        try {
            // Each placeholder is replaced wherever it appears. For example,
            // "{cb}.entity.CraftEntity" becomes
            // "org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity", and a name with neither
            // placeholder loads as given.
            return Class.forName(className.replace("{nms}", "net.minecraft.server." + VERSION).replace("{cb}", "org.bukkit.craftbukkit." + VERSION));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static MethodAccessor getMethodAccessor(String className, String name, Class<?>... params) {
        return getMethodAccessor(getClass(className), name, params);
    }

    public static MethodAccessor getMethodAccessor(Class<?> clazz, String name, Class<?>... params) {
        try {
            // getDeclaredMethod sees only methods declared on this exact class, not inherited
            // ones, and needs the exact parameter types.
            return new MethodAccessor(clazz.getDeclaredMethod(name, params));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public static ConstructorAccessor getConstructorAccessor(String className, Class<?>... params) {
        try {
            return new ConstructorAccessor(getClass(className).getDeclaredConstructor(params));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public static FieldAccessor getFieldAccessor(String className, String name) {
        try {
            return new FieldAccessor(getClass(className).getDeclaredField(name));
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static class MethodAccessor {

        private final Method method;

        MethodAccessor(Method method) {
            // This lifts Java's access checks once, so private members can be invoked on every
            // later call.
            method.setAccessible(true);
            this.method = method;
        }

        public Object invoke(Object target, Object... args) {
            try {
                // For a static method the target is ignored. An exception thrown inside the method
                // arrives as InvocationTargetException, which is a ReflectiveOperationException,
                // and is wrapped again here.
                return method.invoke(target, args);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        public Class<?> getReturnType() {
            return method.getReturnType();
        }
    }

    public static class ConstructorAccessor {

        private final Constructor<?> constructor;

        ConstructorAccessor(Constructor<?> constructor) {
            constructor.setAccessible(true);
            this.constructor = constructor;
        }

        public Object newInstance(Object... args) {
            try {
                return constructor.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class FieldAccessor {

        private final Field field;

        FieldAccessor(Field field) {
            field.setAccessible(true);
            this.field = field;
        }

        public Object get(Object target) {
            try {
                return field.get(target);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public Class<?> getType() {
            return field.getType();
        }
    }
}
