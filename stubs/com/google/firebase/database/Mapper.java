// Stand-in for the Realtime Database's class mapper: turns exported values into the type a caller asks for.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

final class Mapper {
    private Mapper() {}

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        if (type == Object.class || type.isInstance(value)) return (T) value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Long.class || type == long.class) return (T) (Long) n.longValue();
            // A long outside the int range wraps here, where the real mapper throws a
            // DatabaseException.
            if (type == Integer.class || type == int.class) return (T) (Integer) n.intValue();
            if (type == Double.class || type == double.class) return (T) (Double) n.doubleValue();
            if (type == Float.class || type == float.class) return (T) (Float) n.floatValue();
            if (type == Short.class || type == short.class) return (T) (Short) n.shortValue();
        }
        if ((type == Boolean.class || type == boolean.class) && value instanceof Boolean) return (T) value;
        if (type == String.class && value instanceof String) return (T) value;
        if (type.isEnum() && value instanceof String) {
            for (T c : type.getEnumConstants()) if (((Enum<?>) c).name().equals(value)) return c;
        }
        if (value instanceof Map && !type.isPrimitive() && !type.isInterface() && !List.class.isAssignableFrom(type)) {
            return toBean((Map<String, Object>) value, type);
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }

    private static <T> T toBean(Map<String, Object> map, Class<T> type) {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T bean = ctor.newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                String name = e.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                boolean done = false;
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                        done = true;
                        break;
                    }
                }
                if (done) continue;
                try {
                    Field f = type.getField(name);
                    if (!Modifier.isStatic(f.getModifiers())) f.set(bean, convert(e.getValue(), f.getType()));
                } catch (NoSuchFieldException ignored) {
                    // The SDK also skips properties the class does not have.
                }
            }
            return bean;
        } catch (ReflectiveOperationException ex) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        }
    }
}
