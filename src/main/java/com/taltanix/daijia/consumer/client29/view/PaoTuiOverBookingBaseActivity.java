package com.taltanix.daijia.consumer.client29.view;

/**
 * 跑腿下单界面的基类; 所用的getMyPreferences、showLoading、hideLoading、myCheckPermission都来自BaseActivity
 */
public class PaoTuiOverBookingBaseActivity extends BaseActivity {
}
