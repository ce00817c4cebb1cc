package com.meta.shadow.library.common.room

/**
 * Must equal the highest version in MetaDatabaseMigrations.buildScheme. Raising it needs a new
 * scheme entry and migrations.
 */
const val ROOM_VERSION = 1
