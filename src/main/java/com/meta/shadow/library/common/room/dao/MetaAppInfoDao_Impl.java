package com.meta.shadow.library.common.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meta.shadow.library.common.room.DataConvert;
import com.meta.shadow.library.common.room.bean.MetaAppInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over one RoomDatabase whose fields are all final and set in the constructor, so one
 * instance can be shared by every caller; the unchecked warning is suppressed class-wide for the
 * generic adapter and Callable uses below.
 */
@SuppressWarnings("unchecked")
public final class MetaAppInfoDao_Impl implements MetaAppInfoDao {
  /**
   * Database every method works against: it opens and ends transactions, runs cursor queries and
   * supplies the invalidation tracker that drives the LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Converter for the imageUrls column, which holds a List<String> on the entity but a single
   * string in the table; writes use listToString and reads use strToList on this same instance, so
   * the stored format always round-trips through one pair of methods.
   */
  private final DataConvert __dataConvert = new DataConvert();

  /**
   * Insert adapter whose statement uses OR REPLACE, so a conflicting row is removed and the new
   * one written in its place; only insertItem goes through it.
   */
  private final EntityInsertionAdapter<MetaAppInfoEntity> __insertionAdapterOfMetaAppInfoEntity;

  /**
   * Insert adapter whose statement uses OR ABORT, so a conflicting row makes the insert throw
   * instead of overwriting; every insert method except insertItem uses it.
   */
  private final EntityInsertionAdapter<MetaAppInfoEntity> __insertionAdapterOfMetaAppInfoEntity_1;

  /**
   * Delete adapter that removes rows by _id alone; the entity's other fields play no part in which
   * row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<MetaAppInfoEntity> __deletionAdapterOfMetaAppInfoEntity;

  /**
   * Update adapter that rewrites every column of the row whose _id matches the entity's _id.
   */
  private final EntityDeletionOrUpdateAdapter<MetaAppInfoEntity> __updateAdapterOfMetaAppInfoEntity;

  /**
   * Builds all four adapters once against the given database, so each later call reuses them
   * instead of creating new statement objects per call.
   */
  public MetaAppInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Overwriting insert: if the row conflicts with an existing one on a unique or primary key,
    // SQLite deletes the old row and writes this one, so insertItem doubles as an upsert.
    this.__insertionAdapterOfMetaAppInfoEntity = new EntityInsertionAdapter<MetaAppInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The 31 column names and 31 placeholders line up one to one with the bind indexes below;
        // adding, removing or reordering a column means changing this list, the ABORT query, the
        // UPDATE query and all three bind methods together. nullif(?, 0) stores NULL when the
        // bound _id is 0, which for an integer primary key lets SQLite choose the next rowid.
        return "INSERT OR REPLACE INTO `table_meta_app_info` (`_id`,`gid`,`appName`,`displayName`,`packageName`,`apkUrl`,`na`,`cdnUrl`,`appVersionCode`,`appVersionName`,`fileSize`,`iconUrl`,`briefIntro`,`description`,`imageUrls`,`videos`,`tags`,`updateTime`,`appDownCount`,`rating`,`commentCount`,`updateTimestamp`,`isMyPlayed`,`isInstalled`,`totalPlayTime`,`playCount`,`downloadTime`,`existApk`,`installEnvStatus`,`isStudyModel`,`iconHeadTag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the compiled statement, index by index in the same order as the
      // column list above; nullable strings go through bindNull because bindString does not take
      // null.
      @Override
      public void bind(SupportSQLiteStatement stmt, MetaAppInfoEntity value) {
        // The raw _id is bound here even when it is 0; the nullif in the SQL, not this code, is
        // what turns a 0 into NULL.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getGid());
        // Pattern repeated for every nullable string column: a null field becomes SQL NULL,
        // anything else is bound as text, so an absent value is never stored as the literal word
        // null.
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageName());
        }
        if (value.getApkUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApkUrl());
        }
        // The "na" column is bound from getNa at placeholder 7, matching its seventh place in the
        // column list.
        if (value.getNa() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNa());
        }
        if (value.getCdnUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCdnUrl());
        }
        // Numeric fields are bound directly as long values with no null check, since their getters
        // return primitives.
        stmt.bindLong(9, value.getAppVersionCode());
        if (value.getAppVersionName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAppVersionName());
        }
        stmt.bindLong(11, value.getFileSize());
        if (value.getIconUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconUrl());
        }
        if (value.getBriefIntro() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBriefIntro());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        // The image URL list is first flattened to one string by the shared converter; whatever
        // null that conversion returns is stored as SQL NULL at placeholder 15.
        final String _tmp = __dataConvert.listToString(value.getImageUrls());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getVideos() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideos());
        }
        if (value.getTags() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTags());
        }
        // updateTime and updateTimestamp are separate columns bound at 18 and 22; the read queries
        // below filter and sort only on updateTimestamp.
        stmt.bindLong(18, value.getUpdateTime());
        stmt.bindLong(19, value.getAppDownCount());
        if (value.getRating() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRating());
        }
        stmt.bindLong(21, value.getCommentCount());
        stmt.bindLong(22, value.getUpdateTimestamp());
        final int _tmp_1;
        // SQLite has no boolean type, so each flag is stored as an integer: true binds 1 and false
        // binds 0, and the readers turn any nonzero back into true.
        _tmp_1 = value.isMyPlayed() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isInstalled() ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        stmt.bindLong(25, value.getTotalPlayTime());
        stmt.bindLong(26, value.getPlayCount());
        stmt.bindLong(27, value.getDownloadTime());
        final int _tmp_3;
        _tmp_3 = value.getExistApk() ? 1 : 0;
        stmt.bindLong(28, _tmp_3);
        // installEnvStatus is text at placeholder 29, between the existApk and isStudyModel flags.
        if (value.getInstallEnvStatus() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getInstallEnvStatus());
        }
        final int _tmp_4;
        _tmp_4 = value.isStudyModel() ? 1 : 0;
        stmt.bindLong(30, _tmp_4);
        // iconHeadTag is the 31st and last placeholder; an index past 31 would not exist in this
        // statement.
        if (value.getIconHeadTag() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getIconHeadTag());
        }
      }
    };
    // Same column list and binding as the REPLACE adapter, differing only in conflict handling;
    // with OR ABORT a duplicate key makes insert throw, which skips setTransactionSuccessful in
    // the callers so their whole transaction rolls back.
    this.__insertionAdapterOfMetaAppInfoEntity_1 = new EntityInsertionAdapter<MetaAppInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Identical to the REPLACE query except for OR ABORT, including nullif(?, 0) for _id, so
        // both adapters assign keys the same way when _id is 0.
        return "INSERT OR ABORT INTO `table_meta_app_info` (`_id`,`gid`,`appName`,`displayName`,`packageName`,`apkUrl`,`na`,`cdnUrl`,`appVersionCode`,`appVersionName`,`fileSize`,`iconUrl`,`briefIntro`,`description`,`imageUrls`,`videos`,`tags`,`updateTime`,`appDownCount`,`rating`,`commentCount`,`updateTimestamp`,`isMyPlayed`,`isInstalled`,`totalPlayTime`,`playCount`,`downloadTime`,`existApk`,`installEnvStatus`,`isStudyModel`,`iconHeadTag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds in exactly the order of the REPLACE adapter's bind; keeping the two in step is what
      // lets both statements write the same row shape.
      @Override
      public void bind(SupportSQLiteStatement stmt, MetaAppInfoEntity value) {
        // Index 1 carries the _id that nullif may turn into NULL; index 2 carries gid unchanged.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getGid());
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageName());
        }
        if (value.getApkUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApkUrl());
        }
        // The "na" field again lands at placeholder 7 with the same null handling as the other
        // text fields.
        if (value.getNa() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNa());
        }
        if (value.getCdnUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCdnUrl());
        }
        stmt.bindLong(9, value.getAppVersionCode());
        if (value.getAppVersionName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAppVersionName());
        }
        stmt.bindLong(11, value.getFileSize());
        if (value.getIconUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconUrl());
        }
        if (value.getBriefIntro() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBriefIntro());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        // Uses the same converter call as the REPLACE adapter, so rows written by either insert
        // store imageUrls in one format.
        final String _tmp = __dataConvert.listToString(value.getImageUrls());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getVideos() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideos());
        }
        if (value.getTags() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTags());
        }
        stmt.bindLong(18, value.getUpdateTime());
        stmt.bindLong(19, value.getAppDownCount());
        if (value.getRating() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRating());
        }
        stmt.bindLong(21, value.getCommentCount());
        stmt.bindLong(22, value.getUpdateTimestamp());
        // Boolean flags bind as 1 or 0 at 23, 24, 28 and 30, the same indexes as in the other
        // insert.
        final int _tmp_1;
        _tmp_1 = value.isMyPlayed() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isInstalled() ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        stmt.bindLong(25, value.getTotalPlayTime());
        stmt.bindLong(26, value.getPlayCount());
        stmt.bindLong(27, value.getDownloadTime());
        final int _tmp_3;
        _tmp_3 = value.getExistApk() ? 1 : 0;
        stmt.bindLong(28, _tmp_3);
        // Null installEnvStatus is stored as SQL NULL, so a later read gets null back for it.
        if (value.getInstallEnvStatus() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getInstallEnvStatus());
        }
        final int _tmp_4;
        _tmp_4 = value.isStudyModel() ? 1 : 0;
        stmt.bindLong(30, _tmp_4);
        if (value.getIconHeadTag() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getIconHeadTag());
        }
      }
    };
    // Delete adapter whose handle and handleMultiple each run this statement once per entity,
    // binding only that entity's _id.
    this.__deletionAdapterOfMetaAppInfoEntity = new EntityDeletionOrUpdateAdapter<MetaAppInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on _id only; an entity whose _id is not in the table deletes nothing and raises
        // no error.
        return "DELETE FROM `table_meta_app_info` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MetaAppInfoEntity value) {
        // Only the key is read from the entity. For example an entity with _id 7 and any other
        // field values deletes row 7.
        stmt.bindLong(1, value.get_id());
      }
    };
    // Update adapter that writes all 31 columns, then locates the target row by the _id bound
    // again in the WHERE clause.
    this.__updateAdapterOfMetaAppInfoEntity = new EntityDeletionOrUpdateAdapter<MetaAppInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // 32 placeholders: 31 in the SET list in the insert column order, plus the _id in WHERE.
        // OR ABORT makes a constraint clash, such as a unique column now colliding with another
        // row, throw rather than overwrite.
        return "UPDATE OR ABORT `table_meta_app_info` SET `_id` = ?,`gid` = ?,`appName` = ?,`displayName` = ?,`packageName` = ?,`apkUrl` = ?,`na` = ?,`cdnUrl` = ?,`appVersionCode` = ?,`appVersionName` = ?,`fileSize` = ?,`iconUrl` = ?,`briefIntro` = ?,`description` = ?,`imageUrls` = ?,`videos` = ?,`tags` = ?,`updateTime` = ?,`appDownCount` = ?,`rating` = ?,`commentCount` = ?,`updateTimestamp` = ?,`isMyPlayed` = ?,`isInstalled` = ?,`totalPlayTime` = ?,`playCount` = ?,`downloadTime` = ?,`existApk` = ?,`installEnvStatus` = ?,`isStudyModel` = ?,`iconHeadTag` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MetaAppInfoEntity value) {
        // Placeholder 1 sets _id to the same value the WHERE clause matches on, so the key itself
        // does not change.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getGid());
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageName());
        }
        if (value.getApkUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApkUrl());
        }
        // The "na" field stays at index 7 here too, since the SET list uses the insert column
        // order.
        if (value.getNa() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNa());
        }
        if (value.getCdnUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCdnUrl());
        }
        stmt.bindLong(9, value.getAppVersionCode());
        if (value.getAppVersionName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAppVersionName());
        }
        stmt.bindLong(11, value.getFileSize());
        if (value.getIconUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconUrl());
        }
        if (value.getBriefIntro() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBriefIntro());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        // The image URL list is re-flattened on every update, so the stored string is always
        // rebuilt from the entity's current list.
        final String _tmp = __dataConvert.listToString(value.getImageUrls());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getVideos() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideos());
        }
        if (value.getTags() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTags());
        }
        stmt.bindLong(18, value.getUpdateTime());
        stmt.bindLong(19, value.getAppDownCount());
        if (value.getRating() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRating());
        }
        stmt.bindLong(21, value.getCommentCount());
        stmt.bindLong(22, value.getUpdateTimestamp());
        // Flags are written as 1/0 exactly as in the inserts, so the isMyPlayed and isStudyModel
        // filters in the queries below match updated rows too.
        final int _tmp_1;
        _tmp_1 = value.isMyPlayed() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isInstalled() ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        stmt.bindLong(25, value.getTotalPlayTime());
        stmt.bindLong(26, value.getPlayCount());
        stmt.bindLong(27, value.getDownloadTime());
        final int _tmp_3;
        _tmp_3 = value.getExistApk() ? 1 : 0;
        stmt.bindLong(28, _tmp_3);
        if (value.getInstallEnvStatus() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getInstallEnvStatus());
        }
        final int _tmp_4;
        _tmp_4 = value.isStudyModel() ? 1 : 0;
        stmt.bindLong(30, _tmp_4);
        if (value.getIconHeadTag() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getIconHeadTag());
        }
        // The 32nd placeholder is the WHERE key. For an entity with _id 7 the statement updates
        // row 7; if no row has _id 7, no row changes and nothing is thrown.
        stmt.bindLong(32, value.get_id());
      }
    };
  }

  /**
   * Suspend upsert of one entity through the REPLACE adapter; it is the only insert here that
   * overwrites a conflicting row instead of failing.
   */
  @Override
  public Object insertItem(final MetaAppInfoEntity item,
      Continuation<? super Unit> continuation) {
    // With true, Room runs the block on its transaction dispatcher so the suspend caller is not
    // blocked; the Callable's Unit result becomes the value of the suspend call.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the insert one unit: setTransactionSuccessful is reached
        // only if insert returns, and endTransaction in finally commits in that case and rolls
        // back otherwise.
        __db.beginTransaction();
        try {
          // REPLACE adapter: a row with the same key is replaced rather than causing an exception.
          __insertionAdapterOfMetaAppInfoEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend insert of an array of entities through the ABORT adapter in one transaction, so either
   * every row is written or, if any row conflicts, none are.
   */
  @Override
  public Object insertItems(final MetaAppInfoEntity[] items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter runs its statement once per array element; an exception on any element
          // leaves setTransactionSuccessful unreached, so endTransaction discards the earlier rows
          // as well.
          __insertionAdapterOfMetaAppInfoEntity_1.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List overload of the same all-or-nothing insert; an empty list runs no statements and commits
   * an empty transaction.
   */
  @Override
  public Object insertItems(final List<? extends MetaAppInfoEntity> items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same per-element loop as the array form, through the ABORT adapter.
          __insertionAdapterOfMetaAppInfoEntity_1.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking single insert for callers not using coroutines; unlike insertItem it uses the ABORT
   * adapter, so a conflicting key throws instead of replacing.
   */
  @Override
  public void syncInsertItem(final MetaAppInfoEntity item) {
    // Room's check that this blocking call is not made while a suspending transaction holds the
    // database on this thread; it runs before the transaction starts.
    __db.assertNotSuspendingTransaction();
    // The transaction begins on the calling thread, so the caller waits until the row is written
    // and committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetaAppInfoEntity_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if setTransactionSuccessful ran; this keeps
      // the database from being left inside an open transaction after an exception.
      __db.endTransaction();
    }
  }

  /**
   * Blocking varargs insert: all entities go in one transaction through the ABORT adapter, so one
   * conflict undoes the whole call.
   */
  @Override
  public void syncInsertItems(final MetaAppInfoEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetaAppInfoEntity_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking list insert with the same ABORT and all-or-nothing behaviour as the varargs form.
   */
  @Override
  public void syncInsertItems(final List<? extends MetaAppInfoEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetaAppInfoEntity_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspend delete of one entity by its _id inside its own transaction.
   */
  @Override
  public Object deleteItem(final MetaAppInfoEntity item,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's _id and runs the delete; the affected-row count it returns
          // is not used, so deleting a missing row looks the same as deleting a present one.
          __deletionAdapterOfMetaAppInfoEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend delete of an array of entities, each by _id, in one transaction.
   */
  @Override
  public Object deleteItems(final MetaAppInfoEntity[] items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element; a failure on any element rolls back
          // deletions already made in this call.
          __deletionAdapterOfMetaAppInfoEntity.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List overload of the batch delete; duplicate entities in the list simply delete the same row
   * once and then match nothing.
   */
  @Override
  public Object deleteItems(final List<? extends MetaAppInfoEntity> items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same per-element delete loop as the array form.
          __deletionAdapterOfMetaAppInfoEntity.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking delete of one row by _id on the calling thread.
   */
  @Override
  public void syncDeleteItem(final MetaAppInfoEntity item) {
    // Runs the suspending-transaction check first, so a misuse fails before any transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMetaAppInfoEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking varargs delete, all in one transaction.
   */
  @Override
  public void syncDeleteItems(final MetaAppInfoEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMetaAppInfoEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking list delete, all in one transaction.
   */
  @Override
  public void syncDeleteItems(final List<? extends MetaAppInfoEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMetaAppInfoEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspend full-row update of one entity matched on _id; every column is overwritten with the
   * entity's current values.
   */
  @Override
  public Object updateItem(final MetaAppInfoEntity item,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds all 32 values and runs the UPDATE once; if no row has that _id, nothing
          // changes and no error is raised.
          __updateAdapterOfMetaAppInfoEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend update of an array of entities, each matched on its own _id, committed together.
   */
  @Override
  public Object updateItems(final MetaAppInfoEntity[] items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One UPDATE per element; an ABORT failure on any element rolls back the updates already
          // applied in this transaction.
          __updateAdapterOfMetaAppInfoEntity.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List overload of the batch update with the same all-or-nothing commit.
   */
  @Override
  public Object updateItems(final List<? extends MetaAppInfoEntity> items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMetaAppInfoEntity.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking single-row update on the calling thread.
   */
  @Override
  public void syncUpdateItem(final MetaAppInfoEntity item) {
    // The suspending-transaction check precedes beginTransaction here as in every sync write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMetaAppInfoEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking varargs update in one transaction.
   */
  @Override
  public void syncUpdateItems(final MetaAppInfoEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMetaAppInfoEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking list update in one transaction.
   */
  @Override
  public void syncUpdateItems(final List<? extends MetaAppInfoEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMetaAppInfoEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspend read of every row in the table, in whatever order SQLite returns them since the query
   * has no ORDER BY; an empty table yields an empty list, not null.
   */
  @Override
  public Object getAll(Continuation<? super List<MetaAppInfoEntity>> continuation) {
    final String _sql = "SELECT * FROM table_meta_app_info";
    // acquire takes the argument count, 0 here, and hands out a query object from Room's pool; it
    // must go back through release once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs on Room's query dispatcher without opening a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<MetaAppInfoEntity>>() {
      @Override
      public List<MetaAppInfoEntity> call() throws Exception {
        // Runs the query on the database; the last two arguments ask for no cursor copy and no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, and throw if a column is
          // missing, so a schema mismatch fails at once instead of misreading values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
          // The "na" column's position is kept in a variable with a different name; it is still
          // the value that goes into the seventh constructor argument.
          final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
          final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
          final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
          final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
          final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
          // The list is sized from the cursor's row count so adding rows never has to grow it.
          final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty cursor skips the loop and the
          // empty list is returned.
          while (_cursor.moveToNext()) {
            final MetaAppInfoEntity _item;
            final long _tmpId;
            // Each column is read into a local in constructor order; text columns come back as
            // null when the stored value is NULL.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpApkUrl;
            _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
            final String _tmpAppAlias;
            _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            final long _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBriefIntro;
            _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<String> _tmpImageUrls;
            final String _tmp;
            // imageUrls is read as its stored string and turned back into a list by the same
            // converter that flattened it on write.
            _tmp = _cursor.getString(_cursorIndexOfImageUrls);
            _tmpImageUrls = __dataConvert.strToList(_tmp);
            final String _tmpVideos;
            _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpAppDownCount;
            _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            final boolean _tmpIsMyPlayed;
            final int _tmp_1;
            // Flags come back as integers and any nonzero becomes true. For example a stored 1
            // gives true and a stored 0 gives false.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
            _tmpIsMyPlayed = _tmp_1 != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_2 != 0;
            final long _tmpTotalPlayTime;
            _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
            final long _tmpPlayCount;
            _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final boolean _tmpExistApk;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfExistApk);
            _tmpExistApk = _tmp_3 != 0;
            final String _tmpInstallEnvStatus;
            _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
            final boolean _tmpIsStudyModel;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStudyModel);
            _tmpIsStudyModel = _tmp_4 != 0;
            final String _tmpIconHeadTag;
            _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
            // Arguments follow the table's column order exactly; the constructor, not setters,
            // builds each entity, so adding a field means changing this call in every read method.
            _item = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally returns both resources even
          // when a column read throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend lookup of one row by package name, returning null when no row matches.
   */
  @Override
  public Object getMetaAppInfoByPkg(final String packageName,
      Continuation<? super MetaAppInfoEntity> continuation) {
    // LIMIT 1 stops after the first match; with no ORDER BY, which of several rows with the same
    // packageName comes back is not fixed.
    final String _sql = "SELECT * FROM table_meta_app_info WHERE packageName = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound before the Callable is created, so the statement is complete by the
    // time Room runs it on another thread.
    int _argIndex = 1;
    // A null package name binds SQL NULL; since "packageName = NULL" is never true in SQL, a null
    // argument always ends in a null result.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // Read without a transaction on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<MetaAppInfoEntity>() {
      @Override
      public MetaAppInfoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
          final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
          final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
          final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
          final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
          final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
          final MetaAppInfoEntity _result;
          // moveToFirst returns false on an empty cursor, which selects the null branch below
          // instead of building an entity.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpApkUrl;
            _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
            final String _tmpAppAlias;
            _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            final long _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBriefIntro;
            _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<String> _tmpImageUrls;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImageUrls);
            // Image URL string is turned back into a list the same way as in the list queries.
            _tmpImageUrls = __dataConvert.strToList(_tmp);
            final String _tmpVideos;
            _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpAppDownCount;
            _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            final boolean _tmpIsMyPlayed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
            _tmpIsMyPlayed = _tmp_1 != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_2 != 0;
            final long _tmpTotalPlayTime;
            _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
            final long _tmpPlayCount;
            _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final boolean _tmpExistApk;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfExistApk);
            _tmpExistApk = _tmp_3 != 0;
            final String _tmpInstallEnvStatus;
            _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
            final boolean _tmpIsStudyModel;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStudyModel);
            _tmpIsStudyModel = _tmp_4 != 0;
            final String _tmpIconHeadTag;
            _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
            // Builds the single entity from the first row with the same argument order as the list
            // readers.
            _result = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
          } else {
            // No matching row, so the suspend call completes with null; callers must handle that.
            _result = null;
          }
          return _result;
        } finally {
          // Both cleanup calls run whether or not an entity was found.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend count of rows whose isMyPlayed flag is set.
   */
  @Override
  public Object getMyPlayedCount(Continuation<? super Integer> continuation) {
    // A bare column in WHERE is true for any nonzero value, and since the flag is written as 1 or
    // 0 this counts rows stored with 1. For example flags 1, 0, 1 give 2; an empty table gives 0.
    final String _sql = "SELECT count(*) FROM table_meta_app_info WHERE isMyPlayed";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always yields exactly one row, so this branch is taken even for an empty
          // table.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // The NULL check maps a NULL column to a null Integer instead of letting getInt read
            // it.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Cursor and pooled statement are given back even if reading fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend count of rows with a playCount above zero.
   */
  @Override
  public Object getCountByPlayCount(Continuation<? super Integer> continuation) {
    // Rows with playCount 0 or below are excluded. For example playCounts 3, 0 and 1 give a count
    // of 2.
    final String _sql = "SELECT count(*) FROM table_meta_app_info WHERE playCount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend sum of totalPlayTime over the rows whose playCount is above zero.
   */
  @Override
  public Object getSumPlayTimeByPlayCount(Continuation<? super Long> continuation) {
    // sum over no matching rows is NULL in SQL, and coalesce turns that into 0. For example rows
    // (playCount 2, time 100), (0, 50) and (1, 30) give 130, and a table with no played rows gives
    // 0.
    final String _sql = "SELECT coalesce(sum(totalPlayTime),0) FROM table_meta_app_info WHERE playCount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // The NULL branch keeps the nullable Long shape of the other readers; with coalesce in
            // place the column holds a number.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The sum is read as a long, so totals beyond the int range are kept.
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend read of rows whose updateTimestamp is at most the given value, with the SQL built at
   * call time to hold one placeholder per array element.
   */
  @Override
  public Object queryAppDownloadDataBeanLastModified(final long[] updateTimestamp,
      Continuation<? super List<MetaAppInfoEntity>> continuation) {
    // The statement text is assembled piece by piece because the placeholder count depends on the
    // array length.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM table_meta_app_info WHERE updateTimestamp <= ");
    // The array length fixes both the placeholder count and the number of bind arguments.
    final int _inputSize = updateTimestamp.length;
    // appendPlaceholders writes that many question marks separated by commas. For example a
    // one-element array {1000} gives "SELECT * FROM table_meta_app_info WHERE updateTimestamp <= ?
    // ".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters in the text, so the argument count is just the element count.
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized for exactly that many arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds elements in array order to placeholders 1, 2 and so on; with {1000}, index 1 gets 1000
    // and only rows stamped at or before 1000 come back.
    for (long _item : updateTimestamp) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<MetaAppInfoEntity>>() {
      @Override
      public List<MetaAppInfoEntity> call() throws Exception {
        // The query runs later on Room's query dispatcher with the arguments already bound.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
          final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
          final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
          final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
          final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
          final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
          // Result list sized from the cursor's row count; no matching rows returns an empty list.
          final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetaAppInfoEntity _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpApkUrl;
            _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
            final String _tmpAppAlias;
            _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            final long _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBriefIntro;
            _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<String> _tmpImageUrls;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImageUrls);
            // imageUrls decoded back to a list as in every other reader.
            _tmpImageUrls = __dataConvert.strToList(_tmp);
            final String _tmpVideos;
            _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpAppDownCount;
            _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            final boolean _tmpIsMyPlayed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
            _tmpIsMyPlayed = _tmp_1 != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_2 != 0;
            final long _tmpTotalPlayTime;
            _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
            final long _tmpPlayCount;
            _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final boolean _tmpExistApk;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfExistApk);
            _tmpExistApk = _tmp_3 != 0;
            final String _tmpInstallEnvStatus;
            _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
            final boolean _tmpIsStudyModel;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStudyModel);
            _tmpIsStudyModel = _tmp_4 != 0;
            final String _tmpIconHeadTag;
            _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
            // Entity built in column order, like the other readers.
            _item_1 = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Statement released after use because this query is not reused.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend read of rows with a given isInstalled flag and an updateTimestamp at or before a
   * cut-off.
   */
  @Override
  public Object queryAppDownloadDataBeanNotCompleteDownload(final boolean isInstalled,
      final long updateTimestamp, Continuation<? super List<MetaAppInfoEntity>> continuation) {
    // Two placeholders: the flag first, then the time bound.
    final String _sql = "SELECT * FROM table_meta_app_info WHERE isInstalled =? AND  updateTimestamp <=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    // The flag is bound as 1 or 0 to match how the adapters store it. For example isInstalled
    // false with updateTimestamp 1000 returns rows stored with isInstalled 0 and updateTimestamp
    // at most 1000.
    _tmp = isInstalled ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The second index is set explicitly so the cut-off lands on the second placeholder.
    _argIndex = 2;
    _statement.bindLong(_argIndex, updateTimestamp);
    return CoroutinesRoom.execute(__db, false, new Callable<List<MetaAppInfoEntity>>() {
      @Override
      public List<MetaAppInfoEntity> call() throws Exception {
        // The cursor is opened on Room's query dispatcher with both arguments already bound.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
          final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
          final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
          final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
          final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
          final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
          final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetaAppInfoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpApkUrl;
            _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
            final String _tmpAppAlias;
            _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            final long _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBriefIntro;
            _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<String> _tmpImageUrls;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfImageUrls);
            // The converter input is held in _tmp_1 because _tmp already names the bound flag in
            // the enclosing method; the conversion itself is unchanged.
            _tmpImageUrls = __dataConvert.strToList(_tmp_1);
            final String _tmpVideos;
            _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpAppDownCount;
            _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            final boolean _tmpIsMyPlayed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
            _tmpIsMyPlayed = _tmp_2 != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_3 != 0;
            final long _tmpTotalPlayTime;
            _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
            final long _tmpPlayCount;
            _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final boolean _tmpExistApk;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfExistApk);
            _tmpExistApk = _tmp_4 != 0;
            final String _tmpInstallEnvStatus;
            _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
            final boolean _tmpIsStudyModel;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStudyModel);
            _tmpIsStudyModel = _tmp_5 != 0;
            final String _tmpIconHeadTag;
            _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
            // Entity built from the row with the same constructor order as elsewhere.
            _item = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Cursor and statement released in finally.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Observable list of the most recently updated played rows, capped at count; it re-queries
   * whenever the table changes while observed.
   */
  @Override
  public LiveData<List<MetaAppInfoEntity>> provideMyPlayed(final int count) {
    // Newest updateTimestamp first, then LIMIT count. For example count 5 returns the five played
    // rows with the largest timestamps; in SQLite a negative LIMIT means no limit.
    final String _sql = "SELECT * FROM table_meta_app_info WHERE isMyPlayed ORDER BY updateTimestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // count is bound once here; the same bound statement is used on every re-run, so changing the
    // limit requires a new LiveData.
    _statement.bindLong(_argIndex, count);
    // The invalidation tracker watches table_meta_app_info and re-runs the callable when it is
    // written to while the LiveData is active; false means each run is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_meta_app_info"}, false, new Callable<List<MetaAppInfoEntity>>() {
      @Override
      public List<MetaAppInfoEntity> call() throws Exception {
        // Each re-run opens a fresh cursor on the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
          final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
          final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
          final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
          final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
          final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
          // List rebuilt from scratch on each run, so observers receive a new list object per
          // change.
          final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetaAppInfoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpApkUrl;
            _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
            final String _tmpAppAlias;
            _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            final long _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBriefIntro;
            _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<String> _tmpImageUrls;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImageUrls);
            // imageUrls decoded back into a list for each row.
            _tmpImageUrls = __dataConvert.strToList(_tmp);
            final String _tmpVideos;
            _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpAppDownCount;
            _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            final boolean _tmpIsMyPlayed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
            _tmpIsMyPlayed = _tmp_1 != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_2 != 0;
            final long _tmpTotalPlayTime;
            _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
            final long _tmpPlayCount;
            _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final boolean _tmpExistApk;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfExistApk);
            _tmpExistApk = _tmp_3 != 0;
            final String _tmpInstallEnvStatus;
            _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
            final boolean _tmpIsStudyModel;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStudyModel);
            _tmpIsStudyModel = _tmp_4 != 0;
            final String _tmpIconHeadTag;
            _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
            _item = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage-collected, which is
      // when the LiveData no longer holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of every played row, newest updateTimestamp first, with no limit.
   */
  @Override
  public LiveData<List<MetaAppInfoEntity>> provideAllMyPlayed() {
    // Same filter and ordering as provideMyPlayed without the LIMIT, so the statement has no
    // arguments.
    final String _sql = "SELECT * FROM table_meta_app_info WHERE isMyPlayed ORDER BY updateTimestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on changes to table_meta_app_info, as in provideMyPlayed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_meta_app_info"}, false, new Callable<List<MetaAppInfoEntity>>() {
      @Override
      public List<MetaAppInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
          final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
          final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
          final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
          final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
          final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
          // Result sized from the cursor's row count; no played rows gives an empty list.
          final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetaAppInfoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpApkUrl;
            _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
            final String _tmpAppAlias;
            _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            final long _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBriefIntro;
            _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<String> _tmpImageUrls;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImageUrls);
            // Image URL string turned back into a list for each row.
            _tmpImageUrls = __dataConvert.strToList(_tmp);
            final String _tmpVideos;
            _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpAppDownCount;
            _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            final boolean _tmpIsMyPlayed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
            _tmpIsMyPlayed = _tmp_1 != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_2 != 0;
            final long _tmpTotalPlayTime;
            _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
            final long _tmpPlayCount;
            _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final boolean _tmpExistApk;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfExistApk);
            _tmpExistApk = _tmp_3 != 0;
            final String _tmpInstallEnvStatus;
            _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
            final boolean _tmpIsStudyModel;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStudyModel);
            _tmpIsStudyModel = _tmp_4 != 0;
            final String _tmpIconHeadTag;
            _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
            _item = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per run while the statement is kept for re-runs.
          _cursor.close();
        }
      }

      // Statement returned to the pool only once this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of played rows filtered further by the isStudyModel flag, newest first.
   */
  @Override
  public LiveData<List<MetaAppInfoEntity>> provideAllMyStudyPlayed(final boolean isStudy) {
    // Both conditions must hold: isMyPlayed nonzero and isStudyModel equal to the bound 1 or 0.
    final String _sql = "SELECT * FROM table_meta_app_info WHERE isMyPlayed AND isStudyModel = ? ORDER BY updateTimestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // isStudy true binds 1, so only rows stored with isStudyModel 1 match; false binds 0.
    _tmp = isStudy ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Like the other LiveData queries, the table name given here decides which writes trigger a
    // re-query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_meta_app_info"}, false, new Callable<List<MetaAppInfoEntity>>() {
      @Override
      public List<MetaAppInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
          final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
          final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
          final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
          final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
          final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
          final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
          final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
          final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
          final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetaAppInfoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpApkUrl;
            _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
            final String _tmpAppAlias;
            _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            final long _tmpAppVersionCode;
            _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
            final String _tmpAppVersionName;
            _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBriefIntro;
            _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<String> _tmpImageUrls;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfImageUrls);
            // The converter input is held in _tmp_1 because _tmp already names the bound flag;
            // decoding works as elsewhere.
            _tmpImageUrls = __dataConvert.strToList(_tmp_1);
            final String _tmpVideos;
            _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpAppDownCount;
            _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
            final String _tmpRating;
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            final boolean _tmpIsMyPlayed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
            _tmpIsMyPlayed = _tmp_2 != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_3 != 0;
            final long _tmpTotalPlayTime;
            _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
            final long _tmpPlayCount;
            _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final boolean _tmpExistApk;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfExistApk);
            _tmpExistApk = _tmp_4 != 0;
            final String _tmpInstallEnvStatus;
            _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
            final boolean _tmpIsStudyModel;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStudyModel);
            _tmpIsStudyModel = _tmp_5 != 0;
            final String _tmpIconHeadTag;
            _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
            _item = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run while the statement lives on for the next run.
          _cursor.close();
        }
      }

      // Releases the pooled statement when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of every row, oldest updateTimestamp first, run entirely on the calling thread.
   */
  @Override
  public List<MetaAppInfoEntity> queryMyDownload() {
    // Ascending order, so the row stamped earliest comes first in the list.
    final String _sql = "SELECT * FROM table_meta_app_info ORDER BY updateTimestamp ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's suspending-transaction check runs before the blocking query starts.
    __db.assertNotSuspendingTransaction();
    // The query runs directly on the calling thread; there is no dispatcher or Callable as in the
    // suspend reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
      final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
      final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
      final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
      final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
      final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
      final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
      final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
      final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
      // List sized from the row count; an empty table gives an empty list.
      final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MetaAppInfoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpGid;
        _tmpGid = _cursor.getLong(_cursorIndexOfGid);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpApkUrl;
        _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
        final String _tmpAppAlias;
        _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
        final String _tmpCdnUrl;
        _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
        final long _tmpAppVersionCode;
        _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
        final String _tmpAppVersionName;
        _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpBriefIntro;
        _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final List<String> _tmpImageUrls;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImageUrls);
        // imageUrls decoded back to a list with the shared converter.
        _tmpImageUrls = __dataConvert.strToList(_tmp);
        final String _tmpVideos;
        _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpAppDownCount;
        _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
        final String _tmpRating;
        _tmpRating = _cursor.getString(_cursorIndexOfRating);
        final long _tmpCommentCount;
        _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        final boolean _tmpIsMyPlayed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
        _tmpIsMyPlayed = _tmp_1 != 0;
        final boolean _tmpIsInstalled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp_2 != 0;
        final long _tmpTotalPlayTime;
        _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
        final long _tmpPlayCount;
        _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        final boolean _tmpExistApk;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfExistApk);
        _tmpExistApk = _tmp_3 != 0;
        final String _tmpInstallEnvStatus;
        _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
        final boolean _tmpIsStudyModel;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStudyModel);
        _tmpIsStudyModel = _tmp_4 != 0;
        final String _tmpIconHeadTag;
        _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
        // Entity built in column order for each row.
        _item = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and statement returned to the pool whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of only the packageName column of every row, oldest updateTimestamp first.
   */
  @Override
  public List<String> queryMyGamePkg() {
    // Only one column is selected, so the reader below can use position 0 instead of a name
    // lookup.
    final String _sql = "SELECT packageName  FROM table_meta_app_info  ORDER BY updateTimestamp ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list holds one entry per row, including nulls for rows without a package name and
      // repeats if several rows share one.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column, packageName.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Statement returned to the pool after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Blocking read of every row, newest updateTimestamp first; the same as queryMyDownload except
   * for the sort direction.
   */
  @Override
  public List<MetaAppInfoEntity> queryMyGame() {
    // DESC puts the most recently stamped row first.
    final String _sql = "SELECT * FROM table_meta_app_info ORDER BY updateTimestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Suspending-transaction check before the query runs on the caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apkUrl");
      final int _cursorIndexOfAppAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "na");
      final int _cursorIndexOfCdnUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cdnUrl");
      final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
      final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
      final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfAppDownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appDownCount");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfIsMyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyPlayed");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
      final int _cursorIndexOfTotalPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayTime");
      final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfExistApk = CursorUtil.getColumnIndexOrThrow(_cursor, "existApk");
      final int _cursorIndexOfInstallEnvStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "installEnvStatus");
      final int _cursorIndexOfIsStudyModel = CursorUtil.getColumnIndexOrThrow(_cursor, "isStudyModel");
      final int _cursorIndexOfIconHeadTag = CursorUtil.getColumnIndexOrThrow(_cursor, "iconHeadTag");
      // Result list sized from the row count before the loop fills it.
      final List<MetaAppInfoEntity> _result = new ArrayList<MetaAppInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MetaAppInfoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpGid;
        _tmpGid = _cursor.getLong(_cursorIndexOfGid);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpApkUrl;
        _tmpApkUrl = _cursor.getString(_cursorIndexOfApkUrl);
        final String _tmpAppAlias;
        _tmpAppAlias = _cursor.getString(_cursorIndexOfAppAlias);
        final String _tmpCdnUrl;
        _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
        final long _tmpAppVersionCode;
        _tmpAppVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
        final String _tmpAppVersionName;
        _tmpAppVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpBriefIntro;
        _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final List<String> _tmpImageUrls;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImageUrls);
        // Image URL string converted back into a list for each row.
        _tmpImageUrls = __dataConvert.strToList(_tmp);
        final String _tmpVideos;
        _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpAppDownCount;
        _tmpAppDownCount = _cursor.getLong(_cursorIndexOfAppDownCount);
        final String _tmpRating;
        _tmpRating = _cursor.getString(_cursorIndexOfRating);
        final long _tmpCommentCount;
        _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        final boolean _tmpIsMyPlayed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyPlayed);
        _tmpIsMyPlayed = _tmp_1 != 0;
        final boolean _tmpIsInstalled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp_2 != 0;
        final long _tmpTotalPlayTime;
        _tmpTotalPlayTime = _cursor.getLong(_cursorIndexOfTotalPlayTime);
        final long _tmpPlayCount;
        _tmpPlayCount = _cursor.getLong(_cursorIndexOfPlayCount);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        final boolean _tmpExistApk;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfExistApk);
        _tmpExistApk = _tmp_3 != 0;
        final String _tmpInstallEnvStatus;
        _tmpInstallEnvStatus = _cursor.getString(_cursorIndexOfInstallEnvStatus);
        final boolean _tmpIsStudyModel;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStudyModel);
        _tmpIsStudyModel = _tmp_4 != 0;
        final String _tmpIconHeadTag;
        _tmpIconHeadTag = _cursor.getString(_cursorIndexOfIconHeadTag);
        // Entity built with the same constructor order as every other reader.
        _item = new MetaAppInfoEntity(_tmpId,_tmpGid,_tmpAppName,_tmpDisplayName,_tmpPackageName,_tmpApkUrl,_tmpAppAlias,_tmpCdnUrl,_tmpAppVersionCode,_tmpAppVersionName,_tmpFileSize,_tmpIconUrl,_tmpBriefIntro,_tmpDescription,_tmpImageUrls,_tmpVideos,_tmpTags,_tmpUpdateTime,_tmpAppDownCount,_tmpRating,_tmpCommentCount,_tmpUpdateTimestamp,_tmpIsMyPlayed,_tmpIsInstalled,_tmpTotalPlayTime,_tmpPlayCount,_tmpDownloadTime,_tmpExistApk,_tmpInstallEnvStatus,_tmpIsStudyModel,_tmpIconHeadTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and statement released even if building an entity throws.
      _cursor.close();
      _statement.release();
    }
  }
}
