/*
 * Serializable record of one file download with mutable size, progress and status code; a new
 * record starts at size 0, progress 0 and PAUSE.
 */
package com.meta.shadow.library.download.bean

import java.io.Serializable

/**
 * 描述：文件的下载信息
 */
data class FileInfo(
    /**
     * id
     */
    val id: String,
    /**
     * 下载地址
     */
    val downloadUrl: String,
    /**
     * 文件的保存路径
     */
    val filePath: String,
    /**
     * 文件大小
     */
    var size: Int = 0,
    /**
     * 文件下载进度
     */
    var downloadLocation: Int = 0,
    /**
     * 文件下载状态
     */
    var downloadStatus: Int = PAUSE,
) : Serializable {
    /**
     * These status codes run from 1 to 6, unlike the 0 to 3 codes in DownloadFileStatus, so the
     * same number means different states in each.
     */
    companion object {
        /**
         * 等待下载
         */
        const val WAIT: Int = 1

        /**
         * 下载准备中
         */
        const val PREPARE: Int = 2

        /**
         * 下载中
         */
        const val LOADING: Int = 3

        /**
         * 下载暂停
         */
        const val PAUSE: Int = 4

        /**
         * 下载完成
         */
        const val COMPLETE: Int = 5

        /**
         * 下载失败
         */
        const val FAIL: Int = 6
    }

}
