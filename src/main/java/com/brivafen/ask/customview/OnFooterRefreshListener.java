package com.brivafen.ask.customview;

/**
 * @Description: 上拉加载更多
 */
public interface OnFooterRefreshListener {

}
