package com.meta.loader;

import com.meta.p4n.trace.L;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Objects;

public class DexLoader {

    public static void handleStrangeStats_prof_prof(File targetDirToClear) {
        for (File file: LoaderUtilsKt.find(targetDirToClear)) {
            if (file.isFile() && file.getAbsolutePath().endsWith(".prof.prof")) {
                L.d("delete " + file + " success " + file.delete());
            }
        }
    }

    public static boolean merge(BaseDexClassLoader dest, BaseDexClassLoader src) {
        try {
            Object pathListFrom = getValue(BaseDexClassLoader.class, dest, "pathList");
            Object pathListTo = getValue(BaseDexClassLoader.class, src, "pathList");
            return merge0(pathListFrom, pathListTo);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Object getValue(Class<?> clazz, Object obj, String field) throws Throwable {
        Field declaredField = clazz.getDeclaredField(field);
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }

    private static synchronized boolean merge0(Object fromObj, Object toObj) {
        try {
            Field[] declaredFields = fromObj.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object newData;
                Object oldData;
                try {
                    newData = field.get(fromObj);
                    oldData = getValue(toObj.getClass(), toObj, field.getName());
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
                if (oldData == null || newData == null) {
                    continue;
                }
                if (oldData instanceof Collection) {
                    Collection<Object> dex0 = (Collection<Object>) oldData;
                    dex0.addAll((Collection<?>) newData);
                    field.set(fromObj, dex0);
                } else {
                    Class<?> aClass = oldData.getClass();
                    if (aClass.isArray()) {
                        Object[] newArray = (Object[]) newData;
                        Object[] oldArray = (Object[]) oldData;
                        Object[] dexArray = (Object[]) Array.newInstance(
                            Objects.requireNonNull(oldData.getClass().getComponentType()),
                            newArray.length + oldArray.length
                        );
                        System.arraycopy(oldArray, 0, dexArray, 0, oldArray.length);
                        System.arraycopy(newArray, 0, dexArray, oldArray.length, newArray.length);
                        field.set(fromObj, dexArray);
                    }
                }
            }
            return true;
        } catch (Throwable e2) {
            e2.printStackTrace();
            return false;
        }
    }

}
