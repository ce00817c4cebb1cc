/*
 * Carries the attributes of one resource position (category, column and row, source, game, request
 * and jump target) as a mutable, serializable value. Each setter returns the same instance, so
 * calls can be chained, e.g. newInstance().setCategoryID(3001).setParam1(2).
 * newInstance(ResIdBean?) makes copies through the copy constructor, so a caller can change a copy
 * without altering the bean it came from. ResIdUtils reads the fields only through the getters.
 */
package com.meta.shadow.library.resid

import java.io.Serializable

class ResIdBean() : Serializable {

    private var categoryID = 0 //位置ID,从CategoryID中获取所需常量
    private var param1 = 0     //第一个参数信息（列）
    private var param2 = 0     //第二个参数信息（行）
    private var paramExtra: String? = null //扩展参数
    private var source = 1     //来源 1是App内、2是外部唤起按钮、3是安装后唤起（侧重于游戏模式）
    private var isSpec = 0 //是否特权标志
    private var gameId: String? = null //游戏id，目前主要是针对游戏详情页的点击 并且带资源位
    private var reqId: String? = null //本次请求标识，可以关联本次请求的日志或者图片，主要用于搜索
    private var type = 0 //点击后的跳转类型，比如跳转到游戏列表还是游戏详情
    private var typeID: String? = null //点击后的跳转ID，再游戏搜索返回是统一为搜索词
    /**
     * Unlike the other Int fields, this one starts at -1, so a bean whose icon id was never set
     * reports -1 rather than 0.
     */
    private var iconId = -1 //图片位置id，目前主要用到搜索
    fun getCategoryID(): Int {
        return categoryID
    }

    fun setCategoryID(categoryID: Int): ResIdBean {
        this.categoryID = categoryID
        return this
    }

    fun getParam1(): Int {
        return param1
    }

    fun setParam1(param1: Int): ResIdBean {
        this.param1 = param1
        return this
    }

    fun getParam2(): Int {
        return param2
    }

    fun setParam2(param2: Int): ResIdBean {
        this.param2 = param2
        return this
    }

    fun getParamExtra(): String? {
        return paramExtra
    }

    fun setParamExtra(paramExtra: String?): ResIdBean {
        this.paramExtra = paramExtra
        return this
    }

    fun getSource(): Int {
        return source
    }

    fun setSource(source: Int): ResIdBean {
        this.source = source
        return this
    }

    fun getGameId(): String? {
        return gameId
    }

    fun setGameId(gameId: String?): ResIdBean {
        this.gameId = gameId
        return this
    }

    fun getReqId(): String? {
        return reqId
    }

    /**
     * The parameter is non-null, so this setter cannot clear reqId back to null once it is set;
     * only a fresh instance has it null.
     */
    fun setReqId(reqId: String): ResIdBean {
        this.reqId = reqId
        return this
    }

    fun setIsSpec(isSpec: Int): ResIdBean {
        this.isSpec = isSpec
        return this
    }

    fun getIsSpec(): Int {
        return isSpec
    }

    fun setType(type: Int): ResIdBean {
        this.type = type
        return this
    }

    fun getType(): Int {
        return type
    }

    fun setTypeID(typeID: String?): ResIdBean {
        this.typeID = typeID
        return this
    }

    fun getTypeID(): String? {
        return typeID
    }

    fun setIconID(iconId: Int): ResIdBean {
        this.iconId = iconId
        return this
    }

    fun getIconID(): Int {
        return iconId
    }

    /**
     * Copies all eleven fields one by one; any new field must be added here too, or copies made by
     * newInstance(resid) keep that field's default value.
     */
    constructor(resid: ResIdBean) : this() {
        categoryID = resid.categoryID
        param1 = resid.param1
        param2 = resid.param2
        paramExtra = resid.paramExtra
        source = resid.source
        isSpec = resid.isSpec
        gameId = resid.gameId
        reqId = resid.reqId
        type = resid.type
        iconId = resid.iconId
        typeID = resid.typeID
    }

    companion object {

        private var EXTRA_RES_ID = "EXTRA_RES_ID"

        fun getEXTRA_RES_ID(): String {
            return EXTRA_RES_ID
        }

        fun newInstance(): ResIdBean {
            return ResIdBean()
        }

        /**
         * A null argument yields a bean with the defaults (categoryID 0, source 1, iconId -1);
         * otherwise a separate copy is returned.
         */
        fun newInstance(resid: ResIdBean?): ResIdBean {
            return if (resid == null) {
                ResIdBean()
            } else {
                ResIdBean(resid)
            }
        }
    }


}
