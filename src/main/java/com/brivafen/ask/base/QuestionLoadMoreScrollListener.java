/*
 * Pages QuestionListFragment forward when the last real row is visible and the loader footer is
 * neither Loading nor TheEnd. In recommendMode it keeps going after the recommended pages run out,
 * switching the fragment to the normal list.
 */
package com.brivafen.ask.base;

import android.widget.AbsListView;

import com.brivafen.ask.customview.FooterState;

class QuestionLoadMoreScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final QuestionListFragment owner;

    QuestionLoadMoreScrollListener(QuestionListFragment questionlistfragment)
    {
        owner = questionlistfragment;
    }

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Also runs with no pages left while recommendMode is on, so that the list can move from
        // recommended items on to the normal ones.
        if(owner.loader.getState() != FooterState.Loading && owner.loader.getState() != FooterState.TheEnd && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != owner.questionList.getHeaderViewsCount() + owner.questionList.getFooterViewsCount() && owner.adapter.getCount() > 0 && (owner.page < owner.pageTotal || owner.recommendMode))
        {
            //推荐数据已加载完,切换为非推荐数据并从第一页开始
            if(owner.recommendMode && owner.page >= owner.pageTotal)
            {
                // For example, with recommendMode on and page 2 of 2, page becomes 0, pageTotal 1
                // and recommendMode false before loadNextPage runs. The switch happens only once.
                owner.page = 0;
                owner.pageTotal = 1;
                owner.recommendMode = false;
            }
            owner.isRefresh = false;
            owner.loader.showProgress();
            owner.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
