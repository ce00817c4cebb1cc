/*
 * Joins the class path of one BaseDexClassLoader into another by reflection, and removes stray
 * files ending in ".prof.prof". merge reads the private pathList object of both loaders and passes
 * them to merge0. merge0 walks every instance field of the destination's pathList class. For each
 * collection or array field, it stores a combined value in the destination, with the source's
 * entries placed first. Every failure prints its stack trace and is reported as false.
 */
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

    /**
     * Walks the files that LoaderUtilsKt.find returns for the directory and deletes only regular
     * files with that suffix. The log line records whether each deletion succeeded.
     */
    public static void handleStrangeStats_prof_prof(File targetDirToClear) {
        for (File file: LoaderUtilsKt.find(targetDirToClear)) {
            if (file.isFile() && file.getAbsolutePath().endsWith(".prof.prof")) {
                L.d("delete " + file + " success " + file.delete());
            }
        }
    }

    public static boolean merge(BaseDexClassLoader dest, BaseDexClassLoader src) {
        try {
            Object destPathList = getValue(BaseDexClassLoader.class, dest, "pathList");
            Object srcPathList = getValue(BaseDexClassLoader.class, src, "pathList");
            return merge0(destPathList, srcPathList);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The field is looked up only among those declared by clazz itself, not its superclasses, so a
     * name it lacks throws NoSuchFieldException.
     */
    private static Object getValue(Class<?> clazz, Object obj, String field) throws Throwable {
        Field declaredField = clazz.getDeclaredField(field);
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }

    /**
     * Static synchronized, so merges run one at a time under the DexLoader class lock. A failed
     * field read returns false at once, but fields merged before it keep their new values.
     */
    private static synchronized boolean merge0(Object destObj, Object srcObj) {
        try {
            Field[] declaredFields = destObj.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object destData;
                Object srcData;
                try {
                    destData = field.get(destObj);
                    // The source value is found by name on the source object's own class. If that
                    // class lacks the field, the whole merge stops with false.
                    srcData = getValue(srcObj.getClass(), srcObj, field.getName());
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
                // A field that is null on either side is left as it is.
                if (srcData == null || destData == null) {
                    continue;
                }
                if (srcData instanceof Collection) {
                    Collection<Object> srcList = (Collection<Object>) srcData;
                    // The destination's elements are appended to the source collection itself, and
                    // that same object is then stored in the destination, so both path lists share
                    // it afterwards.
                    srcList.addAll((Collection<?>) destData);
                    field.set(destObj, srcList);
                } else {
                    // Fields that are neither collections nor arrays are skipped. Arrays must hold
                    // objects: a primitive array fails the cast, and the outer catch returns
                    // false.
                    if (srcData.getClass().isArray()) {
                        Object[] destArray = (Object[]) destData;
                        Object[] srcArray = (Object[]) srcData;
                        Object[] mergedArray = (Object[]) Array.newInstance(
                            Objects.requireNonNull(srcData.getClass().getComponentType()),
                            destArray.length + srcArray.length
                        );
                        // Source entries come first: dest [d0, d1] and src [s0] give [s0, d0, d1].
                        System.arraycopy(srcArray, 0, mergedArray, 0, srcArray.length);
                        System.arraycopy(destArray, 0, mergedArray, srcArray.length, destArray.length);
                        field.set(destObj, mergedArray);
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

}
