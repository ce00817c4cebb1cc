/*
 * Describes one upload step for a post: the file or text payload, progress percent, status, and
 * target circle and block ids. The companion names the string constants for upload states and
 * kinds.
 */
package com.meta.shadow.library.pojos.event

/**
 * Only gameCircleId and gameCircleName must be non-null, and blockIds and oldBlockIds have no
 * default, so every caller passes all four; the last six fields can change after construction.
 */
class UploadFileEvent(
        val path: String? = null,
        val type: String? = null,
        val percent: Double = 0.0,
        val status: String? = null,
        val content: String? = null,
        var title: String? = null,
        var resId: String? = null,
        var gameCircleId: String,
        var gameCircleName: String,
        var blockIds: String?,
        var oldBlockIds: String?
){

    companion object {
        //上传
        const val PUBLISH_SUCCESS = "publishSuccess"
        //更新成功
        const val EDITE_SUCCESS = "editSuccess"
        //上传失败
        const val UPLOAD_FAILED = "uploadFailed"
        //上传节点转移(审核不通过)
        const val UPLOAD_AGAIN = "uploadAgain"
        //图文内容不允许发布到该板块
        const val PUBLISH_FIELD = "publishField"
        //修改的帖子不合法+帖子不存在
        const val PUBLISH_ILLEGAL = "publishIllegal"
        //开始上传帖子
        const val UPLOAD_START = "uploadStart"
        //上传文件
        const val UPLOAD_FILE = "file"
        //上传文字
        const val UPLOAD_TEXT = "text"
        //上传进度
        const val UPLOAD_PROGRESS = "uploadProgress"
        //用户/游戏被禁言
        const val UPLOAD_FORBID = "uploadForbid"
    }
}
