/*
 * Handles one page of keyword search results. It clears the searching flag first, so
 * GoodsScrollListener may ask for the next page. It then seeds or extends UserCache.searchCache:
 * the first page becomes the cache with a new adapter, and later pages are appended with the
 * adapter notified. goodsOf turns any failure into an empty list, so a failed request ends paging
 * just as an empty page does.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import adapter.GoodsAdapter;
import config.UserCache;
import data.DataMap;
import search.SearchTask;
import task.TaskCallback;

/**
 * Takes a page of HUNTGOOD goods into UserCache.searchCache, the list CommonGoodsListActivity's
 * adapter shows; an empty page ends the paging.
 */
class KeywordSearchCallback implements TaskCallback {
	private final CommonGoodsListActivity activity;

	KeywordSearchCallback(CommonGoodsListActivity activity, SearchTask task) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		activity.searching = false;
		ArrayList<DataMap<String, Object>> goods = goodsOf(activity, result);
		// A null cache marks a fresh search; the page list itself becomes the cache the adapter
		// shows.
		if (UserCache.searchCache == null) {
			UserCache.searchCache = goods;
			activity.adapter = new GoodsAdapter(activity, goods);
			activity.listView.setAdapter(activity.adapter);
		} else {
			UserCache.searchCache.addAll(goods);
			activity.adapter.notifyDataSetChanged();
		}
		if (goods.size() == 0) {
			showEnd(activity);
		}
	}

	/** The goods list of an answer; empty when the request failed or found none. */
	@SuppressWarnings("unchecked")
	static ArrayList<DataMap<String, Object>> goodsOf(Context context, String result) {
		Object goods = MapTypeToken.resultOf(result, context);
		if (goods instanceof ArrayList) {
			return (ArrayList<DataMap<String, Object>>) goods;
		}
		return new ArrayList<DataMap<String, Object>>();
	}

	/** Ends paging with the footer's no-more text, and shows the no-goods button when the list is empty. */
	static void showEnd(CommonGoodsListActivity activity) {
		activity.hasMore = false;
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.VISIBLE);
		// Zero rows in the adapter means even the first page was empty, so the no-goods button
		// shows beside the no-more text.
		if (activity.adapter.getCount() == 0) {
			activity.noGoodsButton.setVisibility(View.VISIBLE);
		}
	}
}
