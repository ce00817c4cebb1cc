/*
 * Holds migration hooks. A before and an after callback for the 1-to-2 step each pass only TAG, a
 * label, both versions and the database to L.d. A helper returns a column reference for the 5-to-6
 * step.
 */
package com.meta.shadow.library.common.room

import androidx.sqlite.db.SupportSQLiteDatabase

import com.meta.p4n.trace.L

class Rules {
    companion object {
        private const val TAG = "MetaDBHelper"
    }

    fun migrate_1_2_before(
        database: SupportSQLiteDatabase,
        fromVersion: Int,
        toVersion: Int
    ) {
        L.d(
            TAG,
            "migration_2_3_before",
            fromVersion,
            toVersion,
            database
        )
    }

    fun migrate_1_2_after(
        database: SupportSQLiteDatabase,
        fromVersion: Int,
        toVersion: Int
    ) {
        L.d(
            TAG,
            "migration_2_3_after",
            fromVersion,
            toVersion,
            database
        )

    }

    fun migrate_5_6_table_meta_app_info_existApk(): String {
        // existApk takes its value from the isInstalled column
        val tableName = "`table_meta_app_info`"
        val defValue = "`isInstalled`"
        // Yields `table_meta_app_info`.`isInstalled`, with both the table and the column
        // backtick-quoted.
        return tableName + "." + defValue
    }
}
