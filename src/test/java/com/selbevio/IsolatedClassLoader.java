package com.selbevio;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

/**
 * Test helper: loads the classes found in its URLs itself, so that their static state starts anew, and
 * answers the given resource names with the given files. All else comes from the test's class loader.
 */
public class IsolatedClassLoader extends URLClassLoader {

    private final Map<String, URL> resources;

    public IsolatedClassLoader(Map<String, URL> resources, URL... urls) {
        super(urls, IsolatedClassLoader.class.getClassLoader());
        this.resources = resources;
    }

    /** Where the class was loaded from: a directory or a jar. */
    public static URL location(Class<?> type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try {
                return findClass(name);
            } catch (ClassNotFoundException notHere) {
                return super.loadClass(name, resolve);
            }
        }
    }

    @Override
    public URL getResource(String name) {
        return resources.containsKey(name) ? resources.get(name) : super.getResource(name);
    }
}
