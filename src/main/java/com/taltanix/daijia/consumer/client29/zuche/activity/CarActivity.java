/*
 * Lists rental cars for the pickup and return times and places already chosen, and lets the user
 * sort by price, filter, and start a rental. initOnCreate reads the times from the intent and
 * copies them into the RentData singleton. It fills the header from the stored store or site
 * choices and hands the list widgets, presenter and adapter to a MoreHelper; the presenter reports
 * pages back through loadSucceed and loadFail. Picking a car saves it and asks the presenter for a
 * real-name status by phone, and realNameResult then decides the next screen. The price panel
 * slides in and out with animations and closes whenever a sort is picked.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.MoreHelper;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;
import com.taltanix.daijia.consumer.client29.zuche.adapter.RentCarAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.entry.Screen;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;
import com.taltanix.daijia.consumer.client29.zuche.model.CarModelImp;
import com.taltanix.daijia.consumer.client29.zuche.presenter.CarPresenterImp;
import com.taltanix.daijia.consumer.client29.zuche.view.dialog.RentCarDialog;

import java.util.List;

public class CarActivity extends MVPActivity<CarPresenterImp, CarModelImp> implements RentCarAdapter.OnRentCarListener,
        CarContract.CarView,RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.stateView)
    MultiStateView stateView;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.more)
    MoreRecyclerView recyclerView;

    @Bind(R.id.tv_qu_time)
    TextView tvQuTime;
    @Bind(R.id.tv_huan_time)
    TextView tvHuanTime;

    @Bind(R.id.tv_qu_address)
    TextView tvQuAddress;
    @Bind(R.id.tv_huan_address)
    TextView tvHuanAddress;

    @Bind(R.id.rg_price)
    RadioGroup rgPrice;
    /**
     * The price panel that toViewPrice toggles; hide and onCheckedChanged close it.
     */
    @Bind(R.id.price_view)
    View priceView;

    private RentCarAdapter adapter;

    /**
     * Request code for ScreenActivity, matched in onActivityResult to run the filtered query.
     */
    private static final int REQ_SCREEN = 0x1;

    /**
     * Car picked in onRentCar, kept because realNameResult receives only a status and needs this
     * car for the dialog.
     */
    private RentCar mRentCar;
    /**
     * Created at the end of initOnCreate; loadFail and loadSucceed call it, so they must not
     * arrive earlier.
     */
    private MoreHelper moreHelper;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_car;
    }

    @OnClick(R.id.tv_rule)
    void toRule(){
        Intent intent = new Intent(this,RuleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.price_view)
    void hide(){
        // Only a visible panel is animated out, so a click on a hidden panel does nothing.
        if (priceView.getVisibility() == View.VISIBLE){
            priceView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.perice_out));
            priceView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.screen)
    void toScreen(){
        Intent intent = new Intent(this, ScreenActivity.class);
        startActivityForResult(intent,REQ_SCREEN);
    }

    @OnClick(R.id.view_price)
    void toViewPrice(){
        // The panel is made visible before the in-animation starts so the animation can be seen.
        // Closing starts the out-animation first and then hides the panel.
        if (priceView.getVisibility() != View.VISIBLE){
            priceView.setVisibility(View.VISIBLE);
            priceView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.perice_in));
        }else {
            priceView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.perice_out));
            priceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        rgPrice.setOnCheckedChangeListener(this);
        // Missing extras default to 0L, so the header then shows epoch zero formatted as MM/dd
        // HH:mm rather than failing.
        long takeTime = getIntent().getLongExtra("zuStartTime",0L);
        long backTime = getIntent().getLongExtra("zuEndTime",0L);
        tvQuTime.setText(SysUtil.dateFormat(takeTime,"MM/dd HH:mm"));
        tvHuanTime.setText(SysUtil.dateFormat(backTime,"MM/dd HH:mm"));

        // Saved on the singleton so other code reading RentData sees this search's times.
        RentData.getInstance().bookTime = takeTime;
        RentData.getInstance().backTime = backTime;

        // The pickup label is the store's shopName or the site's name, depending on isBookStore. A
        // null store or site leaves the text unchanged.
        if (RentData.getInstance().isBookStore()){
            RentStore bookStore = RentData.getInstance().getBookStore();
            if (bookStore != null){
                tvQuAddress.setText(bookStore.shopName);
            }
        }else {
            Site bookSite = RentData.getInstance().getBookSite();
            if (bookSite != null){
                tvQuAddress.setText(bookSite.name);
            }

        }

        // Same choice for the return place, driven by isBackStore.
        if (RentData.getInstance().isBackStore()){
            RentStore backStore = RentData.getInstance().getBackStore();
            if (backStore != null){
                tvHuanAddress.setText(backStore.shopName);
            }
        }else {
            Site backSite = RentData.getInstance().getBackSite();
            if (backSite != null){
                tvHuanAddress.setText(backSite.name);
            }
        }




        // Rows get both times, and the listener routes a car tap to onRentCar.
        RentCarAdapter adapter = new RentCarAdapter(this,takeTime,backTime);
        adapter.setOnRentCarListener(this);

        // MoreHelper takes over paging, the refresh spinner and the state view from here.
        moreHelper = new MoreHelper(this, mPresenter, stateView,refreshLayout,recyclerView,adapter);
    }


    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void loadFail(boolean isFirst) {
        // isFirst lets the helper tell a failed first load from a failed later page.
        moreHelper.loadFile(isFirst);
    }

    @Override
    public void loadSucceed(List<RentCar> newlyItems, boolean isLastPage, boolean isFirstPage) {
        moreHelper.loadSucceed(newlyItems,isLastPage,isFirstPage);
    }

    @Override
    public void onRentCar(int position, RentCar rentCar) {
        mRentCar = rentCar;
        // An unsaved phone yields "", and the query is still sent with it.
        String phone = getMyPreferences().getString("phone", "");
        mPresenter.queryRealName(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null){
            switch (requestCode){
                case REQ_SCREEN:
                    Screen screen = data.getParcelableExtra("screen");
                    // The state view and refresh spinner are updated before the filtered query
                    // goes out, so the list shows a load in progress.
                    stateView.setStatus(10001);
                    refreshLayout.setRefreshing(true);
                    mPresenter.queryByScreen(screen);
                    break;
            }
        }
    }

    @Override
    public void realNameResult(int status) {
        // Status 1 opens RealNameActivity, status 2 or 3 shows RentCarDialog for mRentCar, and any
        // other value does nothing.
        if (status == 1){
            startActivity(new Intent(this,RealNameActivity.class));
        }else if (status == 2 || status == 3){
            RentCarDialog rentCarDialog = new RentCarDialog(this,mRentCar);
            rentCarDialog.show();
        }
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The price panel is closed first, whichever button is checked.
        if (priceView.getVisibility() == View.VISIBLE){
            priceView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.perice_out));
            priceView.setVisibility(View.GONE);
        }
        // asc maps to setPrice(1) and desc to setPrice(0). Any other id only closes the panel and
        // reloads nothing.
        if (checkedId == R.id.asc){
            refreshLayout.setRefreshing(true);
           mPresenter.setPrice(1);
        }else if (checkedId == R.id.desc){
            refreshLayout.setRefreshing(true);
            mPresenter.setPrice(0);
        }
    }
}
