package com.taltanix.daijia.consumer.client29.exception;

/**
 * 服务端返回的业务错误：code 非 0 时由 RxSchedulers 抛出，ExceptionUtil 取其 message 给用户看。
 * Unchecked, because it is thrown inside rx Func1.call.
 */
public class DataException extends RuntimeException {

    /**
     * The server's error code, kept apart from the message.
     */
    private int code;

    public DataException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * The text passed to the constructor, meant for display to the user.
     */
    public String message() {
        return getMessage();
    }
}
