/*
 * Fetches the list of rental rules and hands it to the view, with a loading indicator while the
 * request runs and a message from ExceptionUtil on failure.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.Rule;

import java.util.List;

import rx.Observer;

public class RulePresenter extends RuleContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void queryRules() {
        mView.showLoading();
        mRxManager.add(((RuleContract.RuleModel) mModel).queryRules()
                .subscribe(new Observer<List<Rule>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    // showRule is declared on RuleView, not on the base view type, hence the cast.
                    // The list reaches the view unchecked, so the view must handle an empty or
                    // null list.
                    @Override
                    public void onNext(List<Rule> rules) {
                        mView.dismissLoading();
                        ((RuleContract.RuleView) mView).showRule(rules);
                    }
                }));
    }
}
