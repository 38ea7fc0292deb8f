/*
 * Binds a page of GasEvaluate reviews into item_gas_evaluate rows: reviewer name, review text, a
 * date, a star score and an avatar. Rows come from the list held by BaseMoreAdapter, which
 * onBindHolder reads by position and casts to GasEvaluate. Avatars are fetched through one Volley
 * ImageLoader per adapter, backed by a BitmapCache. Each holder keeps the container of its latest
 * request so that a rebind can cancel it. HeadImgListener writes the result, or the fallback icon,
 * into that holder's ImageView.
 */
package com.taltanix.daijia.consumer.client29.gas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.gas.data.GasEvaluate;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.widget.StarBar;
import com.taltanix.daijia.consumer.client29.widget.more.BaseMoreAdapter;

public class EvaluateAdapter extends BaseMoreAdapter{

    private ImageLoader imageLoader;
    private Context mContext;

    public EvaluateAdapter(Context mContext){
        // All adapter instances share the app's request queue, so its dispatcher threads are
        // started only once.
        RequestQueue queue = App.me().getRequestQueue();
        this.imageLoader = new ImageLoader(queue, new BitmapCache());
        this.mContext = mContext;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_evaluate, parent, false);
        return new GasEvaluateHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        GasEvaluateHolder viewHolder = (GasEvaluateHolder)holder;
        // The cast assumes the BaseMoreAdapter list holds only GasEvaluate items; any other type
        // fails here with a ClassCastException.
        GasEvaluate data = (GasEvaluate) mList.get(position);

        viewHolder.name.setText(data.clientName);
        viewHolder.evaluate.setText(data.content);
        // A zero updated time counts as never edited, so the creation time is shown instead. For
        // example, updated 0 with created set shows the creation day as yyyy-MM-dd.
        if(data.updated!=0){
            viewHolder.time.setText(SysUtil.dateFormat(data.updated, "yyyy-MM-dd"));
        }else{
            viewHolder.time.setText(SysUtil.dateFormat(data.created, "yyyy-MM-dd"));
        }
        // The score goes through SysUtil.df with 2 and is narrowed to float, the type that
        // StarBar.setStarMark takes.
        viewHolder.starBar.setStarMark((float)SysUtil.df(data.score,2));

        // The loader is rebuilt on the app's request queue if the field is null, so the get call
        // below always has a loader.
        if(imageLoader == null){
            RequestQueue queue = App.me().getRequestQueue();
            imageLoader = new ImageLoader(queue, new BitmapCache());
        }

        // The holder's ImageView outlives the item it shows. Without this cancel, a slow response
        // for the previous item would still reach its HeadImgListener and paint that item's avatar
        // over this row.
        if(viewHolder.headRequest != null){
            viewHolder.headRequest.cancelRequest();
            viewHolder.headRequest = null;
        }
        if(!TextUtils.isEmpty(data.clientPhoto)){
            // The placeholder is set before get because Volley's ImageLoader calls onResponse at
            // once from its cache, with a null bitmap on a miss. A hit replaces the placeholder
            // immediately; a miss leaves it until the network reply arrives.
            viewHolder.head.setImageResource(R.mipmap.icon_gas_head);
            viewHolder.headRequest = imageLoader.get(data.clientPhoto, new HeadImgListener(viewHolder.head));
        }else {
            viewHolder.head.setImageResource(R.mipmap.icon_gas_head);
        }
    }

    private class GasEvaluateHolder extends RecyclerView.ViewHolder {

        private ImageView head;
        /**
         * Container returned by the last imageLoader.get for this row, or null when the row has no
         * photo; onBindHolder uses it to cancel that request.
         */
        private ImageLoader.ImageContainer headRequest;
        private TextView name;  //姓名
        private TextView evaluate;  //评价内容
        private TextView time;  //评价时间
        private StarBar starBar;  //评价星级

        public GasEvaluateHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            evaluate = (TextView) itemView.findViewById(R.id.evaluate);
            time = (TextView) itemView.findViewById(R.id.time);
            starBar = (StarBar)itemView.findViewById(R.id.evaluation2);
        }
    }

    /**
     * Writes the loaded avatar into the row's ImageView. A recycled row cancels the pending request
     * of the item it showed before.
     */
    private class HeadImgListener implements ImageLoader.ImageListener {
        private ImageView view;

        HeadImgListener(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            Bitmap bitmap = imageContainer.getBitmap();
            // A null bitmap comes from the immediate cache-miss callback, so the placeholder stays
            // until the real reply arrives.
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // On failure the row falls back to the default head icon instead of keeping a blank or
            // earlier image.
            view.setImageResource(R.mipmap.icon_gas_head);
        }
    }
}
