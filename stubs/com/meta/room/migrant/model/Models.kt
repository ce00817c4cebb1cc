// Stand-in for the schema model of a Room migration generator (not on Maven Central): the three holders
// MetaDatabaseMigrations builds; only the members it uses.
package com.meta.room.migrant.model

class SchemeInfo(val version: Int, val tables: Map<String, TableInfo>)

class TableInfo(val scheme: SchemeInfo, val name: String, val createSql: String, val indices: Map<String, IndexInfo>)

class IndexInfo(val table: TableInfo, val name: String, val createSql: String)
