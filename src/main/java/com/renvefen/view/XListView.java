/*
 * onTouchEvent measures each move from lastY, divides it by OFFSET_RADIO and passes it to
 * setVisibleHeight or setFooterBottom, which clamp at zero. On a lift, the refreshing and loading
 * flags decide whether the listener is called and where the views settle. The flags stay set until
 * stopRefresh or stopLoadMore, and this blocks a second start in the meantime.
 */
package com.renvefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvefen.game.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with pull-down refresh (header xlistview_header) and pull-up load-more (footer
 * xlistview_footer, also started by a tap on the footer). A pull that passes the header's height,
 * or the load-more distance at the bottom, calls the listener when the finger is lifted; the
 * header or footer shows the loading state until stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {
	/** The header and footer move at 1/1.8 of the finger. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pull-up distance, in dp, that starts a load-more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener listener;
	/**
	 * -1 marks that no gesture is in progress. The first event after a lift takes its position as
	 * the start, even without an ACTION_DOWN.
	 */
	private float lastY = -1;

	// The header sits in a container whose height is the part that has been pulled into view.
	private LinearLayout headerView;
	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;
	/** The pulled-in height of the header; its container shows the whole pixels of it. */
	private float headerPull;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;

	// The footer sits in a container whose bottom padding is the distance pulled up.
	private LinearLayout footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean enablePullLoad;
	private boolean loading = false;
	private boolean footerAdded = false;
	private int loadMoreDelta;
	/** The distance pulled up at the bottom; the footer's bottom padding shows it. */
	private float footerPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		// The header is measured unconstrained before any layout to learn its full height, which
		// is the mark a pull must pass to refresh.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		headerView = new LinearLayout(context);
		// Bottom gravity pins the full-height header to the container's bottom, so a short pull
		// shows its lower part first.
		headerView.setGravity(Gravity.BOTTOM);
		headerView.addView(header, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		// The container starts at height 0, which hides the header until a pull.
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		setHeaderState(STATE_NORMAL);
		addHeaderView(headerView);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerView.addView(footer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enablePullLoad && !loading) {
					startLoadMore();
				}
			}
		});
		// Load-more starts disabled, and the footer content stays gone until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
		// The distance is converted from dp to pixels; at density 2 a pull-up must pass 100 px.
		loadMoreDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
	}

	/** The footer goes in with the first adapter so that it stays the last row. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, so calling setAdapter again does not add a second footer.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			// Enabling clears a pending loading flag, so a load-more can start again at once.
			loading = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			footerContent.setVisibility(View.GONE);
			// Disabling also drops any pulled-up padding.
			setFooterBottom(0);
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// The time is shown only when a refresh was running, not when stopRefresh is called
			// while idle.
			headerTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		setHeaderState(STATE_NORMAL);
		// The header is collapsed even when no refresh ran, so the call can be made at any time
		// and always leaves the header hidden.
		setVisibleHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		setFooterState(STATE_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (headerPull > 0 || deltaY > 0)) {
				// Worked: a 36 px drag down adds 20 px of header, and once the header passes
				// headerHeight the hint switches to ready.
				setVisibleHeight(headerPull + deltaY / OFFSET_RADIO);
				if (!refreshing) {
					setHeaderState(headerPull > headerHeight ? STATE_READY : STATE_NORMAL);
				}
				// Holding the list at its first row makes the pull grow the header instead of
				// scrolling.
				setSelection(0);
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				setFooterBottom(footerPull - deltaY / OFFSET_RADIO);
				if (!loading) {
					setFooterState(footerPull > loadMoreDelta ? STATE_READY : STATE_NORMAL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The finger is lifted: a pull past the mark starts the job, then header and footer
			// settle.
			lastY = -1;
			// A refresh starts only if the pull passed headerHeight. While refreshing, the header
			// stays open at its full height; otherwise it collapses.
			if (headerPull > 0) {
				if (enablePullRefresh && !refreshing && headerPull > headerHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				setVisibleHeight(refreshing ? headerHeight : 0);
			}
			if (footerPull > 0) {
				if (enablePullLoad && !loading && footerPull > loadMoreDelta) {
					startLoadMore();
				}
				// The footer padding always returns to 0, and the loading state shows in the
				// footer's own views instead.
				setFooterBottom(0);
			}
			break;
		default:
			break;
		}
		// The event still reaches ListView, so scrolling and clicks keep working; the header and
		// footer changes happen on top of that.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		loading = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setVisibleHeight(float height) {
		headerPull = Math.max(height, 0);
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		// The height is truncated to whole pixels, while headerPull keeps the fraction, so slow
		// drags still add up.
		lp.height = (int) headerPull;
		headerView.setLayoutParams(lp);
	}

	private void setFooterBottom(float bottom) {
		footerPull = Math.max(bottom, 0);
		footerView.setPadding(0, 0, 0, (int) footerPull);
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_LOADING) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		footerHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// In the loading state the hint is hidden, so only the ready and normal texts need
		// choosing.
		footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}
}
