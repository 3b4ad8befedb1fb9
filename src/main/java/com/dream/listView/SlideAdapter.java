/*
 * List adapter whose rows can slide open to reveal a delete control. Each row's inflated content
 * is wrapped in an XSlideView. A holder built by the subclass, with its deleteholder found by id,
 * is stored as the row's tag for reuse. A shared slide listener closes the previously opened row
 * when another row slides. Delete clicks go to the registered OnDeleteListener with the row and
 * its position.
 */
package com.dream.listView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.My.Dream.R;

import java.util.List;

public abstract class SlideAdapter<T1, T2 extends deleteViewHolder> extends
        BaseAdapter {
    private Context context;
    private LayoutInflater mlayoutInflater;
    private List<T1> Items;
    /**
     * Row most recently reported open; it is shrunk when a different row slides.
     */
    private XSlideView mLastSlideViewWithStatusOn;
    /**
     * Layout resource inflated as each row's content.
     */
    int contviewId;
    private Context mContext;
    private OnDeleteListener onDeleteListen;

    public SlideAdapter(View view, List<T1> Items, int contviewId) {
        this.Items = Items;
        this.contviewId = contviewId;
        this.mContext = view.getContext();
        this.mlayoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
                        ViewGroup parent) {
        T2 viewHold = null;
        XSlideView slideView = (XSlideView) convertView;
        try {
            if (slideView == null) {
                View itemView = mlayoutInflater.inflate(contviewId,
                        null);
                slideView = new XSlideView(mContext);
                slideView.setContentView(itemView);
                // viewHold is still null here, so bindViewHolder must create and return the
                // holder.
                viewHold = setView(viewHold, slideView, position);
                slideView.setTag(viewHold);
            } else {
                viewHold = (T2) slideView.getTag();
                // A recycled row shows another item, so it starts closed.
                slideView.scrollTo(0, 0);
            }
            // deal binds the item's data for both new and recycled rows.
            deal(Items.get(position), viewHold, position, slideView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are set again on every bind, so a delete click reports the position this row
        // currently shows.
        slideView.setOnSlideListener(new onSlideListener());

        final View row = slideView;
        viewHold.deleteholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListen != null) {
                    onDeleteListen.onDelete(row, position);
                }
            }
        });
        return slideView;
    }

    /**
     * Receives null when a row is first created and must return a holder with the subclass's views
     * found in contentview.
     */
    public abstract T2 bindViewHolder(T2 holder, View contentview);

    public abstract void deal(T1 item, T2 holder, int position,
                              View contentview);

    /**
     * The inflated layout must contain a view with id deleteholder, which becomes the delete
     * target.
     */
    public T2 setView(T2 viewHold, View view, int postion) {
        T2 holder = bindViewHolder(viewHold, view);
        holder.deleteholder = view.findViewById(R.id.deleteholder);
        return holder;

    }

    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }

    private class onSlideListener implements XSlideView.OnSlideListener {
        @Override
        public void onSlide(View view, int status) {

            // Sliding any row closes a different row that was left open.
            if (mLastSlideViewWithStatusOn != null
                    && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            // Only a row reporting the open status becomes the tracked one.
            if (status == XSlideView.SLIDE_STATUS_ON) {
                mLastSlideViewWithStatusOn = (XSlideView) view;
            }
        }

    }

    public OnDeleteListener getOnDeleteListen() {
        return onDeleteListen;
    }

    public void setOnDeleteListen(OnDeleteListener onDeleteListen) {
        this.onDeleteListen = onDeleteListen;
    }
}
