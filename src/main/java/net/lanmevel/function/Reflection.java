package net.lanmevel.function;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utilities for working with reflection.
 *
 * <p>This class is <b>thread-safe</b>.</p>
 *
 */
public final class Reflection {

  /**
   * Finds a declared method matching the provided parameters and makes it
   * accessible.
   *
   * @param type the type declaring the method
   * @param name the name of the method
   * @param params the referenced method parameter classes
   * @return an invokable method object
   */
  public static Method getAccessibleMethod(
      Class<?> type,
      String name,
      Class... params) {

    try {
      // Finds only methods declared on type itself, of any visibility, and not inherited ones.
      Method method = type.getDeclaredMethod(name, params);
      // Lets private members be invoked; this can throw SecurityException.
      method.setAccessible(true);
      return method;
    } catch (NoSuchMethodException e) {
      // The checked exception is wrapped in a RuntimeException with the original as cause.
      throw Throwables.propagate(e);
    }
  }

  /**
   * Finds a field accessing to a field in {@code type}.
   *
   * @param type a class with the named field
   * @param name field name for the discovered field
   * @return the field accessor object for reading and writing the documented
   * field in the object
   */
  public static Field getAccessibleField(Class<?> type, String name) {
    try {
      // Finds only fields declared on type itself, of any visibility, and not inherited ones.
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      return field;
    } catch (NoSuchFieldException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Returns the value of the specified field object in {@code invoker}.
   *
   * @param field the field accessor
   * @param invoker the owner of the field,
   * use null for static fields
   * @return the field value in the object
   * @throws RuntimeException if the field value cannot be read
   */
  public static Object getFieldValue(Field field, Object invoker) {
    try {
      // A null invoker is valid only for static fields; for an instance field it throws
      // NullPointerException.
      return field.get(invoker);
    } catch (IllegalAccessException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Invokes a method with the provided params.
   *
   * @param method a method corresponding to one the declarer type methods
   * @param invoker on which the method is invoked
   * @param params method call params
   * @return the value returned by the method
   */
  public static Object invokeMethod(
      Method method,
      Object invoker,
      Object... params) {

    try {
      return method.invoke(invoker, params);
    } catch (IllegalAccessException e) {
      throw Throwables.propagate(e);
    } catch (InvocationTargetException e) {
      // The target's own exception sits one level deeper, at getCause().getCause() of what is
      // thrown.
      throw Throwables.propagate(e);
    }
  }
}
