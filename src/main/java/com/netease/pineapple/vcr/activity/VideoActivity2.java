/*
 * Shows one video's detail screen: a player in the collapsing header, and a list of comments and
 * related videos below it run by a VideoDetailCommentPage presenter, with comment, like and share
 * actions. onCreate reads the intent's video into currentVideo, builds the list through
 * createListPresenter, wires the views in initViews and starts the first playback from
 * setupEnterAnimation. Every switch of video goes through bindVideo: a related-video tap, the
 * player's next or previous button, or a new intent with another vid. bindVideo replaces what the
 * presenter shows, fetches full details when the bean is incomplete, plays the video and appends
 * it to videoHistory. Lifecycle callbacks pair "start" and "end" duration reports through
 * startTime and register and remove the network listeners.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.utils.ScreenUtils;
import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.activity.CommonListActivity;
import com.netease.pineapple.activity.VideoCommonListShareActivity;
import com.netease.pineapple.callback.VideoItemEventListener;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.network.NetworkStateMonitor;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.helper.SystemUiController;
import com.netease.pineapple.player.NEVideoView2;
import com.netease.pineapple.player.PlayerHelper;
import com.netease.pineapple.share.ShareManager.ShareKeys;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.VideoDetailAdapter;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.exposure.MonitorVisibilityListener;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.detail.VideoDetailCommentPage;
import com.netease.pineapple.vcr.list.VideoCommentLoader;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.SendCommentResBean;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoDetailMergedBean;
import com.netease.pineapple.vcr.entity.VideoDetailResp;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.entity.VideoTopic;
import com.netease.pineapple.vcr.view.CommentPopWindow;
import com.netease.pineapple.vcr.view.SecondPageCommentView;
import com.netease.pineapple.vcr.view.SendCommentView;
import com.netease.pineapple.vcr.view.SharePopWindow;
import com.netease.pineapple.view.LoadTipsView;
import com.transition.enter.EnterTransition;

import java.util.ArrayList;

/**
 * Listens for clicks on the player's back arrow, for connectivity changes from NetworkStateMonitor
 * and for SystemUiController mode changes.
 */
public class VideoActivity2 extends VideoCommonListShareActivity
		implements View.OnClickListener, NetworkStateMonitor.NetworkListener,
		SystemUiController.ModeChangeListener {

	/**
	 * Hidden at the start of every bindVideo. Shown by fetchVideoDetail with the server message or
	 * a fixed text when the detail fetch fails.
	 */
	private TextView errorView;
	/**
	 * Tracks list item visibility. onCommentList uses hasVisibleMonitorItem to choose between
	 * scrolling to the top and calling onRefreshMessage.
	 */
	private MonitorVisibilityListener scrollListener;
	/**
	 * Read from the "come_source" extra. It is passed to stats reports, player params, share menus
	 * and the comment views.
	 */
	private String comeSource;
	private AppBarLayout appBarLayout;

	/**
	 * Created once by createListPresenter and kept for the activity's life. Each switch of video
	 * repoints it with setVideo rather than building a new one.
	 */
	private VideoDetailCommentPage listPresenter;

	private SendCommentView sendCommentView;
	private SecondPageCommentView secondPageCommentView;

	private NEVideoView2 videoView;
	private VideoItemEventListener videoItemListener;
	/**
	 * Makes the "is_comment" refresh in the refresh-complete listener fire only once, after the
	 * first completed refresh.
	 */
	private boolean firstRefresh = true;
	private SharePopWindow sharePopWindow;
	private boolean pendingRestore;
	/**
	 * Set first in onDestroy so that HTTP callbacks arriving late in fetchVideoDetail return
	 * without touching views.
	 */
	private boolean destroyed;
	private SystemUiController orientationHelper;
	private CommentPopWindow commentPopWindow;
	/**
	 * Null means no duration session is open. onResume sets it and reports "start"; onStop and
	 * onNewIntent report "end" with the same value and clear it.
	 */
	private String startTime;

	/**
	 * Videos played on this screen, oldest first and current last. addToHistory appends and
	 * playPreviousVideo removes from the end.
	 */
	private ArrayList<VideoItemBean> videoHistory = new ArrayList<>();
	/**
	 * Replaced in readIntentData and never left null there.
	 */
	private VideoItemBean currentVideo = new VideoItemBean();

	/**
	 * Maps player share channels to share actions. Tracing onShareChannel: channel 1 reaches
	 * shareVideo with action 1, channel 2 with action 0, channel 3 with action 2 and channel 4
	 * with action 4.
	 */
	public VideoActivity2() {
		videoItemListener = new VideoItemEventListener() {
			@Override
			public void onItemClick(VideoItemBean bean) {
				showShareDialog();
			}

			@Override
			public void onItemSelected(VideoItemBean bean, int action) {
				showShareDialog();
				if (sharePopWindow != null) {
					// showShareDialog builds a new sharePopWindow on each call, so the menu mode
					// is applied to the window that was just shown.
					sharePopWindow.applyMenuMode(2, currentVideo, "视频详情", comeSource);
				}
			}

			@Override
			public void onItemEdit(VideoItemBean bean) {
				shareVideo(bean, 1);
			}

			@Override
			public void onItemDelete(VideoItemBean bean) {
				shareVideo(bean, 0);
			}

			@Override
			public void onItemFavor(VideoItemBean bean) {
				shareVideo(bean, 2);
			}

			@Override
			public void onItemShare(VideoItemBean bean) {
				shareVideo(bean, 4);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake for as long as this activity's window is shown.
		setupWindow();
		// Must run before the builder below: createListPresenter() creates the presenter once with
		// whatever currentVideo holds at that moment, and initViews hands comeSource to its views.
		readIntentData();
		// setHelperConfig(createListPresenter()) is where listPresenter gets created; initViews
		// dereferences it, so initViews must stay after this call.
		new CommonListActivity.Builder(this).setLayoutRes(R.layout.activity_video_2)
				.setHelperConfig(createListPresenter())
				.setAutoLoad(false)
				.setSwipeEnabled(false)
				.apply();

		initViews();

		// Starts the first playback, either at once or after the enter transition. It relies on
		// appBarLayout, which initViews has just found.
		setupEnterAnimation(savedInstanceState);

		((VideoDetailAdapter) createListPresenter().getAdapter()).setListener(new VideoDetailAdapter.Listener() {
			@Override
			public void onShareClick() {
				showShareDialog();
			}

			@Override
			public void onVideoClick(VideoItemBean bean) {
				if (bean != null) {
					// A tapped related video becomes the current one and the whole page reloads
					// for it.
					switchToVideo(bean);
				}
			}
		}, comeSource);
	}

	/**
	 * The screen stays on while the video page is open.
	 */
	private void setupWindow() {
		keepScreenOn();
	}

	@Override
	public void setStatusBarColor(int color) {
		// On versions before Lollipop, calls to set the status bar color are dropped.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			super.setStatusBarColor(color);
		}
	}

	/**
	 * Opens the second-level comment page for a reply. Before initViews has run, the view is null
	 * and the call does nothing.
	 */
	public void replyToComment(String replyId, CommentItemBean bean) {
		if (secondPageCommentView != null) {
			secondPageCommentView.showComment(this, replyId, bean, currentVideo, comeSource);
		}
	}

	private void setupEnterAnimation(Bundle savedInstanceState) {
		// The transition plays only when the intent asks for it, on a fresh start rather than a
		// restore, and when there is a cover image to animate into the header.
		if (getIntent().getBooleanExtra("PLAY_ENTER_ANIMATION", false)
				&& savedInstanceState == null
				&& !TextUtils.isEmpty(currentVideo.getCover())) {
			// The transition lasts 280 ms and the delayed bindVideo runs at 340 ms, so playback
			// begins after the animation has finished.
			EnterTransition.with(getIntent()).to(appBarLayout).duration(280).start(savedInstanceState);
			ImageView coverView = (ImageView) findViewById(R.id.cover);
			com.netease.pineapple.util.ImageDisplayUtil.loadOriginal(
					coverView,
					currentVideo.getCover(),
					ScreenSizeConfig.screenLongSide);

			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					bindVideo(true, true);

					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						appBarLayout.setElevation(0);
					}
				}
			}, 340);
		} else {
			// Without a transition the video binds at once. Only the elevation reset is still
			// delayed.
			bindVideo(true, true);

			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						appBarLayout.setElevation(0);
					}
				}
			}, 340);
		}
	}

	private void readIntentData() {
		// When there is no intent the activity finishes, and currentVideo keeps the empty bean it
		// was given at construction.
		if (getIntent() == null) {
			finish();
			return;
		} else {
			// A missing or wrong extra gives null here, which is replaced by an empty bean below
			// so that later code can call its getters.
			currentVideo = (VideoItemBean) getIntent().getSerializableExtra("VIDEO_DETAIL_INFOR_BEAN");
			comeSource = getIntent().getStringExtra("come_source");

			if (currentVideo == null) {
				currentVideo = new VideoItemBean();
			}
			// Paired with removeListener in onDestroy.
			NetworkStateMonitor.getInstance().addListener(this);
		}
	}

	/**
	 * Reuses one CommentPopWindow and sets new params on it for each call. The window is anchored
	 * at the bottom of the list's parent view.
	 */
	public void showCommentPopup(String action, String replyId, String at, String content, CommentPopWindow.CommentSendListener listener) {
		if (commentPopWindow == null) {
			commentPopWindow = new CommentPopWindow(this);
		}

		final ViewGroup rootView = (ViewGroup) (listContentView.getParent());

		commentPopWindow.setParams(action, replyId, at, content, listener);
		commentPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

		PlayerEvents.post(104, false);

		if (currentVideo != null) {
			// The last flag is true when an @-target was given, so replies are reported apart from
			// new comments.
			StatsReporter.reportTiePost(currentVideo.getVid(), currentVideo.getTid(),
					"视频详情", comeSource, !TextUtils.isEmpty(at));
		}
	}

	private void initViews() {
		// Used by onConfigurationChanged and onWindowFocusChanged to switch the system UI mode
		// when the orientation changes.
		orientationHelper = new SystemUiController(getWindow().getDecorView().getRootView(), this);
		setStatusBarTheme(false);

		errorView = (TextView) findViewById(R.id.error_view);
		sendCommentView = (SendCommentView) findViewById(R.id.send_comment_view);
		secondPageCommentView = (SecondPageCommentView) findViewById(R.id.second_page_comment_view);
		LoadTipsView loadTipsView = (LoadTipsView) findViewById(R.id.load_tips);
		loadTipsView.setLoadingTipsText(getString(R.string.now_loading));

		sendCommentView.bindActions(comeSource, new SendCommentView.ActionListener() {
			@Override
			public void onComment() {
				PlayerEvents.post(104, false);

				// A new top-level comment targets the video's own reply id, with no @-target and
				// no prefilled text.
				showCommentPopup("发表评论", currentVideo.getReplyId(), "", "",
						new CommentPopWindow.CommentSendListener() {
							@Override
							public void onCommentSent(String content, String status, String action, String replyId, SendCommentResBean bean) {
								// The server's reply for a sent comment goes to the presenter,
								// keyed by the action string.
								listPresenter.postComment(action, bean);
							}

							@Override
							public void onCommentFailed(String content, String action, String replyId) {

							}
						});
			}

			@Override
			public void onCommentList() {
				// If the monitored item is visible on screen, the list scrolls to the top.
				// Otherwise the presenter's onRefreshMessage runs. Nothing happens before the list
				// is wired.
				if (listPresenter != null && scrollListener != null) {
					if (scrollListener.hasVisibleMonitorItem()) {
						listPresenter.scrollToPosition(0, 0);
					} else {
						listPresenter.onRefreshMessage();
					}
				}
			}

			@Override
			public void onShare() {
				PlayerEvents.post(104, false);
				showShareDialog();
			}

			@Override
			public void onStar() {
				if (sendCommentView == null || currentVideo == null) {
					return;
				}

				sendCommentView.toggleLike(currentVideo);
			}
		});

		// The callbacks below let the player ask this activity for navigation, sharing and
		// auto-play decisions.
		videoView = (NEVideoView2) findViewById(R.id.video_view);
		videoView.setExtraCallback(new NEVideoView2.NoopExtraCallback() {
			@Override
			public void onPreviousRequested() {
				playPreviousVideo();
			}

			@Override
			public void onNextRequested() {
				playNextVideo();
			}

			@Override
			public boolean hasPreAndNext() {
				// Example: with history [A] and current A the result is false; after a switch to B
				// the history is [A, B] and the result is true.
				return isNewVideo(currentVideo);
			}

			@Override
			public boolean isTitleLocked() {
				return true;
			}

			@Override
			public boolean isAutoNext() {
				// Auto-play of the next video is held back while the share popup, the comment
				// popup or the second-level comment page is open. Otherwise the user's preference
				// decides.
				if ((sharePopWindow != null && sharePopWindow.isShowing())
						|| (secondPageCommentView != null && secondPageCommentView.getVisibility() == View.VISIBLE)
						|| (commentPopWindow != null && commentPopWindow.isShowing())) {
					return false;
				}

				return PrefsManager.isAutoPlayNext();
			}

			@Override
			public NEVideoView2.ShareListener getShareListener() {
				return new NEVideoView2.ShareListener() {

					@Override
					public void onShareChannel(int action) {
						if (action == 1) {
							videoItemListener.onItemEdit(currentVideo);
						} else if (action == 2) {
							videoItemListener.onItemDelete(currentVideo);
						} else if (action == 3) {
							videoItemListener.onItemFavor(currentVideo);
						} else if (action == 4) {
							videoItemListener.onItemShare(currentVideo);
						}
					}
				};
			}

			@Override
			public String getShareTitle() {
				// The super call is a fallback for a null currentVideo.
				return currentVideo != null ? currentVideo.getTitle() : super.getShareTitle();
			}

			@Override
			public String getNextTitle() {
				if (listPresenter != null) {
					// Reads from the same presenter source that playNextVideo uses, so the title
					// shown matches the video that would play next.
					VideoItemBean bean = listPresenter.extractVideo();
					return bean == null ? null : bean.getTitle();
				} else {
					return super.getNextTitle();
				}
			}

			// The player's "more" button opens the share popup through onItemSelected.
			@Override
			public void onFullscreenToggle() {
				// After the default toggle, the player's button also opens the share menu for the
				// current video.
				super.onFullscreenToggle();

				if (videoItemListener != null) {
					videoItemListener.onItemSelected(currentVideo, 0);
				}
			}
		});

		findViewById(R.id.video_player_back).setOnClickListener(this);

		// Needs both listContentView and listPresenter, which the builder in onCreate has already
		// set up.
		RecyclerView recyclerView = listContentView.getSwipeRefreshListView().getRecyclerView();
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		scrollListener = new MonitorVisibilityListener(layoutManager, listPresenter);
		recyclerView.addOnScrollListener(scrollListener);
		listContentView.getSwipeRefreshListView().setOnRefreshCompleteListener(new SwipeRefreshListView.OnRefreshCompleteListener() {
			@Override
			public void onRefreshComplete() {
				// With the "is_comment" extra, the first completed refresh calls onRefreshMessage.
				// Clearing firstRefresh stops later refreshes from repeating it.
				if (firstRefresh && getIntent().getBooleanExtra("is_comment", false)) {
					firstRefresh = false;
					listPresenter.onRefreshMessage();
				}
			}
		});

		// This must be assigned before disableAppBarDrag below and before setupEnterAnimation,
		// since both use it.
		appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

		listPresenter.getViewHelper().getTipsView().setOnReloadListener(new TipsView.ReloadListener() {
			@Override
			public void onReload() {
				// A reload from the tips view reloads the list. It also refetches the video detail
				// when the current bean is still missing its vid, URL or tid.
				listPresenter.requestLoad();
				if (!isVideoReady()) {
					fetchVideoDetail();
				}
			}
		});

		// disableAppBarDrag does not read its argument, so the bar is fixed either way.
		disableAppBarDrag(false);
	}

	private boolean isNewVideo(VideoItemBean bean) {
		// Also false while history is empty, for example before the first bindVideo has added
		// anything.
		if (bean == null || videoHistory == null || videoHistory.isEmpty()) {
			return false;
		}

		if (videoHistory.size() == 1 && VideoItemBean.isVidEq(bean, videoHistory.get(0))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Appends only when the bean's vid differs from the last entry, so repeated binds of one video
	 * do not stack. Example: [A] plus A stays [A]; [A] plus B gives [A, B]. If the last entry has
	 * an empty vid, no further bean is added.
	 */
	private void addToHistory(VideoItemBean bean) {
		if (bean == null || videoHistory == null) {
			return;
		}

		if (videoHistory.isEmpty()) {
			videoHistory.add(bean);
		} else {
			VideoItemBean last = videoHistory.get(videoHistory.size() - 1);

			if (!TextUtils.isEmpty(last.getVid()) && !last.getVid().equals(bean.getVid())) {
				videoHistory.add(bean);
			}
		}
	}

	/**
	 * A bean is playable only when its vid, video URL and tid are all non-empty. Beans from lists
	 * may lack these until fetchVideoDetail fills them in.
	 */
	private boolean isVideoReady() {
		return currentVideo != null
				&& !TextUtils.isEmpty(currentVideo.getVid())
				&& !TextUtils.isEmpty(currentVideo.getVideoUrl())
				&& !TextUtils.isEmpty(currentVideo.getTid());
	}

	/**
	 * With playVideo true, the method fetches details when needed and reloads the whole list. With
	 * false, it only refreshes the adapter. shouldRefreshList is not read.
	 */
	public void bindVideo(boolean playVideo, boolean shouldRefreshList) {
		resetVideoState();

		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}

		if (currentVideo != null) {
			// Builds the topic code from the video's topic before the presenter sees the bean.
			currentVideo = fillTopicCode(currentVideo);

			if (playVideo) {
				if (!isVideoReady()) {
					fetchVideoDetail();
				}

				listPresenter.setVideo(currentVideo);
				getListContentView().reload();
			} else {
				listPresenter.setVideo(currentVideo);
				listPresenter.getAdapter().notifyDataSetChanged();
			}

			ImageView coverView = (ImageView) findViewById(R.id.cover);
			com.netease.pineapple.util.ImageDisplayUtil.loadOriginal(
					coverView,
					currentVideo.getCover(),
					ScreenSizeConfig.screenLongSide);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				appBarLayout.setElevation(0);
			}

			// Trace: an incomplete bean with playVideo true skips playback here. fetchVideoDetail
			// later calls bindVideo(false, true), and that call plays the full bean.
			if (!playVideo || isVideoReady()) {
				playCurrentVideo();
			}

			// History is updated even when playback is waiting on a fetch, so the incomplete
			// bean's vid is the one compared next time.
			addToHistory(currentVideo);

			// lookup and record
			final String viewedVid = currentVideo.getVid();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (!LocalDataCache.getInstance().isVideoViewed(viewedVid, true)) {
						LocalDataCache.getInstance().markVideoViewed(viewedVid);
					}
				}
			}).start();
		}
	}

	private void fetchVideoDetail() {
		// The request uses the vid held at call time. A successful response replaces currentVideo
		// with the full bean.
		BoluoApi.fetchVideoDetail(currentVideo.getVid(), new HttpCallback() {
			@Override
			public void onResponse(String api, int code, String result) {
				// The activity may already be finishing or destroyed when the network answers, so
				// the response is dropped in that case.
				if (destroyed || isFinishing()) {
					return;
				}

				// An unparsable response shows the "video deleted" text, while a parsed failure
				// shows the server's message.
				VideoDetailResp r = ResponseParser.parseVideoDetailResp(result);
				if (r != null && r.isOk()) {
					VideoItemBean bean = r.getData();
					if (bean != null) {
						currentVideo = bean;
						// Passing playVideo false keeps bindVideo from calling fetchVideoDetail
						// again. Playback still starts, because a false flag satisfies the check
						// before playCurrentVideo.
						bindVideo(false, true);
					}
				} else {
					if (r != null) {
						errorView.setVisibility(View.VISIBLE);
						errorView.setText(r.getMessage());
					} else {
						errorView.setVisibility(View.VISIBLE);
						errorView.setText("视频已删除");
					}

					resetVideoState();
				}
			}

			@Override
			public void onError(String api, int code, Throwable e, String result) {
				if (destroyed || isFinishing()) {
					return;
				}

				errorView.setVisibility(View.VISIBLE);
				errorView.setText("网络断开，请检查网络连接");
				resetVideoState();
			}
		});
	}

	public void playCurrentVideo() {
		// The player params are set again before each play, so the stats for every video carry
		// this page and source.
		PlayerHelper.setPlayerParam(comeSource, "视频详情");
		PlayerHelper.play(videoView,
				currentVideo.getVideoUrl(),
				currentVideo);
	}

	// Keeps the app bar fixed: no collapsing on scroll and no dragging.
	private void disableAppBarDrag(final boolean disable) {

		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);

		AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
		// Scroll flags of 0 keep the collapsing toolbar from scrolling off with the list.
		toolbarParams.setScrollFlags(0);

		CoordinatorLayout.LayoutParams appBarMarams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		// If the app bar has no behavior attached, only the drag block is skipped. The scroll
		// flags above still apply.
		if (appBarMarams.getBehavior() != null) {
			((AppBarLayout.Behavior) appBarMarams.getBehavior()).setDragCallback(
					new AppBarLayout.Behavior.DragCallback() {
						@Override
						public boolean canDrag(AppBarLayout layout) {
							return false;
						}
					});
		}
	}

	private void setStatusBarTheme(boolean isDark) {
		if (isDark) {
			setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		} else {
			// The false argument from initViews gives a black status bar.
			setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
		}
	}

	public AbstractListContentView getListContentView() {
		return listContentView;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onStop and onNewIntent send the matching end event with this same startTime. A resume
		// without a stop or new intent in between keeps the open session.
		if (startTime == null) {
			startTime = String.valueOf(System.currentTimeMillis());
			if (currentVideo != null) {
				StatsReporter.reportDuDetail(currentVideo.getVid(), currentVideo.getVid(),
						currentVideo.getTid(), "视频详情", startTime, "start", "video", comeSource);
			}
		}

		// Registered on resume and removed in onPause, so rotations reach the player only while
		// this screen is in the foreground.
		com.netease.pineapple.util.NetworkMonitor2.getInstance(getApplicationContext()).addListener(this,
				new com.netease.pineapple.util.NetworkMonitor2.NetworkStateListener() {
					@Override
					public void onNetworkChanged(int orientation) {
						// Rotations are ignored while either popup is open.
						if ((sharePopWindow != null && sharePopWindow.isShowing()) ||
								commentPopWindow != null && commentPopWindow.isShowing()) {
							return;
						}

						// Rotations are forwarded to the player as the orientation value that was
						// received.
						PlayerHelper.changeOrientation(orientation);
					}

					@Override
					public boolean shouldResume() {
						// The player may resume only when the device is connected and the current
						// video has a URL.
						return NetworkUtils.isConnected(VideoActivity2.this) &&
								currentVideo != null && !TextUtils.isEmpty(currentVideo.getVideoUrl());
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the play in playCurrentVideo. Playback stops whenever the screen loses the
		// foreground.
		PlayerHelper.pause();
		com.netease.pineapple.util.NetworkMonitor2.getInstance(getApplicationContext()).removeListener(this);
	}

	@Override
	protected void onStop() {
		StatsReporter.reportDuDetail(currentVideo.getVid(), currentVideo.getVid(),
				currentVideo.getTid(), "视频详情", startTime, "end", "video", comeSource);
		// Clearing it lets the next onResume start a new session.
		startTime = null;

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Set before teardown so that HTTP callbacks arriving now are ignored.
		destroyed = true;
		PlayerHelper.stop();
		// Runs before super.onDestroy, while the list views can still be looked up.
		reportVisibleItems();
		UserInfoCache.release();
		super.onDestroy();
		NetworkStateMonitor.getInstance().removeListener(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back first rotates a landscape player back to portrait, then closes the second-level
		// comment page, and only then leaves the screen.
		if (ScreenUtils.isLandscape(this)
				&& PlayerHelper.getVideoView() != null) {
			// 如果是全屏返回竖屏
			PlayerHelper.changeOrientation(1);
		} else if (secondPageCommentView != null && secondPageCommentView.getVisibility() == View.VISIBLE) {
			secondPageCommentView.hide();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Closes the duration session of the old video. onResume, which follows a new intent, then
		// opens one for the new video.
		if (startTime != null) {
			StatsReporter.reportDuDetail(currentVideo.getVid(), currentVideo.getVid(),
					currentVideo.getTid(), "视频详情", startTime, "end", "video", comeSource);
			startTime = null;
		}

		setIntent(intent);
		try {
			VideoItemBean bean = (VideoItemBean) intent.getSerializableExtra("VIDEO_DETAIL_INFOR_BEAN");

			// Switches only when the new intent carries a non-empty vid that differs from the
			// current one. For the same video, playback carries on untouched.
			if (bean != null && !TextUtils.isEmpty(bean.getVid())
					&& !TextUtils.equals(currentVideo.getVid(), bean.getVid())) {
				currentVideo = bean;
				fillTopicCodeAndReset();
				// Reload the video.
				bindVideo(true, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected ListPresenter createListPresenter() {
		// Lazily created, so the two calls in onCreate share one presenter. The presenter starts
		// with whatever currentVideo holds at that moment.
		if (listPresenter == null) {
			listPresenter = new VideoDetailCommentPage(this, currentVideo,
					new VideoCommentLoader.VideoDetailCallback() {
						@Override
						public void onMergedDetailLoaded(VideoDetailMergedBean bean) {
							if (sendCommentView != null) {
								sendCommentView.setVisibility(View.VISIBLE);
							}

							if (secondPageCommentView != null) {
								secondPageCommentView.setVisibility(View.GONE);
							}

							// A zero or negative count leaves the comment count text as it was.
							if (currentVideo.getReplyCount() > 0) {
								sendCommentView.setCommentCount(String.valueOf(currentVideo.getReplyCount()));
							}

							if (currentVideo != null) {
								sendCommentView.setVid(currentVideo.getVid());
								sendCommentView.updateStarState(currentVideo.getLikeFlag(), false);
							}
						}

						@Override
						public void onVideoDetailLoaded(VideoDetailBean bean) {
						}

						@Override
						public void onVideoDetailFinished(VideoDetailBean bean) {
							// Once the detail has finished loading, the list returns to the top so
							// that the header rows are in view.
							listPresenter.scrollToPosition(0, 0);
						}
					});
		}

		return listPresenter;
	}

	private void resetVideoState() {
	}

	private void playNextVideo() {
		// A null result, for example when there are no related videos, leaves the current video
		// playing.
		final VideoItemBean next = listPresenter.extractVideo();
		if (next != null) {
			switchToVideo(next);
		}
	}

	private void switchToVideo(VideoItemBean next) {
		if (next != null) {
			resetVideoState();

			// The bean is marked viewed before it becomes current. bindVideo(true, true) then
			// reloads the list and plays it, fetching details first if needed.
			next.setViewed(true);
			currentVideo = next;
			fillTopicCodeAndReset();

			bindVideo(true, true);
		}
	}

	private void fillTopicCodeAndReset() {
		resetVideoState();
	}

	private void playPreviousVideo() {
		try {
			// Needs at least two entries. Example: [A, B, C] loses C and switches to B, and
			// addToHistory then sees B as last and does not add it again.
			if (videoHistory.size() - 2 >= 0) {
				VideoItemBean prev = videoHistory.get(videoHistory.size() - 2);
				if (prev != null) {
					videoHistory.remove(videoHistory.size() - 1);
					switchToVideo(prev);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onNetworkStateChanged(int newState, boolean connected) {
		// On disconnect only a toast is shown. On reconnect the player is told whether the new
		// state equals 0.
		if (!connected) {
			ToastUtils.makeText(VideoActivity2.this, "网络断开，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		} else {
			PlayerHelper.onNetworkChanged(newState == 0 ? true : false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The share popup is closed before the rotation is handled, so it does not remain laid out
		// for the old orientation.
		if (!isFinishing() && sharePopWindow != null && sharePopWindow.isShowing()) {
			sharePopWindow.dismiss();
		}

		super.onConfigurationChanged(newConfig);

		if (pendingRestore) {
			pendingRestore = false;
		}

		// Portrait uses visibility mode 1 and landscape uses 3. onWindowFocusChanged applies the
		// same mapping again when focus returns.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientationHelper.setVisibilityMode(1);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationHelper.setVisibilityMode(3);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientationHelper.setVisibilityMode(3);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientationHelper.setVisibilityMode(1);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.video_player_back:
				// The player's back arrow leaves the screen only in portrait. In landscape the tap
				// does nothing here.
				if (BaseFragmentActivity.isAppPortrait()) {
					finish();
				}
				break;
		}
	}

	@Override
	public int getDefaultStatusBarColor() {
		return ContextCompat.getColor(this, android.R.color.transparent);
	}

	@Override
	public void onModeChanged(int newMode) {
		switch (newMode) {
			default:
				return;
		}
	}

	/**
	 * Builds share data for the given bean and passes the action code to the share manager. The
	 * share type is 1 when the bean has a tid and 3 when it does not.
	 */
	private void shareVideo(VideoItemBean item, int action) {
		final String tid = item.getTid();
		final String vid = item.getVid();
		final String url = ApiUrls.buildVideoUrl(tid, vid);
		SharePopWindow.ShareInfo share = new SharePopWindow.ShareInfo(ShareKeys.buildKey("special", null), url, null,
				item.getCover(), item.getTitle(), item.getShareNameDes());
		if (TextUtils.isEmpty(tid)) {
			share.shareType = 3;
		} else {
			share.shareType = 1;
		}
		share.targetId = vid;

		getShareManager().rememberAndShare(this, action, share.url, share.img, share.image, share.title, share.description, share.transaction, share.targetId, share.shareType);
	}

	/**
	 * Builds a new SharePopWindow on each call and stores it in sharePopWindow, which isAutoNext
	 * and the rotation handlers check. Collect changes refresh the star state in the bottom bar.
	 */
	public void showShareDialog() {
		if (currentVideo != null) {
			final String tid = currentVideo.getTid();
			final String vid = currentVideo.getVid();
			final String url = ApiUrls.buildVideoUrl(tid, vid);

			SharePopWindow.ShareInfo share = new SharePopWindow.ShareInfo(ShareKeys.buildKey("special", null),
					url, null, currentVideo.getCover(), currentVideo.getTitle(), currentVideo.getShareNameDes());
			share.targetId = vid;
			if (TextUtils.isEmpty(tid)) {
				share.shareType = 3;
			} else {
				share.shareType = 1;
			}
			sharePopWindow = new SharePopWindow(this, share);

			ViewGroup rootView = (ViewGroup) (listContentView.getParent());

			sharePopWindow.setExtraMode(0);
			sharePopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

			sharePopWindow.setCollectListener(new SharePopWindow.OnCollectChangeListener() {
				@Override
				public void onCollectChanged(boolean isCollect) {
					if (isFinishing()) {
						return;
					}
					if (sendCommentView != null && currentVideo != null) {
						sendCommentView.setVid(currentVideo.getVid());
						sendCommentView.updateStarState(currentVideo.getLikeFlag(), false);
					}
				}
			});
		}
	}

	/**
	 * Sends an "end" video event for each visible row whose view holder is a video holder. A
	 * missing list or layout manager, or any exception thrown, means nothing more is reported.
	 */
	private void reportVisibleItems() {
		try {
			if (listContentView == null || listContentView.getSwipeRefreshListView() == null
					|| listContentView.getSwipeRefreshListView().getRecyclerView() == null) {
				return;
			}
			RecyclerView recyclerView = listContentView.getSwipeRefreshListView().getRecyclerView();
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				int lPosition = linearLayoutManager.findLastVisibleItemPosition();
				int fPosition = linearLayoutManager.findFirstVisibleItemPosition();
				// Both visible positions must be valid and ordered, and the last one must be no
				// greater than the item count, before any row is read.
				if (lPosition >= 0 && fPosition >= 0 && fPosition <= lPosition && listPresenter != null && listPresenter.getItems() != null && lPosition <= listPresenter.getItems().size()) {
					for (int i = fPosition; i <= lPosition; i++) {
						View child = linearLayoutManager.findViewByPosition(i);
						if (child != null) {
							ListItem listItem = this.listPresenter.getItem(i);
							if (listItem != null && listItem.getData() instanceof VideoDetailBean.VideoDetailListDataListItemBean) {
								VideoDetailBean.VideoDetailListDataListItemBean content = (VideoDetailBean.VideoDetailListDataListItemBean) listItem.getData();
								// A visible detail row whose content is not a video is skipped,
								// and later rows are still reported.
								if (!(content.getContent() instanceof VideoItemBean)) {
									continue;
								}

								VideoItemBean videoItem = (VideoItemBean) content.getContent();
								RecyclerView.ViewHolder viewHolder = listContentView.getSwipeRefreshListView().getRecyclerView().getChildViewHolder(child);
								if (viewHolder != null && viewHolder instanceof VideoDetailAdapter.VideoViewHolder) {
									String pId = ((VideoDetailAdapter.VideoViewHolder) viewHolder).getPlayId();
									StatsReporter.reportVideoEvent(
											videoItem.getVid(), videoItem.getVid(), videoItem.getTid(), "video",
											((VideoDetailAdapter.VideoViewHolder) viewHolder).getReportPosition(),
											listItem.getTitle(), pId, "end", "视频详情");
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates the topic code only when the bean has none and its topic has a tid. The same bean is
	 * changed in place and returned, and a null bean is returned as null.
	 */
	private VideoItemBean fillTopicCode(final VideoItemBean bean) {
		if (bean != null && bean.getNetEaseCode() == null
				&& bean.getVideoTopic() != null
				&& !TextUtils.isEmpty(bean.getVideoTopic().getTid())) {
			VideoTopic topic = bean.getVideoTopic();
			NetEaseCode code = new NetEaseCode();
			code.setAlias(topic.getAlias());
			code.setIcons(topic.getTopic_icons());
			code.setTname(topic.getTname());
			code.setTid(topic.getTid());
			code.setEname(topic.getEname());
			bean.setNetEaseCode(code);
		}

		return bean;
	}
}
