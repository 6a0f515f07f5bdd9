/*
 * Generic adapter that puts header views, data items and footer views in one flat position list.
 * View types encode the section: header i gets i+1, data items get 0 and footer j gets -1-j.
 * onCreateViewHolder decodes these back into list indices. Mutators turn data indices into adapter
 * positions by adding the header count, and notify per item or with a full refresh depending on
 * notifyAll. Under grid and staggered-grid layout managers, headers and footers take the full row
 * width. Subclasses supply the item layout and bindItem.
 */
package com.torteren.timchat.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView适配器
 */

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Only the first footer and first header have these exact types; later ones continue -2, -3…
     * and 2, 3….
     */
    public static final int TYPE_FOOTER = -1;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    /**
     * The constructor replaces this with the caller's list by reference, so mutators also change
     * the caller's list.
     */
    public List<T> dataList = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();
    /**
     * isNormalItem and spanIndex are overwritten by every onViewAttachedToWindow, so they describe
     * only the most recently attached holder.
     */
    public boolean isNormalItem;//是否是普通区域
    public int spanIndex; //规格索引
    public Context context;
    /**
     * 为 true 时单项增删改直接调用 notifyDataSetChanged 整体刷新
     */
    public boolean notifyAll;

    public BaseRVAdapter(Context context, @NonNull List<T> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /**
     * With the default getItemViewType, data rows reach this with viewType 0.
     */
    public abstract int getItemLayoutId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Header type n maps to headerViews[n-1], e.g. type 2 gives the second header. Footer type
        // -1 maps to footerViews[0] and -2 to footerViews[1].
        if (!headerViews.isEmpty() && viewType > 0) {
            holder = new BaseViewHolder(headerViews.get(viewType - 1));
        } else if (!footerViews.isEmpty() && viewType <= -1) {
            holder = new BaseViewHolder(footerViews.get(-viewType - 1));
        } else {
            View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
            holder = new BaseViewHolder(view);
        }
        return holder;
    }

    /**
     * 只绑定普通数据项，头部和底部直接返回
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (this.getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        // Turns the adapter position into a data index, e.g. with 2 headers, position 5 becomes
        // item 3.
        final int newPosition = position - headerViews.size();
        bindItem(holder, newPosition);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time from the holder rather than captured at bind,
                    // so it follows later insertions and removals; the listener gets a data index.
                    onItemClickListener.onItemClick(holder.getAdapterPosition() - headerViews.size());
                }
            });
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Data index to adapter position: with 2 headers, item 0 sits at position 2.
     */
    private int headerOffset(int position) {
        return headerViews.size() + position;
    }

    public abstract void bindItem(BaseViewHolder holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //该位置是 头部 或者 底部 都占满列数
                    return getItemViewType(position) != TYPE_ITEM ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 设置数据，并刷新。
     */
    public void setData(@NonNull List<T> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addItems(int position, @NonNull List<T> dataList) {
        this.dataList.addAll(position, dataList);
        if (notifyAll) {
            notifyDataSetChanged();
        } else {
            // Inserts at the header-shifted position, then rebinds from there on so rows whose
            // position-dependent content moved are refreshed.
            int newPosition = headerOffset(position);
            notifyItemRangeInserted(newPosition, dataList.size());
            notifyItemRangeChanged(newPosition, this.dataList.size());
        }
    }

    /**
     * 在指定位置插入一项
     */
    public void addItem(int position, T item) {
        int newPosition = headerOffset(position);
        dataList.add(position, item);
        if (notifyAll) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(newPosition);
            notifyItemRangeChanged(newPosition, dataList.size());
        }
    }

    public void addItems(@NonNull List<T> dataList) {
        addItems(this.dataList.size(), dataList);
    }

    public void addItem(T item) {
        addItem(dataList.size(), item);
    }

    public void removeItem(int position) {
        // Indices at or beyond the end of the list are ignored.
        if (dataList.size() <= position) {
            return;
        }
        if (notifyAll) {
            dataList.remove(position);
            notifyDataSetChanged();
        } else {
            // The removal is notified at the shifted position; the following rows are then rebound
            // because their indices dropped by one.
            notifyItemRemoved(headerOffset(position));
            dataList.remove(position);
            notifyItemRangeChanged(headerOffset(position), dataList.size());
        }
    }

    public void clear() {
        if (notifyAll) {
            dataList.clear();
            notifyDataSetChanged();
        } else {
            // Data rows start right after the headers; the whole data range is announced as
            // removed before the list is emptied.
            int start = headerViews.size();
            notifyItemRangeRemoved(start, dataList.size());
            dataList.clear();
            notifyItemRangeChanged(start, dataList.size());
        }

    }

    @Override
    public int getItemViewType(int position) {
        //头部
        if (!headerViews.isEmpty() && position < headerViews.size()) {
            // Header at position 0 gets type 1, position 1 gets type 2, and so on.
            return position + 1;
        }
        //底部
        if (!footerViews.isEmpty() && position >= (headerViews.size() + dataList.size())) {
            // With 2 headers and 3 items, position 5 gives -1 and position 6 gives -2.
            return -1 - (position - (headerViews.size() + dataList.size()));
        }
        //中部
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With no data, only headers and footers are counted; a null footer list counts as zero.
        if (dataList == null || dataList.isEmpty()) {
            if (headerViews == null) {
                return 0;
            } else {
                return headerViews.size() + (footerViews == null ? 0 : footerViews.size());
            }
        }
        return headerViews.size() + dataList.size() + footerViews.size();
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (null == lp) {
            return;
        }
        // Uses the layout position so the type matches where the holder is shown now.
        int type = getItemViewType(holder.getLayoutPosition());
        isNormalItem = type == TYPE_ITEM;
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams glp = ((GridLayoutManager.LayoutParams) lp);
            // Records the column the attached holder occupies.
            spanIndex = glp.getSpanIndex();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = ((StaggeredGridLayoutManager.LayoutParams) lp);
            spanIndex = slp.getSpanIndex();
            slp.setFullSpan(!isNormalItem);//头部或者尾部则 设置占满 针对瀑布流
        }
    }

    /**
     * A new header shifts every later position, so a full refresh is used.
     */
    public void addHeaderView(@NonNull View v) {
        headerViews.add(v);
        notifyDataSetChanged();
    }

    public void addFooterView(@NonNull View v) {
        footerViews.add(v);
        notifyDataSetChanged();
    }

    public void addHeaderViews(@NonNull List<View> views) {
        headerViews.addAll(views);
        notifyDataSetChanged();
    }

    public void addFooterViews(@NonNull List<View> views) {
        footerViews.addAll(views);
        notifyDataSetChanged();
    }

    public void setItem(int position, T value) {
        dataList.set(position, value);
        if (notifyAll) {
            notifyDataSetChanged();
        } else {
            // The index is shifted into adapter space before notifying.
            position = headerOffset(position);
            notifyItemChanged(position);
            notifyItemRangeChanged(position, dataList.size());
        }
    }

    /**
     * Receives the data index, with headers already subtracted.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
