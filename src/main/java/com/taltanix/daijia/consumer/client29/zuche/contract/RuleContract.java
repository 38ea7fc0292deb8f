/*
 * Declares loading the rental rules: the presenter's queryRules takes no arguments, the model
 * returns a List of Rule through an Observable, and the view shows that list between loading and
 * dismiss calls.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.Rule;

import java.util.List;

import rx.Observable;

public interface RuleContract {
    public abstract class Presenter extends BasePresenter<RuleModel, RuleView> {

        public abstract void queryRules();
    }

    interface RuleModel extends BaseModel {

        Observable<List<Rule>> queryRules();
    }

    interface RuleView extends BaseView {

        void showLoading();

        void dismissLoading();

        void showRule(List<Rule> rules);
    }
}
