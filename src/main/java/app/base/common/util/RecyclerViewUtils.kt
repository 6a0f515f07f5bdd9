/*
 * Sets up a RecyclerView as a list. initRecyclerView adds a vertical LinearLayoutManager only when
 * none is set, then adds the given decoration, which stacks on any decorations already there.
 */
@file:JvmName("RecyclerViewUtilsKt")

package app.base.common.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the list a vertical LinearLayoutManager.
 */
fun setupLayout(recyclerView: RecyclerView) {
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
}

fun addDecoration(recyclerView: RecyclerView, decoration: RecyclerView.ItemDecoration) {
    recyclerView.addItemDecoration(decoration)
}

/**
 * Keeps the layout manager the layout gave (a vertical list if none) and adds the decoration.
 */
fun initRecyclerView(recyclerView: RecyclerView, decoration: RecyclerView.ItemDecoration) {
    // A manager already set, in XML or by code, is kept as it is.
    if (recyclerView.layoutManager == null) {
        setupLayout(recyclerView)
    }
    addDecoration(recyclerView, decoration)
}
