/*
 * Checks that every ID constant in three checked-in R classes still names, through the app's
 * Resources, a resource of the same type and entry name.
 */
package com.meta.shadow

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The checked-in R classes keep their numbers only while res/values/public.xml pins them in the apk. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun checkedInIdsNameTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        for (r in listOf(com.meta.metaxsdk.R::class.java, meta.core.res.R::class.java, com.meta.box.initialize.R::class.java)) {
            for (type in r.declaredClasses) for (field in type.declaredFields) {
                // The fields are static, so getInt(null) reads them. getResourceName returns
                // "package:type/entry", and only the part after ':' is compared.
                val id = field.getInt(null)
                assertEquals("${r.name}.${type.simpleName}.${field.name}",
                    "${type.simpleName}/${field.name}", res.getResourceName(id).substringAfter(':'))
            }
        }
    }
}
