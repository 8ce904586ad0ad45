/*
 * Restarts PersonalInfoFragment at page 1 after an error, hiding the error layout and showing the
 * loading layout.
 */
package com.brivafen.ask.base;

import android.view.View;

class PersonalRetryClickListener implements View.OnClickListener {
		final PersonalInfoFragment fragment;

		PersonalRetryClickListener(PersonalInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.responseLayout.setVisibility(View.INVISIBLE);
			fragment.pageIndex=1;
			fragment.pageTotal=1;
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			// Profile data is fetched again only when it never arrived, but the list always
			// reloads from page 1.
			if (fragment.personInfo==null)
			{
				fragment.loadUserInfo();
			}
			fragment.loadPage(fragment.pageIndex);
			
		}
		
	}
