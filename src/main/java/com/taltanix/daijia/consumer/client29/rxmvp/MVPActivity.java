/*
 * Base activity that sets the layout, binds views, builds a presenter and model through
 * ReflectUtil.getT and connects them before subclass setup, then tears them down in onDestroy.
 * Subclasses supply the layout id and the initialization; the loading dialog is created on first
 * use and reused after that.
 */
package com.taltanix.daijia.consumer.client29.rxmvp;

import android.os.Bundle;

import com.taltanix.daijia.consumer.client29.utils.ReflectUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.widget.LoadingDialog;

import butterknife.ButterKnife;

/**
 * MVP界面基类: 按泛型参数创建P和M, 并把M和本界面(V)交给P
 */
public abstract class MVPActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity {

    public P mPresenter;
    public M mModel;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // Indexes 0 and 1 follow the order of the type parameters P and M.
        mPresenter = ReflectUtil.getT(this, 0);
        mModel = ReflectUtil.getT(this, 1);
        // Only an activity that implements BaseView gets the model and view passed to its
        // presenter.
        if (this instanceof BaseView) {
            mPresenter.setMV(mModel, (BaseView) this);
        }
        initOnCreate(savedInstanceState);
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutResId();

    /**
     * 布局加载、P和M就绪后初始化界面
     */
    protected abstract void initOnCreate(Bundle savedInstanceState);

    /**
     * 显示加载框
     *
     * @param cancelable 能否按返回键取消
     */
    public void loadingShow(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void loadingDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the presenter is released
        // before views are unbound.
        loadingDismiss();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
