package com.taltanix.daijia.consumer.client29.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * rxbus注解类
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * 注册时必须统一的code
     */
    int code() default -1;

    /**
     * 线程切换
     */
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;

    /**
     * 是否为粘性
     */
    boolean sticky() default false;
}
