/*
 * LinearLayout that places an inflated refresh header above its list or scroll child and hides it
 * with a negative top margin equal to its measured height. onInterceptTouchEvent records the down
 * Y and takes over a move once isPullAllowed finds the child at its top, or a list at its bottom.
 * onTouchEvent then sends each move delta through moveHeader, and the header switches between its
 * pull and release labels. On release, a fully shown header starts refreshing and calls the header
 * listener; otherwise it is hidden again. Callers end a refresh with onRefreshComplete or
 * completeRefresh.
 */
package com.brivafen.ask.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shouyouzhuanjia.app.R;

import java.util.Date;

/**
 * 下拉刷新的实现类，布局中须包含一个AdapterView或ScrollView
 */
public class PullToRefreshView extends LinearLayout {
	
	private static final String TAG = "PullToRefreshView"; 
	
	// VIEW的引用
	private View headerView;
	private ImageView arrowImage;  
    private TextView titleText;
    private ProgressBar progressBar;
	private TextView lastUpdatedText;
    
    private AdapterView adapterView;

    private ScrollView scrollView; 

    // 拉动状态
    private int pullDirection;
    
    // 头VIEW显示状态
    private final static int HEADER_STATE_RELEASE_TO_REFRESH = 3;	// 释放加载
    private final static int HEADER_STATE_PULL_TO_REFRESH = 2;//下拉刷新
    private final static int HEADER_STATE_REFRESHING = 4;//正在刷新

    /**
     * Starts at 0, which matches none of the header constants, until the first pull moves the
     * header.
     */
    private int headerState;
    /**
     * Measured once in initHeader; a top margin of -headerHeight hides the header and 0 shows it
     * fully.
     */
    private int headerHeight;
    
    // 头VIEW下拉动画
    private RotateAnimation flipUpAnimation;
    // 头VIEW上拉动画
    private RotateAnimation flipDownAnimation;
    
	private LayoutInflater inflater;
	
	private boolean isReset;
	
    /**
     * Raw screen Y of the previous event: it is set on ACTION_DOWN during interception and after
     * every move in onTouchEvent.
     */
    private int lastY;  
    
    private int refreshState;
	private static final int START_LOAD = 4;
	private static final int PULL2DOWN = 1;
	/**
	 * pullDirection starts at 0, so it reads as PULL2UP until isPullAllowed first sets it.
	 */
	private static final int PULL2UP = 0;
	
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	
	private boolean locked;
	
	private Date lastUpdatedTime;
	
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children declared in the layout exist only once inflation ends; the header added in init
		// comes before them as child 0.
		findChildViews();
	}

	/**
	 * Measures the header before any layout pass so that initHeader knows its height. The width
	 * spec has no limit; a positive layout height is used exactly (120 gives EXACTLY 120), while
	 * MATCH_PARENT or WRAP_CONTENT leave the height unspecified so the header reports its natural
	 * height.
	 */
	private void measureHeader(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * Decides whether this layout takes over a move of ydiff pixels (positive means the finger
	 * went down) and records pullDirection on the way. The list is checked first; the ScrollView
	 * is checked only when the list test did not already return true.
	 */
	private boolean isPullAllowed(final int ydiff) {
		boolean isAllowed = false;
		
		// While refreshing, no new pull starts.
		if(headerState == HEADER_STATE_REFRESHING || refreshState == START_LOAD) {
			// No pull starts while the header is refreshing.
			return false;
		}
			
		if(adapterView != null) {
			if (ydiff > 0) {
				// 下拉
				View firstChild = adapterView.getChildAt(0);
				if (firstChild == null) {
					return false;
				}
				// Pull down is allowed when item 0 is visible and its top sits exactly at the list
				// top.
				if (adapterView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
					pullDirection = PULL2DOWN;
					return true;
				} else {
					int offset = firstChild.getTop();
					int padding = adapterView.getPaddingTop();
					// Otherwise item 0 may sit within 8 pixels of the top padding: padding 10 and
					// top 14 differ by 4 and still count.
					if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(offset - padding) <= 8) {
						pullDirection = PULL2DOWN;
						return true;
					}
				}
			} else if (ydiff < 0) {
				// 上拉
				View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// Pull up needs the last adapter item visible, with its bottom within this
				// layout's height.
				if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
					pullDirection = PULL2UP;
					return true;
				}
			}
		}
		if(scrollView != null) {
			View child = scrollView.getChildAt(0);
			// For a ScrollView only a pull down at scrollY 0 is taken over; reaching the bottom
			// records PULL2UP but still returns false.
			if (ydiff > 0 && scrollView.getScrollY() == 0) {
				pullDirection = PULL2DOWN;
				isAllowed = true;
			} else if (ydiff < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				pullDirection = PULL2UP;
				isAllowed = false;
			}
		}
		return isAllowed;
	}
	
	private void init() {
		// Turns the arrow 180 degrees about its centre in 250 ms; fillAfter keeps the end angle,
		// so the arrow stays flipped after the animation.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		isReset = false;
		
		initHeader();
	}
	
	/**
	 * Moves the header by the finger delta, then sets the label, arrow and headerState from the
	 * resulting top margin. A margin of exactly -headerHeight (fully hidden) matches neither
	 * branch and changes nothing.
	 */
	private void updatePullState(int ydiff) {
		int top = moveHeader(ydiff);

		// Entered once per full reveal: the release check stops the flip animation from restarting
		// on every further move.
		if (top >= 0 && headerState != HEADER_STATE_RELEASE_TO_REFRESH) {
			// 完全出现,且目前不是“释放刷新”状态
			titleText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			lastUpdatedTime = new Date(System.currentTimeMillis());
			// 进入释放刷新状态
			headerState = HEADER_STATE_RELEASE_TO_REFRESH;
		} else if (top < 0 && top > -headerHeight) {
			// 部分出现
			
			titleText.setText(R.string.pull_to_refresh_pull_label);
			// The arrow flips back only when coming from the release state, so it does not replay
			// while the user is only pulling.
			if (headerState == HEADER_STATE_RELEASE_TO_REFRESH) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
			}
			
			Date curDate = new Date(System.currentTimeMillis());
			// The timestamp is kept once set; only a full reveal replaces it.
			if (lastUpdatedTime == null) {
				lastUpdatedTime = curDate;
			}
			
			headerState = HEADER_STATE_PULL_TO_REFRESH;
		}
	}
	
	/**
	 * Scales the finger move by 0.6 and keeps the margin between -headerHeight and 0. For example,
	 * margin -100 and ydiff 50 gives -70. Margin -10 and ydiff 50 gives 0.
	 */
	private int moveHeader(int ydiff) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		float resistance = 0.6f;
		params.topMargin = (int) Math.max(Math.min(params.topMargin + ydiff * resistance, 0.0f), -headerHeight);
		headerView.setLayoutParams(params);
		invalidate();
		
		return params.topMargin;
	}
	
	
	private void initHeader() {
		// Inflated against this layout without attaching it, so the XML's layout_ attributes
		// become LinearLayout params.
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		arrowImage = (ImageView)headerView.findViewById(R.id.pull_to_refresh_image);
		titleText = (TextView)headerView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView)headerView.findViewById(R.id.pull_to_refresh_updated_at);
		progressBar = (ProgressBar)headerView.findViewById(R.id.pull_to_refresh_progress);
		
		measureHeader(headerView);
		headerHeight = headerView.getMeasuredHeight();
		
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight); 
        // Starts hidden above the content because the negative margin equals the header height.
        params.topMargin = -headerHeight;   
        addView(headerView, params);
        
	}

	/**
	 * Scans every child; if there are several AdapterViews or ScrollViews, the last of each kind
	 * is kept.
	 */
	private void findChildViews() {
		// 必须在自定义的布局中存在AdapterView或ScrollView
		int count = getChildCount();
		// The header added in init is already one child, so the layout must supply at least one
		// more.
		if (count < 2) {
			throw new IllegalArgumentException("this layout must contain 2 child views,and AdapterView or ScrollView must in the second position!");
		}
		
		View view;
		for (int i = 0; i < count; ++i) {
			view = getChildAt(i);
			if (view instanceof AdapterView) {
				adapterView = (AdapterView) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}
		
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * headerState is set first, so isPullAllowed rejects new pulls even while the listener runs.
	 * The header is pinned fully open and the arrow is replaced by the progress bar.
	 */
	private void startRefreshing() {
		headerState = HEADER_STATE_REFRESHING;
		
		setHeaderTopMargin(0);
		
		arrowImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        // The arrow drawable is cleared here; onRefreshComplete sets it again.
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        titleText.setText(R.string.pull_to_refresh_refreshing_label);
		
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}
	
	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		return params.topMargin;
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = margin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	
	/**
	 * Hides the header and puts it back in the pull state so that isPullAllowed accepts a new
	 * pull; call it when the work started by onHeaderRefresh ends.
	 */
	public void onRefreshComplete() {
		// 隐藏头   
		setHeaderTopMargin(-headerHeight); 
		
		// isReset is false after init and is not set anywhere else in this class, so the arrow and
		// the pull label are restored.
		if(!isReset) {
			arrowImage.setVisibility(View.VISIBLE);
	        arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
	        titleText.setText(R.string.pull_to_refresh_pull_label);
		}
		progressBar.setVisibility(View.GONE);
		
		headerState = HEADER_STATE_PULL_TO_REFRESH;
    }
	
	/**
	 * Update last update time
	 * @param lable Display text
	 */
	public void setLastUpdated(CharSequence lable) {
		// A null label hides the last-updated line instead of showing empty text.
		if (lable != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lable);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Setting pull to refresh state and last update time together
	 * @param lable Display text for last update time
	 */
	public void completeRefresh(CharSequence lable) {
		setLastUpdated(lable);
		onRefreshComplete();
	}

	public View getHeaderView(){
		return headerView;
	}
	
	public int getHeaderViewHeight(){
		return headerHeight;
	}
	
	
	
	/**
	 * Only watches the gesture: it returns true only on a move that isPullAllowed accepts. After
	 * that the rest of the gesture goes to onTouchEvent, and the child gets a cancel.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    int action = event.getAction();
		int yMove = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {   
            lastY = yMove;  
            break;  
		}
        case MotionEvent.ACTION_MOVE: {
        	// A positive ydiff means the finger moved down since the down event.
        	int ydiff = yMove - lastY;
		    if (isPullAllowed(ydiff)) {
		    	return true;
		    }  
            break;
        }
        case MotionEvent.ACTION_UP:  
        case MotionEvent.ACTION_CANCEL: {
            break;
        }
        default: break;
		}
	    
	    return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // While locked, every event is consumed and has no effect.
	    if (locked) {
	    	return true;
	    }
	    
	    int action = event.getAction();  
	    int yMove = (int) event.getRawY();

		switch (action) {
		
        case MotionEvent.ACTION_MOVE: { 
            // The first delta after the takeover is measured from the down point, so it includes
            // the whole movement so far.
            int ydiff = yMove - lastY;  
            if (pullDirection == PULL2DOWN) {
            	// 下拉   
            	Log.i(TAG, " pull down!parent view move!");
                // Example: lastY 300 and a move to 330 give a ydiff of 30, which raises the margin
                // by 18 pixels, clamped at 0.
                updatePullState(ydiff);  
            } else if (pullDirection == PULL2UP) {
            	// 上拉  
            	Log.i(TAG, "pull up!parent view move!");
            }  
            lastY = yMove;  
            break;  
        }  
        case MotionEvent.ACTION_UP:  
        case MotionEvent.ACTION_CANCEL: {
           int topMargin = getHeaderTopMargin();
           
           if (pullDirection == PULL2DOWN) {
	           // moveHeader caps the margin at 0, so a value of 0 or more means the header was
	           // fully shown at release.
	           if (topMargin >= 0) {
	              // 开始刷新
	        	   startRefreshing();
	           } else {
	              // 还没有执行刷新，重新隐藏
	              setHeaderTopMargin(-headerHeight);  
	           }
           } else if (pullDirection == PULL2UP) {
        	   int bottomMargin = Math.abs(topMargin);
           }
           break;
        }
        default: break;
		}
		
		return super.onTouchEvent(event);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

}
