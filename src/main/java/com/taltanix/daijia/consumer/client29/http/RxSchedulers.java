/*
 * Supplies RxJava 1 transformers that callers compose onto observables: one runs the upstream on
 * the IO scheduler and delivers on the Android main thread, one parses a JSON string into a given
 * class, and two unwrap response envelopes. The envelope transformers turn any nonzero code into a
 * DataException carrying the server text, so subscribers get only the payload on success and an
 * onError otherwise.
 */
package com.taltanix.daijia.consumer.client29.http;

import com.taltanix.daijia.consumer.client29.exception.DataException;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // subscribeOn chooses where the upstream work runs and observeOn where subscribers
                // are called, so onNext can touch views.
                return tObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<String, T> str_bean(final Class<T> clazz) {
        return new Observable.Transformer<String, T>() {
            @Override
            public Observable<T> call( Observable<String> stringObservable) {
                return stringObservable.map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        T res = GsonUtil.parseJson(s, clazz);
                        // A null parse result becomes an error, so the stream fails through
                        // onError instead of emitting null.
                        if (res == null) {
                            throw new RuntimeException("data exception");
                        }
                        return res;
                    }
                });
            }
        };
    }

    public static <T> Observable.Transformer<EmResult<T>, T> sTransformer() {
        return new Observable.Transformer<EmResult<T>, T>() {
            @Override
            public Observable<T> call( Observable<EmResult<T>> emResultObservable) {
                return emResultObservable.map(new Func1<EmResult<T>, T>() {
                    @Override
                    public T call(EmResult<T> tEmResult) {
                        if (tEmResult.code != 0) {
                            // Prefers message and falls back to msg; if both are null the
                            // exception carries a null message.
                            String s = (tEmResult.message!=null)?tEmResult.message:tEmResult.msg;
                            throw new DataException(s, tEmResult.code);
                        }
                        // With code 0 the payload passes through even when it is null.
                        return tEmResult.data;
                    }
                });
            }
        };
    }

    public static <T>Observable.Transformer<EmResult2<T>, List<T>>sTransformer2(){
        return new Observable.Transformer<EmResult2<T>, List<T>>() {
            @Override
            public Observable<List<T>> call( Observable<EmResult2<T>> emResultObservable) {
                return emResultObservable.map(new Func1<EmResult2<T>, List<T>>() {
                    @Override
                    public List<T> call(EmResult2<T> tEmResult2) {
                        if (tEmResult2.code != 0) {
                            String s = (tEmResult2.message!=null)?tEmResult2.message:tEmResult2.msg;
                            throw new DataException(s, tEmResult2.code);
                        }
                        // Unlike sTransformer, a missing list is an error here, reported with code
                        // -999.
                        if (tEmResult2.data==null)throw new DataException("data is null",-999);
                        return tEmResult2.data;
                    }
                });
            }
        };
    }
}
