/*
 * Holds relative endpoint paths for category navigation, category lists and a statistics frequency
 * query, without any host part.
 */
package com.meta.shadow.library.common.constants

object UrlConstants {

    /**
     * 首页分类
     */
    const val HOME_CATEGORY_TAGS_URL = "Frontend/Classify/V2/Navigation"
    const val HOME_CATEGORY_CATEGORIES_URL = "Frontend/Classify/V2/List"
    const val LOCK_UPDATE_URL = "apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency"
    const val BASE_CATEGORY_URL = "apiserv/GameXV2/"
}
