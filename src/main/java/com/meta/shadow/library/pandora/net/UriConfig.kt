/*
 * Resolves the three A/B-test endpoints (base, config fetch and group join) from a region type and
 * a server type. Callers use the companion build, which creates an instance and fills the fields
 * from the fixed host table. A non-empty LibBuildConfig.PANDORA_BASE_URL then overwrites all
 * three, with the paths appended to that base. The setters are private, so the values change only
 * during that call.
 */
package com.meta.shadow.library.pandora.net

import com.meta.shadow.library.config.LibBuildConfig
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

internal class UriConfig private constructor() {

    var baseUrl = ""
        private set

    var abConfigUrl = ""
        private set

    var intoGroupUrl = ""
        private set

    /**
     * For DEFAULT, an unrecognised serverType falls back to the ONLINE hosts. AMERICA and any
     * other type leave all three fields as empty strings unless the override applies.
     */
    private fun build(@Type type: Int, serverType: Int) {
        when (type) {
            DEFAULT -> {
                when (serverType) {
                    TEST -> {
                        baseUrl = "http://test-abtest.service.example"
                        abConfigUrl = "http://test-abtest.service.example/v1/getAbConfig"
                        intoGroupUrl = "http://test-abtest.service.example/v1/addNewMemberIntoGroup"
                    }
                    ONLINE -> {
                        baseUrl = "https://abtest.service.example"
                                abConfigUrl = "https://abtest.service.example/v1/getAbConfig"
                        intoGroupUrl = "https://abtest.service.example/v1/addNewMemberIntoGroup"
                    }
                    PRE -> {
                        baseUrl = "http://pre-abtest.service.example"
                                abConfigUrl = "http://pre-abtest.service.example/v1/getAbConfig"
                        intoGroupUrl = "http://pre-abtest.service.example/v1/addNewMemberIntoGroup"
                    }
                    else ->  {
                        baseUrl = "https://abtest.service.example"
                                abConfigUrl = "https://abtest.service.example/v1/getAbConfig"
                        intoGroupUrl = "https://abtest.service.example/v1/addNewMemberIntoGroup"
                    }
                }
            }
            // No URLs are configured for this region
            AMERICA -> {
            }
        }
    }

    /**
     * Source-retained marker for the region argument; nothing checks the value at run time.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    companion object {

        /**
         * The override runs after the host table, so it wins for every type, including AMERICA;
         * for example, base "X" gives abConfigUrl "X/v1/getAbConfig".
         */
        internal fun build(@Type type: Int, serverType: Int): UriConfig =
                UriConfig().apply {
                    build(type, serverType)
                    // A configured base (LibBuildConfig.PANDORA_BASE_URL) replaces the fixed hosts.
                    LibBuildConfig.PANDORA_BASE_URL?.takeIf { it.isNotEmpty() }?.let {
                        baseUrl = it
                        abConfigUrl = "$it/v1/getAbConfig"
                        intoGroupUrl = "$it/v1/addNewMemberIntoGroup"
                    }
                }

        /**
         * ONLINE shares the value 0 with DEFAULT, so the two sets are told apart only by which
         * parameter they are passed to.
         */
        const val DEFAULT = 0
        const val AMERICA = 1

        const val ONLINE = 0
        const val TEST = 1
        const val PRE = 2

    }

}
