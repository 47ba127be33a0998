package com.selbevio.util.reflection;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates objects and calls their public methods by name.
 */
public class ReflectionUtility
{
    /**
     * Creates an instance of the named class with its public no argument constructor.
     * @param className the fully qualified name of the class.
     * @return the new instance.
     */
    public static Object createInstance(String className) throws ClassNotFoundException,
        InstantiationException, IllegalAccessException
    {
        return Class.forName(className).newInstance();
    }

    /**
     * Calls a public method whose parameter types are the classes of the arguments.
     * @return what the method returns.
     */
    public static Object invokeMethod(String methodName, Object target, Object[] args)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        Class[] parameterTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++)
        {
            parameterTypes[i] = args[i].getClass();
        }
        return invokeMethod(methodName, target, parameterTypes, args);
    }

    /**
     * Calls the public method with the given parameter types.
     * @return what the method returns.
     */
    public static Object invokeMethod(String methodName, Object target, Class[] parameterTypes,
        Object[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        return target.getClass().getMethod(methodName, parameterTypes).invoke(target, args);
    }
}
