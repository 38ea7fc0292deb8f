/*
 * Shows a bottom-sheet picker with two linked wheels, one of cities and one of addresses in the
 * chosen city, built from CityLine routes that each have a start and end city and address. init()
 * lists every distinct city found at either end of any route, while init(city, subAddress) keeps
 * only routes touching that exact place and lists the cities at their other end. Scrolling the
 * city wheel refills the address wheel through getSubs or getEndSubs, picked by isEnd, which the
 * last init call set. Confirm hands the selected city and address to the OnCheckListener, and both
 * buttons close the sheet; one of the init methods fills the wheels before show.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.CityLine;

import java.util.ArrayList;
import java.util.List;

public class LinePickerDialog implements View.OnClickListener {

    private BottomSheetDialog bottomDialog;
    private View contentView;
    private LoopView loopCities;
    private LoopView loopAddress;

    private OnCheckListener listener;

    private List<String> mCities = new ArrayList<>();
    private List<String> mAddress = new ArrayList<>();
    private List<CityLine> cityLines;
    /**
     * Routes touching the place given to init(city, subAddress); getEndSubs reads only these.
     */
    private List<CityLine> temp = new ArrayList<CityLine>();
    /**
     * True after init(city, subAddress), so the city listener takes addresses from temp instead of
     * from every route.
     */
    private boolean isEnd;
    /**
     * startCity and startSub hold the chosen place; getEndSubs compares against them to tell which
     * end of a route is the other end.
     */
    private String startCity;
    private String startSub;

    public LinePickerDialog(Context context, List<CityLine> cityLines) {
        if (cityLines == null || cityLines.isEmpty())
            return;
        this.cityLines = cityLines;
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.line_picker_layout, null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        loopCities = (LoopView) contentView.findViewById(R.id.loop_city);
        loopAddress = (LoopView) contentView.findViewById(R.id.loop_address);

        loopCities.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                // item is a position in mCities, the list backing the city wheel.
                if (isEnd) {
                    setAddress(getEndSubs(mCities.get(item)));
                } else {
                    setAddress(getSubs(mCities.get(item)));
                }
            }
        });

        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(contentView);
        // Outside taps do not close the sheet; only the buttons do.
        bottomDialog.setCanceledOnTouchOutside(false);
    }

    private void setAddress(List<String> list) {
        // A null or empty list returns before mAddress or the address wheel is touched.
        if (list == null || list.isEmpty()) {
            return;
        }
        mAddress.clear();
        mAddress.addAll(list);
        // The position is reset before the data is set, so the wheel starts on the first address
        // of the new city.
        loopAddress.setInitPosition(0);
        loopAddress.setDataList(mAddress);
    }

    public void init() {
        isEnd = false;
        mCities.clear();
        mAddress.clear();
        // Cities keep first-seen order: routes A(x) to B(y) and B(z) to C(w) give [A, B, C].
        for (CityLine cl : cityLines) {
            if (!mCities.contains(cl.startCity)) {
                mCities.add(cl.startCity);
            }
            if (!mCities.contains(cl.endCity)) {
                mCities.add(cl.endCity);
            }
        }
        loopCities.setInitPosition(0);
        loopCities.setDataList(mCities);
        // The first city's addresses are shown to match the wheel sitting at position 0.
        setAddress(getSubs(mCities.get(0)));
    }

    public void init(String city, String subAddress) {
        this.startCity = city;
        this.startSub = subAddress;
        isEnd = true;

        mCities.clear();
        mAddress.clear();
        temp.clear();
        for (CityLine cl : cityLines) {
            // A route matches if the given place is its start or its end, so routes count in
            // either direction.
            if ((cl.startCity.equals(city) && cl.startAddress.equals(subAddress))
                    ||
                    (cl.endCity.equals(city) && cl.endAddress.equals(subAddress))) {
                temp.add(cl);
            }
        }
        // Adds the city at the opposite end of each match: for A/x, routes A(x) to B(y) and C(w)
        // to A(x) give [B, C].
        for (CityLine cl : temp) {
            if (cl.startCity.equals(city) && cl.startAddress.equals(subAddress)) {
                if (!mCities.contains(cl.endCity)) {
                    mCities.add(cl.endCity);
                }
            } else {
                if (!mCities.contains(cl.startCity)) {
                    mCities.add(cl.startCity);
                }
            }
        }

        loopCities.setDataList(mCities);
        setAddress(getEndSubs(mCities.get(0)));
    }

    /**
     * Collects the distinct addresses of cityName from either end of every route, in route order.
     */
    private List<String> getSubs(String cityName) {
        List<String> list = new ArrayList<>();
        for (CityLine cl : cityLines) {
            if (!list.contains(cl.startAddress) && cl.startCity.equals(cityName)) {
                list.add(cl.startAddress);
            }
            if (!list.contains(cl.endAddress) && cl.endCity.equals(cityName)) {
                list.add(cl.endAddress);
            }
        }
        return list;
    }

    /**
     * For each route in temp, takes the address at the end opposite the chosen place when that
     * end's city is currentName: for chosen A/x, route C(w) to A(x) and currentName C give [w].
     */
    private List<String> getEndSubs(String currentName) {
        List<String> list = new ArrayList<>();
        for (CityLine cl : temp) {
            if (cl.startCity.equals(startCity) && cl.startAddress.equals(startSub)) {
                if (!list.contains(cl.endAddress) && cl.endCity.equals(currentName)) {
                    list.add(cl.endAddress);
                }
            } else {
                if (!list.contains(cl.startAddress) && cl.startCity.equals(currentName)) {
                    list.add(cl.startAddress);
                }
            }
        }
        return list;
    }

    private void dismiss() {
        bottomDialog.dismiss();
    }

    public void show() {
        // The parent of contentView is the sheet container created by setContentView, which
        // BottomSheetBehavior.from needs.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        // Collapsed and not hideable, so dragging down cannot hide the sheet.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setHideable(false);
        bottomDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Any click but confirm, such as cancel, skips the callback and only dismisses.
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    // The wheel indexes point into mCities and mAddress, the lists that back the
                    // two wheels.
                    listener.onCheck(mCities.get(loopCities.getSelectedItem()), mAddress.get(loopAddress.getSelectedItem()));
                }
                break;
        }
        dismiss();
    }

    public void setOnCheckListener(OnCheckListener l) {
        this.listener = l;
    }

    public interface OnCheckListener {
        void onCheck(String city, String address);
    }
}
