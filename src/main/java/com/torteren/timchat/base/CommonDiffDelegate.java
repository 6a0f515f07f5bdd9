/*
 * DiffUtil callback over an old and a new list held by reference. Item identity comes from the
 * subclass's isSameItem and content equality from Objects.equals. Positions outside a list give
 * null, which areItemsTheSame treats as different items. updateOldList copies newList into oldList
 * so it can serve as the baseline for the next diff, which requires oldList to be mutable.
 */
package com.torteren.timchat.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public abstract class CommonDiffDelegate<T> extends DiffUtil.Callback {
    public final List<T> oldList;
    public final List<T> newList;

    // 将 newList 赋值给 oldList，更新旧数据
    public void updateOldList() {
        // This mutates the list passed to the constructor, so the caller's old list changes too.
        oldList.clear();
        oldList.addAll(newList);
    }

    public CommonDiffDelegate(@NonNull List<T> oldList, @NonNull List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }


    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    /**
     * 两个类是否表示同一个对象
     *
     * @param oldItem 旧数据
     * @param newItem 新数据
     * @return true 表示是同一个对象
     */
    public abstract boolean isSameItem(@NonNull T oldItem, @NonNull T newItem);

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final T oldItem = getOldItem(oldItemPosition);
        final T newItem = getNewItem(newItemPosition);
        // A null item, whether stored or out of range, is never matched to another item.
        if (oldItem == null || newItem == null) {
            return false;
        }
        return isSameItem(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final T oldItem = getOldItem(oldItemPosition);
        final T newItem = getNewItem(newItemPosition);
        // Uses T's equals, which is reference equality unless T overrides it; two nulls count as
        // equal.
        return Objects.equals(oldItem, newItem);
    }

    @Nullable
    public final T getOldItem(int oldItemPosition) {
        // Out-of-range positions give null instead of throwing.
        if (oldItemPosition < 0 || oldItemPosition >= oldList.size()) {
            return null;
        }
        return oldList.get(oldItemPosition);
    }

    @Nullable
    public final T getNewItem(int newItemPosition) {
        if (newItemPosition < 0 || newItemPosition >= newList.size()) {
            return null;
        }
        return newList.get(newItemPosition);
    }
}
