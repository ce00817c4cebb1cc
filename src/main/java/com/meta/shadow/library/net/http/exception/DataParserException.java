/*
 * Wraps a parse failure as an IOException that keeps the raw text which failed to parse, so
 * ExceptionParser can copy that text into the data of the error it builds.
 */
package com.meta.shadow.library.net.http.exception;

import java.io.IOException;

public class DataParserException
        extends IOException {

    /* 解析前的原始数据 */
    private String parserData;

    public DataParserException() {
        super();
    }

    /**
     * 构建一个解析异常
     *
     * @param cause      解析时产生的异常
     * @param parserData 需要解析的数据
     */
    public DataParserException(Throwable cause, String parserData) {
        super(cause);

        this.parserData = parserData;
    }

    /**
     * Leaves the parse data null; it can be set later through setParserData.
     */
    public DataParserException(Throwable cause) {
        super(cause);
    }

    /**
     * 为解析异常设置解析数据
     *
     * @param parserData 需要解析的数据
     */
    public void setParserData(String parserData) {
        this.parserData = parserData;
    }

    public String getParserData() {
        return parserData;
    }
}
