/*
 * Backs a list of the user's orders: setList swaps in the data and refreshes, and getView fills
 * one row per order with its time, status and start and end addresses. A tap on a row builds an
 * Intent carrying the order and opens one of four detail screens. The screen is picked first by
 * order type and then by numeric status. Each type has its own status ranges and its own choice of
 * ID field.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.view.OrderDetailOver;
import com.taltanix.daijia.consumer.client29.view.OrderDetailReview;
import com.taltanix.daijia.consumer.client29.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.client29.view.PostPaid;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount works before setList is called. setList stores the caller's list
     * reference as given, so that list is what the rows read.
     */
    private List<ShenBuOrder> orders = new ArrayList<>();

    private LayoutInflater inflater;

    public OrderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setList(List<ShenBuOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the ListView's item-click path is not used. Taps
        // reach a row only through the listener getView sets on each row view.
        return false;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row IDs come from the order's id field, not from the position.
        return orders.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflation and the findViewById lookups run only for a new row. Recycled rows reuse the
        // holder stored in their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_shenbu_order, null);
            ViewHolder holder = new ViewHolder();
            holder.order_time = (TextView) view.findViewById(R.id.order_time);
            holder.order_status = (TextView) view.findViewById(R.id.order_status);
            holder.out_set_place = (TextView) view.findViewById(R.id.out_set_place);
            holder.to_place = (TextView) view.findViewById(R.id.to_place);

            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        final ShenBuOrder order = orders.get(i);
        // serverTime is shown to the minute, year first.
        String date = DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm");
        holder.order_time.setText(date);
        holder.order_status.setText(order.getStatus(context));
        // Finished and not-yet-rated statuses are matched against localized strings and redrawn in
        // gray with HTML font markup, replacing the plain text set just above. Other statuses keep
        // the default color.
        if (order.getStatus(context).equals(context.getResources().getString(R.string.finish)) || order.getStatus(context).equals(context.getResources().getString(R.string.no_rate))) {
            holder.order_status.setText(Html.fromHtml("<font color='#808080'>" + order.getStatus(context) + "</font>"));
        }
        holder.out_set_place.setText(order.startAddress);
        holder.to_place.setText(order.endAddress);

        // A fresh listener is attached on every bind, so a recycled row always acts on the order
        // it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //根据类型进行跳转
                Intent intent = new Intent();
                // The whole order goes along as an extra, so ShenBuOrder must be Serializable or
                // Parcelable. The orderType extra lets the target screen tell the types apart.
                intent.putExtra("order", order);
                intent.putExtra("orderType", order.getType());
                // Type values other than 0 to 4 match no branch below, so tapping such a row opens
                // nothing.
                LogUtil.e("orderType", "" + order.getType());
                // For type 1, statuses 0 to 4 count as in progress and 5 as finished. The ID extra
                // comes from the id field.
                if (order.getType() == 1) {
                    intent.putExtra("orderId", order.id);
                    if (order.status == 0 ||
                            order.status == 1 ||
                            order.status == 2 ||
                            order.status == 3 ||
                            order.status == 4) {
                        // In-progress orders flagged treatment go to PostPaid. Other in-progress
                        // orders go to the running screen, titled with their status text.
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 5 && !order.review) {
                        // A finished order that has not been reviewed opens the review screen. A
                        // reviewed one opens the closed-order screen.
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 5 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    // If no branch set a class, the component stays null and nothing starts. For
                    // example, status 6 on a type 1 order makes the tap do nothing.
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (order.getType() == 3) {
                    // Types 3 and 4 send the orderId field as the ID extra instead of id.
                    intent.putExtra("orderId", order.orderId);
                    // Type 3 ends one step earlier than type 1: statuses 0 to 3 are in progress
                    // and 4 is finished.
                    if (order.status == 0 ||
                            order.status == 1 ||
                            order.status == 2 ||
                            order.status == 3) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 4 && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 4 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);

                } else if (order.getType() == 0) {
                    intent.putExtra("orderId", order.id);
                    // Type 0 has the shortest in-progress range, 0 to 2, and treats both 3 and 6
                    // as finished. Status 4 or 5 matches no branch, so the tap opens nothing.
                    if (order.status == 0 || order.status == 1
                            || order.status == 2) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if ((order.status == 3 ||
                            order.status == 6) && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if ((order.status == 3 ||
                            order.status == 6) && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (order.getType() == 2) {
                    intent.putExtra("orderId", order.id);
                    // Type 2 uses the same status ranges and the same id field as type 1.
                    if (order.status == 0 ||
                            order.status == 1 ||
                            order.status == 2 ||
                            order.status == 3 ||
                            order.status == 4) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 5 && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 5 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (order.getType() == 4) {
                    intent.putExtra("orderId", order.orderId);
                    // Type 4 follows the type 1 status ranges but, like type 3, passes orderId.
                    if (order.status == 0 ||
                            order.status == 1 ||
                            order.status == 2 ||
                            order.status == 3 ||
                            order.status == 4) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 5 && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 5 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Caches the four text views of one row so that rebinding skips findViewById.
     */
    final class ViewHolder {
        public TextView order_time;
        public TextView order_status;
        public TextView out_set_place;
        public TextView to_place;
    }
}
