/*
 * Declares the car filter choices. The model loads the RentScreen entries for a shop and every
 * RentProperty group. The presenter's queryRentScreen takes an extra id that the model call lacks,
 * and setRentScreen hands that id back to the view with the entries and one selected RentScreen.
 * The view also receives the groups.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;

public interface ScreenContract {
    public abstract class Presenter extends BasePresenter<ScreenModel, ScreenView> {
        public abstract void queryRentScreen(long id, long shopId);

        public abstract void queryScreenGroup();
    }

    interface ScreenModel extends BaseModel {
        Observable<List<RentScreen>> queryRentScreen(long shopId);

        Observable<List<RentProperty>> queryAllProperty();
    }

    /**
     * 排量，型号，类型，
     */
    interface ScreenView extends BaseView {
        void showLoading();

        void dismissLoading();

        void setRentScreen(long id, List<RentScreen> rentScreens, RentScreen selectProperty);

        void setScreenGroup(List<RentProperty> rentProperties);
    }
}
