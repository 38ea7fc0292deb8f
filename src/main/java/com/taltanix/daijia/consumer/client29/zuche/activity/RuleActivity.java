/*
 * Shows rule categories as a vertical list and opens Rule2Activity with a rule's text when an
 * entry is tapped. The adapter is created and given this activity as its click listener before
 * queryRules is called. The presenter answers through showRule, which flattens the category list
 * into header and item rows for the adapter.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.zuche.adapter.RuleAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.Rule;
import com.taltanix.daijia.consumer.client29.zuche.entry.RuleLocation;
import com.taltanix.daijia.consumer.client29.zuche.model.RuleModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.RulePresenter;

import java.util.ArrayList;
import java.util.List;

public class RuleActivity extends MVPActivity<RulePresenter,RuleModel>
        implements RuleAdapter.OnRuleClickListener,RuleContract.RuleView{

    private RuleAdapter adapter;

    @Bind(R.id.rv_rule)
    RecyclerView rvRule;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        LinearLayoutManager manger = new LinearLayoutManager(this);
        manger.setOrientation(LinearLayoutManager.VERTICAL);
        rvRule.setLayoutManager(manger);
        adapter = new RuleAdapter();
        adapter.setOnRuleClickListener(this);
        rvRule.setAdapter(adapter);
        mPresenter.queryRules();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rule;
    }

    @Override
    public void OnRuleClick(String notice) {
        // The tapped entry's text goes to Rule2Activity under the key rules.
        Intent intent = new Intent(this,Rule2Activity.class);
        intent.putExtra("rules",notice);
        startActivity(intent);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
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
    public void showRule(List<Rule> rules) {
        // A null or empty answer leaves the adapter's current rows unchanged.
        if (rules == null || rules.isEmpty()){
            return ;
        }
        List<RuleLocation> ruleLocations = new ArrayList<>();

        for (Rule rule:rules){
            // Categories with no entries are skipped whole, so no header appears without items
            // under it.
            if (rule.notice == null || rule.notice.isEmpty()){
                continue;
            }
            // Each kept category adds a header row with its name and no text, then one row per
            // entry. Two categories with 2 and 0 entries give 3 rows.
            ruleLocations.add(new RuleLocation(true, rule.categoryName, null));
            for (Rule.Notice m:rule.notice){
               ruleLocations.add(new RuleLocation(false, m.title, m.notice));
            }
        }
        adapter.setData(ruleLocations);
    }

}
