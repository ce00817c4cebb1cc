/*
 * Default download directory: shadowSdk/download inside the host app's internal files directory.
 */
package com.meta.shadow.library.download.constants

import com.meta.shadow.library.common.base.HostApp
import java.io.File

object DownloadConstants {

    val DEF_DOWNLOAD_DIR = File(HostApp.context.filesDir, "shadowSdk/download")

}
