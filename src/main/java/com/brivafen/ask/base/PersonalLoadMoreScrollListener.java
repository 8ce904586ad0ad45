/*
 * Asks PersonalInfoFragment for its next page when the list's last row is visible. Nothing happens
 * while the footer is Loading or TheEnd.
 */
package com.brivafen.ask.base;

import android.widget.AbsListView;

import com.brivafen.ask.customview.FooterState;

class PersonalLoadMoreScrollListener implements AbsListView.OnScrollListener{
		final PersonalInfoFragment fragment;

		PersonalLoadMoreScrollListener(PersonalInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (fragment.loadingFooter.getState() == FooterState.Loading||fragment.loadingFooter.getState() == FooterState.TheEnd)
			{
				return;
			}		
			// An empty list does nothing, and a list that holds only header and footer views
			// doesn't count as scrolled to its end.
			if (totalItemCount==0)
			{
			}
			else if ((firstVisibleItem+visibleItemCount>=totalItemCount)&&(totalItemCount!=fragment.listView.getHeaderViewsCount()+fragment.listView.getFooterViewsCount()))
			{        
				// Needs loaded rows and pageIndex below pageTotal; for example, pageIndex 3 of 3
				// loads nothing more.
				if((fragment.adapter.getCount() > 0)&&(fragment.pageIndex<fragment.pageTotal))
				{
					fragment.loadNextPage();		
				} 
			}
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}
