package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;

/**
 * Shows the text of one rental rule notice, passed by RuleActivity under "rules"; the text may
 * hold simple HTML line breaks.
 */
public class Rule2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ord_activity_rule2);
        TextView tvRule = (TextView) findViewById(R.id.ord_rule_text);
        String rules = getIntent().getStringExtra("rules");
        // Without the extra, the layout's own text stays. Html.fromHtml turns tags such as <br>
        // into line breaks.
        if (rules != null) {
            tvRule.setText(Html.fromHtml(rules));
        }
    }
}
