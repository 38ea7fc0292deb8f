/*
 * Backs the rental filter screen. It loads the filter groups, loads and caches each group's
 * options keyed by seq, remembers the option chosen for each seq, and folds those choices into a
 * Screen. The two maps are shared state that last as long as the presenter, so options and
 * selections reappear when a group is opened again. saveScreen fills screenMap and getScreen reads
 * it back.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.client29.zuche.entry.Screen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observer;

public class ScreenPresenterImp extends ScreenContract.Presenter {

    //简单缓存，用以在重新进入时能展示已经选择过的内容
    private Map<Long, RentScreen> screenMap = new LinkedHashMap<>();
    /**
     * Holds the options for each seq. A key is added only after a successful fetch, so a failed
     * fetch is tried again on the next request.
     */
    private Map<Long, List<RentScreen>> listMap = new LinkedHashMap<>();
    private static final String TAG = "ScreenPresenterImp";

    @Override
    public void onStart() {

    }

    @Override
    public void queryScreenGroup() {
        mView.showLoading();
        mRxManager.add(((ScreenContract.ScreenModel) mModel).queryAllProperty()
                .subscribe(new Observer<List<RentProperty>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(List<RentProperty> rentProperties) {
                        mView.dismissLoading();
                        ((ScreenContract.ScreenView) mView).setScreenGroup(rentProperties);
                    }
                }));
    }

    @Override
    public void queryRentScreen(final long seq, long pid) {
        // The cache is keyed by seq alone, so once a seq has options, a later call with a
        // different pid still gets the cached list. The cached path also passes the previously
        // saved selection, or null, so the view can restore it.
        if (listMap.get(seq) != null) {
            ((ScreenContract.ScreenView) mView).setRentScreen(seq, listMap.get(seq), screenMap.get(seq));
        } else {
            //存缓
            mRxManager.add(((ScreenContract.ScreenModel) mModel).queryRentScreen(pid)
                    .subscribe(new Observer<List<RentScreen>>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Unlike the group query, this fetch shows no loading indicator, so
                        // onError only shows the message.
                        @Override
                        public void onError(Throwable e) {
                            mView.showMsg(ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(List<RentScreen> rentScreens) {
                            listMap.put(seq, rentScreens);
                            ((ScreenContract.ScreenView) mView).setRentScreen(seq, rentScreens, screenMap.get(seq));
                        }
                    }));
        }
    }

    /**
     * Replaces any earlier choice saved for the same seq.
     */
    public void saveScreen(long seq, RentScreen selectData) {
        screenMap.put(seq, selectData);
    }

    /**
     * Returns null when nothing has been chosen. Otherwise it returns a Screen whose ids come from
     * the saved choices by seq: 1 sets typeId, 2 displacementId, 3 transmissionId and 4 brandId,
     * and any other seq is ignored. For example, saved choices {1 → id 7, 4 → id 12} give typeId 7
     * and brandId 12 and leave the other two fields at their defaults.
     */
    public Screen getScreen() {
        Screen screen = null;
        if (screenMap.isEmpty()) return screen;
        screen = new Screen();
        Set<Long> longs = screenMap.keySet();
        for (Long aLong : longs) {
            RentScreen rentScreen = screenMap.get(aLong);
            long id = rentScreen.id;
            LogUtil.e(TAG, "key= "+aLong + " and value= "+id);
            if (aLong == 1) {
                screen.typeId = id;
            } else if (aLong == 2) {
                screen.displacementId = id;
            } else if (aLong == 3) {
                screen.transmissionId = id;
            } else if (aLong == 4) {
                screen.brandId = id;
            }
        }
        LogUtil.e(TAG, "k");
        return screen;
    }
}
