/*
 * Routes events from post to annotated methods of registered objects through one shared
 * process-wide subject. post wraps the code and payload in a BusMessage and pushes it into the
 * subject. register scans an object's methods for @Subscribe and, for each one, subscribes a
 * filter on code and payload type that invokes the method on the scheduler its thread mode picks.
 * The subscriptions are kept per object so unRegister can cancel them. The subject does not
 * replay, so an object only sees events posted after register returns.
 */
package com.taltanix.daijia.consumer.client29.rxbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线: post(code, 内容)发出事件; register(对象)后, 对象里标注了@Subscribe的方法
 * 收到code相同且内容类型与参数类型相符的事件
 */
public class RxBus {

    /**
     * Volatile so the double-checked locking in getDefault never hands out a partly built
     * instance.
     */
    private static volatile RxBus defaultInstance;

    private final Subject<Object, Object> bus;

    /**
     * 每个注册对象的订阅, unRegister时取消
     */
    private final Map<Object, List<Subscription>> subscriptionsByObject = new HashMap<>();

    private RxBus() {
        // Wrapped in SerializedSubject so post may be called from several threads at once without
        // breaking the subject's ordering rules.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送事件
     *
     * @param code 与@Subscribe(code)对应
     * @param o    事件内容
     */
    public void post(int code, Object o) {
        bus.onNext(new BusMessage(code, o));
    }

    /**
     * 注册对象中所有标注@Subscribe的方法
     */
    public synchronized void register(final Object subscriber) {
        List<Subscription> subscriptions = new ArrayList<>();
        // getDeclaredMethods covers only methods declared in the subscriber's own class, not
        // inherited ones.
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            final Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null) {
                continue;
            }
            final Class<?> eventType = method.getParameterTypes()[0];
            // Needed so private annotated methods can be invoked by reflection.
            method.setAccessible(true);
            Subscription subscription = bus.ofType(BusMessage.class)
                    .filter(new Func1<BusMessage, Boolean>() {
                        @Override
                        public Boolean call(BusMessage message) {
                            // Example: post(3, "x") reaches a method annotated with code 3 whose
                            // parameter is String or Object, but not one with code 4 or with an
                            // Integer parameter; a null payload never matches isInstance.
                            return message.code == subscribe.code()
                                    && eventType.isInstance(message.object);
                        }
                    })
                    .observeOn(scheduler(subscribe.threadMode()))
                    .subscribe(new Action1<BusMessage>() {
                        @Override
                        public void call(BusMessage message) {
                            try {
                                method.invoke(subscriber, message.object);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            } catch (InvocationTargetException e) {
                                // Rethrows the subscriber's own exception rather than the
                                // reflection wrapper around it.
                                throw new RuntimeException(e.getCause());
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
        subscriptionsByObject.put(subscriber, subscriptions);
    }

    /**
     * 取消注册
     */
    public synchronized void unRegister(Object subscriber) {
        // Removing first means a second unRegister, or one for an object never registered, finds
        // null and does nothing.
        List<Subscription> subscriptions = subscriptionsByObject.remove(subscriber);
        if (subscriptions != null) {
            for (Subscription s : subscriptions) {
                s.unsubscribe();
            }
        }
    }

    private static Scheduler scheduler(ThreadMode threadMode) {
        switch (threadMode) {
            case MAIN:
                return AndroidSchedulers.mainThread();
            case NEW_THREAD:
                return Schedulers.newThread();
            case IO:
                return Schedulers.io();
            case CURRENT_THREAD:
            default:
                // CURRENT_THREAD and any unlisted mode run the method on the thread that called
                // post.
                return Schedulers.immediate();
        }
    }

    /**
     * 总线上传递的事件
     */
    private static class BusMessage {
        final int code;
        final Object object;

        BusMessage(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
