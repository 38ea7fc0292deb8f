/*
 * Marker interface that bounds the model type parameter of BasePresenter.
 */
package com.taltanix.daijia.consumer.client29.rxmvp;

public interface BaseModel {
}
