/*
 * Routes incoming deep-link URIs to app screens. onCreate shows a blank FrameLayout that finishes
 * on tap, finishes at once when the intent carries no data, and otherwise calls dispatch. dispatch
 * acts only on the "dispatcher" authority. It reads the source page (default H5), reports open
 * statistics for H5 and PUSH sources, picks a request code, then opens the screen named by the
 * last path segment. It falls back to home when the needed parameter is missing or the segment is
 * unknown. onActivityResult either makes sure home is open before finishing (4101) or forwards the
 * child's result and finishes.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.analytics.LinkNavigator;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.bootstrap.AppBootstrap;

import java.util.Map;

public class SchemeDispatcher extends BaseFragmentActivity {

    private Intent launchIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout dispatcherView = new FrameLayout(this);
        setContentView(dispatcherView);
        dispatcherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        launchIntent = getIntent();
        // A launch without a URI has nothing to route, so the activity closes at once.
        if (launchIntent == null || launchIntent.getData() == null) {
            finish();
            return;
        }
        dispatch(launchIntent.getData());
    }

    private void dispatch(Uri data) {
        String scheme = data.getScheme();
        // The authority is used in its encoded form. For any authority other than "dispatcher",
        // nothing is opened and the blank view stays until tapped.
        String host = data.getEncodedAuthority();
        String lastSegment = data.getLastPathSegment();
        // A missing query key gives null from this map, which the TextUtils.isEmpty checks below
        // treat as absent.
        Map<String, String> params = LinkNavigator.getQueryParams(data);
        if ("dispatcher".equalsIgnoreCase(host)) {
            String from = params.get("sourcepage");
            // The request code decides onActivityResult's path. It stays 4103 only for a non-H5
            // source while HomeActivity is alive: a PUSH link with home open keeps 4103 and
            // forwards the result, while an H5 link always uses 4101.
            int requestCode = 4103;
            if (TextUtils.isEmpty(from)) {
                from = "H5";
            }
            if ("H5".equals(from)) {
                // Both H5 branches set 4101; only the stats call differs, with a live-room link
                // reporting its roomId.
                if ("bohewinner".equalsIgnoreCase(lastSegment)) {
                    String liveId = params.get("roomId");
                    StatsReporter.reportOpenDetail("h5", liveId, "live");
                    requestCode = 4101;
                } else {
                    StatsReporter.reportOpen("h5");
                    requestCode = 4101;
                }
            } else {
                LiveApplication instance = LiveApplication.getInstance();
                if (!instance.isActivityAlive(HomeActivity.class)) {
                    requestCode = 4101;
                }
                // Only PUSH reports an open event; other non-H5 sources report nothing.
                if ("PUSH".equals(from)) {
                    if ("bohewinner".equalsIgnoreCase(lastSegment)) {
                        String liveId = params.get("roomId");
                        StatsReporter.reportOpenDetail("push", liveId, "live");
                    } else {
                        StatsReporter.reportOpen("push");
                    }
                }
            }

            if ("homepage".equalsIgnoreCase(lastSegment)) {
                Navigator.openHome(this);
            } else if ("topicdetail".equalsIgnoreCase(lastSegment)) {
                String tid = params.get("topicId");
                if (!TextUtils.isEmpty(tid)) {
                    Navigator.openTopicDetail(this, tid, from, requestCode);
                } else {
                    Navigator.openHome(this);
                }
            } else if ("videoplay".equalsIgnoreCase(lastSegment)) {
                String id = params.get("videoId");
                if (!TextUtils.isEmpty(id)) {
                    Navigator.openVideoByInfo(this, id, "", "", from, requestCode);
                } else {
                    Navigator.openHome(this);
                }
            } else if ("bannertopiclist".equalsIgnoreCase(lastSegment)) {
                String collectionId = params.get("key");
                String title = params.get("title");
                if (!TextUtils.isEmpty(collectionId)) {
                    // Collection pages always use 4101, whatever the source or home state.
                    Navigator.openCollectionDetail(this, collectionId, title, from, 4101);
                } else {
                    Navigator.openHome(this);
                }
            } else if ("webactivity".equalsIgnoreCase(lastSegment)) {
                String url = params.get("url");
                if (!TextUtils.isEmpty(url)) {
                    // The url parameter is decoded by LinkNavigator before it is opened.
                    Navigator.openWebPage(this, LinkNavigator.decodeUrl(url), "", requestCode);
                } else {
                    Navigator.openHome(this);
                }
            } else if ("bannerdetail".equalsIgnoreCase(lastSegment)) {
                String bannerId = params.get("bannerId");
                if (!TextUtils.isEmpty(bannerId)) {
                    Navigator.openCollectionDetail(this, bannerId, "", from, 4101);
                } else {
                    Navigator.openHome(this);
                }
            } else if ("bohewinner".equalsIgnoreCase(lastSegment)) {
                String liveId = params.get("roomId");
                if (!TextUtils.isEmpty(liveId)) {
                    LiveApplication instance = LiveApplication.getInstance();
                    // Without a live HomeActivity, a dedicated home launch is used instead of
                    // opening the room directly.
                    if (!instance.isActivityAlive(HomeActivity.class)) {
                        Navigator.openHomeForBigWinner(this);
                    } else {
                        AppBootstrap.openPage(this, liveId, from, 0);
                    }
                } else {
                    Navigator.openHome(this);
                }
            } else {
                // An unrecognized last segment, including a missing path, falls back to home.
                Navigator.openHome(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4101) {
            // On Lollipop and later, home is reopened if it is no longer alive, so finishing does
            // not leave the user with no app screen. Earlier versions only finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LiveApplication instance = LiveApplication.getInstance();
                if (!instance.isActivityAlive(HomeActivity.class)) {
                    Navigator.openHome(this);
                }
                finish();
            } else {
                finish();
            }
        } else {
            // For other request codes, the child's result is passed to whoever launched this
            // dispatcher.
            setResult(resultCode, data);
            finish();
        }
    }
}
