/*
 * Collects a screen's subscriptions in one CompositeSubscription so they can be cancelled
 * together.
 */
package com.taltanix.daijia.consumer.client29.rxmvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理一个界面/presenter的订阅, 销毁时统一取消
 */
public class RxManager {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * 取消所有订阅
     */
    public void clear() {
        // clear unsubscribes everything but, unlike unsubscribe, leaves the container usable for
        // later adds.
        mSubscriptions.clear();
    }
}
