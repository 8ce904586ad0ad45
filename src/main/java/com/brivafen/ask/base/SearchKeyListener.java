/*
 * Opens SearchActivity with the fragment's search box text when Enter is pressed.
 */
package com.brivafen.ask.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.brivafen.ask.SearchActivity;

class SearchKeyListener implements android.view.View.OnKeyListener
{

	final QuestionListFragment owner;

	SearchKeyListener(QuestionListFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyevent)
	{
		// Only the Enter key-down is consumed; the matching key-up and all other keys return false
		// and reach the EditText.
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyevent.getAction() == KeyEvent.ACTION_DOWN)
		{
			Intent intent = new Intent(owner.getActivity(), SearchActivity.class);
			intent.putExtra("search_key", owner.searchEdit.getText().toString());
			owner.startActivity(intent);
			return true;
		} else
		{	
			return false;
		}
	}
}
