package com.netease.mint.platform;

import static com.netease.pineapple.vcr.AppTests.closeScreens;
import static com.netease.pineapple.vcr.AppTests.liveHost;
import static com.netease.pineapple.vcr.AppTests.logInToLive;
import static com.netease.pineapple.vcr.AppTests.open;
import static com.netease.pineapple.vcr.AppTests.text;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.netease.mint.platform.activity.WebViewActivity;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAnchorActivity;
import com.netease.mint.platform.mvp.gallery.core.GalleryActivity;
import com.netease.mint.platform.mvp.gallery.core.PictureEditActivity;
import com.netease.mint.platform.network.ApiClient;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.network.UrlConfig;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.RoomNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ImRoutes;
import stubserver.LiveRoutes;
import stubserver.RoomRoutes;
import stubserver.StubServer;

/** J21: the live SDK's web page, gallery, anchor end page and room navigation, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * A new server for each test, stopped in tearDown.
     */
    private StubServer server;
    /**
     * Kept so the gallery test can read back the bytes the gallery uploaded.
     */
    private LiveRoutes live;
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        live = new LiveRoutes(server);
        // The same ImRoutes object is handed to RoomRoutes and also added to the server, so both
        // share its state.
        ImRoutes im = new ImRoutes();
        server.add(live).add(new RoomRoutes(server, live, im)).add(im).start();
        // These are static fields that outlive a test, so they are cleared before the SDK is set
        // up again.
        ApiClient.retrofit = null;
        ApiClient.okHttpClient = null;
        MintConfig.init(app, ChannelType.MINT_BOLO_SDK);
        MintConfig.setEnvironment(EnvironmentType.online);
        CommonPrefs.init(app);
    }

    @After
    public void tearDown() throws Exception {
        closeScreens();
        server.stop();
    }

    @Test
    public void theWebPageAnswersTheBridgesToastAndClose() throws Exception {
        WebViewActivity page = open(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", UrlConfig.helpUrl));
        WebView web = (WebView) page.findViewById(R.id.register);
        ShadowWebView shadow = shadowOf(web);
        // KEY_URL chooses the page, which must be the last URL the WebView loaded.
        assertEquals(UrlConfig.helpUrl, shadow.getLastLoadedUrl());

        // The page calls the app as MintBridge.call does: a mintbridge:// url the WebView hands over.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "mintbridge://call?method=toast&id=1&data=" + Uri.encode("{\"title\":\"已复制\"}"));
        // The toast shows the data's title, and the answer is evaluated as JavaScript calling
        // _respond with the call's id "1" and success true, guarded by a window.MintBridge check.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals("window.MintBridge && MintBridge._respond(\"1\",{\"success\":true})",
                shadow.getLastEvaluatedJavascript());

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mintbridge://call?method=close&id=2");
        // A close call with id 2 must finish the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aToastCallWithoutDataIsAnsweredWithAFailure() throws Exception {
        WebViewActivity page = open(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", UrlConfig.helpUrl));
        WebView web = (WebView) page.findViewById(R.id.register);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mintbridge://call?method=toast&id=1");
        // With no data parameter, the same id is answered with success false.
        assertEquals("window.MintBridge && MintBridge._respond(\"1\",{\"success\":false})",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageOfAnotherHostDoesNotReachTheBridge() throws Exception {
        WebViewActivity page = open(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", UrlConfig.helpUrl));
        WebView web = (WebView) page.findViewById(R.id.register);
        // Once a page of another host is loaded, the same close call must leave the activity
        // running.
        web.loadUrl("https://elsewhere.example/page");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mintbridge://call?method=close&id=1");
        assertFalse(page.isFinishing());
    }

    /** The device's media store: one photo in the camera roll. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each test sets the file
         * before registering the provider.
         */
        static File photo;

        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and always returns one row: id 7, the
         * file's name, and its path in DATA.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{7, photo.getName(), photo.getPath()});
            return cursor;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Whatever the uri, readers get the same file, opened read-only.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing: insert answers null, and delete and update report 0 rows.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedImageIsCroppedSquareAndUploaded() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        MediaStoreStandIn.photo = new File(camera, "sea.png");
        // A 400 x 300 solid blue PNG is written to DCIM/Camera, where the provider's row points.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(MediaStoreStandIn.photo)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // "media" is the authority MediaStore uris use, so the gallery's queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

        // The grid shows the camera tile, then the photo; picking it opens the crop screen.
        GalleryActivity gallery = open(GalleryActivity.class, new Intent(app, GalleryActivity.class));
        GridView grid = (GridView) gallery.findViewById(R.id.mint_gv_gallery);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the photo, since the camera tile takes 0.
        grid.performItemClick(null, 1, 1);
        // Robolectric only records the started intent, so the test opens PictureEditActivity with
        // it by hand below.
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(PictureEditActivity.class.getName(), crop.intent.getComponent().getClassName());

        PictureEditActivity edit = open(PictureEditActivity.class, crop.intent);
        // The crop view becomes visible only after the image has loaded asynchronously.
        waitFor(() -> edit.findViewById(R.id.mint_edit_pic_crop).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.mint_edit_tv_save).performClick();
        assertTrue(edit.isFinishing());
        // Saving must finish the editor with RESULT_OK and a result intent, which is then handed
        // to the gallery.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The crop comes back to the gallery, which uploads it and answers its url.
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(gallery::isFinishing);
        // The gallery must finish with result code 204 and carry the uploaded file's URL in the
        // avatar extra.
        assertEquals(204, shadowOf(gallery).getResultCode());
        String url = shadowOf(gallery).getResultIntent().getStringExtra("avatar");
        assertTrue(url, url.startsWith(server.url() + "/upload/"));
        // The part of the URL after /upload/ is the key under which LiveRoutes kept the uploaded
        // bytes.
        byte[] uploaded = live.uploads.get(url.substring((server.url() + "/upload/").length()));
        Bitmap square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // Worked case: a square cut from the 400 x 300 photo is at most 300 on a side, the photo's
        // height, and the upload must keep that size.
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
    }

    /** The device's media store: a row the store has no file path for, then the photo. */
    public static class MediaStoreWithAPathlessRow extends MediaStoreStandIn {
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
            // DATA is null for this first row, which comes before the photo's row.
            cursor.addRow(new Object[]{6, "lost.png", null});
            cursor.addRow(new Object[]{7, photo.getName(), photo.getPath()});
            return cursor;
        }
    }

    @Test
    public void aPhotoAfterARowWithoutAPathIsStillInTheGrid() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        MediaStoreStandIn.photo = new File(camera, "sea.png");
        // An empty file is enough, since only the grid's count is checked.
        MediaStoreStandIn.photo.createNewFile();
        Robolectric.setupContentProvider(MediaStoreWithAPathlessRow.class, "media");

        GalleryActivity gallery = open(GalleryActivity.class, new Intent(app, GalleryActivity.class));
        GridView grid = (GridView) gallery.findViewById(R.id.mint_gv_gallery);
        // Still 2, the camera tile and the photo, so the row with no path is left out without
        // ending the listing.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void theAnchorsEndPageShowsTheServersSummary() throws Exception {
        // The anchor of room 100101, live for an hour and a half, is logged in.
        logInToLive(liveHost("http://img.live.example/5101.png", "菠萝台主播阿菠", "urs-token-5101"));

        EndLiveAnchorActivity end = open(EndLiveAnchorActivity.class, new Intent(app, EndLiveAnchorActivity.class));
        // The summary arrives from the server asynchronously, so the test waits for the viewer
        // count and then asserts the remaining fields.
        waitFor(() -> text(end, R.id.tv_look_num).equals("320"));
        assertEquals("1.0万", text(end, R.id.tv_coin_num));
        assertEquals("直播时长 1小时30分", text(end, R.id.tv_live_time));
        // Here the save tip and the delete control must both be visible.
        assertEquals(View.VISIBLE, end.findViewById(R.id.tv_save_tip).getVisibility());
        assertEquals("回放已保存", text(end, R.id.tv_save_tip));
        assertEquals(View.VISIBLE, end.findViewById(R.id.tv_video_delete).getVisibility());
    }

    @Test
    public void theAnchorsEndPageShowsASummaryWithoutALiveTime() throws Exception {
        EndLiveAnchorActivity end = open(EndLiveAnchorActivity.class, new Intent(app, EndLiveAnchorActivity.class));
        // A summary as the server sends it when it has no live time.
        end.anchorStopPlayBean = new Gson().fromJson("{\"income\":10000,\"pvTotal\":320}", AnchorStopPlayBean.class);
        end.refreshData();
        assertEquals("320", text(end, R.id.tv_look_num));
        // Without a live time, the save tip is INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, end.findViewById(R.id.tv_save_tip).getVisibility());
    }

    @Test
    public void roomIdsOf888OpenTheQuizAndOthersTheLiveRoom() {
        // 888001 must start HQGamePreheatActivity and 100101 must start LiveRoomActivity, each
        // carrying the id as the roomId extra; getNextStartedActivity reads them back in that
        // order.
        RoomNavigator.openLiveRoom(app, 888001);
        Intent quiz = shadowOf(app).getNextStartedActivity();
        assertEquals(HQGamePreheatActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(888001, quiz.getIntExtra("roomId", 0));

        RoomNavigator.openLiveRoom(app, 100101);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(100101, room.getIntExtra("roomId", 0));
    }
}
