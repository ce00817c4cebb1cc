/*
 * Holds an immutable snapshot of one download, and derives a readable status label and a
 * completion fraction from its fields.
 */
package com.meta.shadow.library.download.bean

data class DownloadFileStatus(
    val id: String, val url: String, val filePath: String,
    val size: Int, val progress: Int, val status: Int, val tag: Any?
) {

    fun status(): String {
        // Any code other than the four companion constants falls through to "unknow".
        return when (status) {
            STATUS_LOADING -> {
                "loading"
            }
            STATUS_FAIL -> {
                "fail"
            }
            STATUS_COMPLETE -> {
                "complete"
            }
            STATUS_PAUSE -> {
                "pause"
            }
            else -> {
                "unknow"
            }
        }
    }

    fun percent(): Float {
        // A size of zero or less returns 0f instead of dividing; for example, progress 50 of size
        // 200 gives 0.25.
        return if (size > 0) {
            progress / size.toFloat()
        } else 0f

    }


    companion object {

        /**
         * 加载中
         */
        const val STATUS_LOADING = 0

        /**
         * 加载失败
         */
        const val STATUS_FAIL = 1

        /**
         * 加载完成
         */
        const val STATUS_COMPLETE = 2

        /**
         * 暂停
         */
        const val STATUS_PAUSE = 3
    }
}
