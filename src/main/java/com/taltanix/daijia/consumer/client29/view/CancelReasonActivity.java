/*
 * Lets the user pick or type a reason for cancelling an order and sends the cancellation through
 * OrderDetailPresenter. Four preset reason labels act as a single-choice list: tapping one
 * highlights it and stores its text in cancelReason. Focusing the text box clears the highlight
 * and empties cancelReason, so typed text is used instead. The confirm button picks a presenter
 * call from the order's type. Passenger id and phone come from the stored member record, and the
 * order and passenger name come from the launching intent.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.presenter.OrderDetailPresenter;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.viewInterface.OrderDetailViewInterface;

/**
 * @ Describe:订单取消
 * <p>
 **/

public class CancelReasonActivity extends BaseActivity implements OrderDetailViewInterface{


    @Bind(R.id.txt_cancel_1)
    TextView cancelReason1;

    @Bind(R.id.txt_cancel_2)
    TextView cancelReason2;

    @Bind(R.id.txt_cancel_3)
    TextView cancelReason3;

    @Bind(R.id.txt_cancel_4)
    TextView cancelReason4;

    @Bind(R.id.ensure_cancel)
    Button   ensureCancel;

    @Bind(R.id.cancel_cancel)
    Button   cancelCancel;

    @Bind(R.id.edit_cancel)
    EditText editCancel;


    /**
     * Reason to send. It starts as the first preset's text, is replaced by a tapped preset, and is
     * emptied when the text box gains focus.
     */
    private String cancelReason;
    private ShenBuOrder order;
    private String passengerName; //订单所属乘客名字

    private OrderDetailPresenter presenter;

    private long passengerId;
    private String passengerPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        ButterKnife.bind(this);
        TextView[] tvs = new TextView[]{cancelReason1,cancelReason2,cancelReason3,cancelReason4};

        // Confirming without touching anything therefore sends the first preset's text.
        cancelReason = cancelReason1.getText().toString();
        presenter =new OrderDetailPresenter(this,this);
        initData();

        order = getIntent().getParcelableExtra("order");
        // This runs after initData, so the intent's passengerName replaces the member name set
        // there; getStringExtra gives null when the extra is absent.
        passengerName = getIntent().getStringExtra("passengerName");


        //获得焦点时
        editCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFoucs) {

                // Gaining focus deselects all presets and empties the reason, so confirm falls
                // back to the typed text. Losing focus toggles the soft keyboard.
                if (hasFoucs) {

                    resetCancelReason();
                    resetTextColor();

                    cancelReason = "";
                } else {

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        //取消原因-不能输入emoji
        editCancel.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {

                // When Utils.isEmoji flags the new text, only the part before the change start is
                // kept and the cursor moves there. For example, typing an emoji after "late"
                // (start 4) resets the text to "late".
                if (Utils.isEmoji(s.toString())){

                    editCancel.setText(s.toString().substring(0,start));
                    editCancel.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ensureCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A held preset wins over typed text. The text box is read only when no preset is
                // held, and a blank result shows a prompt and sends nothing.
                if (StringUtils.isBlank(cancelReason)){

                    cancelReason = editCancel.getText().toString();

                    if (StringUtils.isBlank(cancelReason)){

                        ToastUtil.showMessage(CancelReasonActivity.this,getResources().getString(R.string.cancel_reason));
                        return;
                    }
                }

                // Type 1 sends order.id with the passenger name, and types 0 and 2 send order.id
                // alone. Type 3 sets status "cancel" by orderId with the stored member's name.
                // Type 4 sends orderId with passenger id, name and phone. Any other type sends
                // nothing.
                if (order.getType() == 1){

                    presenter.cancelZhuancheOrder(order.id, passengerName,cancelReason);

                }else if (order.getType() == 0){

                    presenter.canceDaijialOrder(order.id, cancelReason);

                } else if (order.getType() == 2){

                    presenter.canceFreightOrder(order.id, cancelReason);

                } else if (order.getType() == 3) {

                    presenter.updatePaotuiStatus(order.orderId,"cancel",Member.findOne(getMyPreferences().getLong("memberID", 0)).memberName,cancelReason);

                } else if (order.getType() == 4) {

                    presenter.canceZhuanxianOrder(order.orderId,cancelReason,passengerId,passengerName,passengerPhone);
                }
            }
        });

        cancelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Backing out reopens the running-order screen with the same order and closes this
                // one.
                Intent intent =new Intent(CancelReasonActivity.this, OrderDetailRunning.class);
                intent.putExtra("order",order);
                startActivity(intent);
                finish();
            }
        });

        for (int i = 0; i < tvs.length; i++) {

            tvs[i].setOnClickListener(new CancelItemOnClickLinsenter(tvs[i]));
        }
    }

    /**
     * Together with resetTextColor, this returns all four presets to their unselected look before
     * a new choice is marked.
     */
    private void resetCancelReason() {

        cancelReason1.setBackgroundResource(R.mipmap.item_review_bg);
        cancelReason2.setBackgroundResource(R.mipmap.item_review_bg);
        cancelReason3.setBackgroundResource(R.mipmap.item_review_bg);
        cancelReason4.setBackgroundResource(R.mipmap.item_review_bg);
    }

    private void resetTextColor() {

        cancelReason1.setTextColor(getResources().getColor(R.color.gray));
        cancelReason2.setTextColor(getResources().getColor(R.color.gray));
        cancelReason3.setTextColor(getResources().getColor(R.color.gray));
        cancelReason4.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Reads the member saved under memberID (0 if unset) and the phone preference (empty if
     * unset).
     */
    private void initData() {

        Member member =Member.findOne(getMyPreferences().getLong("memberID", 0));

        passengerId = member.memberId;
        passengerName = member.memberName;
        passengerPhone = getMyPreferences().getString("phone", "");
    }

    /**
     * Gives a preset its single-choice behaviour: it clears every preset's look, colours the
     * tapped one orange with the selected background, and takes its text as the reason.
     */
    class CancelItemOnClickLinsenter implements View.OnClickListener{

        private TextView txt;

        public CancelItemOnClickLinsenter(TextView txt) {
            this.txt = txt;
        }

        @Override
        public void onClick(View view) {

            resetCancelReason();

            resetTextColor();

            txt.setTextColor(getResources().getColor(R.color.orange));

            txt.setBackgroundResource(R.mipmap.item_revie_bg_onclick);

            cancelReason = txt.getText().toString();
        }
    }

    /**
     * Required by OrderDetailViewInterface and left empty on this screen.
     */
    @Override
    public void showDriver(double lat, double lng, String driverName) {

    }

    @Override
    public void showShare(String slaveInfo) {

    }

    /**
     * View-interface callback that closes this screen.
     */
    @Override
    public void viewFinish() {

        finish();
    }
}
