/*
 * Lists city routes in a RecyclerView, reading the entries BaseMoreAdapter holds in mList and
 * treating each one as a CityLine. onCreateHolder inflates the route row, and onBindHolder fills
 * the cities, addresses and three prices, then wires four click areas to an
 * OnCityLineClickListener. The listener has to be set before rows are bound, because binding only
 * attaches click handlers when it is already present.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.CityLine;
import com.taltanix.daijia.consumer.client29.widget.more.BaseMoreAdapter;

import java.util.ArrayList;

public class ZhuanxianAdapter extends BaseMoreAdapter {


    public Context context;
    private OnCityLineClickListener mOnCityLineClickListener;

    public ZhuanxianAdapter(Context context) {
        super();
        this.context = context;

    }

    /**
     * Copies mList into a new typed list, so changes to the returned list leave the adapter
     * untouched; an entry that is not a CityLine throws ClassCastException.
     */
    public ArrayList<CityLine> getList() {
        ArrayList<CityLine> empties = new ArrayList<>();
        for (Object ma : mList) {
            empties.add((CityLine) ma);
        }
        return empties;
    }

    /**
     * Each callback receives the row's adapter position at click time.
     */
    public interface OnCityLineClickListener {
        void onBaoCheClick(int position);

        void onPinCheClick(int position);

        void onJiHuoClick(int position);
    }

    public void setOnCityLineClickListener(OnCityLineClickListener onCityLineClickListener) {
        this.mOnCityLineClickListener = onCityLineClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routeline, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        final ViewHolder holder = (ViewHolder) viewHolder;
        // The cast assumes every entry of mList is a CityLine.
        final CityLine bean = (CityLine) mList.get(i);
        holder.startPlace.setText(bean.startCity);
        holder.endPlace.setText(bean.endCity);
        holder.startAddr.setText(bean.startAddress);
        holder.endAddr.setText(bean.endAddress);
        // String.valueOf turns the numeric prices into text before they are shown.
        holder.pincheMoney.setText(String.valueOf(bean.pincheMoney));
        holder.baocheMoney.setText(String.valueOf(bean.baocheMoney));
        holder.jihuoMoney.setText(String.valueOf(bean.jihuoMoney));
        // With no listener set at bind time, the row gets no click handlers; a recycled holder
        // keeps any handlers attached by an earlier bind.
        if (mOnCityLineClickListener != null) {
            holder.ll_jihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time instead of i, so the index stays
                    // right after items shift; it is RecyclerView.NO_POSITION (-1) while the
                    // holder is being removed.
                    mOnCityLineClickListener.onJiHuoClick(holder.getAdapterPosition());
                }
            });
            holder.ll_pinche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCityLineClickListener.onPinCheClick(holder.getAdapterPosition());
                }
            });
            holder.ll_baoche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCityLineClickListener.onBaoCheClick(holder.getAdapterPosition());
                }
            });
            // A tap on the title area reports the same carpool callback as the carpool block.
            holder.rl_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCityLineClickListener.onPinCheClick(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Looks up each row's views once so binding only sets their text and click handlers.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView startPlace;
        private TextView endPlace;
        private TextView pincheMoney;
        private TextView baocheMoney;
        private TextView jihuoMoney;
        private LinearLayout ll_pinche;
        private LinearLayout ll_baoche;
        private LinearLayout ll_jihuo;
        private TextView startAddr;
        private TextView endAddr;
        private RelativeLayout rl_title;

        public ViewHolder(View itemView) {
            super(itemView);
            startPlace = (TextView) itemView.findViewById(R.id.start_city);
            endPlace = (TextView) itemView.findViewById(R.id.end_city);
            pincheMoney = (TextView) itemView.findViewById(R.id.pinche_money);
            baocheMoney = (TextView) itemView.findViewById(R.id.baoche_money);
            jihuoMoney = (TextView) itemView.findViewById(R.id.jihuo_money);
            ll_pinche = (LinearLayout) itemView.findViewById(R.id.ll_pinche);
            ll_baoche = (LinearLayout) itemView.findViewById(R.id.ll_baoche);
            ll_jihuo = (LinearLayout) itemView.findViewById(R.id.ll_jihuo);
            startAddr = (TextView) itemView.findViewById(R.id.start_addr);
            endAddr = (TextView) itemView.findViewById(R.id.end_addr);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
        }
    }
}
